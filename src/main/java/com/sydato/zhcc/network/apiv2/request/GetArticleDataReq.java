/*
 * Carries platformType and articleType for an article query, both preset by an instance
 * initializer.
 */
package com.sydato.zhcc.network.apiv2.request;

public class GetArticleDataReq {
    private int platformType;
    private int articleType;

    {
        // The initializer runs for every new instance, so a request starts at platformType 1 and
        // articleType 0 until a setter changes them.
        platformType = 1;
        articleType = 0;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }
}
