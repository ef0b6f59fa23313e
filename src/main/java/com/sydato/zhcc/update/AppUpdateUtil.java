package com.sydato.zhcc.update;

import android.app.Activity;

/**
 * Checks for a newer version of the app when the main screen opens.
 */
public final class AppUpdateUtil {
    private AppUpdateUtil() {
    }

    /**
     * Does nothing: no update source (server, store page or download address) is configured in
     * this app, so there is nothing to check against.
     */
    public static void checkUpdate(Activity activity) {
    }
}
