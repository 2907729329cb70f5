/*
 * Loads app-wide settings in the background, copies them into static AppState fields and an
 * AboutInfo, and reports the outcome to an AppDetailsListener. AsyncTask runs onPreExecute, which
 * calls listener.onStart, then doInBackground off the main thread, then onPostExecute on the main
 * thread. onPostExecute passes on the "1" or "0" result with any status and message from the
 * server. AppState should be read only after onResult, because the fields are written during the
 * background step.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.HttpHelper;

import app.quotes.listeners.AppDetailsListener;
import app.quotes.models.AboutInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetailsTask extends AsyncTask<String, String, String> {

    private AppDetailsListener listener;
    private AppHelper utils;

    /**
     * These stay 0 and empty unless the reply has an entry with a success field; if several
     * entries have one, the last one wins.
     */
    private String status = "0";
    private String message = "";

    public AppDetailsTask(Context c, AppDetailsListener listener) {
        this.listener = listener;
        utils = new AppHelper(c);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The request body is built here, on the worker thread, from the helper made in the
            // constructor.
            String result = HttpHelper.executeRequest("http://quotes-api.example/php_web_services/api.php/api.php",
                    utils.buildRequest("get_app_details", 0, "", "", "", "", ""));
            final JSONObject main = new JSONObject(result);
            // A reply without the top-level array still returns 1 and leaves AppState unchanged.
            if (main.has("QUOTES_RPO_APP")) {
                JSONArray array = main.getJSONArray("QUOTES_RPO_APP");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (!object.has("success")) {
                        AboutInfo info;

                        String appName = object.getString("app_name");
                        String appLogo = object.getString("app_logo");
                        String appDescription = object.getString("app_description");
                        String appVersion = object.getString("app_version");
                        String appAuthor = object.getString("app_author");
                        String appContact = object.getString("app_contact");
                        String appEmail = object.getString("app_email");
                        String appWebsite = object.getString("app_website");
                        String appPrivacyPolicy = object.getString("app_privacy_policy");

                        // AppState is written one field at a time. If a later getString, parse or
                        // getBoolean throws, the fields already set keep their new values while
                        // the task reports 0.
                        AppState.bannerAdId = object.getString("banner_ad_id");
                        AppState.interstitialAdId = object.getString("interstital_ad_id");
                        AppState.nativeAdId = object.getString("native_ad_id");
                        // parseBoolean gives true only for the text true in any letter case, so
                        // any other value turns that ad type off.
                        AppState.bannerEnabled = Boolean.parseBoolean(object.getString("banner_ad"));
                        AppState.interstitialEnabled = Boolean.parseBoolean(object.getString("interstital_ad"));
                        AppState.nativeEnabled = Boolean.parseBoolean(object.getString("native_ad"));
                        AppState.publisherId = object.getString("publisher_id");
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // turns into a 0 result.
                        AppState.quotesPerAd = Integer.parseInt(object.getString("interstital_ad_click"));
                        AppState.maxQuotesBeforeAd = Integer.parseInt(object.getString("native_other_position"));
                        // Unlike the parseBoolean calls, getBoolean throws if the value cannot be
                        // read as a boolean, which ends parsing with a 0 result.
                        AppState.updateEnabled = object.getBoolean("app_update_status");
                        AppState.appVersionCode = object.getString("app_new_version");
                        AppState.updateMessage = object.getString("app_update_desc");
                        AppState.redirectUrl = object.getString("app_redirect_url");
                        AppState.updateCancelable = object.getBoolean("cancel_update_status");
                        info = new AboutInfo(appName, appLogo, appDescription, appVersion,
                                appAuthor, appContact, appEmail, appWebsite, appPrivacyPolicy);
                        AppState.aboutInfo = info;
                    } else {
                        status = object.getString("success");
                        message = object.getString("msg");
                    }

                }
            }
            // 1 only means the reply parsed; whether the server accepted the request is carried by
            // status and message.
            return "1";
        } catch (Exception s) {
            s.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onResult(s, status, message);
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
