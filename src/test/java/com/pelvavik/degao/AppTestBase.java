package com.pelvavik.degao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.MemberSiteServer;

/**
 * Runs the app in Robolectric against the member-site stand-in, reached through the standard
 * http.proxyHost/http.proxyPort settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static MemberSiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MemberSiteServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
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
