/*
 * Static state shared across the whole process by the screens and the notification service. It
 * holds the navigation targets that a push sets and the splash screen reads, the saved theme and
 * color, the loaded quote list, and the ad, version and update settings that come from the server.
 * Every field is static and mutable, so nothing belongs to an instance.
 */
package com.calleza.util;

import com.calleza.quotespro.R;

import app.quotes.models.AboutInfo;
import app.quotes.models.Quote;

import java.io.Serializable;
import java.util.ArrayList;

public class AppState implements Serializable {

    /**
     * The string "0" means no target; SplashActivity compares these with "0" to choose a screen.
     */
    public static String quoteId = "0";
    public static String authorId = "0";
    public static String categoryId = "0";
    public static String authorName = "";
    public static String categoryName = "";
    public static int selectedDrawerItem = 0;
    public static int backgroundColor = 0xfff67f21;
    public static int themeId = R.style.AppTheme;

    public static AboutInfo aboutInfo;

    public static Boolean drawerItemPending = false;
    public static ArrayList<Quote> quoteList = new ArrayList<Quote>();
    public static Boolean bannerEnabled = true,
            interstitialEnabled = true,
            nativeEnabled = true,
            updateEnabled = true,
            updateCancelable = true;

    public static String
            publisherId = "",
            bannerAdId = "",
            interstitialAdId = "",
            nativeAdId = "",
            appVersionCode = "",
            updateMessage = "",
            redirectUrl = "";

    public static int quotesShown = 0, quotesPerAd = 5, maxQuotesBeforeAd = 5;

}
