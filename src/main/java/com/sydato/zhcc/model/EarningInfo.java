/*
 * Holds a user's earnings figures and whether a bank card is bound, as Gson reads them. Only the
 * id and user fields use renamed JSON keys, and the class has no logic beyond accessors.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EarningInfo implements Serializable {
    /**
     * The JSON key sysNo fills id. Because id is an int, a missing key leaves 0.
     */
    @SerializedName("sysNo")
    private int id;
    /**
     * Typed Object, so Gson stores whatever the JSON holds here, for example a Double for a number
     * or a String for text. Callers must check the type before casting.
     */
    @SerializedName("userSysNo")
    private Object userId;
    private double canWithdrawAmount;
    private double withdrawAmount;
    private double settleAmount;
    private double notSettleAmount;
    private int amountType;
    private boolean bindBankCard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public double getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public void setCanWithdrawAmount(double canWithdrawAmount) {
        this.canWithdrawAmount = canWithdrawAmount;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public double getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(double settleAmount) {
        this.settleAmount = settleAmount;
    }

    public double getNotSettleAmount() {
        return notSettleAmount;
    }

    public void setNotSettleAmount(double notSettleAmount) {
        this.notSettleAmount = notSettleAmount;
    }

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public boolean isBindBankCard() {
        return bindBankCard;
    }

    public void setBindBankCard(boolean bindBankCard) {
        this.bindBankCard = bindBankCard;
    }
}
