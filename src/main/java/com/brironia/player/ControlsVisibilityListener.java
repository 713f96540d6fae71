/*
 * Relays the loading view's network check result to the player view: an allowed check starts the
 * player, and a refused one quits it.
 */
package com.brironia.player;

final class ControlsVisibilityListener implements LoadingView.NetworkCheckListener {
    final VideoPlayerView playerView;

    ControlsVisibilityListener(VideoPlayerView videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    @Override
    public final void onCheck(boolean allowed) {
        if (allowed) {
            this.playerView.initPlayer();
        } else {
            this.playerView.onQuit();
        }
    }
}
