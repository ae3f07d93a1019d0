/*
 * Shows videos as small rows, each with a title and a thumbnail that Picasso loads. A tap copies
 * this adapter's whole list into the static AppSettings.videoItems and starts All_PlayerActivity
 * with the tapped index as the "pos" extra, so the player reads the shared list at that same
 * index. Each tap replaces whatever an earlier tap or another screen left in that shared list.
 */
package app.video.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.Picasso;

import app.config.AppSettings;
import app.video.core.model.AdItem;
import lantevik.allinone.video.Activity.video.All_PlayerActivity;

import java.util.List;

/**
 * The home screen's video grid and rows: thumbnail and title. A tap opens the player at that
 * video, with this list in AppSettings.videoItems.
 */
public class HorizontalVideoAdapter extends RecyclerView.Adapter<HorizontalVideoAdapter.VideoHolder> {

    /**
     * Held as given, not copied; it is copied into AppSettings only when a row is tapped.
     */
    private final List<AdItem> items;
    private final Context context;

    public HorizontalVideoAdapter(List<AdItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final VideoHolder holder = new VideoHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_small, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // Taken at tap time so a recycled holder gives the row it shows now; NO_POSITION means
            // the holder has left the adapter.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Clearing before addAll keeps indexes aligned: entry p here becomes entry p of the
            // shared list, and "pos" points at it.
            AppSettings.videoItems.clear();
            AppSettings.videoItems.addAll(items);
            Intent intent = new Intent(context, All_PlayerActivity.class);
            intent.putExtra("pos", position);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs NEW_TASK; without it Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        AdItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        Picasso.get().load(item.getImageUrl()).placeholder(R.drawable.logo).into(holder.imageView);
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        VideoHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_video);
            titleView = v.findViewById(R.id.tv_video_title);
        }
    }
}
