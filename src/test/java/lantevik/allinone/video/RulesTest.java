/*
 * Checks rules of the app against the content server that ServerTest starts on a free port before
 * each test. A server started for another package makes a list screen show an error naming that
 * package, and a stopped server ends the spinner with nothing listed. View counts are shortened
 * from a thousand on, ad slot view types stay apart from item row types, and the endless scroll
 * listener asks for a page once per growth of the list.
 */
package lantevik.allinone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.NativeAdAdapter;
import app.config.AppSettings;
import app.video.core.items.ImageItem;
import app.video.core.scroll.EndlessScrollListener;
import app.video.core.utils.DatabaseHelper;
import lantevik.allinone.video.Activity.Most_Shayari;
import lantevik.allinone.video.Activity.Most_viewActivity;

public class RulesTest extends ServerTest {

    private String serverPackage = super.serverPackage();

    @Override
    protected String serverPackage() {
        return serverPackage;
    }

    @Test
    public void anotherPackagesServerShowsTheErrorAndListsNothing() throws Exception {
        // The server from @Before is replaced; startServer also points AppSettings.apiEndpoint at
        // the new port, and @After stops whichever server the field holds last.
        server.stop();
        serverPackage = "com.example.other";
        startServer();
        Most_Shayari screen = Robolectric.buildActivity(Most_Shayari.class).setup().get();
        waitUntil("the error", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("com.example.other"));
        // No adapter was ever set, so nothing from the reply was listed.
        assertNull(((RecyclerView) screen.findViewById(R.id.tv)).getAdapter());
    }

    @Test
    public void aFailedRequestEndsTheSpinnerAndAddsNothing() {
        // With no server the request fails, and the screen must still hide its spinner and set no
        // adapter.
        server.stop();
        Most_viewActivity screen = Robolectric.buildActivity(Most_viewActivity.class).setup().get();
        ProgressBar spinner = screen.findViewById(R.id.load_video);
        waitUntil("the spinner to end", () -> spinner.getVisibility() == View.GONE);
        assertNull(((RecyclerView) screen.findViewById(R.id.tv)).getAdapter());
    }

    @Test
    public void countsAreShortenedFromAThousandOn() {
        // formatViews hands the number to NativeAdAdapter.formatCount: below 1000 it stays whole,
        // and from 1000 on it gets one decimal and a k, M or B suffix, e.g. 12345 gives 12.3k.
        DatabaseHelper helper = new DatabaseHelper(Robolectric.buildActivity(Activity.class).get());
        assertEquals("0", helper.formatViews(0));
        assertEquals("999", helper.formatViews(999));
        assertEquals("1.0k", helper.formatViews(1000));
        assertEquals("12.3k", helper.formatViews(12345));
        assertEquals("1.5M", helper.formatViews(1500000));
        assertEquals("2.0B", helper.formatViews(2e9));
    }

    @Test
    public void imageRowsShareOneViewTypeBelowTheAdSlots() {
        ArrayList<ImageItem> images = new ArrayList<>();
        // 1001 items put a real row at position 1000, where a view type of position + 1000 would
        // fall in the slot range.
        for (int i = 0; i < 1001; i++) images.add(new ImageItem("" + i, "Picture " + i, "", "1"));
        images.set(4, null);
        NativeAdAdapter adapter = new NativeAdAdapter(Robolectric.buildActivity(Activity.class).get(), images, null);
        // The row at 1000 must share position 0's type and stay below 1000, while the null at 4
        // gets 1004 and the footer, at 1001 (the item count), gets -1.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1000));
        assertTrue(adapter.getItemViewType(1000) < 1000);
        assertEquals(1004, adapter.getItemViewType(4));
        assertEquals(-1, adapter.getItemViewType(1001));
    }

    @Test
    public void endlessScrollAsksOncePerGrowth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> asked = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) rows.add("row " + i);
        RecyclerView list = new RecyclerView(activity);
        // A span count of 1 puts one row per line, so the last visible position is the last row
        // once all rows fit on screen.
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(activity)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        EndlessScrollListener listener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked.add(page * 1000 + totalItemsCount);
            }
        };
        activity.setContentView(list);
        // Layout must come first: with no children findLastVisibleItemPosition is -1, and -1 + 3 =
        // 2 is below the count of 3, so no page would be asked.
        waitUntil("the rows", () -> list.getChildCount() == 3);

        // onScrolled is called directly; the listener is never attached. The first call sees count
        // 3 above the last asked count 0 and 2 + 3 >= 3, so it asks page 2 with 3 items, recorded
        // as 2 * 1000 + 3 = 2003; the second sees 3, not above 3, and asks nothing.
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(2003), asked);
        rows.add("row 3");
        // After the insert the count is 4, above 3, and 3 + 3 >= 4, so page 3 is asked once with 4
        // items, recorded as 3004.
        list.getAdapter().notifyItemInserted(3);
        waitUntil("the new row", () -> list.getChildCount() == 4);
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        assertEquals(List.of(2003, 3004), asked);
    }
}
