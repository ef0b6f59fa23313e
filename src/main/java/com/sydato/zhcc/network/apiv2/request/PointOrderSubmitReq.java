/*
 * Holds the fields of a point-order submission: address and product identifiers, quantity,
 * delivery type and verification code. They are set once through the constructor and can be
 * changed through setters, with orderSource preset to 30.
 */
package com.sydato.zhcc.network.apiv2.request;

public class PointOrderSubmitReq {
    private int orderSource = 30;//订单来源

    private String userRecvAddressSysNo;
    private String productSysNo;
    private int quantity;
    private int deliveryType;
    private String verifyCode;

    /**
     * Fills every field except orderSource, which keeps its preset 30 until setOrderSource changes
     * it. No argument is checked, so null strings and zero or negative quantities are stored as
     * given.
     */
    public PointOrderSubmitReq(String userRecvAddressSysNo, String productSysNo, int quantity, int deliveryType, String verifyCode) {
        this.userRecvAddressSysNo = userRecvAddressSysNo;
        this.productSysNo = productSysNo;
        this.quantity = quantity;
        this.deliveryType = deliveryType;
        this.verifyCode = verifyCode;
    }

    public int getOrderSource() {
        return orderSource;
    }

    /**
     * Replaces the preset 30 for this instance only; every new instance still starts at 30.
     */
    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getUserRecvAddressSysNo() {
        return userRecvAddressSysNo;
    }

    public void setUserRecvAddressSysNo(String userRecvAddressSysNo) {
        this.userRecvAddressSysNo = userRecvAddressSysNo;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
