/*
 * Holds one comment: id, creation date, text, account and avatar. Gson maps the avatarFull key
 * onto avatar.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

public class TeaHouseComment {

    private long sysno;
    /**
     * createddate is a raw long with no date conversion here, and it is zero when the source omits
     * it.
     */
    private long createddate;
    private String content;
    private String account;

    @SerializedName("avatarFull")
    private String avatar;

    public long getSysno() {
        return sysno;
    }

    public void setSysno(long sysno) {
        this.sysno = sysno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getCreateddate() {
        return createddate;
    }

    public void setCreateddate(long createddate) {
        this.createddate = createddate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
