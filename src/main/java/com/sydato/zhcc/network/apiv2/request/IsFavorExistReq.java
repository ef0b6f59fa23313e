/*
 * Wraps a single productSysNo that the constructor sets without checking it for null or empty.
 */
package com.sydato.zhcc.network.apiv2.request;

public class IsFavorExistReq {
    private String productSysNo;

    public IsFavorExistReq(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }
}
