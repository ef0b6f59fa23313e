package com.sydato.zhcc.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.zhcc.R;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NetworkRequestError;

/**
 * Toast 提示. Safe to call from any thread; a new toast replaces the one still showing.
 */
public final class Toasts {
    private static Toast current;

    private Toasts() {}

    public static void show(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ThreadUtils.runOnUiThread(() -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            current.show();
        });
    }

    /**
     * Shows the text for a failed request, see {@link #networkErrorText(Context, NetworkRequestError)}.
     */
    public static void showNetworkError(Context context, NetworkRequestError error) {
        if (context == null) {
            return;
        }
        show(context, networkErrorText(context, error));
    }

    /**
     * An API error whose code {@link Errors} knows (500, 10000) gets that text; any other API error
     * shows the server's message, or {@link Errors#description(int)} when it has none. Other errors
     * show their own message, or the generic undefined-error text.
     */
    static String networkErrorText(Context context, NetworkRequestError error) {
        if (error == null) {
            return context.getString(R.string.undefined_error);
        }
        String message = error.getMessage();
        if (error instanceof ApiException) {
            int code = ((ApiException) error).getCode();
            int res = Errors.descriptionRes(code);
            if (res != R.string.undefined_error) {
                return context.getString(res);
            }
            return TextUtils.isEmpty(message) ? Errors.description(code) : message;
        }
        return TextUtils.isEmpty(message) ? context.getString(R.string.undefined_error) : message;
    }
}
