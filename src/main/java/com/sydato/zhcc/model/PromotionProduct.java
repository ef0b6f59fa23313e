/*
 * Carries one promotion link between a main product and a promoted product as plain settable
 * fields with no logic. The ids are strings, and two of the counts are typed as Object.
 */
package com.sydato.zhcc.model;

public class PromotionProduct {

    /**
     * Any int is accepted here, with no range check.
     */
    private int activityType;
    /**
     * The four sys-number fields are separate strings that may be null; nothing here links or
     * parses them.
     */
    private String mainProductSysNo;
    private String promotionProductSysNo;
    private String promotionSysNo;
    private String productSysNo;
    private String productName;
    /**
     * activitInventory and soldCount are typed as Object, so readers must check the runtime type,
     * or null, before treating them as numbers. giftNum, by contrast, is an int that defaults to
     * 0.
     */
    private Object activitInventory;
    private int giftNum;
    private Object soldCount;

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getMainProductSysNo() {
        return mainProductSysNo;
    }

    public void setMainProductSysNo(String mainProductSysNo) {
        this.mainProductSysNo = mainProductSysNo;
    }

    public String getPromotionProductSysNo() {
        return promotionProductSysNo;
    }

    public void setPromotionProductSysNo(String promotionProductSysNo) {
        this.promotionProductSysNo = promotionProductSysNo;
    }

    public String getPromotionSysNo() {
        return promotionSysNo;
    }

    public void setPromotionSysNo(String promotionSysNo) {
        this.promotionSysNo = promotionSysNo;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Object getActivitInventory() {
        return activitInventory;
    }

    public void setActivitInventory(Object activitInventory) {
        this.activitInventory = activitInventory;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public Object getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(Object soldCount) {
        this.soldCount = soldCount;
    }
}
