/*
 * Holds the order code and the amount to pay after an order is submitted, with no logic beyond
 * accessors.
 */
package com.sydato.zhcc.model;

public class ElectronOrderSubmitResult {
    private String orderCode;
    private double payAmount;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
