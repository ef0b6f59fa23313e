/*
 * One product line in a shopping cart, holding prices, stock, status, a selection flag, promotion
 * entries, shelf times and a back reference to its store. isValid counts an item as buyable only
 * when its status equals STATUS_ON_SHELF and its stock is positive. isChecked treats the integer
 * flag as selected only at exactly 1. isLastItemOfStore compares the item with the final entry of
 * its store's list.
 */
package com.sydato.zhcc.model;

import java.util.List;

public class CartItem {
    /**
     * The only status isValid accepts; any other, such as 3, makes the item invalid whatever its
     * inventory.
     */
    public static final int STATUS_ON_SHELF = 4;

    /**
     * Stock count; isValid needs it above 0.
     */
    private int inventory;
    private int quantity;
    private double orginalPrice;
    private int point;
    private double salePrice;
    private int productId;
    private String productName;
    private int productType;
    private int productStatus;
    private String subTitle;
    private String traceUrl;
    private String unit;
    private String imgUrl;
    private String imgFullUrl;
    private double totalCost;
    //购物车页面和结算页面
    private int isChecked;
    //延申扩展字段，用于多件促销类型
    private List<PromotionProduct> promotionProductList;

    //所属的店铺
    private Cart.CartStore store;

    private String shoppingCartSysNo;
    private String productSysNo;
    private int totalSales;
    private long dateOnShelves;
    private long dateOffShelves;
    private long dateLastUpdate;

    public String getShoppingCartSysNo() {
        return shoppingCartSysNo;
    }

    public void setShoppingCartSysNo(String shoppingCartSysNo) {
        this.shoppingCartSysNo = shoppingCartSysNo;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public int getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(int totalSales) {
        this.totalSales = totalSales;
    }

    public long getDateOnShelves() {
        return dateOnShelves;
    }

    public void setDateOnShelves(long dateOnShelves) {
        this.dateOnShelves = dateOnShelves;
    }

    public long getDateOffShelves() {
        return dateOffShelves;
    }

    public void setDateOffShelves(long dateOffShelves) {
        this.dateOffShelves = dateOffShelves;
    }

    public long getDateLastUpdate() {
        return dateLastUpdate;
    }

    public void setDateLastUpdate(long dateLastUpdate) {
        this.dateLastUpdate = dateLastUpdate;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getOrginalPrice() {
        return orginalPrice;
    }

    public void setOrginalPrice(double orginalPrice) {
        this.orginalPrice = orginalPrice;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgFullUrl() {
        return imgFullUrl;
    }

    public void setImgFullUrl(String imgFullUrl) {
        this.imgFullUrl = imgFullUrl;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public int getIsChecked() {
        return isChecked;
    }

    /**
     * Reads the raw flag as a boolean, so 1 is checked while 0, 2 or -1 are not; getIsChecked
     * returns the raw value.
     */
    public boolean isChecked() {
        return isChecked == 1;
    }


    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public List<PromotionProduct> getPromotionProductList() {
        return promotionProductList;
    }

    public void setPromotionProductList(List<PromotionProduct> promotionProductList) {
        this.promotionProductList = promotionProductList;
    }


    /**
     * For example, status 4 with inventory 3 is valid, but status 4 with inventory 0, or status 3
     * with inventory 3, is not.
     */
    public boolean isValid() {
        return productStatus == STATUS_ON_SHELF && inventory > 0;
    }

    /**
     * Only stores the reference; isLastItemOfStore returns false until a store is set.
     */
    public void setStore(Cart.CartStore store) {
        this.store = store;
    }

    public Cart.CartStore getStore() {
        return store;
    }

    public boolean isLastItemOfStore() {
        if (store == null) {
            return false;
        }
        // Expects a non-empty list, because size 0 makes get(-1) throw IndexOutOfBoundsException.
        List<CartItem> cartItems = store.getCartItems();
        // CartItem does not override equals, so this is an identity check: a separate object with
        // equal fields is not the last item.
        return this.equals(cartItems.get(cartItems.size() - 1));
    }
}
