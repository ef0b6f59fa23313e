/*
 * Pairs a productSysNo with a quantity for one cart line change. The constructor sets both without
 * checking them, so a 0 or negative quantity passes through.
 */
package com.sydato.zhcc.network.apiv2.request;

public class ModifyCartItemReq {

    private String productSysNo;
    private int quantity;

    public ModifyCartItemReq(String productSysNo, int quantity) {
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
