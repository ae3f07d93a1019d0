/*
 * Runs the app's home screen: a navigation drawer, shortcut buttons and section labels that open
 * the list screens, and a home feed filled by one HomeLoader request. On success the reply fills
 * the featured banner pager, a two-column latest grid, horizontal snapping rows for all and
 * most-viewed videos, and a category row whose clicks open VideoActivity with that category's
 * details. Each adapter is created once, inside the success callback, over lists that are only
 * appended to. With no connection, no request is sent and the sections stay unfilled.
 */
package lantevik.allinone.video.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.bhojpuridhamaka.videos.R;
import com.google.android.material.navigation.NavigationView;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import app.ads.BannerPagerAdapter;
import app.ads.CategoryAdapter;
import app.video.core.adapter.HorizontalVideoAdapter;
import app.config.AppSettings;
import app.video.core.config.ApiConstants;
import app.video.core.utils.DatabaseHelper;
import app.video.core.loader.HomeLoader;
import app.video.core.callback.HomeCallback;
import app.video.core.model.AdItem;
import app.video.core.model.BannerItem;
import app.video.core.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These lists start empty and are filled once from the home reply before their adapters are
     * created over them.
     */
    private List<AdItem> latestVideos;
    private List<AdItem> allVideos;
    private List<AdItem> mostVideos;
    private ArrayList<CategoryItem> categories;
    private HorizontalVideoAdapter latestAdapter;
    private HorizontalVideoAdapter allVideosAdapter;
    private HorizontalVideoAdapter mostVideosAdapter;
    private CategoryAdapter categoryAdapter;
    ProgressBar progressBar;
    LinearLayout homeView;

    private RecyclerView categoryView;
    private RecyclerView latestView, mostVideosView, allVideosView;

    LinearLayout latestButton, categoryButton, mostViewButton, allButton, shayariButton, newsButton, imagesButton,
            viewPagerContainer, favButton;

    private ArrayList<BannerItem> featuredList;
    private BannerPagerAdapter featuredAdapter;
    private EnchantedViewPager featuredPager;

    View divider1, divider2, divider3;

    NavigationView navigationView;
    MenuItem loginMenuItem;

    TextView latestLabel, mostLabel, allLabel, categoryLabel;
    DatabaseHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adHelper = new DatabaseHelper(MainActivity.this);

        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.getMenu();

        updateLoginMenu();

        divider1 = findViewById(R.id.view_1);
        divider2 = findViewById(R.id.view_2);
        divider3 = findViewById(R.id.view_3);

        // With hideAdViews set, the three divider views are hidden as well.
        if(ApiConstants.hideAdViews){
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }

        homeView = findViewById(R.id.view_home);

        progressBar = findViewById(R.id.progress);

        latestVideos = new ArrayList<>();
        allVideos = new ArrayList<>();
        mostVideos = new ArrayList<>();

        categories = new ArrayList<>();

        latestView = findViewById(R.id.latest_video);

        // Two columns for the latest grid; the decoration below spaces them evenly using the same
        // span count of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        latestView.setLayoutManager(gridLayoutManager);
        int spanCount = 2;
        int spacing = dpToPx(2);
        boolean includeEdge = true;
        latestView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        allVideosView = findViewById(R.id.all_video);
        // The snap helper settles each fling so that an item lines up in the row instead of
        // stopping midway.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(allVideosView);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        allVideosView.setLayoutManager(horizontalLayoutManager);

        allVideosView.setHasFixedSize(true);

        mostVideosView = findViewById(R.id.most_video);
        LinearSnapHelper mostSnapHelper = new LinearSnapHelper();
        mostSnapHelper.attachToRecyclerView(mostVideosView);

        LinearLayoutManager mostHorizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mostVideosView.setLayoutManager(mostHorizontalLayoutManager);

        mostVideosView.setHasFixedSize(true);

        categoryView = findViewById(R.id.rv_home_cat);
        categoryView.setHasFixedSize(true);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryView.setLayoutManager(horizontalManager);

        viewPagerContainer = findViewById(R.id.view_viewPager_home);
        featuredList = new ArrayList<>();
        featuredPager = findViewById(R.id.viewPager_home);
        featuredPager.useScale();
        featuredPager.removeAlpha();

        // Starts the home request before the buttons below get their listeners; the callback only
        // touches views already looked up above.
        loadHome();

//        header -------------------------------------------------------------------------------------------------------
        favButton = findViewById(R.id.About);
        favButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Fav_VideoActivity.class);
            startActivity(intent);
        });

        latestButton = findViewById(R.id.latest);
        latestButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, LatestActivity.class);
            startActivity(intent);
        });

        categoryButton = findViewById(R.id.category);
        categoryButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, CatActivity.class);
            startActivity(intent);
        });

        allButton = findViewById(R.id.all);
        allButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, All_VideoActivity.class);
            startActivity(intent);
        });

        mostViewButton = findViewById(R.id.most_view);
        mostViewButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Most_viewActivity.class);
            startActivity(intent);
        });

        newsButton = findViewById(R.id.news);
        newsButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Most_News.class);
            startActivity(intent);
        });

        shayariButton = findViewById(R.id.shayari);
        shayariButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Most_Shayari.class);
            startActivity(intent);
        });

        imagesButton = findViewById(R.id.images);
        imagesButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Most_Images.class);
            startActivity(intent);
        });

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);

        LinearLayout adView2 = findViewById(R.id.adView2);
        adHelper.showBannerAd(adView2);
//        header -------------------------------------------------------------------------------------------------------

        latestLabel = findViewById(R.id.tv_home_lat);
        mostLabel = findViewById(R.id.tv_home_mos);
        allLabel = findViewById(R.id.tv_home_all);
        categoryLabel = findViewById(R.id.tv_home_cat);

