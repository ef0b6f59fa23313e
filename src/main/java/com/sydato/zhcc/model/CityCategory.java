/*
 * Holds one entry of the third address level, which also serves as an address sub-category, with
 * an id, a name, a province, a status of open type and a leaf flag.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

/**
 * 三级地址的第三级地址（其实也是子地址分类）
 */
public class CityCategory {
    private int cityareasysno;// 地址sysNo
    /**
     * Gson fills cityName from the JSON key stationname.
     */
    @SerializedName("stationname")// 地址名字
    private String cityName;
    private String province;// 省
    /**
     * Typed as Object, so Gson accepts any JSON value here and gives a Double, String, List or
     * Map.
     */
    private Object status;
    private int sysnop;
    /**
     * Read by isLeaf and written by setLeaf; nothing in this class derives it.
     */
    private boolean isLeaf;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        isLeaf = leaf;
    }

    public int getCityareasysno() {
        return cityareasysno;
    }

    public void setCityareasysno(int cityareasysno) {
        this.cityareasysno = cityareasysno;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSysnop() {
        return sysnop;
    }

    public void setSysnop(int sysnop) {
        this.sysnop = sysnop;
    }
}
