/*
 * Wraps one shared Gson instance to convert JSON to an object and back.
 */
package com.brivovel.util;

import com.google.gson.Gson;

/**
 * JSON 与实体互转
 */
public class DataPaser {
    private static final Gson gson = new Gson();

    /**
     * 解析失败返回 null
     */
    public static <T> T json2Bean(String json, Class<T> cls) {
        try {
            // Any exception thrown while parsing is swallowed, and the caller gets null.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }
}
