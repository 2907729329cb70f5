// Stand-in for Firebase's heartbeat storage (shrunk to p.g_2): keeps the last heartbeat per tag and
// the last global one in this app's own SharedPreferences file; a beat is due (true, and its time
// is recorded) when none is stored or at least 24 hours have passed since the stored one.
package com.google.firebase.p;

import android.content.Context;
import android.content.SharedPreferences;

public class g_2 {

    private static final String PREFS_NAME = "com.google.firebase.heartbeat";
    private static final String GLOBAL_KEY = "global";
    private static final String TAG_KEY_PREFIX = "tag:";
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    private g_2(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Every instance shares the same preferences file, so none is cached. */
    public static g_2 a(Context context) {
        return new g_2(context);
    }

    /** Whether a heartbeat for this tag is due at time; if so, records it. */
    public boolean d(String tag, long time) {
        return beatIfDue(TAG_KEY_PREFIX + tag, time);
    }

    /** Whether a global heartbeat is due at time; if so, records it. */
    public boolean c(long time) {
        return beatIfDue(GLOBAL_KEY, time);
    }

    private boolean beatIfDue(String key, long time) {
        synchronized (g_2.class) {
            if (preferences.contains(key) && time - preferences.getLong(key, 0) < ONE_DAY_MILLIS) {
                return false;
            }
            preferences.edit().putLong(key, time).apply();
            return true;
        }
    }
}
