/*
 * Keeps recent search keywords in Preferences, reading them afresh on each call so there is no
 * in-memory copy.
 */
package com.sydato.zhcc.core;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.zhcc.util.JsonParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Stored as one JSON array of strings, newest first, holding at most MAX_LENGTH entries, so a
 * query with a comma stays one entry.
 */
public final class SearchHistories {

    private static final String KEY = "search_histories";
    private static final int MAX_LENGTH = 10;

    public static ArrayList<String> get(Context c) {
        String flattenStr = Preferences.getString(c, KEY);
        // A missing history, or the "" written by clear, gives a new empty list.
        if (TextUtils.isEmpty(flattenStr)) {
            return new ArrayList<>();
        } else {
            String[] histories = JsonParser.toList(flattenStr, String.class).toArray(new String[0]);
            ArrayList<String> r = new ArrayList<>();
            Collections.addAll(r, histories);
            return r;
        }
    }

    public static void add(Context c, String keyword) {
        String flattenStr = Preferences.getString(c, KEY);
        String[] strings = new String[0];
        if (!TextUtils.isEmpty(flattenStr)) {
            strings = JsonParser.toList(flattenStr, String.class).toArray(strings);
        }
        // The capacity is only an initial size; the limit comes from the size check below.
        ArrayDeque<String> histories = new ArrayDeque<>(MAX_LENGTH);
        Collections.addAll(histories, strings);

        // Removing an existing copy moves the keyword to the front instead of duplicating it; the
        // size then drops to 9 at most, so nothing else is evicted.
        if (histories.contains(keyword)) {
            histories.remove(keyword);
        }

        // When full at 10, the oldest entry at the end is dropped before adding. ArrayDeque
        // rejects null, so a null keyword throws NullPointerException at addFirst.
        if (histories.size() == MAX_LENGTH) {
            histories.removeLast();
        }
        histories.addFirst(keyword);

        Preferences.set(c, KEY, JsonParser.toJson(histories));
    }

    public static void clear(Context c) {
        // Writes an empty string rather than removing the key; get treats that as no history.
        Preferences.set(c, KEY, "");
    }
}
