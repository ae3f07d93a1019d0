/*
 * Shows a paged, single-column list of videos with ad slots mixed in, loading one page per request
 * as the user scrolls toward the end. loadVideos builds a VideoLoader query from listMethod,
 * pageNumber and categoryId, and its callback appends each page to allVideos (videos only) and
 * videoList (videos plus null ad slots). The first successful page creates the adapter; later
 * pages, flagged through isLoading, only notify it. The two helper instances serve different
 * roles: the first styles the window, shows the banner and builds the first query, while the
 * second, created with a click handler, is what the adapter's clicks reach.
 */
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

import app.video.core.adapter.VideoListAdapter;
import app.config.AppSettings;
import app.video.core.scroll.EndlessScrollListener;
import app.video.core.utils.DatabaseHelper;
import app.video.core.loader.VideoLoader;
import app.video.core.callback.LoadCallback;
import app.video.core.model.AdItem;

import java.util.ArrayList;

import lantevik.allinone.video.Activity.video.All_PlayerActivity;

public class LatestActivity extends AppCompatActivity {

    VideoListAdapter adapter;
    ArrayList<AdItem> videoList;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    /**
     * isLoading stays false until onLoadMore sets it, so the first page builds a new adapter in
     * refreshList and every later page reuses it. isLastPage turns true on the first empty page
     * and stops all further requests.
     */
    Boolean isLoading = false, isLastPage = false;
    FloatingActionButton scrollTopButton;
    int pageNumber = 1;
    ArrayList<AdItem> allVideos;
    VideoLoader latestLoader;
    DatabaseHelper adHelper;
    /**
     * Number of videos between ad slots, taken from the settings in onCreate; it stays 0 when both
     * ad flags are off, and onResult reads it only when one of those flags is set.
     */
    private int adInterval = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // When both flags are set, showAdsFlag wins and newsAdFrequency is used, not
        // newsAdInterval.
        if (AppSettings.showAdsFlag) {
            adInterval = AppSettings.newsAdFrequency;
        } else if (AppSettings.showNativeAds) {
            adInterval = AppSettings.newsAdInterval;
        }

        adHelper = new DatabaseHelper(this);

        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.latest));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        videoList = new ArrayList<>();
        allVideos = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);

        scrollTopButton = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Ad rows (view types of 1000 or more) and the footer take the whole row; with a
                // span count of 1 both branches give 1, so this matters only if the span count is
                // raised.
                return adapter.getItemViewType(i) < 1000 && !adapter.isFooterPosition(i) ? 1 : gridLayoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager)
        {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Each request uses the current pageNumber, which onResult increments only after a
                // non-empty page, so an empty reply ends paging instead of skipping ahead.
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

                // The scroll-to-top button shows only once the first visible row is past index 6,
                // and hides again near the top.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6) {
                    scrollTopButton.show();
                } else {
                    scrollTopButton.hide();
                }
            }
        });

        scrollTopButton.setOnClickListener((View v) -> recyclerView.smoothScrollToPosition(0));

        // Requests page 1. The query is built immediately, so it uses the helper created above,
        // before adHelper is replaced below.
        loadVideos();

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);

        // Maps the tapped adapter position to an index in allVideos, which holds no ad slots. It
        // also shares the whole video list through AppSettings.videoItems before opening the
        // player.
        adHelper = new DatabaseHelper(this, (position, remove) -> {
            int pos = adapter.getRealPosition(position, allVideos);
            Intent intent = new Intent(LatestActivity.this, All_PlayerActivity.class);
            intent.putExtra("pos", pos);
            AppSettings.videoItems.clear();
            AppSettings.videoItems.addAll(allVideos);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    private void loadVideos() {
        latestLoader = new VideoLoader(new LoadCallback() {
            @Override
            public void onStart() {
                // The full-screen spinner appears only for the first page; later pages rely on the
                // adapter's footer progress.
                if (videoList.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(String status, String verifyStatus, String message, ArrayList<AdItem> arrayList) {
                // Status "1" with verifyStatus "-1" is an unauthorised-access reply: it shows the error and
                // appends nothing.
                if (status.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        adHelper.showError(getString(R.string.error_unauth_access),message);
                    } else {
                        if (arrayList.size() != 0) {
                            allVideos.addAll(arrayList);
                            for (int i = 0; i < arrayList.size(); i++) {
                                videoList.add(arrayList.get(i));
                                if (AppSettings.showAdsFlag || AppSettings.showNativeAds) {
                                    // Counts the videos added since the last null slot. With
                                    // adInterval 3 and an empty list, a five-video page gives
                                    // [v1,v2,v3,null,v4,v5]; a slot is never added after a page's
                                    // last video, and counting carries across pages from the last
                                    // null.
                                    int lastAdIndex = videoList.lastIndexOf(null);
                                    boolean isWithinLimit = (videoList.size() - (lastAdIndex + 1)) % adInterval == 0;
                                    if (isWithinLimit && arrayList.size() - 1 != i) {
                                        videoList.add(null);
                                    }
                                }

                            }
                            // Advances only after a non-empty page, so the next onLoadMore asks
                            // for the following page.
                            pageNumber++;
                            refreshList();
                        } else {
                            // An empty page marks the end. The adapter call is guarded because
                            // adapter is still null if the very first page is empty.
                            isLastPage = true;
                            try {
                                adapter.hideProgressBar();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgress();
                        }
                    }
                } else {
                    hideProgress();
                }
                // Runs for every reply, so the spinner is always gone after a result, whichever
                // branch ran.
                progressBar.setVisibility(View.GONE);
            }
        }, adHelper.buildQuery(listMethod(), pageNumber, categoryId(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));

        latestLoader.execute();
    }

    /** The list method that this screen pages through; VideoActivity lists a category's videos. */
    protected String listMethod() {
        return "latest";
    }

    /** The category sent as cat_id; empty for all. */
    protected String categoryId() {
        return "";
    }

    private void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void refreshList() {
        // The new adapter reads videoList directly, so later pages appended to that same list only
        // need notifyDataSetChanged.
        if (!isLoading) {
            adapter = new VideoListAdapter(this, videoList, position -> adHelper.openItem(position,""));
            recyclerView.setAdapter(adapter);
            hideProgress();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // adapter stays null if no page ever loaded, hence the check before releasing its ads.
        if (adapter != null) {
            adapter.destroyAdmobAds();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
