/*
 * Page request for one small shop's not-agented products, built in one step from the shop number
 * and a Paging that must not be null.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 小店尚未代理的商品列表
 */
public class ShopNotAgentProductListReq {
    /**
     * 小店编号
     */
    private String smallShopSysNo;

    private int pageIndex;

    private int pageSize;

    /**
     * pageIndex 从 1 开始，取自 Paging 的下一页
     */
    public ShopNotAgentProductListReq(String shopId, Paging paging) {
        this.smallShopSysNo = shopId;
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
