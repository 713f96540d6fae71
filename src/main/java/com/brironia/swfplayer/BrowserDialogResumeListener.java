/*
 * Dialog button handler that closes the dialog and then calls onResume on the browser's WebView so
 * the page carries on running.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

final class BrowserDialogResumeListener implements DialogInterface.OnClickListener {

    final BrowserActivity browserActivity;

    BrowserDialogResumeListener(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        browserActivity.webView.onResume();
    }

}
