/*
 * Base RecyclerView adapter that gives each row one of two view types, depending on whether its
 * item is null. Subclasses build and bind real rows through createRow and bindRow; ad slots are
 * plain TextViews showing an ad headline. The list is held by reference in shown, so a subclass
 * can swap it. addNativeAd refreshes every row, and release destroys the ads held so far.
 */
package app.quotes.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list whose null items are native-ad slots. A slot shows one of the ads handed in with
 * addNativeAd, taking turns, and takes no room while there is none.
 */
abstract class NativeAdAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0, TYPE_AD = 1;

    final Context context;
    List<T> shown;
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    NativeAdAdapter(Context context, List<T> items) {
        this.context = context;
        this.shown = items;
    }

    abstract RecyclerView.ViewHolder createRow(ViewGroup parent);

    abstract void bindRow(RecyclerView.ViewHolder holder, T item);

    public T getItem(int position) {
        return shown.get(position);
    }

    public void addNativeAd(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
        // Rebinds every row so that slots bound at zero height can grow to show the new ad.
        notifyDataSetChanged();
    }

    public void release() {
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.destroy();
        }
        // Emptied after destroying, so later binds treat slots as having no ad.
        nativeAds.clear();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position) == null ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return createRow(parent);
        }
        TextView adView = new TextView(context);
        // Starts at zero height; onBindViewHolder sets the real height.
        adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(adView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = shown.get(position);
        if (item != null) {
            bindRow(holder, item);
            return;
        }
        // The cast holds because a null item has TYPE_AD, whose holder is always built around a
        // TextView.
        TextView adView = (TextView) holder.itemView;
        boolean hasAd = !nativeAds.isEmpty();
        adView.getLayoutParams().height = hasAd ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // Ads rotate by position: with 2 ads, a slot at position 5 shows ad 1, since 5 % 2 = 1.
        adView.setText(hasAd ? nativeAds.get(position % nativeAds.size()).getHeadline() : "");
    }
}
