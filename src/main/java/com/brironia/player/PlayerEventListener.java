package com.brironia.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.brironia.player.util.TimeFormatter;

/** Handler for playback state events. */

final class PlayerEventListener implements PlayStateListener{

  final VideoPlayerView player;

  PlayerEventListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onBufferingStart() {
    // Spinner appears only if buffering interrupts active playback, not during initial load.
    if (player.videoPlayer != null && player.videoPlayer.isPlaying()) {
      // Show loading spinner when playing and buffering.
      VideoPlayerView.setLoadingVisible(player, true);
    }
  }

  @Override
  public final void onBufferingEnd() {
    // Hide the loading spinner.
    VideoPlayerView.setLoadingVisible(player, false);
  }

  @Override
  public final void onPlaying() {

    // Hide the reload and network info views.
    player.scheduleFullScreenVisibilityChange(false);
    player.reloadLayout.setVisibility(View.GONE);
    player.netInfoLayout.setVisibility(View.GONE);

    player.progressBar.setEnabled(true);

    // Only the first onPlaying after a reset records readiness; later resumes keep the original
    // time.
    if (player.videoReadyTime == 0) {
      player.videoReadyTime = player.getCurrentTime();
    }

    if (player.replayView.getVisibility() != View.GONE) {
      player.replayView.setVisibility(View.GONE);
    }
    player.uiHandler.removeMessages(6);

    // Only one load time is ever kept: the map is cleared before storing this url's.
    if (player.loadingSeconds > 0) {
      player.savedLoadTimes.clear();
      player.savedLoadTimes.put(player.videoInfo.url, String.valueOf(player.loadingSeconds));
    }

    // Notify of video ready.
    if (player.preparedListener != null) {
      int duration = (int) player.videoPlayer.getDuration();
      player.preparedListener.onPrepared(duration);
    }

    if (player.networkView != null) {
      player.networkView.setVisibility(View.GONE);
    }

    /* check the sample view status. */
    if (!VideoPlayerView.hintShownBefore && 
        VideoPlayerView.playCount < 3 && !VideoPlayerView.tipsDismissed) {
      player.voiceSampleView.setVisibility(View.VISIBLE);
      player.brightnessSampleView.setVisibility(View.VISIBLE);
      player.progressSampleView.setVisibility(View.VISIBLE);
      VideoPlayerView.gestureTipsEnabled = false;
    }

    /* switch the button play drawable to pause. */
    player.playButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_pause));
    // Schedule hiding of UI elements.
    player.showControls();
    
    if (player.playingListener != null) {
      player.playingListener.onPlaying();
    }
  }

  @Override
  public final void onPreparing() {
    // Prepare and show the video buffering view.
    if (player.networkView != null) {
      player.networkView.setVisibility(View.VISIBLE);
    }

    VideoPlayerView.resetLoadingSeconds(player);
    // The saved load time is stored in totalLoadTime; values of zero or below are forced to 1 so
    // later use never divides by zero or goes negative.
    player.loadingPercent = 0;
    // store and initiate the total loading time.
    player.totalLoadTime = player.getSavedLoadTime();
    if (player.totalLoadTime <= 0) {
      Log.e("Dolphin Player", "mTotaloadintTime :" + player.totalLoadTime);
      player.totalLoadTime = 1;
    }
    // Schedule the periodic update.
    player.uiHandler.sendEmptyMessage(6);

    // Show the play button and hide the controls.
    player.playButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_play));
    player.hideControls();
  }

  @Override
  public final void onCompleted() {
    // Show the video replay view and switch to play button.
    player.replayView.setVisibility(View.VISIBLE);
    player.playButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_play));

    double videoDuration = player.videoPlayer.getDuration();
    double viewPlayTime = player.videoPlayer.getCurrentTime();

    // Set the time texts and the progress to maximum value.
    player.currentPositionText.setText(TimeFormatter.format(viewPlayTime));
    player.durationText.setText(TimeFormatter.format(videoDuration));

    if (videoDuration != 0) {
      // 1000 is taken as the bar's maximum; a zero duration leaves progress untouched.
      player.progressBar.setProgress(1000);
    }
    VideoPlayerView.setLoadingVisible(player, false);
    player.uiHandler.removeMessages(2);

    // Always show the controls on completion.
    player.controlView.setVisibility(View.VISIBLE);
    player.infoView.setVisibility(View.VISIBLE);
    if (player.playingListener != null) {
      player.playingListener.onProgress(videoDuration, videoDuration);
    }
  }

  @Override
  public final void onError(int errorCode) {
    // Disable seeking on error.
    player.progressBar.setEnabled(false);

    // Counts a load failure only if playback never reached onPlaying for this source.
    if (player.videoReadyTime == 0 && player.trackListener != null && player.pageUrl != null) {
      player.errorShown = true;
      player.trackListener.onTrack("dolphin_player",
          "play",
          "failed_error_video_load", 1);
    }

    if (player.networkView != null && player.networkView.getVisibility() == View.VISIBLE) {
      player.uiHandler.removeMessages(6);
      Activity activity = player.getContext() instanceof Activity ? (Activity) player.getContext() : null;

      // A reload offer is given only for non-IO errors inside MainPlayActivity; IO errors or other
      // hosts get the plain error view.
      if (errorCode != MediaPlayer.MEDIA_ERROR_IO && activity != null && activity.getLocalClassName().equalsIgnoreCase("com.brironia.player.MainPlayActivity")) {
        player.networkView.showPlayFailed(player.videoInfo.url,player.videoInfo.mimeType, player.uiHandler);
        player.networkView.setVisibility(View.VISIBLE);
      } else {
        player.networkView.showLoadingError();
        player.networkView.setVisibility(View.VISIBLE);
      }
    } else {

      // Timeout ? Internal error.
      if (errorCode == MediaPlayer.MEDIA_ERROR_IO) {
        VideoPlayerView.showNetworkError(player);
      } else {
        VideoPlayerView.showLoadingError(player);
      }

      // Stop the player.
      player.videoPlayer.stop();
    }
  }

  @Override
  public final void onProgress(double position, double bufferedPosition, double duration) {

  	// While the user drags, the bar is not overwritten by playback progress; listeners and
  	// savedTime still update.
  	if(!player.userSeeking)
    player.updateProgress(position, bufferedPosition, duration);
  	
    if (player.playingListener != null) {
      player.playingListener.onProgress(duration, position);
    }
    player.savedTime = (long) position;
  }

  @Override
  public final void onPaused() {
    /* show the play icon. */
    player.playButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_play));
    VideoPlayerView.setLoadingVisible(player, false);
  }

  @Override
  public final void onResumed() {
    /* replace the play icon by pause. */
    player.playButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_pause));
  }

  @Override
  public final void onStats(final String category, final String action, final String label) {
    if(player.trackListener != null){
      player.trackListener.onTrack(category, action, label, 1);
    }
    
  }
}
