// Stand-in for the Meiqia customer service SDK, which can't be had here: as no service is reached,
// init answers at once with a client id made on this device (the app key is not used).
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public final class MQConfig {
    private static String clientId;

    private MQConfig() {
    }

    public static synchronized void init(Context context, String appKey, OnInitCallback callback) {
        if (clientId == null) {
            clientId = "local-" + UUID.randomUUID();
        }
        if (callback != null) {
            callback.onSuccess(clientId);
        }
    }
}
