/*
 * Shows one news entry picked by index from the shared AppSettings.newsItems list. The screen
 * holds its title, a formatted view count, an image loaded with Picasso and its HTML content
 * rendered in a WebView, plus a banner ad and a share button. onCreate applies the theme and
 * fullscreen flag before the layout is set, then binds every view from the selected entry. Last,
 * it starts LoadViewsTask, which sends a "news_views" request with the entry's id on a background
 * thread and afterwards resets isBusy, isDone and loadedPages.
 */
package lantevik.allinone.video.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bhojpuridhamaka.videos.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.config.AppSettings;
import app.video.core.items.NewsItem;
import app.video.core.network.ApiClient;
import app.video.core.utils.DatabaseHelper;

public class MainActivity2 extends AppCompatActivity {

    DatabaseHelper utils;
    TextView titleView, viewCountView, blogView;
    ImageView shareButton, videoImage;
    int position;
    NewsItem newsItem;
    WebView webView;
    View viewV;
    Boolean isBusy,isDone;
    int loadedPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it; dark mode picks AppTheme4, otherwise AppTheme3.
        applyTheme(AppSettings.darkMode ? R.style.AppTheme4 : R.style.AppTheme3);
        // Window features must be requested before any content is added, which is why this comes
        // ahead of setContentView; Android throws if it is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        if (AppSettings.showAdsFlag) {
            int interval = AppSettings.adInterval;
        } else if (AppSettings.showNativeAds) {
            int interval = AppSettings.nativeAdInterval;
        }

        utils = new DatabaseHelper(this);

        Intent i = getIntent();
        // "pos" defaults to 0 and indexes AppSettings.newsItems, which the caller fills before
        // starting this screen. An index outside that list throws.
        position = i.getIntExtra("pos", 0);
        newsItem = AppSettings.newsItems.get(position);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        LinearLayout adContainer = findViewById(R.id.adView);
        utils.showBannerAd(adContainer);

        videoImage = findViewById(R.id.image_video);
        viewV = findViewById(R.id.view_v);
        titleView = findViewById(R.id.titel);
        blogView = findViewById(R.id.blog);
        webView = findViewById(R.id.webview);
        viewCountView = findViewById(R.id.view);
        shareButton = findViewById(R.id.share);

        titleView.setText(AppSettings.newsItems.get(position).getTitle());
        // getViews returns a string that is parsed as a double before formatting, so a non-numeric
        // value throws NumberFormatException; "Views" is appended with no space.
        viewCountView.setText(utils.formatViews(Double.parseDouble(AppSettings.newsItems.get(position).getViews()))+"Views");

        // Picasso shows the logo until the image arrives; into starts the load asynchronously.
        RequestCreator requestCreator = Picasso.get().load(newsItem.getImageUrl());
        requestCreator.placeholder(R.drawable.logo);
        requestCreator.into(videoImage);

        webView = findViewById(R.id.webview);

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // JavaScript is enabled so scripts inside the entry's HTML can run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setBackgroundColor(getResources().getColor(R.color.white));
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadDataWithBaseURL("https://www.youtube.com", AppSettings.newsItems.get(position).getContent(),"text/html", "UTF-8", null);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is indexed again at click time rather than using newsItem, so the
                    // share takes whatever entry sits at position then; the shared text is the raw
                    // HTML content.
                    utils.shareItem(AppSettings.newsItems.get(position).getTitle(), AppSettings.newsItems.get(position).getContent());
                }
            });

        new LoadViewsTask().execute();
    }

    private void applyTheme(int theme) {
        this.setTheme(theme);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadViewsTask extends AsyncTask<String, Void, String> {
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and reads position from the enclosing activity, so the
            // request names the same entry shown on screen.
            return ApiClient.request(AppSettings.apiEndpoint, utils.buildQuery("news_views", 0, "", "", "", "", AppSettings.newsItems.get(position).getId(), "", "", "", "", "", "", "", "", "", "", null));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread once the request returns; the reply string is not inspected
            // here.
            isBusy = isDone = false;
            loadedPages = 1;
        }
    }
}
