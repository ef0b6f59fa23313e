/*
 * Shows the user's favorites in a fixed layout, binding image, name and a price line whose form
 * depends on shelf status and product type. The holder finds its views in field initializers.
 */
package com.sydato.zhcc.adapter;

import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Favorites;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyFavoritesAdapter extends BaseRecyclerAdapter<Favorites> {
    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_favorites;
    }

    public class ViewHolder extends BaseRecyclerAdapter<Favorites>.ViewHolder {

        /**
         * Field initializers run after the superclass constructor returns, so these lookups see a
         * fully constructed base holder.
         */
        private SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        private TextView name = (TextView) findViewById(R.id.name);
        private TextView price = (TextView) findViewById(R.id.price);
        private TextView productType = (TextView) findViewById(R.id.product_type); // 产品类型

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(Favorites data) {
            image.setImageURI(data.getImgUrl());
            name.setText(data.getProductName());
            // The type tag is hidden by default and only type 4 shows it; INVISIBLE keeps its
            // space in the layout.
            productType.setVisibility(View.INVISIBLE);

            // On-shelf items enable the price view. Types 1, 2, 4 and 5 show the sale price, type
            // 3 shows points, and other types leave the price text unchanged.
            if(data.isOnShelf()){//上架状态
                price.setEnabled(true);
                switch(data.getProductType()) {
                    case 1:
                    case 2:
                    case 5:
                        ViewUtils.stylePrice(price, data.getSalePrice());
                        break;
                    case 3:
                        ViewUtils.stylePoints(price, data.getPoint());
                        break;
                    case 4:
                        productType.setVisibility(View.VISIBLE);
                        ViewUtils.stylePrice(price, data.getSalePrice());
                        break;
                }

            } else {//非上架状态
                // Off-shelf items disable the price view and show a no-price text in place of any
                // amount.
                price.setEnabled(false);
                price.setText(R.string.no_price_yet);
            }
        }
    }
}
