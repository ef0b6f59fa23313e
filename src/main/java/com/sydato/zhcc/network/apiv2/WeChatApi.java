/*
 * Declares two GET calls to the public WeChat API host, marked @ThirdParty: exchanging an
 * authorization code for a token, then reading user info.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.WeChatToken;
import com.sydato.zhcc.model.WechatUserInfo;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.ThirdParty;

@ThirdParty
@Host("https://api.weixin.qq.com")
public interface WeChatApi {
    /**
     * The path holds one %s, matching the single code parameter.
     */
    @Get
    @Method("/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=%s&" +
            "grant_type=authorization_code")
    Controller getWechatOpenId(String code, Response.Listener<WeChatToken> listener,
                               Response.ErrorListener errorListener);

    /**
     * The two %s slots appear in the same order as the accessToken and openId parameters.
     */
    @Get
    @Method("/sns/userinfo?access_token=%s&openid=%s")
    Controller getWechatUserInfo(String accessToken, String openId,
                                 Response.Listener<WechatUserInfo> listener,
                                 Response.ErrorListener errorListener);
}
