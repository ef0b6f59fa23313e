/*
 * Carries the one coupon identifier given to the constructor, which the setter can later replace;
 * null is stored as is.
 */
package com.sydato.zhcc.network.apiv2.request;

public class ReceiveCouponReq {
    private String couponSysNo;

    public ReceiveCouponReq(String couponSysNo) {
        this.couponSysNo = couponSysNo;
    }

    public String getCouponSysNo() {
        return couponSysNo;
    }

    public void setCouponSysNo(String couponSysNo) {
        this.couponSysNo = couponSysNo;
    }
}
