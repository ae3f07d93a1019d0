/*
 * Settings screen with a dark-mode switch, an about link, a store link and a privacy dialog.
 * onCreate applies the theme matching the stored choice before inflating. Toggling the switch
 * saves the choice and recreates the activity, so onCreate runs again with it. Back and the
 * toolbar home button both start MainActivity and finish this screen without transition
 * animations.
 */
package lantevik.allinone.video.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bhojpuridhamaka.videos.R;
import com.lantevik.library.SwitchButton.SwitchButton;

import app.video.core.config.ApiConstants;
import app.config.AppSettings;
import lib.app.core.config.ThemePrefs;
import app.video.core.utils.DatabaseHelper;

/**
 * The dark-mode choice stored in ThemePrefs is copied into AppSettings.darkMode, which other
 * screens read to pick AppTheme2.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Holds the stored dark-mode choice: read in onCreate and by the switch setup, written by the
     * switch.
     */
    ThemePrefs themeManager;
    SwitchButton darkSwitch;
    LinearLayout aboutLayout, privacyLayout, shareLayout;
    TextView versionText;
    DatabaseHelper adHelper;

    private void recreateActivity() {
        recreate();
    }

    private void setupDarkSwitch() {
        darkSwitch = findViewById(R.id.switch_dark);
        // The switch is set from the stored value before the listener is attached, so this initial
        // set cannot trigger a recreate.
        darkSwitch.setChecked(themeManager.isDarkMode());
        darkSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                themeManager.setDarkMode(isChecked);
                // recreate runs onCreate again, which applies the new theme and updates
                // AppSettings.darkMode.
                recreateActivity();
            }
        });
    }

    public void showPrivacyDialog () {
        Dialog dialog;
        // Uses the Material alert dialog theme on Lollipop and newer, and the default dialog theme
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(this);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_privacy);

        WebView webView = dialog.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The privacy page from ApiConstants.privacyUrl loads inside the dialog's WebView with
        // JavaScript enabled.
        webView.loadUrl(ApiConstants.privacyUrl);

        dialog.show();
        // The window is sized after show, making the dialog full width with its height fitted to
        // the content.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity rather than returning to whatever started this screen. The
        // overridePendingTransition calls around finish turn off both the open and the close
        // animations.
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate. The flag is set here as well, so after
        // a toggle recreates this screen, screens opened later use the new theme.
        themeManager = new ThemePrefs(this);
        if (themeManager.isDarkMode()) {
            setTheme(R.style.AppTheme2);
            AppSettings.darkMode = true;
        } else {
            setTheme(R.style.AppTheme);
            AppSettings.darkMode = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Used here only to style the window.
        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupDarkSwitch();

        versionText = findViewById(R.id.version);
        versionText.setText("2.1.7");

        aboutLayout = findViewById(R.id.nav_about);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        shareLayout = findViewById(R.id.nav_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                // Opens the Play Store page for this app's own package id in whatever app handles
                // the link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(browserIntent);
            }
        });

        privacyLayout = findViewById(R.id.nav_privacy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow behaves like back. Returning true keeps the default up
                // handling from also running.
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                overridePendingTransition(0, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
