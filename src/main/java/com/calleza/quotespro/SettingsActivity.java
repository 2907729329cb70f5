/*
 * Builds the settings screen and wires each row to the place its choice is stored. Notifications
 * go to AppPreferences and the OneSignal subscription, ad consent goes to the consent SDK's
 * status, night mode goes to AppPreferences and AppCompatDelegate, and the accent colour goes to
 * AppState plus AppPreferences. onCreate loads each saved value into its switch before attaching
 * the switch's listener, so loading does not trigger a write. The theme and privacy rows open
 * dialogs built in their own methods. Picking a colour restarts MainActivity so the new theme
 * takes effect. The consent row is shown only inside the EEA, and changes made through the consent
 * form reach the switch through a callback.
 */
package com.calleza.quotespro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.calleza.util.AppHelper;
import com.calleza.util.AppPreferences;
import com.calleza.util.AppState;
import com.calleza.util.ConsentHelper;
import com.onesignal.OneSignal;

import common.color.picker.ColorPickerDialog;
import common.color.picker.OnColorSelectedListener;
import app.quotes.listeners.ConsentCallback;

public class SettingsActivity extends AppCompatActivity {
    LinearLayout adLayout, consentLayout;
    ConstraintLayout themeLayout;
    SwitchCompat consentSwitch;
    Button colorButton;
    AppPreferences preferences;
    SwitchCompat notificationSwitch;
    TextView privacyText, aboutText, moreAppsText, themeText;
    AppHelper helper;
    ConsentHelper consent;
    /**
     * Boxed value, assigned from preferences in onCreate before the switch is set.
     */
    Boolean notificationsOn = true;
    /**
     * Theme choice pending in the dialog: "system", "off" for light, or "on" for dark.
     */
    String selectedTheme = "";
    View settingsView;
    ImageView themeIcon;

