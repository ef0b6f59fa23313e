/*
 * Models a product in a rush sale and works out from the current clock whether it is on sale,
 * whether it is about to start, and how long until it starts or ends. A product is periodic when
 * both time-frame strings are non-empty. It is then on sale only within that daily frame and
 * inside the entryBeginTime to entryEndTime window; otherwise it is on sale once, for the whole
 * window. Each time method reads System.currentTimeMillis afresh, so two calls can see different
 * instants. As a Parcelable it writes and reads all sixteen fields in one fixed order.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydato.zhcc.util.TimeUtils;
import com.sydato.zhcc.util.Validator;

public class RushProduct implements Parcelable {

    private String rushActivitySysNo;
    private String activityName;
    private String activityTitle;
    private String productSysNo;
    private String productName;
    private double sellPrice;
    private double activityPrice;
    private int activityInventory;
    private int limit;
    private int soldCount;
    /**
     * These are compared directly with System.currentTimeMillis, so they are epoch milliseconds;
     * isRushing treats the start as inclusive and the end as exclusive.
     */
    private long entryBeginTime;
    private long entryEndTime;
    /**
     * If Validator.isEmpty reports either frame string as empty, the product is handled as a
     * one-off sale and the other string is ignored.
     */
    private String beginTimeFrame;
    private String endTimeFrame;
    private String imgPath;
    private String imgFullPath;

    public String getRushActivitySysNo() {
        return rushActivitySysNo;
    }

    public void setRushActivitySysNo(String rushActivitySysNo) {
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

    /**
     * Stock left is activityInventory minus soldCount, so 100 and 37 give 63; nothing clamps the
     * result, so it is negative when soldCount exceeds activityInventory.
     */
    public int getActivityRemainCount() {
        return activityInventory - soldCount;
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

    private boolean isPeriodically() {
        return Validator.isEmpty(getBeginTimeFrame()) == false
                && Validator.isEmpty(getEndTimeFrame()) == false;
    }

    /**
     * @return true if now is between {@link #getEntryBeginTime()} and
     * {@link #getEntryEndTime()}, and between {@link #getBeginTimeFrame()}
     * and {@link #getEndTimeFrame()} if
     * {@link #getBeginTimeFrame()} and {@link #getEndTimeFrame()} is not empty.
     */
    public boolean isRushing() {
        boolean is = false;
        long now = System.currentTimeMillis();
        if (isPeriodically()) { // time frame valid, periodically
            if (now >= getEntryBeginTime() && now < getEntryEndTime()) {
                // In periodic mode being inside the entry window is not enough: the current
                // instant must also fall within the daily frame as TimeUtils.isBetween judges it.
                if (TimeUtils.isBetween(now, getBeginTimeFrame(), getEndTimeFrame())) {
                    is = true;
                }
            }
        } else {    // time frame invalid, it were once and once only
            if (now >= getEntryBeginTime() && now < getEntryEndTime()) {
                is = true;
            }
        }
        return is;
    }

    /**
     * @return true if
     * 1. now is before the last rush time and outside the daily time frame for periodically rush product
     * 2. now is before {@link #getEntryBeginTime()} for once and only once rush product
     */
    public boolean willStartRushing() {
        boolean results = false;
        long now = System.currentTimeMillis();

        if(isPeriodically()) {
            long theLastRushTime = entryEndTime;
            // thaeLastRushTimeInADay is entryEndTime minus dayOClock(entryEndTime), and the code
            // compares it with the frame millis. theLastRushTime starts as entryEndTime and may be
            // moved to the end of a daily frame.
            long thaeLastRushTimeInADay = entryEndTime - TimeUtils.dayOClock(entryEndTime);

            // Branch choice, with a 10:00 to 12:00 frame: an offset of 09:00 takes this branch and
            // uses yesterdayOClock plus the end-frame millis; 15:00 takes the next branch and uses
            // dayOClock plus the end-frame millis; 11:00 takes neither and keeps entryEndTime.
            if(thaeLastRushTimeInADay <= getBeginTimeFrameMillis()){
                theLastRushTime = TimeUtils.yesterdayOClock(entryEndTime) + getEndTimeFrameMills();
            } else if (thaeLastRushTimeInADay >= getEndTimeFrameMills()) {
                theLastRushTime = TimeUtils.dayOClock(entryEndTime) + getEndTimeFrameMills();
            }
            // Before that last rush time the result is true only when now lies outside the daily
            // frame. entryBeginTime is not checked here, so a moment before the window still
            // returns true.
            if(now < theLastRushTime) {
                if(!TimeUtils.isBetween(now, getBeginTimeFrame(), getEndTimeFrame())) {
                    results = true;
                }
            }
        } else {
            // A one-off sale counts as upcoming only strictly before entryBeginTime; at that exact
            // millisecond this is false while isRushing can be true.
            if (now < getEntryBeginTime()) {
                results = true;
            }
        }
        return results;
    }

    /**
     * @return time in millisecond until the rush begins. For a periodically rush product
     * this is the time to the begin time frame on the day of {@link #getEntryBeginTime()}
     * if now is before it, otherwise to the next begin time frame from now.
     * Otherwise the time to {@link #getEntryBeginTime()}.
     */
    public long getTimeToBegin() {
        long now = System.currentTimeMillis();
        if(isPeriodically()){
            if (now < getEntryBeginTime()) {
                long allOClockOfEntryEndTime = TimeUtils.dayOClock(getEntryBeginTime());
                // Before the window opens, the wait runs to the begin frame on the day of
                // entryBeginTime: dayOClock(entryBeginTime) plus the begin-frame millis, minus
                // now.
                return allOClockOfEntryEndTime + getBeginTimeFrameMillis() - now;
            } else {
                // The offset of now within its day is compared with the begin frame. With a 10:00
                // frame, 08:30 gives 1.5 hours, while 14:00 gives nextDayOClock(now) minus now
                // plus the 10-hour offset. entryEndTime is not consulted, so the result stays
                // positive after the window closes.
                long timeMillisSinceAllOClock = now - TimeUtils.dayOClock(now);
                long timeFrameMills = getBeginTimeFrameMillis();
                if(timeMillisSinceAllOClock < timeFrameMills) {
                    return timeFrameMills - timeMillisSinceAllOClock;
                } else {
                    long timeOffset = TimeUtils.nextDayOClock(now) - now;
                    return timeOffset + timeFrameMills;
                }
            }
        } else {
            // For a one-off sale this turns negative once entryBeginTime has passed.
            return getEntryBeginTime() - now;
        }
    }

    public long getTimeRemaining() {
        long now = System.currentTimeMillis();
        if(isPeriodically()) {
            // In periodic mode the remaining time runs to today's end frame whatever entryEndTime
            // is. With a 12:00 end, 11:15 gives 45 minutes, and any time after 12:00 gives a
            // negative value.
            long timeMillSinceAllOClock = TimeUtils.dayOClock(now) + getEndTimeFrameMills();
            return timeMillSinceAllOClock - now;
        } else {
            return getEntryEndTime() - now;
        }
    }

    /**
     * Both helpers parse the frame string again on every call, and this class calls them only in
     * periodic mode, where the string is non-empty.
     */
    private long getBeginTimeFrameMillis() {
        return TimeUtils.timeStringToMillis(getBeginTimeFrame());
    }

    private long getEndTimeFrameMills() {
        return TimeUtils.timeStringToMillis(getEndTimeFrame());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order must match the Parcel constructor
        // exactly; a new field goes at the same place in both.
        dest.writeString(this.rushActivitySysNo);
        dest.writeString(this.activityName);
        dest.writeString(this.activityTitle);
        dest.writeString(this.productSysNo);
        dest.writeString(this.productName);
        dest.writeDouble(this.sellPrice);
        dest.writeDouble(this.activityPrice);
        dest.writeInt(this.activityInventory);
        dest.writeInt(this.limit);
        dest.writeInt(this.soldCount);
        dest.writeLong(this.entryBeginTime);
        dest.writeLong(this.entryEndTime);
        dest.writeString(this.beginTimeFrame);
        dest.writeString(this.endTimeFrame);
        dest.writeString(this.imgPath);
        dest.writeString(this.imgFullPath);
    }

    public RushProduct() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR uses this to rebuild
     * instances.
     */
    protected RushProduct(Parcel in) {
        this.rushActivitySysNo = in.readString();
        this.activityName = in.readString();
        this.activityTitle = in.readString();
        this.productSysNo = in.readString();
        this.productName = in.readString();
        this.sellPrice = in.readDouble();
        this.activityPrice = in.readDouble();
        this.activityInventory = in.readInt();
        this.limit = in.readInt();
        this.soldCount = in.readInt();
        this.entryBeginTime = in.readLong();
        this.entryEndTime = in.readLong();
        this.beginTimeFrame = in.readString();
        this.endTimeFrame = in.readString();
        this.imgPath = in.readString();
        this.imgFullPath = in.readString();
    }

    public static final Creator<RushProduct> CREATOR = new Creator<RushProduct>() {
        @Override
        public RushProduct createFromParcel(Parcel source) {
            return new RushProduct(source);
        }

        @Override
        public RushProduct[] newArray(int size) {
            return new RushProduct[size];
        }
    };
}
