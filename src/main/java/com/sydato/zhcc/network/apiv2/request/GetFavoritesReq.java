/*
 * Paging values for the favourites list, copied as ints from a Paging at construction, so later
 * changes to that Paging do not reach this request.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 我的收藏列表
 */
public class GetFavoritesReq {
    private int pageIndex;

    private int pageSize;

    /**
     * pageIndex 从 1 开始，取自 Paging 的下一页
     */
    public GetFavoritesReq(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
