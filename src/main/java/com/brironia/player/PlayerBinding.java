package com.brironia.player;

/** Down listener for the gesture layout. */
final class PlayerBinding implements GestureLayout.DownListener {

  /**
   * Holds the player but adds no behaviour of its own.
   */
  final VideoPlayerView player;

  PlayerBinding(VideoPlayerView player) {
    this.player = player;
  }
}
