package com.sydato.zhcc.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转换 with Gson (default settings: null fields are left out).
 */
public final class JsonParser {
    private static final Gson GSON = new Gson();

    private JsonParser() {}

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Parses a JSON array; null, empty or malformed JSON gives an empty list. */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
