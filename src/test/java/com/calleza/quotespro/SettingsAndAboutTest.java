/*
 * Exercises SettingsActivity and AboutActivity. The tests cover the colour picker, whose saved
 * colour and theme a restarted main screen and the splash screen pick up, and the night-mode
 * dialog with its OK and cancel paths. They also cover the notification switch persisted across
 * instances, the about and privacy links, and the about screen filled from the server's record.
 * Saved values are read back through fresh AppPreferences objects or the raw settings
 * SharedPreferences, so checks cover what was stored rather than what a view shows. Started
 * activities are read from Robolectric's record of Intents, not run, except where a test builds
 * one from that Intent.
 */
package com.calleza.quotespro;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.calleza.util.AppPreferences;
import com.calleza.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import common.color.picker.ColorPickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {
    /**
     * Colour int expected for the picker's second swatch; it is compared with the stored
     * preference, the restarted toolbar and the value the splash screen reloads.
     */
    private static final int BLUE = -12627531;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Depth-first search returning the first GridLayout at or under view; the loop condition also
     * stops at views that are not groups, and null means no grid was found.
     */
    private static GridLayout gridIn(View view) {
        if (view instanceof GridLayout) {
            return (GridLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridLayout grid = gridIn(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void aPickedColourThemesMainAndSurvivesARestart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button_color).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Child 1 of the first grid in the picker window is the swatch whose colour is BLUE.
        gridIn(picker.getWindow().getDecorView()).getChildAt(1).performClick();

        // A pick closes the dialog, saves the colour with its matching theme and starts
        // MainActivity.
        assertFalse(picker.isShowing());
        assertEquals(BLUE, new AppPreferences(app).getColor());
        assertEquals(R.style.AppTheme_blue, new AppPreferences(app).getTheme());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building main from the recorded Intent checks that a restart paints the toolbar
        // background with the saved colour.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(BLUE, ((ColorDrawable) restarted.toolbar.getBackground()).getColor());

        // Zeroing the cached values shows that the splash screen reloads them from preferences
        // rather than reusing what earlier steps left behind.
        AppState.backgroundColor = 0;
        AppState.themeId = 0;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(BLUE, AppState.backgroundColor);
        assertEquals(R.style.AppTheme_blue, AppState.themeId);
    }

    @Test
    public void theNightModeDialogStoresAndAppliesTheChoiceAndCancelKeepsTheSavedOne() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The finally block restores follow-system mode because AppCompatDelegate's default night
        // mode is process-wide and would otherwise carry into later tests.
        try {
            settings.findViewById(R.id.ll_theme).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RadioGroup modes = dialog.findViewById(R.id.radioGroup_them);
            modes.check(R.id.radioButton_dark_them);
            // Dark is checked and then cancelled, so it must not be saved: on reopening, the saved
            // system choice is checked again.
            dialog.findViewById(R.id.textView_cancel_them).performClick();
            settings.findViewById(R.id.ll_theme).performClick();
            dialog = ShadowDialog.getLatestDialog();
            modes = dialog.findViewById(R.id.radioGroup_them);
            assertEquals(R.id.radioButton_system_them, modes.getCheckedRadioButtonId());
            // OK with system still checked keeps "system" stored.
            dialog.findViewById(R.id.textView_ok_them).performClick();
            assertEquals("system", new AppPreferences(app).getNightMode());

            settings.findViewById(R.id.ll_theme).performClick();
            dialog = ShadowDialog.getLatestDialog();
            modes = dialog.findViewById(R.id.radioGroup_them);
            // This time dark is confirmed, so the stored value becomes "on", the default mode
            // becomes MODE_NIGHT_YES and the dialog closes.
            modes.check(R.id.radioButton_dark_them);
            dialog.findViewById(R.id.textView_ok_them).performClick();

            assertEquals("on", new AppPreferences(app).getNightMode());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertFalse(dialog.isShowing());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void theNotificationSwitchShowsTheSavedChoiceOnReopening() {
        SwitchCompat notifications = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switch_noti);
        // With fresh preferences notifications start on; one click flips the switch, and a second
        // instance must read back the saved off value.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        notifications = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switch_noti);
        assertFalse(notifications.isChecked());
    }

    @Test
    public void settingsLinksOpenAboutAndThePrivacyText() {
        // AboutInfo is set directly so the privacy dialog has known HTML; the last argument is the
        // text the WebView is expected to receive.
        AppState.aboutInfo = new app.quotes.models.AboutInfo("Quotes", "logo.png", "", "1.0", "", "", "", "", "<p>No data</p>");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.textView_about).performClick();
        // The about link only starts AboutActivity, so its Intent is read from the record.
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.textView_privacy).performClick();
        // The privacy text opens in a dialog whose WebView gets the HTML through
        // loadDataWithBaseURL, which the shadow records.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>No data</p>"));

        ((android.widget.CompoundButton) settings.findViewById(R.id.switch_noti)).setChecked(false);
        // Setting the switch in code, without a click, is expected to write false under "noti" in
        // the settings file; the default of true makes a key that was never written fail this
        // check.
        assertFalse(app.getSharedPreferences("settings", 0).getBoolean("noti", true));
    }

    @Test
    public void aboutShowsTheServersRecordAndLogo() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ImageView logo = about.findViewById(R.id.imageView_about_logo);
        // The logo loads in the background, so waitFor idles until a bitmap of width 64 is in
        // place rather than any placeholder.
        TestSupport.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 64);

        // Name, version and company come from the server's about record; once loading ends, the
        // email row is visible and the progress bar gone.
        assertEquals("Quotes", ((TextView) about.findViewById(R.id.textView_about_appname)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.textView_about_appversion)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_email).getVisibility());
        assertEquals("Quotes Team", ((TextView) about.findViewById(R.id.textView_about_company)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.pb_about).getVisibility());
    }
}
