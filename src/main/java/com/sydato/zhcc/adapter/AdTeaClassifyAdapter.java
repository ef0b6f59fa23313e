/*
 * Shows advertisements as image-only recycler rows, inflating item_ad_tea_classify unless
 * setLayout supplies another layout. Each row's holder looks up the image view once, and every
 * bind loads the advertisement's image path into it.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.view.BaseDraweeView;

public class AdTeaClassifyAdapter extends BaseRecyclerAdapter<AdvertisementGroup.Advertisement> {

    /**
     * Returned by getItemLayout for every view type, so all rows share one layout.
     */
    @LayoutRes
    private int layout = R.layout.item_ad_tea_classify;
    private Context context;
    private boolean displaySalesCount = true;


    public AdTeaClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setDisplaySalesCount(boolean displaySalesCount) {
        this.displaySalesCount = displaySalesCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new ItemHolder(itemView);
    }

    @Override
    public int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {
        private BaseDraweeView image;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (BaseDraweeView) itemView.findViewById(R.id.image);
        }

        @Override
        protected void bindData(AdvertisementGroup.Advertisement data) {
            image.setImageURI(data.getImagePath());
        }
    }
}
