/*
 * Holds one item's fields as a mutable bean. Each private field has a public getter and setter
 * that read or write it with no checks, so an instance from the default constructor keeps zero,
 * false and null until set.
 */
package com.sydato.zhcc.model;

public class HomeTeaItem {

  private long skuSysNo;
  private String productName;
  private int virtualSales;
  private double price;
  private String mainImgUrl;
  private boolean hasCoupon;

  public long getSkuSysNo() {
    return skuSysNo;
  }

  public void setSkuSysNo(long skuSysNo) {
    this.skuSysNo = skuSysNo;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public int getVirtualSales() {
    return virtualSales;
  }

  public void setVirtualSales(int virtualSales) {
    this.virtualSales = virtualSales;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public String getMainImgUrl() {
    return mainImgUrl;
  }

  public void setMainImgUrl(String mainImgUrl) {
    this.mainImgUrl = mainImgUrl;
  }

  /**
   * The boolean getter uses the is prefix, so bean tools see this property as hasCoupon.
   */
  public boolean isHasCoupon() {
    return hasCoupon;
  }

  public void setHasCoupon(boolean hasCoupon) {
    this.hasCoupon = hasCoupon;
  }
}
