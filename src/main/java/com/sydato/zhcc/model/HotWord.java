package com.sydato.zhcc.model;

/**
 * A search suggestion from /product/getKeyword.
 */
public class HotWord {

    private String text;

    public String getText() {
        return text;
    }
}
