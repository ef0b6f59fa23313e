/*
 * Holds the current shop info for the shop home screen and pushes its fields to the view, either
 * from the info passed in or from a fresh getShopInfo request. It also builds the shop link from
 * the stored id.
 */
package com.sydato.zhcc.activity.shop.home;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.ShopWeb;
import com.sydato.zhcc.model.ShopInfo;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;

public class ShopHomePresenter extends BasePresenter {

    private final IShopHomeView view;

    private ShopInfo info;

    public ShopHomePresenter(IShopHomeView view) {
        super(view);
        this.view = view;
    }

    public void update() {
        // The success path hides this dialog inside updateViews and the error path hides it
        // directly, so both outcomes end it.
        view.showLoadingDialog();
        Api.get(ShopApi.class).getShopInfo(shopInfo -> updateViews(shopInfo), error -> view.hideLoadingDialog());
    }

    public void setData(ShopInfo shopInfo) {
        updateViews(shopInfo);
    }

    final void updateViews(ShopInfo shopInfo) {
        view.hideLoadingDialog();
        // Stored before showAddress, because getShopAddress reads info to build the link.
        info = shopInfo;
        view.showName(shopInfo.getName());
        view.showAmount(shopInfo.getAmount());
        view.showProductCount(shopInfo.getProductCount());
        view.showCanWithdrawAmount(shopInfo.getCanWithdrawAmount());
        view.showOrderCount(shopInfo.getOrderCount());
        view.showFriendCount(shopInfo.getFriendCount());
        view.showAddress(getShopAddress());
    }

    public String getShopId() {
        return info == null ? null : info.getId();
    }

    void showEarningsManagement() {
        H5.show(view, ShopWeb.class).shopRevenue();
    }

    public String getShopAddress() {
        // Empty until info is set; otherwise the shop id is appended as the sid query parameter.
        return info == null ? "" : "https://h5.store.example/shop/home?sid=" + getShopId();
    }
}
