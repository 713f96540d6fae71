/*
 * A process-wide singleton that forwards a string to one registered PlaybackCallback.
 * notifyDownload passes on only its first argument, and the call is dropped when no callback is
 * set.
 */
package com.brironia.player.util;

public final class ActivityStringHelper {
	private static ActivityStringHelper instance;
	private ActivityStringHelper.PlaybackCallback callback = null;

	public static ActivityStringHelper getInstance() {
		if (instance == null) {
			instance = new ActivityStringHelper();
		}

		return instance;
	}

	public final void setCallback(ActivityStringHelper.PlaybackCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only value reaches the callback.
	 */
	public final void notifyDownload(String value, String browser, String size, String ref) {
		if (this.callback != null) {
			this.callback.onPlayback(value);
		}
	}

	public interface PlaybackCallback {
		void onPlayback(String value);
	}
}
