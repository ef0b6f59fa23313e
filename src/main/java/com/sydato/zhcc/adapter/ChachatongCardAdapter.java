/*
 * Lists cards in an AdapterView and lets the user toggle each one in or out of a selection list
 * that is shared by reference with the caller. Each row shows the card's face value and its
 * balance, and its border shows whether the card is selected. Clicking a row updates the shared
 * list and redraws every row, and getSelectedChachatongCards returns that same list object.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ChachatongCard;
import com.sydato.zhcc.util.ViewUtils;

import java.util.List;

public class ChachatongCardAdapter extends ArrayAdapter<ChachatongCard> {
    /**
     * The selection list is searched with contains and remove, so cards are matched by their
     * equals method.
     */
    private List<ChachatongCard> selectedChachatongCards;

    public ChachatongCardAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<ChachatongCard> objects, @NonNull List<ChachatongCard> selectedChachatongCards) {
        super(context, resource, objects);

        this.selectedChachatongCards = selectedChachatongCards;
    }

    public List<ChachatongCard> getSelectedChachatongCards() {
        return selectedChachatongCards;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A row is inflated and its text views are looked up only once; the holder is stored as
        // the view tag and reused for later positions.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_chachatong_card, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.totalPrice = convertView.findViewById(R.id.total_price);
            vh.remainingPrice = convertView.findViewById(R.id.remaining_price);

            convertView.setTag(vh);
        }

        final ChachatongCard chachatongCard = getItem(position);

        // The listener is set on every call, not only on inflate, because a reused view may now
        // show another position's card.
        convertView.setOnClickListener(v -> {
            if (selectedChachatongCards.contains(chachatongCard)) {
                selectedChachatongCards.remove(chachatongCard);
            } else {
                selectedChachatongCards.add(chachatongCard);
            }
            // Redraws all rows so each background follows the new selection.
            notifyDataSetChanged();
        });


        if (selectedChachatongCards.contains(chachatongCard)) {
            convertView.setBackgroundResource(R.drawable.bg_picked_round_border);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_1px_round_border);
        }


        final ViewHolder vh = (ViewHolder) convertView.getTag();

        if (chachatongCard != null) {
            ViewUtils.stylePrice(vh.totalPrice, chachatongCard.getFaceValueAmount());

            // The remaining-balance text is the prefix string followed by the styled balance,
            // joined in one spannable so each part keeps its own styling.
            SpannableStringBuilder ssb = new SpannableStringBuilder(getContext().getString(R.string.remaining_price));
            ssb.append(ViewUtils.getStyledPrice(vh.remainingPrice, chachatongCard.getBalance()));
            vh.remainingPrice.setText(ssb);
        }

        return convertView;
    }


    private static final class ViewHolder {
        TextView totalPrice;
        TextView remainingPrice;
    }
}
