/*
 * Carries only a point type, preset to 2 on every new instance and changeable through the setter.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 签到
 */
public class SignInReq{
    /**
     * 积分类型
     */
    int pointType = 2;

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }
}
