/*
 * Stores strings in a private SharedPreferences file named ASimpleCache, so every instance
 * returned by get sees the same values. put writes asynchronously through apply, and getAsString
 * returns null for any key never stored.
 */
package com.pelvavik.degao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值缓存,保存登录的token和首页地址
 */
public class ASimpleCacheUtil {

    private final SharedPreferences prefs;

    private ASimpleCacheUtil(Context context) {
        prefs = context.getSharedPreferences("ASimpleCache", Context.MODE_PRIVATE);
    }

    public static ASimpleCacheUtil get(Context context) {
        return new ASimpleCacheUtil(context);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getAsString(String key) {
        return prefs.getString(key, null);
    }
}
