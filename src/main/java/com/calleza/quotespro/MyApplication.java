package com.calleza.quotespro;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.a0.b;
import com.google.android.gms.ads.a0.c_2;
import com.google.android.gms.ads.p;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calleza.util.AppPreferences;
import com.calleza.util.QuotesDatabase;
import com.onesignal.v1;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The returned instance is not kept; the call exists only for its side effect.
        FirebaseAnalytics.getInstance(getApplicationContext());

        v1.c0 displayOption = v1.c0.Notification;

        v1.q oneSignalBuilder = v1.q1(this);
        oneSignalBuilder.a(displayOption);
        oneSignalBuilder.b();

        // The completion callback ignores the initialization status.
        p.a(getApplicationContext(), new c_2() {
            @Override
            public void a(b initializationStatus) {

            }
        });

        com.calleza.util.QuotesDatabase dbHelper = new QuotesDatabase(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // onCreate is called directly on every launch, not only when the database is new. Its
        // statements must therefore tolerate existing tables.
        dbHelper.onCreate(db);

        // Any value other than the three below leaves the default night mode unchanged.
        switch (new com.calleza.util.AppPreferences(this).getNightMode()) {

            case "off":
                // night mode off
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case "on":
                // night mode on
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            case "system":
                // follow the system setting
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
        }
    }

}
