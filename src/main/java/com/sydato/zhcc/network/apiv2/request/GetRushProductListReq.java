/*
 * Rush product page request: status picks the list and setPaging copies index and size; both stay
 * 0 until their setters run.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 抢购商品列表
 */
public class GetRushProductListReq {
    /**
     * 抢购状态，取自所在的标签页
     */
    private int status;

    private int pageIndex;

    private int pageSize;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * pageIndex 从 1 开始
     */
    public void setPaging(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
