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
	 * Only value reaches the callback; the joined builder string is never used.
	 */
	public final void notifyDownload(String value, String browser, String size, String ref) {
		if (this.callback != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("Download:").append(value).append(";").append(browser).append(";").append(ref).append(";").append(size);
			this.callback.onPlayback(value);
		}
	}

	public interface PlaybackCallback {
		void onPlayback(String value);
	}
}
