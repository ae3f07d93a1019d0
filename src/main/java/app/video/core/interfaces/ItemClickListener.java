/*
 * Receives a position together with a type string.
 */
package app.video.core.interfaces;

public interface ItemClickListener {
    void onItemClick(int position, String type);
}
