/*
 * Callback with a start notice and a result carrying three strings plus categories.
 */
package app.quotes.listeners;

import app.quotes.models.Category;

import java.util.ArrayList;

public interface CategoriesListener {
    void onStart();

    void onResult(String result, String status, String message, ArrayList<Category> items);
}
