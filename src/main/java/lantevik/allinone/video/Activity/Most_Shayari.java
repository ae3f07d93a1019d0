/*
 * Shows a paged, endlessly scrolling list of shayari with null ad slots placed between entries.
 * onCreate builds the grid, the scroll listeners and the banner, then requests the first page.
 * loadShayari runs a LoadShayariTask for the current pageNumber. Its listener appends the results
 * to items and allItems and calls setupAdapter, which creates the adapter on the first page and
 * only refreshes it on later pages fetched by the endless scroll listener. An empty page sets
 * noMoreData; after that, reaching the end only hides the adapter's progress footer.
 */
package lantevik.allinone.video.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.ShayariAdapter;
import app.config.AppSettings;
import lib.app.core.item.ShayariItem;
import app.video.core.interfaces.AdapterCallback;
import lib.app.core.listener.ShayariListener;
import app.video.core.scroll.EndlessScrollListener;
import lib.app.core.task.LoadShayariTask;
import app.video.core.utils.DatabaseHelper;

import java.util.ArrayList;

public class Most_Shayari extends AppCompatActivity {

    LoadShayariTask loadTask;
    DatabaseHelper adHelper;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ShayariAdapter adapter;
    /**
     * items feeds the adapter and holds the null ad slots; allItems holds the same entries in
     * order without slots.
     */
    ArrayList<ShayariItem> items, allItems;
    ProgressBar progressBar;
    FloatingActionButton fab;
    /**
     * Once loadingMore is set it stays true, so every later response refreshes the existing
     * adapter. noMoreData is set by the first empty page and blocks all later requests.
     */
    Boolean loadingMore = false, noMoreData = false;
    /**
     * Page sent with the next request. It advances only after a non-empty page, so an error or
     * unauthorized response repeats the same page on the next try.
     */
    int pageNumber = 1;
    /**
     * Number of entries between ad slots, taken in onCreate from the ad settings. It stays 0 when
     * neither ad flag is on, and the slot loop below only runs when one is.
     */
    private int spanCount=0;

    /**
     * The page number is fixed into the query when the task is built, so incrementing pageNumber
     * later only affects the next call.
     */
    private void loadShayari() {
        loadTask = new LoadShayariTask(new ShayariListener() {
            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ShayariItem> arrayList) {

                // Only success "1" is handled; any other value just hides the progress bar. A
                // verifyStatus of "-1" shows an error and adds nothing.
                if (success.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        adHelper.showError(getString(R.string.error_unauth_access), message);
                    } else if (arrayList.size() != 0) {
                        // allItems gets the page without slots, so its indexes count entries only.
                        allItems.addAll(arrayList);
                        for (int i = 0; i < arrayList.size(); i++) {
                            items.add(arrayList.get(i));
                            // A null entry marks the place of an ad after every spanCount items
                            if (AppSettings.showAdsFlag || AppSettings.showNativeAds) {
                                Log.i("nuuuuuu", "nulllll" + items.size());
                                // lastAdIndex is -1 before the first slot, so the count then covers the
                                // whole list. For example, with spanCount 3 the count reaches 3
                                // after the third row and a slot follows. The count carries across
                                // pages, and a page's last row never gets a slot after it.
                                int lastAdIndex = items.lastIndexOf(null);
                                Log.i("nuuuuuu2", "nulllll7" + arrayList.size());
                                Log.i("nuuuuuu2", "nulllll7-" + lastAdIndex);
                                Log.i("nuuuuuu2", "nulllll7--" + spanCount);
                                Log.i("nuuuuuu1", "nulllll" + ((items.size() - (lastAdIndex + 1)) % spanCount == 0 && arrayList.size() - 1 != i));
                                if ((items.size() - (lastAdIndex + 1)) % spanCount == 0 && arrayList.size() - 1 != i) {
                                    items.add(null);
                                }
                            }
                        }
                        // The next request asks for the following page. setupAdapter then builds
                        // the adapter on the first page or redraws it on later ones.
                        pageNumber++;
                        setupAdapter();
                    }else {
                        noMoreData = true;
                        // The try covers an empty first page, when no adapter exists yet.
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
                // Set to GONE in every branch, after some branches set INVISIBLE, so the spinner
                // takes no space once any response arrives.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                // Only the first page shows the centre spinner; later pages rely on the adapter's
                // footer.
                if (items.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        }, adHelper.buildQuery("all_shayari", pageNumber,"",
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
        // loadingMore is still false for the load started in onCreate, so that response creates
        // and attaches the adapter. Scroll-driven loads reuse it and redraw the whole list.
        if (!loadingMore) {
            adapter = new ShayariAdapter(Most_Shayari.this,items, new AdapterCallback() {
                @Override
                public void onItemSelected(int pos) {
                    // The adapter position, which counts ad slots, goes to the helper unchanged.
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
        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it. SettingActivity sets AppSettings.darkMode from its dark-mode switch.
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        if (AppSettings.showAdsFlag) {
            spanCount= AppSettings.newsAdFrequency;
        }else if (AppSettings.showNativeAds) {
            spanCount= AppSettings.newsAdInterval;
        }

        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(R.string.most_shayari));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        items = new ArrayList<>();
        allItems = new ArrayList<>();
        progressBar = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);

        // With one column, the lookup below returns 1 in both branches. It widens ad rows (view
        // type 1000 and up) and the footer only if the column count is raised.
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
                    // Posting, even with no delay, runs the load after the current scroll callback
                    // returns rather than inside it.
                    new Handler().postDelayed(() -> {
                        loadingMore = true;
                        loadShayari();
                    }, 0);
                } else {
                    // With no data left, reaching the end only removes the footer spinner.
                    adapter.hideProgressBar();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible row is past position 6 and hides again
                // near the top.
                if (layoutManager.findFirstVisibleItemPosition() > 6) fab.show();
                else fab.hide();
            }
        });

        fab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // First request. loadingMore is still false here, so its response creates the adapter.
        loadShayari();

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);
    }

    @Override
    public void onDestroy() {
        // adapter stays null if no page ever loaded, so its ads are released only when it exists,
        // before super.onDestroy.
        if (adapter != null){
            adapter.destroyAdmobAds();
        }
        super.onDestroy();
    }
}
