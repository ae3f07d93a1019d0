/*
 * Plays one video and lets the user toggle it as a favourite. The video comes from the shared list
 * AppSettings.videoItems at the index in the "pos" extra, so the caller must fill that list before
 * starting this screen. onCreate shows the title and formatted view count, starts playback from
 * the video's URL, labels the favourite button from DatabaseHandler and places a banner. Last, it
 * sends a "video_views" request for this id on a background thread.
 */
package lantevik.allinone.video.Activity.video;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bhojpuridhamaka.videos.R;

import app.config.AppSettings;
import app.video.core.model.AdItem;
import app.video.core.network.ApiClient;
import app.video.core.utils.DatabaseHelper;
import lib.app.core.db.DatabaseHandler;

/**
 * Plays the video at extra "pos" of AppSettings.videoItems, which the caller fills, and counts a
 * view of it on the server. The button adds it to or removes it from the favourites.
 */
public class All_PlayerActivity extends AppCompatActivity {

    AdItem video;
    DatabaseHelper adHelper;
    DatabaseHandler db;
    Button favButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());
        db = new DatabaseHandler(this);
        // The "pos" extra defaults to 0 when it is absent.
        video = AppSettings.videoItems.get(getIntent().getIntExtra("pos", 0));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        TextView titleView = findViewById(R.id.titel);
        titleView.setText(video.getTitle());
        TextView viewsView = findViewById(R.id.view);
        // The view count is stored as text and must be numeric: it is parsed to a double,
        // formatted by NativeAdAdapter.formatCount through formatViews, and " Views" is appended.
        viewsView.setText(adHelper.formatViews(Double.parseDouble(video.getViews())) + " Views");

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(video.getUrl()));
        videoView.start();

        favButton = findViewById(R.id.fav);
        showFavourite();
        // Each tap asks the database for the current state instead of keeping a flag, then
        // relabels the button from the new state.
        favButton.setOnClickListener(v -> {
            if (db.isFavourite(video.getId())) {
                db.removeFavourite(video.getId());
            } else {
                // All six fields are stored, so the favourites screen can rebuild the item without
                // the server.
                db.addFavourite(video);
            }
            showFavourite();
        });

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);

        // Counts this view; the reply is not read.
        String body = adHelper.buildQuery("video_views", 0, "", "", "", "", video.getId(), "", "", "", "", "", "",
                "", "", "", "", null);
        // Network calls may not run on the main thread, so ApiClient.request is handed to
        // AsyncTask's shared background executor.
        AsyncTask.execute(() -> ApiClient.request(AppSettings.apiEndpoint, body));
    }

    private void showFavourite() {
        // Called at start and after every toggle, so the label follows the database row.
        favButton.setText(db.isFavourite(video.getId()) ? R.string.remove_favourite : R.string.add_favourite);
    }
}
