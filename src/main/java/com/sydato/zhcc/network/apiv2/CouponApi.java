/*
 * Coupon endpoints, both requiring a logged-in user.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.StoreCouponList;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.ReceiveCouponReq;

import java.util.List;

/**
 * 优惠券列表请求
 */
@Host("https://api.shop.example")
public interface CouponApi {

    /**
     * CartShopCoupon  购物车优惠券列表
     */
    @Method("/coupon/getCartShopCoupon")
    @Post
    @UserToken
    Controller getCartShopCoupon(Response.Listener<List<StoreCouponList>> listener, Response.ErrorListener
            errorListener);

    /**
     * Sends req as the JSON body, while getCartShopCoupon above has only its two listeners and so
     * posts "{}".
     */
    @Method("/coupon/receiveCoupon")
    @Post
    @UserToken
    Controller receiveCoupon(ReceiveCouponReq req, Response.Listener<String> listener, Response.ErrorListener
            errorListener);



}
