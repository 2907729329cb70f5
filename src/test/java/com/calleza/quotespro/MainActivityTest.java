/*
 * Drives MainActivity under Robolectric against the local quotes server that TestSupport.setUp
 * starts and routes the HTTP proxy to. Each test builds a fresh activity through openMain, which
 * waits until the latest-quotes list has its adapter and is visible. The tests then check the list
 * contents, drawer navigation with the back stack and exit prompt, or the ad-consent dialog and
 * banner. Stored consent and AppState fields carry over between activities built in the same test,
 * and the consent test depends on that.
 */
package com.calleza.quotespro;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calleza.util.AppState;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.fragments.AuthorsFragment;
import app.fragments.CategoriesFragment;
import app.fragments.RemoteLatestFragment;
import app.quotes.adapters.QuotesAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test so AppState starts from the same values; the server itself is
        // started only on the first call in the run.
        TestSupport.setUp();
    }

    private MainActivity openMain() {
        // setup() drives the activity through create, start and resume; loadedList then blocks
        // until rv_latest is filled, so callers can read its adapter straight away.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.loadedList(activity, R.id.rv_latest);
        return activity;
    }

    @Test
    public void latestShowsTheServersQuotesNewestFirstWithAnAdSlotAfterEveryFour() {
        MainActivity activity = openMain();
        QuotesAdapter adapter = (QuotesAdapter) ((RecyclerView) activity.findViewById(R.id.rv_latest)).getAdapter();

        // 13 server quotes plus 3 null ad slots, one after each run of four: quotes sit at 0-3,
        // 5-8 and 10-13, slots at 4, 9 and 14, and the thirteenth quote lands alone at 15.
        assertEquals(13 + 3, adapter.getItemCount());
        assertEquals("13", adapter.getItem(0).getQid());
        assertNull(adapter.getItem(4));
        assertEquals("9", adapter.getItem(5).getQid());
        assertEquals("1", adapter.getItem(15).getQid());
        assertEquals(activity.getString(R.string.latest), activity.toolbar.getTitle().toString());
    }

    @Test
    public void drawerSwapsFragmentsAndBackRestoresTheTitleThenAsksToExit() {
        MainActivity activity = openMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Picking a drawer item tags the new fragment with the item's title string, which is how
        // the lookup below finds it; waitFor idles the main looper until the transaction has
        // committed.
        nav.getMenu().performIdentifierAction(R.id.nav_category, 0);
        TestSupport.waitFor(() -> activity.fragmentManager.findFragmentByTag(activity.getString(R.string.category)) instanceof CategoriesFragment);
        assertEquals(activity.getString(R.string.category), activity.toolbar.getTitle().toString());
        assertEquals(1, activity.fragmentManager.getBackStackEntryCount());

        nav.getMenu().performIdentifierAction(R.id.nav_author, 0);
        TestSupport.waitFor(() -> activity.fragmentManager.findFragmentByTag(activity.getString(R.string.author)) instanceof AuthorsFragment);
        assertEquals(activity.getString(R.string.author), activity.toolbar.getTitle().toString());
        List<Fragment> shown = activity.fragmentManager.getFragments().stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof AuthorsFragment);
        // Still one entry after a second drawer pick, and only the authors fragment is unhidden,
        // so switching between drawer items does not deepen the back stack.
        assertEquals(1, activity.fragmentManager.getBackStackEntryCount());

        // Back pops that single entry and returns to the latest fragment and its title.
        activity.onBackPressed();
        TestSupport.waitFor(() -> activity.fragmentManager.getBackStackEntryCount() == 0);
        assertEquals(activity.getString(R.string.latest), activity.toolbar.getTitle().toString());
        assertTrue(activity.fragmentManager.findFragmentByTag(activity.getString(R.string.latest)) instanceof RemoteLatestFragment);

        // Clears recorded dialogs so getLatestDialog below can only return the exit prompt and not
        // a dialog shown earlier.
        ShadowDialog.reset();
        // With the back stack empty, back shows a confirmation instead of finishing at once.
        activity.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sure_exit), TestSupport.textOf(exit, android.R.id.message));
        // Confirming must leave the activity finishing.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void consentIsAskedOnceAndTheChoiceLoadsTheBanner() {
        MainActivity first = openMain();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Exactly one dialog is shown on the first open, the consent question.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Choosing the negative button is expected to store NON_PERSONALIZED and add an AdView as
        // the first child of ll_adView.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> ConsentInformation.getInstance(app).getConsentStatus() == ConsentStatus.NON_PERSONALIZED);
        assertTrue(((LinearLayout) first.findViewById(R.id.ll_adView)).getChildAt(0) instanceof AdView);

        // Resetting the record lets the empty check below cover only the second activity.
        ShadowDialog.reset();
        MainActivity second = openMain();
        LinearLayout banner = second.findViewById(R.id.ll_adView);
        // With a choice already stored, the second activity loads its banner without asking again
        // and sets AppState.bannerEnabled.
        TestSupport.waitFor(() -> banner.getChildCount() == 1);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(AppState.bannerEnabled);
    }
}
