/*
 * Collects the filters, sort order and paging of a product search, and moves them between Android
 * components as a Parcelable. The @SerializedName annotations give the JSON keys Gson uses for
 * four renamed fields. Static factories preset productTypeList with item types, setPaging copies
 * page settings, and setSifterValues turns picked filter values into brandId, categoryId and the
 * productProperties map. The Parcel constructor and writeToParcel must handle the fields in
 * exactly the same order. The transient unsifted snapshot is neither serialized nor parceled.
 */
package com.sydato.zhcc.network.apiv2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydato.zhcc.activity.item.list.SifterGroup;
import com.sydato.zhcc.activity.item.list.SifterValue;
import com.sydato.zhcc.model.ItemType;
import com.sydato.zhcc.model.Paging;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSearchProductParams implements Parcelable {

    /**
     * These are the values for sortType. The field starts at SORT_TYPE_DEFAULT, but setSortType
     * accepts any int, since nothing checks it against these constants.
     */
    public static final int SORT_TYPE_DEFAULT = 0;
    public static final int SORT_TYPE_SALE = 1;
    public static final int SORT_TYPE_COMMENT = 2;
    public static final int SORT_TYPE_PRICE_DESC = 3;
    public static final int SORT_TYPE_PRICE_ASC = 4;
    public static final int SORT_TYPE_ON_SHELF_TIME_DESC = 5;
    public static final int SORT_TYPE_ON_SHELF_TIME_ASC = 6;
    /**
     * Gson writes and reads this field under the key brandSysNo instead of its Java name. The same
     * holds for categoryId, query and shopId below.
     */
    @SerializedName("brandSysNo")
    private String brandId;
    @SortType
    private int sortType;
    @SerializedName("categorySysNo")
    private String categoryId;
    @SerializedName("keyword")
    private String query;
    /**
     * Holds the item type codes to match. The factories add to it, while the plain constructors
     * leave it empty.
     */
    private List<Integer> productTypeList;
    @SerializedName("shopSysNo")
    private String shopId;
    /**
     * The price and points bounds are boxed Integers, so each can be left null. writeValue and
     * readValue carry that null through a Parcel.
     */
    private Integer priceStart;
    private Integer priceEnd;
    private Integer pointsStart;
    private Integer pointsEnd;

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<GetSearchProductParams> CREATOR = new Creator<GetSearchProductParams>() {
        @Override
        public GetSearchProductParams createFromParcel(Parcel source) {
            return new GetSearchProductParams(source);
        }

        @Override
        public GetSearchProductParams[] newArray(int size) {
            return new GetSearchProductParams[size];
        }
    };

    private int pageIndex;
    private int pageSize;
    /**
     * Maps a property group id to the chosen value ids. setSifterValues replaces the whole map on
     * each call.
     */
    private Map<String, List<String>> productProperties;
    /** brandId and categoryId as they were before the first setSifterValues; not sent. */
    private transient String[] unsifted;

    {
        // This initializer runs before every constructor body, so each instance begins with the
        // default sort and a non-null empty list and map. The Parcel constructor then replaces
        // both collections with its own.
        sortType = SORT_TYPE_DEFAULT;
        productTypeList = new ArrayList<>();
        productProperties = new HashMap<>();
    }

    public GetSearchProductParams() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so moving a line in only
     * one method misreads every later field. unsifted is not restored, so after a round trip the
     * next setSifterValues takes the current brandId and categoryId as its baseline.
     */
    protected GetSearchProductParams(Parcel in) {
        sortType = in.readInt();
        productTypeList = new ArrayList<>();
        in.readList(productTypeList, Integer.class.getClassLoader());
        brandId = in.readString();
        categoryId = in.readString();
        shopId = in.readString();
        query = in.readString();
        priceStart = (Integer) in.readValue(Integer.class.getClassLoader());
        priceEnd = (Integer) in.readValue(Integer.class.getClassLoader());
        pointsStart = (Integer) in.readValue(Integer.class.getClassLoader());
        pointsEnd = (Integer) in.readValue(Integer.class.getClassLoader());
        pageIndex = in.readInt();
        pageSize = in.readInt();
        // The map arrives as a count followed by that many key and string-list pairs, and the
        // count also sizes the new HashMap.
        int productPropertiesSize = in.readInt();
        productProperties = new HashMap<>(productPropertiesSize);
        for (int i = 0; i < productPropertiesSize; ++i) {
            String key = in.readString();
            List<String> value = in.createStringArrayList();
            productProperties.put(key, value);
        }
    }

    public GetSearchProductParams(String query) {
        this.query = query;
    }

    /**
     * The category name is stored in query, so it is serialized under keyword alongside
     * categorySysNo.
     */
    public GetSearchProductParams(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.query = categoryName;
    }

    /**
     * Each newNormalProductParams overload builds through the matching constructor, then adds the
     * three types from normalProductTypes.
     */
    public static GetSearchProductParams newNormalProductParams() {
        GetSearchProductParams params = new GetSearchProductParams();
        params.productTypeList.addAll(normalProductTypes());
        return params;
    }

    public static GetSearchProductParams newNormalProductParams(String query) {
        GetSearchProductParams params = new GetSearchProductParams(query);
        params.productTypeList.addAll(normalProductTypes());
        return params;
    }

    public static GetSearchProductParams newNormalProductParams(String categoryId, String categoryName) {
        GetSearchProductParams params = new GetSearchProductParams(categoryId, categoryName);
        params.productTypeList.addAll(normalProductTypes());
        return params;
    }

    private static List<Integer> normalProductTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(ItemType.PRODUCT_TYPE_MALL);
        types.add(ItemType.PRODUCT_TYPE_VALUABLE_CONSUME);
        types.add(ItemType.PRODUCT_TYPE_ELECTRONIC);
        return types;
    }

    /**
     * The recommendation and valuable-consume factories each set a single item type rather than
     * the three normal ones.
     */
    public static GetSearchProductParams newRecommendationProductParams() {
        GetSearchProductParams params = new GetSearchProductParams();
        params.productTypeList.add(ItemType.PRODUCT_TYPE_MALL);
        return params;
    }

    public static GetSearchProductParams newValuableConsumeProductParams() {
        GetSearchProductParams params = new GetSearchProductParams();
        params.productTypeList.add(ItemType.PRODUCT_TYPE_VALUABLE_CONSUME);
        return params;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Integer> getProductTypeList() {
        return productTypeList;
    }

    public void setProductTypeList(List<Integer> productTypeList) {
        this.productTypeList = productTypeList;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Integer getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(Integer priceStart) {
        this.priceStart = priceStart;
    }

    public Integer getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(Integer priceEnd) {
        this.priceEnd = priceEnd;
    }

    public Integer getPointsStart() {
        return pointsStart;
    }

    /**
     * These two setters take a primitive int that is autoboxed, so unlike setPriceStart and
     * setPriceEnd they cannot set a points bound back to null.
     */
    public void setPointsStart(int pointsStart) {
        this.pointsStart = pointsStart;
    }

    public Integer getPointsEnd() {
        return pointsEnd;
    }

    public void setPointsEnd(int pointsEnd) {
        this.pointsEnd = pointsEnd;
    }

    public Map<String, List<String>> getProductProperties() {
        return productProperties;
    }

    public void setProductProperties(Map<String, List<String>> productProperties) {
        this.productProperties = productProperties;
    }

    @interface SortType {

    }

    /**
     * Takes pageIndex from paging.getNextPageIndexStartWith1() and pageSize from
     * paging.getPageSize(); paging must not be null.
     */
    public void setPaging(Paging paging) {
        setPageIndex(paging.getNextPageIndexStartWith1());
        setPageSize(paging.getPageSize());
    }

    /**
     * A category value sets categoryId and a brand value sets brandId, and if several appear the
     * last one wins. Other values are grouped by group id, with groups kept in first-seen order.
     * values must not be null. The property map is replaced, not merged, and category and brand
     * start again from what they were before the first call, so an empty list clears every pick.
     */
    public void setSifterValues(ArrayList<SifterValue> values) {
        // The first call stores brandId and categoryId in unsifted. Later calls keep that first
        // snapshot, so a filter pick never becomes the new baseline.
        if (unsifted == null) {
            unsifted = new String[]{brandId, categoryId};
        }
        // Resetting before the loop means a category or brand dropped from values goes back to its
        // pre-filter value instead of keeping the last pick.
        brandId = unsifted[0];
        categoryId = unsifted[1];
        ArrayList<SifterGroup> groups = new ArrayList<>();
        // groups keeps the first-seen order, and indexes finds a group by id in one lookup, so
        // values of one group collect together even when they are not adjacent.
        Map<String, SifterGroup> indexes = new HashMap<>();
        for (SifterValue v : values) {
            if (v.getGroup().isCategory()) {
                setCategoryId(v.getId());
            } else if (v.getGroup().isBrand()) {
                setBrandId(v.getId());
            } else {
                // For example, the values color:red, size:L, color:blue yield the groups color
                // [red, blue] and size [L].
                if (indexes.containsKey(v.getGroup().getId())) {
                    indexes.get(v.getGroup().getId()).addValue(v);
                } else {
                    SifterGroup g = new SifterGroup(v.getGroup().getId(), v.getGroup().getName());
                    g.addValue(v);
                    groups.add(g);
                    indexes.put(v.getGroup().getId(), g);
                }
            }
        }

        // A HashMap is built here, so the group order kept in groups is not kept in the map's
        // iteration order.
        Map<String, List<String>> productProperties = new HashMap<>();
        for (SifterGroup g : groups) {
            List<String> valueArray = new ArrayList<>();
            for (SifterValue v : g.getValues()) {
                valueArray.add(v.getId());
            }
            productProperties.put(g.getId(), valueArray);
        }
        setProductProperties(productProperties);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sortType goes first and the map goes last. A new field must be inserted at the same
        // position here and in the Parcel constructor.
        dest.writeInt(this.sortType);
        dest.writeList(this.productTypeList);
        dest.writeString(this.brandId);
        dest.writeString(this.categoryId);
        dest.writeString(this.shopId);
        dest.writeString(this.query);
        dest.writeValue(this.priceStart);
        dest.writeValue(this.priceEnd);
        dest.writeValue(this.pointsStart);
        dest.writeValue(this.pointsEnd);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        // productProperties must not be null here, since its size is written first; a null passed
        // to setProductProperties would throw.
        dest.writeInt(this.productProperties.size());
        for (Map.Entry<String, List<String>> entry : this.productProperties.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
    }
}
