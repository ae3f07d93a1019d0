/*
 * Holds one news entry as NewsLoader reads it. All five fields stay the reply's unparsed strings,
 * so views remains text until PagedAdapter.viewsText parses it, and content remains HTML source.
 */
package app.video.core.items;

public class NewsItem {

    private final String id, title, imageUrl, views, content;

    public NewsItem(String id, String title, String imageUrl, String views, String content) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.views = views;
        this.content = content;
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

    public String getViews() {
        return views;
    }

    /** HTML. */
    public String getContent() {
        return content;
    }
}
