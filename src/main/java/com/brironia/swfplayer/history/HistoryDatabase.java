/*
 * Keeps the play history in SQLite through one app-wide helper built on the application context.
 * saveHistory deletes any row with the item's path and then inserts a new row, so a path saved
 * through it appears only once. Reads go through query, which returns rows ordered by time, newest
 * first, and closes its cursor even when reading fails. findByPath returns the first match, which
 * is therefore the newest.
 */
package com.brironia.swfplayer.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The play history: table "history" with one row per played path, newest first.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HistoryDatabase instance;

    private HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    public static synchronized HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the long-lived singleton from holding on to an
            // activity.
            instance = new HistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements; path is required, while time and gamepad may be null.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " path TEXT NOT NULL, time INTEGER, gamepad TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the row of the same path, so a path is listed once with its last play. */
    public void saveHistory(HistoryItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first gives the new row a fresh _id and the latest time.
        db.delete("history", "path=?", new String[] { item.path });
        ContentValues values = new ContentValues();
        values.put("path", item.path);
        values.put("time", item.time);
        values.put("gamepad", item.gamepad);
        db.insert("history", null, values);
    }

    public HistoryItem findByPath(String path) {
        List<HistoryItem> items = query("path=?", new String[] { path });
        // Null when the path has never been saved.
        return items.isEmpty() ? null : items.get(0);
    }

    public List<HistoryItem> getHistory() {
        return query(null, null);
    }

    private List<HistoryItem> query(String where, String[] args) {
        List<HistoryItem> items = new ArrayList<HistoryItem>();
        // The columns are read by position 0, 1 and 2 below, so their order here must match the
        // HistoryItem constructor arguments.
        Cursor c = getReadableDatabase().query("history", new String[] { "path", "time", "gamepad" },
                where, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                items.add(new HistoryItem(c.getString(0), c.getLong(1), c.getString(2)));
            }
        } finally {
            // Closed in finally so an exception while reading does not leave the cursor open.
            c.close();
        }
        return items;
    }
}
