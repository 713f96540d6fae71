package com.brironia.player;

import android.widget.SeekBar;

import com.brironia.player.util.TimeFormatter;

/**
 * Listener for seek bar user events.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final VideoPlayerView player;

  SeekBarListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Update the current position text only on user input.

    if (fromUser && player.videoPlayer != null) {
      // Get the progress and set the seek position text.
      String position = TimeFormatter.format(((float) progress / seekBar.getMax()) * player.videoPlayer.getDuration());
      player.currentPositionText.setText(position);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Pause playback.
    if (player.videoPlayer != null) {
      player.videoPlayer.pause();
      player.userSeeking = true;

      // Remove the pending message.
      player.uiHandler.removeMessages(2);

      // Track the seek bar use.
      if (player.trackListener != null) {
        player.trackListener.onTrack("dolphin_player",
            "common_operate",
            "process_bar", 1);
      }

      // Toggle checked view while user drags seek bar.
      VideoPlayerView.requestGestureTip(player, "progress");
    }
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {

    player.userSeeking = false;
    if (player.videoPlayer != null) {

      // Resume the player if it is paused.
      if (player.videoPlayer.isPaused()) {
        // Playback is resumed before seeking so the drag's pause does not persist.
        player.videoPlayer.start();
      }

      int progress = seekBar.getProgress();
      // convert from the bar's scale to exact time.
      float factor = (float) progress / seekBar.getMax();
      // Same mapping as onProgressChanged; the result is truncated to whole units by the int cast.
      double position = factor * player.videoPlayer.getDuration();

      player.videoPlayer.seekTo((int) position);

      // Schedule hiding of UI elements.
      player.uiHandler.sendEmptyMessageDelayed(2, 5000L);
    }
  }

}
