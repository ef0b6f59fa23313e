/*
 * Turns taps on the five buttons of an item detail action bar into calls on an optional
 * OnActionListener, with one onClick that dispatches by view id. The favor tap passes the favor
 * TextView along, and the two purchase taps pass the quantity last given to setCount. setFavor
 * swaps the favor icon and records the state in a view tag. updateStatusBasedOnItemDetail only
 * ever hides or disables buttons and never enables them again, so it reflects one item and assumes
 * the buttons start enabled.
 */
package com.sydato.zhcc.activity.item.detail;

import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.util.TextViewUtils;

class ActionBarManager implements View.OnClickListener {

    /**
     * Callbacks run on the click thread; with no listener set, a tap does nothing.
     */
    interface OnActionListener {

        void onCustomerServiceAction();

        void onCartAction();

        void onFavorAction(TextView favorAction);

        void onAddIntoCartAction(int count);

        void onBuyInAdvanceAction(int count);
    }

    private TextView favorAction;
    private View addIntoCartAction;
    private TextView buyInAdvanceAction;
    private OnActionListener onActionListener;
    /**
     * Quantity passed to the purchase callbacks; it starts at 1 and setCount stores any value
     * unchecked, including zero or negatives.
     */
    private int count = 1;

    ActionBarManager(View actionBar) {
        favorAction = (TextView) actionBar.findViewById(R.id.favor);
        addIntoCartAction = actionBar.findViewById(R.id.add_into_cart);
        buyInAdvanceAction = (TextView) actionBar.findViewById(R.id.buy_in_advance);
        // The same instance handles all five buttons, so onClick has to tell them apart by view
        // id.
        actionBar.findViewById(R.id.customer_service).setOnClickListener(this);
        actionBar.findViewById(R.id.cart).setOnClickListener(this);
        actionBar.findViewById(R.id.favor).setOnClickListener(this);
        actionBar.findViewById(R.id.add_into_cart).setOnClickListener(this);
        actionBar.findViewById(R.id.buy_in_advance).setOnClickListener(this);
    }

    void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    private void notifyCustomerServiceAction() {
        if (onActionListener != null) {
            onActionListener.onCustomerServiceAction();
        }
    }

    private void notifyCartAction() {
        if (onActionListener != null) {
            onActionListener.onCartAction();
        }
    }

    private void notifyFavorAction() {
        if (onActionListener != null) {
            onActionListener.onFavorAction(favorAction);
        }
    }

    private void notifyAddIntoCartAction(int count) {
        if (onActionListener != null) {
            onActionListener.onAddIntoCartAction(count);
        }
    }

    private void notifyBuyInAdvanceAction(int count) {
        if (onActionListener != null) {
            onActionListener.onBuyInAdvanceAction(count);
        }
    }

    public void setFavor(boolean favor) {
        TextViewUtils.setDrawableTop(favorAction, favor ? R.drawable.favor_highlighted : R.drawable.favor);
        // The tag under favor_tag is non-null only while favored, so a listener can read the
        // current state from the TextView it receives in onFavorAction.
        favorAction.setTag(R.id.favor_tag, favor ? new Object() : null);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void updateStatusBasedOnItemDetail(ItemDetail itemDetail) {
        // Both flags are checked for null first, since comparing a null wrapper with 1 would unbox
        // it and throw; only when both equal 1 is add-to-cart hidden.
        if (itemDetail.getIsNewRetailProduct() != null && itemDetail.getIsNewRetail() != null && itemDetail.getIsNewRetailProduct() == 1 && itemDetail.getIsNewRetail() == 1) {
            addIntoCartAction.setVisibility(View.GONE);
        }
        // Only product type 1 leaves add-to-cart enabled; type 3 also relabels the buy button as
        // redeem, and every other type just disables add-to-cart.
        switch (itemDetail.getProductType()) {
            case 1:
                break;
            case 3:
                buyInAdvanceAction.setText(R.string.redeem_in_advance);
                addIntoCartAction.setEnabled(false);
                break;
            case 4:
            case 5:
            case 99:
            case 100:
                addIntoCartAction.setEnabled(false);
                break;
            default:
                addIntoCartAction.setEnabled(false);
                break;
        }
        // A rush activity disables add-to-cart whatever the product type.
        if (itemDetail.hasRushActivity()) {
            addIntoCartAction.setEnabled(false);
        }
        // Off-shelf or out-of-stock items lose both purchase buttons, the only case that disables
        // buy-in-advance.
        if (!itemDetail.isOnShelf() || itemDetail.isOutOfStock()) {
            addIntoCartAction.setEnabled(false);
            buyInAdvanceAction.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than these five fall through and are ignored.
        switch (v.getId()) {
            case R.id.customer_service:
                notifyCustomerServiceAction();
                break;
            case R.id.cart:
                notifyCartAction();
                break;
            case R.id.favor:
                notifyFavorAction();
                break;
            case R.id.add_into_cart:
                notifyAddIntoCartAction(count);
                break;
            case R.id.buy_in_advance:
                notifyBuyInAdvanceAction(count);
                break;
        }
    }
}
