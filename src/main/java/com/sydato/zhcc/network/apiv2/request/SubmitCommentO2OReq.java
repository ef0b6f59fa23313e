/*
 * Holds a shop number and comment text with plain accessors; until they are set, shopsysno is 0
 * and content is null.
 */
package com.sydato.zhcc.network.apiv2.request;

public class SubmitCommentO2OReq {
    private long shopsysno;
    private String content;

    public long getShopsysno() {
        return shopsysno;
    }

    public void setShopsysno(long shopsysno) {
        this.shopsysno = shopsysno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
