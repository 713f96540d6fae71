/*
 * A SurfaceView that plays one Uri through a PlayerManager and turns player events into
 * PlayStateListener calls. open stores the resume time and Uri and releases any earlier
 * controller. It then adopts a shared controller or builds one around a new Player, and prepares
 * at once only if a surface exists. Otherwise SurfaceCallback prepares when the surface is
 * created. onPlayerReady sizes the surface and either starts playback or reports a paused state,
 * depending on startWhenPrepared. While playing, a ProgressHandler tick reports progress each
 * second. Times exchanged with callers are in seconds, while the controller works in milliseconds.
 */
package com.brironia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

public final class VideoPlayer extends SurfaceView implements View.OnClickListener, PlayerManager.PlayerEventListener {
  /**
   * Duration in seconds, or -1 with no controller. It is recomputed on each getDuration call.
   */
  private double cachedDuration;

  /**
   * Resume position in whole seconds. Each progress tick and stop update it, and prepare hands it
   * to the controller.
   */
  protected int savedSeekTime;

  PlayStateListener playStateListener;

  PlayerManager controller = null;

  SurfaceHolder surfaceHolder = null;

  private int videoWidth;

  private int videoHeight;

  int bufferingPercent = 0;

  private Uri mediaUri = null;

  SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

  @SuppressLint("HandlerLeak")
  private final Handler progressHandler = new ProgressHandler(this);

  /**
   * When true, surface destruction releases the controller instead of detaching its display.
   */
  boolean releaseOnDestroy = false;

  /**
   * Read in onPlayerReady. True starts playback once prepared, and the flag is then cleared.
   */
  private boolean startWhenPrepared = false;

  public VideoPlayer(Context context) {
    super(context);
    getHolder().addCallback(surfaceCallback);
    videoWidth = 0;
    videoHeight = 0;
    setFocusable(true);
    setFocusableInTouchMode(true);
    // setType is ignored on newer Android versions, where the surface type is set automatically.
    // RGB_565 sets the surface pixel format.
    getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    getHolder().setFormat(PixelFormat.RGB_565);
    requestFocus();
  }

  @Override
  public final void onClick(View v) {}

  public final double getCurrentTime() {
    // Milliseconds from PlayerManager divided by 1000, so 12500 ms gives 12.5 s.
    return (controller == null) ? 0 : PlayerManager.getCurrentPosition() / 1000.0;
  }

  public final double getDuration() {
    if (controller == null) cachedDuration = -1; else cachedDuration = controller.getDuration() / 1000.0;
    return cachedDuration;
  }

  public final int getCurrentBuffingPercent() {
    return bufferingPercent;
  }

  public final boolean isPlaying() {
    return (controller == null) ? false : controller.isPlaying();
  }

  public final void release() {
    if (controller != null) {
      // Stops the tick before the controller is reset and dropped. Later calls then fall back to
      // their no-controller defaults.
      removeProgressMessages();
      controller.reset();
      controller = null;
    }
  }

  public final boolean isPaused() {
    // Also true with no controller, so a view that was never opened counts as paused.
    return !isPlaying();
  }

  @Override
  protected final void onMeasure(int measureSpecW, int measureSpecH) {
    int defaultW = getDefaultSize(videoWidth, measureSpecW);
    int defaultH = getDefaultSize(videoHeight, measureSpecH);
    // Sizes stay as measured while either video dimension is still 0.
    if (videoWidth > 0 && videoHeight > 0) {
      // Letterboxing by cross-multiplying: a 1920x1080 video in a 1000x1000 space gives 1920*1000
      // > 1000*1080. The height becomes 1000*1080/1920 = 562, and the width stays 1000.
      if (videoWidth * defaultH > defaultW * videoHeight) {
        defaultH = defaultW * videoHeight / videoWidth;
      } else if (videoWidth * defaultH < defaultW * videoHeight) {
        defaultW = defaultH * videoWidth / videoHeight;
      }
    }
    setMeasuredDimension(defaultW, defaultH);
  }

  public final int getSaveSeekTime() {
    // Prefers the live position cut to whole seconds. It falls back to the saved one when the live
    // time is 0 or below, as with no controller.
    return getCurrentTime() <= 0 ? this.savedSeekTime : (int) getCurrentTime();
  }

