/*
 * Shows the list of authors. When a network is available it fetches them through AuthorsTask,
 * copies each one into the local QuotesDatabase, and otherwise falls back to the authors stored
 * there. Results go into the shared items list, which may hold null entries as places for native
 * ads. showList wraps that list in a fresh AuthorAdapter and then asks for native ads to fill
 * those places. updateEmptyView switches between the list and an empty panel whose text, kept in
 * emptyText, depends on which path ran last. Tapping a non-null row hands its position to
 * AppHelper, built with a listener that opens QuotesByAuthorActivity with that author's id and
 * name.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.AuthorsTask;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.calleza.quotespro.QuotesByAuthorActivity;
import com.calleza.quotespro.R;
import com.calleza.util.AppHelper;
import com.calleza.util.AppState;
import com.calleza.util.QuotesDatabase;
import com.calleza.util.RecyclerItemClickListener;

import app.quotes.adapters.AuthorAdapter;
import app.quotes.listeners.AuthorsListener;
import app.quotes.listeners.ItemClickListener;
import app.quotes.models.Author;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class AuthorsFragment extends Fragment {

    private QuotesDatabase database;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private AuthorAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyMessage;
    private AppCompatButton tryButton;
    private AppHelper helper;

    /**
     * Rows backing the adapter; a null entry marks a place reserved for a native ad, so code
     * reading an element must check for null first.
     */
    private ArrayList<Author> items;

    /**
     * Text the empty panel shows when items is empty; it is set before each updateEmptyView call
     * so it matches the no-results, server-error or no-network case.
     */
    private String emptyText;

    /**
     * Online, the task's onStart clears items and shows the spinner before the request runs, and
     * onResult fills items only on full success. Offline, the stored authors are appended and
     * shown at once, with the no-network text ready in case that list is empty.
     */
    private void loadAuthors() {
        /*
        Check for network connecttion
         */
        if (helper.isNetworkConnected()) {
            new AuthorsTask(new AuthorsListener() {

                @Override
                public void onStart() {
                    items.clear();
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onResult(String response, String status, String message, ArrayList<Author> results) {
                    // The task may finish after the fragment has left its activity; getString
                    // needs an attached fragment, so the whole result is dropped in that case.
                    if (getActivity() != null) {

                        // The task reports 1 when the reply parsed without an exception. A server
                        // status of -1 is then shown as an unauthorized-access dialog with the
                        // server's message, and showList is not called.
                        if (response.equals("1")) {
                            if (!status.equals("-1")) {
                                emptyText = getString(R.string.no_authors_found);
                                // The stored copy is replaced as a whole, so a later offline load
                                // sees exactly this server list; ad places go only into items,
                                // never into the database.
                                database.clearAuthors();
                                for (int i = 0; i < results.size(); i++) {
                                    database.insertAuthor(results.get(i));
                                    items.add(results.get(i));
                                    if (AppState.nativeEnabled) {
                                        // diff counts real rows added since the last ad place;
                                        // lastIndexOf gives -1 when there is none, so diff is then
                                        // the whole size. With maxQuotesBeforeAd 3 and seven
                                        // results A to G, places follow C and F, giving A B C null
                                        // D E F null G. The check on i stops a place from being
                                        // added after the last result. maxQuotesBeforeAd must be
                                        // non-zero, or the modulo throws.
                                        int index = items.lastIndexOf(null);
                                        int diff = items.size() - (index + 1);
                                        if (diff % AppState.maxQuotesBeforeAd == 0 && results.size() - 1 != i) {
                                            /*
                                            Placeholder slot for a native ad
                                             */
                                            items.add(null);
                                        }
                                    }
                                }

                                showList();
                            } else {
                                helper.showMessageDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            // The request failed or the reply could not be parsed. items was
                            // cleared in onStart and nothing is added, so the empty panel shows
                            // the server-error text and the previous adapter stays attached.
                            emptyText = getString(R.string.error_server_conneting);
                            updateEmptyView();
                        }
                        // Hides the spinner whichever branch ran, including the dialog case.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, helper.buildRequest("get_author_list", 0, "", "", "", "", "")).execute();


        } else {
            progressBar.setVisibility(View.GONE);
            // Appends to whatever items already holds, because onStart, which clears the list,
            // runs only on the online path.
            items.addAll(database.getAuthors());
            emptyText = getString(R.string.error_net_not_conn);
            showList();
        }

    }

    /**
     * Asks for up to five native ads for the current adapter. Each ad that arrives goes to
     * adapter.addNativeAd, and an exception there is printed so it does not escape the ad
     * callback.
     */
    private void loadNativeAd() {
        if (AppState.nativeEnabled) {
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getActivity(), AppState.nativeAdId);
            adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    try {
                        adapter.addNativeAd(ad);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            adLoaderBuilder.build().loadAds(new AdRequest.Builder().build(), 5);
        }
    }

    /**
     * Builds a new adapter around items on each call instead of updating the old one. Ads are
     * requested only once that adapter is attached, because the ad callback writes into it.
     */
    private void showList() {
        adapter = new AuthorAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        updateEmptyView();
        loadNativeAd();
    }

    /**
     * Visibility depends on items alone; the progress bar is left to the callers.
     */
    private void updateEmptyView() {
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyMessage.setText(emptyText);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every field must be assigned before loadAuthors runs, because its callbacks and its offline
     * branch use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_author, container, false);

        database = new QuotesDatabase(getActivity());
        // The navigation lives in this listener: it reads the row at the tapped position from the
        // adapter and passes its id and name as extras.
        helper = new AppHelper(getActivity(), new ItemClickListener() {
            @Override
            public void onItemClick(int position, String action) {
                Intent intent = new Intent(getActivity(), QuotesByAuthorActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("name", adapter.getItem(position).getName());
                startActivity(intent);
            }
        });

        items = new ArrayList<>();

        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyMessage = view.findViewById(R.id.tv_empty_msg);
        tryButton = view.findViewById(R.id.button_empty_try);
        // The retry button on the empty panel reruns the same network-or-database load.
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAuthors();
            }
        });

        progressBar = view.findViewById(R.id.pb_author);
        recyclerView = view.findViewById(R.id.rv_author);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Null rows are ad places, so taps on them are ignored; real rows go to
                        // the helper with their position.
                        if (items.get(position) != null) {
                            helper.showInterstitialThen(position, "");
                        }
                    }
                })
        );

        loadAuthors();

        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Filters only while the search view is expanded and once an adapter exists;
                // returning true marks each change as handled.
                if (!searchView.isIconified() && adapter != null) {
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already follows each change of text.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // adapter is still null if showList never ran, for example when the only reply was the
        // unauthorized dialog or a server error.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
