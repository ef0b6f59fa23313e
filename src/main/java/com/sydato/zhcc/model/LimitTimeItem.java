/*
 * Holds one flash-sale entry as plain mutable fields behind getters and setters, with no logic,
 * validation or cross-field checks. Numeric fields read as 0 or 0.0 and reference fields read as
 * null until a setter runs. Each setter stores its argument unchanged, so whatever fills the
 * object decides every value.
 */
package com.sydato.zhcc.model;

/**
 * 限时抢购
 */
public class LimitTimeItem {

    /**
     * Identifies the sale activity, while productSysNo separately identifies the product it
     * applies to; nothing here ties the two together.
     */
    private long rushActivitySysNo;
    private long productSysNo;
    /**
     * Nothing keeps soldCount at or below activityInventory or checks limit against either. A
     * caller that wants the remaining stock must compute it, for example 100 - 37 = 63.
     */
    private int activityInventory;
    private String activityName;
    private int soldCount;
    private int limit;
    /**
     * Typed as Object, as are beginTimeFrame and endTimeFrame, so the getter hands back whatever
     * value was set. Callers must check its runtime type, or null, before casting.
     */
    private Object currentDateLimit;
    /**
     * Both entry times are plain longs with no ordering check, so entryBeginTime may be set later
     * than entryEndTime.
     */
    private long entryBeginTime;
    private long entryEndTime;
    private Object beginTimeFrame;
    private Object endTimeFrame;
    /**
     * imgPath and imgFullPath are stored independently; neither is built from the other.
     */
    private String imgPath;
    private String imgFullPath;
    private String productName;
    private String productSubtitle;
    /**
     * Prices are doubles, so sums and differences carry binary floating-point rounding. Nothing
     * requires activityPrice to be below sellPrice.
     */
    private double sellPrice;
    private double activityPrice;
    private String activityTitle;


    public long getRushActivitySysNo() {
        return rushActivitySysNo;
    }

    public void setRushActivitySysNo(long rushActivitySysNo) {
        this.rushActivitySysNo = rushActivitySysNo;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public long getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(long productSysNo) {
        this.productSysNo = productSysNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public int getActivityInventory() {
        return activityInventory;
    }

    public void setActivityInventory(int activityInventory) {
        this.activityInventory = activityInventory;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public Object getCurrentDateLimit() {
        return currentDateLimit;
    }

    public void setCurrentDateLimit(Object currentDateLimit) {
        this.currentDateLimit = currentDateLimit;
    }

    public long getEntryBeginTime() {
        return entryBeginTime;
    }

    public void setEntryBeginTime(long entryBeginTime) {
        this.entryBeginTime = entryBeginTime;
    }

    public long getEntryEndTime() {
        return entryEndTime;
    }

    public void setEntryEndTime(long entryEndTime) {
        this.entryEndTime = entryEndTime;
    }

    public Object getBeginTimeFrame() {
        return beginTimeFrame;
    }

    public void setBeginTimeFrame(Object beginTimeFrame) {
        this.beginTimeFrame = beginTimeFrame;
    }

    public Object getEndTimeFrame() {
        return endTimeFrame;
    }

    public void setEndTimeFrame(Object endTimeFrame) {
        this.endTimeFrame = endTimeFrame;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgFullPath() {
        return imgFullPath;
    }

    public void setImgFullPath(String imgFullPath) {
        this.imgFullPath = imgFullPath;
    }

    public String getProductSubtitle() {
        return productSubtitle;
    }

    public void setProductSubtitle(String productSubtitle) {
        this.productSubtitle = productSubtitle;
    }
}
