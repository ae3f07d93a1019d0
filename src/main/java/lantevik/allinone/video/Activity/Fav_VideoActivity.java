/*
 * Shows the favourite videos kept by DatabaseHandler in a two-column grid. onCreate sets up the
 * theme, toolbar, grid and banner but sets no adapter. onResume builds a new
 * HorizontalVideoAdapter from a fresh database read each time the screen comes back, so a
 * favourite added or removed in the player shows up on return.
 */
package lantevik.allinone.video.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import app.config.AppSettings;
import app.video.core.adapter.HorizontalVideoAdapter;
import app.video.core.utils.DatabaseHelper;
import lib.app.core.db.DatabaseHandler;

/**
 * The favourite videos in a grid; a tap opens the player at that video. The list is read again
 * on every return, so a favourite removed in the player is gone.
 */
public class Fav_VideoActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    DatabaseHelper adHelper;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.favourites));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Nothing is fetched from the server here, so the shared layout's spinner and floating
        // button are hidden.
        findViewById(R.id.load_video).setVisibility(View.GONE);
        findViewById(R.id.fab).setVisibility(View.GONE);

        db = new DatabaseHandler(this);
        recyclerView = findViewById(R.id.tv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter over a fresh query on every resume replaces the old one; the rows arrive
        // in rowid order from getFavourites.
        recyclerView.setAdapter(new HorizontalVideoAdapter(db.getFavourites(), this));
    }
}
