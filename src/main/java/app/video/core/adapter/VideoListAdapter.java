/*
 * Supplies the video rows for PagedAdapter's paged lists, such as latest and most viewed.
 * createRow inflates item_video, and bindRow sets the title, a formatted view count and the
 * thumbnail. PagedAdapter handles the ad slots, the progress footer and taps. Unlike
 * HorizontalVideoAdapter it starts nothing itself: a tap reaches the AdapterCallback as an adapter
 * position that counts ad slots.
 */
package app.video.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.Picasso;

import app.ads.PagedAdapter;
import app.video.core.interfaces.AdapterCallback;
import app.video.core.model.AdItem;

import java.util.ArrayList;

/** The paged video lists (latest, most viewed): thumbnail, title and views. */
public class VideoListAdapter extends PagedAdapter<AdItem> {

    public VideoListAdapter(Context context, ArrayList<AdItem> items, AdapterCallback callback) {
        super(context, items, callback);
    }

    @Override
    protected RecyclerView.ViewHolder createRow(ViewGroup parent) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    protected void bindRow(RecyclerView.ViewHolder holder, AdItem item) {
        VideoHolder row = (VideoHolder) holder;
        row.titleView.setText(item.getTitle());
        // viewsText runs Double.parseDouble on the count, so a views string that is not a number
        // throws NumberFormatException during binding.
        row.viewsView.setText(viewsText(item.getViews()));
        Picasso.get().load(item.getImageUrl()).placeholder(R.drawable.logo).into(row.imageView);
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView, viewsView;

        VideoHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_video);
            titleView = v.findViewById(R.id.tv_video_title);
            viewsView = v.findViewById(R.id.tv_video_views);
        }
    }
}
