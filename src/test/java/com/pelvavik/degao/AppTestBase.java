package com.pelvavik.degao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pelvavik.degao.activity.common.WebViewActivity;
import com.pelvavik.degao.config.AppConfig;
import com.pelvavik.degao.utils.ASimpleCacheUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import server.MemberSiteServer;

/**
 * Runs the app in Robolectric against the member-site stand-in, reached through the standard
 * http.proxyHost/http.proxyPort settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static Runnable stopServer;

    @Before
    public void startServer() throws Exception {
        MemberSiteServer server = new MemberSiteServer(0);
        stopServer = server::stop;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        stopServer.run();
    }

    /** From here on in the test, every request is answered with HTTP 500 and no body. */
    static void serverFails() throws IOException {
        stopServer.run();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        stopServer = () -> failing.stop(0);
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
    }

    /** Asserts that the step's request, answered with an error status, ends in that status as a toast. */
    static void showsErrorStatus(Runnable step) throws InterruptedException {
        ShadowToast.reset();
        step.run();
        waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static final String HOME = AppConfig.getBaseUrl() + "/mwx/index.html";

    /** Asserts that the activity cached token and homeUrl and went on to WebViewActivity, which loads the home page with the token. */
    static void openedHome(Activity from) throws InterruptedException {
        waitFor(from::isFinishing);
        ASimpleCacheUtil cache = ASimpleCacheUtil.get(from);
        assertEquals(HOME, cache.getAsString("homeUrl"));
        assertNotNull(cache.getAsString("token"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        assertEquals(HOME, web.getLastLoadedUrl());
        assertEquals(cache.getAsString("token"), web.getLastAdditionalHttpHeaders().get("token"));
    }

    /** Runs the main looper, as a phone would, until the answer shows. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
