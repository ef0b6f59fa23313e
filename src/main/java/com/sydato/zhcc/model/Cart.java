package com.sydato.zhcc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart from /cart/getCart, grouped by store.
 */
public class Cart {

    private List<CartStore> cartStores;
    private double totalPrice;

    public List<CartStore> getCartStores() {
        return cartStores;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * One store's part of the cart.
     */
    public static class CartStore {

        private String shopSysNo;
        private String shopName;
        private List<CartItem> cartItems;
        /**
         * Filled afterwards from the store coupon request, not from the cart JSON.
         */
        private transient List<Coupon> coupons;

        public String getShopSysNo() {
            return shopSysNo;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * Never null: a store whose JSON has no items gets an empty list.
         */
        public List<CartItem> getCartItems() {
            if (cartItems == null) {
                cartItems = new ArrayList<>();
            }
            return cartItems;
        }

        public List<Coupon> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<Coupon> coupons) {
            this.coupons = coupons;
        }

        /**
         * True once a non-empty coupon list has been set.
         */
        public boolean isHasCoupons() {
            return coupons != null && !coupons.isEmpty();
        }
    }
}
