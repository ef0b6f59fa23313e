/*
 * Declares the payment calls, each @Post and @UserToken: an Alipay request, a WeChat request, and
 * an update of a transaction number. Each returns a Controller and reports through a typed
 * listener and an error listener.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.AlipayData;
import com.sydato.zhcc.model.WeChatOrderPay;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.AlipayReq;
import com.sydato.zhcc.network.apiv2.request.BankPayReq;
import com.sydato.zhcc.network.apiv2.request.WeiXinPayReq;

@Host("https://api.shop.example")
public interface PayApi {
    /**
     * Delivers AlipayData built from the AlipayReq.
     */
    @Method("/pay/aliAppPay")
    @Post
    @UserToken
    Controller aliPay(
            AlipayReq alipayReq,
            Response.Listener<AlipayData> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Delivers a WeChatOrderPay for the WeiXinPayReq.
     */
    @Method("/pay/weiXinPay")
    @Post
    @UserToken
    Controller weiXinPay(
            WeiXinPayReq weiXinPayReq,
            Response.Listener<WeChatOrderPay> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Sits under /crowdfunding rather than /pay, and reports success as a Boolean, unlike the
     * String results used by most update calls in this package.
     */
    @Method("/crowdfunding/updateTransActionNo")
    @Post
    @UserToken
    Controller updateTransActionNo(
            BankPayReq bankPayReq,
            Response.Listener<Boolean> listener,
            Response.ErrorListener errorListener
    );
}
