/*
 * Runnable that reads the WebView's current title and passes it to BrowserActivity.onTitleChanged,
 * so the update can be posted and run later.
 */
package com.brironia.swfplayer;

final class BrowserTitleUpdater implements Runnable {

    final BrowserActivity browserActivity;

    BrowserTitleUpdater(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override public final void run() {
        browserActivity.onTitleChanged(browserActivity.webView.getTitle());
    }
}
