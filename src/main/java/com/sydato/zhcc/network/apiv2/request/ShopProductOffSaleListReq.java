/*
 * Off-sale list request: shop number and paging come from the constructor, while status is fixed
 * at 20 and nothing in the class changes it.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 小店已下架商品列表
 */
public class ShopProductOffSaleListReq {
    /**
     * 小店编号
     */
    private String smallShopSysNo;

    /**
     * 商品状态：20 已下架；与在售列表共用接口，只靠 status 区分
     */
    private Integer status = 20;

    private int pageIndex;

    private int pageSize;

    /**
     * pageIndex 从 1 开始，取自 Paging 的下一页
     */
    public ShopProductOffSaleListReq(String shopId, Paging paging) {
        this.smallShopSysNo = shopId;
        // Index and size are read from the Paging now, so the request keeps this page even if the
        // Paging moves on later.
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
