/*
 * Shows the user's favorite quotes from the local QuotesDatabase in a RecyclerView, with null
 * slots spliced into the list where native ads can go. onCreateView wires the views and starts a
 * LoadTask. Its onPreExecute clears the list and shows the spinner, doInBackground fills quotes
 * from getFavQuotes, and onPostExecute builds the adapter through setupList, which then requests
 * ads. quotes is the adapter's list including ad slots, while allQuotes holds just the quotes and
 * turns a tapped row into the index sent to the details screen. onResume refills both lists once
 * an adapter exists.
 */
package app.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quotes.adapters.QuotesAdapter;
import app.quotes.listeners.ItemClickListener;
import app.quotes.models.Quote;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.calleza.quotespro.QuoesBySearchActivity;
import com.calleza.quotespro.QuotesDetailsActivity;
import com.calleza.quotespro.R;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;
import com.calleza.util.RecyclerItemClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CachedLatestFragment extends Fragment {
    private RecyclerView recyclerView;
    private QuotesAdapter adapter;
    /**
     * Adapter-backed list: the quotes plus a null entry after every maxQuotesBeforeAd quotes while
     * native ads are on. The row click listener skips the null entries.
     */
    private ArrayList<Quote> quotes;
    private CircularProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private AppCompatButton tryButton;
    private String emptyMessage;
    private QuotesDatabase quoteDatabase;
    private AppHelper quoteLoader;
    /**
     * Favorites without ad slots, as returned by getFavQuotes. AppState.quoteList is copied from
     * it, and indexes into it are what the details screen receives.
     */
    private ArrayList<Quote> allQuotes;

    /**
     * Requests up to five native ads when AppState.nativeEnabled is set. Each loaded ad goes to
     * whichever adapter the field holds when it arrives, and any exception from addNativeAd is
     * caught and printed.
     */
    private void loadAds() {
        if (AppState.nativeEnabled) {
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getContext(), AppState.nativeAdId);
            adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    try {
                        adapter.addNativeAd(nativeAd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AdLoader adLoader = adLoaderBuilder.build();
            adLoader.loadAds(new AdRequest.Builder().build(), 5);
        }
    }

    /**
     * Runs from onPostExecute after quotes is filled. It replaces any earlier adapter with a new
     * one over the same list, picks the list or empty view, and asks for ads only after that,
     * because the ad callback writes into adapter.
     */
    private void setupList() {
        progressBar.setVisibility(View.GONE);
        adapter = new QuotesAdapter(getContext(), quotes);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        loadAds();
    }

    private void updateEmptyState() {
        // Null ad slots count toward the size, but a slot is never added after the last quote, so
        // a non-empty list holds at least one quote.
        if (quotes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // emptyMessage is set in onPostExecute before setupList, and onResume only gets here
            // once an adapter exists, so it is already set.
            emptyText.setText(emptyMessage);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until the first LoadTask finishes, so a resume before then does
        // nothing and leaves loading to LoadTask.
        if (adapter != null) {
            // Re-reads favorites on each return to the screen so changes made elsewhere show up.
            // This refill adds no null ad slots, unlike LoadTask.
            quotes.clear();
            allQuotes = quoteDatabase.getFavQuotes();
            quotes.addAll(allQuotes);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing consumes each change without filtering the list; only a submit acts.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Passes the query to the search activity under the "search" extra. Returning
                // false leaves SearchView's default submit handling in place.
                startActivity(new Intent(getContext(), QuoesBySearchActivity.class).putExtra("search", query));
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        quoteDatabase = new QuotesDatabase(getContext());
        // Maps an adapter position to an index in allQuotes. With rows q0 q1 q2 null q3, position
        // 4 gives q3, which is at index 3 in allQuotes because allQuotes has no slots. indexOf
        // uses equals, so a duplicated quote resolves to its first copy.
        quoteLoader = new AppHelper(getContext(), new ItemClickListener() {
            @Override
            public void onItemClick(int position, String callType) {
                int p = allQuotes.indexOf(adapter.getItem(position));
                // The whole favorites list is shared through AppState.quoteList so the details
                // screen can start from POSITION within it.
                AppState.quoteList.clear();
                AppState.quoteList.addAll(allQuotes);
                Intent intent = new Intent(getContext(), QuotesDetailsActivity.class);
                intent.putExtra("POSITION", p);
                startActivity(intent);
            }
        });
        // Must exist before LoadTask runs, because onPreExecute clears it and doInBackground
        // appends to it.
        quotes = new ArrayList<>();
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyText = view.findViewById(R.id.tv_empty_msg);
        tryButton = view.findViewById(R.id.button_empty_try);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs a fresh LoadTask, which clears quotes and rebuilds it with ad slots.
                new LoadTask().execute();
            }
        });
        progressBar = view.findViewById(R.id.pb_latest);
        recyclerView = view.findViewById(R.id.rv_latest);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on a null ad slot are ignored. Quote rows pass the adapter position, not an
                // allQuotes index, to showInterstitialThen.
                if (quotes.get(position) != null) {
                    quoteLoader.showInterstitialThen(position, "");
                }
            }
        }));
        new LoadTask().execute();
        // Without this call, onCreateOptionsMenu is not invoked for the fragment and the search
        // item never appears.
        setHasOptionsMenu(true);
        return view;
    }


    /**
     * Loads favorites off the UI thread. The String type arguments carry nothing, because no
     * input, progress or result is used.
     */
    class LoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // A detached fragment has no context, so the load is skipped and quotes stays empty.
            if (getContext() != null) {
                allQuotes = quoteDatabase.getFavQuotes();
                for (int i = 0; i < allQuotes.size(); i++) {
                    quotes.add(allQuotes.get(i));
                    if (AppState.nativeEnabled) {
                        // Leave a null slot for a native ad after every maxQuotesBeforeAd quotes
                        int quotessize = quotes.size() - quotes.lastIndexOf(null) - 1;
                        if ((quotessize % AppState.maxQuotesBeforeAd) == 0) {
                            // No slot is added after the final quote, so the list never ends in a
                            // null.
                            if (allQuotes.size() - 1 != i) {
                                quotes.add(null);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Skips UI work if the fragment was detached during the load, since getString needs an
            // attached fragment.
            if (getContext() != null) {
                emptyMessage = getString(R.string.no_quotes_found);
                setupList();
                super.onPostExecute(s);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the list is emptied before it is
            // rebuilt. The list and empty views stay hidden until setupList picks one.
            quotes.clear();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            super.onPreExecute();
        }
    }

    @Override
    public void onDestroy() {
        // adapter is null if no load reached setupList; otherwise release is called on it before
        // the fragment goes.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
