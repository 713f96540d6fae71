/*
 * Receives playback tracking strings from ActivityStringHelper for MainPlayActivity and discards
 * them, because onPlayback has an empty body.
 */
package com.brironia.player;

import com.brironia.player.util.ActivityStringHelper;

final class ReportListenerAdapter implements ActivityStringHelper.PlaybackCallback {
	
	final MainPlayActivity activity;

	ReportListenerAdapter(MainPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayback(String tracking) {
	}
}
