/*
 * Confirm handler for deleting one history entry. It removes the rows whose path equals the
 * entry's path, closes the database, then reloads and redraws the list.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.brironia.swfplayer.history.HistoryDatabase;
import com.brironia.swfplayer.history.HistoryItem;

final class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener {

    final HistoryBrowserActivity historyActivity;
    /**
     * Entry picked when the dialog was built; only its path is read.
     */
    final HistoryItem historyEntry;

    HistoryDeleteConfirmListener(final HistoryBrowserActivity historyActivity, final HistoryItem historyEntry) {
        this.historyActivity = historyActivity;
        this.historyEntry = historyEntry;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HistoryDatabase historyDatabase = HistoryDatabase.getInstance(historyActivity);
        SQLiteDatabase database = null;
        try {
            database = historyDatabase.getWritableDatabase();
            // The path is bound to "path=?" as an argument, so quotes in it need no escaping.
            // Every row sharing that path is deleted, not just one.
            database.delete("history", "path=?", new String[] {
                    historyEntry.path
            });
        } catch (Exception e) {
        } finally {
            // Closed on every path. Delete errors are swallowed and the list is refreshed anyway.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        // Reload before notify, so the redraw no longer shows the deleted entry.
        historyActivity.historyAdapter.updateAllHistory();
        historyActivity.historyAdapter.notifyDataSetChanged();
    }

}
