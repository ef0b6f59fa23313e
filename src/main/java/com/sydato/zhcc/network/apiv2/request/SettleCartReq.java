/*
 * Carries only an order source, preset to 30 for every new instance and changeable through the
 * setter.
 */
package com.sydato.zhcc.network.apiv2.request;

public class SettleCartReq {
    private int orderSource = 30;

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }
}
