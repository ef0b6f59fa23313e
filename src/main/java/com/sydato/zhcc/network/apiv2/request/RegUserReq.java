/*
 * Registration body with mobile, password and referrer, all fixed by the constructor; nothing here
 * checks them for null or emptiness.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 注册用户
 */
public class RegUserReq {
    /**
     * 手机号
     */
    private String mobile;

    /**
     * 密码
     */
    private String password;

    /**
     * 推荐人，可为空字符串
     */
    private String recommendUser;

    public RegUserReq(String mobile, String password, String recommendUser) {
        this.mobile = mobile;
        this.password = password;
        this.recommendUser = recommendUser;
    }
}
