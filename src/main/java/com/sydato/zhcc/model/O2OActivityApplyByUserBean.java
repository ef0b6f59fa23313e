/*
 * Records one user's application to an activity as Serializable plain fields. It combines the
 * application's own ids, phone, time and status with the activity's theme, sponsor, time, guest,
 * activityaress and cost.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes it, and older serialized copies then fail to read.
 */
public class O2OActivityApplyByUserBean implements Serializable {

    /**
     * sysno, activitysysno and usersysno are independent longs; nothing checks that they are
     * nonzero or that they match each other.
     */
    private long sysno;
    private long activitysysno;
    private long usersysno;
    private String applyphone;
    private long applytime;
    /**
     * Boxed Integer that stays null until set; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer status;
    private String activitytheme;
    private String sponsor;
    private long activitytime;
    private String guest;
    private String activityaress;
    /**
     * A double, so amounts such as 0.1 are held only approximately.
     */
    private double activitycost;

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }

    public long getActivitysysno() {
        return activitysysno;
    }

    public void setActivitysysno(long activitysysno) {
        this.activitysysno = activitysysno;
    }

    public long getUsersysno() {
        return usersysno;
    }

    public void setUsersysno(long usersysno) {
        this.usersysno = usersysno;
    }

    public String getApplyphone() {
        return applyphone;
    }

    public void setApplyphone(String applyphone) {
        this.applyphone = applyphone;
    }

    public long getApplytime() {
        return applytime;
    }

    public void setApplytime(long applytime) {
        this.applytime = applytime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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
}
