package com.taltanor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in backend on 127.0.0.1 (one per JVM, the app's Retrofit pointed at it
 * through taltanor.api.url), and driving the app's screens as a user does.
 */
public final class StandIn {
    private StandIn() {
    }

    public static synchronized void start() {
        if (System.getProperty("taltanor.api.url") != null) return;
        try {
            StandInServer server = StandInServer.start(0);
            System.setProperty("taltanor.api.url", "http://127.0.0.1:" + server.port() + "/exotic-admin/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (where Retrofit delivers its replies) until cond holds. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the app to start an activity, and checks that it is the expected one. */
    public static Intent started(Class<? extends Activity> expected) {
        Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    /** Opens the activity that the app started, as the system would. */
    public static <T extends Activity> T open(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
