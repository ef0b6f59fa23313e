/*
 * Shows advertisement images in rows built from item_home_promotion, where the row's root view is
 * itself the image view. bindData loads the image path and stores the Advertisement as the view's
 * tag, so code holding the view can tell which advertisement it shows.
 */
package com.sydato.zhcc.adapter;

import android.view.View;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页: [推广信息列表]
 *
 */
public class HomeAdvertisementAdapter extends BaseRecyclerAdapter<AdvertisementGroup.Advertisement> {
     public HomeAdvertisementAdapter() {

     }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_home_promotion;
    }

    private class ViewHolder extends BaseRecyclerAdapter<AdvertisementGroup.Advertisement>.ViewHolder {
        final SimpleDraweeView image;

        ViewHolder(View rootView) {
            super(rootView);
            // The layout's root must be a SimpleDraweeView; any other root makes this cast throw.
            image = (SimpleDraweeView) rootView;
        }

        @Override
        protected void bindData(AdvertisementGroup.Advertisement data) {
            this.image.setImageURI(data.getImagePath());
            image.setTag(data);
        }
    }
}
