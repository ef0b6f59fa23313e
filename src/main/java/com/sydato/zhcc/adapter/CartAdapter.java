/*
 * Shows a shopping cart in a list by flattening each store and its products into one sequence of
 * rows: a title row for each store that has products, followed by one row per product. Checked
 * state for both stores and products lives in a single map keyed by shop or product number. In
 * normal mode that map is reloaded from each product's own checked flag, and checkbox changes go
 * out as requests to a listener. In edit mode the map is the only source of truth and is changed
 * in place. Every refresh rebuilds the rows, recomputes the checked state, tells the items-changed
 * listener, and then redraws the list.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Cart;
import com.sydato.zhcc.model.CartItem;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.GiftListInflater;
import com.sydato.zhcc.view.NumberPicker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CartAdapter extends BaseAdapter {

    /**
     * View type for a store title row; getItemViewType picks it for any Cart.CartStore entry and
     * the item type for everything else.
     */
    private static final int TYPE_CART_TITLE = 0;
    private static final int TYPE_CART_ITEM = 1;

    private Context context;

    /**
     * Held by reference, not copied, so changes the host makes to this list appear after the next
     * notifyDataSetChanged.
     */
    private List<Cart.CartStore> cartStores = new ArrayList<>();
    /**
     * Rebuilt by unfoldItems on every refresh, so positions used by getView and the listeners
     * index into this list.
     */
    private List<Object> items = new ArrayList<>();     // The unfolded items, containing cart title and cart item
    /**
     * Shop numbers and product numbers share this map; a missing key reads as unchecked through
     * isItemChecked.
     */
    private Map<String, Boolean> itemCheckedStatuses = new HashMap<>();     // 选中状态
    /**
     * Lets checkedCount and totalPrice turn a status key back into its store or product; only
     * entries present after the latest unfold can be resolved.
     */
    private Map<String, Object> itemMap = new HashMap<>();
    private boolean isEditMode = false;

    // 当 item 的选中状态变化时回调
    private OnItemsChangedListener onItemsChangedListener;

    // 当选择查看优惠券时回调
    private OnRequestShowCouponsListener onRequestShowCouponsListener;

    // 当需要修改商品数量时回调
    private OnRequestChangeItemCountListener onRequestChangeItemCountListener;

    // 当需要修改商品选中的状态时回调
    private OnRequestChangeItemCheckedStatusListener onRequestChangeItemCheckedStatusListener;

    public CartAdapter(Context context, List<Cart.CartStore> cartStores) {
        this.context = context;
        this.cartStores = cartStores;

        refreshData();
    }

    public void setOnItemsChangedListener(OnItemsChangedListener listener) {
        onItemsChangedListener = listener;
    }

    private void notifyItemsChanged() {
        if (onItemsChangedListener != null) {
            onItemsChangedListener.onCheckedItemsChanged();
        }
    }

    public void setOnRequestShowCouponsListener(OnRequestShowCouponsListener listener) {
        onRequestShowCouponsListener = listener;
    }

    private void notifyRequestShowCoupons(int position) {
        if (onRequestShowCouponsListener != null) {
            onRequestShowCouponsListener.onRequestShowCoupons(position);
        }
    }

    public void setOnRequestChangeItemCountListener(OnRequestChangeItemCountListener listener) {
        onRequestChangeItemCountListener = listener;
    }

    private void requestChangeItemCount(int position, int count) {
        if (onRequestChangeItemCountListener != null) {
            onRequestChangeItemCountListener.onRequestChangeItemCount(position, count);
        }
    }

    public void setOnRequestChangeItemCheckedStatusListener(OnRequestChangeItemCheckedStatusListener listener) {
        onRequestChangeItemCheckedStatusListener = listener;
    }

    private void requestChangeItemCheckedStatus(Map<String, Boolean> statuses) {
        if (onRequestChangeItemCheckedStatusListener != null) {
            onRequestChangeItemCheckedStatusListener.onRequestChangeItemCheckedStatus(statuses);
        }
    }

    /**
     * Unfolding runs first because it sets each product's store back-reference and refills itemMap
     * before the statuses are computed.
     */
    private void refreshData() {
        unfoldItems(cartStores);

        refreshItemCheckedStatuses();
    }

    /**
     * Edit mode skips the reload, so local edit-mode choices survive refreshes; in normal mode
     * each product's status is overwritten from its model flag, and each store's status is then
     * derived from its products.
     */
    private void refreshItemCheckedStatuses() {
        if (!isEditMode) {
            for (Cart.CartStore cartStore : cartStores) {
                for (CartItem cartItem : cartStore.getCartItems()) {
                    itemCheckedStatuses.put(cartItem.getProductSysNo(), cartItem.isChecked());
                }

                updateItemStatusIfNeeded(cartStore);
            }
        }
    }

    /**
     * A store with no products gets no title row and no itemMap entry. For example, stores A with
     * two products and B with none give the rows [A, a1, a2].
     */
    private void unfoldItems(List<Cart.CartStore> cartStores) {
        items.clear();
        itemMap.clear();

        for (Cart.CartStore cartStore : cartStores) {
            // This local list hides the field of the same name, so the field is reached through
            // this.items.
            List<CartItem> items = cartStore.getCartItems();

            if (items.size() > 0) {
                this.items.add(cartStore);
                itemMap.put(cartStore.getShopSysNo(), cartStore);
                this.items.addAll(items);

                for (CartItem cartItem : items) {
                    // The back-reference is what the product checkbox handler uses to update the
                    // parent store's status.
                    cartItem.setStore(cartStore);
                    itemMap.put(cartItem.getProductSysNo(), cartItem);
                }
            }
        }
    }

    /**
     * Clearing the statuses makes edit mode start with nothing checked, because the refresh does
     * not reload them there; leaving edit mode reloads them from the model.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;

        this.itemCheckedStatuses.clear();

        notifyDataSetChanged();
    }

    /**
     * Every internal change goes through here, so the rows, the statuses and the items-changed
     * callback stay in step with each redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshData();
        notifyItemsChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only product rows can be clicked, and only outside edit mode.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isEditMode && getItemViewType(position) == TYPE_CART_ITEM;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Cart.CartStore ? TYPE_CART_TITLE : TYPE_CART_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_CART_TITLE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_title, parent, false);

                    CartTitleViewHolder vh = new CartTitleViewHolder();
                    vh.topMargin = convertView.findViewById(R.id.top_margin);
                    vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    vh.getCoupons = convertView.findViewById(R.id.get_coupons);
                    convertView.setTag(vh);
                }

                CartTitleViewHolder vh = (CartTitleViewHolder) convertView.getTag();

                final Cart.CartStore cartStore = (Cart.CartStore) getItem(position);

                // The first row has no gap above it, so the list does not start with empty space.
                if (position == 0) {
                    vh.topMargin.setVisibility(View.GONE);
                } else {
                    vh.topMargin.setVisibility(View.VISIBLE);
                }

                vh.checkBox.setText(cartStore.getShopName());
                // The old listener is removed first, because on a recycled view setChecked would
                // otherwise fire the handler of whichever store last used the view.
                vh.checkBox.setOnCheckedChangeListener(null);
                vh.checkBox.setChecked(isItemChecked(cartStore.getShopSysNo()));
                vh.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    toggleAllItemsOfCartStore(cartStore, isChecked);
                });

                // INVISIBLE instead of GONE keeps the title row's layout the same whether or not
                // the coupon link shows.
                if (!isEditMode && cartStore.isHasCoupons()) {
                    vh.getCoupons.setVisibility(View.VISIBLE);
                } else {
                    vh.getCoupons.setVisibility(View.INVISIBLE);
                }
                // The position sent is the title row's index in the flattened list, so the host
                // can get the store with getItem.
                vh.getCoupons.setOnClickListener(view -> notifyRequestShowCoupons(position));

                break;
            case TYPE_CART_ITEM:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_item, parent, false);

                    CartItemViewHolder vh1 = new CartItemViewHolder();
                    vh1.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    vh1.invalidMarker = (TextView) convertView.findViewById(R.id.invalid_maker);
                    vh1.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                    vh1.normalDetailLayout = convertView.findViewById(R.id.normal_detail_layout);
                    vh1.name = (TextView) convertView.findViewById(R.id.name);
                    vh1.price = (TextView) convertView.findViewById(R.id.price);
                    vh1.count = (TextView) convertView.findViewById(R.id.count);
                    vh1.countPickerEditMode = (NumberPicker) convertView.findViewById(R.id.count_picker_edit_mode);
                    vh1.giftsLayout = convertView.findViewById(R.id.gifts_layout);
                    vh1.giftList = (LinearLayout) convertView.findViewById(R.id.gifts);
                    vh1.divider = convertView.findViewById(R.id.divider);
                    convertView.setTag(vh1);
                }

                final CartItemViewHolder vh1 = (CartItemViewHolder) convertView.getTag();

                final CartItem cartItem = (CartItem) getItem(position);

                // The listener is detached for the same recycling reason as on the title row.
                vh1.checkBox.setOnCheckedChangeListener(null);
                vh1.checkBox.setChecked(isItemChecked(cartItem.getProductSysNo()));
                // In edit mode the product and its store are updated locally. In normal mode the
                // refresh redraws from the model's flags, and a one-entry request carries the new
                // choice to the host, so the box shows the new state only after the host updates
                // the model and refreshes.
                vh1.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isEditMode) {
                        updateStatusForItem(cartItem.getProductSysNo(), isChecked);
                        updateItemStatusIfNeeded(cartItem.getStore());
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetChanged();

                        Map<String, Boolean> statuses = new HashMap<>();
                        statuses.put(cartItem.getProductSysNo(), isChecked);
                        requestChangeItemCheckedStatus(statuses);
                    }
                });

                if (cartItem.isValid()) {
                    convertView.setBackgroundResource(0);
                    vh1.invalidMarker.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setBackgroundResource(R.drawable.bg_invalid_item);
                    vh1.invalidMarker.setVisibility(View.VISIBLE);
                    // Off-shelf takes priority: an off-shelf product with no stock shows the
                    // off-shelf label.
                    if (cartItem.getProductStatus() != CartItem.STATUS_ON_SHELF) {
                        vh1.invalidMarker.setText(R.string.off_shelf);
                    } else if(cartItem.getInventory()<=0){
                        vh1.invalidMarker.setText(R.string.out_of_stock_abbreviation);
                    }
                }

                vh1.image.setImageURI(cartItem.getImgFullUrl());

                vh1.name.setText(cartItem.getProductName());
                // Cleared before setNumber so that a recycled picker does not send a count request
                // for the row that used it before.
                vh1.countPickerEditMode.setOnRequestChangeNumberListener(null);

                ViewUtils.stylePrice(vh1.price, cartItem.getSalePrice());

                if (!isEditMode) {
                    vh1.count.setVisibility(View.VISIBLE);

                    // Locale.US keeps ASCII digits whatever the device locale; a quantity of 3
                    // shows as "x3".
                    vh1.count.setText(String.format(Locale.US, "x%d", cartItem.getQuantity()));

                    vh1.countPickerEditMode.setVisibility(View.INVISIBLE);
                } else {
                    vh1.count.setVisibility(View.INVISIBLE);

                    vh1.countPickerEditMode.setVisibility(View.VISIBLE);
                    vh1.countPickerEditMode.resetLimit();
                    vh1.countPickerEditMode.setNumber(cartItem.getQuantity());
                    // The position sent is the product row's index in the flattened list.
                    vh1.countPickerEditMode.setOnRequestChangeNumberListener(number -> requestChangeItemCount(position, number));
                    // The allowed count runs from 1 up to the product's inventory.
                    vh1.countPickerEditMode.setLimit(1, cartItem.getInventory());
                }

                // A null or empty promotion list hides the gift area, and the inflater is still
                // given an empty list in place of null.
                vh1.giftsLayout.setVisibility(ListUtils.isEmpty(cartItem.getPromotionProductList()) ? View.GONE : View.VISIBLE);
                new GiftListInflater().inflate(context,
                        vh1.giftList,
                        cartItem.getPromotionProductList() == null ? new ArrayList<>() : cartItem.getPromotionProductList());

                break;
        }

        return convertView;
    }

    /**
     * Checks the store when all its valid products are checked. It unchecks the store only if the
     * store was checked before, and otherwise leaves it as it was. It returns whether it wrote a
     * status.
     */
    private boolean updateItemStatusIfNeeded(Cart.CartStore cartStore) {
        boolean isAllChildChecked = isAllChildChecked(cartStore);
        if(isAllChildChecked||isItemChecked(cartStore.getShopSysNo())){
            updateStatusForItem(cartStore.getShopSysNo(), isAllChildChecked);
            return true;
        }
        return false;
    }

    /**
     * Follows the same split as the product checkbox: local changes plus a refresh in edit mode,
     * or a refresh plus one request covering every product of the store in normal mode.
     */
    private void toggleAllItemsOfCartStore(Cart.CartStore cartStore, boolean isChecked) {
        List<CartItem> items = cartStore.getCartItems();

        if (isEditMode) {
            for (CartItem cartItem : items) {
                updateStatusForItem(cartItem.getProductSysNo(), isChecked);
            }

            updateItemStatusIfNeeded(cartStore);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();

            Map<String, Boolean> statuses = new HashMap<>();
            for (CartItem cartItem : items) {
                statuses.put(cartItem.getProductSysNo(), isChecked);
            }
            requestChangeItemCheckedStatus(statuses);
        }
    }

    /**
     * Invalid products are ignored, and at least one valid checked product is needed. A cart
     * holding only invalid products therefore reports false, as does an empty cart.
     */
    public boolean isAllChecked() {
        boolean isAllChecked = true;

        int checkedCount = 0;

        for (Cart.CartStore cartStore : cartStores) {
            for (CartItem item : cartStore.getCartItems()) {
                if (!item.isValid()) {
                    continue;
                }
                if (!isItemChecked(item.getProductSysNo())) {
                    isAllChecked = false;
                    break;
                }
                checkedCount++;
            }

            if (!isAllChecked) {
                break;
            }
        }

        return isAllChecked && checkedCount > 0;
    }

    /**
     * Same rule as isAllChecked, limited to one store. A store with valid products p1 (checked)
     * and p2 (unchecked) plus an invalid p3 gives false.
     */
    private boolean isAllChildChecked(Cart.CartStore cartStore) {
        boolean isAllChecked = true;
        int checkedCount = 0;

        for (CartItem item : cartStore.getCartItems()) {
            if (!item.isValid()) {
                continue;
            }
            if (!isItemChecked(item.getProductSysNo())) {
                isAllChecked = false;
                break;
            }

            checkedCount++;
        }

        return isAllChecked && checkedCount > 0;
    }

    /**
     * Unlike isAllChildChecked, this counts invalid products too.
     */
    private int checkedChildCount(Cart.CartStore cartStore) {
        int checkedCount = 0;

        for (CartItem item : cartStore.getCartItems()) {
            if (isItemChecked(item.getProductSysNo())) {
                checkedCount++;
            }
        }

        return checkedCount;
    }

    private boolean isItemChecked(String key) {
        return itemCheckedStatuses.containsKey(key) ? itemCheckedStatuses.get(key) : false;
    }

    private void updateStatusForItem(String key, boolean isChecked) {
        itemCheckedStatuses.put(key, isChecked);
    }

    /**
     * Counts only checked keys that resolve to a product, so store keys and keys of products no
     * longer shown are left out.
     */
    public int checkedCount() {
        int checkedCount = 0;

        for (Map.Entry<String, Boolean> item : itemCheckedStatuses.entrySet()) {
            Object o = itemMap.get(item.getKey());
            if (o instanceof CartItem && item.getValue()) {
                checkedCount++;
            }
        }

        return checkedCount;
    }

    /**
     * Adds sale price times quantity for every checked product that still resolves through
     * itemMap, without checking validity. For example, 12.5 × 2 plus 3.0 × 1 gives 28.0.
     */
    public double totalPrice() {
        double totalPrice = 0;

        for (String key : itemCheckedStatuses.keySet()) {
            if (itemCheckedStatuses.get(key)) {
                Object o = itemMap.get(key);
                if (o instanceof CartItem) {
                    CartItem cartItem = (CartItem) o;
                    totalPrice += cartItem.getSalePrice() * cartItem.getQuantity();
                }
            }
        }

        return totalPrice;
    }

    /**
     * In edit mode every product row and every store is set, including stores with no products. In
     * normal mode only product keys are sent to the host, and the store states follow once the
     * model is reloaded.
     */
    public void checkAll(boolean isChecked) {
        if (isEditMode) {
            for (Object item : items) {
                if (item instanceof CartItem) {
                    CartItem cartItem = (CartItem) item;
                    updateStatusForItem(cartItem.getProductSysNo(), isChecked);
                }
            }

            for (Cart.CartStore cartStore : cartStores) {
                updateStatusForItem(cartStore.getShopSysNo(), isChecked);
            }

            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();

            Map<String, Boolean> statuses = new HashMap<>();
            for (Object item : items) {
                if (item instanceof CartItem) {
                    CartItem cartItem = (CartItem) item;
                    statuses.put(cartItem.getProductSysNo(), isChecked);
                }
            }
            requestChangeItemCheckedStatus(statuses);
        }
    }

    /**
     * Ids come out in store order and then product order within each store; stores with no checked
     * product add nothing.
     */
    public List<String> checkedCartItemIds() {
        List<String> ids = new ArrayList<>();
        for (Cart.CartStore cartStore : cartStores) {
            if(checkedChildCount(cartStore)>0){
                for(CartItem item:cartStore.getCartItems()){
                    if(isItemChecked(item.getProductSysNo())){
                        ids.add(item.getProductSysNo());
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Called from notifyDataSetChanged after every refresh, so totals shown elsewhere can be
     * recomputed.
     */
    public interface OnItemsChangedListener {
        void onCheckedItemsChanged();
    }

    public interface OnRequestShowCouponsListener {
        void onRequestShowCoupons(int position);
    }

    public interface OnRequestChangeItemCountListener {
        void onRequestChangeItemCount(int position, int count);
    }

    /**
     * Receives product numbers mapped to the checked state the user asked for; in normal mode the
     * adapter does not change its own statuses.
     */
    public interface OnRequestChangeItemCheckedStatusListener {
        void onRequestChangeItemCheckedStatus(Map<String, Boolean> statuses);
    }

    /**
     * Holds the title row's views, stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    private static final class CartTitleViewHolder {
        View topMargin;
        CheckBox checkBox;
        View getCoupons;
    }

    /**
     * Holds the product row's views, cached on the row's tag in the same way.
     */
    private static final class CartItemViewHolder {
        CheckBox checkBox;
        TextView invalidMarker;
        SimpleDraweeView image;
        View normalDetailLayout;
        TextView name;
        TextView price;
        TextView count;
        NumberPicker countPickerEditMode;
        View giftsLayout;
        LinearLayout giftList;
        View divider;
    }

}