    /**
     * Paints the colour button as a filled circle in AppState.backgroundColor; it is called at
     * start-up and after each colour pick.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyColorToButton() {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setBounds(58, 58, 58, 58);
        circle.getPaint().setStyle(Paint.Style.FILL);
        circle.getPaint().setColor(AppState.backgroundColor);
        colorButton.setBackground(circle);
    }

    private void showThemeDialog() {
        Dialog dialog;
        MaterialButton buttonOK, buttonCancel;
        RadioGroup radioGroup;

        dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_theme);

        // The RTL flag comes from a string resource, so each localisation decides the dialog's
        // direction.
        if (getString(R.string.isRTL).equals("true")) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        radioGroup = dialog.findViewById(R.id.radioGroup_them);
        selectedTheme = helper.getNightMode();
        buttonOK = dialog.findViewById(R.id.textView_ok_them);
        buttonCancel = dialog.findViewById(R.id.textView_cancel_them);

        // Preselection goes by child position, not by id: index 0 is system, 1 is light and 2 is
        // dark, so the order of the radio buttons in the layout must match. An unrecognised mode
        // leaves no button checked.
        switch (helper.getNightMode()) {
            case "off":
                radioGroup.check(radioGroup.getChildAt(1).getId());
                break;
            case "on":
                radioGroup.check(radioGroup.getChildAt(2).getId());
                break;
            case "system":
                radioGroup.check(radioGroup.getChildAt(0).getId());
                break;
        }

        // Checking a button only updates selectedTheme; nothing is saved until OK is pressed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MaterialRadioButton rb = group.findViewById(checkedId);
                // Skips the -1 id that a cleared group reports, and any id that is not found in
                // this group.
                if (null != rb && checkedId > -1) {
                    if (checkedId == R.id.radioButton_system_them) {
                        selectedTheme = "system";
                    } else if (checkedId == R.id.radioButton_light_them) {
                        selectedTheme = "off";

                    } else if (checkedId == R.id.radioButton_dark_them) {
                        selectedTheme = "on";

                    }
                }
            }
        });

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTheme starts from the saved mode on each opening, so pressing OK without
                // changing anything keeps the current mode. It is persisted before being applied.
                preferences.setNightMode(selectedTheme);
                // Updates the row's label from the choice. A value that matches no case leaves the
                // label as it was.
                switch (selectedTheme) {
                    case "off":
                        themeText.setText(getResources().getString(R.string.light));
                        break;
                    case "on":
                        themeText.setText(getResources().getString(R.string.dark));
                        break;
                    case "system":
                        themeText.setText(getResources().getString(R.string.system_default));
                        break;
                }

                // The dialog is dismissed before the mode is applied, because setDefaultNightMode
                // can recreate running activities, this one included.
                dialog.dismiss();

                // Reads the mode back from preferences rather than from selectedTheme, so the mode
                // applied is the one that was stored.
                switch (preferences.getNightMode()) {
                    case "off":
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    case "on":
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    case "system":
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        break;
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only PERSONALIZED checks the switch; NON_PERSONALIZED and UNKNOWN both leave it off.
     */
    private void updateConsentSwitch() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(SettingsActivity.this);
        if (consentInformation.getConsentStatus() == ConsentStatus.PERSONALIZED) {
            consentSwitch.setChecked(true);
        } else {
            consentSwitch.setChecked(false);
        }
    }

    /**
     * The source HTML is wrapped in a page whose text color follows dark mode. When
     * AppState.aboutInfo is null, the dialog is still shown, but with nothing loaded.
     */
    public void showPrivacyDialog() {
        Dialog dialog = new Dialog(SettingsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_privacy);
        WebView webView = dialog.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (AppState.aboutInfo != null) {
            String text;
            // The text colour is forced to white in dark mode and black otherwise, so it stays
            // readable over the transparent background set below.
            if (helper.isDarkMode()) {
                text = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>";
            } else {
                text = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>";
            }

            // The privacy HTML is inserted as it is between the wrapper's body tags.
            String privacy = AppState.aboutInfo.getPrivacy();

            String html =
                    text + privacy + "</body></html>";

            webView.setBackgroundColor(Color.TRANSPARENT);

            // Loaded with a fixed base URL and an empty history URL; the content type names UTF-8
            // so that non-ASCII text renders correctly.
            webView.loadDataWithBaseURL("blarg://ignored", html, "text/html;charset=UTF-8", "utf-8", "");
        }
        dialog.show();
        // The width is set after show() so that it applies to the window the dialog has just
        // created.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the layout inflates with the user's
        // chosen theme.
        this.setTheme(AppState.themeId);

        setContentView(R.layout.activity_settings);
        Toolbar myToolbar = findViewById(R.id.toolbar_setting);
        myToolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = new AppPreferences(this);
        helper = new AppHelper(this);
        helper.applyRtlLayout(getWindow());
        // Same toolbar colour rule as the details screen: primary colour in dark mode, otherwise
        // the user-picked colour.
        myToolbar.setBackgroundColor(helper.isDarkMode() ? ContextCompat.getColor(this, R.color.colorPrimary) : AppState.backgroundColor);

        colorButton = findViewById(R.id.button_color);
        // When the consent SDK resolves the user's status, the switch is refreshed to match it.
        consent = new ConsentHelper(SettingsActivity.this, new ConsentCallback() {

            @Override
            public void onConsentResolved() {
                updateConsentSwitch();
            }
        });

        themeLayout = findViewById(R.id.ll_theme);
        consentLayout = findViewById(R.id.ll_consent);
        notificationSwitch = findViewById(R.id.switch_noti);
        consentSwitch = findViewById(R.id.switch_consent);
        themeText = findViewById(R.id.tv_theme);
        moreAppsText = findViewById(R.id.textView_moreapp);
        aboutText = findViewById(R.id.textView_about);
        privacyText = findViewById(R.id.textView_privacy);
        adLayout = findViewById(R.id.ll_adView);

        themeIcon = findViewById(R.id.iv_theme);
        settingsView = findViewById(R.id.view_settings);

        helper.loadAds(adLayout);

        applyColorToButton();

        // Outside the EEA the consent row is hidden and its switch is never loaded.
        if (consent.isInEea()) {
            updateConsentSwitch();
        } else {
            consentLayout.setVisibility(View.GONE);
        }
        notificationsOn = preferences.getNotification();
        // Set before the listener is attached, so restoring the saved value does not call the
        // subscription API.
        notificationSwitch.setChecked(notificationsOn);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The push subscription and the saved preference change together on each toggle.
                if (isChecked) {
                    OneSignal.setSubscription(true);
                } else {
                    OneSignal.setSubscription(false);
                }

                preferences.setNotification(isChecked);
            }
        });


        if (helper.isDarkMode())
            themeIcon.setImageResource(R.mipmap.mode_dark);
        else
            themeIcon.setImageResource(R.mipmap.mode_icon);


        // Same mode-to-label mapping as the dialog's OK handler, so the two must be kept in step.
        switch (helper.getNightMode()) {
            case "off":
                themeText.setText(getString(R.string.light));
                break;
            case "on":
                themeText.setText(getString(R.string.dark));
                break;
            case "system":
                themeText.setText(getString(R.string.system_default));
                break;
        }

        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();
            }
        });

        // Writes the consent status on each toggle. If updateConsentSwitch later flips the switch
        // from the consent callback, this also fires and writes back the status that was just
        // read.
        consentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(SettingsActivity.this);
                if (isChecked) {
                    consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                } else {
                    consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }

            }
        });


        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address held in a string resource in whichever app handles ACTION_VIEW
                // for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
                startActivity(browserIntent);
            }
        });

        // Opens the consent form; its outcome reaches the switch through the ConsentHelper
        // callback set up above.
        consentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consent.showConsentForm();
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorPickerDialog colorPicker;

                colorPicker = new ColorPickerDialog(SettingsActivity.this);

                colorPicker.setTitle(SettingsActivity.this.getString(R.string.select));

                colorPicker.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(View v, int color) {

                        // The colour goes into shared state first because applyColorToButton reads
                        // it there. The theme id saved below is whatever AppState.themeId holds
                        // after helper.applyTheme().
                        AppState.backgroundColor = color;

                        applyColorToButton();

                        helper.applyTheme();

                        preferences.setColor(color);
                        preferences.setTheme(AppState.themeId);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                        // MainActivity in the task, this one included. In the standard launch mode
                        // MainActivity itself is recreated, so it is built again with the new
                        // theme.
                        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

                colorPicker.show();
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home triggers back, but super still runs afterwards and its result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
