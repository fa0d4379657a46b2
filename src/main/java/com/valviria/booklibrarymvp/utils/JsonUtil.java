package com.valviria.booklibrarymvp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Parses the library server's JSON into beans (arrays too, e.g. Book[].class). Text that is not
 * JSON of that shape gives null.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            LogUtil.e("JsonUtil: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
