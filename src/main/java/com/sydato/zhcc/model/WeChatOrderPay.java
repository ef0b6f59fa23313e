package com.sydato.zhcc.model;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.Serializable;

/**
 * WeChat Pay parameters from /pay/weiXinPay. Serializable because it is passed in an intent to
 * the pay screen.
 */
public class WeChatOrderPay implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * WeChat's "package" parameter, normally "Sign=WXPay".
     */
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    /**
     * Builds the request to hand to IWXAPI.sendReq.
     */
    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        return req;
    }
}
