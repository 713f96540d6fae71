/*
 * Cancel-button handler for a history dialog. It only dismisses the dialog and changes no history
 * data.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

final class HistoryCancelListener implements DialogInterface.OnClickListener {

    final HistoryBrowserActivity historyActivity;

    HistoryCancelListener(final HistoryBrowserActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
