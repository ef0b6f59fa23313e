/*
 * Holds a phone number, a business type and an image verification code with its signature. The two
 * static factories differ only in the business type they set, 1 for register and 2 for change
 * password. Gson's SerializedName writes the code fields under the lowercase keys verifycode and
 * verifycodesign.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.google.gson.annotations.SerializedName;

/**
 * 提交手机号和验证码校验。校验通过，进行密码修改等操作。
 */

public class CheckUserReq {
    /**
     * 手机号
     */
    private String mobile;

    /**
     * 业务类型1、注册；
     * 2、修改密码；
     */
    private int businessType;

    /**
     * 验证码（都是图型）
     */
    @SerializedName("verifycode")
    private String verifyCode;

    /**
     * 验证码签名
     */
    @SerializedName("verifycodesign")
    private String verifyCodeSign;

    /**
     * Sets businessType to the literal 1; building the object with the implicit public constructor
     * instead leaves businessType at 0 and all three strings null.
     */
    public static CheckUserReq register(String mobile, String verifyCode, String verifyCodeSign) {
        CheckUserReq req = new CheckUserReq();
        req.mobile = mobile;
        req.businessType = 1;
        req.verifyCode = verifyCode;
        req.verifyCodeSign = verifyCodeSign;
        return req;
    }

    /**
     * Identical to register, apart from setting businessType to 2.
     */
    public static CheckUserReq changePassword(String mobile, String verifyCode, String verifyCodeSign) {
        CheckUserReq req = new CheckUserReq();
        req.mobile = mobile;
        req.businessType = 2;
        req.verifyCode = verifyCode;
        req.verifyCodeSign = verifyCodeSign;
        return req;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCodeSign() {
        return verifyCodeSign;
    }

    public void setVerifyCodeSign(String verifyCodeSign) {
        this.verifyCodeSign = verifyCodeSign;
    }
}
