/*
 * Pairs a withdrawal amount, kept as a float, with the number of the bank card it is for; the
 * constructor sets both, and the accessors read or replace them without validation.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 提现申请
 */
public class ApplyForWithdrawReq {
    /**
     * 申请提现金额
     */
    private float applyAmount;
    /**
     * 银行卡Id
     */
    private String bankCardSysNo;

    /**
     * Stores the amount as given; zero or negative values are not rejected here.
     */
    public ApplyForWithdrawReq(float applyAmount, String bankCardSysNo) {
        this.applyAmount = applyAmount;
        this.bankCardSysNo = bankCardSysNo;
    }

    public float getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(float applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getBankCardSysNo() {
        return bankCardSysNo;
    }

    public void setBankCardSysNo(String bankCardSysNo) {
        this.bankCardSysNo = bankCardSysNo;
    }
}
