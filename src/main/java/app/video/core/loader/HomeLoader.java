/*
 * Turns one home-screen reply into banners, three video lists and the categories. read runs on
 * ApiTask's background thread and replaces each field, then deliver passes them all to the
 * HomeCallback on the main thread. Video entries are read with VideoLoader.video, so they carry
 * the same fields as a page of videos.
 */
package app.video.core.loader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.video.core.callback.HomeCallback;
import app.video.core.model.AdItem;
import app.video.core.model.BannerItem;
import app.video.core.model.CategoryItem;
import app.video.core.network.ApiTask;

/** Loads the home screen: banners, three video lists and the categories. */
public class HomeLoader extends ApiTask {

    private final HomeCallback callback;
    /**
     * Start empty so deliver still hands over lists when the reply cannot be parsed and read never
     * runs.
     */
    private ArrayList<BannerItem> banners = new ArrayList<>();
    private ArrayList<AdItem> latest = new ArrayList<>(), all = new ArrayList<>(), most = new ArrayList<>();
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    public HomeLoader(HomeCallback callback, String body) {
        super(body);
        this.callback = callback;
    }

    /**
     * Missing keys become empty strings, which is what optString returns for them.
     */
    public static CategoryItem category(JSONObject o) {
        return new CategoryItem(o.optString("cid"), o.optString("name"), o.optString("image"));
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        // A JSONException in one list stops read there: the lists read before it keep their new
        // contents, and the rest stay empty.
        banners = list(reply, "banners", o -> new BannerItem(o.optString("title"), o.optString("image")));
        latest = list(reply, "latest", VideoLoader::video);
        all = list(reply, "all", VideoLoader::video);
        most = list(reply, "most", VideoLoader::video);
        categories = list(reply, "categories", HomeLoader::category);
    }

    @Override
    protected void onStart() {
        callback.onStart();
    }

    @Override
    protected void deliver() {
        callback.onResult(status, banners, latest, all, most, categories);
    }
}
