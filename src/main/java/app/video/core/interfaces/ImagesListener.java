/*
 * ImagesLoader calls onStart before its request, then onLoadResult with the reply and images.
 */
package app.video.core.interfaces;

import app.video.core.items.ImageItem;

import java.util.ArrayList;

public interface ImagesListener {
    void onStart();

    void onLoadResult(String status, String verifyStatus, String message, ArrayList<ImageItem> items);
}
