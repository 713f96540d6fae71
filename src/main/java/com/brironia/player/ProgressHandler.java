/*
 * Drives a once-per-second progress tick for a VideoPlayer on the Looper of the thread that built
 * it. Each message 0 keeps the latest position as the resume point, reports progress while
 * playing, and then reposts itself.
 */
package com.brironia.player;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

  final VideoPlayer videoView;

  ProgressHandler(VideoPlayer videoView) {
    super();
    this.videoView = videoView;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      int pos = (int) videoView.getCurrentTime();
      int duration = (int) videoView.getDuration();
      // Positions are whole seconds from getCurrentTime. A position of 0 leaves the saved resume
      // time as it was.
      if (pos > 0) videoView.savedSeekTime = pos;
      if (videoView.playStateListener != null && videoView.controller != null && videoView.controller.isPlaying()) videoView.playStateListener.onProgress(pos, videoView.bufferingPercent, duration);
      msg = obtainMessage(0);
      sendMessageDelayed(msg, 1000);
      break;
    }
  }
}
