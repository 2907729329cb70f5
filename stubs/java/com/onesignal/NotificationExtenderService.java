// Stand-in for the push SDK's NotificationExtenderService: each Intent that starts it becomes an
// OSNotificationReceivedResult read from the Intent extras (see the KEY_ constants), and
// onNotificationProcessing runs on a background thread, one notification at a time; the service stops itself when the last one is done.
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

public abstract class NotificationExtenderService extends Service {

    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    /** Additional data, as JSON object text. */
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_BIG_PICTURE = "bigPicture";
    public static final String KEY_LAUNCH_URL = "launchURL";

    private static final String TAG = "NotificationExtender";

    private ExecutorService executor;

    /** Handles one received notification, off the main thread. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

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
        OSNotificationReceivedResult notification = toNotification(extras != null ? extras : new Bundle());
        executor.execute(() -> {
            try {
                onNotificationProcessing(notification);
            } catch (RuntimeException e) {
                Log.e(TAG, "Notification handler failed", e);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private static OSNotificationReceivedResult toNotification(Bundle extras) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = extras.getString(KEY_TITLE);
        payload.body = extras.getString(KEY_BODY);
        payload.additionalData = parseJson(extras.getString(KEY_CUSTOM));
        payload.bigPicture = extras.getString(KEY_BIG_PICTURE);
        payload.launchURL = extras.getString(KEY_LAUNCH_URL);
        OSNotificationReceivedResult notification = new OSNotificationReceivedResult();
        notification.payload = payload;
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
