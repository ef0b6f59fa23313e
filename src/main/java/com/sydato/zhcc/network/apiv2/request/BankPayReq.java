/*
 * Carries the details of a bank transfer payment: account holder name, opening bank, transaction
 * serial number and the order it pays for. Gson's SerializedName makes the first two fields use
 * the lowercase keys bankusername and openbank, while the other two keep their field names as
 * keys.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.google.gson.annotations.SerializedName;

/**
 * 银行支付
 */
public class BankPayReq {
    /**
     * 银行用名户
     */
    @SerializedName("bankusername")
    private String bankUserName;

    /**
     * 开户行
     **/
    @SerializedName("openbank")
    private String openBank;
    /**
     * 流水号
     */
    private String transActionNo;
    /**
     * 订单代号
     */
    private String crowdOrderSysNo;

    /**
     * Arguments follow field order; since all four are strings, swapping two of them at a call
     * site still compiles, so the order has to be checked by hand.
     */
    public BankPayReq(String bankUserName, String openBank, String transActionNo,
                      String crowdOrderSysNo) {
        this.bankUserName = bankUserName;
        this.openBank = openBank;
        this.transActionNo = transActionNo;
        this.crowdOrderSysNo = crowdOrderSysNo;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getTransActionNo() {
        return transActionNo;
    }

    public void setTransActionNo(String transActionNo) {
        this.transActionNo = transActionNo;
    }

    public String getCrowdOrderSysNo() {
        return crowdOrderSysNo;
    }

    public void setCrowdOrderSysNo(String crowdOrderSysNo) {
        this.crowdOrderSysNo = crowdOrderSysNo;
    }
}
