package com.renrerix.islamicspeachmalayalam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrerix.islamicspeachmalayalam.ads.ApiClientAdManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The stub server that the tests share, and waiting for the app's callbacks. Api.BASE_URL is read
 * once, so the server keeps its port for the whole run; offline() stops it and online() starts it
 * again on that port. Call online() or offline() before the app's first request.
 */
public final class TestSupport {
    private static StubServer server;
    private static int port;

    static {
        // Retrofit picks its platform once, by the VM's name. Named as on a device, it hands its
        // callbacks to the main looper, as the app expects.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private TestSupport() {
    }

    /** Starts the stub server if it is not running, and points the app's settings at it. */
    public static StubServer online() {
        if (server == null) {
            try {
                server = StubServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            port = server.port();
        }
        AppConfig.SERVER_URL = server.url();
        AppConfig.YOUTUBE_IMAGE_URL = server.url() + "vi/";
        ApiClientAdManager.BASE_URL = server.url();
        return server;
    }

    public static void offline() {
        online();
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
