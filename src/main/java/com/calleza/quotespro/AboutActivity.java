/*
 * Shows the about screen: app name, optional contact rows, version, logo and an HTML description,
 * all read from the shared AppState.aboutInfo object. onCreate binds every view first. When the
 * network is up it fetches details through AppDetailsTask; offline it shows cached details only if
 * dbHelper.loadAbout() returns true. A successful fetch renders through showAboutInfo and then
 * calls dbHelper.saveAbout().
 */
package com.calleza.quotespro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;
import com.squareup.picasso.Picasso;

import app.quotes.listeners.AppDetailsListener;
import app.tasks.AppDetailsTask;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class AboutActivity extends AppCompatActivity {
    AppHelper appHelper;
    QuotesDatabase dbHelper;
    Toolbar toolbar;
    WebView webView;
    LinearLayout emailLayout;
    LinearLayout websiteLayout;
    LinearLayout companyLayout;
    LinearLayout contactLayout;

    TextView appNameText;
    TextView emailText;
    TextView websiteText;
    TextView companyText;
    TextView contactText;
    TextView appVersionText;
    ImageView logoImage;
    CircularProgressBar progressBar;


    /**
     * The spinner shows in onStart and is hidden first thing in onResult, whatever the outcome.
     * Only a result of "1" is acted on: an appName other than "-1" renders and saves the details,
     * while "-1" opens an unauthorised-access dialog with the server's errorMessage. Any other
     * result does nothing further.
     */
    public void loadRemoteInfo() {
        new AppDetailsTask(this, new AppDetailsListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String result, String appName, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                if (result.equals("1")) {
                    if (!appName.equals("-1")) {
                        showAboutInfo();
                        dbHelper.saveAbout();
                    } else {
                        appHelper.showMessageDialog(getString(R.string.error_unauth_access), errorMessage);
                    }
                }
            }
        }).execute();
    }

    /**
     * Every aboutInfo getter is trimmed here, so none of those fields may be null. Each optional
     * row is made visible and filled only when its trimmed value is non-empty; otherwise it keeps
     * the visibility the layout gave it.
     */
    public void showAboutInfo() {
        appNameText.setText(AppState.aboutInfo.getName());
        if (!AppState.aboutInfo.getEmail().trim().isEmpty()) {
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(AppState.aboutInfo.getEmail());
        }
        if (!AppState.aboutInfo.getWebsite().trim().isEmpty()) {
            websiteLayout.setVisibility(View.VISIBLE);
            websiteText.setText(AppState.aboutInfo.getWebsite());
        }
        if (!AppState.aboutInfo.getAuthor().trim().isEmpty()) {
            companyLayout.setVisibility(View.VISIBLE);
            companyText.setText(AppState.aboutInfo.getAuthor());
        }
        if (!AppState.aboutInfo.getContact().trim().isEmpty()) {
            contactLayout.setVisibility(View.VISIBLE);
            contactText.setText(AppState.aboutInfo.getContact());
        }
        if (!AppState.aboutInfo.getVersion().trim().isEmpty()) {
            appVersionText.setText(AppState.aboutInfo.getVersion());
        }

        // A blank logo hides the image; otherwise the value is appended to the server's images
        // path and Picasso loads it asynchronously.
        if (AppState.aboutInfo.getLogo().trim().isEmpty()){
            logoImage.setVisibility(View.GONE);
        }
        else {
            Picasso.get().load("http://api.example/php_web_services/api.php/images/" + AppState.aboutInfo.getLogo())
                    .into(logoImage);
        }

        // The body text colour follows the theme, white in dark mode and black otherwise, so the
        // description stays readable on the transparent WebView.
        String aboutHtml;
        if (appHelper.isDarkMode()){
            aboutHtml = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>" + AppState.aboutInfo.getDescription()
                    + "</body></html>";
        }else {
            aboutHtml = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>" + AppState.aboutInfo.getDescription()
                    + "</body></html>";
        }
        // A transparent background lets the activity background show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The final empty argument is the history URL.
        webView.loadDataWithBaseURL("blarg://ignored", aboutHtml, "text/html;charset=UTF-8", "utf-8", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views must be bound before loadRemoteInfo or showAboutInfo run, because both write
        // to them.
        setTheme(AppState.themeId);

        setContentView(R.layout.activity_about);

        dbHelper = new QuotesDatabase(this);
        appHelper = new AppHelper(this);
        appHelper.applyRtlLayout(getWindow());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Light mode uses the app-wide AppState.backgroundColor; dark mode uses the colorPrimary
        // resource.
        if (!appHelper.isDarkMode()) {
            toolbar.setBackgroundColor(AppState.backgroundColor);
        } else {
            toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        }


        webView = findViewById(R.id.webView);

        progressBar = findViewById(R.id.pb_about);
        appNameText = findViewById(R.id.textView_about_appname);
        emailText = findViewById(R.id.textView_about_email);
        websiteText = findViewById(R.id.textView_about_site);
        companyText = findViewById(R.id.textView_about_company);
        contactText = findViewById(R.id.textView_about_contact);
        appVersionText = findViewById(R.id.textView_about_appversion);
        logoImage = findViewById(R.id.imageView_about_logo);

        emailLayout = findViewById(R.id.ll_email);
        websiteLayout = findViewById(R.id.ll_website);
        contactLayout = findViewById(R.id.ll_contact);
        companyLayout = findViewById(R.id.ll_company);

        LinearLayout bannerAdLayout = findViewById(R.id.ll_adView);
        appHelper.loadAds(bannerAdLayout);

        if (appHelper.isNetworkConnected()) {
            loadRemoteInfo();
        } else if (dbHelper.loadAbout()) {
            showAboutInfo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above behaves like the back button; other items get the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
