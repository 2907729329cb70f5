// Stand-in for the ads SDK's OnInitializationCompleteListener (shrunk to a0.c_2).
package com.google.android.gms.ads.a0;

public interface c_2 {
    void a(b initializationStatus);
}
