/*
 * Supplies the shayari rows for PagedAdapter, which adds the ad slots, the progress footer and the
 * tap callback. createRow inflates item_shayari, and bindRow sets the title and text, with no
 * image and no view count.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import app.video.core.interfaces.AdapterCallback;
import lib.app.core.item.ShayariItem;

import java.util.ArrayList;

/** The paged shayari list: title and text. */
public class ShayariAdapter extends PagedAdapter<ShayariItem> {

    /**
     * The list is shared with PagedAdapter, where null entries mark ad slots; those entries never
     * reach bindRow.
     */
    public ShayariAdapter(Context context, ArrayList<ShayariItem> items, AdapterCallback callback) {
        super(context, items, callback);
    }

    @Override
    protected RecyclerView.ViewHolder createRow(ViewGroup parent) {
        return new ShayariHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shayari, parent, false));
    }

    @Override
    protected void bindRow(RecyclerView.ViewHolder holder, ShayariItem item) {
        // PagedAdapter passes bindRow only holders of view type 0, and createRow makes all of
        // them, so this cast matches.
        ShayariHolder row = (ShayariHolder) holder;
        row.titleView.setText(item.getTitle());
        row.textView.setText(item.getText());
    }

    private static class ShayariHolder extends RecyclerView.ViewHolder {
        final TextView titleView, textView;

        ShayariHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_shayari_title);
            textView = v.findViewById(R.id.tv_shayari_text);
        }
    }
}
