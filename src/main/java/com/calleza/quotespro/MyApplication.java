/*
 * Runs app-wide setup in the Application's onCreate. It starts analytics and push notifications,
 * which are shown as notifications even while the app is in front. It also starts the mobile ads
 * SDK, then opens the quotes database and applies the saved night-mode choice.
 */
package com.calleza.quotespro;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calleza.util.AppPreferences;
import com.calleza.util.QuotesDatabase;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(getApplicationContext());

        OneSignal.OSInFocusDisplayOption displayOption = OneSignal.OSInFocusDisplayOption.Notification;

        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        oneSignalBuilder.inFocusDisplaying(displayOption);
        oneSignalBuilder.init();

        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        QuotesDatabase dbHelper = new QuotesDatabase(getApplicationContext());
        // getWritableDatabase opens or creates the database file. QuotesDatabase.onCreate is then
        // called on it directly, so whatever it does runs at every launch, not only when the
        // database is first created.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.onCreate(db);

        // Only "off", "on" and "system" change the mode; any other stored value leaves AppCompat's
        // default night mode untouched.
        switch (new AppPreferences(this).getNightMode()) {

            case "off":
                // night mode off
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "on":
                // night mode on
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "system":
                // follow the system setting
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

}
