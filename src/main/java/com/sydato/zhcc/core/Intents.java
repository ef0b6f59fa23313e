/*
 * Holds cross-screen actions: a confirmed phone call, the in-app logout broadcast, and the action
 * names that receivers filter on.
 */
package com.sydato.zhcc.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.util.ViewUtils;

public final class Intents {

    private Intents() { }

    public static void call(IBaseView view, String phoneNum) {
        // The dialog asks first, and CALL_PHONE is requested only after the user confirms.
        // ACTION_CALL dials at once, and only when the permission is granted; a denial does
        // nothing.
        Dialog dialog = ViewUtils.newConfirmDialog(view.getContext(), view.getContext().getString(R.string.call_number) + phoneNum,
                (dialog1, which) -> view.requestPermission(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                view.getContext().startActivity(intent);
                            }
                        }));
        dialog.show();
    }

    public static final String ACTION_LOGOUT = "action_logout";

    /**
     * Package-private so only Accounts.logout sends it; LocalBroadcastManager delivers it to
     * receivers inside this app only.
     */
    static void broadcastLogoutEvent(Context c) {
        Intent intent = new Intent(ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    /**
     * 地址移除事件
     */
    public static final String ACTION_ADDRESS_REMOVED = "com.sydato.zhcc.ACTION_ADDRESS_REMOVED";
}
