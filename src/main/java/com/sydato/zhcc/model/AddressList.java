/*
 * Holds the address list that Gson fills from the server answer. The nested Address also travels
 * between screens as a Parcel and is written by Java serialization. Its area is kept only as an id
 * and turned into a name through AreaManager when asked.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.zhcc.util.AreaManager;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses, as answered by /user/getRecvAddressList.
 */
public class AddressList {

    /**
     * It is null when the answer has no addresses, and getAddresses returns it as it is.
     */
    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * One shipping address. Parcelable for intents and Serializable for the default-address cache,
     * so callers passing it to putExtra cast it to Parcelable to pick an overload.
     */
    public static class Address implements Parcelable, Serializable {

        /**
         * Serialized addresses written under a different value fail to read back, so change it
         * only when the serialized form changes.
         */
        private static final long serialVersionUID = 1L;

        @SerializedName("sysNo")
        private String id;
        private String name;
        private String mobile;
        private String street;
        private String postCode;
        /**
         * 1 marks the default address.
         */
        private Integer isDefault;
        /**
         * Id of the picked area, 0 while none is set.
         */
        private int areaId;

        public Address() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        /**
         * Returns the boxed value, so a missing flag comes back null, and unboxing that null
         * throws.
         */
        public Integer isDefault() {
            return isDefault;
        }

        /**
         * Takes an int, so once this is called the flag is no longer null.
         */
        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public boolean isAreaSet() {
            return areaId != 0;
        }

        /**
         * Looked up in AreaManager, so the area data must be loaded first.
         */
        public String getAreaFullName() {
            return AreaManager.getFullName(areaId);
        }

        /**
         * Area full name followed by the street, e.g. "浙江省杭州市西湖区文三路1号".
         */
        public String getDetail() {
            String areaFullName = getAreaFullName();
            // Each missing part counts as empty text, so with no area name and no street the
            // result is an empty string, not null.
            return (areaFullName == null ? "" : areaFullName) + (street == null ? "" : street);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is the parcel format; the Parcel constructor reads the
            // same fields in the same order, so a new field must be added to both at the same
            // place.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.street);
            dest.writeString(this.postCode);
            // writeValue records the value's type, so a null flag survives the parcel and
            // readValue below returns it as null.
            dest.writeValue(this.isDefault);
            dest.writeInt(this.areaId);
        }

        protected Address(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.mobile = in.readString();
            this.street = in.readString();
            this.postCode = in.readString();
            this.isDefault = (Integer) in.readValue(Integer.class.getClassLoader());
            this.areaId = in.readInt();
        }

        /**
         * Android looks up this field by name to rebuild Address objects from a parcel.
         */
        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }
}
