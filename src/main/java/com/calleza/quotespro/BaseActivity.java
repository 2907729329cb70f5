package com.calleza.quotespro;

import android.os.Bundle;

import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.n;

import com.google.android.material.navigation.NavigationView;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;

import d.h.e.a;

/**
 * Subclasses rely on every field here being set once super.onCreate returns. MainActivity inflates
 * its content into frame_layout afterwards.
 */
public class BaseActivity extends e_2 {
    AppHelper appHelper;
    Toolbar toolbar;
    androidx.appcompat.app.b drawerToggle;
    n fragmentManager;
    DrawerLayout drawerLayout;

    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it.
        setTheme(AppState.themeId);
        setContentView(R.layout.activity_base);

        appHelper = new AppHelper(this);
        appHelper.applyRtlLayout(getWindow());

        toolbar = findViewById(R.id.toolbar_base);
        toolbar.setTitle(getString(R.string.app_name));
        Q(toolbar);

        if (!appHelper.isDarkMode()) {
            toolbar.setBackgroundColor(AppState.backgroundColor);
        } else {
            toolbar.setBackgroundColor(a.d(this, R.color.colorPrimary));
        }
        fragmentManager = y();


        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.b(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle is registered as the drawer listener, so the toolbar icon follows drawer open
        // and close.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.i();

        // This is public and assigned last; subclasses use it right after super.onCreate.
        navigationView = findViewById(R.id.nav_view);
    }
}
