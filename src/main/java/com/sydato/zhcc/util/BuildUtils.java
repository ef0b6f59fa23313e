package com.sydato.zhcc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息.
 */
public final class BuildUtils {
    private BuildUtils() {}

    /** The app's versionCode from the PackageManager, or 0 when it can't be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
