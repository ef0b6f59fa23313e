/*
 * Holds the same centre, distance and paging fields as NearbyO2OShopsReq, but takes a shopName in
 * place of comSysNo. The numbers start at zero and shopName at null until setters run. setPaging
 * fills both paging fields from one Paging object.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

public class NearbyO2OShopsWithShopNameReq {
    private float centralLat;
    private float centralLon;
    private int distance;
    private int pageIndex;
    private int pageSize;
    /**
     * shopName may be left null, since nothing here checks it.
     */
    private String shopName;

    public NearbyO2OShopsWithShopNameReq() {
    }

    public float getCentralLat() {
        return centralLat;
    }

    public void setCentralLat(float centralLat) {
        this.centralLat = centralLat;
    }

    public float getCentralLon() {
        return centralLon;
    }

    public void setCentralLon(float centralLon) {
        this.centralLon = centralLon;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * pageIndex comes from paging.getNextPageIndexStartWith1() and pageSize from
     * paging.getPageSize(); a null paging throws.
     */
    public void setPaging(Paging paging) {
        setPageIndex(paging.getNextPageIndexStartWith1());
        setPageSize(paging.getPageSize());
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