  public final void setSaveSeekTime(int savedSeekTime) {
    this.savedSeekTime = savedSeekTime;
  }

  public final void seekTo(int position) {
    removeProgressMessages();
    if (controller != null) {
      // Seconds become milliseconds, so 30 becomes 30000. Restarting the tick also reports
      // onPlaying.
      controller.seekTo(position * 1000);
      scheduleProgressUpdate();
    }
  }

  public final void start() {
    if (controller != null) controller.start();
  }

  public final void removeProgressMessages() {
    progressHandler.removeMessages(0);
  }

  public final void setPlayStateListener(PlayStateListener playStateListener) {
    this.playStateListener = playStateListener;
  }

  public final void stop() {
    removeProgressMessages();
    if (controller != null) {
      // Saves the position in whole seconds before dropping the controller, so resume can reopen
      // there.
      this.savedSeekTime = (int) getCurrentTime();
      controller = null;
    }
  }

  public final void reopenAndPrepare() {
    if (this.playStateListener != null) playStateListener.onPreparing();
    if (controller != null) try {
      // Saved seconds become milliseconds, so 42 becomes 42000. An IOException from prepare
      // reaches the listener as MEDIA_ERROR_UNKNOWN.
      controller.setSeekPosition(this.savedSeekTime * 1000);
      controller.prepare(getContext());
    } catch (IOException ex) {
      ex.printStackTrace();
      if (playStateListener != null) playStateListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
    }
  }

  public final boolean open(int seekTime, Uri uri, boolean startWhenPrepared, PlayerManager sharedController, boolean releaseOnDestroy) {
    this.releaseOnDestroy = releaseOnDestroy;
    this.savedSeekTime = seekTime;
    // Broadcasts a pause command to the platform music service so that its audio stops before this
    // video plays.
    Intent pauseMusic = new Intent("com.android.music.musicservicecommand");
    pauseMusic.putExtra("command", "pause");
    getContext().sendBroadcast(pauseMusic);
    mediaUri = uri;
    release();
    try {
      // A shared controller is reused only when its state is not -1. Otherwise a new Player is
      // attached to PlayerManager.getInstance() with the seek time and the Uri.
      if (sharedController != null && sharedController.getPlaybackState() != -1) {
        controller = sharedController;
      } else {
        // Create the new controller around a fresh Player object
        Player newPlayer = PlayerFactory.createPlayer(0, getContext());
        controller = PlayerManager.getInstance();
        controller.attachPlayer(newPlayer, seekTime);
        controller.setDataSource(mediaUri, null);
      }

      // Clears the size, duration and buffering values so the previous media's values are not
      // reported.
      videoHeight = 0;
      videoWidth = 0;
      cachedDuration = -1;
      bufferingPercent = 0;
      controller.setPlayerListener(this);

    } catch (IllegalArgumentException ex) {
      Log.e("Dolphin Player", "Unable to open content: " + mediaUri, ex);
      if (playStateListener != null) playStateListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
      return false;
    }
    // Without a surface, preparation waits for SurfaceCallback.surfaceCreated, which calls
    // reopenAndPrepare.
    if (surfaceHolder != null) {
      controller.setDisplay(surfaceHolder);
      PlayerManager.refreshSurface();
      reopenAndPrepare();
    }
    setStartWhenPrepared(startWhenPrepared);
    return true;
  }

  private void scheduleProgressUpdate() {
    if (this.playStateListener != null) this.playStateListener.onPlaying();
    // ProgressHandler reposts each later tick itself, so this one message starts a chain that runs
    // until removeProgressMessages.
    progressHandler.sendEmptyMessageDelayed(0, 1000);
  }

  public final void pause() {
    if (controller != null) {
      controller.pause();
      removeProgressMessages();
      if (this.playStateListener != null) this.playStateListener.onPaused();
    }
  }

  public final void resume() {
    // States 2 and 3 resume in place. Any other state, or no controller, reopens the saved Uri at
    // savedSeekTime and starts it once prepared.
    if (controller != null && (controller.getPlaybackState() == 2 || controller.getPlaybackState() == 3)) {
      controller.start();
      removeProgressMessages();
      scheduleProgressUpdate();
    } else open(savedSeekTime, mediaUri, true, null, releaseOnDestroy);
    if (playStateListener != null) playStateListener.onResumed();
  }

