/*
 * Serializable pair of a number and a product name, serving as the element type of
 * NearbyO2OShopsItem's hot-product list.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

public class NearbyO2OShopsHotProds implements Serializable {
    private long sysno;
    private String productname;

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }
}
