// Stand-in for the push SDK's OneSignal: init and the subscription switch are only
// recorded in static fields; nothing goes to the network.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    /** Display option for notifications that arrive while the app is in front. */
    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    static volatile boolean initialized;
    /** Null until init. */
    static volatile OSInFocusDisplayOption displayOption;
    static volatile boolean subscribed = true;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Sets whether this device receives push notifications. */
    public static void setSubscription(boolean subscribe) {
        subscribed = subscribe;
    }

    /** The init builder. */
    public static final class Builder {

        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;

        Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        /** Initializes: records the display option and marks the SDK as started. */
        public void init() {
            OneSignal.displayOption = displayOption;
            initialized = true;
        }
    }
}
