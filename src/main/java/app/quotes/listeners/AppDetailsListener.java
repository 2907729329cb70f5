/*
 * Callback with a start notice and a result carrying three strings.
 */
package app.quotes.listeners;

public interface AppDetailsListener {
    void onStart();

    void onResult(String result, String status, String message);
}
