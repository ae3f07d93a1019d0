/*
 * Holds one category as HomeLoader.category reads it; CategoryAdapter shows the name and image,
 * and never uses cid.
 */
package app.video.core.model;

public class CategoryItem {

    private final String cid, name, image;

    public CategoryItem(String cid, String name, String image) {
        this.cid = cid;
        this.name = name;
        this.image = image;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
