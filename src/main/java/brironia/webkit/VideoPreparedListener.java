/*
 * When the video is prepared, resets the manager's lastActivityTime, which loadVideo sets to the
 * current time, back to 0, provided the WebView still exists.
 */
package brironia.webkit;

import com.brironia.player.VideoPlayerView;

final class VideoPreparedListener implements VideoPlayerView.PreparedListener {
    final VideoPlayerManager manager;

    VideoPreparedListener(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onPrepared(int duration) {
        if (manager.webViewRef != null && manager.webViewRef.get() != null
                && manager.lastActivityTime != 0)
            manager.lastActivityTime = 0;
    }
}
