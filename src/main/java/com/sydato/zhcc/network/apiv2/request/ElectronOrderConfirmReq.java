/*
 * Pairs a productSysNo with a quantity for confirming an electronic order. Both come from the
 * constructor, and neither is validated here.
 */
package com.sydato.zhcc.network.apiv2.request;

public class ElectronOrderConfirmReq {
    private String productSysNo;
    /**
     * quantity is a primitive, so it is always present, even when the caller passes 0.
     */
    private int quantity;

    public ElectronOrderConfirmReq(String productSysNo, int quantity) {
        this.productSysNo = productSysNo;
        this.quantity = quantity;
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
}
