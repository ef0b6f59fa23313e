/*
 * Holds sysNo, shopType and status for a hot-shop query. With no declared constructor, all three
 * start at 0 until set.
 */
package com.sydato.zhcc.network.apiv2.request;

public class GetHotO2OShopsReq {
    private long sysNo;
    /**
     * The short fields only hold values from -32768 to 32767.
     */
    private short shopType;
    private short status;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

    public short getShopType() {
        return shopType;
    }

    public void setShopType(short shopType) {
        this.shopType = shopType;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }
}
