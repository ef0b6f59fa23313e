/*
 * Holds one tea card record as parsed by Gson, with identity, batch, type, amount and status
 * fields. The @SerializedName entries map the lowercase JSON keys onto camel-case fields, and the
 * unannotated fields use their own names as keys. Each getter and setter reads or writes one field
 * with no checks.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

/**
 * 茶茶通卡
 */
public class ChachatongCard {
    /**
     * The JSON key sysno differs from the field only in case, so Gson needs the annotation to
     * match it.
     */
    @SerializedName("sysno")
    private String sysNo;
    @SerializedName("cardno")
    private String cardNo;
    @SerializedName("cardsecret")
    private String cardSecret;
    @SerializedName("teacardbatchsysno")
    private String teaCardBatchSysno;
    @SerializedName("cardname")
    private String cardName;
    @SerializedName("batchcode")
    private String batchCode;
    @SerializedName("cardtype")
    private int cardType;
    /**
     * Amounts are doubles taken from JSON numbers as given. No field here is computed from
     * another, so balance is not derived from the face value and the used amount.
     */
    @SerializedName("facevalueamount")
    private double faceValueAmount;
    @SerializedName("useamount")
    private double useAmount;
    private double balance;
    /**
     * status and modifyStatus are matched by field name and stay 0 when their key is absent.
     */
    private int status;
    private int modifyStatus;

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardSecret() {
        return cardSecret;
    }

    public void setCardSecret(String cardSecret) {
        this.cardSecret = cardSecret;
    }

    public String getTeaCardBatchSysno() {
        return teaCardBatchSysno;
    }

    public void setTeaCardBatchSysno(String teaCardBatchSysno) {
        this.teaCardBatchSysno = teaCardBatchSysno;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public double getFaceValueAmount() {
        return faceValueAmount;
    }

    public void setFaceValueAmount(double faceValueAmount) {
        this.faceValueAmount = faceValueAmount;
    }

    public double getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(double useAmount) {
        this.useAmount = useAmount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModifyStatus() {
        return modifyStatus;
    }

    public void setModifyStatus(int modifyStatus) {
        this.modifyStatus = modifyStatus;
    }
}
