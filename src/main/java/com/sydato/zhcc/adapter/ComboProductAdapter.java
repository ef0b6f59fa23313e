/*
 * Lists combo products, each with a checkbox. The checked state is kept in a map keyed by list
 * position, so it survives view recycling. Each toggle stores the new state and pushes the
 * recomputed total price and discount to the listener. computeTotalPrice, computeDiscounts and
 * checkedPromotionProductSysNos all read that same map, and setAllChecked fills it for every
 * position.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ComboProductAdapter extends ArrayAdapter<ItemDetail.GiftComboProduct> {

    /**
     * Shown on each row as the quantity "x<count>".
     */
    private int mainProductCount;

    public ComboProductAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<ItemDetail.GiftComboProduct> objects, int mainProductCount) {
        super(context, resource, objects);
        this.mainProductCount = mainProductCount;
    }

    /**
     * Positions never toggled are absent and are treated as unchecked; entries are keyed by
     * position, not by product, so they carry over unchanged if the list contents change.
     */
    private Map<Integer, Boolean> itemCheckedStatuses = new HashMap<>();

    private OnItemsChangedListener onItemsChangedListener;

    public void setOnItemsChangedListener(OnItemsChangedListener listener) {
        onItemsChangedListener = listener;
    }

    private void notifyItemsChanged(double totalPrice, double discounts) {
        if (onItemsChangedListener != null) {
            onItemsChangedListener.onCheckedItemsChanged(totalPrice, discounts);
        }
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only inflates and builds a holder when no recycled view is supplied; recycled views
        // reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_combo_product, parent, false);
            final ViewHolder vh = new ViewHolder();
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            vh.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.price = (TextView) convertView.findViewById(R.id.price);
            vh.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(vh);
        }

        final ViewHolder vh = (ViewHolder) convertView.getTag();
        final ItemDetail.GiftComboProduct product = getItem(position);
        if (product != null) {
            // Detaches the old listener first, so that restoring the checkbox state on a recycled
            // view does not fire the previous row's listener and write into the map.
            vh.checkBox.setOnCheckedChangeListener(null);
            vh.checkBox.setChecked(itemCheckedStatuses.get(position) == null ? false : itemCheckedStatuses.get(position));
            // Captures this row's position; each toggle updates the map and then notifies with
            // totals computed over all checked positions.
            vh.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                itemCheckedStatuses.put(position, isChecked);
                notifyItemsChanged(computeTotalPrice(), computeDiscounts());
            });

            // An empty picture path loads Uri.EMPTY; the target size is 68dp converted to pixels.
            ImageUtils.setImageUri(
                    vh.image,
                    Validator.isEmpty(product.getPicFullPath()) ? Uri.EMPTY : Uri.parse(product.getPicFullPath()),
                    ViewUtils.pixelOfDp(getContext(), 68));
            vh.name.setText(product.getProductName());
            ViewUtils.stylePrice(vh.price, product.getActivePrice());
            vh.count.setText(String.format(Locale.US, "x%d", mainProductCount));
        }
        return convertView;
    }

    /**
     * Sums the active price of checked positions that still resolve to a product; with checked
     * items at 30 and 20 the total is 50.
     */
    public double computeTotalPrice() {
        double totalPrice = 0;
        for (Integer position : itemCheckedStatuses.keySet()) {
            if (itemCheckedStatuses.get(position)) {
                ItemDetail.GiftComboProduct product = getItem(position);
                if (product != null) {
                    totalPrice += product.getActivePrice();
                }
            }
        }
        return totalPrice;
    }

    /**
     * 计算优惠金额
     */
    public double computeDiscounts() {
        // Each checked product adds its sales price minus its active price; a product with a sales
        // price of 40 and an active price of 30 adds 10.
        double discounts = 0;
        for (Integer position : itemCheckedStatuses.keySet()) {
            if (itemCheckedStatuses.get(position)) {
                ItemDetail.GiftComboProduct product = getItem(position);
                if (product != null) {
                    discounts += (product.getSalesPrice() - product.getActivePrice());
                }
            }
        }
        return discounts;
    }

    /**
     * @return 已勾选的组合商品id
     */
    public List<String> checkedPromotionProductSysNos() {
        // Ids come out in HashMap key iteration order, which need not match list order.
        List<String> ids = new ArrayList<>();
        for (Integer position : itemCheckedStatuses.keySet()) {
            if (itemCheckedStatuses.get(position)) {
                ItemDetail.GiftComboProduct product = getItem(position);
                if (product != null) {
                    ids.add(product.getPromotionProductSysNo());
                }
            }
        }
        return ids;
    }

    /**
     * Marks positions 0 to getCount()-1 as checked and redraws. The listener is not notified here,
     * so callers that need totals must call the compute methods.
     */
    public void setAllChecked() {
        for (int i = 0; i < getCount(); i++) {
            itemCheckedStatuses.put(i, true);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {

        CheckBox checkBox;
        SimpleDraweeView image;
        TextView name;
        TextView price;
        TextView count;
    }

    public interface OnItemsChangedListener {

        void onCheckedItemsChanged(double totalPrice, double discounts);
    }
}
