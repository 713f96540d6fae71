/*
 * Adapts android.media.MediaPlayer to the Player interface. Each set*Listener stores a Player
 * callback and registers this object on the MediaPlayer, which then forwards its callbacks through
 * this object. Many calls are wrapped by startWatchdog and stopWatchdog, which post a delayed
 * message to one handler thread shared by all instances. A call still running after 5 seconds is
 * reported through the DataListener as not_response. pause, seekTo and release instead run on a
 * new thread on every call, so the caller does not wait for them, and reset may swap in a new
 * MediaPlayer.
 */
package com.brironia.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public final class SystemMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, Player {

  /**
   * Name of the wrapped call in progress, read on the watchdog thread when it reports. It is null
   * between calls.
   */
  String currentOperation = null;

  /**
   * Receives the play and not_response events. It is package-visible so that WatchdogHandler can
   * read it.
   */
  Player.DataListener statsReporter;

  private Player.ReadyListener preparedListener;

  /**
   * Notified from onCompletion unless the MediaPlayer is looping.
   */
  private Player.PreparedListener completionListener;

  private Player.ActionListener seekCompleteListener;

  private Player.ErrorListener errorListener;

  private Player.InfoListener infoListener;

  private Player.ProgressListener bufferingListener;

  private Player.SizeChangedListener videoSizeListener;

  private MediaPlayer mediaPlayer = null;

  /**
   * Static, so the first constructed instance creates the one thread and handler that every later
   * instance reuses.
   */
  private static HandlerThread watchdogThread = null;

  private static Handler watchdogHandler = null;

  private int bufferingPercent;

  /**
   * Pauses the given MediaPlayer away from the caller's thread. A wrong-state or null-reference
   * failure is swallowed, so pausing an idle player does nothing.
   */
  static final class PauseRunnable implements Runnable {

    private MediaPlayer player;

    public PauseRunnable(MediaPlayer player) {
      this.player = player;
    }

    @Override
    public final void run() {
      try {
        if (this.player != null) this.player.pause();
      } catch (IllegalStateException ise) {
      } catch (NullPointerException npe) {
      }
    }
  }

  /**
   * Keeps the MediaPlayer captured when release was called, so a later reset that swaps the field
   * does not change which player is released.
   */
  static final class ReleaseRunnable implements Runnable {

    private MediaPlayer player;

    public ReleaseRunnable(MediaPlayer player) {
      this.player = player;
    }

    @Override
    public final void run() {
      try {
        if (this.player != null) this.player.release();
      } catch (IllegalStateException ise) {
      }
    }
  }

  static final class SeekRunnable implements Runnable {

    private int seekPosition;

    private MediaPlayer player;

    public SeekRunnable(MediaPlayer player, int seekPosition) {
      this.player = player;
      this.seekPosition = seekPosition;
    }

    @Override
    public final void run() {
      try {
        // The position is in milliseconds and is passed through unchanged. A wrong-state failure
        // drops the seek.
        if (this.player != null) this.player.seekTo(seekPosition);
      } catch (IllegalStateException ise) {
      }
    }
  }

  public SystemMediaPlayer() {
    this.mediaPlayer = new MediaPlayer();
    this.bufferingPercent = 0;
    // Only the first instance creates the watchdog. Each timeout message carries its own player in
    // msg.obj, so the handler's constructor argument is not what gets reported.
    if (SystemMediaPlayer.watchdogHandler == null) {
      SystemMediaPlayer.watchdogThread =
          new HandlerThread("MediaPlayerWatchDogThread");
      SystemMediaPlayer.watchdogThread.start();
      SystemMediaPlayer.watchdogHandler =
          new WatchdogHandler(this, watchdogThread.getLooper());
    }
  }

  @Override
  public final void setReadyListener(Player.ReadyListener listener) {
    this.preparedListener = listener;
    // Each callback is registered only when its setter runs, so MediaPlayer events whose setter
    // was never called are not forwarded until reset replaces the player.
    mediaPlayer.setOnPreparedListener(this);
  }

  @Override
  public final void setPreparedListener(Player.PreparedListener listener) {
    this.completionListener = listener;
    mediaPlayer.setOnCompletionListener(this);
  }

  @Override
  public final void setActionListener(Player.ActionListener listener) {
    this.seekCompleteListener = listener;
    mediaPlayer.setOnSeekCompleteListener(this);
  }

  @Override
  public final void setErrorListener(Player.ErrorListener listener) {
    this.errorListener = listener;
    mediaPlayer.setOnErrorListener(this);
  }

  @Override
  public final void setInfoListener(Player.InfoListener listener) {
    this.infoListener = listener;
    mediaPlayer.setOnInfoListener(this);
  }

  @Override
  public final void setProgressListener(Player.ProgressListener listener) {
    this.bufferingListener = listener;
    mediaPlayer.setOnBufferingUpdateListener(this);
  }

  @Override
  public final void setSizeChangedListener(Player.SizeChangedListener listener) {
    this.videoSizeListener = listener;
    mediaPlayer.setOnVideoSizeChangedListener(this);
  }

  @Override
  public final void setDataListener(Player.DataListener listener) {
    this.statsReporter = listener;
  }

  @Override
  public final void setDisplay(SurfaceHolder holder) {
    startWatchdog("setDisplay");
    try {
      mediaPlayer.setDisplay(holder);
    } catch (IllegalStateException ex) {
    } catch (IllegalArgumentException ex) {
    }
    stopWatchdog();
  }

  @TargetApi(14)
  @Override
  public final void setSurfaceTexture(SurfaceTexture texture) {
    startWatchdog("setSurfaceTexture");
    // The local Surface is released right after setSurface, so this method keeps no reference to
    // it.
    Surface surface = new Surface(texture);
    mediaPlayer.setSurface(surface);
    surface.release();
    stopWatchdog();
  }

  @Override
  public final void reset() {
    startWatchdog("reset");
    try {
      mediaPlayer.reset();
    } catch (IllegalStateException ise) {
      // If reset is rejected, a fresh MediaPlayer replaces the old one, and this object is
      // registered on it for the callbacks the set*Listener methods registered.
      mediaPlayer.release();
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnInfoListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
    }
    stopWatchdog();
  }

  @Override
  public final void start() {
    startWatchdog("start");
    // The finally disarms the watchdog even when start throws, so no not_response is sent for a
    // rejected call. The exception still reaches the caller.
    try {
      mediaPlayer.start();
    } finally {
      stopWatchdog();
    }
  }

  @Override
  public final void pause() {
    // Returns at once. The pause happens later on its own thread, so the player may still be
    // playing when this returns.
    new Thread(new PauseRunnable(mediaPlayer)).start();
  }

  @Override
  public final void stop() {
    startWatchdog("stop");
    try {
      mediaPlayer.stop();
    } finally {
      stopWatchdog();
    }
  }

  @Override
  public final void prepareSync() throws IOException {
    startWatchdog("prepareAsync");
    try {
      // Preparation is asynchronous: this returns once prepareAsync is queued, and onPrepared
      // later calls the ReadyListener.
      mediaPlayer.prepareAsync();
    } finally {
      stopWatchdog();
    }
  }

  @Override
  public final void release() {
    // Returns before the release runs, and the field still refers to the same MediaPlayer.
    new Thread(new ReleaseRunnable(mediaPlayer)).start();
  }

  @Override
  public final int getDuration() {
    startWatchdog("getDuration");
    try {
      return mediaPlayer.getDuration();
    } finally {
      stopWatchdog();
    }
  }

  @Override
  public final int getCurrentPosition() {
    int currentPosition = 0;
    // Not under the watchdog. A wrong-state failure yields 0 instead of throwing.
    try {
      currentPosition = mediaPlayer.getCurrentPosition();
    } catch (IllegalStateException ise) {
    }
    return currentPosition;
  }

  @Override
  public final void seekTo(int msec) {
    new Thread(new SeekRunnable(mediaPlayer, msec)).start();
  }

  /**
   * The value is ignored. Nothing assigns bufferingPercent after construction, so
   * getBufferedPercent always returns 0.
   */
  public final void setBufferingPercent(int bufferingPercent) {}

  @Override
  public final int getBufferedPercent() {
    return bufferingPercent;
  }

  @Override
  public final void setLooping(boolean looping) {
    startWatchdog("setLooping");
    try {
      // Calls setLooping only when the value changes. A wrong-state failure is logged and ignored.
      if (mediaPlayer != null && mediaPlayer.isLooping() != looping) mediaPlayer.setLooping(looping);
    } catch (IllegalStateException ex) {
      Log.e("player", "setLooping IllegalStateException");
    }
    stopWatchdog();
  }

  @Override
  public final int getVideoWidth() {
    startWatchdog("getVideoWidth");
    int videoWidth = mediaPlayer.getVideoWidth();
    stopWatchdog();
    return videoWidth;
  }

  @Override
  public final int getVideoHeight() {
    startWatchdog("getVideoHeight");
    int videoHeight = mediaPlayer.getVideoHeight();
    stopWatchdog();
    return videoHeight;
  }

  @Override
  public final void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
    startWatchdog("setDataSource");
    // Reports video/play before the data source is set, so the event is sent even if setDataSource
    // then fails.
    if (statsReporter != null) statsReporter.onData("video", "play", "");
    try {
      mediaPlayer.setDataSource(context, uri, headers);
    } finally {
      stopWatchdog();
    }
  }

  @Override
  public final void refreshSurface() {
    // The watchdog label names the MediaPlayer call actually made. With true, the screen stays on
    // during playback while the display is a SurfaceHolder.
    startWatchdog("setScreenOnWhilePlaying");
    mediaPlayer.setScreenOnWhilePlaying(true);
    stopWatchdog();
  }

  @Override
  public final void attachContext(Context context) {
    startWatchdog("setWakeMode");
    // FULL_WAKE_LOCK keeps the device awake during playback, and setWakeMode needs the WAKE_LOCK
    // permission to take effect.
    mediaPlayer.setWakeMode(context, PowerManager.FULL_WAKE_LOCK);
    stopWatchdog();
  }

  @Override
  public final int getState() {
    // Fixed at 0, and so are getMediaType and getPlaybackType, because this wrapper keeps no such
    // values.
    return 0;
  }

  @Override
  public final void setContext(Context context) {}

  @Override
  public final int getMediaType() {
    return 0;
  }

  @Override
  public final int getPlaybackType() {
    return 0;
  }

  @Override
  public final void setDisplayRotation(int displayOrientation) {}

  @Override
  public final void prepare() {}

  @Override
  public final void resume() {
    start();
  }

  @Override
  public final void setMuted(boolean muted) {
    // Sets both channels to 0 when muted and to 1, full volume, otherwise.
    mediaPlayer.setVolume(muted ? 0 : 1, muted ? 0 : 1);
  }

  @Override
  public final void setAudioMode(int mode) {
    // The mode goes straight to MediaPlayer as an AudioManager stream type.
    mediaPlayer.setAudioStreamType(mode);
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra) {
    return this.infoListener != null ? infoListener.onInfo(what, extra) : false;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    // Returning false when no ErrorListener is set makes MediaPlayer go on to call onCompletion.
    return this.errorListener != null ? errorListener.onError(what, extra) : false;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    // Passes this wrapper, not the MediaPlayer, so the listener reads the video size through the
    // Player interface.
    if (this.preparedListener != null) preparedListener.onReady(this);
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    try {
      // A looping player restarts by itself, so completion is not forwarded then. If isLooping
      // throws, the completion is forwarded anyway.
      if (mediaPlayer != null && mediaPlayer.isLooping()) return;
    } catch (IllegalStateException ex) {
      Log.e("player", "isLooping IllegalStateException");
    }
    if (this.completionListener != null) completionListener.onPrepared();
  }

  @Override
  public final void onSeekComplete(MediaPlayer mp) {
    if (this.seekCompleteListener != null) seekCompleteListener.run();
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    if (this.bufferingListener != null) bufferingListener.onProgress(percent);
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    if (this.videoSizeListener != null) videoSizeListener.onSizeChanged(this, width, height);
  }

  // Arms the watchdog: reports the operation as not responding if it does not finish within 5 seconds
  private void startWatchdog(String operation) {
    currentOperation = operation;
    if (SystemMediaPlayer.watchdogHandler != null) {
      // Message 101 carries this instance in obj, so the shared handler reports the right player
      // and stopWatchdog can remove only this player's messages.
      Message msg = watchdogHandler.obtainMessage(101);
      msg.obj = this;
      SystemMediaPlayer.watchdogHandler.sendMessageDelayed(msg, 5000L);
    }
  }

  /**
   * Runs when the wrapped call returns, and from a finally where the call may throw for a wrong
   * state. A call that hangs leaves the timer armed, and it reports not_response after 5 seconds.
   */
  private void stopWatchdog() {
    currentOperation = null;
    // Removes only this instance's pending 101 messages on the shared handler, so timers armed
    // by other instances stay.
    if (SystemMediaPlayer.watchdogHandler != null) SystemMediaPlayer.watchdogHandler.removeMessages(101, this);
  }
}
