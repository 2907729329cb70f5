/*
 * Settles the ad-consent status for the app's publisher id, showing the consent form when needed,
 * and then tells the caller. requestConsent starts an asynchronous status update. Known statuses,
 * locations outside the EEA and failed updates call onConsentResolved directly. An unknown status
 * in the EEA, or with an unknown location, goes through showConsentForm, which loads the form and
 * shows it from the loaded callback; the caller hears back once the form is closed.
 */
package com.calleza.util;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.calleza.quotespro.R;

import app.quotes.listeners.ConsentCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentHelper {
    /**
     * Called once consent is settled; a form error only logs, so in that case this callback is
     * never called.
     */
    private ConsentCallback callback;
    private Context context;
    private ConsentForm consentForm;

    public ConsentHelper(Context context, ConsentCallback consentCallback) {
        this.context = context;
        callback = consentCallback;
    }

    private void showLoadedForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    public void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // Uses the publisher id currently held in AppState, so that id must be filled in before
        // this call.
        String[] publisherIds = {AppState.publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                switch (consentStatus) {
                    case PERSONALIZED:
                        //personalized ads
                        callback.onConsentResolved();
                        break;
                    case NON_PERSONALIZED:
                        callback.onConsentResolved();
                        break;
                    case UNKNOWN:
                        // The form is shown only when the request location is in the EEA or cannot
                        // be determined; anywhere else an unknown status is accepted as resolved.
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            callback.onConsentResolved();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d("errorDescription", errorDescription);
                // A failed update still resolves, so the app goes on without a consent decision.
                callback.onConsentResolved();
            }
        });
    }

    /**
     * Checks the debug geography setting, not the device's detected location.
     */
    public Boolean isInEea() {
        return ConsentInformation.getInstance(context).getDebugGeography() == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed privacy URL is only logged, which leaves privacyUrl null when it reaches
            // the builder.
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormError(String errorDescription) {
                Log.d("errorDescription", errorDescription);
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormLoaded() {
                showLoadedForm();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Log.d("consentStatus_form", consentStatus.toString());
                callback.onConsentResolved();
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        // The form is stored before load is called so that showLoadedForm can find it when the
        // asynchronous loaded callback fires.
        consentForm = builder.build();
        consentForm.load();
    }
}
