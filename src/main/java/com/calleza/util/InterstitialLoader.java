package com.calleza.util;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.b0.b;
import com.google.android.gms.ads.m;

public class InterstitialLoader {
    static a interstitialAd;
    private final Context context;

    public InterstitialLoader(Context context) {
        this.context = context;
    }

    public static void setInterstitialAd(a ad) {
        interstitialAd = ad;
    }

    public void loadInterstitial() {
        AdRequest request;
        ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        a.a(context, AppState.interstitialAdId, request, new b() {
            @Override
            public void a(m loadError) {

            }

            @Override
            public void b(a loadedAd) {
                interstitialAd = loadedAd;
            }
        });
    }

    public a getInterstitialAd() {
        return interstitialAd;
    }
}
