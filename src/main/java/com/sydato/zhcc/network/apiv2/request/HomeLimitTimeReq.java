/*
 * Limit-time list request; status starts at 0, which matches neither documented value, so
 * setStatus has to run before the request is used.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 首页限时购列表
 */
public class HomeLimitTimeReq {
    /**
     * 1 正购，2 预购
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
