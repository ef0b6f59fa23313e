package com.sydato.zhcc.util;

import java.util.regex.Pattern;

/**
 * 输入校验. Callers trim input before checking, except where noted.
 */
public final class Validator {
    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 6 to 20 characters, none of them whitespace. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

    private static final int STREET_MIN_LENGTH = 2;
    private static final int STREET_MAX_LENGTH = 100;

    private Validator() {}

    /** True for null, empty or whitespace-only text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isPhone(CharSequence text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isPassword(CharSequence text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /** A detailed address of 2 to 100 characters once trimmed. */
    public static boolean isStreet(CharSequence text) {
        if (text == null) {
            return false;
        }
        int length = text.toString().trim().length();
        return length >= STREET_MIN_LENGTH && length <= STREET_MAX_LENGTH;
    }
}
