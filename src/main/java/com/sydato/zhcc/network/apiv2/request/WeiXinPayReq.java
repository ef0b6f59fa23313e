/*
 * Carries an order code and an int transaction source for a WeChat payment request. Both are set
 * by the constructor and held in package-private fields that setters can replace.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 微信支付
 */
public class WeiXinPayReq {
    String orderCode;
    int transactionSource ;

    public WeiXinPayReq(String orderCode, int transactionSource) {
        this.orderCode = orderCode;
        this.transactionSource = transactionSource;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getTransactionSource() {
        return transactionSource;
    }

    public void setTransactionSource(int transactionSource) {
        this.transactionSource = transactionSource;
    }
}
