/*
 * Request holding the four values sent to bind a mobile number to a WeChat account; all are set
 * once by the constructor, and no getters or setters exist.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 绑定手机号与微信账号
 */
public class BindMobileReq {
    /**
     * 手机号
     */
    private String mobile;

    /**
     * 短信验证码（绑定手机号类型）
     */
    private String smsCode;

    /**
     * 微信 unionId
     */
    private String unionId;

    /**
     * 性别，取自微信用户信息；可能为 null
     */
    private Integer gender;

    public BindMobileReq(String mobile, String smsCode, String unionId, Integer gender) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.unionId = unionId;
        this.gender = gender;
    }
}
