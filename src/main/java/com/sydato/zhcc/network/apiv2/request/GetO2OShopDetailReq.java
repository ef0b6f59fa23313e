/*
 * Holds one sysNo for a shop detail lookup; it starts at 0 until set.
 */
package com.sydato.zhcc.network.apiv2.request;

public class GetO2OShopDetailReq {
    private long sysNo;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }
}
