/*
 * Supplies the news rows for PagedAdapter, which owns the ad slots, the progress footer and the
 * tap callback. createRow inflates item_news, and bindRow fills in the title, a formatted view
 * count and the image. The three public methods only forward to PagedAdapter under other names.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.Picasso;

import app.video.core.interfaces.AdapterCallback;
import app.video.core.items.NewsItem;

import java.util.ArrayList;

/** The paged news list: image, title and views. */
public class NewsAdapter extends PagedAdapter<NewsItem> {

    public NewsAdapter(Context context, ArrayList<NewsItem> items, AdapterCallback callback) {
        super(context, items, callback);
    }

    /**
     * True only for the footer at position items.size(); with 10 entries, ad slots included, that
     * is position 10.
     */
    public boolean isProgressItem(int position) {
        return isFooterPosition(position);
    }

    public void hideProgress() {
        hideProgressBar();
    }

    public void destroyAds() {
        destroyAdmobAds();
    }

    @Override
    protected RecyclerView.ViewHolder createRow(ViewGroup parent) {
        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    protected void bindRow(RecyclerView.ViewHolder holder, NewsItem item) {
        // The cast holds because PagedAdapter passes bindRow only holders of view type 0, and
        // createRow makes all of those.
        NewsHolder row = (NewsHolder) holder;
        row.titleView.setText(item.getTitle());
        // viewsText parses the string with Double.parseDouble, so a views value that is not a
        // number throws NumberFormatException while this row binds.
        row.viewsView.setText(viewsText(item.getViews()));
        Picasso.get().load(item.getImageUrl()).placeholder(R.drawable.logo).into(row.imageView);
    }

    private static class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView, viewsView;

        NewsHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_news);
            titleView = v.findViewById(R.id.tv_news_title);
            viewsView = v.findViewById(R.id.tv_news_views);
        }
    }
}
