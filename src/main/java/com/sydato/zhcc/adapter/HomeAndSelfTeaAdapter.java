/*
 * Binds ThematicActivityProduct entries into product rows that show an image, a title, a price, a
 * virtual sales count and a horizontal tag strip. getItemLayout returns the chosen layout for
 * every view type, and onCreateViewHolder wraps each row in an ItemHolder. The title prefers the
 * activity's subtitle and falls back to the activity product name.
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

import java.util.Locale;

/**
 * 资源: 列表
 *
 */
public class HomeAndSelfTeaAdapter extends BaseRecyclerAdapter<ThematicActivityProduct> {

    private Context context;
    @LayoutRes
    private int layout = R.layout.item_product_consume_list_view;
    private boolean displaySalesCount = true;

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public HomeAndSelfTeaAdapter(Context context) {
        this.context = context;
    }

    public void setDisplaySalesCount(boolean displaySalesCount) {
        this.displaySalesCount = displaySalesCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ItemHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {

        private BaseDraweeView image;
        private TextView title;
        private TextView price;
        private TextView salesCount;
        private RecyclerView tag_recycler;

        public ItemHolder(View itemView) {
            super(itemView);

            image = (BaseDraweeView) itemView.findViewById(R.id.image);
            tag_recycler = (RecyclerView) itemView.findViewById(R.id.tag_recycler);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            salesCount = (TextView) itemView.findViewById(R.id.salesCount);
        }

        @Override
        protected void bindData(ThematicActivityProduct data) {
            image.setImageURI(data.getPicturePathfull());

            String subTitle;
            // The thematic activity is read without a null check, so a product without one throws
            // here.
            subTitle = data.getThematicActivity().getSubtitle();

            if (!TextUtils.isEmpty(subTitle)) {
                title.setText(subTitle);
            } else {
                String ActivityProductName = data.getThematicActivity().getActivityProductName();
                title.setText(ActivityProductName);
            }
            // Shows the currency sign followed by the price's plain string form, with no extra
            // price styling.
            price.setText("￥" + data.getPrice());

            // The sales figure comes from getVirtualSales.
            salesCount.setText(String.format(Locale.US, context.getString(R.string.sales_count_2), data.getVirtualSales()));

            // A new tag adapter is attached on each bind and gets the product's own tag list
            // directly, because it is already of the type AdTagAdapter takes.
            AdTagAdapter adTagAdapter = new AdTagAdapter(context);
            tag_recycler.setHasFixedSize(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            tag_recycler.setLayoutManager(linearLayoutManager);
            tag_recycler.setAdapter(adTagAdapter);
            adTagAdapter.setList(data.getProductTagList());
        }

    }
}
