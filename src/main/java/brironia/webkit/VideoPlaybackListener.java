/*
 * Receives the player's playing and progress events for VideoPlayerManager; both handlers are
 * empty, so these events change nothing.
 */
package brironia.webkit;

import com.brironia.player.VideoPlayerView;

final class VideoPlaybackListener implements VideoPlayerView.PlayingListener {
    final VideoPlayerManager manager;

    VideoPlaybackListener(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onProgress(double current, double total) {
    }

    @Override
    public final void onPlaying() {
    }
    
}
