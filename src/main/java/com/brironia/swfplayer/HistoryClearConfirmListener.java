/*
 * Confirm handler for clearing history. It deletes every row of the "history" table, closes the
 * database, then reloads and redraws the list.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.brironia.swfplayer.history.HistoryDatabase;

final class HistoryClearConfirmListener implements DialogInterface.OnClickListener {

    final HistoryBrowserActivity historyActivity;

    HistoryClearConfirmListener(final HistoryBrowserActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HistoryDatabase historyDatabase = HistoryDatabase.getInstance(historyActivity);
        SQLiteDatabase database = null;
        try {
            database = historyDatabase.getWritableDatabase();
            // Null selection and arguments mean no WHERE clause, so every row in the table is
            // removed.
            database.delete("history", null, null);
        } catch (Exception e) {
        } finally {
            // Runs on every path. If opening or deleting throws, the exception is swallowed and
            // the list is still refreshed from whatever rows remain.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        // updateAllHistory must run before notifyDataSetChanged so the redraw sees the reloaded
        // rows.
        historyActivity.historyAdapter.updateAllHistory();
        historyActivity.historyAdapter.notifyDataSetChanged();
    }

}
