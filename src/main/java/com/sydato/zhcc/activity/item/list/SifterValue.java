/*
 * A single selectable filter option with an id, a display name and a link to the SifterGroup that
 * holds it, and it can be written to an Android Parcel. Only the id and name travel through the
 * Parcel, and the owning group restores the link when it is read.
 */
package com.sydato.zhcc.activity.item.list;

import android.os.Parcel;
import android.os.Parcelable;

public class SifterValue implements Sifter, Parcelable {
    @Override
    public int getType() {
        return TYPE_VALUE;
    }

    private String id;
    private String name;
    private SifterGroup group;

    public SifterValue(String valueId, String valueName, SifterGroup valueGroup) {
        id = valueId;
        name = valueName;
        group = valueGroup;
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

    public SifterGroup getGroup() {
        return group;
    }

    public void setGroup(SifterGroup group) {
        this.group = group;
    }

    int getIndexInGroup() {
        // Finds this value's position in its group's list with indexOf. Since equals is not
        // overridden here, the match is on this exact instance, and the result is -1 if the group
        // does not hold it.
        return group.getValues().indexOf(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // SifterValue(Parcel) must read the fields in this same order: id, name. The group is not
        // written, since it writes its values; it sets itself as their group when it is read.
    }

    /**
     * Leaves group null; SifterGroup(Parcel) sets it after reading the list.
     */
    protected SifterValue(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<SifterValue> CREATOR = new Parcelable.Creator<SifterValue>() {
        @Override
        public SifterValue createFromParcel(Parcel source) {
            return new SifterValue(source);
        }

        @Override
        public SifterValue[] newArray(int size) {
            return new SifterValue[size];
        }
    };
}
