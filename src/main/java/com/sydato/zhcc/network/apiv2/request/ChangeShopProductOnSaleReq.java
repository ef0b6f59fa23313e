/*
 * Holds a shop number, a list of product numbers and a status that defaults to 10, for moving
 * those products to the on-sale state in one request.
 */
package com.sydato.zhcc.network.apiv2.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改商品状态（上架）
 */

public class ChangeShopProductOnSaleReq {

    private String smallShopSysNo;
    private List<String> smallShopProductSysNoList;

    /**
     * Set by the field initializer on every instance, since neither constructor touches it; being
     * an Integer, it can also be set to null through the setter.
     */
    private Integer status = 10;

    /**
     * Wraps the single product in a new list; the list constructor below stores the caller's list
     * object without copying it.
     */
    public ChangeShopProductOnSaleReq(String small_shop_sysno, String product) {
        this.smallShopSysNo = small_shop_sysno;
        smallShopProductSysNoList = new ArrayList<>();
        smallShopProductSysNoList.add(product);
    }

    public ChangeShopProductOnSaleReq(String small_shop_sysno, List<String> products) {
        this.smallShopSysNo = small_shop_sysno;
        this.smallShopProductSysNoList = products;
    }

    public String getSmallShopSysNo() {
        return smallShopSysNo;
    }

    public void setSmallShopSysNo(String smallShopSysNo) {
        this.smallShopSysNo = smallShopSysNo;
    }

    public List<String> getSmallShopProductSysNoList() {
        return smallShopProductSysNoList;
    }

    public void setSmallShopProductSysNoList(List<String> smallShopProductSysNoList) {
        this.smallShopProductSysNoList = smallShopProductSysNoList;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
