/*
 * Builds the shared shell for screens with a navigation drawer. It applies the app theme and the
 * RTL setting, then inflates activity_base. It sets the toolbar as the action bar, with a
 * theme-dependent colour, and links the drawer to the toolbar through ActionBarDrawerToggle.
 * Subclasses call super.onCreate first, then rely on fragmentManager, drawerLayout and
 * navigationView, which are all set by the end of this method.
 */
package com.calleza.quotespro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;

import androidx.core.content.ContextCompat;

public class BaseActivity extends AppCompatActivity {
    AppHelper appHelper;
    Toolbar toolbar;
    androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    FragmentManager fragmentManager;
    DrawerLayout drawerLayout;

    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppState.themeId);
        setContentView(R.layout.activity_base);

        appHelper = new AppHelper(this);
        appHelper.applyRtlLayout(getWindow());

        toolbar = findViewById(R.id.toolbar_base);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        if (!appHelper.isDarkMode()) {
            toolbar.setBackgroundColor(AppState.backgroundColor);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        fragmentManager = getSupportFragmentManager();


        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // This makes the toolbar's drawer icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
    }
}
