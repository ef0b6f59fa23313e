/*
 * Drives the cart's bottom bar: a check-all box, a total-price label and value, and one primary
 * button. Box changes and button taps go to optional listeners that the cart sets later. The same
 * button serves as "make order" or "delete" depending on edit mode. The cart can also set the
 * box's state without the change coming back to it as a user action.
 */
package com.sydato.zhcc.activity.cart;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;

class ActionBarManager {
    interface OnCheckAllListener {
        void onCheckAll(boolean checkAll);
    }
    interface OnPrimaryActionListener {
        void onPrimaryAction();
    }

    private CheckBox checkAll;
    private View totalPriceLabel;
    private TextView totalPrice;
    private TextView primaryAction;

    /**
     * Null until the owner sets it; notifyCheckAll then drops events, including any fired during
     * construction.
     */
    private OnCheckAllListener onCheckAllListener;
    void setOnCheckAllListener(OnCheckAllListener onCheckAllListener) {
        this.onCheckAllListener = onCheckAllListener;
    }
    private void notifyCheckAll(boolean checkAll) {
        if (onCheckAllListener != null) {
            onCheckAllListener.onCheckAll(checkAll);
        }
    }

    /**
     * Also optional; a tap before a listener is set does nothing.
     */
    private OnPrimaryActionListener onPrimaryActionListener;
    void setOnPrimaryActionListener(OnPrimaryActionListener onPrimaryActionListener) {
        this.onPrimaryActionListener = onPrimaryActionListener;
    }
    private void notifyPrimaryAction() {
        if (onPrimaryActionListener != null) {
            onPrimaryActionListener.onPrimaryAction();
        }
    }

    ActionBarManager(View actionBar) {
        checkAll = (CheckBox) actionBar.findViewById(R.id.checkbox);
        totalPriceLabel = actionBar.findViewById(R.id.total_price_label);
        totalPrice = (TextView) actionBar.findViewById(R.id.total_price);
        primaryAction = (TextView) actionBar.findViewById(R.id.primary_action);

        checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> notifyCheckAll(isChecked));
        // Shows a zero total at once, so the price field is never blank before the first cart
        // calculation.
        updateTotalPrice(0.0);
        primaryAction.setOnClickListener(v -> notifyPrimaryAction());
    }

    void setEditMode(boolean editMode) {
        // INVISIBLE rather than GONE keeps the bar's layout steady while the price is hidden
        // during editing.
        totalPriceLabel.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        totalPrice.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        primaryAction.setText(editMode ? R.string.delete : R.string.make_order);
    }

    // Sets the check state without notifying the listener
    void checkAll(boolean checked) {
        // Without detaching first, setChecked would fire notifyCheckAll and the cart would treat a
        // state sync as the user checking or unchecking every item.
        checkAll.setOnCheckedChangeListener(null);
        checkAll.setChecked(checked);
        checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> notifyCheckAll(isChecked));
    }

    void updateTotalPrice(double price) {
        Context context = totalPrice.getContext();
        // Styling is skipped when the view has no context.
        if (context != null) {
            ViewUtils.stylePrice(totalPrice, price);
        }
    }

    void setPrimaryActionEnabled(boolean isEnabled) {
        primaryAction.setEnabled(isEnabled);
    }
}
