/*
 * Checks that category and author lists fetched from the server are written to the app's SQLite
 * database without the plain image addresses shown on screen, and that the same rows come back
 * when the device is offline. It also checks that quotes inserted directly through QuotesDatabase
 * appear offline in the latest list, and that tapping one starts the detail screen at that
 * position. rowsOf and storedImages turn the on-screen adapter and the raw tables into string
 * lists so the online, stored and offline states can be compared.
 */
package com.calleza.quotespro;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.quotes.adapters.AuthorAdapter;
import app.quotes.adapters.CategoryAdapter;
import app.quotes.models.Quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** Opens the drawer item on a new main screen and lists "name image" of each row. */
    private List<String> rowsOf(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Both drawer items show their rows in rv_author; the cast below treats any adapter that
        // is not a CategoryAdapter as an AuthorAdapter.
        RecyclerView.Adapter<?> adapter = TestSupport.loadedList(main, R.id.rv_author).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter instanceof CategoryAdapter
                    ? ((CategoryAdapter) adapter).getItem(i).getName() + " " + ((CategoryAdapter) adapter).getItem(i).getImage()
                    : ((AuthorAdapter) adapter).getItem(i).getName() + " " + ((AuthorAdapter) adapter).getItem(i).getImage());
        }
        return rows;
    }

    private List<String> storedImages(String sql) {
        List<String> images = new ArrayList<>();
        // Opens the app's database file by name so raw column values are read without the app's
        // loading step; try-with-resources closes the cursor and then the database, even when the
        // query throws.
        try (SQLiteDatabase db = app.openOrCreateDatabase("quotespro.db", 0, null); Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                images.add(c.getString(0));
            }
        }
        return images;
    }

    @Test
    public void categoriesAndAuthorsAreStoredEncryptedAndComeBackOfflineAsLoaded() {
        List<String> categories = rowsOf(R.id.nav_category);
        List<String> authors = rowsOf(R.id.nav_author);
        TestSupport.loadedList(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rv_latest);
        assertEquals(4, categories.size());
        // Loaded rows carry a full image address, so on screen the image value is in its plain
        // form.
        assertTrue(categories.get(0).contains(" http://quotes-api.example/php_web_services/api.php/images/"));

        List<String> stored = storedImages("select cimage from cat");
        stored.addAll(storedImages("select aimage from author"));
        // Eight rows across the two tables, four of them categories; every stored image must lack
        // the address parts that the loaded rows show.
        assertEquals(8, stored.size());
        for (String image : stored) {
            // Passing the image as the message prints the offending value when the check fails.
            assertFalse(image, image.contains("images/") || image.contains("http"));
        }

        // With no active network, both screens must rebuild the same name-and-image strings from
        // the database, so the stored values turn back into what was loaded.
        TestSupport.offline(() -> {
            assertEquals(categories, rowsOf(R.id.nav_category));
            assertEquals(authors, rowsOf(R.id.nav_author));
        });
    }

    @Test
    public void aStoredQuoteTappedOfflineOpensAtThatQuote() {
        QuotesDatabase db = new QuotesDatabase(app);
        // Both quotes go straight into the database before going offline, so the offline latest
        // list can only show these two.
        db.insertQuote(new Quote("5", "An investment in knowledge pays the best interest.", "4", "Knowledge", "2", "Benjamin Franklin"));
        db.insertQuote(new Quote("6", "Well done is better than well said.", "1", "Wisdom", "2", "Benjamin Franklin"));
        TestSupport.offline(() -> {
            RecyclerView list = TestSupport.loadedList(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rv_latest);
            // Waits for two laid-out rows, because tapRow needs a view at the tapped position.
            TestSupport.waitFor(() -> list.getChildCount() == 2);
            // Position 1 is the second inserted quote, and the started Intent and
            // AppState.quoteList are then expected to point at it.
            TestSupport.tapRow(list, 1);
        });
        // Robolectric recorded the start during the tap, so it can still be read after the network
        // is restored.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("POSITION", -1));
        assertEquals("Well done is better than well said.", AppState.quoteList.get(1).getQuote());
    }
}
