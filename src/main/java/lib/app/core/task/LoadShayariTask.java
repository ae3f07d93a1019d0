/*
 * An ApiTask that parses the reply's "items" array into ShayariItem objects, from each object's
 * "title" and "text", and forwards the task's start and result to a ShayariListener. The status,
 * verify status and message are passed on unchecked, leaving those checks to the listener.
 */
package lib.app.core.task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.video.core.network.ApiTask;
import lib.app.core.item.ShayariItem;
import lib.app.core.listener.ShayariListener;

public class LoadShayariTask extends ApiTask {

    private final ShayariListener listener;
    private ArrayList<ShayariItem> items = new ArrayList<>();

    public LoadShayariTask(ShayariListener listener, String body) {
        super(body);
        this.listener = listener;
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        // optString returns an empty string for a missing key, so an item without a title or text
        // is still kept.
        items = list(reply, "items", o -> new ShayariItem(o.optString("title"), o.optString("text")));
    }

    @Override
    protected void onStart() {
        listener.onStart();
    }

    @Override
    protected void deliver() {
        listener.onEnd(status, verifyStatus, message, items);
    }
}
