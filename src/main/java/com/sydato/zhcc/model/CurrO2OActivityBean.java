/*
 * A plain holder for one activity record, with a getter and setter per field and no logic of its
 * own. Implementing Serializable lets instances go wherever Java serialization is used, such as
 * Intent extras.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

public class CurrO2OActivityBean implements Serializable {

    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    long sysno;
    String activitytheme;
    String sponsor;
    /**
     * Time values are longs kept as received, and nothing here converts them.
     */
    long activitytime;
    String guest;
    String activityaress;
    double activitycost;
    String activitydetails;
    long createddate;
    /**
     * A boxed Integer, so it can be null when no value was set, while the primitive fields default
     * to 0.
     */
    Integer status;

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }

    public String getActivitytheme() {
        return activitytheme;
    }

    public void setActivitytheme(String activitytheme) {
        this.activitytheme = activitytheme;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public long getActivitytime() {
        return activitytime;
    }

    public void setActivitytime(long activitytime) {
        this.activitytime = activitytime;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getActivityaress() {
        return activityaress;
    }

    public void setActivityaress(String activityaress) {
        this.activityaress = activityaress;
    }

    public double getActivitycost() {
        return activitycost;
    }

    public void setActivitycost(double activitycost) {
        this.activitycost = activitycost;
    }

    public String getActivitydetails() {
        return activitydetails;
    }

    public void setActivitydetails(String activitydetails) {
        this.activitydetails = activitydetails;
    }

    public long getCreateddate() {
        return createddate;
    }

    public void setCreateddate(long createddate) {
        this.createddate = createddate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
