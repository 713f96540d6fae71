/*
 * Runs on the shared watchdog thread and handles the delayed 101 messages that SystemMediaPlayer
 * posts. If one fires before stopWatchdog removes it, the player it carries reports not_response
 * with the name of its stalled operation.
 */
package com.brironia.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WatchdogHandler extends Handler {

  final SystemMediaPlayer player;

  WatchdogHandler(SystemMediaPlayer player, Looper looper) {
    super(looper);
    this.player = player;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 101:
      SystemMediaPlayer timedPlayer = ((SystemMediaPlayer) msg.obj);
      if (timedPlayer != null && timedPlayer.statsReporter != null) {
        timedPlayer.statsReporter.onData("video", "not_response", timedPlayer.currentOperation);
      }
      break;
    }
  }
}
