package com.brironia.player;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/** Listens to and handles the scroll gesture events. */
final class GestureListener implements GestureLayout.ScrollListener {

  final VideoPlayerView player;

  GestureListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final boolean onUp() {
    // Schedule a hide of any gesture feedback views.
    player.scheduleFullScreenVisibilityChange(!player.loadingShown);

    // Track the gesture this scroll was, as set in onScroll.
    if (player.volumeGesture) {
      if (player.trackListener != null) {
        player.trackListener.onTrack("dolphin_player",
            "slide_operate",
            "slide_volume", 1);
      }
    } else if (player.brightnessGesture) {
      if (player.trackListener != null) {
        player.trackListener.onTrack("dolphin_player",
            "slide_operate",
            "slide_brightness", 1);
      }
    } else if (player.seekGesture) {
      if (player.trackListener != null) {
        player.trackListener.onTrack("dolphin_player",
            "slide_operate",
            "slide_process", 1);
      }
    }

    // Reset all three gesture flags so the next scroll starts with no gesture claimed.
    player.volumeGesture = false;
    player.brightnessGesture = false;
    player.seekGesture = false;

    // Update the seek value (commit changes) and resume playing.
    if (player.seekPosition > -1) {

      // Start playing if not playing.
      if (!player.videoPlayer.isPlaying()) {
        player.videoPlayer.start();
      }

      // Seek to location.
      player.videoPlayer.seekTo((int) player.seekPosition);
      VideoPlayerView.resetSeekPosition(player);
    }

    // Gesture feedback may have covered the loading views; restore them if loading is still in
    // progress.
    if (player.loadingShown) {
      player.loadingLayout.setVisibility(View.VISIBLE);
      player.netSpeedText.setVisibility(View.VISIBLE);
      player.loadingInfoText.setVisibility(View.VISIBLE);
    }

    VideoPlayerView.hideGestureOverlays(player, false);
    return false;
  }

  @Override
  public final boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent) {
    // Ignore scroll events when in replay state.
    if (player.replayView.getVisibility() == View.VISIBLE) return true;

    // Clear view hide scheduling.
    if (!VideoPlayerView.isForwardShown(player)) {
      player.clearFullScreenVisibility();
    }

    // Distances moved since the scroll began.
    float distanceX = secondEvent.getX() - firstEvent.getX();
    float distanceY = secondEvent.getY() - firstEvent.getY();

    if (player.displayMetrics == null) {
      player.displayMetrics = new DisplayMetrics();
      ((Activity) player.getContext()).getWindowManager().getDefaultDisplay().getMetrics(player.displayMetrics);
    }

    // Half the screen width splits the right side (volume) from the left side (brightness); e.g.
    // 1080 px wide gives a split at 540.
    int halfWidth = player.displayMetrics.widthPixels / 2;
    // Vertical gesture: both points on one side, less than 50 px sideways and more than 30 px
    // vertical movement. Distances are from the scroll start, not per event.
    if (firstEvent.getX() > halfWidth && secondEvent.getX() > halfWidth && Math.abs(distanceX) < 50 && Math.abs(distanceY) > 30) {
      // Volume change.
      VideoPlayerView.adjustVolume(player, distanceY);
      player.volumeGesture = true;

      // Show the volume hint only if no other gesture already claimed this scroll.
      if (!player.brightnessGesture && !player.seekGesture) {
        VideoPlayerView.requestGestureTip(player, "voice");
      }

    } else if (firstEvent.getX() < halfWidth && secondEvent.getX() < halfWidth && Math.abs(distanceX) < 50 && Math.abs(distanceY) > 30) {
      // Brightness change.
      VideoPlayerView.adjustBrightness(player, distanceY);
      player.brightnessGesture = true;

      if (!player.volumeGesture && !player.seekGesture) {
        VideoPlayerView.requestGestureTip(player, "bright");
      }

    } else if (distanceY < 50 && Math.abs(distanceX) > 30) {
      // Seek change (fast forward and revert).
      VideoPlayerView.adjustSeekPosition(player, distanceX);
      // Marks a seek gesture; onUp commits seekPosition when it is above -1.
      player.seekGesture = true;

      if (!player.volumeGesture && !player.brightnessGesture) {
        VideoPlayerView.requestGestureTip(player, "progress");
      }
    }
    return false;
  }
}
