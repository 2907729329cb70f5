// Stand-in for the consent SDK's ConsentFormListener: c() loaded, d() opened; every callback does
// nothing unless overridden.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormError(String errorDescription) {
    }

    public void c() {
    }

    public void d() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
