/*
 * Unlike the paged requests it has no page index, only a size and a status, both 0 until set.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 首页头部的限时购商品（只取一页）
 */
public class RushProductListReq {
    private int pageSize;

    /**
     * 抢购状态
     */
    private int status;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
