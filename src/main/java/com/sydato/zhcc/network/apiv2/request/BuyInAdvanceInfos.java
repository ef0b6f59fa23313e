/*
 * Collects what one product purchase needs and turns it into the request object for the matching
 * ordering API. Each to... method builds a fresh request: point and electron requests take only
 * the product number and quantity, while toCreateOrderReq builds a one-item cart and then calls
 * appendInfoToReq to add shop, rush, promotion, activity and new-retail data according to the
 * product type. Being Parcelable, it can be passed between Android components.
 */
package com.sydato.zhcc.network.apiv2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydato.zhcc.model.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放购买产品时所需包含的信息
 * <p>
 * 这个类试图把购物流程中的所有产品相关信息和通过产品信息计算及运算得来的信息统一管起来。
 */
public class BuyInAdvanceInfos implements Parcelable {

    private int productType; // 产品类型

    private String productSysNo; // 产品标识

    private String shopSysNo; // 商铺标识

    private int quantity; // 购买产品数量

    private int rushActivityStatus; // 活动状态

    /**
     * Starts as an empty list, and the setter swaps null for a new empty list.
     */
    private List<String> activitySysno = new ArrayList<>(); // 活动标识

    private int newRetail; // 标识是否是新零售

    private int promotionType;  // 标识赠品类型

    /**
     * The boolean rush flag becomes 1 or 0; promotion type, new-retail flag and activity list keep
     * their defaults of 0, 0 and empty until their setters run.
     */
    public BuyInAdvanceInfos(int productType, String productSysNo,
                             String shopSysNo, int quantity, boolean isInRushing) {
        this.productType = productType;
        this.productSysNo = productSysNo;
        this.shopSysNo = shopSysNo;
        this.quantity = quantity;
        this.rushActivityStatus = isInRushing ? 1 : 0;

        this.rushActivityStatus = isInRushing ? 1 : 0;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public String getShopSysNo() {
        return shopSysNo;
    }

    public void setShopSysNo(String shopSysNo) {
        this.shopSysNo = shopSysNo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRushActivityStatus() {
        return rushActivityStatus;
    }

    public void setRushActivityStatus(int rushActivityStatus) {
        this.rushActivityStatus = rushActivityStatus;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public List<String> getActivitySysno() {
        return activitySysno;
    }

    public void setActivitySysno(List<String> activitySysno) {
        this.activitySysno = activitySysno == null ? new ArrayList<String>() : activitySysno;
    }

    public int getNewRetail() {
        return newRetail;
    }

    public void setNewRetail(int newRetail) {
        this.newRetail = newRetail;
    }

    /**
     * 产品类型为积分商品时，返回一个 PointOrderConfirmReq
     */
    public PointOrderConfirmReq toPointOrderConfirmReq() {
        return new PointOrderConfirmReq(productSysNo, quantity);
    }

    /**
     * 产品类型为 O2O 商品时，返回一个 ElectronOrderConfirmReq
     */
    public ElectronOrderConfirmReq toElectronOrderConfirmReq() {
        return new ElectronOrderConfirmReq(productSysNo, quantity);
    }

    /**
     * 产品类型为 O2O 商品时，返回一个 ElectronOrderSubmitReq
     */
    public ElectronOrderSubmitReq toElectronOrderSubmitReq(boolean isManualUserBalance, String customerMessage) {
        return new ElectronOrderSubmitReq(productSysNo, quantity, isManualUserBalance ? 1 : 0, customerMessage);
    }

    /**
     * 产品类型为 O2O 商品时，返回一个 ElectronOrderComputeAmountReq
     */
    public ElectronOrderComputeAmountReq toElectronOrderComputeAmountReq(boolean isManualUserBalance) {
        return new ElectronOrderComputeAmountReq(productSysNo, quantity, isManualUserBalance ? 1 : 0);
    }

    /* 产品类型为普通产品时，返回一个订单创建请求实体 */
    public CreateOrderReq toCreateOrderReq() {
        // Example: product P, quantity 2 and shop S give one OrderCart for S with delivery type
        // 10, no remark, no coupon and a single Item (P, 2).
        List<CreateOrderReq.OrderCart> orderCartList = new ArrayList<>();
        CreateOrderReq.OrderCart.Item item = new CreateOrderReq.OrderCart.Item(productSysNo, quantity);
        List<CreateOrderReq.OrderCart.Item> items = new ArrayList<>();
        items.add(item);
        CreateOrderReq.OrderCart orderCart = new CreateOrderReq.OrderCart(shopSysNo, 10, items, null, null);
        orderCartList.add(orderCart);
        CreateOrderReq req = new CreateOrderReq();
        req.setOrderCartList(orderCartList);
        appendInfoToReq(req);
        return req;
    }

    /**
     * Public, so it can also fill a CreateOrderReq built elsewhere; it overwrites only the fields
     * it sets and leaves the rest alone.
     */
    public void appendInfoToReq(CreateOrderReq req) {
        // Only O2O products fill the O2O shop field and only open-shop products fill the small
        // shop field; for any other type, neither shop field is set.
        if (productType == ItemType.PRODUCT_TYPE_O2O_PRODUCT) {
            req.setO2oShopSysNo(shopSysNo);
        } else if (productType == ItemType.PRODUCT_TYPE_OPEN_SHOP_PRODUCT) {
            req.setSmallShopSysNo(shopSysNo);
        }
        // Zero becomes null, so the request leaves the value unset: rush status 1 is sent as 1,
        // while 0 becomes null. Promotion type on the next line follows the same rule.
        req.setRushActivityStatus(rushActivityStatus == 0 ? null : rushActivityStatus);
        req.setPromotionType(promotionType == 0 ? null : promotionType);
        // Activity numbers are copied only for combo promotions (type 2); for a gift (type 1) or
        // no promotion, the request's activity list is left as it was.
        if (promotionType == CreateOrderReq.PROMOTION_TYPE_COMBO){
            req.setActivitySysno(activitySysno);
        }
        // Unlike the two fields above, a zero here is boxed and kept as 0, not turned into null.
        req.setNewRetail(newRetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor field by field, with promotionType
        // before the activity list and newRetail last; a new field has to go in at the same
        // position in both places.
        dest.writeInt(productType);
        dest.writeString(productSysNo);
        dest.writeString(shopSysNo);
        dest.writeInt(quantity);
        dest.writeInt(rushActivityStatus);
        dest.writeInt(promotionType);
        dest.writeStringList(activitySysno);
        dest.writeInt(newRetail);
    }

    protected BuyInAdvanceInfos(Parcel in) {
        this.productType = in.readInt();
        this.productSysNo = in.readString();
        this.shopSysNo = in.readString();
        this.quantity = in.readInt();
        this.rushActivityStatus = in.readInt();
        this.promotionType = in.readInt();
        this.activitySysno = in.createStringArrayList();
        this.newRetail = in.readInt();
    }

    public static final Parcelable.Creator<BuyInAdvanceInfos> CREATOR = new Parcelable.Creator<BuyInAdvanceInfos>() {
        @Override
        public BuyInAdvanceInfos createFromParcel(Parcel source) {
            return new BuyInAdvanceInfos(source);
        }

        @Override
        public BuyInAdvanceInfos[] newArray(int size) {
            return new BuyInAdvanceInfos[size];
        }
    };
}
