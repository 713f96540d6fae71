/*
 * Forwards each tracking event from the player to Tracker.track with the same category, action,
 * label and value, passing false as the last argument.
 */
package brironia.webkit;

import com.brironia.player.VideoPlayerView;

import brironia.util.Tracker;

final class VideoTrackListener implements VideoPlayerView.TrackListener {
    final VideoPlayerManager manager;

    VideoTrackListener(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onTrack(String category, String action, String label, int value) {
        Tracker.track(category, action, label, value, false);
    }
}
