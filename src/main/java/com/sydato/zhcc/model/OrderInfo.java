package com.sydato.zhcc.model;

/**
 * Answer of /order/createOrder.
 */
public class OrderInfo {

    private String orderCode;
    /**
     * True when nothing is left to pay, e.g. coupons or coins covered the whole amount.
     */
    private boolean paid;

    public String getOrderCode() {
        return orderCode;
    }

    public boolean isPaid() {
        return paid;
    }
}
