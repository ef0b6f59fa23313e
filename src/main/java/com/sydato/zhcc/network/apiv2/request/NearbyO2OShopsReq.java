/*
 * Holds a centre point, a distance, paging and a comSysNo for a nearby-shop query. Every field
 * starts at zero from the empty constructor and is filled by setters, and setPaging sets pageIndex
 * and pageSize together.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.sydato.zhcc.model.Paging;

public class NearbyO2OShopsReq {
    /**
     * Latitude and longitude are floats, which keep about seven significant digits.
     */
    private float centralLat;
    private float centralLon;
    private int distance;
    private int pageIndex;
    private int pageSize;
    private int comSysNo;

    public NearbyO2OShopsReq() {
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
     * Copies paging.getNextPageIndexStartWith1() into pageIndex and paging.getPageSize() into
     * pageSize; paging must not be null.
     */
    public void setPaging(Paging paging) {
        setPageIndex(paging.getNextPageIndexStartWith1());
        setPageSize(paging.getPageSize());
    }

    public int getComSysNo() {
        return comSysNo;
    }

    public void setComSysNo(int comSysNo) {
        this.comSysNo = comSysNo;
    }
}
