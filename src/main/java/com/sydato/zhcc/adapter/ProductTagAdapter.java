/*
 * Shows product tags, each as a text view outlined and tinted in the tag's own color. The layout
 * defaults to item_ad_tag and can be swapped with setLayout.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemDetail;

/**
 * Adapter used to show the tags of a product.
 */
public class ProductTagAdapter extends BaseRecyclerAdapter<ItemDetail.productTags> {

    private Context context;
    @LayoutRes
    private int layout = R.layout.item_ad_tag;
    private boolean displaySalesCount = true;

    public ProductTagAdapter(Context context) {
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
    public
    @LayoutRes
    int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {

        private TextView tag_name;

        public ItemHolder(View itemView) {
            super(itemView);
            tag_name = (TextView) itemView.findViewById(R.id.tag_name);
        }

        @Override
        protected void bindData(ItemDetail.productTags data) {
            // Resetting the background on each bind starts again from the resource drawable.
            // mutate gives this view its own copy, so changing the stroke does not recolor other
            // tags that share the drawable. The cast needs the resource to be a shape drawable.
            tag_name.setBackgroundResource(R.drawable.tag_bg_prodcut);
            GradientDrawable myGrad = (GradientDrawable) tag_name.getBackground().mutate();
            // The color arrives without a leading '#', so "FF5722" becomes "#FF5722".
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            String colordata = "#"+data.getColor();

            int color = Color.parseColor(colordata);
            // The stroke width is given in pixels.
            myGrad.setStroke(2, color);
            tag_name.setBackground(myGrad);
            tag_name.setText(data.getTagname());
            tag_name.setTextColor(color);
        }
    }
}
