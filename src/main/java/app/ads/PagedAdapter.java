package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import app.video.core.interfaces.AdapterCallback;
import app.video.core.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged lists' common part, as in NativeAdAdapter: a null entry is an ad slot (view type
 * 1000 + position) showing a banner, and one progress row (view type -1) follows the last item.
 * Subclasses make and bind the item rows (view type 0); a tap on a row calls back with its
 * adapter position.
 */
public abstract class PagedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final ArrayList<T> items;
    private final AdapterCallback callback;
    private final DatabaseHelper adHelper;
    private final List<LinearLayout> adContainers = new ArrayList<>();
    private ProgressBar progressBar;
    private boolean progressShown = true;

    protected PagedAdapter(Context context, ArrayList<T> items, AdapterCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.adHelper = new DatabaseHelper(context);
    }

    protected abstract RecyclerView.ViewHolder createRow(ViewGroup parent);

    protected abstract void bindRow(RecyclerView.ViewHolder holder, T item);

    public boolean isFooterPosition(int position) {
        return position == items.size();
    }

    /** Hides the progress row for good: there are no more pages. */
    public void hideProgressBar() {
        progressShown = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** Where the item at this adapter position stands in a list without ad slots; -1 if absent. */
    public int getRealPosition(int adapterPosition, List<T> listWithoutSlots) {
        return listWithoutSlots.indexOf(items.get(adapterPosition));
    }

    /** A count as the rows show it, e.g. "1.5k Views". */
    protected String viewsText(String count) {
        return NativeAdAdapter.formatCount(Double.parseDouble(count)) + " " + context.getString(R.string.views);
    }

    /** Takes the banners out of the ad slots. */
    public void destroyAdmobAds() {
        for (LinearLayout container : adContainers) {
            container.removeAllViews();
        }
        adContainers.clear();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) return -1;
        if (items.get(position) == null) return position + 1000;
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == -1) {
            return new ProgressHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        } else if (viewType >= 1000) {
            return new AdHolder(inflater.inflate(R.layout.layout_banner_slot, parent, false));
        }
        final RecyclerView.ViewHolder holder = createRow(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) callback.onItemSelected(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressHolder) {
            progressBar = ((ProgressHolder) holder).progressBar;
            progressBar.setVisibility(progressShown ? View.VISIBLE : View.GONE);
        } else if (holder instanceof AdHolder) {
            LinearLayout container = ((AdHolder) holder).adContainer;
            if (container.getChildCount() == 0) {
                adHelper.showBannerAd(container);
                adContainers.add(container);
            }
        } else {
            bindRow(holder, items.get(position));
        }
    }

    private static class AdHolder extends RecyclerView.ViewHolder {
        final LinearLayout adContainer;

        AdHolder(View v) {
            super(v);
            adContainer = v.findViewById(R.id.ad_container);
        }
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
