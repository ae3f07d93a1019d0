/*
 * Opens the video list screens against the content server ServerTest starts and checks what they
 * list and open. Latest pages with ad slots to the end, most viewed lists most views first, the
 * category grid opens one category's videos, and all videos page across categories. A tap on a row
 * starts All_PlayerActivity with a "pos" into AppSettings.videoItems; the player shows, plays and
 * counts that video, and its button adds and removes a favourite.
 */
package lantevik.allinone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import app.config.AppSettings;
import lantevik.allinone.video.Activity.All_VideoActivity;
import lantevik.allinone.video.Activity.CatActivity;
import lantevik.allinone.video.Activity.Fav_VideoActivity;
import lantevik.allinone.video.Activity.LatestActivity;
import lantevik.allinone.video.Activity.Most_viewActivity;
import lantevik.allinone.video.Activity.VideoActivity;
import lantevik.allinone.video.Activity.video.All_PlayerActivity;

public class VideoListsTest extends ServerTest {

    /** Taps the row and returns the player intent it started. */
    static Intent tap(Activity screen, RecyclerView list, int position) {
        // row scrolls to the position first, so the tapped row is laid out.
        row(list, position).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(All_PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String playerTitle(Intent intent) {
        // A missing "pos" gives -1 and get throws, failing the test.
        return AppSettings.videoItems.get(intent.getIntExtra("pos", -1)).getTitle();
    }

    @Test
    public void latestPagesWithAdSlotsToTheEndAndOpensTheTappedVideo() {
        LatestActivity screen = Robolectric.buildActivity(LatestActivity.class).setup().get();
        RecyclerView list = openList(screen);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Ten videos with a slot after every fourth, none after the last, then the progress row.
        assertEquals(13, adapter.getItemCount());
        // Positions 0 to 3 are videos, 4 a slot, 5 to 8 videos, 9 a slot, 10 and 11 videos, and 12
        // the progress row.
        assertTrue(adapter.getItemViewType(4) >= 1000);
        assertTrue(adapter.getItemViewType(9) >= 1000);
        assertEquals(-1, adapter.getItemViewType(12));
        assertEquals("Evening song 19", playerTitle(tap(screen, list, 5)));
        // videoItems holds the ten videos without slots, so its size is 10 while the adapter has
        // 12 entries before the progress row.
        assertEquals(10, AppSettings.videoItems.size());

        // The count since the last slot runs on into page two: two more videos, then a slot.
        assertEquals(25, scrollToEnd(list).getItemCount());
        // Page two adds twelve entries at 12 to 23: after videos 12 and 13 the slot lands at 14,
        // then four videos, a slot at 19, four videos, and the progress row moves to 24.
        assertTrue(adapter.getItemViewType(14) >= 1000);
        // Position 15 is the first video after that slot.
        assertEquals("Evening song 11", title(list, 15));
        // Page three adds three entries; no page follows it, so the progress row at 27 must hide
        // and the count stay 28.
        assertEquals(28, scrollToEnd(list).getItemCount());
        View progress = row(list, 27).findViewById(R.id.progressBar);
        waitUntil("the end of the list", () -> progress.getVisibility() == View.GONE);
        assertEquals(28, adapter.getItemCount());
    }

    @Test
    public void mostViewedListsMostViewsFirst() {
        Most_viewActivity screen = Robolectric.buildActivity(Most_viewActivity.class).setup().get();
        RecyclerView list = openList(screen);
        // Order is by views, not by title or id, so scene 10 comes before scene 14.
        assertEquals("Comedy scene 10", title(list, 0));
        assertEquals("Comedy scene 14", title(list, 1));
        assertEquals("Comedy scene 14", playerTitle(tap(screen, list, 1)));
    }

    @Test
    public void categoryGridOpensOnlyThatCategorysVideos() {
        CatActivity screen = Robolectric.buildActivity(CatActivity.class).setup().get();
        RecyclerView grid = openList(screen);
        // The grid's count is checked as shown; its second row is the Comedy category.
        assertEquals(4, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("Comedy", intent.getStringExtra("name"));

        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("Comedy", videos.getTitle().toString());
        RecyclerView list = openList(videos);
        // Position 4 is skipped as the slot after the fourth video; six videos, that slot and the
        // progress row make the count of 8.
        for (int position : new int[]{0, 1, 2, 3, 5, 6}) {
            assertTrue(title(list, position).startsWith("Comedy scene"));
        }
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Comedy scene 6", playerTitle(tap(videos, list, 1)));
    }

    @Test
    public void allVideosPageByIdAcrossCategories() {
        All_VideoActivity screen = Robolectric.buildActivity(All_VideoActivity.class).setup().get();
        RecyclerView list = openList(screen);
        // Ordering is by id across categories, so songs and scenes mix.
        assertEquals("Evening song 1", title(list, 0));
        assertEquals("Comedy scene 2", title(list, 1));
        scrollToEnd(list);
        // Page one's ten videos and two slots fill 0 to 11, so 12 is page two's first video.
        assertEquals("Evening song 11", title(list, 12));
    }

    @Test
    public void playerShowsPlaysAndCountsTheVideoAtPos() throws Exception {
        LatestActivity latest = Robolectric.buildActivity(LatestActivity.class).setup().get();
        Intent intent = tap(latest, openList(latest), 0);
        All_PlayerActivity player = Robolectric.buildActivity(All_PlayerActivity.class, intent).setup().get();
        List<String> texts = texts(player.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("Evening song 23"));
        // The count is shown in the rows' form, the number followed by the views word.
        assertTrue(texts.toString(), texts.contains("44 Views"));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(AppSettings.videoItems.get(0).getUrl(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The view is counted by a request to the server, so the test polls it with ask until the
        // first latest item reads 45; the exception is wrapped because BooleanSupplier can't throw
        // checked ones.
        waitUntil("the view counted", () -> {
            try {
                return ask("latest", 1).getJSONArray("items").getJSONObject(0).getString("views").equals("45");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void playerButtonAddsAndRemovesAFavourite() {
        LatestActivity latest = Robolectric.buildActivity(LatestActivity.class).setup().get();
        Intent intent = tap(latest, openList(latest), 1);
        All_PlayerActivity player = Robolectric.buildActivity(All_PlayerActivity.class, intent).setup().get();
        View button = player.findViewById(R.id.fav);
        button.performClick();

        org.robolectric.android.controller.ActivityController<Fav_VideoActivity> favourites =
                Robolectric.buildActivity(Fav_VideoActivity.class).setup();
        RecyclerView list = favourites.get().findViewById(R.id.tv);
        // The favourites list shows exactly the one video added, with no progress row counted.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Comedy scene 22", title(list, 0));
        assertEquals("Comedy scene 22", playerTitle(tap(favourites.get(), list, 0)));

        button.performClick();
        // The second click removes the favourite, and pause then resume must make the list drop
        // it.
        favourites.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
