/*
 * Holds only the order code returned after submitting a points order.
 */
package com.sydato.zhcc.model;

/**
 * Answer of /order/point/orderSubmit.
 */
public class PointOrderSubmitResult {

    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
