/*
 * Loads an interstitial ad with a request that matches the stored consent status. The result goes
 * into a static field shared by all instances, so any instance's getInterstitialAd sees the latest
 * loaded ad.
 */
package com.calleza.util;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoader {
    /**
     * Null until a load succeeds or setInterstitialAd is called; a failed load keeps whatever
     * value was there before.
     */
    static InterstitialAd interstitialAd;
    private final Context context;

    public InterstitialLoader(Context context) {
        this.context = context;
    }

    public static void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    public void loadInterstitial() {
        AdRequest request;
        ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
        // Only PERSONALIZED gets a plain request; NON_PERSONALIZED and UNKNOWN both add the npa=1
        // extra, which asks for non-personalized ads.
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Loading is asynchronous and the ad is assigned only in onAdLoaded, so getInterstitialAd
        // called right after this may still return the old ad or null.
        InterstitialAd.load(context, AppState.interstitialAdId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {

            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
            }
        });
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
