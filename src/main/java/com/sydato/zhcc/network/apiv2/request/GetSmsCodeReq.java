/*
 * Pairs a mobile number with a businessType code for an SMS code request. Each static factory
 * makes a new instance and sets the mobile plus one SmsCodeType constant, so callers pick the
 * purpose by the factory name. The implicit public constructor leaves mobile null and businessType
 * 0.
 */
package com.sydato.zhcc.network.apiv2.request;

public class GetSmsCodeReq {
    private String mobile;
    /**
     * The SmsCodeType.Type annotation sits only on the field. setBusinessType takes a plain int
     * without it, so any value can be stored there.
     */
    @SmsCodeType.Type
    private int businessType;

    public static GetSmsCodeReq register(String mobile) {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.mobile = mobile;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_REGISTER;
        return req;
    }

    public static GetSmsCodeReq changePassword(String mobile) {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.mobile = mobile;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_CHANGE_PASSWORD;
        return req;
    }

    public static GetSmsCodeReq changeMobile(String mobile) {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.mobile = mobile;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_CHANGE_MOBILE;
        return req;
    }

    public static GetSmsCodeReq bindMobile(String mobile) {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.mobile = mobile;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_BIND_MOBILE;
        return req;
    }

    public static GetSmsCodeReq fastLogin(String mobile) {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.mobile = mobile;
        req.businessType = SmsCodeType.VERIFY_CODE_TYPE_FAST_LOGIN;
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
}
