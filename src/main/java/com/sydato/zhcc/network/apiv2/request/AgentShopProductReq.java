/*
 * Holds a shop number together with a list of product numbers; either constructor fills both
 * fields, and the getters and setters expose them afterwards without checks or copies.
 */
package com.sydato.zhcc.network.apiv2.request;

import java.util.ArrayList;
import java.util.List;

public class AgentShopProductReq {

    private String smallShopSysNo;

    private List<String> productSysNoList;

    public AgentShopProductReq(String small_shop_sysno, List<String> products) {
        this.smallShopSysNo = small_shop_sysno;
        this.productSysNoList = products;
    }

    /**
     * Wraps the one product in a new ArrayList, so the list starts with exactly one element; the
     * other constructor keeps the caller's list object itself, so later changes to that list show
     * up here.
     */
    public AgentShopProductReq(String small_shop_sysno, String product) {
        this.smallShopSysNo = small_shop_sysno;
        productSysNoList = new ArrayList<>();
        productSysNoList.add(product);
    }

    public String getSmallShopSysNo() {
        return smallShopSysNo;
    }

    public void setSmallShopSysNo(String smallShopSysNo) {
        this.smallShopSysNo = smallShopSysNo;
    }

    public List<String> getProductSysNoList() {
        return productSysNoList;
    }

    public void setProductSysNoList(List<String> productSysNoList) {
        this.productSysNoList = productSysNoList;
    }
}
