/*
 * Callbacks the bank card presenter uses: show a loaded card, and close the screen while reporting
 * whether a save succeeded.
 */
package com.sydato.zhcc.activity.shop.earnings.bankcard;

import android.support.annotation.NonNull;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.BankCard;

public interface IBankCardEditView extends IBaseView {
    void update(@NonNull BankCard bankCard);

    void exit(boolean isSuccess);
}
