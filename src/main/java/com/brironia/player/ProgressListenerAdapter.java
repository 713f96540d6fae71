/*
 * Records a playback position for each URL: each callback stores the progress as a string in the
 * activity's playHistory under the URL, then has the activity save the history.
 */
package com.brironia.player;

final class ProgressListenerAdapter implements VideoPlayerView.SaveHistoryListener {
	
	final MainPlayActivity activity;
	
	ProgressListenerAdapter(MainPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSaveHistory(String url, int progress) {
		this.activity.playHistory.put(url, String.valueOf(progress));
		MainPlayActivity.saveHistory(this.activity);
	}
}
