/*
 * Single-method callback signalling that consent has been resolved.
 */
package app.quotes.listeners;

public interface ConsentCallback {
    void onConsentResolved();
}
