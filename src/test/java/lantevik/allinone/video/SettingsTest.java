/*
 * Drives SettingActivity through one controller per test against the server ServerTest starts. The
 * dark switch must store the mode in ThemePrefs and bring the screen back with AppTheme2 and the
 * switch on. The privacy row must open a dialog whose WebView loads ApiConstants.privacyUrl, share
 * must open the store page, about must open AboutActivity, and back must go to MainActivity.
 */
package lantevik.allinone.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.bhojpuridhamaka.videos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppSettings;
import app.video.core.config.ApiConstants;
import lantevik.allinone.video.Activity.AboutActivity;
import lantevik.allinone.video.Activity.MainActivity;
import lantevik.allinone.video.Activity.SettingActivity;
import lib.app.core.config.ThemePrefs;

public class SettingsTest extends ServerTest {

    /**
     * Its get() returns the activity the controller holds now, which changes when the screen is
     * recreated.
     */
    private final ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class);

    /**
     * Clicks the row with this id and returns the intent it started, or null when it started none,
     * as for the privacy row.
     */
    private Intent tap(int row) {
        screen.get().findViewById(row).performClick();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void darkSwitchStoresTheModeAndComesBackDark() {
        SettingActivity light = screen.setup().get();
        ((CompoundButton) light.findViewById(R.id.switch_dark)).setChecked(true);
        assertTrue(new ThemePrefs(RuntimeEnvironment.getApplication()).isDarkMode());

        // Turning the switch recreates the screen, so the test waits for a new instance before
        // checking its theme.
        waitUntil("the screen recreated", () -> screen.get() != light);
        SettingActivity dark = screen.get();
        assertTrue(AppSettings.darkMode);
        // callGetThemeResId gives the theme the recreated screen was set to.
        assertEquals(R.style.AppTheme2, (int) shadowOf(dark).callGetThemeResId());
        assertTrue(((CompoundButton) dark.findViewById(R.id.switch_dark)).isChecked());
    }

    @Test
    public void rowsOpenPrivacyShareAndAbout() {
        screen.setup();
        tap(R.id.nav_privacy);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals(ApiConstants.privacyUrl, shadowOf(privacy).getLastLoadedUrl());

        Intent share = tap(R.id.nav_share);
        // Share views the app's store page by its package rather than sending text.
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.bhojpuridhamaka.videos", share.getDataString());

        Intent about = tap(R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about intent is fed to its own controller to check that the opened screen's title is
        // the about string.
        assertEquals(screen.get().getString(R.string.about),
                Robolectric.buildActivity(AboutActivity.class, about).setup().get().getTitle().toString());
    }

    @Test
    public void backGoesHome() {
        screen.setup().get().onBackPressed();
        // The next started activity must be MainActivity, and the settings screen must be
        // finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }
}
