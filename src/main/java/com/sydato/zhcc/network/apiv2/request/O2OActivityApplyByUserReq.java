/*
 * Page request for the user's applied activities; getPageIndex returns the index copied by
 * setPaging, or 0 before it is called.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 用户报名的线下活动列表
 */
public class O2OActivityApplyByUserReq {
    private int pageIndex;

    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * pageIndex 从 1 开始
     */
    public void setPaging(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
