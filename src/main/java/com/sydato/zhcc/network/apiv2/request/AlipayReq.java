/*
 * Holds an order code, a display URL and an integer transaction source for an Alipay payment; the
 * constructor sets all three together, and plain accessors read or replace each one afterwards.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 支付宝
 */
public class AlipayReq {

    /**
     * 订单号
     */
    private String orderCode;

    /**
     * 显示URL
     */
    private String showUrl;

    /**
     * 交易来源
     **/
    private int transactionSource;

    /**
     * Takes the three values in field order; nothing is checked, so null strings and any int value
     * pass straight through.
     */
    public AlipayReq(String orderCode, String showUrl, int transactionSource) {
        this.orderCode = orderCode;
        this.showUrl = showUrl;
        this.transactionSource = transactionSource;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public int getTransactionSource() {
        return transactionSource;
    }

    public void setTransactionSource(int transactionSource) {
        this.transactionSource = transactionSource;
    }
}
