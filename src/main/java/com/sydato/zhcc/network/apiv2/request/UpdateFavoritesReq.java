/*
 * Describes a favorites change for one product, with the constructor turning its boolean into the
 * int type.
 */
package com.sydato.zhcc.network.apiv2.request;

public class UpdateFavoritesReq {
    private String productSysNo;
    private int type;//0移除，1收藏

    public UpdateFavoritesReq(String productSysNo, boolean add) {
        this.productSysNo = productSysNo;
        // true gives 1 and false gives 0; setType bypasses this mapping and accepts any int.
        this.type = add? 1: 0;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
