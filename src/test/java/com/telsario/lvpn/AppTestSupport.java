/*
 * Helpers that every test calls: install() prepares the application before anything else,
 * requests() reads what FlowServer recorded, and waitFor() pumps the main looper while background
 * HTTP work finishes. FlowServer sits in the default package, which a named package cannot import,
 * so both server helpers reach it by reflection.
 */
package com.telsario.lvpn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.telsario.lvpn.storage.TrafficStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the server stand-in, the permissions granted at install, and waiting for
 * the app's background work on the main looper.
 */
public final class AppTestSupport {

    /** Starts the server stand-in (once per JVM), grants the manifest's permissions, and clears
     * the process-wide singleton that a fresh test application must not inherit. */
    public static Application install() throws Exception {
        Class.forName("FlowServer").getMethod("start", int.class).invoke(null, 80);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Nulling the private static instance makes the next TrafficStore.getInstance build a
        // store for this test's application instead of reusing one bound to an earlier
        // application.
        Field store = TrafficStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        return app;
    }

    /** The requests the server recorded for a path: {method, path, body, ClientId, Version, Channel}. */
    @SuppressWarnings("unchecked")
    public static List<String[]> requests(String path) throws Exception {
        List<String[]> all = (List<String[]>) Class.forName("FlowServer").getField("requests").get(null);
        List<String[]> found = new ArrayList<String[]>();
        // Iterating under the list's own lock keeps the server's thread from appending during the
        // scan, and the matches are copied out so callers can index them freely afterwards.
        synchronized (all) {
            for (String[] r : all) {
                // This is a prefix match, so a path also catches requests that carry a query
                // string or further segments.
                if (r[1].startsWith(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs the callbacks that background threads have already posted, and the sleep
            // gives those threads time to post more before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
