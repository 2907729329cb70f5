// Stand-in for the ads SDK's InterstitialAdLoadCallback (shrunk to b0.b): a(m) failed, b(a) loaded;
// both do nothing unless overridden.
package com.google.android.gms.ads.b0;

import com.google.android.gms.ads.m;

public abstract class b {

    public void a(m loadAdError) {
    }

    public void b(a interstitialAd) {
    }
}
