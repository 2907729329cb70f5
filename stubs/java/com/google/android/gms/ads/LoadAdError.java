// Stand-in for the ads SDK's LoadAdError: an ad error reported when a load fails.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
