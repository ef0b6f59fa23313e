package com.sydato.zhcc.util;

import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具.
 */
public final class StringUtils {
    private StringUtils() {}

    /** True for null or zero length; spaces count as content. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when any of the texts is empty, or when none is given. */
    public static boolean isOneEmpty(CharSequence... texts) {
        if (texts == null || texts.length == 0) {
            return true;
        }
        for (CharSequence text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /** Compares the characters, so an Editable equals a String of the same text; two nulls are equal. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    /** Amount in yuan with the ¥ symbol, as {@link FormatUtils#getCurrency(double)}: 12.5 → "¥12.5". */
    public static String formatToRMB(double amount) {
        return FormatUtils.getCurrency(amount);
    }

    /** The last count characters: ("6222020200112233", 4) → "2233". Shorter text is returned whole, null gives "". */
    @NonNull
    public static String subEndString(String text, int count) {
        if (text == null) {
            return "";
        }
        if (count <= 0) {
            return "";
        }
        return text.length() <= count ? text : text.substring(text.length() - count);
    }

    /** {@link Uri#EMPTY} for null or empty text, otherwise the parsed Uri. */
    @NonNull
    public static Uri parseUri(String text) {
        return isEmpty(text) ? Uri.EMPTY : Uri.parse(text);
    }

    /**
     * Colors the given parts of text. Each part is searched after the end of the previous match,
     * so ("剩余：1 天 1 小时", "1", "1") colors both ones. Parts not found are skipped.
     */
    public static CharSequence formatColor(@ColorInt int color, String text, String... parts) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (parts == null) {
            return spannable;
        }
        int from = 0;
        for (String part : parts) {
            if (isEmpty(part)) {
                continue;
            }
            int start = text.indexOf(part, from);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return spannable;
    }
}
