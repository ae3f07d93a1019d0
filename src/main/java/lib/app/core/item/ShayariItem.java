/*
 * Holds one shayari's title and text, set once in the constructor and only read afterwards.
 */
package lib.app.core.item;

public class ShayariItem {

    private final String title, text;

    public ShayariItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
