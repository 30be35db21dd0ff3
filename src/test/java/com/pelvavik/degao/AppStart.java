/*
 * Finds the main activity through the package's launch intent and builds it through Robolectric's
 * full setup. It then prints the application and activity classes with the proxy host and port,
 * followed by an indented tree of every view that has an app-defined id.
 */
package com.pelvavik.degao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app in its host, Robolectric, as a launcher would, and prints the screen
 * it shows. The server it talks to is the one that http.proxyHost/http.proxyPort point at (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent's component, so the unchecked cast assumes
        // that it names an Activity.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println(app.getClass().getName() + " started " + shown.getClass().getName()
                + ", server via proxy " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        print(shown.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Android puts the package in the top byte of a resource id, 0x7f for the app. So
        // 0x7f0a0012 >>> 24 gives 0x7f, framework ids give 0x01, and views without an id (-1) are
        // skipped.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
