package com.brironia.swfplayer;

/**
 * Updates the bottom bar's navigation buttons from the WebView; forceReload is always false.
 */
final class BrowserDeferredLoader implements Runnable {

    final BrowserActivity browserActivity;

    final boolean forceReload;

    BrowserDeferredLoader(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        forceReload = false;
    }

    @Override public final void run() {
        browserActivity.bottomBar.updateNavigation(browserActivity.webView, forceReload, BrowserActivity.notHandled(),
                browserActivity.fullscreen);
    }

}
