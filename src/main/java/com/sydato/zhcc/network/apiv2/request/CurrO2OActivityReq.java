/*
 * Holds one long activity number in a package-private field, with a plain getter and setter.
 */
package com.sydato.zhcc.network.apiv2.request;

public class CurrO2OActivityReq{

    long sysno; // 活动编号

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }

}
