/*
 * Keeps favourite videos in a "favourites" table of the SQLite database "videos.db" at schema
 * version 1, one row per video id with every field stored as text. addFavourite inserts or
 * replaces by id, removeFavourite deletes by id, and isFavourite tests whether a row exists.
 * getFavourites rebuilds AdItem objects ordered by rowid. The player toggles rows and the
 * favourites screen reads them.
 */
package lib.app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.video.core.model.AdItem;

/** The favourite videos, kept on the device. */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TABLE = "favourites";

    public DatabaseHandler(Context context) {
        super(context, "videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id TEXT PRIMARY KEY, cat_id TEXT, title TEXT, image TEXT, url TEXT, views TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavourite(AdItem video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("cat_id", video.getCatId());
        values.put("title", video.getTitle());
        values.put("image", video.getImageUrl());
        values.put("url", video.getUrl());
        values.put("views", video.getViews());
        // CONFLICT_REPLACE makes adding an id that is already stored overwrite that row instead of
        // failing on the primary key.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public boolean isFavourite(String id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?", new String[]{id}, null, null, null)) {
            // True when at least one row has this id; try-with-resources closes the cursor on
            // every path.
            return cursor.moveToFirst();
        }
    }

    public ArrayList<AdItem> getFavourites() {
        ArrayList<AdItem> videos = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "cat_id", "title", "image", "url", "views"},
                null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 5 follow the order of the projection above, which matches
                // the order of AdItem's constructor arguments.
                videos.add(new AdItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return videos;
    }
}
