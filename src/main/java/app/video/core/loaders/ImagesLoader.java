/*
 * Reads the reply's items array into ImageItems on the background thread, then passes them to the
 * ImagesListener on the main thread with status, verify and message. onStart reaches the listener
 * before the request is sent.
 */
package app.video.core.loaders;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.video.core.interfaces.ImagesListener;
import app.video.core.items.ImageItem;
import app.video.core.network.ApiTask;

public class ImagesLoader extends ApiTask {

    private final ImagesListener listener;
    private ArrayList<ImageItem> items = new ArrayList<>();

    public ImagesLoader(ImagesListener listener, String body) {
        super(body);
        this.listener = listener;
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        // The reply's image key fills imageUrl, and missing keys give empty strings.
        items = list(reply, "items", o -> new ImageItem(o.optString("id"), o.optString("title"), o.optString("image"),
                o.optString("count")));
    }

    @Override
    protected void onStart() {
        listener.onStart();
    }

    @Override
    protected void deliver() {
        listener.onLoadResult(status, verifyStatus, message, items);
    }
}
