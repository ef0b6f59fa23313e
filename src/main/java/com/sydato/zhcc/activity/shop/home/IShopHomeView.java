/*
 * Declares the display callbacks a shop home screen provides, one per shop field, which the
 * presenter calls after it receives shop info.
 */
package com.sydato.zhcc.activity.shop.home;

import com.sydato.zhcc.activity.common.IBaseView;

public interface IShopHomeView extends IBaseView{
    void showAvatar(String avatar);

    void showName(String name);

    void showAddress(String address);

    void showAmount(double amount);

    void showProductCount(int productCount);

    void showOrderCount(int orderCount);

    void showCanWithdrawAmount(double canWithdrawAmount);

    void showFriendCount(int friendCount);
}
