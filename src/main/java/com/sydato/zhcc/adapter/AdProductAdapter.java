/*
 * Binds product entries to recycler rows whose layout the caller supplies through setLayout. Each
 * row shows the product picture, a title, a price prefixed with a yuan sign, and a horizontal
 * strip of tags drawn by a fresh AdTagAdapter. The context given to the constructor is kept so
 * each bound row can build its tag adapter and layout manager.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ThematicActivityProduct;
import com.sydato.zhcc.view.BaseDraweeView;

public class AdProductAdapter extends BaseRecyclerAdapter<ThematicActivityProduct> {

    /**
     * Stays 0 until setLayout is called, and getItemLayout returns it for every view type, so it
     * has to be set before any rows are created.
     */
    @LayoutRes
    private int layout;
    private Context context;
    private boolean displaySalesCount = true;

    public AdProductAdapter(Context context) {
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
        private TextView title;
        private TextView price;
        private RecyclerView tag_recycler;


        public ItemHolder(View itemView) {
            super(itemView);
            image = (BaseDraweeView) itemView.findViewById(R.id.image);
            tag_recycler = (RecyclerView) itemView.findViewById(R.id.tag_recycler);
            title =(TextView)itemView.findViewById(R.id.title);
            price = (TextView)itemView.findViewById(R.id.price);

        }

        @Override
        protected void bindData(ThematicActivityProduct data) {
            image.setImageURI(data.getPicturePathfull());
            String name = data.getThematicActivity().getSubtitle();
            // An empty or null subtitle falls back to the activity product name, which is set even
            // if it is empty too.
            if(!TextUtils.isEmpty(name)){
                title.setText(name);
            }else {
                name = data.getThematicActivity().getActivityProductName();
                title.setText(name);
            }
            // Plain string concatenation: the price's own string form follows the sign, so 12.5
            // shows as ￥12.5.
            price.setText("￥"+data.getPrice());
            AdTagAdapter adTagAdapter = new AdTagAdapter(context);
            tag_recycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tag_recycler.setLayoutManager(layoutManager);
            tag_recycler.setAdapter(adTagAdapter);
            adTagAdapter.setList(data.getProductTagList());
        }
    }
}
