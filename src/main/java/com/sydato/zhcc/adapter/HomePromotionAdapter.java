/*
 * Shows advertisements as images, using each item layout's root view as a Fresco image that loads
 * the advertisement's image path and carries the advertisement as its tag.
 */
package com.sydato.zhcc.adapter;

import android.view.View;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomePromotionAdapter extends BaseRecyclerAdapter<AdvertisementGroup.Advertisement> {

    @Override
    public HomePromotionAdapter.ViewHolder onCreateViewHolder(View root, int viewType) {
        return new HomePromotionAdapter.ViewHolder(root);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_home_promotion;
    }

    private class ViewHolder extends BaseRecyclerAdapter<AdvertisementGroup.Advertisement>.ViewHolder {

        final SimpleDraweeView image;

        ViewHolder(View root) {
            super(root);
            // Assumes item_home_promotion's root is a SimpleDraweeView; any other root throws
            // ClassCastException here.
            image = (SimpleDraweeView) root;
        }

        @Override
        protected void bindData(AdvertisementGroup.Advertisement item) {
            image.setImageURI(item.getImagePath());
            // Lets code holding only the view recover the advertisement it shows.
            image.setTag(item);
        }

    }

}
