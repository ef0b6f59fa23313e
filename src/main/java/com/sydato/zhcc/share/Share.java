/*
 * Creates the WeChat, Weibo and QQ SDK clients once and hands out a fresh IShare builder for each
 * request, so builder state never carries over between shares. init(Context) must run before
 * get(), which otherwise returns null.
 */
package com.sydato.zhcc.share;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class Share
{
    public static Share share;
    private IWXAPI iwxapi;
    private IWeiboShareAPI iWeiboShareAPI;
    private Tencent tencent;

    /**
     * Replaces any earlier instance; calling it again builds and registers new SDK clients.
     */
    public static void init(Context context)
    {
        share = new Share(context);
    }

    /**
     * Registers the app with WeChat and Weibo here, before any builder can send through these
     * clients.
     */
    private Share(Context context)
    {
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        iWeiboShareAPI.registerApp();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public static Share get()
    {
        return share;
    }

    public IShare getWeChat(@WeChatShare.Scene int scene)
    {
        return new WeChatShare(iwxapi, scene);
    }

    public IWXAPI getWeChatApi()
    {
        return iwxapi;
    }

    public IShare getWeiBo()
    {
        return new WeiBoShare(iWeiboShareAPI);
    }

    public IWeiboShareAPI getWeiBoAPI()
    {
        return iWeiboShareAPI;
    }

    public IShare getTencent(@TencentShare.Type int type)
    {
        return new TencentShare(tencent, type);
    }
}
