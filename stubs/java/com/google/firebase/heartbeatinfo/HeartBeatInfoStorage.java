// Stand-in for Firebase's HeartBeatInfoStorage: keeps the last heartbeat per tag and the last
// global one in this app's own SharedPreferences file; a beat is due (true, and its time is
// recorded) when none is stored or at least 24 hours have passed since the stored one.
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartBeatInfoStorage {

    private static final String PREFS_NAME = "com.google.firebase.heartbeat";
    private static final String GLOBAL_KEY = "global";
    private static final String TAG_KEY_PREFIX = "tag:";
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    private HeartBeatInfoStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Every instance shares the same preferences file, so none is cached. */
    public static HeartBeatInfoStorage getInstance(Context context) {
        return new HeartBeatInfoStorage(context);
    }

    /** Whether a heartbeat for this tag is due at time; if so, records it. */
    public boolean shouldSendSdkHeartBeat(String tag, long time) {
        return beatIfDue(TAG_KEY_PREFIX + tag, time);
    }

    /** Whether a global heartbeat is due at time; if so, records it. */
    public boolean shouldSendGlobalHeartBeat(long time) {
        return beatIfDue(GLOBAL_KEY, time);
    }

    private boolean beatIfDue(String key, long time) {
        synchronized (HeartBeatInfoStorage.class) {
            if (preferences.contains(key) && time - preferences.getLong(key, 0) < ONE_DAY_MILLIS) {
                return false;
            }
            preferences.edit().putLong(key, time).apply();
            return true;
        }
    }
}
