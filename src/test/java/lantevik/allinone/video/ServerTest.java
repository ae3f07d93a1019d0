package lantevik.allinone.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiServer;
import app.config.AppSettings;
import app.video.core.network.ApiClient;

/** Starts the content server stand-in on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0, serverPackage());
        AppSettings.apiEndpoint = "http://localhost:" + server.getPort() + "/api";
        AppSettings.darkMode = false;
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The package the server is started for. */
    protected String serverPackage() {
        return ApiServer.APP_PACKAGE;
    }

    /** Runs the main looper and lets background work go on until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The row at an adapter position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 10 && holder == null; i++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The first text of the row at an adapter position. */
    public static String title(RecyclerView list, int position) {
        return texts(row(list, position)).get(0);
    }

    /** The list of a list screen, once its first page is in. */
    public static RecyclerView openList(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.tv);
        waitUntil("the first page", () -> list.getAdapter() != null);
        return list;
    }

    /** Scrolls to the last row and waits for the next page. */
    public static RecyclerView.Adapter<?> scrollToEnd(RecyclerView list) {
        int count = list.getAdapter().getItemCount();
        row(list, count - 1);
        waitUntil("the next page", () -> list.getAdapter().getItemCount() > count);
        return list.getAdapter();
    }

    /** Asks the server directly, as the app's requests do, e.g. for a count. */
    public static JSONObject ask(String method, int page) throws Exception {
        String json = "{\"method_name\":\"" + method + "\",\"page\":\"" + page
                + "\",\"package_name\":\"" + ApiServer.APP_PACKAGE + "\"}";
        return new JSONObject(ApiClient.request(AppSettings.apiEndpoint, "data=" + URLEncoder.encode(json, "UTF-8")));
    }
}
