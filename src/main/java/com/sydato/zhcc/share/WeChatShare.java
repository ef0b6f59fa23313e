/*
 * Builds a WeChat SDK request from the collected content and sends it to the chat, moments or
 * favorites scene chosen at construction. The media object is the image bitmap if one is set,
 * otherwise a webpage for the URL, otherwise a text object. The icon becomes the compressed
 * thumbnail, and the title and message become the card text.
 */
package com.sydato.zhcc.share;

import android.app.Activity;
import android.support.annotation.IntDef;

import com.sydato.zhcc.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeChatShare extends BaseShare
{
    public static final int SESSION = 0;
    public static final int TIMELINE = 1;
    public static final int FAVORITE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SESSION, TIMELINE, FAVORITE})
    public @interface Scene
    {
    }

    private final IWXAPI iwxapi;
    private final @Scene int scene;

    public WeChatShare(IWXAPI iwxapi, @Scene int scene)
    {
        this.iwxapi = iwxapi;
        this.scene = scene;
    }

    @Override
    public void send(Activity activity)
    {
        // The image takes priority over the URL: a share that has both sends only the picture.
        WXMediaMessage.IMediaObject mediaObject;
        if (getImage() != null)
        {
            mediaObject = new WXImageObject(getImage());
            getImage().recycle();
        }
        else if (getUrl() != null)
        {
            mediaObject = new WXWebpageObject(getUrl());
        }
        else
        {
            mediaObject = new WXTextObject();
        }

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = mediaObject;

        if (getIcon() != null)
        {
            mediaMessage.thumbData = ImageUtils.bitmapToByteArray(getIcon(), true);
        }
        mediaMessage.description = getMessage();
        mediaMessage.title = getTitle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is BaseShare.toString(), for example BaseShare{title='A', message='B',
        // url='u'}, so it comes from the content rather than being unique for each call.
        req.transaction = super.toString();
        req.message = mediaMessage;
        // Each scene maps one-to-one to an SDK constant; a value outside the three leaves
        // req.scene as it is.
        switch (scene)
        {
        case SESSION:
            req.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case TIMELINE:
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        case FAVORITE:
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
            break;
        }
        iwxapi.sendReq(req);
    }

}
