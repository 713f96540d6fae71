package com.brironia.swfplayer.d;

/**
 * What the browser's web clients report to BrowserActivity.
 */
public interface PlayerCallback {
    void onTitleChanged(String title);

    void onProgressChanged(int progress);

    /**
     * True when a full screen view is shown, false when it is hidden.
     */
    void onFullscreenChanged(boolean fullscreen);

    void onPageFinished();
}
