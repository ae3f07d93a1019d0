/*
 * NewsLoader calls onStart before its request, then onLoadResult with the reply and news items.
 */
package app.video.core.interfaces;

import app.video.core.items.NewsItem;

import java.util.ArrayList;

public interface NewsListener {
    void onStart();

    void onLoadResult(String status, String verifyStatus, String message, ArrayList<NewsItem> items);
}
