/*
 * Shows a grid of shop products with image, name, price, sales count, optional discount text and
 * an optional type tag. ItemHolder finds its views once, and bindData refills them on every bind,
 * setting visibility on both branches because holders are reused. The layout and the sales-count
 * switch are adapter settings read at inflation and at holder creation.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemType;
import com.sydato.zhcc.model.ShopProdsPaged;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * Adapter used to show a simple grid of products.
 */
public class ProductsListAdapter extends BaseRecyclerAdapter<ShopProdsPaged> {

    private Context context;
    @LayoutRes
    private int layout = R.layout.item_product_grid_view;
    /**
     * Read only in the ItemHolder constructor, so a change reaches only holders created after it.
     */
    private boolean displaySalesCount = true;

    public ProductsListAdapter(Context context) {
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
        final TextView name;
        final SimpleDraweeView image;
        final TextView price;
        final TextView salesCount;
        final TextView productType;
        final TextView discont;

        ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
            salesCount = (TextView) itemView.findViewById(R.id.sales_count);
            productType = (TextView) itemView.findViewById(R.id.product_type);
            discont = (TextView) itemView.findViewById(R.id.discont);
            salesCount.setVisibility(displaySalesCount ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void bindData(ShopProdsPaged model) {
            String picturepath = model.getPicturepath();
            // A missing path clears the image, so a recycled row does not keep the last picture.
            Uri uri = picturepath != null ? Uri.parse(picturepath) : null;
            // The 160dp size is converted to pixels for the current screen density before the
            // request.
            ImageUtils.setImageUri(image, uri, ViewUtils.pixelOfDp(context, 160));

            name.setText(model.getProductname());

            ViewUtils.stylePrice(price, model.getPrice());
            // Locale.US keeps the count in ASCII digits whatever the device locale; the count
            // shown is the virtual sales figure.
            salesCount.setText(String.format(Locale.US, context.getString(R.string.sales_count),model.getVirtualsales()));


            // Discount text counts as absent when it is null, empty or the literal text "null",
            // and any of these hides the view.
            String discountInfo = model.getDiscountInfo1();
            if(isNull(discountInfo)){
                discont.setVisibility(View.GONE);
            }else{
                discont.setVisibility(View.VISIBLE);
                discont.setText(discountInfo);
            }

            Integer type = model.getProducttype();

            // A null type hides the tag instead of being unboxed; otherwise only the
            // valuable-consumption type shows it.
            if(type ==null){
                productType.setVisibility(View.GONE);
            }else{
                productType.setVisibility(type == ItemType.PRODUCT_TYPE_VALUABLE_CONSUME? View.VISIBLE : View.GONE);
            }
        }


    }

    /**
     * Returns true for null, "" and "null"; a single space returns false, so that row would still
     * show its discount view.
     */
    private boolean isNull(String string) {
        boolean bool = false;
        if (string == null || string.equals("")
                || "null".equals(string)) {
            bool = true;
        }
        return bool;
    }

}
