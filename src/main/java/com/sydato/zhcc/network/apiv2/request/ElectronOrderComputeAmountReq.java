/*
 * Holds productSysNo, quantity and useBalance for computing an electronic order amount, all set
 * through one constructor. No value is checked, so zero or negative quantities pass through
 * unchanged.
 */
package com.sydato.zhcc.network.apiv2.request;

public class ElectronOrderComputeAmountReq {
    private String productSysNo;
    private int quantity;
    /**
     * useBalance is a plain int rather than a boolean, so any integer the caller gives is kept.
     */
    private int useBalance;

    public ElectronOrderComputeAmountReq(String productSysNo, int quantity, int useBalance) {
        this.productSysNo = productSysNo;
        this.quantity = quantity;
        this.useBalance = useBalance;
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

    public int getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(int useBalance) {
        this.useBalance = useBalance;
    }
}
