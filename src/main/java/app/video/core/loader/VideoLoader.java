/*
 * Reads one page of videos from the reply's items array on ApiTask's background thread, then hands
 * it to the LoadCallback on the main thread together with status, verify and message.
 */
package app.video.core.loader;

import org.json.JSONObject;

import java.util.ArrayList;

import app.video.core.callback.LoadCallback;
import app.video.core.model.AdItem;
import app.video.core.network.ApiTask;

/** Loads a page of videos. */
public class VideoLoader extends ApiTask {

    private final LoadCallback callback;
    private ArrayList<AdItem> items = new ArrayList<>();

    public VideoLoader(LoadCallback callback, String body) {
        super(body);
        this.callback = callback;
    }

    /**
     * HomeLoader uses this too for its three video lists; each missing key becomes an empty
     * string.
     */
    public static AdItem video(JSONObject o) {
        return new AdItem(o.optString("id"), o.optString("cat_id"), o.optString("title"), o.optString("image"),
                o.optString("url"), o.optString("views"));
    }

    @Override
    protected void read(JSONObject reply) throws org.json.JSONException {
        items = list(reply, "items", VideoLoader::video);
    }

    @Override
    protected void onStart() {
        callback.onStart();
    }

    @Override
    protected void deliver() {
        callback.onResult(status, verifyStatus, message, items);
    }
}
