package app.video.core.network;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.config.AppSettings;

/**
 * Posts one request body to the content server on a background thread, reads its reply and
 * hands the result on on the main thread. A reply that can't be read is a failure (status "0").
 */
public abstract class ApiTask extends AsyncTask<Void, Void, Void> {

    private final String body;
    protected String status = "0", verifyStatus = "", message = "";

    protected ApiTask(String body) {
        this.body = body;
    }

    /** Reads the items out of the reply, on the background thread. */
    protected abstract void read(JSONObject reply) throws JSONException;

    protected abstract void onStart();

    protected abstract void deliver();

    @Override
    protected void onPreExecute() {
        onStart();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONObject reply = new JSONObject(ApiClient.request(AppSettings.apiEndpoint, body));
            read(reply);
            status = reply.optString("status", "0");
            verifyStatus = reply.optString("verify");
            message = reply.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        deliver();
    }

    protected interface Reader<T> {
        T read(JSONObject item) throws JSONException;
    }

    /** The objects of the array at key; none when the key is absent. */
    protected static <T> ArrayList<T> list(JSONObject reply, String key, Reader<T> reader) throws JSONException {
        ArrayList<T> items = new ArrayList<>();
        JSONArray array = reply.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(reader.read(array.getJSONObject(i)));
        }
        return items;
    }
}
