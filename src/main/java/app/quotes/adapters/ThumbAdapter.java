/*
 * Shared base for thumbnail lists. Subclasses give each item's label and image through nameOf and
 * imageOf. Rows show the label and load the image with Picasso, and a Filter swaps which list is
 * shown. The full list is kept in all and never altered here; shown, inherited from
 * NativeAdAdapter, is what the rows display.
 */
package app.quotes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleza.quotespro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A row per item with its thumbnail and name. The filter shows the items whose name contains the
 * text, ignoring case; empty text shows the whole list again.
 */
abstract class ThumbAdapter<T> extends NativeAdAdapter<T> implements Filterable {
    /**
     * Starts as the same object as shown; filtering only reads it and reassigns shown.
     */
    private final List<T> all;

    ThumbAdapter(Context context, List<T> items) {
        super(context, items);
        all = items;
    }

    abstract String nameOf(T item);

    abstract String imageOf(T item);

    @Override
    RecyclerView.ViewHolder createRow(ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    void bindRow(RecyclerView.ViewHolder holder, T item) {
        ((TextView) holder.itemView.findViewById(R.id.textView_name)).setText(nameOf(item));
        // Picasso loads the image asynchronously into the row's ImageView.
        Picasso.get().load(imageOf(item)).into((ImageView) holder.itemView.findViewById(R.id.imageView_thumb));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Locale.ROOT keeps case folding independent of the device language; for example,
                // "KNOW" becomes "know" and matches "Knowledge".
                String wanted = text.toString().toLowerCase(Locale.ROOT);
                // Empty text yields the original list object itself, ad slots included.
                List<T> found = all;
                if (!wanted.isEmpty()) {
                    found = new ArrayList<>();
                    for (T item : all) {
                        // The null check skips ad slots, so a narrowed list contains no ad slots.
                        if (item != null && nameOf(item).toLowerCase(Locale.ROOT).contains(wanted)) {
                            found.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Filter delivers results on the UI thread, so replacing shown and notifying here
                // is what updates the RecyclerView.
                shown = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
