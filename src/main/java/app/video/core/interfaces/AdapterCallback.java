/*
 * Gets a tapped row's adapter position, which counts ad slots in PagedAdapter lists.
 */
package app.video.core.interfaces;

public interface AdapterCallback {
    void onItemSelected(int position);
}
