// Stand-in for the ads SDK's AdMobAdapter: only named as the key of network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
