// Stand-in for the ads SDK's InitializationStatus (shrunk to a0.b): carries nothing, as no ad
// network adapters exist.
package com.google.android.gms.ads.a0;

public final class b {
}
