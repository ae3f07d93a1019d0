/*
 * Lists the content server's categories in a three-column grid. onCreate sets the theme, toolbar
 * and grid, then starts one ApiTask asking for page 1 of "categories". The task's onStart shows
 * the spinner, and read parses the reply's "items" with HomeLoader::category. deliver hides the
 * spinner and, when the reply succeeded and access was not refused, fills the list and sets the
 * adapter. A tap starts VideoActivity with the category's name, cid and image as extras, and a
 * banner ad goes under the grid.
 */
package lantevik.allinone.video.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhojpuridhamaka.videos.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ads.CategoryAdapter;
import app.config.AppSettings;
import app.video.core.loader.HomeLoader;
import app.video.core.model.CategoryItem;
import app.video.core.network.ApiTask;
import app.video.core.utils.DatabaseHelper;

/**
 * The categories in a grid; a tap opens VideoActivity with the category's name, cid and image.
 */
public class CatActivity extends AppCompatActivity {

    ArrayList<CategoryItem> categories;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    DatabaseHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.darkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        adHelper = new DatabaseHelper(this);
        adHelper.applyWindowStyle(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.category));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        categories = new ArrayList<>();
        progressBar = findViewById(R.id.load_video);
        // The shared list layout has a floating button that this screen does not use.
        findViewById(R.id.fab).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        loadCategories();

        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showBannerAd(adView);
    }

    private void loadCategories() {
        // buildQuery drops every empty argument, so the JSON holds only the method name, page 1
        // and the package name.
        new ApiTask(adHelper.buildQuery("categories", 1, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)) {
            // Starts empty and is replaced by read with the parsed categories before deliver
            // copies it.
            ArrayList<CategoryItem> items = new ArrayList<>();

            @Override
            protected void read(JSONObject reply) throws JSONException {
                items = list(reply, "items", HomeLoader::category);
            }

            @Override
            protected void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void deliver() {
                progressBar.setVisibility(View.GONE);
                // When the status is not "1", the spinner is hidden but no adapter is set, so the
                // grid stays empty.
                if (!status.equals("1")) {
                    return;
                }
                // A verifyStatus of "-1" means the server refused the app; its message goes into
                // an error dialog instead of the list.
                if (verifyStatus.equals("-1")) {
                    adHelper.showError(getString(R.string.error_unauth_access), message);
                    return;
                }
                // The adapter and the tap lambda both read this same field list, so a tapped
                // position indexes the category that was shown.
                categories.addAll(items);
                recyclerView.setAdapter(new CategoryAdapter(CatActivity.this, categories, position -> {
                    Intent intent = new Intent(CatActivity.this, VideoActivity.class);
                    intent.putExtra("name", categories.get(position).getName());
                    intent.putExtra("cid", categories.get(position).getCid());
                    intent.putExtra("image", categories.get(position).getImage());
                    startActivity(intent);
                }));
            }
        }.execute();
    }
}
