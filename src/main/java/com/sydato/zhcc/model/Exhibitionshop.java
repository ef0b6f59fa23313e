package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A shop of the tea expo (茶博汇). Also built by hand from an item's store fields to open that
 * store's item list, and passed in intents as a Parcelable.
 */
public class Exhibitionshop implements Parcelable {

    private String shopSysNo;
    private String shopName;
    private String logo;
    private String pictureUrl;
    private List<String> brandNameList;

    public Exhibitionshop() {
    }

    public String getShopSysNo() {
        return shopSysNo;
    }

    public void setShopSysNo(String shopSysNo) {
        this.shopSysNo = shopSysNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * An ArrayList whenever set, from Gson or from a parcel; ChabohuiAdapter casts it to one.
     */
    public List<String> getBrandNameList() {
        return brandNameList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(this.shopSysNo);
        dest.writeString(this.shopName);
        dest.writeString(this.logo);
        dest.writeString(this.pictureUrl);
        dest.writeStringList(this.brandNameList);
    }

    protected Exhibitionshop(Parcel in) {
        this.shopSysNo = in.readString();
        this.shopName = in.readString();
        this.logo = in.readString();
        this.pictureUrl = in.readString();
        this.brandNameList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Exhibitionshop> CREATOR = new Parcelable.Creator<Exhibitionshop>() {
        @Override
        public Exhibitionshop createFromParcel(Parcel source) {
            return new Exhibitionshop(source);
        }

        @Override
        public Exhibitionshop[] newArray(int size) {
            return new Exhibitionshop[size];
        }
    };
}
