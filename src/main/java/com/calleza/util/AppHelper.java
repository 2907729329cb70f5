/*
 * Bundles app-wide helpers that read and act on the static AppState fields: banner and
 * interstitial ads, the encryption of stored image URLs, the multipart API request body, theme and
 * layout choices, and dialogs. Banners go through loadAds, which checks the network and ad consent
 * before one of the two show methods builds an AdView. showInterstitialThen counts clicks in
 * AppState.quotesShown and passes each click to the listener, either at once or after the ad
 * closes or fails to show. The interstitial and update paths cast context to Activity, so they
 * need an Activity context.
 */
package com.calleza.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.calleza.quotespro.MainActivity;
import com.calleza.quotespro.R;

import app.quotes.listeners.ItemClickListener;
import app.security.crypto.CryptoConfig;
import app.security.crypto.CryptoHelper;
import app.security.crypto.SecureStore;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import javax.crypto.SecretKey;

public class AppHelper {

    /**
     * Used for resources, system services, preferences and dialogs. It must be an Activity for
     * showInterstitialThen and showUpdateDialog.
     */
    private Context context;
    /**
     * Key for encrypt and decrypt. Only the one-argument constructor loads it.
     */
    private SecretKey secretKey;
    /**
     * Receives each click forwarded by showInterstitialThen. Only the two-argument constructor
     * sets it.
     */
    private ItemClickListener listener;

    /**
     * Loads or creates the key stored under the alias "quotesproenc". Reusing the stored key on
     * later runs keeps values encrypted earlier, such as the image URLs in QuotesDatabase,
     * readable by decrypt.
     */
    public AppHelper(Context context){
        this.context = context;
        SecureStore secureStore = new SecureStore(context);
        // On the first run no key exists yet, so one is generated and stored. Afterwards the same
        // alias returns that key.
        if (!secureStore.hasKey("quotesproenc"))
            secretKey = secureStore.generateKey("quotesproenc", null);
        else {
            secretKey = secureStore.getKey("quotesproenc", null);
        }
    }

    /**
     * Used for click forwarding only. It loads no key.
     */
    public AppHelper(Context context, ItemClickListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both show methods clear the container first, so repeated loadAds calls replace the banner
     * instead of stacking a second one. When AppState.bannerEnabled is false, the container is
     * left empty.
     */
    private void showNonPersonalizedAd(LinearLayout adContainer) {
        adContainer.removeAllViews();
        // An extra parameter is added to specify that an ad request is non-personalized.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if(AppState.bannerEnabled) {
            AdView adView = new AdView(context);
            // The extras bundle travels with the request through the AdMob adapter. It is the only
            // difference from showPersonalizedAd.
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adView.setAdUnitId(AppState.bannerAdId);
            adView.setAdSize(AdSize.BANNER);
            adContainer.addView(adView);
            adView.loadAd(adRequest);

        }
    }

    private void showPersonalizedAd(LinearLayout adContainer) {
        adContainer.removeAllViews();
        if(AppState.bannerEnabled) {
            AdView adView = new AdView(context);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(AppState.bannerAdId);
            adView.setAdSize(AdSize.BANNER);
            adContainer.addView(adView);
            adView.loadAd(adRequest);
        }
    }


