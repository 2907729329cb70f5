/*
 * Lists the quotes of one category, whose id and name arrive as the intent's "id" and "name"
 * extras. loadQuotes fetches them with a QuotesTask when the network is up, saving each one to the
 * local database and rebuilding the adapter. With no network, it reads the category's quotes back
 * from that database. The adapter reads quotes, where null entries stand for native ad slots,
 * while allQuotes keeps the same quotes without slots so a tapped quote can be opened by index.
 * Submitting a search query switches to QuoesBySearchActivity and closes this screen.
 */
package com.calleza.quotespro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;
import com.calleza.util.RecyclerItemClickListener;

import app.quotes.adapters.QuotesAdapter;
import app.tasks.QuotesTask;
import app.quotes.listeners.ItemClickListener;
import app.quotes.listeners.OnQuotesLoadedListener;
import app.quotes.models.Quote;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class QuotesByCatActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private QuotesDatabase localStore;
    private QuotesAdapter quotesAdapter;
    private RecyclerView quotesList;
    private CircularProgressBar progressBar;
    /**
     * quotes carries null ad slots for the adapter; allQuotes holds the real quotes in the same
     * order.
     */
    private ArrayList<Quote> quotes,
            allQuotes;
    private String categoryName,
            categoryId,
            message;
    private AppCompatButton retryButton;
    private LinearLayout emptyLayout;
    private TextView emptyMessage;
    private AppHelper quoteHelper;

    /**
     * Each call asks for up to 5 native ads and passes every one received to quotesAdapter;
     * setupAdapter calls it right after creating the adapter.
     */
    private void loadAd(){
        if (AppState.nativeEnabled) {
            AdLoader.Builder builder = new AdLoader.Builder(this, AppState.nativeAdId);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    try{
                        quotesAdapter.addNativeAd(nativeAd);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            AdLoader adLoader = builder.build();
            adLoader.loadAds(new AdRequest.Builder().build(),5);
        }
    }
    private void loadQuotes() {
        if (quoteHelper.isNetworkConnected()) {
            QuotesTask quotesTask = new QuotesTask(new OnQuotesLoadedListener() {
                @Override
                public void onResult(String status, String count, String message, ArrayList<Quote> quotesList) {
                    // Only status "1" is success; any other value shows the server error text.
                    if (status.equals("1")) {
                        // A count of "-1" marks a refused request, and the server's message is
                        // shown in a dialog.
                        if (!count.equals("-1")) {
                            // Set before filling, so an empty but successful response shows the
                            // no-quotes text.
                            QuotesByCatActivity.this.message = getString(R.string.no_quotes_found);
                            allQuotes.addAll(quotesList);
                            for (int i = 0; i < quotesList.size(); i++) {
                                // Stored locally so that the offline branch can show these quotes
                                // later.
                                localStore.insertQuote(quotesList.get(i));
                                quotes.add(quotesList.get(i));
                                // null entries mark native ad slots
                                if(AppState.nativeEnabled){
                                    // lastIndexOf(null) finds the latest ad slot (-1 if none), so
                                    // the size difference counts quotes placed after it. With
                                    // maxQuotesBeforeAd 4 and nine quotes, a null is added after
                                    // the fourth quote (size 4) and after the eighth (size 9, last
                                    // null at 4, 9 - 5 = 4). No null follows the ninth quote
                                    // because it is the final one. maxQuotesBeforeAd must not be
                                    // zero, or the modulo throws.
                                    int lastAdIndex = quotes.lastIndexOf(null);
                                    if ((quotes.size() - (lastAdIndex+1)) % AppState.maxQuotesBeforeAd == 0 && quotesList.size() - 1 != i)
                                        quotes.add(null);
                                }
                            }
                            setupAdapter();
                        } else {
                            quoteHelper.showMessageDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        // onStart left quotes empty, so updateEmptyState shows this text.
                        QuotesByCatActivity.this.message = getString(R.string.error_server_conneting);
                        updateEmptyState();
                    }
                    // Hidden whatever the result, including the dialog case.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    // The displayed list is emptied and only the progress bar shows until the
                    // result arrives.
                    quotes.clear();
                    progressBar.setVisibility(View.VISIBLE);
                    quotesList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }, quoteHelper.buildRequest("get_quotes_by_cat", 0, "", categoryId, "", "", ""));
            quotesTask.execute();
        } else {
            // The offline path has no task callbacks, so it hides the progress bar itself.
            progressBar.setVisibility(View.GONE);
            // quotes is replaced by the database's list, which the next adapter binds to.
            quotes = localStore.getQuotesByCategory(categoryId);
            allQuotes.addAll(quotes);
            message = getString(R.string.error_net_not_conn);
            setupAdapter();
        }
    }

    /**
     * A fresh adapter and a fresh ad request come with every load, bound to the list quotes
     * currently refers to.
     */
    private void setupAdapter() {
            quotesAdapter = new QuotesAdapter(this, quotes);
            quotesList.setAdapter(quotesAdapter);
            updateEmptyState();
            loadAd();
    }

    private void updateEmptyState() {
        // Ad slots count as entries; with none at all, the last message set is shown.
        if (quotes.size() > 0) {
            quotesList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyMessage.setText(message);
            quotesList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The chosen drawer item and a pending flag go into AppState before this screen finishes;
        // acting on them is up to code that reads those fields.
        AppState.selectedDrawerItem = item.getItemId();
        AppState.drawerItemPending = true;
        drawerLayout.closeDrawer(GravityCompat.START);
        finish();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        // The quotes layout is placed inside BaseActivity's frame; toolbar, drawerLayout and
        // navigationView come from BaseActivity as well.
        getLayoutInflater().inflate(R.layout.activity_quotes, frameLayout);

        categoryId = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("name");
        toolbar.setTitle(categoryName);
        localStore = new QuotesDatabase(this);

        quoteHelper = new AppHelper(this, new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String status) {
                // The tapped adapter position includes ad slots, so the quote there is looked up
                // in allQuotes. With maxQuotesBeforeAd 4, position 5 holds the fifth quote and
                // becomes index 4. That index and a copy of allQuotes in AppState.quoteList are
                // what the detail screen receives.
                pos = allQuotes.indexOf(quotesAdapter.getItem(pos));
                AppState.quoteList.clear();
                AppState.quoteList.addAll(allQuotes);
                Intent quoteIntent = new Intent(QuotesByCatActivity.this, QuotesDetailsActivity.class);
                quoteIntent.putExtra("POSITION", pos);
                startActivity(quoteIntent);
            }
        });
        // Must exist before loadQuotes below fills them.
        quotes = new ArrayList<>();
        allQuotes = new ArrayList<>();
        LinearLayout adContainer = findViewById(R.id.ll_adView);
        quoteHelper.loadAds(adContainer);

        emptyLayout = findViewById(R.id.ll_empty);
        emptyMessage = findViewById(R.id.tv_empty_msg);

        retryButton = findViewById(R.id.button_empty_try);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuotes();
            }
        });

        progressBar = findViewById(R.id.pb_quotes);
        quotesList = findViewById(R.id.rv_quotes);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        quotesList.setHasFixedSize(true);
        quotesList.setLayoutManager(linearLayoutManager);
        quotesList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // Taps on null ad slots are ignored; real quotes go to showInterstitialThen by
                // adapter position.
                if (quotes.get(position) != null) {
                    quoteHelper.showInterstitialThen(position, "");
                }
            }
        }));
        // Runs after all views are found, since the offline branch sets up the adapter straight
        // away.
        loadQuotes();

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Typing alone triggers nothing; only a submit acts.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query travels as the "search" extra, and this screen finishes, so back
                // navigation skips it.
                startActivity(new Intent(QuotesByCatActivity.this, QuoesBySearchActivity.class).putExtra("search", query));
                finish();
                // Returning false lets the SearchView also perform its default submit action.
                return false;
            }
        });

        return true;
    }

    @Override
    public void onDestroy() {
        // Guarded because no adapter exists before the first setupAdapter call.
        if(quotesAdapter != null)
            quotesAdapter.release();
        super.onDestroy();
    }
}
