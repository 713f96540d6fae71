package com.brironia.swfplayer;

/**
 * Updates the bottom bar's navigation buttons from the WebView; loading is always false.
 */
final class BrowserNavigationUpdater implements Runnable {

    final BrowserActivity browserActivity;

    final boolean loading;

    BrowserNavigationUpdater(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        loading = false;
    }

    @Override public final void run() {
        // The activity's fields are read when run, not when made, so a posted updater sees the
        // current webView and fullscreen state.
        browserActivity.bottomBar.updateNavigation(browserActivity.webView, loading, BrowserActivity.notHandled(),
                browserActivity.fullscreen);
    }

}
