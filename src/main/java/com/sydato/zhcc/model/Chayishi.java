/*
 * Carries one tea master profile record, together with paging values and a list of its comments,
 * and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the scalar fields in one fixed order, and CREATOR calls that constructor to
 * rebuild an instance. Getters and setters read or write single fields with no checks.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 茶艺师
 */
public class Chayishi implements Parcelable {
    /**
     * pageIndex and pageSize sit beside the profile fields and go through the parcel like them.
     */
    private int pageIndex;
    private int pageSize;
    private String sysno;
    private String usersysno;
    private String username;
    private String identityno;
    private String provincesysno;
    private String citysysno;
    private String areasysno;
    private String address;
    private String coverage;
    /**
     * price is written with writeDouble and read with readDouble, so it round-trips exactly.
     */
    private double price;
    private String linkphone;
    private String picture;
    private String sellingpoint;
    private long createddate;
    private int status;
    /**
     * grade, servicecount, score, orderBy and the two status fields are plain ints copied as they
     * are; nothing enforces a range.
     */
    private int grade;
    private int servicecount;
    private int score;
    private int orderBy;
    private int shenfenstatus;
    private int zigestatus;
    /**
     * Neither list nor commonNum is written to the parcel, so after createFromParcel list is null
     * and commonNum is 0.
     */
    private List<ChayishiComment> list;
    private int commonNum;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSysno() {
        return sysno;
    }

    public void setSysno(String sysno) {
        this.sysno = sysno;
    }

    public String getUsersysno() {
        return usersysno;
    }

    public void setUsersysno(String usersysno) {
        this.usersysno = usersysno;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdentityno() {
        return identityno;
    }

    public void setIdentityno(String identityno) {
        this.identityno = identityno;
    }

    public String getProvincesysno() {
        return provincesysno;
    }

    public void setProvincesysno(String provincesysno) {
        this.provincesysno = provincesysno;
    }

    public String getCitysysno() {
        return citysysno;
    }

    public void setCitysysno(String citysysno) {
        this.citysysno = citysysno;
    }

    public String getAreasysno() {
        return areasysno;
    }

    public void setAreasysno(String areasysno) {
        this.areasysno = areasysno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSellingpoint() {
        return sellingpoint;
    }

    public void setSellingpoint(String sellingpoint) {
        this.sellingpoint = sellingpoint;
    }

    public long getCreateddate() {
        return createddate;
    }

    public void setCreateddate(long createddate) {
        this.createddate = createddate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getServicecount() {
        return servicecount;
    }

    public void setServicecount(int servicecount) {
        this.servicecount = servicecount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getShenfenstatus() {
        return shenfenstatus;
    }

    public void setShenfenstatus(int shenfenstatus) {
        this.shenfenstatus = shenfenstatus;
    }

    public int getZigestatus() {
        return zigestatus;
    }

    public void setZigestatus(int zigestatus) {
        this.zigestatus = zigestatus;
    }

    public List<ChayishiComment> getList() {
        return list;
    }

    public void setList(List<ChayishiComment> list) {
        this.list = list;
    }

    public int getCommonNum() {
        return commonNum;
    }

    public void setCommonNum(int commonNum) {
        this.commonNum = commonNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        // writeString accepts null and readString gives it back as null, so unset strings survive
        // the round trip.
        dest.writeString(this.sysno);
        dest.writeString(this.usersysno);
        dest.writeString(this.username);
        dest.writeString(this.identityno);
        dest.writeString(this.provincesysno);
        dest.writeString(this.citysysno);
        dest.writeString(this.areasysno);
        dest.writeString(this.address);
        dest.writeString(this.coverage);
        dest.writeDouble(this.price);
        dest.writeString(this.linkphone);
        dest.writeString(this.picture);
        dest.writeString(this.sellingpoint);
        dest.writeLong(this.createddate);
        dest.writeInt(this.status);
        dest.writeInt(this.grade);
        dest.writeInt(this.servicecount);
        dest.writeInt(this.score);
        dest.writeInt(this.orderBy);
        dest.writeInt(this.shenfenstatus);
        dest.writeInt(this.zigestatus);
    }

    /**
     * No-argument constructor for building instances directly; Gson uses such a constructor when
     * one exists.
     */
    public Chayishi() {
    }

    /**
     * Reads the fields in exactly the writeToParcel order, and is protected so subclasses can
     * chain to it.
     */
    protected Chayishi(Parcel in) {
        this.pageIndex = in.readInt();
        this.pageSize = in.readInt();
        this.sysno = in.readString();
        this.usersysno = in.readString();
        this.username = in.readString();
        this.identityno = in.readString();
        this.provincesysno = in.readString();
        this.citysysno = in.readString();
        this.areasysno = in.readString();
        this.address = in.readString();
        this.coverage = in.readString();
        this.price = in.readDouble();
        this.linkphone = in.readString();
        this.picture = in.readString();
        this.sellingpoint = in.readString();
        this.createddate = in.readLong();
        this.status = in.readInt();
        this.grade = in.readInt();
        this.servicecount = in.readInt();
        this.score = in.readInt();
        this.orderBy = in.readInt();
        this.shenfenstatus = in.readInt();
        this.zigestatus = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Chayishi objects from a parcel.
     */
    public static final Parcelable.Creator<Chayishi> CREATOR = new Parcelable.Creator<Chayishi>() {
        @Override
        public Chayishi createFromParcel(Parcel source) {
            return new Chayishi(source);
        }

        @Override
        public Chayishi[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Chayishi[size];
        }
    };
}
