/*
 * Passes debug messages straight to android.util.Log.d with the given tag.
 */
package com.pelvavik.degao.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
