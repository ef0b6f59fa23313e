/*
 * Setter-filled request whose paging values are Strings, unlike the int paging of the other list
 * requests; an unset platformtype stays 0.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 茶博会展位商铺列表；分页参数以字符串发送
 */
public class ExhibitionshopListReq {
    /**
     * 平台类型，App 为 20
     */
    private int platformtype;

    private String pageIndex;

    private String pageSize;

    public void setPlatformtype(int platformtype) {
        this.platformtype = platformtype;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
