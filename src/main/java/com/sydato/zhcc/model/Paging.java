/*
 * Tracks a zero-based page position for paged loading and can be passed through a Parcel.
 * currentIndex starts at -1, meaning no page has loaded yet. advance moves forward only while
 * hasNext holds. setNoMore caps the page count at the pages already loaded, so hasNext stays false
 * until reset.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Paging implements Parcelable {
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * With the default page size of 10 this gives ceil(214748364.7) = 214748365 pages.
     */
    private static final int DEFAULT_MAX_SIZE = Integer.MAX_VALUE;

    private int pageSize;
    private int maxSize;
    private int currentIndex;

    public Paging() {
        this.pageSize = DEFAULT_PAGE_SIZE;
        this.maxSize = DEFAULT_MAX_SIZE;
        this.currentIndex = -1;
    }

    public Paging(int pageSize) {
        this.pageSize = pageSize;
        this.maxSize = DEFAULT_MAX_SIZE;
        this.currentIndex = -1;
    }

    public Paging(int pageSize, int maxSize) {
        this.pageSize = pageSize;
        this.maxSize = maxSize;
        this.currentIndex = -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Converts the next zero-based index to one-based: from -1 it returns 1, and from 2 it returns
     * 4.
     */
    public int getNextPageIndexStartWith1() {
        return currentIndex + 1 + 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void advance() {
        if (hasNext()) {
            currentIndex++;
        }
    }

    public void setCurrentIndexStartWith1(int currentIndex) {
        // Clamps at -1, so 1 maps to 0, while 0 or any negative maps to -1.
        this.currentIndex = Math.max(-1, currentIndex - 1);
    }

    /**
     * With pageSize 10 and maxSize 30 there are 3 pages, so this is true for currentIndex -1, 0
     * and 1 and false at 2.
     */
    public boolean hasNext() {
        return currentIndex < getMaxPageCount() - 1;
    }

    /**
     * Back to before the first page, with the cap that setNoMore left lifted, so a reload can page
     * again.
     */
    public void reset() {
        currentIndex = -1;
        maxSize = DEFAULT_MAX_SIZE;
    }

    public int getMaxPageCount() {
        // Divides as doubles and rounds up, so maxSize 25 with pageSize 10 gives 3. A pageSize of
        // 0 with a positive maxSize gives Infinity, which the cast turns into Integer.MAX_VALUE.
        return (int) Math.ceil((double) maxSize / pageSize);
    }

    public void setNoMore() {
        // At currentIndex 2 this sets maxSize to 3 * pageSize. At -1 it sets 0, so hasNext is
        // false from the start.
        setMaxPageCount(currentIndex + 1);
    }

    public void setMaxPageCount(int count) {
        // Uses int multiplication, so a large count times pageSize can overflow into a negative
        // maxSize.
        maxSize = pageSize * count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes pageSize, maxSize and currentIndex; the Parcel constructor reads them back in
        // this same order, so the two must change together.
        dest.writeInt(this.pageSize);
        dest.writeInt(this.maxSize);
        dest.writeInt(this.currentIndex);
    }

    protected Paging(Parcel in) {
        this.pageSize = in.readInt();
        this.maxSize = in.readInt();
        this.currentIndex = in.readInt();
    }

    public static final Parcelable.Creator<Paging> CREATOR = new Parcelable.Creator<Paging>() {
        @Override
        public Paging createFromParcel(Parcel source) {
            return new Paging(source);
        }

        @Override
        public Paging[] newArray(int size) {
            return new Paging[size];
        }
    };
}
