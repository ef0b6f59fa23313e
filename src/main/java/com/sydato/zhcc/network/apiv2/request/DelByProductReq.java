/*
 * Holds a list of productSysNo strings. The constructor and the setter keep the caller's list
 * object itself, so the caller's later edits show through.
 */
package com.sydato.zhcc.network.apiv2.request;

import java.util.List;

public class DelByProductReq {

    private List<String> productSysNoList;

    public DelByProductReq(List<String> productSysNoList) {
        this.productSysNoList = productSysNoList;
    }

    public List<String> getProductSysNoList() {
        return productSysNoList;
    }

    public void setProductSysNoList(List<String> productSysNoList) {
        this.productSysNoList = productSysNoList;
    }
}
