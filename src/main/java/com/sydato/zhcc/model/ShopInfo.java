/*
 * Read-only figures for the shop home. Every field has a getter but no setter, so the figures
 * change only when a new instance is fetched.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

/**
 * Figures for the owner's shop home, from /small/shop/index. Serializable because it is passed in
 * an intent.
 */
public class ShopInfo implements Serializable {

    /**
     * Kept fixed so that instances serialized into an intent can be read back while the class
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private double amount;
    /**
     * The part of amount that can be withdrawn.
     */
    private double canWithdrawAmount;
    private int productCount;
    private int orderCount;
    private int friendCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public double getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getFriendCount() {
        return friendCount;
    }
}
