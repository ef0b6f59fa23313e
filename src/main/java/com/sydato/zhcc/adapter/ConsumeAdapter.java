/*
 * Binds product list entries (ItemList.Item) into recycler rows that show an image, a name, a
 * price, a sales count and a horizontal strip of tags. getItemLayout returns the one chosen layout
 * for every view type, and onCreateViewHolder wraps each inflated row in an ItemHolder whose
 * bindData fills it. While binding, the item's own tags are copied and may get one extra fixed tag
 * added. The tags are then converted into ThematicActivityProduct.ProductTagVo objects so
 * AdTagAdapter can show them.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.model.ItemType;
import com.sydato.zhcc.model.ThematicActivityProduct;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 资源: 列表
 *
 */
public class ConsumeAdapter extends BaseRecyclerAdapter<ItemList.Item> {

    private Context context;
    /**
     * Row layout used for every view type; it can be replaced through setLayout before rows are
     * inflated.
     */
    @LayoutRes
    private int layout = R.layout.item_product_consume_list_view;
    private boolean displaySalesCount = true;

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public ConsumeAdapter(Context context) {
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

    /**
     * Looks up the row's child views once per inflated row, so later rebinds only set values.
     */
    private class ItemHolder extends ViewHolder {
        final TextView title;
        final SimpleDraweeView image;
        final TextView price;
        final TextView salesCount;
        final RecyclerView tag_recycler;

        ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
            salesCount = (TextView) itemView.findViewById(R.id.salesCount);
            tag_recycler = (RecyclerView) itemView.findViewById(R.id.tag_recycler);

        }

        @Override
        protected void bindData(ItemList.Item data) {
            ImageUtils.setImageUri(image, Uri.parse(data.getMainImgUrl()), ViewUtils.pixelOfDp(context, 160));
            title.setText(data.getName());
            ViewUtils.stylePrice(price, data.getPrice());
            salesCount.setText(String.format(Locale.US, context.getString(R.string.sales_count_2), data.getSales()));
            // A missing tag list is replaced by an empty list stored back on the item, so the copy
            // below never sees null.
            if (data.getProductTagVoList() == null) {
                ArrayList<ItemList.Item.ProductTagVo> tagVoArrayList = new ArrayList<>();
                data.setProductTagVoList(tagVoArrayList);
            }
            // Local copy so that rebinding the same item does not pile up extra tags
            ArrayList<ItemList.Item.ProductTagVo> tagVoList = new ArrayList<>(data.getProductTagVoList());

            // Activity products get a fixed tag, and their activity price replaces the price
            // styled above. Otherwise only items of type PRODUCT_TYPE_VALUABLE_CONSUME get a
            // different fixed tag. For example, an activity item with two own tags shows three
            // tags, and the added one is last.
            if (data.getActivityProduct() != null) {
                ItemList.Item.ProductTagVo moreGiftVo = new ItemList.Item.ProductTagVo();
                moreGiftVo.setColor("c58630");
                moreGiftVo.setTagname("限时抢购");
                tagVoList.add(moreGiftVo);
                ViewUtils.stylePrice(price, data.getActivityProduct().getActivityPrice());
            } else {
                if (data.getItemType() == ItemType.PRODUCT_TYPE_VALUABLE_CONSUME) {
                    ItemList.Item.ProductTagVo deliverVo = new ItemList.Item.ProductTagVo();
                    deliverVo.setColor("c58630");
                    deliverVo.setTagname("超值消费");
                    tagVoList.add(deliverVo);
                }
            }

            // A new tag adapter and layout manager are attached on every bind, so a recycled row
            // never keeps the tags of the item it showed before.
            AdTagAdapter adTagAdapter = new AdTagAdapter(context);
            tag_recycler.setHasFixedSize(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            tag_recycler.setLayoutManager(linearLayoutManager);
            tag_recycler.setAdapter(adTagAdapter);

            // Copies only the name and color of each tag into the type that AdTagAdapter takes,
            // keeping the original order.
            ArrayList<ThematicActivityProduct.ProductTagVo> list = new ArrayList<>();
            for (int i = 0; i < tagVoList.size(); i++) {

                ThematicActivityProduct.ProductTagVo productTagVo = new ThematicActivityProduct.ProductTagVo();
                productTagVo.setTagname(tagVoList.get(i).getTagname());
                productTagVo.setColor(tagVoList.get(i).getColor());
                list.add(productTagVo);
            }
            adTagAdapter.setList(list);
        }
    }
}
