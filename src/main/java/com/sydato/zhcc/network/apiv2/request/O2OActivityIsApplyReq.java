/*
 * Holds a single long sysno, which starts at 0 until setSysno is called.
 */
package com.sydato.zhcc.network.apiv2.request;

public class O2OActivityIsApplyReq {
    private long sysno;

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }
}
