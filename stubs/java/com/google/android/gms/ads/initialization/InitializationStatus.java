// Stand-in for the ads SDK's InitializationStatus: carries nothing, as no ad network adapters
// exist.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
