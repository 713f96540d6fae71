/*
 * Calls onResume on the browser's WebView whenever the menu dialog is dismissed, whether by a
 * button, the back key or a dismiss() call.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

final class BrowserMenuDismissListener implements DialogInterface.OnDismissListener {

    final BrowserActivity browserActivity;

    BrowserMenuDismissListener(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override public final void onDismiss(DialogInterface dialog) {
        browserActivity.webView.onResume();
    }
}
