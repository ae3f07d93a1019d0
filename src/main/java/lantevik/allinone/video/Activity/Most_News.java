/*
 * Lists news entries from the "all_news" API page by page in a RecyclerView, inserting null
 * entries as ad slots. loadNews runs a NewsLoader for the current page. Its callback appends items
 * to allNews as they are and to news with ad markers, advances page and calls updateAdapter, which
 * creates a NewsAdapter on the first page and refreshes it afterwards. Scroll-triggered loads
 * continue until an empty page sets noMoreData. A click through the second DatabaseHelper's
 * listener copies allNews into AppSettings.newsItems and opens MainActivity2 on the mapped index.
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

import app.ads.NewsAdapter;
import app.config.AppSettings;
import app.video.core.interfaces.AdapterCallback;
import app.video.core.interfaces.ItemClickListener;
import app.video.core.interfaces.NewsListener;
import app.video.core.items.NewsItem;
import app.video.core.loaders.NewsLoader;
import app.video.core.scroll.EndlessScrollListener;
import app.video.core.utils.DatabaseHelper;

import java.util.ArrayList;

public class Most_News extends AppCompatActivity {

    RecyclerView recyclerView;
    NewsAdapter newsAdapter;
    /**
     * news is what the adapter shows, ad markers included; allNews keeps only real entries and
     * becomes AppSettings.newsItems when an item is clicked.
     */
    ArrayList<NewsItem> news, allNews;
    DatabaseHelper adHelper;
    /**
     * isLoadingMore turns true on the first scroll-triggered load, after which updateAdapter only
     * notifies; noMoreData is set by the first empty page and blocks further loads.
     */
    Boolean isLoadingMore = false, noMoreData = false;
    ProgressBar loadingBar;
    int page = 1;
    GridLayoutManager layoutManager;
    /**
     * Items per ad marker; 0 while both ad flags are off. It is only used as a divisor when a flag
     * is on, so the configured interval must then be above 0.
     */
    private int columns = 0;
    FloatingActionButton scrollTopFab;
    NewsLoader newsLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the inflated layout gets the dark or light theme.
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        if (AppSettings.showAdsFlag) {
            columns = AppSettings.adInterval;
        } else if (AppSettings.showNativeAds) {
            columns = AppSettings.nativeAdInterval;
        }

        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.most_news));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        news = new ArrayList<>();
        allNews = new ArrayList<>();
        loadingBar = findViewById(R.id.load_video);

        scrollTopFab = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes getSpanSize return 1 on both branches, so every row is full
        // width.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This is only asked once updateAdapter has attached newsAdapter. Rows below view
                // type 1000 that are not the progress row take one span; others take getSpanCount().
                return (newsAdapter.getItemViewType(position) < 1000 && !newsAdapter.isProgressItem(position)) ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItems) {
                if (!noMoreData) {
                    // Posting with zero delay moves the load out of the scroll callback onto a
                    // later pass of the main thread's queue.
                    new Handler().postDelayed(() -> {
                        isLoadingMore = true;
                        loadNews();
                    }, 0);
                } else {
                    // Once no more data exists, only the adapter's progress row is hidden.
                    newsAdapter.hideProgress();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows when the first visible row is past index 6.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    scrollTopFab.show();
                } else {
                    scrollTopFab.hide();
                }
            }
        });
        scrollTopFab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // Initial request; the first non-empty result builds the adapter because isLoadingMore is
        // still false.
        loadNews();

        LinearLayout adContainer = findViewById(R.id.adView);
        adHelper.showBannerAd(adContainer);

        // Replaces adHelper with an instance that carries the click listener. The first page's
        // query, the window style and the banner used the earlier instance; later queries, errors
        // and openItem use this one.
        adHelper = new DatabaseHelper(this, new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String name) {
                int actualPosition = newsAdapter.getRealPosition(pos, allNews);
                Intent intent = new Intent(Most_News.this, MainActivity2.class);
                intent.putExtra("pos", actualPosition);
                // MainActivity2 reads "pos" from AppSettings.newsItems. That list is replaced
                // here with allNews, which has no ad slots, so the mapped position points at the
                // same item.
                AppSettings.newsItems.clear();
                AppSettings.newsItems.addAll(allNews);
                // NEW_TASK lets the detail screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void loadNews() {
        newsLoader = new NewsLoader(new NewsListener() {
            @Override
            public void onStart() {
                // Only the first load shows the central spinner; later pages show the adapter's
                // progress row.
                if (news.size() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResult(String status, String verifyStatus, String message, ArrayList<NewsItem> arrayList) {
                // A non-"1" status hides the spinner and adds nothing; verifyStatus "-1" reports
                // unauthorized access.
                if (status.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        adHelper.showError(getString(R.string.error_unauth_access), message);
                    } else {
                        if (arrayList.size() != 0) {
                            allNews.addAll(arrayList);
                            for (int i = 0; i < arrayList.size(); i++) {
                                news.add(arrayList.get(i));
                                // a null entry marks an ad slot after every "columns" items
                                if (AppSettings.showAdsFlag || AppSettings.showNativeAds) {
                                    // lastIndexOf returns -1 before any marker exists, giving
                                    // sinceLastAd equal to the list size. With columns 4, the
                                    // fourth entry gives 4 - 0 = 4, a remainder of 0, so a null is
                                    // added at index 4; the fifth entry then gives 6 - 5 = 1.
                                    int lastAdIndex = news.lastIndexOf(null);
                                    int sinceLastAd = news.size() - (lastAdIndex + 1);
                                    if ((sinceLastAd % columns == 0) && ((arrayList.size() - 1) != i)) {
                                        news.add(null);
                                    }
                                }
                            }
                            // Only a non-empty page moves page on, so the next request asks for
                            // the one after it.
                            page = page + 1;
                            updateAdapter();
                        } else {
                            noMoreData = true;
                            // newsAdapter is still null when the first page is already empty; the
                            // resulting NullPointerException is caught and printed.
                            try {
                                newsAdapter.hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgress();
                        }
                    }
                } else {
                    hideProgress();
                }
                // Every result ends with the spinner GONE, even after hideProgress made it
                // INVISIBLE.
                loadingBar.setVisibility(View.GONE);
            }
        }, adHelper.buildQuery("all_news", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        newsLoader.execute();
    }

    private void hideProgress() {
        loadingBar.setVisibility(View.INVISIBLE);
    }

    public void updateAdapter() {
        // The first non-empty page creates and attaches the adapter; on later pages news has grown
        // in place and notifyDataSetChanged redraws it.
        if (!isLoadingMore) {
            newsAdapter = new NewsAdapter(this, news, new AdapterCallback() {
                @Override
                public void onItemSelected(int position) {
                    adHelper.openItem(position,"");
                }
            });
            recyclerView.setAdapter(newsAdapter);
            hideProgress();
        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Null until a page has loaded; the adapter's ads are released before super.onDestroy.
        if (newsAdapter != null) newsAdapter.destroyAds();
        super.onDestroy();
    }
}
