/*
 * Dialog button handler that only dismisses the dialog; the HistoryBrowserActivity it holds is
 * never touched.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

final class HistoryDismissListener implements DialogInterface.OnClickListener {

    final HistoryBrowserActivity historyActivity;

    HistoryDismissListener(final HistoryBrowserActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
