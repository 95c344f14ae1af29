/*
 * Stores user fields and app settings in two private SharedPreferences files, "user" and "config".
 * User values are strings only, and clearUser wipes that file alone. put and get choose the typed
 * accessor from the runtime type of the value or the default. Every write uses commit, so it is
 * saved synchronously before returning.
 */
package com.brivovel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息与配置的本地保存
 */
public class PrefrenceUtils {
    private static final String USER = "user";
    private static final String CONFIG = "config";

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    public static void saveUser(String key, String value, Context context) {
        user(context).edit().putString(key, value).commit();
    }

    /**
     * 未保存时返回 "0"
     */
    public static String getStringUser(String key, Context context) {
        // The default is the string "0", not null, so an unsaved key and a saved "0" look the
        // same.
        return user(context).getString(key, "0");
    }

    /**
     * 未保存时返回 ""
     */
    public static String getStringUser_(String key, Context context) {
        return user(context).getString(key, "");
    }

    /**
     * 退出登录，清除用户信息
     */
    public static void clearUser(Context context) {
        user(context).edit().clear().commit();
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
        // Boolean, Integer, Long and Float keep their types; anything else, including Double and
        // null, is stored through String.valueOf, so null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // The default's type picks the reader, so it must match the type used in put, or
        // SharedPreferences throws ClassCastException; a null default reads a string with the
        // default "null".
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, String.valueOf(defaultValue));
    }
}
