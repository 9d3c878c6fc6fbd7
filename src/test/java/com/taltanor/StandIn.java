package com.taltanor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.taltanor.common.http.RetrofitManager;
import com.taltanor.ui.common.activity.LoginActivity;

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

    private static StandInServer server;

    /** Starts the stand-in, or puts its state back to the seed; call it before each test. */
    public static synchronized void start() {
        newEventBus();
        try {
            if (server == null) {
                server = StandInServer.start(0);
                System.setProperty("taltanor.api.url", "http://127.0.0.1:" + server.port() + "/exotic-admin/");
            } else {
                server.reset();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in from LoginActivity as a seeded account (password 123456) and opens the screen it leads to. */
    public static <T extends Activity> T login(String mobile, Class<T> leadsTo) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, mobile);
        type(login, R.id.et_pws, "123456");
        click(login, R.id.btn_logging);
        return open(leadsTo);
    }

    /**
     * Runs the main looper (where Retrofit delivers its replies) until cond holds, checking it only
     * once the app's calls to the stand-in have all been answered, as a user waits for a screen.
     */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            settle(end);
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            pause();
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

    /** Posts a form to the stand-in as another client would (e.g. the phone that gets the SMS) and returns the reply. */
    public static com.google.gson.JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("taltanor.api.url") + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            try (java.io.InputStream in = c.getInputStream()) {
                return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the steps while the stand-in holds its replies back, as a slow network would. */
    public static void whileRepliesWait(Runnable steps) {
        try {
            java.lang.reflect.Field f = StandInServer.class.getDeclaredField("backend");
            f.setAccessible(true);
            synchronized (f.get(server)) {
                steps.run();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh default EventBus, so screens left over from earlier tests in this JVM get no events. */
    public static void newEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until no call of the app's HTTP client is in flight and its replies have run. */
    private static void settle(long end) {
        okhttp3.Dispatcher calls = dispatcher();
        do {
            while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                pause();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while ((calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    private static okhttp3.Dispatcher dispatcher() {
        try {
            java.lang.reflect.Field f = RetrofitManager.class.getDeclaredField("retrofit");
            f.setAccessible(true);
            return ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(RetrofitManager.getInstance())).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system's media store: answers the picker's content: Uris with the path of a file a test wrote. */
    public static final class Gallery extends ContentProvider {
        public static final Map<String, String> files = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{files.get(uri.toString())});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
