package com.sh.tlzgh.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON to bean through fastjson.
 */
public class FastJsonUtils {

    /**
     * The bean read from the JSON text, or null when the text is empty or not valid JSON.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            LogUtil.showLog("FastJsonUtils", "jsonToBean failed: " + e.getMessage());
            return null;
        }
    }
}
