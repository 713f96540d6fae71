/*
 * Runnable that destroys the browser's WebView when it runs, so the destroy can be posted and
 * deferred rather than done inline.
 */
package com.brironia.swfplayer;

final class BrowserWebViewDestroyer implements Runnable {

    final BrowserActivity browserActivity;

    BrowserWebViewDestroyer(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override public final void run() {
        browserActivity.webView.destroy();
    }
}
