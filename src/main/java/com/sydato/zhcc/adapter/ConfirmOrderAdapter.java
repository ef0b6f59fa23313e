/*
 * Shows the confirm-order screen as one flat list of mixed objects: stores, products, delivery
 * types, selected coupons and notes. getItemViewType maps each object's class to a type constant,
 * and getItemLayout and onCreateViewHolder map that constant to a layout and a holder. itemType,
 * fixed at construction, changes what is shown: 5 replaces the store name with a gift card label,
 * and 3 shows points in place of prices. newRetail set to 1 hides coupon rows. The note holder
 * writes typed text back into its Note object, so the data also flows from the view to the model.
 */
package com.sydato.zhcc.adapter;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ConfirmOrder;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.GiftListInflater;
import com.sydato.zhcc.view.SimpleTextWatcher;
import com.sydato.zhcc.view.TableItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Locale;

public class ConfirmOrderAdapter extends BaseRecyclerAdapter<Object> {

    public static final int TYPE_STORE = 1;

    public static final int TYPE_PRODUCT = 2;

    public static final int TYPE_DELIVERY_TYPE = 3;

    public static final int TYPE_COUPON = 4;

    public static final int TYPE_NOTE = 5;

    /**
     * Holders compare this against 3 and 5 while they are built and bound.
     */
    private final int itemType;

    public ConfirmOrderAdapter(int itemType) {
        super();
        this.itemType = itemType;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        // Any view type without a case leaves the holder null.
        ViewHolder holder = null;
        switch (viewType) {
            case TYPE_STORE:
                holder = new StoreViewHolder(item);
                break;

            case TYPE_PRODUCT:
                holder = new ProductViewHolder(item);
                break;

            case TYPE_DELIVERY_TYPE:
                holder = new DeliveryMethodViewHolder(item);
                break;

            case TYPE_COUPON:
                holder = new CouponViewHolder(item);
                break;

            case TYPE_NOTE:
                holder = new NoteViewHolder(item);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class is inspected only when the base class returns 0; any non-zero value
        // from the base passes through unchanged, and an unrecognised class gives 0.
        int type = super.getItemViewType(position);
        if (type == 0) {
            Object object = getItem(position);
            if (object instanceof ConfirmOrder.Store) {
                type = TYPE_STORE;
            } else if (object instanceof ConfirmOrder.Store.Product) {
                type = TYPE_PRODUCT;
            } else if (object instanceof ConfirmOrder.Store.DeliveryType) {
                type = TYPE_DELIVERY_TYPE;
            } else if (object instanceof ConfirmOrder.Store.SelectedCoupon) {
                type = TYPE_COUPON;
            } else if (object instanceof ConfirmOrder.Store.Note) {
                type = TYPE_NOTE;
            } else
                type = 0;
        }
        return type;
    }

    public int getNewRetail() {
        return newRetail;
    }

    public void setNewRetail(int newRetail) {
        this.newRetail = newRetail;
    }

    /**
     * Read when coupon rows are bound, so it must be set before those rows bind to take effect.
     */
    private int newRetail;

    @Override
    public int getItemLayout(int viewType) {
        // Stays 0 for any view type without a case.
        int i = 0;
        switch (viewType) {
            case TYPE_STORE:
                i = R.layout.item_confirm_order_store;
                break;

            case TYPE_PRODUCT:
                i = R.layout.item_confirm_order_product;
                break;

            case TYPE_DELIVERY_TYPE:
                i = R.layout.item_confirm_order_delivery_type;
                break;

            case TYPE_COUPON:
                i = R.layout.item_confirm_order_coupon;
                break;

            case TYPE_NOTE:
                i = R.layout.item_confirm_order_note;
                break;
        }
        return i;
    }

    private class StoreViewHolder extends ViewHolder {

        private View topMargin;

        private TextView shopName;

        StoreViewHolder(View itemView) {
            super(itemView);
            topMargin = findViewById(R.id.top_margin);
            shopName = (TextView) findViewById(R.id.shop_name);
        }

        @Override
        protected void bindData(Object data) {
            ConfirmOrder.Store store = (ConfirmOrder.Store) data;
            // With itemType 5, the gift card string resource replaces the shop name.
            if (itemType == 5) {
                shopName.setText(R.string.electron_gift_card);
            } else {
                shopName.setText(store.getShopName());
            }

            // 第一个店铺不需要显示上面的间隔
            topMargin.setVisibility(getAdapterPosition() == getHeaderViewCount() ? View.GONE : View.VISIBLE);
        }
    }

    private class ProductViewHolder extends ViewHolder {

        private SimpleDraweeView image;

        private TextView name;

        private TextView price;

        private TextView count;

        View giftsLayout;
        LinearLayout giftList;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            count = (TextView) itemView.findViewById(R.id.count);

            // Done once at creation, because itemType never changes for this adapter.
            if (itemType == 3) {
                itemView.findViewById(R.id.points_label).setVisibility(View.VISIBLE);
            }

            giftsLayout = itemView.findViewById(R.id.gifts_layout);
            giftList = (LinearLayout) itemView.findViewById(R.id.gifts);
        }

        @Override
        protected void bindData(Object data) {
            ConfirmOrder.Store.Product product = (ConfirmOrder.Store.Product) data;
            image.setImageURI(product.getMainPictureFullUrl());
            name.setText(product.getProductName());
            // itemType 3 shows the product's points as plain text; other types show the styled
            // price.
            if (itemType == 3) {
                price.setText(String.valueOf(product.getPoint()));
            } else {
                ViewUtils.stylePrice(price, product.getPrice());
            }
            count.setText(String.format(Locale.US, "x%d", product.getQuantity()));

            // The gift section is hidden when the list is null or empty, and a null list is
            // replaced by an empty one before inflation.
            giftsLayout.setVisibility(ListUtils.isEmpty(product.getPromotionProductList()) ? View.GONE : View.VISIBLE);
            new GiftListInflater().inflate(itemView.getContext(), giftList,
                    product.getPromotionProductList() == null ? new ArrayList<>() : product.getPromotionProductList());
        }
    }

