/*
 * Comment page request for one tea master, identified by a String number; sysno stays null and
 * paging stays 0 until their setters run.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

/**
 * 茶艺师评价列表
 */
public class TeaMasterCommentReq {
    /**
     * 茶艺师编号
     */
    private String sysno;

    private int pageIndex;

    private int pageSize;

    public void setSysno(String sysno) {
        this.sysno = sysno;
    }

    /**
     * pageIndex 从 1 开始
     */
    public void setPaging(Paging paging) {
        this.pageIndex = paging.getNextPageIndexStartWith1();
        this.pageSize = paging.getPageSize();
    }
}
