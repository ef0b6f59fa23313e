/*
 * Binds product list rows, each with an image, name, price, coupon and gift markers, a sales count
 * and an optional type tag. getItemLayout supplies the layout, ItemHolder looks up its views once
 * when it is created, and bindData refills them on every bind. The layout and the sales-count
 * switch are adapter-wide settings read when rows are inflated or holders built, so they should be
 * set before the list first creates views.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.model.ItemType;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * Adapter used to show a list of products.
 */
public class ItemsAdapter extends BaseRecyclerAdapter<ItemList.Item> {
    
    private Context context;
    @LayoutRes
    private int layout = R.layout.item_product_list_view;
    /**
     * Read only in the ItemHolder constructor, so a change reaches holders created afterwards, not
     * rows already built.
     */
    private boolean displaySalesCount = true;
    
    public ItemsAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * getItemLayout returns this for every view type, so the layout must contain every id
     * ItemHolder looks up.
     */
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
    public @LayoutRes int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {
        final TextView name;
        final SimpleDraweeView image;
        final TextView price;
        final View couponIndicator;
        final View giftIndicator;
        final TextView salesCount;
        final TextView productType;

        ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
            couponIndicator = itemView.findViewById(R.id.coupon_indicator);
            giftIndicator = itemView.findViewById(R.id.gift_indicator);
            salesCount = (TextView) itemView.findViewById(R.id.sales_count);
            productType = (TextView) itemView.findViewById(R.id.product_type);
            salesCount.setVisibility(displaySalesCount ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void bindData(ItemList.Item model) {
            // The image request gets a 160dp size converted to pixels for the current screen
            // density.
            ImageUtils.setImageUri(image,
                    Uri.parse(model.getMainImgUrl()),
                    ViewUtils.pixelOfDp(context, 160));
            name.setText(model.getName());
            
            // The regular price is styled first so every row gets one; the activity branch below
            // may restyle the same view.
            ViewUtils.stylePrice(price, model.getPrice());
            couponIndicator.setVisibility(model.isHasCoupon() ? View.VISIBLE : View.GONE);
            giftIndicator.setVisibility(model.isHasGift() ? View.VISIBLE : View.GONE);
            // Locale.US keeps the count in ASCII digits whatever the device locale.
            salesCount.setText(String.format(Locale.US, context.getString(R.string.sales_count),
                    model.getSales()));

            // Rush products show the rush tag and their activity price
            if (model.getActivityProduct() != null) {
                productType.setVisibility(View.VISIBLE);
                productType.setText(R.string.rush_products);
                ViewUtils.stylePrice(price, model.getActivityProduct().getActivityPrice());
            } else {
                // Visibility is set on both branches because holders are reused: a row that last
                // showed a rush product must hide or relabel its tag. Without an activity product,
                // only the valuable-consumption item type shows it.
                productType.setVisibility(model.getItemType() == ItemType.PRODUCT_TYPE_VALUABLE_CONSUME ? View.VISIBLE : View.GONE);
                productType.setText(R.string.value_consumption);
            }
        }
    }
}
