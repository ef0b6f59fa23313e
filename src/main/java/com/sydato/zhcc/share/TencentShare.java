/*
 * Sends the collected title, link, summary and image URL to QQ or Qzone through the Tencent SDK;
 * the type fixed at construction chooses the target. Both targets get the same bundle keys except
 * imageUrl, which is a single string for QQ and a one-element list for Qzone. Results reach a
 * listener whose callbacks do nothing.
 */
package com.sydato.zhcc.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IntDef;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class TencentShare extends BaseShare
{
    public static final int QQ = 0;
    public static final int Q_ZONE = 1;

    /**
     * Source-only IntDef, so lint flags any int other than QQ or Q_ZONE passed as a type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({QQ, Q_ZONE})
    @interface Type
    {
    }

    private final Tencent tencent;
    private final @Type int type;

    public TencentShare(Tencent tencent, @Type int type)
    {
        this.tencent = tencent;
        this.type = type;
    }

    @Override
    public void send(Activity activity)
    {
        Bundle bundle = new Bundle();
        if (type == QQ)
        {
        }
        bundle.putInt("req_type", 1);
        bundle.putString("title", getTitle());
        bundle.putString("targetUrl", getUrl());
        bundle.putString("summary", getMessage());
        // Any type other than QQ takes the Qzone branch.
        if (type == QQ)
        {
            bundle.putString("imageUrl", getImageUrl());
            tencent.shareToQQ(activity, bundle, iUiListener);
        }
        else
        {
            // Qzone expects a list of image URLs
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(getImageUrl());
            bundle.putStringArrayList("imageUrl", imageUrls);
            tencent.shareToQzone(activity, bundle, iUiListener);
        }
    }

    private IUiListener iUiListener = new IUiListener()
    {
        @Override
        public void onComplete(Object o)
        {
        }

        @Override
        public void onError(UiError uiError)
        {
        }

        @Override
        public void onCancel()
        {
        }
    };
}
