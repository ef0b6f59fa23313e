/*
 * Immutable pair of mobile number and already encrypted new password, fixed at construction;
 * nothing here checks either value for null or format.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 修改密码（忘记密码流程）
 */
public class ChangePasswordReq {
    /**
     * 手机号
     */
    private String mobile;

    /**
     * 新密码，调用方已用 offset 加密
     */
    private String password;

    public ChangePasswordReq(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
