/*
 * Tea master list request with optional sort, name, area and paging; each of the three filters
 * stays null unless its setter runs.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 茶艺师列表
 */
public class TeaMasterListReq {
    /**
     * 排序：1 默认，2/3 服务次数升/降，4/5 价格升/降；未选择时为 null
     */
    private Integer orderby;

    /**
     * 搜索的名字
     */
    private String name;

    /**
     * 所在地区编号
     */
    private String location;

    private int pageIndex;

    private int pageSize;

    /**
     * Passing null clears the sort; values outside 1 to 5 are not rejected here.
     */
    public void setOrderby(Integer orderby) {
        this.orderby = orderby;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * pageIndex 从 1 开始
     */
    public void setPaging(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
