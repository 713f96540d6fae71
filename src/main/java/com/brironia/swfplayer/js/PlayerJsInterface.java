package com.brironia.swfplayer.js;

import android.webkit.JavascriptInterface;

/**
 * The page's "VideoControl" object: the functions of swf.htm and flv.htm report the Flash
 * player's state here as strings, which are parsed and handed to the listener.
 */
public class PlayerJsInterface {

	public interface PlayerListener {
		void onTotalFrames(long totalFrames);

		void onCurrentFrame(long currentFrame);

		void onPlayingChanged(boolean playing);

		void onPercentLoaded(int percentLoaded);
	}

	private final PlayerListener listener;

	public PlayerJsInterface(PlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * WebView calls these methods on its own background thread, not the main thread, so the
	 * listener must not touch views directly.
	 */
	@JavascriptInterface
	public void onTotalFrames(String totalFrames) {
		// Long.parseLong throws NumberFormatException on a null, empty or non-numeric string, and
		// nothing here catches it.
		listener.onTotalFrames(Long.parseLong(totalFrames));
	}

	@JavascriptInterface
	public void onCurrentFrame(String currentFrame) {
		listener.onCurrentFrame(Long.parseLong(currentFrame));
	}

	@JavascriptInterface
	public void onPlayingChanged(String playing) {
		// Boolean.parseBoolean never throws. Anything but a case-insensitive "true", null
		// included, gives false.
		listener.onPlayingChanged(Boolean.parseBoolean(playing));
	}

	@JavascriptInterface
	public void onPercentLoaded(String percentLoaded) {
		// A value with a fraction, such as "50.5", throws here.
		listener.onPercentLoaded(Integer.parseInt(percentLoaded));
	}
}
