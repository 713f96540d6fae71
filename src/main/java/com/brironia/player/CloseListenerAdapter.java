/*
 * Closes the owning MainPlayActivity by calling its finish method when VideoPlayerView fires the
 * finish callback.
 */
package com.brironia.player;

final class CloseListenerAdapter implements VideoPlayerView.FinishListener {

	final MainPlayActivity activity;

	CloseListenerAdapter(MainPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.finish();
	}
}
