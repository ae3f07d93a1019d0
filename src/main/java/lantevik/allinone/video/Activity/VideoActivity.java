package lantevik.allinone.video.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.config.AppSettings;
import app.video.core.adapter.VideoListAdapter;
import app.video.core.callback.LoadCallback;
import app.video.core.loader.VideoLoader;
import app.video.core.model.AdItem;
import app.video.core.scroll.EndlessScrollListener;
import app.video.core.utils.DatabaseHelper;

import java.util.ArrayList;

import lantevik.allinone.video.Activity.video.All_PlayerActivity;

/**
 * Paged list of the videos of the category in the extras "cid" and "name"; without a "cid" it
 * lists all videos (All_VideoActivity). Pages are appended to videoList with null entries as ad
 * slots, and to allVideos without them.
 */
public class VideoActivity extends AppCompatActivity {

    VideoListAdapter adapter;
    ArrayList<AdItem> videoList, allVideos;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    Boolean isLoading = false, isLastPage = false;
    FloatingActionButton fab;
    int pageNumber = 1;
    String cid;
    DatabaseHelper adHelper;
    /**
     * Number of videos between ad slots. It stays 0 when neither ad flag is set.
     */
    private int adInterval = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.loading ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        if (AppSettings.showAdsFlag) {
            adInterval = AppSettings.newsAdFrequency;
        } else if (AppSettings.showNativeAds) {
            adInterval = AppSettings.newsAdInterval;
        }

        // A tap maps the adapter position (which counts the ad slots) to an index in allVideos
        // and hands that list to the player.
        adHelper = new DatabaseHelper(this, (position, type) -> {
            Intent intent = new Intent(VideoActivity.this, All_PlayerActivity.class);
            intent.putExtra("pos", adapter.getRealPosition(position, allVideos));
            AppSettings.newsItems.clear();
            AppSettings.newsItems.addAll(allVideos);
            startActivity(intent);
        });
        adHelper.applyWindowStyle(getWindow());

        cid = getIntent().getStringExtra("cid");
        String name = getIntent().getStringExtra("name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(name != null ? name : getString(R.string.all_videos));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        videoList = new ArrayList<>();
        allVideos = new ArrayList<>();
        progressBar = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // After an empty page, scrolling ends the footer instead of requesting again.
                if (!isLastPage) {
                    new Handler().postDelayed(() -> {
                        isLoading = true;
                        loadVideos();
                    }, 0);
                } else {
                    adapter.hideProgressBar();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findFirstVisibleItemPosition() > 6) fab.show();
                else fab.hide();
            }
        });
        fab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        loadVideos();

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);
    }

    /**
     * Loads page pageNumber; the first string argument of the query is sent as cat_id, and an
     * empty one is not sent, so no "cid" asks for all videos.
     */
    private void loadVideos() {
        new VideoLoader(new LoadCallback() {
            @Override
            public void onStart() {
                if (videoList.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(String status, String verifyStatus, String message, ArrayList<AdItem> items) {
                if (status.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        adHelper.showError(getString(R.string.error_unauth_access), message);
                    } else if (items.size() != 0) {
                        allVideos.addAll(items);
                        for (int i = 0; i < items.size(); i++) {
                            videoList.add(items.get(i));
                            // A slot after every adInterval videos, counted across pages, never
                            // after a page's last video.
                            if (AppSettings.showAdsFlag || AppSettings.showNativeAds) {
                                int lastAdIndex = videoList.lastIndexOf(null);
                                if ((videoList.size() - (lastAdIndex + 1)) % adInterval == 0 && items.size() - 1 != i) {
                                    videoList.add(null);
                                }
                            }
                        }
                        pageNumber++;
                        refreshList();
                    } else {
                        // An empty page marks the end of the list.
                        isLastPage = true;
                        if (adapter != null) {
                            adapter.hideProgressBar();
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        }, adHelper.buildQuery("all_videos", pageNumber, cid == null ? "" : cid, "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", null)).execute();
    }

    /**
     * The first page creates and attaches the adapter; later pages refresh it, so the scroll
     * position stays.
     */
    public void refreshList() {
        if (!isLoading) {
            adapter = new VideoListAdapter(this, videoList, position -> adHelper.openItem(position, ""));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyAdmobAds();
        }
        super.onDestroy();
    }
}
