package com.sydato.zhcc.model;

/**
 * A favorited product from /favorites/getFavorites.
 */
public class Favorites {

    /**
     * Product status of a product on sale, as in CartItem and ItemDetail.
     */
    private static final int STATUS_ON_SHELF = 4;

    private long productSysNo;
    private String productName;
    private String imgUrl;
    /**
     * 1, 2 and 5 are priced in money, 3 in points, 4 is a consume product.
     */
    private int productType;
    private int productStatus;
    private double salePrice;
    private int point;

    public long getProductSysNo() {
        return productSysNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getProductType() {
        return productType;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getPoint() {
        return point;
    }

    public boolean isOnShelf() {
        return productStatus == STATUS_ON_SHELF;
    }
}
