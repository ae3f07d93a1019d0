/*
 * Lists images from the "all_images" API in a RecyclerView, one page per request, with null
 * entries inserted as ad slots. loadImages runs an ImagesLoader for the current page. Its callback
 * appends the page to allImages unchanged and to images with ad markers, advances page and calls
 * updateAdapter, which builds a NativeAdAdapter on the first page and only notifies it later.
 * Scrolling near the end loads further pages until an empty one sets noMoreData. A click through
 * the second DatabaseHelper's listener is mapped to an allImages index and sent by SaveImageTask
 * as a "gallery_count" request.
 */
package lantevik.allinone.video.Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.NativeAdAdapter;
import app.config.AppSettings;
import app.video.core.interfaces.AdapterCallback;
import app.video.core.interfaces.ImagesListener;
import app.video.core.interfaces.ItemClickListener;
import app.video.core.items.ImageItem;
import app.video.core.loaders.ImagesLoader;
import app.video.core.network.ApiClient;
import app.video.core.scroll.EndlessScrollListener;
import app.video.core.utils.DatabaseHelper;

import java.util.ArrayList;

public class Most_Images extends AppCompatActivity {

    RecyclerView recyclerView;
    NativeAdAdapter imageAdapter;
    /**
     * images feeds the adapter and contains the null ad markers; allImages holds only loaded
     * items, so click positions and SaveImageTask index into it.
     */
    ArrayList<ImageItem> images, allImages;
    DatabaseHelper adHelper;
    /**
     * isLoadingMore stays false until the first scroll-triggered load and decides whether
     * updateAdapter creates or refreshes the adapter; noMoreData stops further requests once a
     * page comes back empty.
     */
    Boolean isLoadingMore = false, noMoreData = false;
    ProgressBar loadingBar;
    int page = 1;
    GridLayoutManager layoutManager;
    /**
     * Number of items between ad markers. It stays 0 when both ad flags are off and is only used
     * as a divisor when one is on, so the interval taken from AppSettings must then be positive.
     */
    private int columns = 0;
    FloatingActionButton scrollTopFab;
    ImagesLoader imagesLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout inflates with the chosen theme.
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
        setTitle(getString(R.string.most_images));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        images = new ArrayList<>();
        allImages = new ArrayList<>();
        loadingBar = findViewById(R.id.load_video);

        scrollTopFab = findViewById(R.id.fab);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);
        // With a span count of 1 both branches of getSpanSize return 1, so each row, ad or item,
        // spans the full width.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This is only asked once an adapter is attached, which updateAdapter does after
                // the first page, so imageAdapter is set here. Rows with a view type below 1000
                // that are not the progress row take one span; all others take getSpanCount().
                return (imageAdapter.getItemViewType(position) < 1000 && !imageAdapter.isProgressItem(position)) ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItems) {
                if (!noMoreData) {
                    // A zero delay still posts to the main thread's queue, so the load starts
                    // after this scroll callback returns rather than inside it.
                    new Handler().postDelayed(() -> {
                        isLoadingMore = true;
                        loadImages();
                    }, 0);
                }else{
                    // With nothing left to fetch, the adapter's progress row is removed instead of
                    // starting another request.
                    imageAdapter.hideProgress();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible row is index 7 or later.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    scrollTopFab.show();
                } else {
                    scrollTopFab.hide();
                }
            }
        });
        scrollTopFab.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));

        // First request; isLoadingMore is still false, so its result creates the adapter.
        loadImages();

        LinearLayout adContainer = findViewById(R.id.adView);
        adHelper.showBannerAd(adContainer);

        // From here adHelper is a second instance carrying the click listener. The first one
        // already styled the window, built the first page's query and showed the banner; later
        // queries, errors and openItem calls go through this one.
        adHelper = new DatabaseHelper(this, new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String name) {
                int actualPosition = imageAdapter.getRealPosition(pos, allImages);
                // The index travels to the task as a string and is parsed back there to look up
                // allImages.
                new SaveImageTask().execute(String.valueOf(actualPosition));
            }
        });
    }

    private void loadImages() {
        imagesLoader = new ImagesLoader(new ImagesListener() {
            @Override
            public void onStart() {
                // The full-screen spinner appears only while the list is empty; later pages rely
                // on the adapter's progress row.
                if (images.size() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResult(String status, String verifyStatus, String message, ArrayList<ImageItem> arrayList) {
                // status "1" means the request went through; verifyStatus "-1" then shows the
                // unauthorized-access error instead of adding items.
                if (status.equals("1")) {
                    if (verifyStatus.equals("-1")) {
                        adHelper.showError(getString(R.string.error_unauth_access), message);
                    } else {
                        if (arrayList.size() != 0) {
                            allImages.addAll(arrayList);
                            for (int i = 0; i < arrayList.size(); i++) {
                                images.add(arrayList.get(i));
                                // a null entry marks an ad slot after every "columns" items
                                if (AppSettings.showAdsFlag || AppSettings.showNativeAds) {
                                    // Spacing is counted from the last null in the whole list, so
                                    // it carries over between pages. With columns 3 and an empty
                                    // list, the third item gives sinceLastAd 3 - 0 = 3 and a null
                                    // goes in at index 3; the next item sees lastAdIndex 3 and
                                    // sinceLastAd 5 - 4 = 1. No marker follows a page's last item.
                                    int lastAdIndex = images.lastIndexOf(null);
                                    int sinceLastAd = images.size() - (lastAdIndex + 1);
                                    if ((sinceLastAd % columns == 0) && ((arrayList.size() - 1) != i)) {
                                        images.add(null);
                                    }
                                }
                            }
                            // page advances only when items arrived, so the next request asks for
                            // the following page.
                            page = page + 1;
                            updateAdapter();
                        } else {
                            noMoreData = true;
                            // If the very first page is empty no adapter exists yet, and the
                            // NullPointerException from this call is caught here.
                            try {
                                imageAdapter.hideProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgress();
                        }
                    }
                } else {
                    hideProgress();
                }
                // Set to GONE after every result, overriding the INVISIBLE from hideProgress, so
                // the bar no longer takes space.
                loadingBar.setVisibility(View.GONE);
            }
        }, adHelper.buildQuery("all_images", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        imagesLoader.execute();
    }

    private void hideProgress() {
        loadingBar.setVisibility(View.INVISIBLE);
    }

    public void updateAdapter() {
        if (!isLoadingMore) {
            // The adapter is created once, on the first non-empty page; later pages add to images
            // and rely on notifyDataSetChanged to redraw the whole list.
            imageAdapter = new NativeAdAdapter(this, images, new AdapterCallback() {
                @Override
                public void onItemSelected(int position) {
                    adHelper.openItem(position,"");
                }
            });
            recyclerView.setAdapter(imageAdapter);
            hideProgress();
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    public void showToast(String data) {
        Toast.makeText(this, data, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveImageTask extends AsyncTask<String, Void, String> {
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the decimal index into allImages; the item's id is sent with the
            // "gallery_count" action off the main thread.
            return ApiClient.request(AppSettings.apiEndpoint, adHelper.buildQuery("gallery_count", 0, "", "", "", "", allImages.get(Integer.parseInt(params[0])).getId(), "", "", "", "", "", "", "", "", "", "", null));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The toast is shown whatever the reply contains; result is not read.
            showToast("Saved Successful");
        }
    }

    @Override
    public void onDestroy() {
        // imageAdapter is null when no page has loaded, hence the check; its ads are released
        // before the activity is torn down.
        if (imageAdapter != null) imageAdapter.destroyAds();
        super.onDestroy();
    }
}
