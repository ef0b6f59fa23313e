package com.sydato.zhcc.model;

import java.io.Serializable;

/**
 * The owner's own shop as answered by /small/shop/getShopInfo. Serializable because the manager
 * screens pass it in intents.
 */
public class ShopDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String shopType;
    /**
     * Numeric area code as text; the address screen parses it with Integer.parseInt.
     */
    private String areaCode;
    /**
     * Area names joined, without the street.
     */
    private String fullAddress;
    private String streetAddress;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShopType() {
        return shopType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getStreetAddress() {
        return streetAddress;
    }
}
