/*
 * Represents a product sold in a small shop; Gson fills it from JSON whose keys partly differ from
 * the field names, and Android components pass it as a Parcel. SerializedName annotations map keys
 * such as smallShopSysNo and mainPictureFullPath onto shopId and image, and the other fields match
 * keys by name. writeToParcel and the Parcel constructor handle the same fourteen fields in the
 * same order, and CREATOR rebuilds instances from that layout. It also implements Serializable, so
 * it can be put into a Bundle either way.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopProduct implements Serializable, Parcelable {

    @SerializedName("smallShopSysNo")
    private String shopId;
    @SerializedName("smallShopName")
    private String shopName;

    /**
     * productId and agentProductId come from different keys, smallShopProductSysNo and
     * productSysNo, so they are separate ids and cannot stand in for each other.
     */
    @SerializedName("smallShopProductSysNo")
    private String productId;
    @SerializedName("productSysNo")
    private String agentProductId;
    @SerializedName("productName")
    private String name;
    private String unit;
    private int inventory;
    private double price;
    private int virtualSales;
    private int cumulativeSales;
    @SerializedName("mainPictureFullPath")
    private String image;
    /**
     * bufferExpireTime is only stored and parcelled as a plain long; nothing in this class reads
     * or compares it.
     */
    private long bufferExpireTime;
    private double postage;
    private double commission;


    public String getProductId() {
        return productId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAgentProductId() {
        return agentProductId;
    }

    public void setAgentProductId(String agentProductId) {
        this.agentProductId = agentProductId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getVirtualSales() {
        return virtualSales;
    }

    public void setVirtualSales(int virtualSales) {
        this.virtualSales = virtualSales;
    }

    public int getCumulativeSales() {
        return cumulativeSales;
    }

    public void setCumulativeSales(int cumulativeSales) {
        this.cumulativeSales = cumulativeSales;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getBufferExpireTime() {
        return bufferExpireTime;
    }

    public void setBufferExpireTime(long bufferExpireTime) {
        this.bufferExpireTime = bufferExpireTime;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Leaves every field at its default, null or zero, for Gson or a caller to fill.
     */
    public ShopProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the order the Parcel constructor reads them; a field added to one
        // side only shifts every later value.
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.productId);
        dest.writeString(this.agentProductId);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeInt(this.inventory);
        dest.writeDouble(this.price);
        dest.writeInt(this.virtualSales);
        dest.writeInt(this.cumulativeSales);
        dest.writeString(this.image);
        dest.writeLong(this.bufferExpireTime);
        dest.writeDouble(this.postage);
        dest.writeDouble(this.commission);
    }

    protected ShopProduct(Parcel in) {
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.productId = in.readString();
        this.agentProductId = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
        this.inventory = in.readInt();
        this.price = in.readDouble();
        this.virtualSales = in.readInt();
        this.cumulativeSales = in.readInt();
        this.image = in.readString();
        this.bufferExpireTime = in.readLong();
        this.postage = in.readDouble();
        this.commission = in.readDouble();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a ShopProduct
     * from a Parcel.
     */
    public static final Parcelable.Creator<ShopProduct> CREATOR = new Parcelable.Creator<ShopProduct>() {
        @Override
        public ShopProduct createFromParcel(Parcel source) {
            return new ShopProduct(source);
        }

        @Override
        public ShopProduct[] newArray(int size) {
            return new ShopProduct[size];
        }
    };

    @Override
    public String toString() {
        // The text lists the product fields but leaves out shopId and shopName, and it quotes
        // price as if it were a string.
        return "ShopProduct{" +
                "productId='" + productId + '\'' +
                ", agentProductId='" + agentProductId + '\'' +
                ", name='" + name + '\'' +
                ", unit='" + unit + '\'' +
                ", inventory=" + inventory +
                ", price='" + price + '\'' +
                ", virtualSales=" + virtualSales +
                ", cumulativeSales=" + cumulativeSales +
                ", image='" + image + '\'' +
                ", bufferExpireTime=" + bufferExpireTime +
                ", postage=" + postage +
                ", commission=" + commission +
                '}';
    }
}
