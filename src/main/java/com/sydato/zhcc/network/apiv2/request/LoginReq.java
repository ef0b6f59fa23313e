/*
 * Login body built three ways; each way fills only its own fields and leaves the others null.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 登录：账号密码、微信 unionId 或手机号加短信验证码三种方式，只有对应的字段有值。
 */
public class LoginReq {
    /**
     * 账号
     */
    private String user;

    /**
     * 密码
     */
    private String password;

    /**
     * 微信 unionId
     */
    private String unionId;

    /**
     * 手机号（短信快速登录）
     */
    private String mobile;

    /**
     * 短信验证码（短信快速登录）
     */
    private String smsCode;

    /**
     * Needed by newLoginReq: a public (String, String) constructor already serves account login,
     * so the SMS login cannot be a second constructor with the same signature.
     */
    private LoginReq() {
    }

    /**
     * 账号密码登录
     */
    public LoginReq(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * 微信登录
     */
    public LoginReq(String unionId) {
        this.unionId = unionId;
    }

    /**
     * 手机号加短信验证码登录
     */
    public static LoginReq newLoginReq(String mobile, String smsCode) {
        LoginReq req = new LoginReq();
        req.mobile = mobile;
        req.smsCode = smsCode;
        return req;
    }
}
