package com.sydato.zhcc.model;

import java.io.Serializable;

/**
 * A hot product of a tea house, held in TeaHouseDetail, so it must stay Serializable. Like
 * ShopProdsPaged, but with other key names.
 */
public class SimplerO2Oproduct implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Decimal product id as text; callers parse it with Long.parseLong.
     */
    private String o2oProdId;
    private String productname;
    private String picturePath;
    private double price;
    private Integer virtualsales;

    public String getO2oProdId() {
        return o2oProdId;
    }

    public String getProductname() {
        return productname;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public double getPrice() {
        return price;
    }

    public Integer getVirtualsales() {
        return virtualsales;
    }
}
