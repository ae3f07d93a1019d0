/*
 * VideoLoader calls onStart first, then onResult with the reply's fields and video page.
 */
package app.video.core.callback;

import app.video.core.model.AdItem;

import java.util.ArrayList;

public interface LoadCallback {
    void onStart();

    void onResult(String status, String verifyStatus, String message, ArrayList<AdItem> items);
}
