package com.calleza.quotespro;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleza.util.AppState;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import quotes.server.QuotesServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test plumbing: the quotes server stand-in behind the proxy setting, waiting for the
 * background tasks, and taps on list rows.
 */
final class TestSupport {
    private static HttpServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once per run, points the proxy at it and clears AppState. */
    static void setUp() throws Exception {
        AppHost.installProviders(RuntimeEnvironment.getApplication());
        if (server == null) {
            server = QuotesServer.start(0, Paths.get("stubs/server"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        AppState.quoteId = "0";
        AppState.categoryId = "0";
        AppState.authorId = "0";
        AppState.quoteList.clear();
        AppState.quotesShown = 0;
        AppState.drawerItemPending = false;
        AppState.backgroundColor = 0xfff67f21;
        AppState.themeId = R.style.AppTheme;
    }

    /** Runs the steps with the proxy pointed at a closed port, so that every request fails. */
    static void withServerDown(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the steps with no active network, as on a device that is offline. */
    static void offline(Runnable steps) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            steps.run();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 200 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /** Waits until the activity's list has its adapter and shows, and returns it. */
    static RecyclerView loadedList(android.app.Activity activity, int id) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getVisibility() == View.VISIBLE;
        });
        return activity.findViewById(id);
    }

    /** The text of a dialog's view, such as its title or message. */
    static String textOf(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the row at the adapter position as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
