/*
 * Packs the title, message, URL and image into a Weibo multi-message and sends it through the
 * Weibo SDK, or shows a toast when the Weibo app is not installed. The text and image parts are
 * each optional: getTextObj and getImageObj return null when their source is absent.
 */
package com.sydato.zhcc.share;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.Toasts;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

class WeiBoShare extends BaseShare
{
    private final IWeiboShareAPI iWeiboShareAPI;

    WeiBoShare(IWeiboShareAPI iWeiboShareAPI)
    {
        this.iWeiboShareAPI = iWeiboShareAPI;
    }

    @Override
    public void send(final Activity activity)
    {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so two sends in the same
        // millisecond share it.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        if (iWeiboShareAPI.isWeiboAppInstalled())
        {
            iWeiboShareAPI.sendRequest(activity, request);
        }
        else
        {
            Toasts.show(activity, "请先安装微博客户端");
        }
    }

    @Nullable
    private TextObject getTextObj()
    {
        // There is no text part at all without a title, even if a message and URL are set.
        if (StringUtils.isEmpty(getTitle()))
        {
            return null;
        }
        TextObject textObject = new TextObject();
        // The text is "#title#message\nurl". A null message or url is skipped.
        StringBuilder builder = new StringBuilder("#").append(getTitle()).append("#");
        if (getMessage() != null)
        {
            builder.append(getMessage());
        }
        // For example, title A with no message and URL u gives #A# followed by a newline and u.
        if (getUrl() != null)
        {
            builder.append("\n").append(getUrl());
        }
        textObject.text = builder.toString();
        return textObject;
    }

    @Nullable
    private ImageObject getImageObj()
    {
        // Without an image bitmap only text is sent; the image URL is never used here.
        if (getImage() == null)
        {
            return null;
        }
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(getImage());
        return imageObject;
    }
}
