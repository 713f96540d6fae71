package com.brironia.player;

/** Listener/callback to perform replay. */
final class PlaybackEndListener implements LoadingView.ReloadListener {

  final VideoPlayerView player;

  PlaybackEndListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onReload() {
    // Does nothing without a page load listener; otherwise the load timing and failure flags
    // restart for the new attempt.
    if (player.webPageLoadListener != null) {
      // Request retry.
      player.webPageLoadListener.onWebPageLoad();

      // Start timing a new page load.
      player.pageStartTime = player.getCurrentTime();
      // Zero means "not yet playing"; onPlaying records the first ready time only while this is
      // zero.
      player.videoReadyTime = 0;

      // Stop loading timeout.
      player.stopTimeoutCounter();
      player.loadFailed = false;
      player.errorShown = false;
    }
  }
}
