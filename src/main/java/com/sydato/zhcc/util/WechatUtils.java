package com.sydato.zhcc.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat open SDK. The answer comes back to wxapi/WXEntryActivity,
 * which relays it as a local broadcast.
 */
public final class WechatUtils {

    /**
     * The app's WeChat app id: the same value WXEntryActivity, Share and OrderConfirmPresenter
     * register with.
     */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final String SCOPE_USER_INFO = "snsapi_userinfo";

    private WechatUtils() {}

    /**
     * Asks WeChat to sign the user in. Returns false when the request can't be made, e.g. WeChat is
     * not installed or refuses the request; true means WeChat was asked and will answer through
     * WXEntryActivity.
     */
    public static boolean auth(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USER_INFO;
        // Echoed back in the answer; the login screens don't check it.
        req.state = activity.getPackageName();
        return api.sendReq(req);
    }
}
