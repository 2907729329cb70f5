/*
 * Robolectric tests of the list screens. Drawer lists of categories and authors must narrow as
 * text is typed into the toolbar search, open the tapped entry, and return to all four rows when
 * the text is cleared. Category and author quote lists must open details at the tapped index and
 * page on from there. Search must list matching quotes in server order, and after a server error a
 * new search must run again. Offline, the search must list stored quotes. TestSupport supplies the
 * setup, waiting, row tapping and server-state helpers.
 */
package com.calleza.quotespro;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quotes.adapters.QuotesAdapter;
import app.quotes.models.Quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** Opens a drawer item on the main screen and returns its loaded list. */
    private RecyclerView openFromDrawer(MainActivity main, int item) {
        // Waits for the main screen's latest list first, so the drawer action runs on a loaded
        // screen.
        TestSupport.loadedList(main, R.id.rv_latest);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Both the category and the author screens are looked up by the rv_author id.
        return TestSupport.loadedList(main, R.id.rv_author);
    }

    private static void type(MainActivity main, String text) {
        SearchView search = (SearchView) main.toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Expands the search box so that the query set next reaches its listener.
        search.setIconified(false);
        // false sets the text without submitting it, so this exercises filtering as the user
        // types.
        search.setQuery(text, false);
    }

    /** Opens a drawer list, types into its search box, taps the one row left and returns what it opened. */
    private Intent narrowAndTap(int item, String typed) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openFromDrawer(main, item);
        // Each drawer list starts with four entries.
        assertEquals(4, list.getAdapter().getItemCount());

        type(main, typed);
        // Waits for the adapter count and the laid-out child count both to reach 1, so the row to
        // tap exists on screen.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TestSupport.tapRow(list, 0);
        Intent started = shadowOf(app).getNextStartedActivity();

        // Clearing the text must restore all four rows.
        type(main, "");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        return started;
    }

    @Test
    public void categoriesNarrowAsTextIsTypedAndATapOpensThatCategory() {
        // Upper-case "KNOW" matching "Knowledge" shows the match ignores case.
        Intent started = narrowAndTap(R.id.nav_category, "KNOW");
        assertEquals(QuotesByCatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("id"));
        assertEquals("Knowledge", started.getStringExtra("name"));
    }

    @Test
    public void authorsNarrowAsTextIsTypedAndATapOpensThatAuthor() {
        // "twa" matches inside "Mark Twain", not only at the start of the name.
        Intent started = narrowAndTap(R.id.nav_author, "twa");
        assertEquals(QuotesByAuthorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4", started.getStringExtra("id"));
        assertEquals("Mark Twain", started.getStringExtra("name"));
    }

    @Test
    public void typingInAuthorsAfterAServerErrorKeepsTheErrorShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.loadedList(main, R.id.rv_latest);
        View[] authors = new View[1];
        TestSupport.withServerDown(() -> {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_author, 0);
            TestSupport.waitFor(() -> {
                Fragment fragment = main.fragmentManager.findFragmentByTag(main.getString(R.string.author));
                authors[0] = fragment == null ? null : fragment.getView();
                // Waits until the authors fragment shows its empty view after the failed load.
                return authors[0] != null && authors[0].findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE;
            });
        });
        type(main, "twa");
        // Typing after the failure must leave the server-error message in place rather than
        // replace it.
        assertEquals(app.getString(R.string.error_server_conneting), ((TextView) authors[0].findViewById(R.id.tv_empty_msg)).getText().toString());
    }

    /** Taps the third quote of a list screen, opens the details it asks for and swipes on. */
    private void tapThirdAndSwipe(Class<? extends BaseActivity> screen, String id, String third, String fourth) {
        // The name extra's value is never checked; only id selects the quotes.
        Intent open = new Intent(app, screen).putExtra("id", id).putExtra("name", "x");
        RecyclerView list = TestSupport.loadedList(Robolectric.buildActivity(screen, open).setup().get(), R.id.rv_quotes);
        assertEquals(4, list.getAdapter().getItemCount());
        TestSupport.tapRow(list, 2);

        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotesDetailsActivity.class.getName(), details.getComponent().getClassName());
        QuotesDetailsActivity activity = Robolectric.buildActivity(QuotesDetailsActivity.class, details).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_extended);
        // The pager must open on page 2, the same index as the tapped row.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(third, AppState.quoteList.get(pager.getCurrentItem()).getQuote());
        assertTrue(pageTexts(pager).contains(third));

        // false jumps without smooth scrolling; the wait below then lets the new page's text
        // appear.
        pager.setCurrentItem(3, false);
        TestSupport.waitFor(() -> pageTexts(pager).contains(fourth));
    }

    private static String pageTexts(ViewPager pager) {
        // Reads only the pages the pager currently holds as children, so a quote is found only
        // once its page has been created.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.append(((TextView) pager.getChildAt(i).findViewById(R.id.text_maintext)).getText()).append('\n');
        }
        return texts.toString();
    }

    @Test
    public void tappingTheThirdQuoteOfACategoryOpensItAndSwipesToTheOthers() {
        // Category 2 and author 1 both have the same fourth quote.
        tapThirdAndSwipe(QuotesByCatActivity.class, "2", "Lost time is never found again.",
                "It does not matter how slowly you go as long as you do not stop.");
    }

    @Test
    public void tappingTheThirdQuoteOfAnAuthorOpensItAndSwipesToTheOthers() {
        tapThirdAndSwipe(QuotesByAuthorActivity.class, "1", "Real knowledge is to know the extent of one's ignorance.",
                "It does not matter how slowly you go as long as you do not stop.");
    }

    @Test
    public void searchListsTheQuotesContainingTheText() {
        Intent open = new Intent(app, QuoesBySearchActivity.class).putExtra("search", "courage");
        QuotesAdapter adapter = (QuotesAdapter) TestSupport.loadedList(Robolectric.buildActivity(QuoesBySearchActivity.class, open).setup().get(), R.id.rv_quotes).getAdapter();
        // "courage" matches two quotes, and they must appear in the order qid 11, then qid 4.
        assertEquals(2, adapter.getItemCount());
        assertEquals("11", adapter.getItem(0).getQid());
        assertEquals("4", adapter.getItem(1).getQid());
    }

    @Test
    public void aNewSearchRunsAfterAServerErrorAndOfflineListsTheStoredQuotes() {
        // Stored locally before the screen opens, so the offline search below has something to
        // find.
        new QuotesDatabase(app).insertQuote(new Quote("5", "An investment in knowledge pays the best interest.", "4", "Knowledge", "2", "Benjamin Franklin"));
        Intent open = new Intent(app, QuoesBySearchActivity.class).putExtra("search", "courage");
        QuoesBySearchActivity[] screen = new QuoesBySearchActivity[1];
        TestSupport.withServerDown(() -> {
            screen[0] = Robolectric.buildActivity(QuoesBySearchActivity.class, open).setup().get();
            // With the server down, the first search must end on the empty view.
            TestSupport.waitFor(() -> screen[0].findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        });
        SearchView box = (SearchView) screen[0].toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Submitting (true) must run a fresh search even though the failed one had the same text.
        box.setQuery("courage", true);
        RecyclerView list = TestSupport.loadedList(screen[0], R.id.rv_quotes);
        assertEquals(2, list.getAdapter().getItemCount());

        // Offline, only the stored quote with qid 5 matches "knowledge".
        TestSupport.offline(() -> box.setQuery("knowledge", true));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("5", ((QuotesAdapter) list.getAdapter()).getItem(0).getQid());
    }
}
