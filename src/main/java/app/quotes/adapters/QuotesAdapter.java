/*
 * Binds quotes into item_quote rows, putting the quote text and the author name into two
 * TextViews. Null entries still become ad slots through the base class.
 */
package app.quotes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleza.quotespro.R;

import java.util.ArrayList;

import app.quotes.models.Quote;

/**
 * Shows the caller's own list as it changes: a row per quote with its text and author.
 */
public class QuotesAdapter extends NativeAdAdapter<Quote> {

    public QuotesAdapter(Context context, ArrayList<Quote> quotes) {
        super(context, quotes);
    }

    @Override
    RecyclerView.ViewHolder createRow(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View row = LayoutInflater.from(context).inflate(R.layout.item_quote, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    void bindRow(RecyclerView.ViewHolder holder, Quote quote) {
        ((TextView) holder.itemView.findViewById(R.id.textView_quote)).setText(quote.getQuote());
        ((TextView) holder.itemView.findViewById(R.id.textView_author)).setText(quote.getAname());
    }
}
