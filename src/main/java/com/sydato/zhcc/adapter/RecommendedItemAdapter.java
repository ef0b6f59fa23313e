/*
 * Shows recommended products in a fixed layout, filling in the name, image and a
 * currency-formatted price for each row. Each holder finds its three views once, when it is
 * created.
 */
package com.sydato.zhcc.adapter;

import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.util.FormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecommendedItemAdapter extends BaseRecyclerAdapter<ItemDetail.SellingProduct> {
    @Override
    public BaseRecyclerAdapter<ItemDetail.SellingProduct>.ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_recommended_item;
    }

    private class ViewHolder extends BaseRecyclerAdapter<ItemDetail.SellingProduct>.ViewHolder {
        final TextView name;
        final SimpleDraweeView image;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
        }

        @Override
        protected void bindData(ItemDetail.SellingProduct data) {
            name.setText(data.getProductName());
            // Fresco's SimpleDraweeView loads the image straight from the full picture path
            // string.
            image.setImageURI(data.getPicturePathfull());
            // The price is set as plain text from FormatUtils.getCurrency, instead of through
            // ViewUtils.stylePrice as in the other product lists.
            price.setText(FormatUtils.getCurrency(data.getPrice()));
        }
    }
}
