/*
 * Bottom dialog that lists chachatong cards and reports the chosen ones to a listener. Callers
 * must set the full list and the preselected list before the dialog is created, because onCreate
 * hands both to the adapter once. The setters only replace the fields, so lists set after onCreate
 * never reach the adapter. The confirm button passes the adapter's current selection to the
 * listener and does not dismiss the dialog itself.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.ChachatongCardAdapter;
import com.sydato.zhcc.model.ChachatongCard;

import java.util.ArrayList;
import java.util.List;

/**
 * A list dialog that provides selectable chachatong card.
 */
public class ChachatongCardDialog extends BottomFullWidthDialog {
    /**
     * Both fields default to empty lists, so the adapter gets non-null lists even when no setter
     * was called.
     */
    private List<ChachatongCard> chachatongCards = new ArrayList<>();
    private List<ChachatongCard> selectedChachatongCards = new ArrayList<>();

    public interface OnChachatongCardsSelectedListener {
        void onChachatongCardsSelected(List<ChachatongCard> chachatongCards);
    }
    private OnChachatongCardsSelectedListener onChachatongCardsSelectedListener;

    public ChachatongCardDialog(Context context) {
        super(context, 0.5622189f);
    }

    public void setOnChachatongCardsSelectedListener(
            OnChachatongCardsSelectedListener onChachatongCardsSelectedListener) {
        this.onChachatongCardsSelectedListener = onChachatongCardsSelectedListener;
    }
    /**
     * With no listener set, a confirm click is ignored.
     */
    private void notifyChachatongCardsSelected(List<ChachatongCard> chachatongCards) {
        if (onChachatongCardsSelectedListener != null) {
            onChachatongCardsSelectedListener.onChachatongCardsSelected(chachatongCards);
        }
    }

    public void setChachatongCards(@NonNull List<ChachatongCard> chachatongCards) {
        this.chachatongCards = chachatongCards;
    }

    /**
     * The list is stored as given, not copied, and the adapter receives this same reference.
     */
    public void setSelectedChachatongCards(@NonNull List<ChachatongCard> chachatongCards) {
        this.selectedChachatongCards = chachatongCards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chachatong_card);

        findViewById(R.id.close).setOnClickListener(v -> dismiss());

        ListView listView = (ListView) findViewById(R.id.list_view);
        ChachatongCardAdapter adapter = new ChachatongCardAdapter(getContext(),
                0, chachatongCards, selectedChachatongCards);
        listView.setAdapter(adapter);

        // The selection is read when the button is clicked, not when the dialog was built.
        findViewById(R.id.confirm).setOnClickListener(
                v -> notifyChachatongCardsSelected(adapter.getSelectedChachatongCards()));
    }
}
