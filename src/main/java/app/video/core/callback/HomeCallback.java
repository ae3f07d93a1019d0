/*
 * HomeLoader calls onStart before its request, then onResult with the status and five lists, which
 * are empty, never null, when missing.
 */
package app.video.core.callback;

import app.video.core.model.AdItem;
import app.video.core.model.BannerItem;
import app.video.core.model.CategoryItem;

import java.util.ArrayList;

public interface HomeCallback {
    void onStart();

    void onResult(String status, ArrayList<BannerItem> banners, ArrayList<AdItem> latest, ArrayList<AdItem> all,
                  ArrayList<AdItem> most, ArrayList<CategoryItem> categories);
}
