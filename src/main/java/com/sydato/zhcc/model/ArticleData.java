package com.sydato.zhcc.model;

/**
 * A notice article from /product/getArticleData; content is HTML shown in a web view.
 */
public class ArticleData {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
