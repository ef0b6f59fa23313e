/*
 * Renders product tags as labels in a small recycler, inflating item_ad_tag for every view type
 * unless setLayout supplies another layout. Each label shows the tag name on a GradientDrawable
 * background whose fill is set from the tag's colour string.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ThematicActivityProduct;

public class AdTagAdapter extends BaseRecyclerAdapter<ThematicActivityProduct.ProductTagVo> {

    @LayoutRes
    private int layout = R.layout.item_ad_tag;;
    private Context context;
    private boolean displaySalesCount = true;


    public AdTagAdapter(Context context) {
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
        private TextView tag_name;


        public ItemHolder(View itemView) {
            super(itemView);
            tag_name = (TextView) itemView.findViewById(R.id.tag_name);
        }

        @Override
        protected void bindData(ThematicActivityProduct.ProductTagVo data) {
            // mutate() gives this view its own drawable state, so recolouring one tag does not
            // change other views that share the background resource. The cast requires the
            // layout's background to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable)tag_name.getBackground().mutate();
            // The colour is stored without the leading #, so FF6600 becomes #FF6600.
            // Color.parseColor throws IllegalArgumentException if the result is not a valid
            // colour.
            String colorData = "#" + data.getColor();
            int color = Color.parseColor(colorData);
            myGrad.setColor(color);
            tag_name.setBackground(myGrad);

            tag_name.setText(data.getTagname());
        }
    }
}
