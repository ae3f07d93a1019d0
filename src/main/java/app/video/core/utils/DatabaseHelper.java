package app.video.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.ads.NativeAdAdapter;
import app.config.AppSettings;
import app.video.core.interfaces.ItemClickListener;

/**
 * The screens' shared helper: window colour, banner ads, request bodies for the content server,
 * dialogs, sharing, and handing a tapped item to the screen's listener.
 */
public class DatabaseHelper {

    /** The JSON key of each string argument of buildQuery; the empty ones are not sent. */
    private static final String[] KEYS = {"cat_id", "", "", "", "id", "", "", "", "", "", "", "", "", "", ""};

    private final Context context;
    private ItemClickListener listener;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    public DatabaseHelper(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Colours the status bar with the theme's colorPrimaryDark. */
    public void applyWindowStyle(Window window) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            window.setStatusBarColor(value.data);
        }
    }

    /** Puts a banner into the container; the container is hidden when no ad comes. */
    public void showBannerAd(final LinearLayout container) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppSettings.admobBannerId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The form body of a request: data=JSON with the method, the page, the app's package and each
     * filled argument under its key (the fifth is the item id, the first the category id).
     */
    public String buildQuery(String method, int page, String catId, String a2, String a3, String a4, String id,
                             String a6, String a7, String a8, String a9, String a10, String a11, String a12,
                             String a13, String a14, String a15, Object file) {
        String[] values = {catId, a2, a3, a4, id, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15};
        JSONObject json = new JSONObject();
        try {
            json.put("method_name", method);
            json.put("page", String.valueOf(page));
            json.put("package_name", context.getPackageName());
            for (int i = 0; i < values.length; i++) {
                if (!KEYS[i].isEmpty() && values[i] != null && !values[i].isEmpty()) {
                    json.put(KEYS[i], values[i]);
                }
            }
            return "data=" + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showError(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Hands a tapped item to the listener this helper was built with. */
    public void openItem(int position, String type) {
        if (listener != null) {
            listener.onItemClick(position, type);
        }
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public String formatViews(double views) {
        return NativeAdAdapter.formatCount(views);
    }

    public void shareItem(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
