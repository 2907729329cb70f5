// Stand-in for the consent SDK's ConsentFormListener: every callback does nothing unless
// overridden.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormError(String errorDescription) {
    }

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
