/*
 * Callback reporting an item's position together with one extra string.
 */
package app.quotes.listeners;

public interface ItemClickListener {
    void onItemClick(int position, String extra);
}
