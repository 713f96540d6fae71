/*
 * Handles the exit dialog's confirm button: dismiss the dialog, run the static exit ad call, then
 * finish BrowserActivity.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

/**
 * Exit confirm: shows the exit interstitial before finishing the activity.
 */
final class BrowserExitConfirmListener implements DialogInterface.OnClickListener {

    final BrowserActivity browserActivity;

    BrowserExitConfirmListener(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first so its window is not left attached to an activity that
        // finish() is tearing down.
        dialog.dismiss();
        BrowserActivity.showExitAd();
        browserActivity.finish();
    }

}
