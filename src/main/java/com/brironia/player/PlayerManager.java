/*
 * Keeps a single Player behind a process-wide singleton and tracks its phase in a static state
 * code: -1 after reset, 0 after attachPlayer, 1 after a successful prepare, 2 once onPrepared
 * runs, and 4 after stop. Most calls reach the player only in state 2. Calls made earlier are
 * stored instead: seekPosition, pauseWhenReady and the pending mute are applied in onPrepared.
 * While an unbuffered seek is pending, start, pause and surface changes are parked in
 * pendingAction and the surface fields. The expected order is attachPlayer, setDataSource,
 * prepare, then start, pause or seekTo, and finally stop or reset.
 */
package com.brironia.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class PlayerManager {
	/**
	 * Static, so one 250 ms tick timer exists per process; start creates it only when it is null,
	 * and cancelTimer clears it.
	 */
	protected static Timer progressTimer = null;
	/**
	 * Static and shared with the static helpers such as getCurrentPosition; attachPlayer and reset
	 * are the only places that replace it.
	 */
	protected static Player player = null;
	private static PlayerManager instance = null;
	/**
	 * True only during a prepare call on a player already in state 1 to 3; onPrepared reads it to
	 * decide on a re-seek, and prepare then clears it.
	 */
	private boolean alreadyPrepared = false;
	protected Map<String, String> headers;
	protected Uri uri;
	PlayerEventListener playerListener;
	/**
	 * Target position stored before the player is ready; onPrepared seeks to it when it lies
	 * within 0 and the duration.
	 */
	protected int seekPosition;
	/**
	 * An action held back while a seek is buffering (seekPending true): 3 means start, 5 means
	 * pause.
	 */
	int pendingAction = -1;
	boolean seekPending = false;
	boolean playing = false;
	/**
	 * Static, so isPlaying, getDuration and the tick relay all read the same phase.
	 */
	protected static int state = -1;
	/**
	 * Set when pause arrives in state 1, so that onPrepared pauses and reports state 2 once the
	 * player is ready.
	 */
	boolean pauseWhenReady = false;
	/**
	 * Records which surface call was held back during a seek: 1 for setSurfaceTexture, 2 for
	 * setDisplay, 0 for none, as set by resetState.
	 */
	int pendingSurfaceKind = 0;
	SurfaceHolder surfaceHolder = null;
	SurfaceTexture surfaceTexture = null;
	/**
	 * Marks pendingMute as valid; setMuted sets it before state 2, and onPrepared applies and
	 * clears it.
	 */
	private boolean hasPendingMute = false;
	private boolean pendingMute = false;
	/**
	 * Stays -1 until onPrepared reads the player's duration.
	 */
	private int duration = -1;
	/**
	 * Listener objects are built once per manager and registered again on each attachPlayer, so
	 * every new player reports to the same instances.
	 */
	private TickListener tickListener = new PlaybackTickRelay(this);
	private Player.ReadyListener readyListener = new HistorySaveListener(this);
	private Player.ProgressListener bufferingListener = new SeekListenerAdapter(this);
	private Player.ErrorListener errorListener = new ErrorListenerAdapter(this);
	private Player.InfoListener infoListener = new InfoListenerAdapter(this);
	private Player.PreparedListener completionListener = new CompletionListenerAdapter(this);
	private Player.SizeChangedListener sizeChangedListener = new SizeChangedListenerAdapter(this);
	private Player.DataListener dataListener = new MetadataListenerAdapter(this);
	private Player.ActionListener seekCompleteListener = new SeekCompleteListener(this);
	public boolean paused = false;
	private boolean released = false;

	private PlayerManager() {
	}

	public static PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	/**
	 * A null newPlayer keeps the current player; a non-null one releases the old one first, so
	 * only one Player is ever alive here.
	 */
	public final void attachPlayer(Player newPlayer, int position) {
		// The player is replaced when none exists or a new one is given. For example,
		// attachPlayer(null, 5000) with a live player keeps it and its state, sets seekPosition to
		// 5000 and registers the listeners again.
		if (player == null || newPlayer != null) {
			if (player != null) {
				player.release();
			}

			player = newPlayer;
			state = 0;
		}

		seekPosition = position;
		pauseWhenReady = false;
		// Timer and pending flags are cleared only for a new player; passing null keeps any queued
		// seek actions.
		if (newPlayer != null) {
			cancelTimer();
			resetPlaybackState();
		}

		// Registers all eight adapters on whichever player is current, including one that was
		// kept.
		if (null != player) {
			player.setReadyListener(readyListener);
			player.setProgressListener(bufferingListener);
			player.setPreparedListener(completionListener);
			player.setErrorListener(errorListener);
			player.setSizeChangedListener(sizeChangedListener);
			player.setInfoListener(infoListener);
			player.setDataListener(dataListener);
			player.setActionListener(seekCompleteListener);
		}
	}

	public final void setPlayerListener(PlayerEventListener listener) {
		playerListener = listener;
	}

	public static void setSizeChangedListener(Player.SizeChangedListener listener) {
		if (player != null) {
			player.setSizeChangedListener(listener);
		}
	}

	public static void setProgressListener(Player.ProgressListener listener) {
		if (player != null) {
			player.setProgressListener(listener);
		}
	}

	public final void setDisplay(SurfaceHolder holder) {
		if (player != null) {
			// A surface arriving during a buffering seek is stored rather than applied.
			if (seekPending) {
				pendingSurfaceKind = 2;
				surfaceHolder = holder;
			} else {
				player.setDisplay(holder);
			}
		}
	}

	public final void stop() {
		// The player is stopped at most once; state 4 is set even when there is no player.
		if (state != 4 && player != null) {
			player.stop();
		}

		cancelTimer();
		resetPlaybackState();
		state = 4;
	}

	public final void setDataSource(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
	}

	public final void start() {
		// Only state 2 can start. The tick timer is created once, with a first run after 250 ms
		// and a run every 250 ms after that.
		if (state == 2) {
			if (progressTimer == null) {
				progressTimer = new Timer();
				ProgressTask task = new ProgressTask(tickListener);
				progressTimer.schedule(task, 250L, 250L);
			}

			if (player != null) {
				playing = true;
				// playing is already true here, so isPlaying reports playback while the start
				// waits in pendingAction 3.
				if (seekPending) {
					pendingAction = 3;
				} else {
					player.start();
					paused = false;
					if (playerListener != null) {
						playerListener.onStateChanged(1);
					}
				}
			}
		} else if (state == 1) {
			pauseWhenReady = false;
		}

	}

	public final void pause() {
		// isPlaying requires state 2 and the playing flag, so a pause in any other state falls
		// through to the state-1 check.
		if (isPlaying()) {
			if (player == null) {
				return;
			}

			playing = false;
			// A queued pause returns before cancelTimer, so ticks continue until the seek
			// finishes.
			if (seekPending) {
				pendingAction = 5;
				return;
			}

			player.pause();
		} else if (state == 1) {
			pauseWhenReady = true;
		}

		// Runs after a real pause or a state-1 request, so the progress ticks stop.
		cancelTimer();
	}

	public final void pauseAndNotify() {
		// Reports state 2 to the listener even when pause had nothing to do.
		pause();
		if (playerListener != null) {
			playerListener.onStateChanged(2);
		}

	}

	public final boolean isPlaying() {
		return state == 2 && player != null ? playing : false;
	}

	public final int getDuration() {
		// Gives -1 before the player is ready, 0 when ready but with no player, and otherwise the
		// duration cached in onPrepared.
		return state == 2 ? (player == null ? 0 : duration) : -1;
	}

	public static int getCurrentPosition() {
		return state == 2 && player != null ? player.getCurrentPosition() : 0;
	}

	public final int getPlaybackState() {
		// Reports 3 while playing and the raw state code otherwise.
		return isPlaying() ? 3 : state;
	}

	public final void resume() {
		// Outside state 2 this only cancels the timer; in state 2 the playing flag and queued
		// actions are cleared before the player resumes.
		if (state == 2) {
			if (player == null) {
				return;
			}

			resetPlaybackState();
			player.resume();
		}

		cancelTimer();
	}

	public static int getVideoWidth() {
		return player != null ? player.getVideoWidth() : 0;
	}

	public static int getVideoHeight() {
		return player != null ? player.getVideoHeight() : 0;
	}

	public final void prepare(Context context) throws IOException {
		if (player != null) {
			// A player that is already prepared is not loaded again. In state 1 nothing further
			// happens; in states 2 and 3 onPrepared runs again.
			alreadyPrepared = state == 1 || state == 2 || state == 3;
			if (!alreadyPrepared) {
				try {
					player.setDataSource(context, uri, headers);
					// Exceptions are logged and passed on as an IOException, so a failed load
					// leaves the state as it was and the caller learns of it.
					player.prepareSync();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Log.e("player", "prepare  IllegalArgumentException");
					throw new IOException(e);
				} catch (IllegalStateException e) {
					Log.e("player", "prepare  IllegalStateException");
					e.printStackTrace();
					throw new IOException(e);
				} catch (IOException e) {
					Log.e("player", "prepare  IOException");
					e.printStackTrace();
					throw e;
				}

				// Reached only when prepareSync returns without throwing.
				state = 1;
			} else {
				if (state >= 2) {
					this.onPrepared(player);
				}

				alreadyPrepared = false;
			}
		}
	}

	void onPrepared(Player readyPlayer) {
		// Moves to state 2 first, so that seekTo, setMuted and getCurrentPosition act on the
		// player rather than storing values.
		state = 2;
		if (player != null) {
			duration = player.getDuration();
		}

		// With a duration of 60000, a seekPosition of 5000 and the current position at 0, the
		// first branch seeks to 5000. When the player was re-prepared while not playing, the
		// second branch seeks to the current position. A seekPosition of -1 skips both branches.
		if (seekPosition >= 0 && seekPosition <= duration && seekPosition > getCurrentPosition()) {
			this.seekTo(seekPosition);
		} else if (seekPosition >= 0 && seekPosition <= duration && !isPlaying() && alreadyPrepared) {
			this.seekTo(getCurrentPosition());
		}

		if (hasPendingMute) {
			setMuted(pendingMute);
			hasPendingMute = false;
		}

		if (playerListener != null) {
			playerListener.onPlayerReady(readyPlayer);
		}

		// pause acts only if playing, but state 2 is still reported to the listener and the
		// request is cleared.
		if (pauseWhenReady) {
			pause();
			if (playerListener != null) {
				playerListener.onStateChanged(2);
			}

			pauseWhenReady = false;
		}

	}

	public final void seekTo(int position) {
		// Before state 2 the position is only stored for onPrepared.
		if (state == 2) {
			if (player != null) {
				// A seek with nothing buffered marks seekPending, so start, pause and surface calls
				// queue until it finishes; rtsp streams are left out.
				if (player.getBufferedPercent() == 0 && uri != null && !"rtsp".equalsIgnoreCase(uri.getScheme())) {
					seekPending = true;
				}

				player.seekTo(position);
			}
		} else {
			seekPosition = position;
		}

	}

	public static void refreshSurface() {
		if (player != null) {
			player.refreshSurface();
		}

	}

	public static void attachContext(Context context) {
		if (player != null) {
			player.attachContext(context);
		}

	}

	public static int getBufferedPercent() {
		// Gives -1 when there is no player, which sets it apart from a real 0 percent.
		return player != null ? player.getBufferedPercent() : -1;
	}

	public static void setAudioMode(int mode) {
		if (player != null) {
			player.setAudioMode(mode);
		}

	}

	public final void setSeekPosition(int position) {
		seekPosition = position;
	}

	public final void setSurfaceTexture(SurfaceTexture texture) {
		if (player != null) {
			if (seekPending) {
				pendingSurfaceKind = 1;
				surfaceTexture = texture;
			} else {
				player.setSurfaceTexture(texture);
			}
		}

	}

	public final void setMuted(boolean muted) {
		if (player != null) {
			// Before state 2 the value is stored for onPrepared; with no player the call does
			// nothing.
			if (state != 2) {
				pendingMute = muted;
				hasPendingMute = true;
			} else {
				player.setMuted(muted);
			}
		}

	}

	public final boolean isPendingPause() {
		return pauseWhenReady;
	}

	final void resetState() {
		// Drops any queued action and held surface and ends the seek-pending mode; playing and the
		// mute request are left unchanged.
		pendingAction = -1;
		seekPending = false;
		pendingSurfaceKind = 0;
		surfaceHolder = null;
		surfaceTexture = null;
	}

	/**
	 * The seek has finished, so start, pause and surface calls act again.
	 */
	static void clearSeekPending(PlayerManager manager) {
		manager.seekPending = false;
	}

	/**
	 * pause() acts only while playing, so the pause queued during the seek is let through.
	 */
	static void markPlaying(PlayerManager manager) {
		manager.playing = true;
	}

	private void resetPlaybackState() {
		// Clears the seek-pending data and also the playing flag and any stored mute.
		resetState();
		playing = false;
		pendingMute = false;
		hasPendingMute = false;
	}

	private static void cancelTimer() {
		// A cancelled Timer cannot schedule again, so the field is nulled and start builds a new
		// one.
		if (progressTimer != null) {
			progressTimer.purge();
			progressTimer.cancel();
			progressTimer = null;
		}

	}

	public final void reset() {
		// State -1 and a null player make every forwarding method a no-op until attachPlayer is
		// called.
		state = -1;
		cancelTimer();
		resetPlaybackState();
		if (player != null) {
			player.release();
			player = null;
		}

	}

	public interface PlayerEventListener {
		void onBuffering(int percent);
		void onData(String first, String second, String third);
		boolean onError(int what, int extra);
		boolean onInfo(int what, int extra);
		void onPlayerReady(Player player);
		void onSizeChanged(Player player, int width, int height);
		void onStateChanged(int state);
		void onTick();
		void onCompletion();
	}

	/**
	 * Runs on the Timer's own thread, so PlaybackTickRelay calls onTick off the main thread.
	 */
	private static final class ProgressTask extends TimerTask {
		private PlayerManager.TickListener listener;

		public ProgressTask(PlayerManager.TickListener listener) {
			this.listener = listener;
		}

		@Override
		public final void run() {
			if (this.listener != null) {
				this.listener.onTick();
			}

		}
	}

	public interface TickListener {
		void onTick();
	}
}
