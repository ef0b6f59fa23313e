/*
 * Holds a phone number and SMS code for changing the bound phone number.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 修改绑定手机号
 */
public class ChangeMobileReq {
    private String mobile;

    /**
     * 业务类型1、注册；2、修改密码；3、绑定手机号
     */
    @SmsCodeType.Type
    private int businessType;


    private String smsCode;

    /**
     * Always sets businessType to 3; only setBusinessType can change it afterwards, and the phone
     * number and code are stored unchecked.
     */
    public ChangeMobileReq(String mobile, String smsCode) {
        this.mobile = mobile;
        this.businessType = 3;
        this.smsCode = smsCode;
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

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
