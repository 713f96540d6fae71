/*
 * Task that destroys the player activity's web view when it runs, on whatever thread or handler it
 * is posted to.
 */
package com.brironia.swfplayer;

final class DestroyWebViewRunnable implements Runnable {

	final FlashPlayerActivity activity;
	DestroyWebViewRunnable(FlashPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.webView.destroy();
	}

}
