/*
 * Shows categories in a RecyclerView. Each row shows the category's name, and Picasso loads its
 * image over the logo placeholder. The click listener is set once per holder in onCreateViewHolder
 * and reads the holder's adapter position when the tap happens, so a recycled row needs no new
 * listener when it is bound to another item. The callback receives only that position, not the
 * item.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.Picasso;

import app.video.core.interfaces.AdapterCallback;
import app.video.core.model.CategoryItem;

import java.util.ArrayList;

/** Categories: name and image; a tap calls back with the position. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private final Context context;
    private final ArrayList<CategoryItem> items;
    /**
     * Gets only the tapped position; the receiver must index its own copy of the list with it.
     */
    private final AdapterCallback callback;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items, AdapterCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final CategoryHolder holder = new CategoryHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_category, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than bind time so a recycled holder reports the row it now
            // shows; it is NO_POSITION once the holder has left the adapter, and such taps are
            // dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) callback.onItemSelected(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        CategoryItem item = items.get(position);
        holder.nameView.setText(item.getName());
        Picasso.get().load(item.getImage()).placeholder(R.drawable.logo).into(holder.imageView);
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        CategoryHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_category);
            nameView = v.findViewById(R.id.tv_category_name);
        }
    }
}
