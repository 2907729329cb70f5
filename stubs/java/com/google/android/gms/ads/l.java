// Stand-in for the ads SDK's FullScreenContentCallback (shrunk to l): b() dismissed, c(a) failed to
// show; both do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class l {

    public void b() {
    }

    public void c(a adError) {
    }
}
