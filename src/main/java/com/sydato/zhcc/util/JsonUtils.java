/*
 * Reads string fields from a JSONObject so that they are safe to display.
 */
package com.sydato.zhcc.util;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * JSON 解析时常见的需求,比如解析 string类型的字段，返回 null 时，改为 ""，免除空指针异常.
 */
public final class JsonUtils {
    private JsonUtils() {}

    @NonNull
    public static String optString(JSONObject json, String name) {
        // optString returns "" for a missing key and the text "null" for a JSON null. Both end up
        // as "", and so does a real string value "null".
        String content = json.optString(name);

        if ("null".equals(content)) {
            content = "";
        }

        return content;
    }
}
