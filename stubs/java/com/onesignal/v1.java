// Stand-in for the push SDK's OneSignal (shrunk to v1): init and the subscription switch are only
// recorded in static fields; nothing goes to the network.
package com.onesignal;

import android.content.Context;

public final class v1 {

    /** Display option for notifications that arrive while the app is in front. */
    public enum c0 {
        None,
        InAppAlert,
        Notification
    }

    static volatile boolean initialized;
    /** Null until init. */
    static volatile c0 displayOption;
    static volatile boolean subscribed = true;

    private v1() {
    }

    public static q q1(Context context) {
        return new q();
    }

    /** Sets whether this device receives push notifications. */
    public static void l1(boolean subscribe) {
        subscribed = subscribe;
    }

    /** The init builder. */
    public static final class q {

        private c0 displayOption = c0.InAppAlert;

        q() {
        }

        public q a(c0 displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /** Initializes: records the display option and marks the SDK as started. */
        public void b() {
            v1.displayOption = displayOption;
            initialized = true;
        }
    }
}
