/*
 * Shows the about screen: it picks the dark or light theme from AppSettings.darkMode, inflates
 * activity_about, colours the status bar through DatabaseHelper and makes the toolbar's up arrow
 * act as back.
 */
package lantevik.allinone.video.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bhojpuridhamaka.videos.R;

import app.config.AppSettings;
import app.video.core.utils.DatabaseHelper;

/**
 * The app's name, logo and version, all given by activity_about.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // miss its attributes.
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        new DatabaseHelper(this).applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.about));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }
}
