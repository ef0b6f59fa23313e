// Stand-in for the Meiqia customer service SDK, which can't be had here: builds the Intent of the
// stand-in chat screen, carrying the customer's id and details.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQStandInChatActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(context, MQStandInChatActivity.class);
        // The builder may get the application context, which needs a new task to start from.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra(MQStandInChatActivity.EXTRA_CUSTOMIZED_ID, customizedId);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQStandInChatActivity.EXTRA_CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
