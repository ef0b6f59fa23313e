package com.sydato.zhcc.model;

import java.util.List;

/**
 * A store's header on its item list, from /product/selectShopBySysno.
 */
public class ShopHeaderInfo {

    private String shopName;
    private String logo;
    /**
     * Banner image for the app; the name is kept as spelled in the JSON.
     */
    private String banarApp;
    private String shopMobile;
    private List<String> brandList;

    public String getShopName() {
        return shopName;
    }

    public String getLogo() {
        return logo;
    }

    public String getBanarApp() {
        return banarApp;
    }

    public String getShopMobile() {
        return shopMobile;
    }

    public List<String> getBrandList() {
        return brandList;
    }
}
