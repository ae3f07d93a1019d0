/*
 * Reads the reply's items array into NewsItems on the background thread, then passes them to the
 * NewsListener on the main thread with status, verify and message. onStart reaches the listener
 * before the request is sent.
 */
package app.video.core.loaders;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.video.core.interfaces.NewsListener;
import app.video.core.items.NewsItem;
import app.video.core.network.ApiTask;

public class NewsLoader extends ApiTask {

    private final NewsListener listener;
    private ArrayList<NewsItem> items = new ArrayList<>();

    public NewsLoader(NewsListener listener, String body) {
        super(body);
        this.listener = listener;
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        // The reply's image key fills imageUrl, content is kept as HTML text, and missing keys
        // give empty strings.
        items = list(reply, "items", o -> new NewsItem(o.optString("id"), o.optString("title"), o.optString("image"),
                o.optString("views"), o.optString("content")));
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
