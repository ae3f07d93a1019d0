/*
 * Holds one image entry as ImagesLoader reads it from the reply: id, title, image address and
 * count, all kept as the reply's strings without parsing.
 */
package app.video.core.items;

public class ImageItem {

    private final String id, title, imageUrl, count;

    public ImageItem(String id, String title, String imageUrl, String count) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCount() {
        return count;
    }
}
