/*
 * Shows the shared AppState.quoteList one quote per page in a swipeable pager, starting at the
 * index from the launching intent's POSITION extra. Each action reads the pager's current item as
 * an index into that same list. Copy puts the quote text on the clipboard, share sends it as plain
 * text, and the favourite button toggles the quote's stored favourite state by its id. The
 * favourite icon is refreshed from the database at start-up and on every scroll callback, so it
 * follows whichever page is current. The inner adapter builds and removes page views on demand
 * from the same list.
 */
package com.calleza.quotespro;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;

public class QuotesDetailsActivity extends AppCompatActivity {
    AppHelper helper;
    FloatingActionButton favButton, copyButton, shareButton;

    Animation slideAnimation;
    ClipboardManager clipboard;
    ViewPager viewPager;
    QuotesPagerAdapter pagerAdapter;
    TextView mainText;
    /**
     * Starting page index, read from the intent in onCreate; it is 0 when the extra is absent.
     */
    private int position = 0;
    FloatingActionsMenu labelsMenu;

    /**
     * Favourites store, queried and deleted from by quote id but written with the whole quote
     * object.
     */
    QuotesDatabase favorites;

    /**
     * Copies the quote at the pager's current index as a plain-text clip labelled "text", then
     * confirms with a toast.
     */
    private void copyQuote() {

        ClipData clip = ClipData.newPlainText("text", AppState.quoteList.get(viewPager.getCurrentItem()).getQuote());
        clipboard.setPrimaryClip(clip);
        helper.showToast(getString(R.string.quote_copied));
    }

    private void applyMenuColor() {
        labelsMenu.setDrawingCacheBackgroundColor(AppState.backgroundColor);
    }

    /**
     * Shows the filled icon when the current quote's id is in the favourites store and the outline
     * icon otherwise. It needs favorites and the pager's adapter in place, so onCreate calls it
     * only after both are set up.
     */
    public void updateFavIcon() {
        if (favorites.isFavQuote(AppState.quoteList.get(viewPager.getCurrentItem()).getQid())) {
            favButton.setIcon(R.mipmap.fav_hover);
        } else {
            favButton.setIcon(R.mipmap.fav);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses the user's
        // chosen theme.
        this.setTheme(AppState.themeId);
        setContentView(R.layout.activity_quotes_details);
        favorites = new QuotesDatabase(this);
        helper = new AppHelper(this);
        helper.applyRtlLayout(getWindow());
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getString(R.string.app_name));

        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // In dark mode the toolbar uses the primary colour resource; otherwise it uses the
        // user-picked colour held in AppState.
        myToolbar.setBackgroundColor(helper.isDarkMode() ? ContextCompat.getColor(this, R.color.colorPrimary) : AppState.backgroundColor);

        // Gets a handle to the clipboard service.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        viewPager = findViewById(R.id.view_pager_extended);
        pagerAdapter = new QuotesPagerAdapter(this);

        labelsMenu = findViewById(R.id.right_labels);
        shareButton = findViewById(R.id.fab_share);
        favButton = findViewById(R.id.fab_fav);
        copyButton = findViewById(R.id.fab_copy);

        applyMenuColor();

        LinearLayout adView = findViewById(R.id.ll_adView);
        helper.loadAds(adView);

        position = getIntent().getIntExtra("POSITION", 0);

        // The adapter must be attached before setCurrentItem, and the pager keeps the requested
        // index within 0 to count minus 1.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position, true);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(0);
        updateFavIcon();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Runs on every scroll frame, so the icon switches as soon as the current item
                // changes during a swipe.
                updateFavIcon();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the quote, a blank line, then the app name and a store page
                // address built from this package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppState.quoteList.get(viewPager.getCurrentItem()).getQuote()
                        + "\n\n"
                        + getResources().getString(R.string.app_name)
                        + " - https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                // With the menu expanded, it is collapsed unless the point whose x and y are both
                // the button's right edge lies inside the menu's on-screen bounds.
                if (labelsMenu.isExpanded()) {
                    Rect outRect = new Rect();
                    labelsMenu.getGlobalVisibleRect(outRect);

                    if (!outRect.contains(v.getRight(), v.getRight()))
                        labelsMenu.collapse();

                }
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles by id: a stored quote is removed and any other quote is inserted. The
                // icon is set directly here rather than re-queried through updateFavIcon.
                if (favorites.isFavQuote(AppState.quoteList.get(viewPager.getCurrentItem()).getQid())) {
                    favorites.removeFavQuote(AppState.quoteList.get(viewPager.getCurrentItem()).getQid());
                    helper.showToast(getString(R.string.removed_fav));
                    favButton.setIcon(R.mipmap.fav);
                } else {
                    favorites.insertFavQuote(AppState.quoteList.get(viewPager.getCurrentItem()));
                    helper.showToast(getString(R.string.added_fav));
                    favButton.setIcon(R.mipmap.fav_hover);
                }


                if (labelsMenu.isExpanded()) {
                    Rect outRect = new Rect();
                    labelsMenu.getGlobalVisibleRect(outRect);

                    if (!outRect.contains(v.getRight(), v.getRight()))
                        labelsMenu.collapse();

                }


            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike share and favourite, copying leaves the actions menu as it is.
                copyQuote();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow acts as back, and returning true stops further handling of the
        // item.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages map one-to-one to AppState.quoteList, so any change to that list's size needs
     * notifyDataSetChanged to keep the pager in step.
     */
    class QuotesPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;

        QuotesPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AppState.quoteList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view = inflater.inflate(R.layout.layout_viewpager, collection, false);

            LinearLayout llViewPager = view.findViewById(R.id.ll_viewpager);

            // mainText and slideAnimation are outer fields. After several pages are built they
            // refer to the last page created, which may not be the one on screen.
            mainText = view.findViewById(R.id.text_maintext);

            // Each new page's text plays the slide-down animation as the page is built.
            slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);

            mainText.startAnimation(slideAnimation);

            mainText.setText(AppState.quoteList.get(position).getQuote());

            // The layout is attached to the pager and returned as the key that is later passed to
            // isViewFromObject and destroyItem.
            collection.addView(llViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return llViewPager;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Detaches a page the pager no longer keeps; the key is the view returned by
            // instantiateItem.
            collection.removeView((View) view);
        }
    }
}