  public final int getCurrentState() {
    // 4 is returned when there is no controller.
    return (controller == null) ? 4 : controller.getPlaybackState();
  }

  @Override
  public final void onPlayerReady(Player player) {
    videoWidth = player.getVideoWidth();
    videoHeight = player.getVideoHeight();
    // A zero dimension leaves the surface size unchanged.
    if (videoHeight != 0 && videoWidth != 0) {
      getHolder().setFixedSize(videoWidth, videoHeight);
    }
    // Without auto-start, the listener is told playing, gets one progress report, and is then told
    // paused. That way it learns the position and duration without playback starting.
    if (!getStartWhenPrepared()) {
      if (playStateListener != null) {
        playStateListener.onPlaying();
        playStateListener.onProgress(getCurrentTime(), getCurrentBuffingPercent(), getDuration());
        playStateListener.onPaused();
      }
    } else {
      if (controller != null) {
        if (getStartWhenPrepared()) {
          Log.e("Dolphin Player", "onPrepared");
          // Arms the tick before start. The flag is then cleared so a later ready event does not
          // auto-start again.
          scheduleProgressUpdate();
          start();
          setStartWhenPrepared(false);
        }
      }
    }
  }

  @Override
  public final void onSizeChanged(Player player, int width, int height) {
    Log.e("Dolphin Player", "onVideoSizeChanged:" + width + "," + height);
    videoWidth = player.getVideoWidth();
    videoHeight = player.getVideoHeight();
    if (videoWidth != 0 && videoHeight != 0) {
      getHolder().setFixedSize(videoWidth, videoHeight);
    }
  }

  @Override
  public final void onCompletion() {
    Log.e("Dolphin Player", "onCompletion:");
    removeProgressMessages();
    if (this.playStateListener != null) playStateListener.onCompleted();
  }

  @Override
  public final boolean onError(int what, int extra) {
    removeProgressMessages();
    Log.e("Dolphin Player", "onError:" + what + "extra:" + extra);
    // The listener gets extra rather than what. Returning true reports the error as handled.
    if (this.playStateListener != null) playStateListener.onError(extra);
    return true;
  }

  @SuppressWarnings("deprecation")
  @Override
  public final boolean onInfo(int what, int extra) {
    // Only buffering start and end reach the listener. Every case returns false.
    switch (what) {
    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
      Log.e("Dolphin Player", "MEDIA_INFO_BAD_INTERLEAVING:");
      break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
      Log.e("Dolphin Player", "MEDIA_INFO_BUFFERING_END:");
      if (this.playStateListener != null) playStateListener.onBufferingEnd();
      break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
      Log.e("Dolphin Player", "MEDIA_INFO_BUFFERING_START:");
      if (this.playStateListener != null) playStateListener.onBufferingStart();
      break;
    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
      Log.e("Dolphin Player", "MEDIA_INFO_METADATA_UPDATE:");
      break;
    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
      Log.e("Dolphin Player", "MEDIA_INFO_NOT_SEEKABLE:");
      break;
    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
      Log.e("Dolphin Player", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
      break;
    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
      Log.e("Dolphin Player", "MEDIA_INFO_VIDEO_RENDERING_START:");
      break;
    }
    return false;
  }

  @Override
  public final void onTick() {}

  @Override
  public final void onBuffering(int percent) {
    bufferingPercent = percent;
  }

  public final void setDisplay(SurfaceHolder holder) {
    surfaceHolder = holder;
  }

  public final SurfaceHolder getSurfaceHolder() {
    return surfaceHolder;
  }

  public final void setStartWhenPrepared(boolean startWhenPrepared) {
    this.startWhenPrepared = startWhenPrepared;
  }

  public final boolean getStartWhenPrepared() {
    return this.startWhenPrepared;
  }

  @Override
  public final void onData(String category, String action, String label) {
    if (this.playStateListener != null) this.playStateListener.onStats(category, action, label);
  }

  @Override
  public final void onStateChanged(int newState) {
    // State 2 from the controller cancels the tick and reports paused.
    if (newState == 2) {
      removeProgressMessages();
      if (playStateListener != null) playStateListener.onPaused();
    }
  }
}
