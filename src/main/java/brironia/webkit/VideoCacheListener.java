/*
 * Turns a cache request for a played url into a download on the managed WebView. The WebView, its
 * DownloadListener and its settings must all be present; onDownloadStart then gets the url, the
 * user agent, an empty string, the type "cachevideo/mp4" and length 0. Otherwise the request is
 * dropped.
 */
package brironia.webkit;

import com.brironia.player.util.ActivityStringHelper;

final class VideoCacheListener implements ActivityStringHelper.PlaybackCallback {
    final VideoPlayerManager manager;

    VideoCacheListener(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onPlayback(String url) {
        if (manager.webViewRef != null && manager.webViewRef.get() != null
                && manager.webViewRef.get().getDownloadListener() != null
                && manager.webViewRef.get().getSettings() != null) {
            String userAgent = manager.webViewRef.get().getSettings()
                    .getUserAgentString();
            manager.webViewRef.get().getDownloadListener().onDownloadStart(url, userAgent, "",
                    "cachevideo/mp4", 0L);
        }
    }
}
