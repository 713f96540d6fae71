/*
 * On a single tap, hides the controls if the control or info view is visible and shows them
 * otherwise. It then dismisses the play-with menu and returns true to consume the tap.
 */
package com.brironia.player;

import android.view.View;

/** Listener for gesture layout tap events to display/hide player controls. */
final class ControlsToggleListener implements GestureLayout.SingleTapListener {

  final VideoPlayerView player;

  ControlsToggleListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final boolean onSingleTap() {

    if (player.controlView.getVisibility() == View.VISIBLE || player.infoView.getVisibility() == View.VISIBLE) {
      player.hideControls();
    } else {
      player.showControls();
    }

    player.dismissPlayWithMenu();
    return true;
  }
}
