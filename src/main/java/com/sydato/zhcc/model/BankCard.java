package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shop owner's bank card for withdrawals. Read from /profit/findByBankCard and sent back as
 * is to /profit/saveBankCard.
 */
public class BankCard {

    @SerializedName("sysNo")
    private long id;
    private String openBank;
    private String number;
    private String name;

    public long getId() {
        return id;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
