/*
 * Carries one shop product's listing data: product, brand, category and open-shop product ids,
 * plus code, name, shop id, type, subtitle, picture path, virtual sales, price and a discount
 * text. It is a Serializable bean with getters and setters and no logic. The field names are all
 * lower case, so a by-name JSON mapping such as Gson's default needs keys spelled the same way.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

public class ShopProdsPaged implements Serializable {

    /**
     * The long ids default to 0 when absent, while productcode, producttype and virtualsales are
     * boxed and stay null; unboxing those without a check throws NullPointerException.
     */
    private long sysno;
    private long brandsysno;
    private long categorysysno;
    private Integer productcode;
    private String productname;
    private String shopid;
    private Integer producttype;
    private String subtitle;
    private String picturepath;
    private Integer virtualsales;
    /**
     * price is a double, so sums of prices can pick up binary rounding error; format the value
     * before showing it.
     */
    private double price;
    private String discountInfo1;
    private long openshopproductsysno;

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }

    public long getBrandsysno() {
        return brandsysno;
    }

    public void setBrandsysno(long brandsysno) {
        this.brandsysno = brandsysno;
    }

    public long getCategorysysno() {
        return categorysysno;
    }

    public void setCategorysysno(long categorysysno) {
        this.categorysysno = categorysysno;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public Integer getProductcode() {
        return productcode;
    }

    public void setProductcode(Integer productcode) {
        this.productcode = productcode;
    }

    public Integer getProducttype() {
        return producttype;
    }

    public void setProducttype(Integer producttype) {
        this.producttype = producttype;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPicturepath() {
        return picturepath;
    }

    public void setPicturepath(String picturepath) {
        this.picturepath = picturepath;
    }

    public Integer getVirtualsales() {
        return virtualsales;
    }

    public void setVirtualsales(Integer virtualsales) {
        this.virtualsales = virtualsales;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDiscountInfo1() {
        return discountInfo1;
    }

    public void setDiscountInfo1(String discountInfo1) {
        this.discountInfo1 = discountInfo1;
    }

    public long getOpenshopproductsysno() {
        return openshopproductsysno;
    }

    public void setOpenshopproductsysno(long openshopproductsysno) {
        this.openshopproductsysno = openshopproductsysno;
    }
}
