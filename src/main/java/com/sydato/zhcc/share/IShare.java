/*
 * Fluent share builder: each setter returns an IShare for chaining, and send() posts the collected
 * content through the activity.
 */
package com.sydato.zhcc.share;

import android.app.Activity;
import android.graphics.Bitmap;

public interface IShare
{
    IShare title(String title);

    IShare message(String msg);

    IShare url(String url);

    IShare icon(Bitmap bitmap);

    IShare image(Bitmap bitmap);

    IShare image(String url);

    void send(final Activity activity);
}
