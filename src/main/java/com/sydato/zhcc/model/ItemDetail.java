/*
 * Holds a product's detail as a plain model that Gson fills from JSON and that Android passes
 * between components as a Parcel. Most members are field accessors. A few derive display values: a
 * postage label, a kickback title string resource, a flat list of image paths, and on-shelf, stock
 * and coupon flags. Rush-activity flags delegate to the nested RushProduct when one is present.
 * writeToParcel and the Parcel constructor must handle fields in one identical order, and each
 * nested Parcelable type repeats that pattern for its own fields. Tags go through Java
 * serialization and coupons through JSON inside the parcel.
 */
package com.sydato.zhcc.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ListUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemDetail implements Parcelable {

    /**
     * Filled from the JSON key skuSysNo rather than id, so a payload that only carries an "id" key
     * leaves this null.
     */
    @SerializedName("skuSysNo")
    private String id;            //商品Id
    private String productName;         //商品名称
    private String subTitleName;            //副标题名称
    private String subTitleLink;
    private boolean isSale;            //是否为活动商品
    private int status;             //商品状态
    private int productType;            //商品类型
    private int stock;             //商品库存数
    private String unit;//商品单位
    private int cumulativeSales;
    //销售量
    private int virtualSales;//虚拟销售量
    private double originalPrice;     //商品原价格
    private double price;           //商品售价
    private int pointsRequired;        //兑换积分
    /**
     * getPostageString renders zero as the free-shipping label and any other value as a number.
     */
    private double postage; //商品邮费
    private String traceabilityUrl;        //商品追溯路径
    private String comments;           //商品评论
    private int giftPoints;            //赠送积分（购买该商品所获得的赠送积分）
    private int kickbackType;            //（返现类型）
    private int kickbackRate;            //（返现率）
    /**
     * Written last in the parcel and rebuilt by Gson on read, so after unparceling this is a fresh
     * list built by Gson, not the instance that was written.
     */
    private List<Coupon> productCouponList;//抵扣券列表
    private String afterSales;         //售后服务
    private String storeSysNo;         //商家Id
    private String storeName;          //商家名字
    private String storeLogo;          //商家logo
    /**
     * Typed as ArrayList because setImageList copies into one and the Parcel constructor gets one
     * from createTypedArrayList.
     */
    private ArrayList<ImagePath> imageList;     //商品图片列表
    private List<SellingProduct> sellingProductList;//近期销售记录

    /**
     * Filled from the JSON key productEvaluationVO; that value must be a JSON array for Gson to
     * fill this list.
     */
    @SerializedName("productEvaluationVO")
    private List<ProductEvaluation> productEvaluationList;//最新评论

    /**
     * Null means the product has no rush activity; hasRushActivity, isRushing and willStartRushing
     * all test this before using it.
     */
    private RushProduct activityProduct;    //抢购商品

    private List<GiftComboProduct> freeProductList;//赠品列表
    private List<GiftComboProduct> comboProductList;//组合商品列表
    private double averageEvaluation;//评论平均分数
    /**
     * This and isNewRetail are boxed so that a value missing from the JSON stays null instead of
     * becoming 0; the parcel code keeps that distinction with a flag byte.
     */
    private Integer isNewRetailProduct;
    private Integer isNewRetail;
    private List<productTags> productTagList;//商品标签列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubTitleName() {
        return subTitleName;
    }

    public void setSubTitleName(String subTitleName) {
        this.subTitleName = subTitleName;
    }

    public String getSubTitleLink() {
        return subTitleLink;
    }

    public void setSubTitleLink(String subTitleLink) {
        this.subTitleLink = subTitleLink;
    }

    /**
     * The getter and setter names differ (isSale, setIsSale), but the JSON key is still the field
     * name isSale.
     */
    public boolean isSale() {
        return isSale;
    }

    public void setIsSale(boolean isSale) {
        this.isSale = isSale;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCumulativeSales() {
        return cumulativeSales;
    }

    public void setCumulativeSales(int cumulativeSales) {
        this.cumulativeSales = cumulativeSales;
    }

    public int getVirtualSales() {
        return virtualSales;
    }

    public void setVirtualSales(int virtualSales) {
        this.virtualSales = virtualSales;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPointsRequired() {
        return pointsRequired;
    }

    public void setPointsRequired(int pointsRequired) {
        this.pointsRequired = pointsRequired;
    }

    public double getPostage() {
        return postage;
    }

    /**
     * Zero yields the free-shipping label. A whole amount prints without decimals, because casting
     * to long and back loses nothing: 10.0 gives "10". Anything else prints with two decimals:
     * 12.5 gives "12.50". Locale.US keeps the point as the decimal separator whatever the device
     * locale is.
     */
    public String getPostageString() {
        if (postage == 0) {
            return "包邮";
        } else if (postage == (long) postage) {
            // %d only accepts integral types, so the value is passed as the long it was just shown
            // to equal.
            return String.format(Locale.US, "%d", (long) postage);
        } else {
            // %.2f rounds to two places, half up.
            return String.format(Locale.US, "%.2f", postage);
        }
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public String getTraceabilityUrl() {
        return traceabilityUrl;
    }

    public void setTraceabilityUrl(String traceabilityUrl) {
        this.traceabilityUrl = traceabilityUrl;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getGiftPoints() {
        return giftPoints;
    }

    public void setGiftPoints(int giftPoints) {
        this.giftPoints = giftPoints;
    }

    public int getKickbackType() {
        return kickbackType;
    }

    /**
     * Returns a string resource id, not text. kickbackType 1 selects the cash title; any other
     * value, including the default 0, falls through to the coupon title.
     */
    @StringRes
    public int getKickbackTitle() {
        switch (kickbackType) {
            case 1:
                return R.string.kickback_cash;
            default:
                return R.string.kickback_coupon;
        }
    }

    public void setKickbackType(int kickbackType) {
        this.kickbackType = kickbackType;
    }

    public int getKickbackRate() {
        return kickbackRate;
    }

    public void setKickbackRate(int kickbackRate) {
        this.kickbackRate = kickbackRate;
    }

    public List<Coupon> getProductCouponList() {
        return productCouponList;
    }

    public void setProductCouponList(List<Coupon> productCouponList) {
        this.productCouponList = productCouponList;
    }

    public String getAfterSales() {
        return afterSales;
    }

    public void setAfterSales(String afterSales) {
        this.afterSales = afterSales;
    }

    public String getStoreSysNo() {
        return storeSysNo;
    }

    public void setStoreSysNo(String storeSysNo) {
        this.storeSysNo = storeSysNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<ImagePath> getImageList() {
        return imageList;
    }

    /**
     * Builds a new list on every call, so callers may change it without touching imageList. When
     * ListUtils reports imageList empty, the result is an empty list rather than null. Entries
     * keep the order of imageList and are null where an ImagePath carries no path.
     */
    public ArrayList<String> getImageFullPathList() {
        ArrayList<String> pathList = new ArrayList<>();
        if (!ListUtils.isEmpty(imageList)) {
            for (ImagePath imagePath : imageList) {
                pathList.add(imagePath.getPicturePath());
            }
        }
        return pathList;
    }

    /**
     * Copies the argument, so later changes to the caller's list do not reach this object; a null
     * argument makes the ArrayList constructor throw NullPointerException.
     */
    public void setImageList(List<ImagePath> imageList) {
        this.imageList = new ArrayList<>(imageList);
    }

    public List<SellingProduct> getSellingProductList() {
        return sellingProductList;
    }

    public void setSellingProductList(List<SellingProduct> sellingProductList) {
        this.sellingProductList = sellingProductList;
    }

    public List<ProductEvaluation> getProductEvaluationList() {
        return productEvaluationList;
    }

    public void setProductEvaluationList(List<ProductEvaluation> productEvaluationList) {
        this.productEvaluationList = productEvaluationList;
    }

    /**
     * Only status 4 counts as on shelf; every other status code, including the default 0, reads as
     * off shelf.
     */
    public boolean isOnShelf() {
        return status == 4;
    }

    /**
     * Zero and negative stock both count as out of stock.
     */
    public boolean isOutOfStock() {
        return stock <= 0;
    }

    /**
     * Uses the same ListUtils emptiness test as getImageFullPathList.
     */
    public boolean hasCoupons() {
        return !ListUtils.isEmpty(productCouponList);
    }

    public boolean hasRushActivity() {
        return activityProduct != null;
    }

    /**
     * The && short-circuits, so activityProduct is only dereferenced when a rush activity exists
     * and the result is false without one; willStartRushing below uses the same guard.
     */
    public boolean isRushing() {
        return hasRushActivity() && activityProduct.isRushing();
    }

    public boolean willStartRushing() {
        return hasRushActivity() && activityProduct.willStartRushing();
    }

    public RushProduct getActivityProduct() {
        return activityProduct;
    }

    public void setActivityProduct(RushProduct activityProduct) {
        this.activityProduct = activityProduct;
    }

    public List<GiftComboProduct> getFreeProductList() {
        return freeProductList;
    }

    public void setFreeProductList(List<GiftComboProduct> freeProductList) {
        this.freeProductList = freeProductList;
    }

    public List<GiftComboProduct> getComboProductList() {
        return comboProductList;
    }

    public void setComboProductList(List<GiftComboProduct> comboProductList) {
        this.comboProductList = comboProductList;
    }

    public double getAverageEvaluation() {
        return averageEvaluation;
    }

    public void setAverageEvaluation(double averageEvaluation) {
        this.averageEvaluation = averageEvaluation;
    }

    public Integer getIsNewRetailProduct() {
        return isNewRetailProduct;
    }

    public void setIsNewRetailProduct(Integer isNewRetailProduct) {
        this.isNewRetailProduct = isNewRetailProduct;
    }

    public Integer getIsNewRetail() {
        return isNewRetail;
    }

    public void setIsNewRetail(Integer isNewRetail) {
        this.isNewRetail = isNewRetail;
    }

    public List<productTags> getProductTagList() {
        return productTagList;
    }

    public void setProductTagList(List<productTags> productTagList) {
        this.productTagList = productTagList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here has a matching read in ItemDetail(Parcel) at the same position. Adding,
     * removing or reordering a field on one side only shifts every later read and corrupts the
     * rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.productName);
        dest.writeString(this.subTitleName);
        dest.writeString(this.subTitleLink);
        // A boolean goes out as one byte, 1 for true and 0 for false, and is read back by
        // comparing with 0.
        dest.writeByte(this.isSale ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.productType);
        dest.writeInt(this.stock);
        dest.writeString(this.unit);
        dest.writeInt(this.cumulativeSales);
        dest.writeInt(this.virtualSales);
        dest.writeDouble(this.originalPrice);
        dest.writeDouble(this.price);
        dest.writeInt(this.pointsRequired);
        dest.writeDouble(this.postage);
        dest.writeString(this.traceabilityUrl);
        dest.writeString(this.comments);
        dest.writeInt(this.giftPoints);
        dest.writeInt(this.kickbackType);
        dest.writeInt(this.kickbackRate);
        dest.writeString(this.afterSales);
        dest.writeString(this.storeSysNo);
        dest.writeString(this.storeName);
        dest.writeString(this.storeLogo);
        // Typed lists write a length plus each element's own fields, so the reader must name the
        // element CREATOR; a null list is written as length -1 and comes back as null.
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.sellingProductList);
        dest.writeTypedList(this.productEvaluationList);
        // Writes the class name before the fields, so the reader needs a class loader that can
        // find RushProduct; a null activity is written as a null marker and read back as null.
        dest.writeParcelable(this.activityProduct, flags);
        dest.writeTypedList(this.freeProductList);
        dest.writeTypedList(this.comboProductList);
        dest.writeDouble(this.averageEvaluation);
        // A presence flag precedes each nullable value so the reader stays aligned
        dest.writeByte(isNewRetailProduct != null ? (byte) 1 : (byte) 0);
        if (isNewRetailProduct != null) {
            dest.writeInt(isNewRetailProduct);
        }
        dest.writeByte(isNewRetail != null ? (byte) 1 : (byte) 0);
        if (isNewRetail != null) {
            dest.writeInt(isNewRetail);
        }
        // Tags are Serializable; coupons are neither Parcelable nor Serializable, so they travel
        // as their JSON.
        dest.writeList(this.productTagList);
        // Gson turns a null list into the text null, and fromJson on that text returns null, so an
        // absent coupon list survives the round trip as null.
        dest.writeString(new Gson().toJson(this.productCouponList));
    }

    /**
     * Public no-argument constructor, used by Gson and by callers that fill the object through
     * setters.
     */
    public ItemDetail() {
    }

    /**
     * Reached through CREATOR; it must read in exactly the order writeToParcel wrote.
     */
    protected ItemDetail(Parcel in) {
        this.id = in.readString();
        this.productName = in.readString();
        this.subTitleName = in.readString();
        this.subTitleLink = in.readString();
        this.isSale = in.readByte() != 0;
        this.status = in.readInt();
        this.productType = in.readInt();
        this.stock = in.readInt();
        this.unit = in.readString();
        this.cumulativeSales = in.readInt();
        this.virtualSales = in.readInt();
        this.originalPrice = in.readDouble();
        this.price = in.readDouble();
        this.pointsRequired = in.readInt();
        this.postage = in.readDouble();
        this.traceabilityUrl = in.readString();
        this.comments = in.readString();
        this.giftPoints = in.readInt();
        this.kickbackType = in.readInt();
        this.kickbackRate = in.readInt();
        this.afterSales = in.readString();
        this.storeSysNo = in.readString();
        this.storeName = in.readString();
        this.storeLogo = in.readString();
        // Each CREATOR must match the element type written at the same position; freeProductList
        // and comboProductList both use GiftComboProduct.CREATOR.
        this.imageList = in.createTypedArrayList(ImagePath.CREATOR);
        this.sellingProductList = in.createTypedArrayList(SellingProduct.CREATOR);
        this.productEvaluationList = in.createTypedArrayList(ProductEvaluation.CREATOR);
        this.activityProduct = in.readParcelable(RushProduct.class.getClassLoader());
        this.freeProductList = in.createTypedArrayList(GiftComboProduct.CREATOR);
        this.comboProductList = in.createTypedArrayList(GiftComboProduct.CREATOR);
        this.averageEvaluation = in.readDouble();
        // The flag byte is read first and the int only when the flag is nonzero, so a zero flag
        // yields null without consuming an int and the next read stays aligned.
        this.isNewRetailProduct = in.readByte() != 0 ? in.readInt() : null;
        this.isNewRetail = in.readByte() != 0 ? in.readInt() : null;
        // readArrayList takes a class loader so the Serializable tag objects written by writeList
        // can be resolved; its untyped result is assigned to the generic field.
        this.productTagList = in.readArrayList(productTags.class.getClassLoader());
        // The anonymous TypeToken subclass captures List<Coupon> so that Gson builds Coupon
        // elements instead of generic maps.
        this.productCouponList = new Gson().fromJson(in.readString(), new TypeToken<List<Coupon>>() {
        }.getType());
    }

    /**
     * Android rebuilds ItemDetail through this static CREATOR; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ItemDetail> CREATOR = new Creator<ItemDetail>() {
        @Override
        public ItemDetail createFromParcel(Parcel source) {
            return new ItemDetail(source);
        }

        @Override
        public ItemDetail[] newArray(int size) {
            return new ItemDetail[size];
        }
    };

    /**
     * One entry of the recent-sales list. The JSON keys sysNo, categorySysNo and dateLastUpdatedon
     * fill id, categoryId and dateLastUpdated; every other field uses its own name as its key.
     */
    public static class SellingProduct implements Parcelable {
        @SerializedName("sysNo")
        private String id;
        private int productCode; //商品编码
        private String picturePath; //商品图片地址
        private String picturePathfull;//商品图片全路径
        private String productName;//商品名称
        private String categoryName;//类别名字
        @SerializedName("categorySysNo")
        private String categoryId; //类别编码
        private double price;//商品售价
        private int kickbackType;//返现类型
        private double settlementRate;//商品返现率
        private String unit;//商品单位
        private int cumulativeInvertory;//商品库存数
        private int cumulativeSales;//销售数量
        private int virtualSales;//商品虚拟销售量
        private long dateOnShelves;//商品上架时间
        private long dateOffShelves;//商品下架时间
        @SerializedName("dateLastUpdatedon")
        private long dateLastUpdated;
        private int status; //状态

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getProductCode() {
            return productCode;
        }

        public void setProductCode(int productCode) {
            this.productCode = productCode;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getPicturePathfull() {
            return picturePathfull;
        }

        public void setPicturePathfull(String picturePathfull) {
            this.picturePathfull = picturePathfull;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getKickbackType() {
            return kickbackType;
        }

        public void setKickbackType(int kickbackType) {
            this.kickbackType = kickbackType;
        }

        public double getSettlementRate() {
            return settlementRate;
        }

        public void setSettlementRate(double settlementRate) {
            this.settlementRate = settlementRate;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getCumulativeInvertory() {
            return cumulativeInvertory;
        }

        public void setCumulativeInvertory(int cumulativeInvertory) {
            this.cumulativeInvertory = cumulativeInvertory;
        }

        public int getCumulativeSales() {
            return cumulativeSales;
        }

        public void setCumulativeSales(int cumulativeSales) {
            this.cumulativeSales = cumulativeSales;
        }

        public int getVirtualSales() {
            return virtualSales;
        }

        public void setVirtualSales(int virtualSales) {
            this.virtualSales = virtualSales;
        }

        public long getDateOnShelves() {
            return dateOnShelves;
        }

        public void setDateOnShelves(long dateOnShelves) {
            this.dateOnShelves = dateOnShelves;
        }

        public long getDateOffShelves() {
            return dateOffShelves;
        }

        public void setDateOffShelves(long dateOffShelves) {
            this.dateOffShelves = dateOffShelves;
        }

        public long getDateLastUpdated() {
            return dateLastUpdated;
        }

        public void setDateLastUpdated(long dateLastUpdated) {
            this.dateLastUpdated = dateLastUpdated;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * As in the outer class, field order here must match SellingProduct(Parcel) one for one.
         * No null flags are needed, because every non-String field is a primitive.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeInt(this.productCode);
            dest.writeString(this.picturePath);
            dest.writeString(this.picturePathfull);
            dest.writeString(this.productName);
            dest.writeString(this.categoryName);
            dest.writeString(this.categoryId);
            dest.writeDouble(this.price);
            dest.writeInt(this.kickbackType);
            dest.writeDouble(this.settlementRate);
            dest.writeString(this.unit);
            dest.writeInt(this.cumulativeInvertory);
            dest.writeInt(this.cumulativeSales);
            dest.writeInt(this.virtualSales);
            dest.writeLong(this.dateOnShelves);
            dest.writeLong(this.dateOffShelves);
            dest.writeLong(this.dateLastUpdated);
            dest.writeInt(this.status);
        }

        public SellingProduct() {
        }

        /**
         * Reads back in writeToParcel's order; the three dates come back as raw long values with
         * no conversion.
         */
        protected SellingProduct(Parcel in) {
            this.id = in.readString();
            this.productCode = in.readInt();
            this.picturePath = in.readString();
            this.picturePathfull = in.readString();
            this.productName = in.readString();
            this.categoryName = in.readString();
            this.categoryId = in.readString();
            this.price = in.readDouble();
            this.kickbackType = in.readInt();
            this.settlementRate = in.readDouble();
            this.unit = in.readString();
            this.cumulativeInvertory = in.readInt();
            this.cumulativeSales = in.readInt();
            this.virtualSales = in.readInt();
            this.dateOnShelves = in.readLong();
            this.dateOffShelves = in.readLong();
            this.dateLastUpdated = in.readLong();
            this.status = in.readInt();
        }

        public static final Creator<SellingProduct> CREATOR = new Creator<SellingProduct>() {
            @Override
            public SellingProduct createFromParcel(Parcel source) {
                return new SellingProduct(source);
            }

            @Override
            public SellingProduct[] newArray(int size) {
                return new SellingProduct[size];
            }
        };
    }

    /**
     * Wraps one image path, filled from the lowercase JSON key picturepath; getImageFullPathList
     * flattens a list of these into plain strings.
     */
    public static class ImagePath implements Parcelable {
        @SerializedName("picturepath")
        private String picturePath;

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.picturePath);
        }

        public ImagePath() {
        }

        /**
         * Reads the single string that writeToParcel wrote; a null path survives as null.
         */
        protected ImagePath(Parcel in) {
            this.picturePath = in.readString();
        }

        public static final Creator<ImagePath> CREATOR = new Creator<ImagePath>() {
            @Override
            public ImagePath createFromParcel(Parcel source) {
                return new ImagePath(source);
            }

            @Override
            public ImagePath[] newArray(int size) {
                return new ImagePath[size];
            }
        };
    }

    public static class ProductEvaluation implements Parcelable {
        private String sysno;            //评论Id
        private String productsysno;            //产品Id
        private int item;             //评论条目
        private double score;             //评论得分
        private String comment;            //评论字段
        private String itemName;            //评论条目名

        public String getSysno() {
            return sysno;
        }

        public void setSysno(String sysno) {
            this.sysno = sysno;
        }

        public String getProductsysno() {
            return productsysno;
        }

        public void setProductsysno(String productsysno) {
            this.productsysno = productsysno;
        }

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six fields in the order that ProductEvaluation(Parcel) reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sysno);
            dest.writeString(this.productsysno);
            dest.writeInt(this.item);
            dest.writeDouble(this.score);
            dest.writeString(this.comment);
            dest.writeString(this.itemName);
        }

        public ProductEvaluation() {
        }

        protected ProductEvaluation(Parcel in) {
            this.sysno = in.readString();
            this.productsysno = in.readString();
            this.item = in.readInt();
            this.score = in.readDouble();
            this.comment = in.readString();
            this.itemName = in.readString();
        }

        public static final Creator<ProductEvaluation> CREATOR = new Creator<ProductEvaluation>() {
            @Override
            public ProductEvaluation createFromParcel(Parcel source) {
                return new ProductEvaluation(source);
            }

            @Override
            public ProductEvaluation[] newArray(int size) {
                return new ProductEvaluation[size];
            }
        };
    }

    /**
     * Shared by the free-gift list and the combo list of ItemDetail; both use this one CREATOR, so
     * a change to its fields changes both lists' parcel layout.
     */
    public static class GiftComboProduct implements Parcelable {
        private String promotionProductSysNo;            //促销商品Id
        private String productSysNo;            //产品Id
        private String productName;            //产品名称
        private String picPath;             //产品图片路径
        private String picFullPath;             //产品图片全路径
        private double activePrice;             //产品活动价
        private double salesPrice;            //产品原价
        private int giftNum;            //赠送数量

        public String getPromotionProductSysNo() {
            return promotionProductSysNo;
        }

        public void setPromotionProductSysNo(String promotionProductSysNo) {
            this.promotionProductSysNo = promotionProductSysNo;
        }

        public String getProductSysNo() {
            return productSysNo;
        }

        public void setProductSysNo(String productSysNo) {
            this.productSysNo = productSysNo;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getPicFullPath() {
            return picFullPath;
        }

        public void setPicFullPath(String picFullPath) {
            this.picFullPath = picFullPath;
        }

        public double getActivePrice() {
            return activePrice;
        }

        public void setActivePrice(double activePrice) {
            this.activePrice = activePrice;
        }

        public double getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(double salesPrice) {
            this.salesPrice = salesPrice;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.promotionProductSysNo);
            dest.writeString(this.productSysNo);
            dest.writeString(this.productName);
            dest.writeString(this.picPath);
            dest.writeString(this.picFullPath);
            dest.writeDouble(this.activePrice);
            dest.writeDouble(this.salesPrice);
            dest.writeInt(this.giftNum);
        }

        public GiftComboProduct() {
        }

        /**
         * Reads the eight fields in the order writeToParcel wrote them.
         */
        protected GiftComboProduct(Parcel in) {
            this.promotionProductSysNo = in.readString();
            this.productSysNo = in.readString();
            this.productName = in.readString();
            this.picPath = in.readString();
            this.picFullPath = in.readString();
            this.activePrice = in.readDouble();
            this.salesPrice = in.readDouble();
            this.giftNum = in.readInt();
        }

        public static final Creator<GiftComboProduct> CREATOR = new Creator<GiftComboProduct>() {
            @Override
            public GiftComboProduct createFromParcel(Parcel source) {
                return new GiftComboProduct(source);
            }

            @Override
            public GiftComboProduct[] newArray(int size) {
                return new GiftComboProduct[size];
            }
        };
    }

    /**
     * Implements Serializable rather than Parcelable, which is why ItemDetail writes the tag list
     * with writeList and reads it with readArrayList. Every field, including the times and status,
     * is held as a String.
     */
    public static class productTags implements Serializable {
        private String sysno;            //商品标签ID
        private String productsysno;            //产品Id
        private String taggroupsysno;            //商品标签所属标签组ID
        private String entrybegintime;            //商品标签生效时间
        private String entryendtime;             //商品标签过期时间
        private String status;            //标签状态
        private String tagname;            //标签名称
        private String color;//颜色

        public String getSysno() {
            return sysno;
        }

        public void setSysno(String sysno) {
            this.sysno = sysno;
        }

        public String getProductsysno() {
            return productsysno;
        }

        public void setProductsysno(String productsysno) {
            this.productsysno = productsysno;
        }

        public String getTaggroupsysno() {
            return taggroupsysno;
        }

        public void setTaggroupsysno(String taggroupsysno) {
            this.taggroupsysno = taggroupsysno;
        }

        public String getEntrybegintime() {
            return entrybegintime;
        }

        public void setEntrybegintime(String entrybegintime) {
            this.entrybegintime = entrybegintime;
        }

        public String getEntryendtime() {
            return entryendtime;
        }

        public void setEntryendtime(String entryendtime) {
            this.entryendtime = entryendtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }


    }
}
