/*
 * Robolectric tests of app start-up and the home screen, MainActivity, against the content server
 * that ServerTest provides. They check that start-up creates the favourites table in videos.db and
 * that the home lists and banner pager show the server's data. They also check that nothing is
 * loaded without a network, that each button, section title and drawer entry starts the expected
 * screen with the right extras, and the offsets of the grid spacing decoration. openHome builds
 * the activity and waits until the latest list has an adapter, since the lists fill only after
 * background requests. next reads the class of the next started activity from Robolectric's
 * shadow.
 */
package lantevik.allinone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.google.android.material.navigation.NavigationView;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lantevik.allinone.video.Activity.All_VideoActivity;
import lantevik.allinone.video.Activity.CatActivity;
import lantevik.allinone.video.Activity.Fav_VideoActivity;
import lantevik.allinone.video.Activity.LatestActivity;
import lantevik.allinone.video.Activity.MainActivity;
import lantevik.allinone.video.Activity.Most_Images;
import lantevik.allinone.video.Activity.Most_News;
import lantevik.allinone.video.Activity.Most_Shayari;
import lantevik.allinone.video.Activity.Most_viewActivity;
import lantevik.allinone.video.Activity.MyApplication;
import lantevik.allinone.video.Activity.SettingActivity;
import lantevik.allinone.video.Activity.VideoActivity;
import lantevik.allinone.video.Activity.video.All_PlayerActivity;

public class HomeTest extends ServerTest {

    private MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the latest list is polled; the checks after it expect the other home lists to have
        // arrived by then too.
        waitUntil("the home lists", () -> ((RecyclerView) home.findViewById(R.id.latest_video)).getAdapter() != null);
        return home;
    }

    private static String next(MainActivity home) {
        // getNextStartedActivity removes the intent it returns, so each call sees only screens
        // started since the previous one.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startCreatesTheFavouritesTable() {
        Context app = RuntimeEnvironment.getApplication();
        // The application class in use must be MyApplication, since the table is expected before
        // any screen has been opened.
        assertTrue(app instanceof MyApplication);
        // The file is opened read-only, straight and without DatabaseHandler, so the test itself
        // can neither create the file nor the table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("videos.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // sqlite_master lists the database's tables, so a row named favourites proves the table
        // exists.
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"favourites"})) {
            assertTrue(tables.moveToFirst());
        }
        db.close();
    }

    @Test
    public void homeShowsWhatTheServerSent() {
        MainActivity home = openHome();
        EnchantedViewPager banners = home.findViewById(R.id.viewPager_home);
        assertEquals(3, banners.getAdapter().getCount());
        // Three banners, and the pager starts on the middle one, index 1.
        assertEquals(1, banners.getCurrentItem());
        RecyclerView latest = home.findViewById(R.id.latest_video);
        assertEquals(10, latest.getAdapter().getItemCount());
        assertEquals("Evening song 23", title(latest, 0));
        assertEquals("Evening song 1", title(home.findViewById(R.id.all_video), 0));
        assertEquals("Comedy scene 10", title(home.findViewById(R.id.most_video), 0));
        RecyclerView categories = home.findViewById(R.id.rv_home_cat);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Songs", title(categories, 0));
        // Once the data is in, the progress view is gone and the home content is shown.
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_home).getVisibility());
    }

    @Test
    public void offlineHomeRequestsNothingAndSaysSo() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, DatabaseHelper.isOnline returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(ShadowToast.getLatestToast());
        // waitUntil serves as a one-second pause, long enough for a request, had one been sent, to
        // fill the list.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
        // No adapter on the latest list means no home data was delivered.
        assertNull(((RecyclerView) home.findViewById(R.id.latest_video)).getAdapter());
    }

    @Test
    public void everyButtonTitleAndDrawerEntryOpensItsScreen() {
        MainActivity home = openHome();
        // views and screens are paired by index: each click must start the class at the same
        // position, so R.id.About must open Fav_VideoActivity.
        int[] views = {R.id.About, R.id.latest, R.id.category, R.id.all, R.id.most_view, R.id.news, R.id.shayari,
                R.id.images, R.id.tv_home_lat, R.id.tv_home_mos, R.id.tv_home_all, R.id.tv_home_cat};
        Class<?>[] screens = {Fav_VideoActivity.class, LatestActivity.class, CatActivity.class, All_VideoActivity.class,
                Most_viewActivity.class, Most_News.class, Most_Shayari.class, Most_Images.class, LatestActivity.class,
                Most_viewActivity.class, All_VideoActivity.class, CatActivity.class};
        for (int i = 0; i < views.length; i++) {
            // Reading next right after each click ties every started screen to the view that
            // started it.
            home.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }

        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] entries = {R.id.nav_latest, R.id.nav_category, R.id.nav_shayari, R.id.nav_news, R.id.nav_images,
                R.id.nav_most, R.id.nav_all, R.id.nav_fav};
        Class<?>[] entryScreens = {LatestActivity.class, CatActivity.class, Most_Shayari.class, Most_News.class,
                Most_Images.class, Most_viewActivity.class, All_VideoActivity.class, Fav_VideoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // performIdentifierAction runs the menu item as if it were chosen in the drawer.
            drawer.getMenu().performIdentifierAction(entries[i], 0);
            assertEquals(entryScreens[i].getName(), next(home));
        }

        // The player gets the row's position as "pos", which it uses as an index into
        // AppSettings.videoItems.
        row(home.findViewById(R.id.latest_video), 1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(All_PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("pos", -1));
        // Row 1 of the home categories is Comedy, which must reach VideoActivity with the "name"
        // and "cid" extras it reads.
        row(home.findViewById(R.id.rv_home_cat), 1).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Comedy", category.getStringExtra("name"));
        assertEquals("2", category.getStringExtra("cid"));

        drawer.getMenu().performIdentifierAction(R.id.action_set, 0);
        assertEquals(SettingActivity.class.getName(), next(home));
        // Opening settings also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void gridSpacingSplitsTheGapsWithAndWithoutEdges() {
        MainActivity home = openHome();
        RecyclerView latest = home.findViewById(R.id.latest_video);
        // Left, top, right and bottom offsets for positions 0 to 2 with 2 columns and spacing 6:
        // column 0 gets 6 left and 3 right, column 1 gets 3 left and 6 right, so the 6 between
        // columns splits 3 and 3 and each outer edge gets the full 6; only the first row gets a
        // top gap, and every row gets 6 below.
        int[][] withEdges = {{6, 6, 3, 6}, {3, 6, 6, 6}, {6, 0, 3, 6}};
        // Without edges the outer sides get 0 while the middle gap still splits 3 and 3, and only
        // rows after the first get a top gap of 6, with nothing below.
        int[][] withoutEdges = {{0, 0, 3, 0}, {3, 0, 0, 0}, {0, 6, 3, 0}};
        for (int position = 0; position < 3; position++) {
            View child = latest.getLayoutManager().findViewByPosition(position);
            assertEquals(position + " with edges", rect(withEdges[position]),
                    offsets(home.new GridSpacingItemDecoration(2, 6, true), child, latest));
            assertEquals(position + " without edges", rect(withoutEdges[position]),
                    offsets(home.new GridSpacingItemDecoration(2, 6, false), child, latest));
        }
    }

    private static Rect rect(int[] ltrb) {
        return new Rect(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, View child, RecyclerView parent) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, child, parent, new RecyclerView.State());
        return rect;
    }
}
