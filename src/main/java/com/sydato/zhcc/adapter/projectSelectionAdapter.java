/*
 * Binds advertisement entries into rows with an image and two titles, taken from the ad name by
 * splitting it on "&". The row layout defaults to the project selection layout, and setLayout can
 * replace it before rows are created.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.view.BaseDraweeView;

public class projectSelectionAdapter extends BaseRecyclerAdapter<AdvertisementGroup.Advertisement> {

    private Context context;
    @LayoutRes
    private int layout = R.layout.item_ad_project_election;
    private boolean displaySalesCount = true;

    public projectSelectionAdapter(Context context) {
        this.context = context;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setDisplaySalesCount(boolean displaySalesCount) {
        this.displaySalesCount = displaySalesCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(View view, int viewType) {
        return new ItemHolder(view);
    }

    @Override
    public int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {
        private BaseDraweeView image;
        private TextView main_title;
        private TextView second_title;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (BaseDraweeView) itemView.findViewById(R.id.image);
            main_title = (TextView) itemView.findViewById(R.id.main_title);
            second_title = (TextView) itemView.findViewById(R.id.second_title);
        }

        @Override
        protected void bindData(AdvertisementGroup.Advertisement data) {
            image.setImageURI(data.getImagePath());
            // The ad name must not be null. "Tea&Set" yields "Tea" and "Set". "Tea" leaves the
            // second title empty. "&Set" leaves the main title empty. Any text after a second "&"
            // is dropped, and a trailing "&" adds no element.
            String title[] = data.getName().split("&");
            if (!TextUtils.isEmpty(title[0])) {
                main_title.setText(title[0]);
            } else {
                main_title.setText("");
            }
            // The length check is needed because split drops trailing empty strings, so a name
            // with no "&" yields only one element.
            if (title.length > 1) {
                if (!TextUtils.isEmpty(title[1])) {
                    second_title.setText(title[1]);
                } else {
                    second_title.setText("");
                }
            } else {
                second_title.setText("");
            }
        }
    }
}
