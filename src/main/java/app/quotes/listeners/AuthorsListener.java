/*
 * Callback with a start notice and a result carrying three strings plus authors.
 */
package app.quotes.listeners;

import app.quotes.models.Author;

import java.util.ArrayList;

public interface AuthorsListener {
    void onStart();

    void onResult(String result, String status, String message, ArrayList<Author> items);
}
