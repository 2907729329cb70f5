/*
 * Runs SplashActivity against the local quotes server and checks where it sends the user. On first
 * open it fetches and stores the app details before starting main, while a refused request or a
 * missing network shows an error dialog. On later opens, push data left in AppState routes to a
 * category list or a single quote. Because the splash works in the background, each test polls
 * with waitFor until an Intent is recorded or a dialog appears.
 */
package com.calleza.quotespro;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.calleza.util.AppPreferences;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for any dialog and casts it to the AppCompat AlertDialog, whose title, message and
     * buttons the tests read.
     */
    private AlertDialog waitForDialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstOpenStoresTheAppDetailsAndOpensMain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polled, since
        // getNextStartedActivity removes each Intent it returns.
        TestSupport.waitFor(() -> (started[0] = nextStarted()) != null);

        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // The first-open flag is cleared only after the details were fetched.
        assertFalse(new AppPreferences(app).isFirstOpen());
        // Nulling aboutInfo makes loadAbout show that the record was stored in the database, not
        // just kept in memory.
        AppState.aboutInfo = null;
        assertTrue(new QuotesDatabase(app).loadAbout());
        assertEquals("Quotes", AppState.aboutInfo.getName());
        assertEquals(3, AppState.quotesPerAd);
    }

    @Test
    public void refusedAccessShowsTheServerMessageWithoutTryAgain() {
        // A different signing key, set through this system property, is expected to make the
        // server refuse the request; the finally block clears it so later tests sign normally.
        System.setProperty("quotes.signKey", "ANOTHER_KEY");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            AlertDialog dialog = waitForDialog();
            assertEquals(app.getString(R.string.error_unauth_access), TestSupport.textOf(dialog, R.id.alertTitle));
            assertTrue(TestSupport.textOf(dialog, android.R.id.message).contains("sign"));
            // A refused request offers no try-again button, and first open stays set because
            // nothing was stored.
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
            assertTrue(new AppPreferences(app).isFirstOpen());
        } finally {
            System.clearProperty("quotes.signKey");
        }
    }

    @Test
    public void offlineFirstOpenOffersTryAgainWhichFetchesOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be restored before try again is tapped.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = waitForDialog();
        assertEquals(app.getString(R.string.error_net_not_conn), TestSupport.textOf(dialog, R.id.alertTitle));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The negative button is try again here; with the network back, it fetches the details and
        // then opens main.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void laterOpenRoutesATappedPush() {
        // Clearing first open takes the later-open path, where AppState's push fields choose the
        // screen.
        new AppPreferences(app).setFirstOpen(false);
        // A category id other than "0" routes to the category's quote list and passes id and name
        // as extras.
        AppState.categoryId = "2";
        AppState.categoryName = "Life";
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(QuotesByCatActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("2", started[0].getStringExtra("id"));
        assertEquals("Life", started[0].getStringExtra("name"));

        // With the category back at "0" and a quote id set, the splash loads that quote as a
        // one-item list and opens the detail screen.
        AppState.categoryId = "0";
        AppState.quoteId = "7";
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(QuotesDetailsActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, AppState.quoteList.size());
        assertEquals("Lost time is never found again.", AppState.quoteList.get(0).getQuote());
    }
}
