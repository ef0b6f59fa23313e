/*
 * Comment page request for one shop, filled by setting the shop number and then the paging.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 线下茶馆评论分页
 */
public class GetO2OCommentPagedReq {
    /**
     * 茶馆编号
     */
    private long shopSysno;

    private int pageIndex;

    private int pageSize;

    public void setShopSysno(long shopSysno) {
        this.shopSysno = shopSysno;
    }

    /**
     * Call this after setPaging to keep a custom size, since setPaging overwrites pageSize:
     * setPageSize(5) followed by setPaging(p) sends p's size, not 5.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * pageIndex 从 1 开始；pageSize 可随后用 setPageSize 覆盖
     */
    public void setPaging(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
