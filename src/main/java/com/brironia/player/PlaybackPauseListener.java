/*
 * Resumes the player's video on a replay event and does nothing while no video player exists.
 */
package com.brironia.player;

/* Listener to resume playback on replay event. */
final class PlaybackPauseListener implements ReplayView.ReplayListener {

  final VideoPlayerView player;

  PlaybackPauseListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onReplay() {
    if(player.videoPlayer != null)
      player.videoPlayer.resume();
  }
}
