/*
 * Wraps the Meiqia customer-service SDK. initMeiqia sets it up with an app key and only logs the
 * outcome. startChatActivity asks for permission to write external storage, then opens the chat
 * screen and passes the logged-in user's details when there are any.
 */
package com.sydato.zhcc.util;

import android.content.Context;

import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Account;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class MeiqiaManager {
    public static void initMeiqia(Context context) {
        MQConfig.init(context, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                LogUtils.d("Meiqia init success");
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the fact of failure is logged; the code and message are left out.
                LogUtils.e("Meiqia init failed");
            }
        });
    }

    public static void startChatActivity(final BaseActivity activity) {
        activity.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // The chat opens only when permission is granted. If it is denied, a toast is
                    // shown and nothing opens.
                    if (granted) {
                        MQIntentBuilder builder = new MQIntentBuilder(activity.getApplicationContext());
                        // Anonymous users open the chat with no identity. A logged-in user is
                        // identified by mobile number, with the username sent as client info, and
                        // this step is skipped when no Account is stored.
                        if (Accounts.isLoggedIn()) {
                            HashMap<String, String> clientInfo = new HashMap<>();
                            Account account = Accounts.getAccount();
                            if (account != null) {
                                clientInfo.put("name", account.getUsername());
                                builder.setCustomizedId(account.getMobile()).setClientInfo(clientInfo);
                            }
                        }

                        activity.startActivity(builder.build());
                    } else {
                        Toasts.show(activity, "没有获取到读写外部存储权限，部分功能可能不正常");
                    }
                });
    }
}
