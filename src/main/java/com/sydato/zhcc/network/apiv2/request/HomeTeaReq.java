/*
 * Recommended products page request; activity type and paging are set separately, and activityType
 * stays 0 if setActivityType is never called.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 首页推荐茶品（主题活动商品）
 */
public class HomeTeaReq {
    private int pageIndex;

    private int pageSize;

    /**
     * 活动类型
     */
    private int activityType;

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /**
     * pageIndex 从 1 开始
     */
    public void setPaging(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
