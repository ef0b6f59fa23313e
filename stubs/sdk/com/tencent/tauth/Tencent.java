// Stand-in for the QQ open SDK (not available to this build). It can't reach QQ: every share
// answers the listener's onError saying QQ isn't available, never a success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.open.utils.Global;

public class Tencent {
    /** Error code of the answer to every share: QQ can't be reached from this build. */
    private static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private Tencent() {
    }

    /** Keeps the application context in Global, as the SDK does. */
    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context.getApplicationContext());
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    private static void notAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ 不可用", "QQ is not available in this build"));
        }
    }
}
