/*
 * Robolectric tests of the news, shayari and image list screens against the content server that
 * ServerTest provides. Each test opens a screen through list, which builds the activity, takes its
 * RecyclerView and checks the first row, then taps or scrolls and checks the UI. onServer reads
 * the server's own data to confirm side effects such as view and save counts. The screen field
 * holds the last opened activity, so later steps can read the intents it started or its content
 * resolver.
 */
package lantevik.allinone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.config.AppSettings;
import lantevik.allinone.video.Activity.MainActivity2;
import lantevik.allinone.video.Activity.Most_Images;
import lantevik.allinone.video.Activity.Most_News;
import lantevik.allinone.video.Activity.Most_Shayari;

public class ContentListsTest extends ServerTest {

    private Activity screen;

    /** A field of item id on page 1 of a list, as the server has it now. */
    private static String onServer(String method, String id, String field) {
        try {
            // Only page 1 is searched, so an id that sits on a later page gives null.
            JSONArray items = ask(method, 1).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("id").equals(id)) return items.getJSONObject(i).getString(field);
            }
        } catch (Exception e) {
            // Any request or parse failure fails the test instead of passing as a missing item.
            throw new AssertionError(e);
        }
        return null;
    }

    /** Opens a list screen and checks its first row. */
    private RecyclerView list(Class<? extends Activity> cls, String first) {
        // setup takes the activity through create, start and resume before its list is read.
        screen = Robolectric.buildActivity(cls).setup().get();
        RecyclerView list = openList(screen);
        assertEquals(first, title(list, 0));
        return list;
    }

    @Test
    public void newsOpensTheStoryAndCountsAView() {
        RecyclerView list = list(Most_News.class, "News story 13");
        // The test requires position 4 to use a view type of 1000 or more, the ad slot in these
        // lists.
        assertTrue(list.getAdapter().getItemViewType(4) >= 1000);
        // With the ad slot at 4, stories 13, 12, 11 and 10 fill positions 0 to 3, so story 9 lands
        // at 5.
        assertEquals("News story 9", title(list, 5));
        row(list, 5).performClick();

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        // The intent carries an index into the shared AppSettings.newsItems rather than the story,
        // so the test looks the story up there.
        assertEquals("9", AppSettings.newsItems.get(intent.getIntExtra("pos", -1)).getId());

        Activity story = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        assertEquals("News story 9", ((TextView) story.findViewById(R.id.titel)).getText().toString());
        // The story screen shows the count as loaded, 5, with no space before "Views".
        assertEquals("5Views", ((TextView) story.findViewById(R.id.view)).getText().toString());
        WebView web = story.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>Story 9.</b>"));
        // The count goes from 5 to 6 only on the server and in the background, so the test polls
        // the server until it does.
        waitUntil("the view counted", () -> "6".equals(onServer("all_news", "9", "views")));
    }

    @Test
    public void shayariLoadsTheNextPageAtTheEnd() {
        RecyclerView list = list(Most_Shayari.class, "Shayari 13");
        assertEquals(13, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("Shayari 3", title(list, 12));
    }

    /** Saves the picture at an adapter position into a gallery that writes to the stream. */
    private RecyclerView saveImage(int position, OutputStream gallery) {
        RecyclerView list = list(Most_Images.class, "Picture 13");
        // Robolectric has no media store: the picture's bytes go to a stream in its place.
        shadowOf(screen.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        // The save starts from the row's imageView4 child, not from a tap on the row.
        row(list, position).findViewById(R.id.imageView4).performClick();
        // The save finishes off the main thread, so the test waits for the success toast instead
        // of checking at once.
        waitUntil("the toast", () -> "Saved Successful".equals(ShadowToast.getTextOfLatestToast()));
        return list;
    }

    @Test
    public void imageSaveCountsSaysAndPagingGoesOn() {
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Position 5 comes after the first ad slot: Picture 9.
        RecyclerView list = saveImage(5, gallery);
        // After one save, the server must hold 18 as Picture 9's save count.
        assertEquals("18", onServer("all_images", "9", "count"));
        assertTrue(gallery.size() > 0);
        // Saving leaves the list at 13 positions, and scrolling to the end still brings in the
        // next page.
        assertEquals(13, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("Picture 3", title(list, 12));
    }

    @Test
    public void imageSaveSurvivesAFullGallery() {
        // A full store: closing the picture's file fails.
        saveImage(0, new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        // saveImage still waits for the success toast here, and Picture 13's server count is
        // expected to read 3 after the failed close.
        assertEquals("3", onServer("all_images", "13", "count"));
    }
}
