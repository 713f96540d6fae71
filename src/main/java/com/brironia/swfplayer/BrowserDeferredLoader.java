package com.brironia.swfplayer;

/**
 * Loads the home page into the WebView without forcing a reload; forceReload is always false.
 */
final class BrowserDeferredLoader implements Runnable {

    final BrowserActivity browserActivity;

    final boolean forceReload;

    BrowserDeferredLoader(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        forceReload = false;
    }

    @Override public final void run() {
        browserActivity.bottomBar.load(browserActivity.webView, forceReload, BrowserActivity.getHomepage(),
                browserActivity.fullscreen);
    }

}
