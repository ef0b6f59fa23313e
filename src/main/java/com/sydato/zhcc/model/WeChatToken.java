package com.sydato.zhcc.model;

/**
 * WeChat's answer to /sns/oauth2/access_token. Fields and getters keep WeChat's key names.
 */
public class WeChatToken {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
