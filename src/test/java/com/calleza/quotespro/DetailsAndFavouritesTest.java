/*
 * Robolectric tests of the quote details screen and the favourites list. The first test fills
 * AppState.quoteList and opens details at one index. It then checks that the favourite, copy and
 * share buttons act only on that quote, through the database, the clipboard and the started share
 * intent. The second test stores favourites directly in QuotesDatabase and opens Favourites from
 * the drawer. It adds one more favourite and resumes the screen, then checks that tapping the new
 * row opens details at the matching index of the shared list.
 */
package com.calleza.quotespro;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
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
import org.robolectric.android.controller.ActivityController;

import app.quotes.adapters.QuotesAdapter;
import app.quotes.models.Quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsAndFavouritesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Two quotes with distinct qids 5 and 9, so the favourite checks can tell which one a button
     * acted on.
     */
    private final Quote first = new Quote("5", "An investment in knowledge pays the best interest.", "4", "Knowledge", "2", "Benjamin Franklin");
    private final Quote second = new Quote("9", "Well done is better than well said.", "1", "Wisdom", "2", "Benjamin Franklin");

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void favouriteTogglesCopyAndShareActOnTheQuoteShown() {
        AppState.quoteList.add(first);
        AppState.quoteList.add(second);
        // POSITION 1 selects the second entry of AppState.quoteList, so every action below should
        // target qid 9.
        QuotesDetailsActivity details = Robolectric.buildActivity(QuotesDetailsActivity.class,
                new Intent(app, QuotesDetailsActivity.class).putExtra("POSITION", 1)).setup().get();
        QuotesDatabase db = new QuotesDatabase(app);

        // The first click must store only qid 9; the second must remove it, showing the button
        // toggles.
        details.findViewById(R.id.fab_fav).performClick();
        assertTrue(db.isFavQuote("9"));
        assertFalse(db.isFavQuote("5"));
        details.findViewById(R.id.fab_fav).performClick();
        assertFalse(db.isFavQuote("9"));

        details.findViewById(R.id.fab_copy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The clipboard must hold just the quote text, with no author added.
        assertEquals(second.getQuote(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        details.findViewById(R.id.fab_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start of the shared text is checked: the quote followed by a blank line,
        // whatever comes after.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(second.getQuote() + "\n\n"));
    }

    @Test
    public void aFavouriteAddedElsewhereAndTappedOnReturningToFavouritesOpensAtThatQuote() {
        QuotesDatabase db = new QuotesDatabase(app);
        db.insertFavQuote(first);
        db.insertFavQuote(second);
        // setup drives the activity through create, start and resume before the drawer is used.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        // A one-element array lets the lambda hand the found list back, since captured locals must
        // be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            Fragment favourites = main.fragmentManager.findFragmentByTag(main.getString(R.string.favourite));
            list[0] = favourites == null || favourites.getView() == null ? null : favourites.getView().findViewById(R.id.rv_latest);
            // Waits until the favourites fragment shows its list with both stored rows laid out.
            return list[0] != null && list[0].getVisibility() == View.VISIBLE && list[0].getChildCount() == 2;
        });

        Quote third = new Quote("11", "Courage is grace under pressure.", "3", "Courage", "3", "Ernest Hemingway");
        db.insertFavQuote(third);
        // The third favourite goes straight into the database, so the test relies on this pause
        // and resume for the screen to pick it up.
        controller.pause().resume();
        TestSupport.waitFor(() -> list[0].getChildCount() == 3);
        TestSupport.tapRow(list[0], 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotesDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping row 2 must open details with POSITION 2, and the shared list must hold the third
        // quote at that same index.
        assertEquals(2, opened.getIntExtra("POSITION", -1));
        assertEquals(third.getQuote(), AppState.quoteList.get(2).getQuote());
        // Exactly three items, one per favourite, with no extra entries in the adapter.
        assertEquals(3, ((QuotesAdapter) list[0].getAdapter()).getItemCount());
    }
}
