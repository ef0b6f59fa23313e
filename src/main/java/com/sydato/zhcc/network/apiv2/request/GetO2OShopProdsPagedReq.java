/*
 * Product page request for one shop with an optional sort column and direction, which stay null
 * unless set; the page index can be read back through getPageIndex.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 线下茶馆商品分页
 */
public class GetO2OShopProdsPagedReq {
    /**
     * 茶馆编号
     */
    private long shopSysno;

    /**
     * 排序字段：1 销量，2 价格；未选择时为 null
     */
    private Integer orderCol;

    /**
     * 排序方向：1 升序，2 降序；未选择时为 null
     */
    private Integer orderType;

    private int pageIndex;

    private int pageSize;

    public void setShopSysno(long shopSysno) {
        this.shopSysno = shopSysno;
    }

    public void setOrderCol(Integer orderCol) {
        this.orderCol = orderCol;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns the index copied by the last setPaging, or 0 if setPaging was never called.
     */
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
