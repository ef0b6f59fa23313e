/*
 * Groups the coupons listed for one shop under shopSysNo; the setter stores the list reference as
 * given, and the list is null until set.
 */
package com.sydato.zhcc.model;

import java.util.List;

public class StoreCouponList {

    private String shopSysNo;
    private List<Coupon> couponReceiveList;

    public String getShopSysNo() {
        return shopSysNo;
    }

    public void setShopSysNo(String shopSysNo) {
        this.shopSysNo = shopSysNo;
    }

    public List<Coupon> getCouponReceiveList() {
        return couponReceiveList;
    }

    public void setCouponReceiveList(List<Coupon> couponReceiveList) {
        this.couponReceiveList = couponReceiveList;
    }
}
