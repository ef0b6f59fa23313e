/*
 * Formats values for display: amounts as yuan, phone numbers with the middle digits masked, and
 * millisecond spans as day, hour, minute and second countdown text.
 */
package com.sydato.zhcc.util;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * 格式化工具.
 */
public final class FormatUtils {
    /**
     * No grouping and 0 to 2 fraction digits, rounded half-even: 1234.5 gives the symbol then
     * "1234.5", 12 gives "12" after the symbol, and 0.125 gives "0.12".
     */
    public static String getCurrency(double amount) {
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        currencyFormat.setGroupingUsed(false);
        currencyFormat.setCurrency(Currency.getInstance("CNY"));
        currencyFormat.setMaximumFractionDigits(2);
        currencyFormat.setMinimumFractionDigits(0);
        return currencyFormat.format(amount);
    }

    public static String getCurrencyNoSymbol(double amount) {
        // Drops the one-character symbol and keeps the sign: "¥12.5" → "12.5", "-¥12.5" → "-12.5".
        return (amount < 0 ? "-" : "") + getCurrency(Math.abs(amount)).substring(1);
    }

    /**
     * Keeps the first three characters and everything from index 7, so "13812345678" becomes
     * "138****5678". Null, or text of 7 characters or fewer, is returned unchanged.
     */
    public static String getHiddenPhone(String rawPhone) {
        String hiddenPhone = rawPhone;
        if (rawPhone != null && rawPhone.length() > 7) {
            hiddenPhone = rawPhone.substring(0, 3) + "****" + rawPhone.substring(7, rawPhone.length());
        }
        return hiddenPhone;
    }

    /**
     * Drops any part of a second. Example: 90061000 ms is 90061 s, which splits into 1 day, then
     * 3661 s into 1 h, then 61 s into 1 min and 1 s, giving "1天1时01分01秒". Negative input skips
     * every branch and prints zeros.
     */
    public static String formatCountDownTime(long timeInMilliSeconds) {
        long timestamp = timeInMilliSeconds / 1000;
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second;

        if (timestamp >= 86400) {
            day = timestamp / 86400;
            timestamp -= day * 86400;
        }

        if (timestamp >= 3600) {
            hour = timestamp / 3600;
            timestamp -= hour * 3600;
        }

        if (timestamp >= 60) {
            minute = timestamp / 60;
            timestamp -= minute * 60;
        }

        second = Math.max(0, timestamp);

        // The day field appears only when at least one full day remains. Hours are never
        // zero-padded, while minutes and seconds always take two digits.
        return day > 0 ? String.format(Locale.CHINA, "%d天%d时%02d分%02d秒", day, hour, minute, second) :
                String.format(Locale.CHINA, "%d时%02d分%02d秒", hour, minute, second);
    }
}
