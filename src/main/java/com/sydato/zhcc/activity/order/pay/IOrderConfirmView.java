/*
 * Callbacks a payment presenter uses to show a payment's outcome and reach its host Activity.
 */
package com.sydato.zhcc.activity.order.pay;

import android.app.Activity;

import com.sydato.zhcc.activity.common.IBaseView;

public interface IOrderConfirmView extends IBaseView {
    void showSuccess();

    void showFail();

    void showFail(String msg, boolean isEnableRetry);

    Activity getActivity();
}
