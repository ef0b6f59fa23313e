package com.sydato.zhcc.model;

import java.util.ArrayList;

/**
 * A page of shops, answered by both /product/getExhibitionShopList and /o2o/getHotO2OShops.
 */
public class ExhibitionshopListBean {

    private int total;
    private ArrayList<Exhibitionshop> datas;

    public int getTotal() {
        return total;
    }

    public ArrayList<Exhibitionshop> getDatas() {
        return datas;
    }
}
