/*
 * Partial shop update filled field by field through setters.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 修改小店信息；只设置了的字段才会发送（null 字段 Gson 不输出）
 */
public class UpdateShopReq {
    /**
     * 小店编号
     */
    private String id;

    /**
     * 店名
     */
    private String name;

    /**
     * 地区代码
     */
    private String areaCode;

    /**
     * 地区全称
     */
    private String fullAddress;

    /**
     * 详细地址
     */
    private String streetAddress;

    /**
     * The id selects the shop to change; nothing here requires it, so a request built without
     * setId carries a null id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Setting only the name leaves the three address fields unset, so the address is not part of
     * that update.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }
}
