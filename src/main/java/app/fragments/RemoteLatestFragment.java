/*
 * Shows the latest quotes in a RecyclerView, fetched with a QuotesTask when the network is
 * connected and read from the local QuotesDatabase otherwise. loadQuotes, called from onCreateView
 * and the retry button, picks the path. On the online path, results are saved to the database one
 * by one and spliced with null native-ad slots into quotes. The offline path shows every stored
 * quote with no slots. Both paths end in setupList, which builds the adapter before requesting
 * ads, while allQuotes keeps just the quotes so a tapped row maps to the index sent to the details
 * screen.
 */
package app.fragments;

import android.content.Intent;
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
import app.quotes.listeners.OnQuotesLoadedListener;
import app.quotes.models.Quote;
import app.tasks.QuotesTask;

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

public class RemoteLatestFragment extends Fragment {
    private RecyclerView recyclerView;
    private QuotesAdapter adapter;
    /**
     * Adapter-backed list. It holds null ad slots on the online path, and the offline path
     * replaces this field with the database list.
     */
    private ArrayList<Quote> quotes;
    /**
     * Quotes without ad slots. It is created once in onCreateView and only appended to, so a retry
     * after a successful load adds the new items after the old ones.
     */
    private ArrayList<Quote> allQuotes;
    private CircularProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private AppCompatButton tryButton;
    private String emptyMessage;
    private QuotesDatabase quoteDatabase;
    private AppHelper quoteLoader;

    /**
     * Requests up to five native ads when enabled. Each one goes to whichever adapter the field
     * holds when it arrives, and exceptions from addNativeAd are caught and printed.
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

    private void loadQuotes() {
        // The offline branch can only show quotes saved by earlier online loads, since each
        // fetched item is inserted into the database.
        if (quoteLoader.isNetworkConnected()) {
            // The listener is handed to QuotesTask along with a request built for the "get_latest"
            // action. Its onStart resets the screen and its onResult fills it.
            new QuotesTask(new OnQuotesLoadedListener() {
                @Override
                public void onStart() {
                    // Resets the list and shows the spinner before the request; allQuotes is left
                    // untouched.
                    quotes.clear();
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onResult(String status, String data, String message, ArrayList<Quote> items) {
                    // Ignores a result that arrives after the fragment is detached, because
                    // getString needs an attached fragment.
                    if (getContext() != null) {
                        // Three outcomes are possible. Status "1" with data other than "-1" is a
                        // usable result. Status "1" with data "-1" shows a dialog carrying the
                        // server's message. Any other status shows the server-connection error.
                        if (status.equals("1")) {
                            if (!data.equals("-1")) {
                                emptyMessage = getString(R.string.no_quotes_found);

                                // allQuotes gets the items without slots, in the same order as
                                // their rows in quotes.
                                allQuotes.addAll(items);
                                for (int i = 0; i < items.size(); i++) {
                                    // Stores each fetched quote locally; the offline branch later
                                    // reads these back through getAllQuotes.
                                    quoteDatabase.insertQuote(items.get(i));
                                    quotes.add(items.get(i));
                                    if (AppState.nativeEnabled) {
                                        // Leave a null slot for a native ad after every maxQuotesBeforeAd quotes
                                        int quotessize = quotes.size() - quotes.lastIndexOf(null) - 1;
                                        if ((quotessize % AppState.maxQuotesBeforeAd) == 0) {
                                            if (items.size() - 1 != i) {
                                                quotes.add(null);
                                            }
                                        }
                                    }
                                }
                                setupList();
                            } else {
                                // No list is built here, so the views hidden in onStart stay
                                // hidden and only the spinner is cleared below.
                                quoteLoader.showMessageDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            emptyMessage = getString(R.string.error_server_conneting);
                            // Shows the empty layout with the connection error when quotes holds
                            // nothing.
                            updateEmptyState();
                        }
                        // Runs after all three outcomes, so the spinner is cleared whichever
                        // branch was taken.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, quoteLoader.buildRequest("get_latest",0, "", "", "", "","")).execute();
        } else {
            progressBar.setVisibility(View.GONE);
            // Replaces the list object rather than clearing it, and adds no ad slots, so every row
            // here is a quote. emptyMessage tells the user why nothing is shown if the database is
            // empty.
            quotes = quoteDatabase.getAllQuotes();
            allQuotes.addAll(quotes);
            emptyMessage = getString(R.string.error_net_not_conn);
            setupList();
        }
    }

    /**
     * Builds a new adapter over whatever object quotes currently holds, which includes the list
     * swapped in by the offline branch. It then picks the list or empty view and requests ads
     * last, because the ad callback writes into adapter.
     */
    private void setupList() {
        adapter = new QuotesAdapter(getContext(), quotes);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        loadAds();
    }

    private void updateEmptyState() {
        // Null slots count toward the size, but one never ends the list, so a non-empty list holds
        // at least one quote.
        if (quotes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Every path that reaches this sets emptyMessage first.
            emptyText.setText(emptyMessage);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM |
                MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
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
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        quoteDatabase = new QuotesDatabase(getContext());
        // Maps an adapter position to an index in allQuotes. With rows q0 q1 null q2, position 3
        // gives q2, which is at index 2 of allQuotes. indexOf uses equals, so a repeated quote,
        // including one appended again by a retry, resolves to its first copy.
        quoteLoader = new AppHelper(getContext(), new ItemClickListener() {
            @Override
            public void onItemClick(int position, String callType) {
                int p = allQuotes.indexOf(adapter.getItem(position));
                AppState.quoteList.clear();
                AppState.quoteList.addAll(allQuotes);
                Intent intent = new Intent(getContext(), QuotesDetailsActivity.class);
                intent.putExtra("POSITION", p);
                startActivity(intent);
            }
        });
        quotes = new ArrayList<>();
        // Created before loadQuotes runs, because both loading paths append to it.
        allQuotes = new ArrayList<>();
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyText = view.findViewById(R.id.tv_empty_msg);

        tryButton = view.findViewById(R.id.button_empty_try);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the network check, so it can switch between the online and offline
                // paths.
                loadQuotes();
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
                // Null ad slots are ignored. Quote taps pass the adapter position to
                // showInterstitialThen.
                if (quotes.get(position) != null) {
                    quoteLoader.showInterstitialThen(position, "");
                }
            }
        }));

        // Views and lists must be assigned before this call, because the offline branch calls
        // setupList at once.
        loadQuotes();


        // Needed for onCreateOptionsMenu to be called, which adds the search item.
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onDestroy() {
        // adapter is null if no load reached setupList; otherwise release is called on it first.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
