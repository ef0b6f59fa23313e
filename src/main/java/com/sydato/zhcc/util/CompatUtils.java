/*
 * Turns a file into a Uri that other apps can open: a plain file Uri below API 24, otherwise a
 * FileProvider content Uri.
 */
package com.sydato.zhcc.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CompatUtils {
    public static Uri getFileUri(Context context, File mCurrentPhotoFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(mCurrentPhotoFile);
        } else { // android is API 24 or above
            // A FileProvider must be declared with this authority and cover the file's path, or
            // getUriForFile throws IllegalArgumentException.
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(context, authority, mCurrentPhotoFile);
        }
        return uri;
    }
}
