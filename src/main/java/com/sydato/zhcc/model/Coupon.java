/*
 * Describes a coupon as the server sends it. Lower-case JSON keys are mapped by @SerializedName,
 * and the remaining fields are mapped by their own names. Boolean helpers turn the integer codes
 * into checks for selection, receipt, sold-out state, platform type, a spending threshold and
 * validity under a rule the caller picks. EMPTY is one shared placeholder instance, and isEmpty
 * recognises it by identity only.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券
 */
public class Coupon {
    /**
     * isPlatform compares couponType with 10 only, so 20 or any other code is not a platform
     * coupon.
     */
    private static final int TYPE_PLATFORM = 10;
    private static final int TYPE_SHOP = 20;


    /**
     * isReceived and isOutOfStock compare couponReceiveStatusEnum with these codes. For 1 or any
     * unknown code, both are false.
     */
    private static final int RECEIVE_STATUS_NOT = 1;// 未领取
    public static final int RECEIVE_STATUS_GOT = 2;  // 已经领取
    private static final int RECEIVE_STATUS_OUT = 3; // 已领完

    /**
     * isValid reads these codes for source 2. A missing status key leaves 0, so such a coupon
     * counts as normal.
     */
    public static final int STATUS_NORMAL = 0; // 有效
    public static final int STATUS_USED = 1;// 已使用
    public static final int STATUS_INVALID = 2;// 已失效

    /**
     * A shared placeholder with an empty name. Its fields are seen by every holder of this one
     * instance, so setting any of them changes it everywhere.
     */
    public static final Coupon EMPTY = new Coupon("");

    @SerializedName("couponname")
    private String couponName;
    /**
     * Either key fills sysNo. This value differs from myCouponSysNo, which is the field
     * ConfirmOrder.Store.toOrderCart sends.
     */
    @SerializedName(value = "sysno", alternate = {"couponsysno"})
    private String sysNo;
    @SerializedName("batchcode")
    private String batchCode;
    @SerializedName("coupontype")
    private int couponType;
    @SerializedName("shopsysno")
    private String shopSysNo;
    @SerializedName("couponamount")
    private double couponAmount;
    @SerializedName("creationcount")
    private int creationCount;
    @SerializedName("notgetcount")
    private int notGetCount;
    @SerializedName("getcount")
    private int getCount;
    @SerializedName("usecount")
    private int useCount;
    /**
     * The four time fields are longs kept as received. Nothing in this class converts or compares
     * them.
     */
    @SerializedName("getbegintime")
    private long getBeginTime;
    @SerializedName("getendtime")
    private long getEndTime;
    @SerializedName("usebegintime")
    private long useBeginTime;
    @SerializedName("useendtime")
    private long useEndTime;
    @SerializedName("productrange")
    private int productRange;
    @SerializedName("limitcondition")
    private int limitCondition;
    @SerializedName("fullsubtractamount")
    private double fullSubtractAmount;
    @SerializedName("couponothername")
    private String couponOtherName;
    @SerializedName("conditiontxt")
    private String conditionText;
    @SerializedName("isuse")
    private int isUse;

    private int status;
    private String remark;
    private String myCouponSysNo;
    private int couponReceiveStatusEnum;
    private int couponUseStatusEnum;
    private int couponSelectStatusEnum;
    private String isShow;

    /**
     * This is the only constructor and it takes just a name, so every other field starts at null
     * or 0 until it is set or deserialized.
     */
    public Coupon(String couponName) {
        this.couponName = couponName;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getShopSysNo() {
        return shopSysNo;
    }

    public void setShopSysNo(String shopSysNo) {
        this.shopSysNo = shopSysNo;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getCreationCount() {
        return creationCount;
    }

    public void setCreationCount(int creationCount) {
        this.creationCount = creationCount;
    }

    public int getNotGetCount() {
        return notGetCount;
    }

    public void setNotGetCount(int notGetCount) {
        this.notGetCount = notGetCount;
    }

    public int getGetCount() {
        return getCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public long getGetBeginTime() {
        return getBeginTime;
    }

    public void setGetBeginTime(long getBeginTime) {
        this.getBeginTime = getBeginTime;
    }

    public long getGetEndTime() {
        return getEndTime;
    }

    public void setGetEndTime(long getEndTime) {
        this.getEndTime = getEndTime;
    }

    public long getUseBeginTime() {
        return useBeginTime;
    }

    public void setUseBeginTime(long useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public long getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(long useEndTime) {
        this.useEndTime = useEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProductRange() {
        return productRange;
    }

    public void setProductRange(int productRange) {
        this.productRange = productRange;
    }

    public int getLimitCondition() {
        return limitCondition;
    }

    public void setLimitCondition(int limitCondition) {
        this.limitCondition = limitCondition;
    }

    public double getFullSubtractAmount() {
        return fullSubtractAmount;
    }

    public void setFullSubtractAmount(double fullSubtractAmount) {
        this.fullSubtractAmount = fullSubtractAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCouponOtherName() {
        return couponOtherName;
    }

    public void setCouponOtherName(String couponOtherName) {
        this.couponOtherName = couponOtherName;
    }

    public String getConditionText() {
        return conditionText;
    }

    public void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    public String getMyCouponSysNo() {
        return myCouponSysNo;
    }

    public void setMyCouponSysNo(String myCouponSysNo) {
        this.myCouponSysNo = myCouponSysNo;
    }

    public int getCouponReceiveStatusEnum() {
        return couponReceiveStatusEnum;
    }

    public void setCouponReceiveStatusEnum(int couponReceiveStatusEnum) {
        this.couponReceiveStatusEnum = couponReceiveStatusEnum;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getCouponUseStatusEnum() {
        return couponUseStatusEnum;
    }

    public void setCouponUseStatusEnum(int couponUseStatusEnum) {
        this.couponUseStatusEnum = couponUseStatusEnum;
    }

    public int getCouponSelectStatusEnum() {
        return couponSelectStatusEnum;
    }

    public void setCouponSelectStatusEnum(int couponSelectStatusEnum) {
        this.couponSelectStatusEnum = couponSelectStatusEnum;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public boolean isSelected() {
        // Selected only when the code is exactly 1. There is no named constant for this value.
        return couponSelectStatusEnum == 1;
    }

    public boolean isReceived() {
        return couponReceiveStatusEnum == RECEIVE_STATUS_GOT;
    }

    public boolean isOutOfStock() {
        return couponReceiveStatusEnum == RECEIVE_STATUS_OUT;
    }

    public boolean isPlatform() {
        return couponType == TYPE_PLATFORM;
    }

    /**
     * The caller picks the rule with couponSource. For 1, the result follows couponUseStatusEnum
     * being 1. For 2, only STATUS_NORMAL is valid, so used and expired coupons are not. Any other
     * source always returns true.
     */
    public boolean isValid(int couponSource) {
        if (couponSource == 1) {
            return couponUseStatusEnum == 1;
        } else if (couponSource == 2) {
            return getStatus() == STATUS_NORMAL;
        } else {
            return true;
        }
    }

    public boolean hasPriceLimit() {
        // A positive fullSubtractAmount marks a spending threshold. Zero (the default when the key
        // is absent) or a negative value means there is none. For example, 100.0 gives true and
        // 0.0 gives false.
        return fullSubtractAmount > 0;
    }

    public boolean isEmpty() {
        // This is identity, not equality: a new Coupon("") with the same empty name does not count
        // as empty here.
        return this == EMPTY;
    }
}
