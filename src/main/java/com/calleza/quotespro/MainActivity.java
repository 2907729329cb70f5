/*
 * Hosts the main screen inside BaseActivity's drawer shell. Drawer picks either swap fragments
 * into frameLayout_main or open the share, store or settings screens. The back button unwinds the
 * fragment back stack before it offers to exit. On start it shows the Latest fragment. When
 * online, it fetches app details, then either prompts for an update or saves the about info. Ads
 * load only after ConsentHelper reports that consent is resolved. Fragment titles double as tags
 * and back-stack names, which is how onBackPressed restores the toolbar title.
 */
package com.calleza.quotespro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.ConsentHelper;

import app.fragments.AuthorsFragment;
import app.fragments.CachedLatestFragment;
import app.fragments.CategoriesFragment;
import app.fragments.RemoteLatestFragment;
import app.quotes.listeners.AppDetailsListener;
import app.quotes.listeners.ConsentCallback;
import app.tasks.AppDetailsTask;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    AppHelper appHelper2;
    com.calleza.util.QuotesDatabase dbHelper;
    private LinearLayout adContainer;
    ConsentHelper consentHelper;

    /**
     * The content items (Latest, category, author, favourite) go through showFragment. Share, rate
     * and settings start other activities and leave the current fragment in place. An id matching
     * no branch does nothing, but every path ends by closing the drawer.
     */
    private void selectDrawerItem(int menuItem) {
        Fragment fragment = null;
        int fragTitle = 0;
        if (menuItem == R.id.nav_Latest) {
            fragment = new RemoteLatestFragment();
            fragTitle = R.string.latest;
            showFragment(fragment, getString(fragTitle), fragmentManager);
        } else if (menuItem == R.id.nav_category) {
            fragment = new CategoriesFragment();
            fragTitle = R.string.category;
            showFragment(fragment, getString(fragTitle), fragmentManager);
        } else if (menuItem == R.id.nav_author) {
            fragment = new AuthorsFragment();
            fragTitle = R.string.author;
            showFragment(fragment, getString(fragTitle), fragmentManager);
        } else if (menuItem == R.id.nav_fav) {
            fragment = new CachedLatestFragment();
            fragTitle = R.string.favourite;
            showFragment(fragment, getString(fragTitle), fragmentManager);
        } else if (menuItem == R.id.nav_shareapp) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + " - http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(intent);
        } else if (menuItem == R.id.nav_rate) {

            String package_name = getPackageName();
            Log.e("package:", package_name);
            // This tries the store app's market: scheme first, then falls back to the web store
            // page when no activity handles it.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + package_name)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + package_name)));
            }

        } else if (menuItem == R.id.nav_setting) {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
        }

        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Exit finishes this activity; Cancel's empty listener just lets the dialog dismiss.
     */
    private void showExitDialog(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this,
                R.style.ThemeDialog);
        builder.setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.sure_exit));
        builder.setPositiveButton(getString(R.string.exit), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Unlike AboutActivity, this ignores result and checks only appName. Any appName other than
     * "-1" requests consent, then compares the installed versionCode with AppState.appVersionCode.
     */
    private void checkForUpdates(){
        new AppDetailsTask(this, new AppDetailsListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String result, String appName, String errorMessage) {
                if (!appName.equals("-1")) {
                    consentHelper.requestConsent();
                    // If the package lookup fails, version_code stays empty, so it differs from
                    // any non-empty server code and the update dialog appears whenever updates are
                    // enabled.
                    String version_code = "";
                    try {
                        version_code = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A newer version on the server asks the user to update
                    if (AppState.updateEnabled && !AppState.appVersionCode.equals(version_code)) {
                        appHelper2.showUpdateDialog(AppState.updateMessage, false);
                    } else {
                        // The about info is saved only when no update dialog is shown, which
                        // includes the case where updates are disabled.
                        dbHelper.saveAbout();
                    }


                } else {
                    appHelper2.showMessageDialog(getString(R.string.error_unauth_access), errorMessage);
                }

            }
        }).execute();
    }


    /**
     * If anything in the try throws, the stack trace is printed and the toolbar title is not
     * updated.
     */
    private void showFragment(Fragment fragment, String title, FragmentManager fragmentManager) {
        try {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) fragmentManager.popBackStackImmediate();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Latest goes straight into the container. Every other title is added as both the
            // fragment tag and the name passed to addToBackStack(); onBackPressed later reads a title back and
            // compares it with the Latest string.
            if (!title.equals(getString(R.string.latest))) {
                // After the pops, the entry count is used as an index into getFragments() to
                // choose the fragment to hide; with no entries left, that is index 0.
                ft.hide(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));
                ft.add(R.id.frameLayout_main, fragment, title);
                ft.addToBackStack(title);
            } else ft.replace(R.id.frameLayout_main, fragment, title);
            ft.commit();
            toolbar.setTitle(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        selectDrawerItem(menuItem.getItemId());
        return true;
    }



    /**
     * An open drawer is closed first. Otherwise, with back-stack entries, it takes the tag of the
     * fragment at index count−1 in getFragments() as the new title and re-checks Latest when the
     * tag matches. It then lets the superclass pop the entry; with no entries it asks before
     * exiting. Example: Latest is shown by replace, then Category is added, so the count is 1.
     * Index 0 holds Latest, so the title becomes Latest as Category is popped.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (fragmentManager.getBackStackEntryCount() != 0) {
                String title = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag();
                if (title.equals(getString(R.string.latest))) {
                    navigationView.setCheckedItem(R.id.nav_Latest);
                }
                getSupportActionBar().setTitle(title);
                super.onBackPressed();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it sets the content view, fragmentManager and
        // navigationView used below.
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        getLayoutInflater().inflate(R.layout.activity_main, frameLayout);

        appHelper2 = new AppHelper(this);

        dbHelper = new com.calleza.util.QuotesDatabase(this);


        navigationView.setNavigationItemSelectedListener(this);

        adContainer = findViewById(R.id.ll_adView);
        consentHelper = new ConsentHelper(this, new ConsentCallback() {
            @Override
            public void onConsentResolved() {
                appHelper2.loadAds(adContainer);
            }
        });

        // When online, consent is requested only once the details fetch returns a usable appName.
        // Offline, consent is requested at once and the cached about info is loaded instead.
        if (appHelper2.isNetworkConnected()){
            checkForUpdates();
        }
        else {
            consentHelper.requestConsent();
            dbHelper.loadAbout();
            appHelper2.showToast(getString(R.string.error_net_not_conn));
        }

        // Latest is always the starting fragment, and it is shown without a back-stack entry.
        showFragment(new RemoteLatestFragment(), getString(R.string.latest), fragmentManager);
        navigationView.setCheckedItem(R.id.nav_Latest);
    }

    @Override
    protected void onResume() {
        // This is a one-shot flag, cleared before navigating so later resumes don't repeat it.
        // selectedDrawerItem must be a drawer menu id, because it goes to both selectDrawerItem and
        // setCheckedItem.
        if (AppState.drawerItemPending) {
            AppState.drawerItemPending = false;
            selectDrawerItem(AppState.selectedDrawerItem);
            navigationView.setCheckedItem(AppState.selectedDrawerItem);
        }
        super.onResume();
    }
}
