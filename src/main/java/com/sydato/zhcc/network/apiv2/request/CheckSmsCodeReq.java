/*
 * Holds a phone number, SMS code and business type for checking an SMS code; the static factories
 * fill all three, taking the business type from SmsCodeType constants.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 检查验证码
 */
public class CheckSmsCodeReq {

    private String mobile;

    private String smsCode;

    /**
     * 业务类型1、注册；2、修改密码;3、绑定手机号
     */
    @SmsCodeType.Type
    private int businessType;

    /**
     * No constructor is declared, so the implicit public one also exists; it leaves businessType
     * at 0, which is none of the listed types.
     */
    public static CheckSmsCodeReq register(String mobile, String smsCode) {
        CheckSmsCodeReq req = new CheckSmsCodeReq();
        req.mobile = mobile;
        req.smsCode = smsCode;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_REGISTER;
        return req;
    }

    /**
     * Same as register, except that it sets the change-password business type.
     */
    public static CheckSmsCodeReq changePassword(String mobile, String smsCode) {
        CheckSmsCodeReq req = new CheckSmsCodeReq();
        req.mobile = mobile;
        req.smsCode = smsCode;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_CHANGE_PASSWORD;
        return req;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
