/*
 * The view contract for the withdrawal screen: the presenter hands it a loaded bank card and tells
 * it when to close.
 */
package com.sydato.zhcc.activity.shop.earnings.withdraw;

import android.support.annotation.NonNull;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.BankCard;

public interface IWithdrawView extends IBaseView {

    void update(@NonNull BankCard bankCard);

    void exit(boolean is);
}