    private class DeliveryMethodViewHolder extends ViewHolder {

        private TableItemView deliveryTypeView;

        DeliveryMethodViewHolder(View itemView) {
            super(itemView);
            deliveryTypeView = (TableItemView) itemView.findViewById(R.id.delivery_type);
        }

        @Override
        protected void bindData(Object data) {
            ConfirmOrder.Store.DeliveryType deliveryType = (ConfirmOrder.Store.DeliveryType) data;
            deliveryTypeView.setDetail(deliveryType.getName());
        }
    }

    private class CouponViewHolder extends ViewHolder {

        private TableItemView couponView;

        private View mainView;

        CouponViewHolder(View itemView) {
            super(itemView);
            couponView = (TableItemView) itemView.findViewById(R.id.coupon);
            mainView = itemView;
        }

        @Override
        protected void bindData(Object data) {
            // With newRetail 1 the whole coupon row is hidden, and binding continues.
            if (newRetail == 1) {
                mainView.setVisibility(View.GONE);
            }
            ConfirmOrder.Store.SelectedCoupon selectedCoupon = (ConfirmOrder.Store.SelectedCoupon) data;
            // A store with no coupons gets a disabled row with a "no coupon available" label;
            // otherwise the row is enabled and shows the selected coupon's text.
            if (ListUtils.isEmpty(selectedCoupon.getStore().getListCoupon())) {
                // 无可用优惠券
                itemView.setEnabled(false);
                couponView.setDetail("无可用优惠劵");
            } else {
                itemView.setEnabled(true);
                couponView.setDetail(selectedCoupon.getCouponText(couponView.getDetailTextView()));
            }
        }
    }

    class NoteViewHolder extends ViewHolder {

        private EditText noteEditText;

        NoteViewHolder(View itemView) {
            super(itemView);
            noteEditText = (EditText) findViewById(R.id.order_note);
            // Attached once per holder; on each change it finds the currently bound Note through
            // the adapter position, so text goes to the right object after recycling. NO_POSITION
            // (negative) is skipped.
            noteEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    int pos = getAdapterPosition();
                    if (pos >= 0) {
                        ConfirmOrder.Store.Note note = (ConfirmOrder.Store.Note) getItem(pos);
                        String note_text = s.toString();
                        note.setContent(note_text);
                    }
                }
            });
            // The Done action hides the keyboard and consumes the event; other actions return
            // false so the default handling runs.
            noteEditText.setOnEditorActionListener((v, actionId, event) -> {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtils.hideKeyboard(itemView.getContext(), noteEditText);
                    handle = true;
                }
                return handle;
            });
        }

        /**
         * Binding loads the note's typed text into the field; the prefix is added only when the
         * order is sent.
         */
        @Override
        protected void bindData(Object data) {
            ConfirmOrder.Store.Note note = (ConfirmOrder.Store.Note) data;
            noteEditText.setText(note.getTypedContent());
        }
    }
}
