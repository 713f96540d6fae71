/*
 * Returning true consumes every touch on the attached view, so that view's own touch handling
 * never runs.
 */
package com.brironia.player;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {

  final VideoPlayerView player;

  TouchBlocker(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
