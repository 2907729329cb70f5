// Stand-in for the ads SDK's MobileAds (shrunk to p): a(Context, c_2) initializes; with no ad
// network there is nothing to start, so completion is reported at once (posted to the main looper).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.a0.b;
import com.google.android.gms.ads.a0.c_2;

public final class p {

    private p() {
    }

    public static void a(Context context, c_2 listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b()));
    }
}
