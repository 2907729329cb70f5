/*
 * Launch screen that waits one second, then does one of two things: on first open it checks the
 * app with the server, and otherwise it goes straight to the screen a push notification picked
 * through AppState. On first open, checkVersion asks the details task for server settings and
 * compares the required version with the installed versionCode. It then either shows the update
 * dialog, or caches the about info, clears the first-open flag and opens MainActivity. On later
 * opens the delayed runnable checks categoryId, authorId and quoteId in that order, and
 * fetchSingleQuote loads one quote into AppState.quoteList before opening its details. Network and
 * server failures end in a dialog that cannot be cancelled, and its retry button runs checkVersion
 * again.
 */
package com.calleza.quotespro;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calleza.util.AppHelper;
import com.calleza.util.AppPreferences;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;

import app.quotes.models.Quote;
import app.quotes.listeners.AppDetailsListener;
import app.quotes.listeners.OnQuotesLoadedListener;
import app.tasks.AppDetailsTask;
import app.tasks.QuotesTask;
import okhttp3.RequestBody;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate before the delayed launch runs, and every method here expects all three
     * to be set.
     */
    AppPreferences prefs;
    AppHelper networkHelper;
    QuotesDatabase cacheManager;

    private void showErrorDialog(String dialogTitle, String dialogMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        builder.setCancelable(false);
        // Only the no-network and server-error dialogs get a retry button, found by comparing the
        // title with those string resources. Unauthorized-access dialogs offer exit only. Retry
        // always starts checkVersion again from the beginning.
        if (dialogTitle.equals(SplashActivity.this.getString(R.string.error_net_not_conn)) || dialogTitle.equals(SplashActivity.this.getString(R.string.server_error))) {
            builder.setNegativeButton(getString(R.string.try_again), (dialog, which) -> {
                checkVersion();
            });
        }
        builder.setPositiveButton(getString(R.string.exit), (dialog, which) -> {
            finish();
        });
        builder.show();
    }

    private void fetchSingleQuote() {
        if (networkHelper.isNetworkConnected()) {
            OnQuotesLoadedListener listener = new OnQuotesLoadedListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String result, String authorizationStatus, String errorMessage, ArrayList<Quote> quotes) {
                    // Result "1" with any authorization status except "-1" replaces the shared
                    // quote list with the fetched quotes and opens the details screen at index 0.
                    // Status "-1" shows the server's error message. Any other result falls back to
                    // MainActivity instead of showing an error.
                    if (result.equals("1")) {
                        if (!authorizationStatus.equals("-1")) {
                            AppState.quoteList.clear();
                            AppState.quoteList.addAll(quotes);
                            startActivity(new Intent(SplashActivity.this, QuotesDetailsActivity.class)
                                    .putExtra("POSITION", 0));
                            finish();
                        } else {
                            showErrorDialog(getString(R.string.error_unauth_access), errorMessage);
                        }
                    } else {
                        openMainActivity();
                    }
                }
            };
            // Asks for the single quote whose id the notification service stored in
            // AppState.quoteId; the other arguments are left at 0 and empty strings.
            RequestBody postData = networkHelper.buildRequest("get_single_quotes", 0, AppState.quoteId, "", "", "", "");
            new QuotesTask(listener, postData).execute();
        } else {
            // Without a connection the quote is skipped and the user lands on MainActivity.
            openMainActivity();
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finishing the splash means back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void checkVersion() {
        if (networkHelper.isNetworkConnected()) {
            AppDetailsListener listener = new AppDetailsListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(String result, String authorizationStatus, String errorMessage) {
                    if (result.equals("1")) {
                        if (!authorizationStatus.equals("-1")) {
                            String mVersionCode = "";
                            try {
                                // If the package lookup fails, mVersionCode stays empty, so any
                                // non-empty server version counts as different and shows the
                                // update dialog when updates are enabled. Example: server "12" and
                                // installed versionCode 12 compare equal as strings and the app
                                // continues, while server "13" shows the dialog.
                                PackageInfo pInfo = SplashActivity.this.getPackageManager().getPackageInfo(SplashActivity.this.getPackageName(), 0);
                                mVersionCode = String.valueOf(pInfo.versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (AppState.updateEnabled && !AppState.appVersionCode.equals(mVersionCode)) {
                                networkHelper.showUpdateDialog(AppState.updateMessage, true);
                            } else {
                                // Reached only when no update is required. The about info is
                                // cached and the first-open flag cleared, so later launches skip
                                // this check and route directly.
                                cacheManager.saveAbout();
                                prefs.setFirstOpen(false);
                                openMainActivity();
                            }
                        } else {
                            showErrorDialog(getString(R.string.error_unauth_access), errorMessage);
                        }
                    } else {
                        showErrorDialog(getString(R.string.server_error), SplashActivity.this.getString(R.string.error_server_conneting));
                    }
                }
            };
            new AppDetailsTask(this, listener).execute();
        } else {
            showErrorDialog(getString(R.string.error_net_not_conn), getString(R.string.error_connect_net_tryagain));
        }
    }

    /**
     * Set by the back button during the splash delay, so the delayed runnable does nothing instead
     * of starting a screen after the user has left.
     */
    private Boolean launchCancelled = false;

    @Override
    public void onBackPressed() {
        launchCancelled = true;
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this);
        networkHelper = new AppHelper(this);
        cacheManager = new QuotesDatabase(this);
        AppState.backgroundColor = prefs.getColor();
        AppState.themeId = prefs.getTheme();
        // The theme must be applied before setContentView so the splash layout inflates with the
        // saved theme; the saved color is kept in AppState for other screens.
        setTheme(AppState.themeId);

        setContentView(R.layout.splash);
        // The no-argument Handler posts to the looper of the main thread that calls onCreate, so
        // the runnable runs on the UI thread about 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!launchCancelled) {
                    if (prefs.isFirstOpen()) {
                        checkVersion();
                    } else {
                        Intent intent;
                        String itemName;
                        // Targets are checked in a fixed order: category, then author, then quote,
                        // otherwise MainActivity. Example: categoryId "0" and authorId "7" open
                        // QuotesByAuthorActivity with id "7" and authorName. An author id that is
                        // the text "null" counts as no author.
                        if (!AppState.categoryId.equals("0")) {
                            intent = new Intent(SplashActivity.this, QuotesByCatActivity.class);
                            intent.putExtra("id", AppState.categoryId);
                            itemName = AppState.categoryName;
                        } else if (!AppState.authorId.equals("0") && !AppState.authorId.equals("null")) {
                            intent = new Intent(SplashActivity.this, QuotesByAuthorActivity.class);
                            intent.putExtra("id", AppState.authorId);
                            itemName = AppState.authorName;
                        } else if (!AppState.quoteId.equals("0")) {
                            fetchSingleQuote();
                            return;
                        } else {
                            openMainActivity();
                            return;
                        }
                        intent.putExtra("name", itemName);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 1000);
    }
}
