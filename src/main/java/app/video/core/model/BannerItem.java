/*
 * Holds one home banner, title and image address, as HomeLoader reads it and BannerPagerAdapter
 * shows it.
 */
package app.video.core.model;

public class BannerItem {

    private final String title, imageUrl;

    public BannerItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
