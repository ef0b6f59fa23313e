/*
 * Holds only the mobile number whose offset is requested, set at construction.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 获取加密密码用的 offset
 */
public class GetOffsetReq {
    /**
     * 手机号
     */
    private String mobile;

    public GetOffsetReq(String mobile) {
        this.mobile = mobile;
    }
}
