/*
 * Checks three rules under Robolectric: AppHelper encrypts image paths so that only the key held
 * in SecureStore decrypts them, showInterstitialThen forwards every tap while counting quotes, and
 * QuotesDatabase ignores repeated quotes and keeps one about record. AppState's static fields keep
 * their values from test to test within one process, so each test sets the fields it reads.
 */
package com.calleza.util;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.quotes.models.AboutInfo;
import app.quotes.models.Quote;
import app.security.crypto.SecureStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: image-path encryption, the interstitial counter, the store. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The tap test expects a count of exactly 4, which holds only if counting starts at zero
        // here.
        AppState.quotesShown = 0;
    }

    @Test
    public void imagePathsDecryptOnlyWithTheStoredKey() {
        AppHelper helper = new AppHelper(app);
        String once = helper.encrypt("http://host/a.png");
        // Encrypting the same path twice gives different text, so only decrypted paths can be
        // compared, never ciphertexts.
        assertNotEquals(once, helper.encrypt("http://host/a.png"));
        assertEquals("http://host/a.png", new AppHelper(app).decrypt(once));
        // Text this helper never encrypted decodes to the literal string "null" instead of
        // throwing.
        assertEquals("null", helper.decrypt("bm90IGVuY3J5cHRlZCBieSB1cw=="));

        // A new key under the same alias replaces the stored one, so the earlier ciphertext now
        // also decodes to "null".
        new SecureStore(app).generateKey("quotesproenc", null);
        assertEquals("null", new AppHelper(app).decrypt(once));
    }

    @Test
    public void everyTapReachesTheListenerWhileTheCounterMoves() {
        List<Integer> taps = new ArrayList<>();
        AppState.interstitialEnabled = true;
        // Even with ads on every third quote, all four positions must still reach the listener, in
        // order.
        AppState.quotesPerAd = 3;
        AppHelper helper = new AppHelper(app, (position, extra) -> taps.add(position));
        for (int position = 0; position < 4; position++) {
            helper.showInterstitialThen(position, "");
        }
        assertEquals(List.of(0, 1, 2, 3), taps);
        assertEquals(4, AppState.quotesShown);
    }

    @Test
    public void theStoreSkipsKnownQuotesAndKeepsOneAboutRecord() {
        QuotesDatabase db = new QuotesDatabase(app);
        Quote quote = new Quote("7", "Lost time is never found again.", "2", "Life", "2", "Benjamin Franklin");
        db.insertQuote(quote);
        // The same id "7" with new text is expected not to add a second row.
        db.insertQuote(new Quote("7", "changed", "2", "Life", "2", "Benjamin Franklin"));
        assertEquals(1, db.getAllQuotes().size());
        assertEquals(1, db.getQuotesByCategory("2").size());
        assertEquals(0, db.getQuotesByAuthor("3").size());

        db.insertFavQuote(quote);
        db.insertFavQuote(quote);
        // One removal clears the favourite even though it was inserted twice.
        db.removeFavQuote("7");
        assertFalse(db.isFavQuote("7"));

        AppState.aboutInfo = new AboutInfo("Quotes", "logo.png", "<p>About</p>", "1.0", "Team", "", "", "", "");
        AppState.quotesPerAd = 4;
        AppState.bannerEnabled = true;
        AppState.interstitialEnabled = false;
        db.saveAbout();
        db.saveAbout();
        // Changing AppState after the two saves shows that loadAbout restores the saved values,
        // not the in-memory ones.
        AppState.quotesPerAd = 9;
        AppState.bannerEnabled = false;
        AppState.interstitialEnabled = true;
        AppState.aboutInfo = null;
        assertTrue(db.loadAbout());
        assertEquals(4, AppState.quotesPerAd);
        assertTrue(AppState.bannerEnabled);
        assertFalse(AppState.interstitialEnabled);
        assertEquals("<p>About</p>", AppState.aboutInfo.getDescription());
    }
}
