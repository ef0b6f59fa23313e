package com.sydato.zhcc.util;

import android.util.Log;

import java.util.Locale;

/**
 * 日志工具, all under the tag {@value #TAG}. With arguments the message is a
 * {@link String#format} pattern: {@code LogUtils.d("File deleted: %s.", path)}.
 */
public final class LogUtils {
    private static final String TAG = "zhcc";

    private LogUtils() {}

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void v(String message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(Locale.US, message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
