/*
 * On a page-load request from the player, repeats startVideo's showLoadError call with the
 * manager's stored video url while a player exists.
 */
package brironia.webkit;

import com.brironia.player.VideoPlayerView;

final class VideoPageLoadListener implements VideoPlayerView.WebPageLoadListener {
    final VideoPlayerManager manager;

    VideoPageLoadListener(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onWebPageLoad() {
        if (VideoPlayerManager.player != null)
            VideoPlayerManager.player.showLoadError("", manager.videoUrl);
    }
}
