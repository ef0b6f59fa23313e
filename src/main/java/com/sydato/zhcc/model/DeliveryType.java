package com.sydato.zhcc.model;

/**
 * 订单配送方式。
 */
public interface DeliveryType {

    /**
     * 快递。
     */
    int DELIVERY_TYPE_EXPRESS = 10;

    /**
     * 自提。
     */
    int DELIVERY_TYPE_SELF_PICK = 20;

}
