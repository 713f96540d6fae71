/*
 * When playback finishes, asks the WebView's chrome client to hide the custom view; does nothing
 * if the weakly held WebView is gone or has no client.
 */
package brironia.webkit;

import com.brironia.player.VideoPlayerView;

final class VideoFinishListener implements VideoPlayerView.FinishListener {

    final VideoPlayerManager manager;

    VideoFinishListener(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onFinish() {
        if (manager.webViewRef != null && manager.webViewRef.get() != null) {
            WebChromeClient chromeClient = manager.webViewRef.get().getWebChromeClient();
            if (chromeClient != null)
                chromeClient.onHideCustomView();
        }
    }
}
