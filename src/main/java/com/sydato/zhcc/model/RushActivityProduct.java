/*
 * Holds one rush-sale entry that pairs an activity with a product: ids, names, regular and
 * activity prices, stock, limits, sold count, entry period, daily time frame and image paths. It
 * is a plain Serializable bean with no logic: each getter returns its field and each setter stores
 * its argument unchanged. Prices are BigDecimal and counts are boxed Integer, so any of them is
 * null until set. Entry times and time frames are kept as text, not parsed values.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class RushActivityProduct implements Serializable {

    private Long rushActivitySysNo;
    private String activityName;
    private String activityTitle;
    private Long productSysNo;
    private String productName;
    /**
     * sellPrice and activityPrice are BigDecimal, so compare them with compareTo rather than
     * equals when scales may differ, because equals treats 1.0 and 1.00 as unequal.
     */
    private BigDecimal sellPrice;
    private BigDecimal activityPrice;
    /**
     * Boxed counts start as null, not zero, so unboxing an unset activityInventory, limit,
     * soldCount or currentDateLimit into an int throws NullPointerException.
     */
    private Integer activityInventory;
    private Integer limit;
    private Integer soldCount;
    private Integer currentDateLimit;
    /**
     * The entry times are strings here, while RushProduct holds fields of the same names as long
     * values, so copying between the two needs a conversion.
     */
    private String entryBeginTime;
    private String entryEndTime;
    /**
     * The time-frame strings match RushProduct's by name; there they are read through
     * TimeUtils.timeStringToMillis and make a product periodic when both are non-empty.
     */
    private String beginTimeFrame;
    private String endTimeFrame;

    /**
     * imgPath and imgFullPath are set separately, and neither is derived from the other here.
     */
    private String imgPath;
    private String imgFullPath;

    public Long getRushActivitySysNo() {
        return rushActivitySysNo;
    }

    public void setRushActivitySysNo(Long rushActivitySysNo) {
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

    public Long getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(Long productSysNo) {
        this.productSysNo = productSysNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(BigDecimal activityPrice) {
        this.activityPrice = activityPrice;
    }

    public Integer getActivityInventory() {
        return activityInventory;
    }

    public void setActivityInventory(Integer activityInventory) {
        this.activityInventory = activityInventory;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(Integer soldCount) {
        this.soldCount = soldCount;
    }

    public Integer getCurrentDateLimit() {
        return currentDateLimit;
    }

    public void setCurrentDateLimit(Integer currentDateLimit) {
        this.currentDateLimit = currentDateLimit;
    }

    public String getEntryBeginTime() {
        return entryBeginTime;
    }

    public void setEntryBeginTime(String entryBeginTime) {
        this.entryBeginTime = entryBeginTime;
    }

    public String getEntryEndTime() {
        return entryEndTime;
    }

    public void setEntryEndTime(String entryEndTime) {
        this.entryEndTime = entryEndTime;
    }

    public String getBeginTimeFrame() {
        return beginTimeFrame;
    }

    public void setBeginTimeFrame(String beginTimeFrame) {
        this.beginTimeFrame = beginTimeFrame;
    }

    public String getEndTimeFrame() {
        return endTimeFrame;
    }

    public void setEndTimeFrame(String endTimeFrame) {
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
}
