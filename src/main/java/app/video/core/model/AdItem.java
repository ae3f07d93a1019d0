/*
 * Holds one video as VideoLoader.video builds it from a reply object. Every field is the reply's
 * string, empty when its key is missing, and views stays text until PagedAdapter.viewsText parses
 * it.
 */
package app.video.core.model;

/** A video. */
public class AdItem {

    private final String id, catId, title, imageUrl, url, views;

    public AdItem(String id, String catId, String title, String imageUrl, String url, String views) {
        this.id = id;
        this.catId = catId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
        this.views = views;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }
}
