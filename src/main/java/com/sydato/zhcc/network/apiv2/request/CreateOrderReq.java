/*
 * Describes an order as a list of shop carts, each with a delivery type, remark, coupon and item
 * lines, plus order-wide options: address, platform coupon, tea cards, balance and cashback use,
 * shop numbers, rush, promotion, activity and new-retail settings. Optional options are boxed
 * Integers or references, so they stay null until set; only orderSource has a non-null default,
 * 30. BuyInAdvanceInfos fills one of these for a single product through toCreateOrderReq and
 * appendInfoToReq.
 */
package com.sydato.zhcc.network.apiv2.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单确认，创建订单整合在一个接口内，确认请求和创建请求实体是一样的东西。
 */
public class CreateOrderReq {

    /**
     * With this gift value, BuyInAdvanceInfos passes it on as promotionType but does not copy its
     * activity numbers.
     */
    public static final int PROMOTION_TYPE_GIFT = 1;
    /**
     * Only this combo value makes BuyInAdvanceInfos.appendInfoToReq copy its activity numbers into
     * activitySysno.
     */
    public static final int PROMOTION_TYPE_COMBO = 2;

    /**
     * 是否使用消费返现 1：使用 其它：不使用
     */
    private Integer useMyOverflowConsumeCoupon;

    /**
     * 是否使用用户余额(数字货币) 1：使用 其它：不使用
     */
    private Integer useUserAmount;


    /**
     * 营销的代理商编号
     */
    private String smallShopSysNo;

    /**
     * 线下商铺编号
     */
    private String o2oShopSysNo;

    /**
     *  是否参加抢购 1 : 参加  其它:不参加
     */
    private Integer rushActivityStatus;

    /**   赠品策略 */
    private Integer promotionType;

    /**
     *  活动编号集合     (如果不参加活动，则传空)
     */
    private List<String> activitySysno;


    /**
     * 订单来源，默认为30(手机APP)
     **/
    private int orderSource = 30;

    /**
     * 收货地址
     **/
    private String userRecvAddressSysNo;

    /**
     * 订单内容
     **/
    private List<OrderCart> orderCartList;

    /**
     * 优惠券
     **/
    private String platformMyCouponSysNo;

    /**
     * 茶卡编号集合 (若不使用茶卡, 则传空)
     **/
    private List<String> teaCardSysNoList;

    /*
     *  是否新零售商品
     * 1：是 0：不是
     */
    private Integer newRetail;

    /**
     * orderSource is a primitive int initialized to 30, so it is never null and stays 30 unless
     * setOrderSource changes it.
     */
    public int getOrderSource() {
        return orderSource;
    }


    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getUserRecvAddressSysNo() {
        return userRecvAddressSysNo;
    }


    public void setUserRecvAddressSysNo(String userRecvAddressSysNo) {
        this.userRecvAddressSysNo = userRecvAddressSysNo;
    }

    public List<OrderCart> getOrderCartList() {
        return orderCartList;
    }


    /**
     * Stores the caller's list as is; BuyInAdvanceInfos.toCreateOrderReq passes a list with
     * exactly one cart here.
     */
    public void setOrderCartList(List<OrderCart> orderCartList) {
        this.orderCartList = orderCartList;
    }

    public String getPlatformMyCouponSysNo() {
        return platformMyCouponSysNo;
    }


    public void setPlatformMyCouponSysNo(String platformMyCouponSysNo) {
        this.platformMyCouponSysNo = platformMyCouponSysNo;
    }

    public List<String> getTeaCardSysNoList() {
        return teaCardSysNoList;
    }

    public void setTeaCardSysNoList(List<String> teaCardSysNoList) {
        this.teaCardSysNoList = teaCardSysNoList;
    }

    public Integer getUseMyOverflowConsumeCoupon() {
        return useMyOverflowConsumeCoupon;
    }

    public void setUseMyOverflowConsumeCoupon(Integer useMyOverflowConsumeCoupon) {
        this.useMyOverflowConsumeCoupon = useMyOverflowConsumeCoupon;
    }

    public Integer getUseUserAmount() {
        return useUserAmount;
    }

    public void setUseUserAmount(Integer useUserAmount) {
        this.useUserAmount = useUserAmount;
    }

    public String getSmallShopSysNo() {
        return smallShopSysNo;
    }


    public void setSmallShopSysNo(String smallShopSysNo) {
        this.smallShopSysNo = smallShopSysNo;
    }

    public String getO2oShopSysNo() {
        return o2oShopSysNo;
    }

    public void setO2oShopSysNo(String o2oShopSysNo) {
        this.o2oShopSysNo = o2oShopSysNo;
    }

    public Integer getRushActivityStatus() {
        return rushActivityStatus;
    }

    /**
     * BuyInAdvanceInfos passes null rather than 0 when it has no rush status, so null is the usual
     * not-taking-part value on that path.
     */
    public void setRushActivityStatus(Integer rushActivityStatus) {
        this.rushActivityStatus = rushActivityStatus;
    }

    public Integer getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(Integer promotionType) {
        this.promotionType = promotionType;
    }

    public List<String> getActivitySysno() {
        return activitySysno;
    }

    /**
     * Stored by reference, so later changes to the passed list show up in this request.
     */
    public void setActivitySysno(List<String> activitySysno) {
        this.activitySysno = activitySysno;
    }

    public Integer getNewRetail() {
        return newRetail;
    }

    /**
     * Accepts null, but BuyInAdvanceInfos always passes its int value, so on that path it is a
     * number such as 0 and never null.
     */
    public void setNewRetail(Integer newRetail) {
        this.newRetail = newRetail;
    }

    /**
     * Groups one shop's items with that cart's delivery type, remark and its own coupon number,
     * which is separate from the order-wide platformMyCouponSysNo.
     */
    public static class OrderCart {

        /**
         * 商铺编号
         **/
        private String shopSysNo;


        /**
         * 交货方式
         **/
        private int deliveryType;

        /**
         * 备注
         **/
        @SerializedName("remarks")
        private String note;


        /**
         * 订单项
         **/
        private List<Item> items;

        private String myCouponSysNo;

        /**
         * Arguments come in the order shop, delivery type, items, remark, coupon; the remark goes
         * into the note field, which Gson writes under the key remarks. BuyInAdvanceInfos passes
         * 10 as delivery type and null for remark and coupon.
         */
        public OrderCart(String shop_sysno, int delivery_type, List<Item> items, String remark,
                         String myCouponSysNo) {
            this.shopSysNo = shop_sysno;
            this.deliveryType = delivery_type;
            this.items = items;
            this.note = remark;
            this.myCouponSysNo = myCouponSysNo;
        }


        public String getShopSysNo() {
            return shopSysNo;
        }

        public void setShopSysNo(String shopSysNo) {
            this.shopSysNo = shopSysNo;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public String getMyCouponSysNo() {
            return myCouponSysNo;
        }

        public void setMyCouponSysNo(String myCouponSysNo) {
            this.myCouponSysNo = myCouponSysNo;
        }

        /**
         * One product line of a cart, made of a product number and a quantity, with no check that
         * the quantity is positive.
         */
        public static class Item {
            private String productSysNo;
            private int quantity;

            public Item(String productSysNo, int quantity) {
                this.productSysNo = productSysNo;
                this.quantity = quantity;
            }

            public String getProductSysNo() {
                return productSysNo;
            }

            public void setProductSysNo(String productSysNo) {
                this.productSysNo = productSysNo;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }
        }
    }
}
