/*
 * Binds gift combo products into rows that show each product's picture and its active price
 * formatted as currency. Every view type uses the same single layout and the private ViewHolder.
 */
package com.sydato.zhcc.adapter;

import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.util.FormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class CombinationItemAdapter
        extends BaseRecyclerAdapter<ItemDetail.GiftComboProduct> {

    @Override
    public BaseRecyclerAdapter<ItemDetail.GiftComboProduct>.ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_combination;
    }

    private class ViewHolder extends BaseRecyclerAdapter<ItemDetail.GiftComboProduct>.ViewHolder {

        final SimpleDraweeView image;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
        }

        /**
         * Loads the picture from its full path and shows the active price through
         * FormatUtils.getCurrency.
         */
        @Override
        protected void bindData(ItemDetail.GiftComboProduct data) {
            image.setImageURI(data.getPicFullPath());
            price.setText(FormatUtils.getCurrency(data.getActivePrice()));
        }
    }
}
