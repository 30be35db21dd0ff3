/*
 * Keeps the single Application object reachable through getInstance and copies the screen width
 * and height in pixels into Constant's static fields during onCreate. It also holds the list of
 * open activities. BaseActivity adds each one in onCreate and removes it in onDestroy, so
 * closeAllActivity can finish every one still listed.
 */
package com.pelvavik.degao;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.pelvavik.degao.config.Constant;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

    private static AppApplication instance;

    /**
     * 打开着的页面,由BaseActivity登记
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constant.m_screenW = dm.widthPixels;
        Constant.m_screenH = dm.heightPixels;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void closeAllActivity() {
        // Loops over a copy, so a removeActivity call made while finishing cannot change the list
        // the loop is walking.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