    /**
     * Decrypts with CryptoConfig.DEFAULT and the stored key. Any failure returns the literal text
     * "null", so callers always get a non-null string.
     */
    String decrypt(String str){
        try {
            return new CryptoHelper(CryptoConfig.DEFAULT).decrypt(str, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }
    /**
     * Uses the same config and key as decrypt. If encryption throws, the encryption of "null" is
     * returned, which decrypt turns back into "null".
     */
    String encrypt(String str){
        try {
            return new CryptoHelper(CryptoConfig.DEFAULT).encrypt(str,secretKey);
        } catch (Exception e) {
        }
        return new CryptoHelper(CryptoConfig.DEFAULT).encrypt("null",secretKey);
    }

    @TargetApi(17)
    public void applyRtlLayout(Window window){
        // Any value of the isRTL string resource other than exactly "true" leaves the window's
        // layout direction unchanged.
        if(context.getResources().getString(R.string.isRTL).equals("true")) {
            // setLayoutDirection exists from API 17, which matches @TargetApi(17). Older devices
            // skip it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    /**
     * Starts from a RequestSigner that Gson turns into a JsonObject, then adds method_name,
     * package_name and one id field picked by method. The JSON text is Base64-encoded with
     * RequestSigner.base64Encode and sent as the single form field "data". Example:
     * "get_quotes_by_cat" with catId "7" maps to 2 and adds cat_id "7"; quoteId, authorId and
     * searchText are not added for that call.
     */
    public RequestBody buildRequest(String method, int limit, String quoteId, String catId, String authorId, String searchText, String keyword){

        Gson gson=new Gson();
        JsonObject object=(JsonObject) gson.toJsonTree(new RequestSigner());
        object.addProperty("method_name",method);
        object.addProperty("package_name",context.getPackageName());
        int methodName;

        // The first switch turns the method name into a code and the second picks the field. An
        // unknown name gives -1, which matches no case, so only the base fields are sent.
        switch (method) {
            case "get_quotes_by_cat":
                methodName = 2;
                break;

            case "get_quotes_by_author":
                methodName = 1;
                break;

            case "get_quotes_search":
                methodName = 3;
                break;

            case "get_single_quotes":
                methodName = 0;
                break;

            default:
                methodName = -1;
                break;
        }
        switch (methodName) {
            case 0:
                object.addProperty("quo_id",quoteId);
                break;
            case 1:
                object.addProperty("author_id",authorId);
                break;
            case 2:
                object.addProperty("cat_id",catId);
                break;
            case 3:
                object.addProperty("search_text",searchText);
                break;
        }

        Log.e("aaa",RequestSigner.base64Encode(object.toString()));
        MultipartBody.Builder m=new MultipartBody.Builder();
        // FORM sets the multipart/form-data type that a form post uses.
        m.setType(MultipartBody.FORM);
        m.addFormDataPart("data",RequestSigner.base64Encode(object.toString()));
        return m.build();
    }


    public String getNightMode(){
        // Creates a new AppPreferences on each call and returns "system" when nothing is stored.
        return new AppPreferences(context).getNightMode();
    }



    public void showMessageDialog(String title,String msg){
        AlertDialog.Builder alert=new AlertDialog.Builder(context,R.style.ThemeDialog)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        alert.show();
    }

    public boolean isDarkMode(){
        // uiMode carries several flags. Masking with UI_MODE_NIGHT_MASK keeps only the night bits,
        // so both NIGHT_NO and NIGHT_UNDEFINED return false.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that exists but is not
        // connected also returns false.
        return  (ni != null) && ni.isConnected();
    }


    // Maps the chosen colour to its matching theme style.
    public void applyTheme(){
        int theme;
        switch (AppState.backgroundColor){
            case -12627531:
                theme=R.style.AppTheme_blue;
                break;
            case -16537100:
                theme=R.style.AppTheme_skyblue;
                break;
            case -6543440:
                theme=R.style.AppTheme_darkpink;
                break;
            case -10011977:
                theme=R.style.AppTheme_violet;
                break;
            case -8825528:
                theme=R.style.AppTheme_brown;
                break;
            case -769226:
                theme=R.style.AppTheme_red;
                break;
            case -1499549:
                theme=R.style.AppTheme_pink;
                break;
            case -11751600:
                theme=R.style.AppTheme_green;
                break;
            case -6381922:
                theme=R.style.AppTheme_grey;
                break;
            // Any value not listed above falls back to R.style.AppTheme.
            default:
                theme=R.style.AppTheme;
                break;
        }
        // Only records the style id. It does not call setTheme on any Activity.
        AppState.themeId=theme;
    }

    public void loadAds(LinearLayout adContainerView) {

        // When offline nothing happens, so the container keeps whatever it already held.
        if(isNetworkConnected()) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            // Only NON_PERSONALIZED gets the npa request. Every other status, including unknown,
            // gets the personalized one.
            if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                showNonPersonalizedAd(adContainerView);
            } else {
                showPersonalizedAd(adContainerView);
            }
        }
    }


    // Shows an interstitial every quotesPerAd clicks, then hands the click on to the listener.
    public void showInterstitialThen(final int position, final String extra){


        // The counter advances only while interstitials are enabled. Example: with quotesPerAd 3,
        // clicks 3, 6 and 9 try to show an ad and all other clicks go straight to the listener.
        // quotesPerAd must not be 0, or the modulo throws ArithmeticException.
        if (AppState.interstitialEnabled) {
            AppState.quotesShown++;
            if (AppState.quotesShown % AppState.quotesPerAd == 0) {

                final InterstitialLoader interstitialLoader = new InterstitialLoader(context);
                // When no ad is ready, the shared ad is cleared and loadInterstitial is called,
                // then the click is forwarded at once.
                if (interstitialLoader.getInterstitialAd() != null) {
                    // The click is forwarded only from these callbacks, after the ad closes or
                    // fails to show, so the next screen does not open under the ad. Each callback
                    // clears the shared ad, because an interstitial can be shown only once, and
                    // requests the next one.
                    interstitialLoader.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialLoader.setInterstitialAd(null);
                            interstitialLoader.loadInterstitial();
                            listener.onItemClick(position, extra);
                            super.onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            InterstitialLoader.setInterstitialAd(null);
                            interstitialLoader.loadInterstitial();
                            listener.onItemClick(position, extra);
                            super.onAdFailedToShowFullScreenContent(adError);
                        }
                    });

                    // show needs an Activity, hence the cast. A non-Activity context throws
                    // ClassCastException here.
                    interstitialLoader.getInterstitialAd().show((Activity) context);
                } else {
                    InterstitialLoader.setInterstitialAd(null);
                    interstitialLoader.loadInterstitial();
                    listener.onItemClick(position, extra);
                }
            } else {
                listener.onItemClick(position, extra);
            }
        }else{
            listener.onItemClick(position, extra);
        }
    }


    public void showToast(String msg){
        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * context must be an Activity, because the buttons finish it. AppState.redirectUrl must not be
     * null. An empty value opens this app's Play Store page instead.
     */
    public void showUpdateDialog(String msg, final boolean loadActivity){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(context,R.style.ThemeDialog);
        alertDialog.setTitle(context.getString(R.string.update));
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = "";
                if (AppState.redirectUrl.equals(url))
                    url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
                else {
                    url = AppState.redirectUrl;
                }
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // There is no handler check, so if no app can open the URL, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(browse);
                ((Activity) context).finish();
            }
        });
        // When the update may be cancelled, the second button is Cancel and may reopen MainActivity.
        // Otherwise it is Exit and only finishes.
        if(AppState.updateCancelable) {
            alertDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // With loadActivity false, Cancel only closes the dialog and leaves the
                    // current Activity running.
                    if(loadActivity) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }
            });
        }else{
            alertDialog.setNegativeButton(context.getString(R.string.exit), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity)context).finish();
                }
            });
        }
        // Because of setCancelable(false), back presses and outside taps do not dismiss the
        // dialog, so the user must choose a button.
        alertDialog.show();
    }

}
