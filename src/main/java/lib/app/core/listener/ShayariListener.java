/*
 * Callbacks of LoadShayariTask: onStart when the task starts, onEnd with the reply's status fields
 * and items.
 */
package lib.app.core.listener;

import lib.app.core.item.ShayariItem;

import java.util.ArrayList;

public interface ShayariListener {
    void onStart();

    void onEnd(String status, String verifyStatus, String message, ArrayList<ShayariItem> items);
}
