/*
 * Shows a paged, endlessly scrolling list of most-viewed videos with null ad slots between
 * entries, and opens the player on a tap. onCreate sets up the grid, scroll listeners and banner,
 * then requests the first page. loadVideos appends each VideoLoader result to items and allItems
 * and calls setupAdapter. Scroll-driven pages set loadingMore so later results only refresh the
 * adapter. Clicks reach the listener of the DatabaseHelper created at the end of onCreate. That
 * listener copies allItems into AppSettings.videoItems and starts All_PlayerActivity at the mapped
 * position.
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
import app.video.core.model.AdItem;
import app.video.core.interfaces.AdapterCallback;
import app.video.core.interfaces.ItemClickListener;
import app.video.core.callback.LoadCallback;
import app.video.core.scroll.EndlessScrollListener;
import app.video.core.loader.VideoLoader;
import app.video.core.utils.DatabaseHelper;

import java.util.ArrayList;

import lantevik.allinone.video.Activity.video.All_PlayerActivity;

public class Most_viewActivity extends AppCompatActivity {

    VideoLoader loadTask;
    DatabaseHelper adHelper;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    /**
     * items is the adapter's list including null ad slots; allItems has only real entries and is
     * what the player receives.
     */
    ArrayList<AdItem> items, allItems;
    VideoListAdapter adapter;
    ProgressBar progressBar;
    FloatingActionButton fab;
    /**
     * loadingMore stays true once set and makes setupAdapter refresh rather than rebuild.
     * noMoreData, set by the first empty page, stops further requests.
     */
    Boolean loadingMore = false, noMoreData = false;
    /**
     * Page for the next request; advanced only after a page with entries.
     */
    int pageNumber = 1;
    private int spanCount=0;

    private void loadVideos() {
        loadTask = new VideoLoader(new LoadCallback() {
            @Override
            public void onResult(String success, String verifyStatus, String message, ArrayList<AdItem> arrayList) {

                // Responses other than success "1" only hide the spinner. A verifyStatus of "-1"
                // shows an error and leaves the lists and page unchanged.
                if (success.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        adHelper.showError(getString(R.string.error_unauth_access), message);
                    } else if (arrayList.size() != 0) {
                        allItems.addAll(arrayList);

                        for (int i = 0; i < arrayList.size(); i++) {
                            items.add(arrayList.get(i));

                            // A null entry marks the place of an ad after every spanCount items
                            if (AppSettings.showAdsFlag || AppSettings.showNativeAds) {
                                // Take spanCount 2 and a first page a to e. The size since the
                                // last slot hits a multiple of 2 after b and after d, giving a, b,
                                // null, c, d, null, e. A next page holding only f brings the count
                                // to 2 again, but f is that page's last entry, so no slot follows
                                // it.
                                int lastAdIndex = items.lastIndexOf(null);
                                if ((items.size() - (lastAdIndex + 1)) % spanCount == 0 && arrayList.size() - 1 != i) {
                                    items.add(null);
                                }
                            }
                        }
                        // The following request asks for the next page; setupAdapter then attaches
                        // or refreshes the adapter.
                        pageNumber++;
                        setupAdapter();
                    } else {
                        noMoreData = true;
                        // The try covers an empty first page, when the adapter has not been
                        // created.
                        try {
                            adapter.hideProgressBar();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
                // Every branch ends with the spinner GONE, overriding the INVISIBLE set by
                // hideProgress.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                // The centre spinner shows only while the list is still empty, that is, for the
                // first page.
                if (items.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        }, adHelper.buildQuery("most_viewed", pageNumber,"",
                "","","",
                "","","",
                "","","",
                "","","",
                "","",
                null));
        loadTask.execute();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setupAdapter() {
        // Only the first response, from the call in onCreate, creates and attaches the adapter;
        // later ones redraw the existing one.
        if (!loadingMore) {
            adapter = new VideoListAdapter(Most_viewActivity.this,items, new AdapterCallback() {
                @Override
                public void onItemSelected(int pos) {
                    adHelper.openItem(pos, "");
                }
            });
            recyclerView.setAdapter(adapter);
            hideProgress();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // showAdsFlag takes priority; the native-ad interval is used only when it is off.
        if (AppSettings.showAdsFlag) {
            spanCount= AppSettings.newsAdFrequency;
        }else if (AppSettings.showNativeAds) {
            spanCount= AppSettings.newsAdInterval;
        }

        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(R.string.most_view));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        items = new ArrayList<>();
        allItems = new ArrayList<>();
        progressBar = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);

        // A single column, so each row is full width. The lookup only matters for ad rows (view
        // type 1000 and up) and the footer if more columns are used.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) >= 1000 || adapter.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (!noMoreData) {
                    // The zero-delay post moves the load out of the scroll callback to a later
                    // turn of the main thread.
                    new Handler().postDelayed(() -> {
                        loadingMore = true;
                        loadVideos();
                    }, 0);
                } else {
                    // After the last page, reaching the end just removes the footer spinner.
                    adapter.hideProgressBar();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the scroll-to-top button once the first visible position is past 6, and
                // hides it otherwise.
                if (layoutManager.findFirstVisibleItemPosition() > 6) fab.show();
                else fab.hide();
            }
        });

        fab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // Initial request, made while loadingMore is false so its result builds the adapter.
        loadVideos();

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);


        // Replaces the helper only after the window, the first request and the banner have used
        // the old one. Item clicks read the field when they happen, so openItem then goes to
        // this helper and its listener.
        adHelper = new DatabaseHelper(this, new ItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // The tapped position counts ad slots, so getRealPosition converts it using
                // allItems, the slot-free list the player is given.
                position = adapter.getRealPosition(position, allItems);
                Intent webIntent = new Intent(Most_viewActivity.this, All_PlayerActivity.class);
                webIntent.putExtra("pos", position);
                // The player gets the list through AppSettings.videoItems rather than the intent,
                // so the list is replaced before the start.
                AppSettings.videoItems.clear();
                AppSettings.videoItems.addAll(allItems);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webIntent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Skipped when no page ever produced an adapter; ads are released before super.onDestroy.
        if (adapter != null){
            adapter.destroyAdmobAds();
        }
        super.onDestroy();
    }
}
