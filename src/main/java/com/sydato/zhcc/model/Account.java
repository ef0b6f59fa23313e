/*
 * Serializable user account whose Gson field names partly differ from the Java ones, so JSON sysNo
 * becomes id and loginMobile becomes mobile. Builder sets only the seven editable profile fields
 * through the private constructor. id, fullName, totalPoint, openId and offSet stay null there and
 * are filled by setters or by Gson.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * Fixed version id, so serialized accounts stay readable after compatible class changes;
     * changing it makes earlier serialized data fail to load.
     */
    static final long serialVersionUID = -3522667032222660846L;

    @SerializedName("sysNo")
    private String id;
    @SerializedName("account")
    private String username;

    private String avatar;

    private String birthday;

    private String fullName;

    /**
     * Boxed, like marryStatus, so an unset value stays null rather than 0.
     */
    private Integer gender;

    /**
     * Builder fills this field through married(), not through a method named after the field.
     */
    @SerializedName("marriaged")
    private Integer marryStatus;

    @SerializedName("trade")
    private String workIndustry;

    @SerializedName("loginMobile")
    private String mobile;

    private String totalPoint;

    private String openId;

    private String offSet;


    /**
     * Copies exactly the Builder fields; nothing else in the object is set here.
     */
    private Account(Builder builder) {
        this.avatar = builder.avatar;
        this.username = builder.username;
        this.gender = builder.gender;
        this.birthday = builder.birthday;
        this.marryStatus = builder.marryStatus;
        this.workIndustry = builder.workIndustry;
        this.mobile = builder.mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthDay) {
        this.birthday = birthDay;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getMarryStatus() {
        return marryStatus;
    }

    public void setMarryStatus(Integer marriaged) {
        this.marryStatus = marriaged;
    }

    public String getWorkIndustry() {
        return workIndustry;
    }

    public void setWorkIndustry(String workIndustry) {
        this.workIndustry = workIndustry;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOffSet() {
        return offSet;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }

    @Override
    public String toString() {
        // Lists all twelve fields; string values are quoted, so a null one prints as 'null'.
        return "Account{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", fullName='" + fullName + '\'' +
                ", gender=" + gender +
                ", marryStatus=" + marryStatus +
                ", workIndustry='" + workIndustry + '\'' +
                ", mobile='" + mobile + '\'' +
                ", totalPoint='" + totalPoint + '\'' +
                ", openId='" + openId + '\'' +
                ", offSet='" + offSet + '\'' +
                '}';
    }

    /**
     * Collects profile fields for a new Account. Each setter returns the builder for chaining, and
     * unset fields stay null, so new Builder().mobile(m).build() has a null username.
     */
    public static final class Builder {
        private String avatar;
        private String username;
        private Integer gender;
        private String birthday;
        private Integer marryStatus;
        private String workIndustry;
        private String mobile;

        public Builder() {
        }

        public Builder avatar(String val) {
            avatar = val;
            return this;
        }

        public Builder username(String val) {
            username = val;
            return this;
        }

        public Builder gender(Integer val) {
            gender = val;
            return this;
        }

        public Builder birthday(String val) {
            birthday = val;
            return this;
        }

        public Builder mobile(String val) {
            mobile = val;
            return this;
        }

        public Builder married(Integer val) {
            marryStatus = val;
            return this;
        }

        public Builder workIndustry(String val) {
            workIndustry = val;
            return this;
        }

        /**
         * Each call makes a new Account from the current values, so one builder can produce
         * several accounts.
         */
        public Account build() {
            return new Account(this);
        }
    }
}