//      label -------------------------------------------------------------------------------------------------------------
        latestLabel.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, LatestActivity.class);
            startActivity(intent);
        });

        mostLabel.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Most_viewActivity.class);
            startActivity(intent);
        });

        allLabel.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, All_VideoActivity.class);
            startActivity(intent);
        });

        categoryLabel.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, CatActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Converts density-independent pixels to whole pixels by scaling with the screen density and
     * rounding, e.g. 2dp at density 2.75 is 5.5, which rounds to 6.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        ));
    }

    /**
     * Spaces grid items so every gap, including the outer edges when includeEdge is set, totals
     * spacing pixels, by splitting each gap between the two neighbouring items.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With 2 columns and spacing 4: column 0 gets left 4, right 2, and column 1 gets
                // left 2, right 4, so both edges are 4 and the middle gap is 2+2. Integer division
                // keeps the sum exact for odd spacing, e.g. 3 gives right 1 plus left 2.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top margin; every row gets a bottom one, so rows are
                // spaced once each.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 of 2 with spacing 4 gets left 0, right 2, and column 1
                // gets left 2, right 0; only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Hides the item when trials are off; otherwise it reads logout when premium is enabled and
     * login when it is not. Nothing changes while loginMenuItem is null.
     */
    private void updateLoginMenu() {
        if (loginMenuItem != null) {
            if (AppSettings.trialEnabled) {
                if(AppSettings.premiumEnabled){
                    loginMenuItem.setTitle(getResources().getString(R.string.logout));
                    loginMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_logout));
                }else{
                    loginMenuItem.setTitle(getResources().getString(R.string.login));
                    loginMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_login));
                }
            } else {
                loginMenuItem.setVisible(false);
            }
        }
    }

    private void loadHome() {
        // Offline, no request is made and only a short toast appears, so the home sections stay
        // unfilled.
        if(adHelper.isOnline()){
            new HomeLoader(new HomeCallback(){
                @Override
                public void onStart() {
                    // The home content stays hidden behind the spinner until a result arrives.
                    progressBar.setVisibility(View.VISIBLE);
                    homeView.setVisibility(View.GONE);
                }

                @Override
                public void onResult(String status, ArrayList<BannerItem> featuredArrayList, ArrayList<AdItem> latestArray,  ArrayList<AdItem> allArrayList,  ArrayList<AdItem> mostArrayList, ArrayList<CategoryItem> categoryArrayList) {
                    if(status.equals("1")){
                        latestVideos.addAll(latestArray);
                        allVideos.addAll(allArrayList);
                        mostVideos.addAll(mostArrayList);
                        featuredList.addAll(featuredArrayList);

                        // An empty featured list hides the whole pager container instead of
                        // showing an empty pager.
                        if(featuredList.size() == 0){
                            viewPagerContainer.setVisibility(View.GONE);
                        }else{
                            featuredAdapter = new BannerPagerAdapter(MainActivity.this, featuredList);
                            featuredPager.setAdapter(featuredAdapter);
                            if(featuredAdapter.getCount()>2){
                                // With more than two banners, starting on index 1 leaves a page on
                                // each side of the current one.
                                featuredPager.setCurrentItem(1);
                            }
                        }
                        categories.addAll(categoryArrayList);
                        latestAdapter = new HorizontalVideoAdapter(latestVideos,MainActivity.this);
                        latestView.setAdapter(latestAdapter);
                        allVideosAdapter = new HorizontalVideoAdapter(allVideos,MainActivity.this);
                        allVideosView.setAdapter(allVideosAdapter);
                        mostVideosAdapter = new HorizontalVideoAdapter(mostVideos,MainActivity.this);
                        mostVideosView.setAdapter(mostVideosAdapter);
                        // The click passes the category's name, cid and image as extras to
                        // VideoActivity, which lists that category's videos.
                        categoryAdapter = new CategoryAdapter(MainActivity.this, categories, position -> {
                            Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                            intent.putExtra("name", categories.get(position).getName());
                            intent.putExtra("cid", categories.get(position).getCid());
                            intent.putExtra("image", categories.get(position).getImage());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                        categoryView.setAdapter(categoryAdapter);
                        progressBar.setVisibility(View.GONE);
                        homeView.setVisibility(View.VISIBLE);
                    }else{
                        // A failed status hides both the spinner and the home content, leaving
                        // nothing shown.
                        progressBar.setVisibility(View.GONE);
                        homeView.setVisibility(View.GONE);
                    }
                }
            }, adHelper.buildQuery("home", 0,"","","","","","","","","","","","","","","",null)).execute();
        }else{
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The inflated menu is kept only when offline mode is on and rewards are off; in every
        // other case it is cleared and the toolbar shows no options.
        if (AppSettings.offlineEnabled && !AppSettings.rewardEnabled) {
        } else {
            menu.clear();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_set){
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
            // Settings is the only item that also finishes this activity; the others open on top
            // of it.
            finish();
        }else if (id == R.id.nav_latest) {
            intent = new Intent(this, LatestActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_category) {
            intent = new Intent(this, CatActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_shayari) {
            intent = new Intent(this, Most_Shayari.class);
            startActivity(intent);
        } else if (id == R.id.nav_news) {
            intent = new Intent(this, Most_News.class);
            startActivity(intent);
        } else if (id == R.id.nav_images) {
            intent = new Intent(this, Most_Images.class);
            startActivity(intent);
        } else if (id == R.id.nav_most) {
            intent = new Intent(this, Most_viewActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_all) {
            intent = new Intent(this, All_VideoActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_fav) {
            intent = new Intent(this, Fav_VideoActivity.class);
            startActivity(intent);
        }
        // Closes the drawer for every selection, including ids that match none of the branches
        // above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
