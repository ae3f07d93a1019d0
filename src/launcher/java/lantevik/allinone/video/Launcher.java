package lantevik.allinone.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens one screen as a device would and prints the texts it shows. Not a test: surefire skips it
 * unless asked for. Start the content server first (java stubs/api/ApiServer.java), then:
 * mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dactivity=MainActivity
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // The host's part: Robolectric creates no manifest provider by itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        String name = System.getProperty("activity", "MainActivity");
        Class<? extends Activity> cls =
                Class.forName("lantevik.allinone.video.Activity." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { // let loads and image fetches finish
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("== " + name);
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines, true);
        lines.forEach(System.out::println);
    }

    /** Adds each shown text under view; a RecyclerView's children become "  row N: a | b" lines. */
    private static void collect(View view, List<String> out, boolean lines) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        } else if (view instanceof RecyclerView && lines) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(list.getChildAt(i), row, false);
                if (!row.isEmpty()) out.add("  row " + i + ": " + String.join(" | ", row));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out, lines);
        }
    }
}
