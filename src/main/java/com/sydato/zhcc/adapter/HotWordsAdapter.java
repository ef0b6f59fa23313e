package com.sydato.zhcc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.HotWord;

import java.util.List;

/**
 * A row of hot search words. The given list is kept itself, so refilling it and notifying shows
 * the new words; a tap reports the word's position in that list.
 */
public class HotWordsAdapter extends BaseRecyclerAdapter<HotWord> {

    public HotWordsAdapter(Context context, List<HotWord> hotWords, OnHotWordClickListener listener) {
        setList(hotWords);
        setOnItemClickListener((view, position) -> listener.onClick(position - getHeaderViewCount()));
    }

    @Override
    public ViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new HotWordHolder(itemView);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_hot_word;
    }

    private class HotWordHolder extends ViewHolder {
        private final TextView name;

        HotWordHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        protected void bindData(HotWord data) {
            name.setText(data.getText());
        }
    }

    public interface OnHotWordClickListener {
        void onClick(int position);
    }
}
