package com.brironia.player;

/** Listener to reload the video. */
final class PlaybackRestartListener implements LoadingView.ReloadListener {

  final VideoPlayerView player;

  PlaybackRestartListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onReload() {
    // Skip the network type check and play the video again.
    player.videoInfo.checkNetworkType = false;
    // Disabling the network type check first lets a user-requested reload play without being
    // stopped by it again.
    player.playVideo(null, player.playWhenReady);
  }
}
