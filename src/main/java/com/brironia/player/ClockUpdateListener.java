/*
 * On each monitor tick, posts a ClockTextUpdater to the time text view, so the text changes on the
 * UI thread.
 */
package com.brironia.player;

import com.brironia.player.util.ConnectionMonitor;

final class ClockUpdateListener implements ConnectionMonitor.ConnectionListener {

  final VideoPlayerView player;

  ClockUpdateListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onTick(long timeStamp) {
    player.timeText.post(new ClockTextUpdater(this, timeStamp));
  }

}
