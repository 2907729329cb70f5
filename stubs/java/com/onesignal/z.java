// Stand-in for the push SDK's NotificationExtenderService (shrunk to z): each Intent that starts it
// becomes an e1 read from the Intent extras (see the KEY_ constants), and l(e1) runs on a background
// thread, one notification at a time; the service stops itself when the last one is done.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class z extends Service {

    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    /** Additional data, as JSON object text. */
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_BIG_PICTURE = "bigPicture";
    public static final String KEY_LAUNCH_URL = "launchURL";

    private static final String TAG = "NotificationExtender";

    private ExecutorService executor;

    /** Handles one received notification, off the main thread. */
    protected abstract boolean l(e1 notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras();
        e1 notification = toNotification(extras != null ? extras : new Bundle());
        executor.execute(() -> {
            try {
                l(notification);
            } catch (RuntimeException e) {
                Log.e(TAG, "Notification handler failed", e);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private static e1 toNotification(Bundle extras) {
        d1 payload = new d1();
        payload.d = extras.getString(KEY_TITLE);
        payload.e = extras.getString(KEY_BODY);
        payload.f = parseJson(extras.getString(KEY_CUSTOM));
        payload.g = extras.getString(KEY_BIG_PICTURE);
        payload.h = extras.getString(KEY_LAUNCH_URL);
        e1 notification = new e1();
        notification.a = payload;
        return notification;
    }

    /** Null when the text is missing or is not a JSON object. */
    private static JSONObject parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, "Additional data is not a JSON object", e);
            return null;
        }
    }
}
