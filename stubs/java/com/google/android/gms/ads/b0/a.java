// Stand-in for the ads SDK's InterstitialAd (shrunk to b0.a): with no ad network, a load always
// reports that no ad was found (b0.b.a(m), posted to the main looper), so no instance ever exists.
package com.google.android.gms.ads.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public abstract class a {

    private static final int ERROR_CODE_NO_FILL = 3;

    public static void a(Context context, String adUnitId, AdRequest request, b loadCallback) {
        new Handler(Looper.getMainLooper()).post(
                () -> loadCallback.a(new m(ERROR_CODE_NO_FILL, "No fill.")));
    }

    public abstract void b(l fullScreenContentCallback);

    public abstract void d(Activity activity);
}
