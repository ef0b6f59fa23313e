/*
 * A named filter group holding an ordered list of SifterValue entries, which can be written to and
 * read back from an Android Parcel. The list is split at COMPACT_LENGTH into a compact part shown
 * first and the extra values beyond it. Reading from a Parcel rebuilds each value's back-link to
 * this group, because SifterValue does not write that link itself.
 */
package com.sydato.zhcc.activity.item.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SifterGroup implements Sifter, Parcelable {

    /**
     * Size of the compact part: with 8 values, the compact part holds indexes 0 to 5 and the extra
     * part holds indexes 6 and 7.
     */
    public static final int COMPACT_LENGTH = 6;
    private String name;
    private String id;

    private List<SifterValue> values = new ArrayList<>();

    @Override
    public int getType() {
        return TYPE_GROUP;
    }

    public boolean isCategory() {
        return "categoryList".equals(id);
    }

    public boolean isBrand() {
        return "brandList".equals(id);
    }


    public SifterGroup(String groupId, String groupName) {
        id = groupId;
        name = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValues(ArrayList<SifterValue> sifterValues) {
        values = sifterValues;
    }

    public void addValue(SifterValue value) {
        values.add(value);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<SifterValue> getValues() {
        return values;
    }

    public List<SifterValue> getCompactValues() {
        // With more than COMPACT_LENGTH values this returns a subList view backed by values, not a
        // copy; otherwise it returns the list itself.
        return values.size() > COMPACT_LENGTH ? values.subList(0, COMPACT_LENGTH) : values;
    }

    public List<SifterValue> getExtraValues() {
        // A fresh empty list is returned when every value fits in the compact part, for example
        // with exactly 6 values.
        return values.size() > COMPACT_LENGTH ? values.subList(COMPACT_LENGTH, values.size()) : new ArrayList<SifterValue>();
    }

    public boolean hasExtraValues() {
        return values.size() > COMPACT_LENGTH;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SifterGroup(Parcel) must read in this same order: name, id, then the values.
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeTypedList(this.values);
    }

    protected SifterGroup(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.values = in.createTypedArrayList(SifterValue.CREATOR);
        // Values are read without a group, so each one is pointed back at this instance here;
        // getIndexInGroup depends on that link.
        for (SifterValue value : values) {
            value.setGroup(this);
        }
    }

    public static final Creator<SifterGroup> CREATOR = new Creator<SifterGroup>() {
        @Override
        public SifterGroup createFromParcel(Parcel source) {
            return new SifterGroup(source);
        }

        @Override
        public SifterGroup[] newArray(int size) {
            return new SifterGroup[size];
        }
    };
}
