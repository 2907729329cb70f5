/*
 * Callback with a start notice and a result carrying three strings plus quotes.
 */
package app.quotes.listeners;

import app.quotes.models.Quote;

import java.util.ArrayList;

public interface OnQuotesLoadedListener {
    void onStart();

    void onResult(String result, String status, String message, ArrayList<Quote> items);
}
