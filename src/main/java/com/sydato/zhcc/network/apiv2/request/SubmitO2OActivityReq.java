/*
 * Holds an activity number and an applicant phone string in package-private fields with accessors;
 * until they are set, activitysysno is 0 and applyphone is null.
 */
package com.sydato.zhcc.network.apiv2.request;

public class SubmitO2OActivityReq {
    long activitysysno;
    String applyphone;

    public long getActivitysysno() {
        return activitysysno;
    }

    public void setActivitysysno(long activitysysno) {
        this.activitysysno = activitysysno;
    }

    public String getApplyphone() {
        return applyphone;
    }

    public void setApplyphone(String applyphone) {
        this.applyphone = applyphone;
    }
}
