/*
 * Holds the paging, sort and activity-type values for a themed-activity list request.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

import java.io.Serializable;

/**
 * 主题活动列表请求实体类
 */
public class ThematicActivityWithTagsReq implements Serializable {

    private int pageIndex;

    private int pageSize;

    /**
     * This field is boxed, so it can stay null when unset, while the int fields default to 0.
     */
    private Integer sortType;

    private int activityType;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    /**
     * Overwrites pageIndex, then pageSize, from the Paging, taking the index from
     * getNextPageIndexStartWith1; a null argument throws NullPointerException before either field
     * changes.
     */
    public void setPaging(Paging mPaging) {
        setPageIndex(mPaging.getNextPageIndexStartWith1());
        setPageSize(mPaging.getPageSize());
    }
}
