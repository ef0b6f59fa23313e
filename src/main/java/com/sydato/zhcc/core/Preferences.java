/*
 * Stores and reads values with a static wrapper around one private SharedPreferences file, which
 * each call opens by name. A value must be read with the getter of the type it was stored with.
 * For example, set(ctx, "n", 5) followed by getLong(ctx, "n") returns 0L, not 5, because reading
 * an int key as a long throws ClassCastException and the catch gives back the default.
 */
package com.sydato.zhcc.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储 in the app's private SharedPreferences file. Getters return 0, 0L or null for a key
 * never set (or set with another type); a null Context reads as unset and ignores writes.
 */
public final class Preferences {
    /**
     * Every setter and getter goes through this name, so changing it makes all stored keys read as
     * unset.
     */
    private static final String NAME = "com.sydato.zhcc.preferences";

    private Preferences() {}

    public static void set(Context context, String key, int value) {
        if (context != null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a get right after this sees the new value.
            prefs(context).edit().putInt(key, value).apply();
        }
    }

    public static void set(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    public static void set(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, String key) {
        if (context == null) {
            return 0;
        }
        try {
            return prefs(context).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static long getLong(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        try {
            return prefs(context).getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            return prefs(context).getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
