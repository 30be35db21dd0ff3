/*
 * Small static helpers: one reads the token response header, and the other starts an activity with
 * the reorder-to-front flag.
 */
package com.pelvavik.degao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import okhttp3.Headers;

public class CommonUtils {

    /**
     * 服务器在响应头token中返回登录凭证
     */
    public static String getToken(Headers headers) {
        return headers.get("token");
    }

    /**
     * 把已打开的页面移到最前,没有则新开
     */
    public static void ACTIVITY_REORDER_TO_FRONT(Context context, Class<?> cls, Bundle bundle, String appurl) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity can throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
