// Stand-in for the QQ open SDK (not available to this build): holds the application context that
// Tencent.createInstance stores, as the SDK's Global does.
package com.tencent.open.utils;

import android.content.Context;

public final class Global {
    private static Context context;

    private Global() {}

    /** The application context, or null before Tencent.createInstance has run. */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Global.context = context;
    }
}
