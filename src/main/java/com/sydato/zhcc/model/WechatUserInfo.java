/*
 * Holds WeChat's unionid and sex, filled by Gson through the SerializedName keys, and carries them
 * between screens as a Parcelable. writeToParcel writes the union id and then the gender, and the
 * Parcel constructor reads them back in that same order.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's answer to /sns/userinfo. Parcelable because it is passed to the mobile binding screen.
 */
public class WechatUserInfo implements Parcelable {

    @SerializedName("unionid")
    private String unionId;
    /**
     * WeChat's sex: 1 male, 2 female, 0 unknown; the same codes as Gender.
     */
    @SerializedName("sex")
    private Integer gender;

    public String getUnionId() {
        return unionId;
    }

    public Integer getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unionId);
        // writeValue rather than writeInt, so a null gender survives the parcel.
        dest.writeValue(this.gender);
    }

    protected WechatUserInfo(Parcel in) {
        this.unionId = in.readString();
        // Reads must follow the write order; a null gender comes back as null.
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name CREATOR.
     */
    public static final Parcelable.Creator<WechatUserInfo> CREATOR = new Parcelable.Creator<WechatUserInfo>() {
        @Override
        public WechatUserInfo createFromParcel(Parcel source) {
            return new WechatUserInfo(source);
        }

        @Override
        public WechatUserInfo[] newArray(int size) {
            return new WechatUserInfo[size];
        }
    };
}
