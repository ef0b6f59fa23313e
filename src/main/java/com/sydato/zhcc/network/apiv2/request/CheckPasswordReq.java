/*
 * Carries one password, already encrypted by the caller, and it is set only through the
 * constructor.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 校验当前登录用户的密码
 */
public class CheckPasswordReq {
    /**
     * 密码，调用方已用 offset 加密
     */
    private String password;

    public CheckPasswordReq(String password) {
        this.password = password;
    }
}
