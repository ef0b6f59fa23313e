/*
 * Holds the order-confirmation data the server returns (totals, deductions, per-store carts,
 * coupon and card lists, balance records) and turns the user's choices into request objects. Gson
 * fills the fields, and the stores list comes from the "listCart" key. Store.toOrderCart builds
 * one cart entry per store for CreateOrderReq from the store's delivery type, selected coupon and
 * note. toPointOrderSubmitReq builds a points-order request from the first product of the first
 * store only. A SelectedCoupon points back to its store, and setSelectedCoupon sets that link.
 */
package com.sydato.zhcc.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.network.apiv2.request.PointOrderSubmitReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrder {
    /**
     * Money amounts are doubles kept as sent, and nothing in this class adds them up or checks
     * them against each other. Gson maps unannotated fields by their Java name, so renaming any of
     * these changes the JSON key it reads.
     */
    private double productTotalAmount;
    private double expressFee;
    private double preferentialTotalAmount;
    private double paymentAmount;

    private double receivableTotalAmount;
    /**
     * The point total is an int, unlike the money fields around it.
     */
    private int totalPoint;

    private double balance;
    private double balanceIsUsed;
    private double overflowConsumeDeduction;
    private double cardDeduction;
    private double userBlanceDeduction;

    /**
     * The JSON key is "listCart" while the Java name is stores, so keep the annotation if the
     * field is renamed.
     */
    @SerializedName("listCart")
    private List<Store> stores;
    private List<Coupon> platformCouponList;
    private List<ChachatongCard> listTeaCard;

    /**
     * Both records use the same Balance class, which accepts either spelling of its id and balance
     * keys.
     */
    private Balance myOverflowConsumeCouponVo;
    private Balance userAmountVO;

    public double getProductTotalAmount() {
        return productTotalAmount;
    }

    public void setProductTotalAmount(double productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }

    public double getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(double expressFee) {
        this.expressFee = expressFee;
    }

    public double getPreferentialTotalAmount() {
        return preferentialTotalAmount;
    }

    public void setPreferentialTotalAmount(double preferentialTotalAmount) {
        this.preferentialTotalAmount = preferentialTotalAmount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public double getReceivableTotalAmount() {
        return receivableTotalAmount;
    }

    public void setReceivableTotalAmount(double receivableTotalAmount) {
        this.receivableTotalAmount = receivableTotalAmount;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalanceIsUsed() {
        return balanceIsUsed;
    }

    public void setBalanceIsUsed(double balanceIsUsed) {
        this.balanceIsUsed = balanceIsUsed;
    }

    public double getOverflowConsumeDeduction() {
        return overflowConsumeDeduction;
    }

    public void setOverflowConsumeDeduction(double overflowConsumeDeduction) {
        this.overflowConsumeDeduction = overflowConsumeDeduction;
    }

    public double getCardDeduction() {
        return cardDeduction;
    }

    public void setCardDeduction(double cardDeduction) {
        this.cardDeduction = cardDeduction;
    }

    public double getUserBlanceDeduction() {
        return userBlanceDeduction;
    }

    public void setUserBlanceDeduction(double userBlanceDeduction) {
        this.userBlanceDeduction = userBlanceDeduction;
    }

    public List<Store> getStores() {
        return stores;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }

    public List<Coupon> getPlatformCouponList() {
        return platformCouponList;
    }

    public void setPlatformCouponList(List<Coupon> platformCouponList) {
        this.platformCouponList = platformCouponList;
    }

    public List<ChachatongCard> getListTeaCard() {
        return listTeaCard;
    }

    public void setListTeaCard(List<ChachatongCard> listTeaCard) {
        this.listTeaCard = listTeaCard;
    }

    public Balance getMyOverflowConsumeCouponVo() {
        return myOverflowConsumeCouponVo;
    }

    public void setMyOverflowConsumeCouponVo(Balance myOverflowConsumeCouponVo) {
        this.myOverflowConsumeCouponVo = myOverflowConsumeCouponVo;
    }

    public Balance getUserAmountVO() {
        return userAmountVO;
    }

    public void setUserAmountVO(Balance userAmountVO) {
        this.userAmountVO = userAmountVO;
    }

    /**
     * One shop's share of the order: its items, delivery option, the coupons on offer, the chosen
     * coupon and a buyer note.
     */
    public static class Store {
        private String shopName;
        /**
         * The raw int and deliveryTypeObj are separate fields that nothing here keeps in step.
         * toOrderCart sends only deliveryTypeObj's type.
         */
        private int deliveryType;
        private String shopSysNo;
        private List<Product> items;
        private DeliveryType deliveryTypeObj;
        private List<Coupon> listCoupon;
        private SelectedCoupon selectedCoupon;
        private Note note;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getShopSysNo() {
            return shopSysNo;
        }

        public void setShopSysNo(String shopSysNo) {
            this.shopSysNo = shopSysNo;
        }

        public List<Product> getItems() {
            return items;
        }

        public void setItems(List<Product> items) {
            this.items = items;
        }

        public DeliveryType getDeliveryTypeObj() {
            return deliveryTypeObj;
        }

        public void setDeliveryTypeObj(DeliveryType deliveryTypeObj) {
            this.deliveryTypeObj = deliveryTypeObj;
        }

        public List<Coupon> getListCoupon() {
            return listCoupon;
        }

        public void setListCoupon(List<Coupon> listCoupon) {
            this.listCoupon = listCoupon;
        }

        public SelectedCoupon getSelectedCoupon() {
            return selectedCoupon;
        }

        public void setSelectedCoupon(SelectedCoupon selectedCoupon) {
            this.selectedCoupon = selectedCoupon;
            // Also points the coupon back at this store. Because the argument is dereferenced
            // here, it must not be null.
            selectedCoupon.setStore(this);
        }

        public Note getNote() {
            return note;
        }

        public void setNote(Note note) {
            this.note = note;
        }

        /**
         * Builds this store's cart entry. With buyInAdvance, the item list holds only the first
         * product, or is empty if items is null or empty. Without it, the item list is null. For
         * example, buyInAdvance true with three items sends just items[0] and its quantity.
         */
        public CreateOrderReq.OrderCart toOrderCart(boolean buyInAdvance) {
            List<CreateOrderReq.OrderCart.Item> createOrderItems = null;
            if (buyInAdvance) {
                createOrderItems = new ArrayList<>();
                if (ListUtils.size(items) > 0) {
                    createOrderItems.add(items.get(0).toCreateOrderItem());
                }
            }
            String couponSysNo = null;
            // A coupon id is sent only when a coupon is selected and it is not the Coupon.EMPTY
            // placeholder, otherwise couponSysNo stays null. The value sent is the coupon's
            // myCouponSysNo field, not its sysNo.
            boolean isSelectedCouponValid = selectedCoupon != null && selectedCoupon.isCouponValid();
            if (isSelectedCouponValid) {
                couponSysNo = selectedCoupon.coupon.getMyCouponSysNo();
            }
            // deliveryTypeObj must be set before this call, since its type is read without a
            // check. The note goes through getContent, so any non-blank prefix is included.
            return new CreateOrderReq.OrderCart(shopSysNo, deliveryTypeObj.type, createOrderItems, note == null ? null : note.getContent(), couponSysNo);
        }

        /**
         * One line of a store's cart, with a back-reference to its store that only setStore fills
         * in.
         */
        public static class Product {
            private String productSysNo;
            private String productName;
            private double price;
            private int point;
            private String mainPictureUrl;
            private String mainPictureFullUrl;
            private int quantity;
            private Store store;
            private List<PromotionProduct> promotionProductList;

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

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public String getMainPictureUrl() {
                return mainPictureUrl;
            }

            public void setMainPictureUrl(String mainPictureUrl) {
                this.mainPictureUrl = mainPictureUrl;
            }

            public String getMainPictureFullUrl() {
                return mainPictureFullUrl;
            }

            public void setMainPictureFullUrl(String mainPictureFullUrl) {
                this.mainPictureFullUrl = mainPictureFullUrl;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public Store getStore() {
                return store;
            }

            public void setStore(Store store) {
                this.store = store;
            }

            public List<PromotionProduct> getPromotionProductList() {
                return promotionProductList;
            }

            public void setPromotionProductList(List<PromotionProduct> promotionProductList) {
                this.promotionProductList = promotionProductList;
            }

            /**
             * Only the product id and quantity reach the order request. The price, points and
             * picture fields are not sent.
             */
            public CreateOrderReq.OrderCart.Item toCreateOrderItem() {
                return new CreateOrderReq.OrderCart.Item(productSysNo, quantity);
            }
        }

        /**
         * Wraps the int code so a store can carry a delivery option. getName checks only for 10,
         * the same value as the package-level DELIVERY_TYPE_EXPRESS, so 20 and any unknown code
         * get the self pick-up label.
         */
        public static class DeliveryType {
            private int type;

            public DeliveryType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                // 10: express delivery, otherwise self pick-up
                return type == 10 ? "快递" : "自提";
            }
        }

        /**
         * Holds the coupon chosen for one store. If it wraps null or Coupon.EMPTY, isCouponValid
         * is false and toOrderCart sends no coupon.
         */
        public static class SelectedCoupon {
            private Coupon coupon;
            private Store store;

            public SelectedCoupon(Coupon coupon) {
                this.coupon = coupon;
            }

            public Coupon getCoupon() {
                return coupon;
            }

            public void setCoupon(Coupon coupon) {
                this.coupon = coupon;
            }

            /**
             * Formatting is delegated to ViewUtils, which gets the target view along with the
             * coupon.
             */
            public CharSequence getCouponText(TextView textView) {
                return ViewUtils.getCouponText(textView, coupon);
            }

            public Store getStore() {
                return store;
            }

            public void setStore(Store store) {
                this.store = store;
            }

            public boolean isCouponValid() {
                // isEmpty compares by identity with Coupon.EMPTY, so any other Coupon object, even
                // one with an empty name, passes.
                return coupon != null && !coupon.isEmpty();
            }
        }

        /**
         * A buyer note with an optional prefix. The prefix is joined to the text only when the
         * note is read through getContent.
         */
        public static class Note {
            private String prefix;
            private String content;

            public Note(String content) {
                this.content = content;
            }

            public String getContent() {
                String trimPrefix;
                // The prefix is trimmed and, if anything is left, placed directly before the
                // content with no separator. For example, prefix "  Gift: " and content "thanks"
                // give "Gift:thanks". A null, empty or all-blank prefix returns the content
                // unchanged.
                return prefix != null && !TextUtils.isEmpty(trimPrefix = prefix.trim()) ? trimPrefix + content : content;
            }

            /**
             * The text as typed, without the prefix.
             */
            public String getTypedContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }
        }
    }

    /**
     * The same class backs both myOverflowConsumeCouponVo and userAmountVO, each with an id, an
     * amount and a use status.
     */
    public static class Balance {
        private static final int STATUS_USABLE = 1;

        /**
         * Gson fills each of these two fields from either listed key name.
         */
        @SerializedName(value = "sysNo", alternate = {"sysno"})
        private String sysNo;
        @SerializedName(value = "userBalance", alternate = {"balance"})
        private double userBalance;
        private int useStatus;

        public String getSysNo() {
            return sysNo;
        }

        public void setSysNo(String sysNo) {
            this.sysNo = sysNo;
        }

        public double getUserBalance() {
            return userBalance;
        }

        public void setUserBalance(double userBalance) {
            this.userBalance = userBalance;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public boolean isUsable() {
            // Only status 1 counts as usable. A missing key leaves the int at 0, which is not
            // usable.
            return useStatus == STATUS_USABLE;
        }
    }

    /**
     * Builds the points-order request from the first product of the first store only, and ignores
     * any further stores or items. With no store, no item or a null first item, it sends a null
     * product id, quantity 0 and express delivery (10).
     */
    public PointOrderSubmitReq toPointOrderSubmitReq(String userRecvAddressSysNo, String captcha) {
        String productSysNo = null;
        int quantity = 0;
        // The simple name DeliveryType here resolves to the package-level interface.
        // Store.DeliveryType is not in scope at this level.
        int deliveryType = DeliveryType.DELIVERY_TYPE_EXPRESS;
        if (!ListUtils.isEmpty(stores) && !ListUtils.isEmpty(stores.get(0).getItems()) && stores.get(0).getItems().get(0) != null) {
            ConfirmOrder.Store.Product product = stores.get(0).getItems().get(0);
            productSysNo = product.getProductSysNo();
            quantity = product.getQuantity();
            // When a first item exists, that store's deliveryTypeObj must be set, because its type
            // is read without a null check.
            deliveryType = stores.get(0).getDeliveryTypeObj().getType();
        }
        return new PointOrderSubmitReq(userRecvAddressSysNo, productSysNo, quantity, deliveryType, captcha);
    }
}
