/*
 * Reopens an entry from the history list. It takes the item at the tapped position and rejects
 * absolute paths whose file is gone. The gamepad profile stored for that path decides video mode,
 * then the player activity starts with the path.
 */
package com.brironia.swfplayer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.history.HistoryDatabase;
import com.brironia.swfplayer.history.HistoryItem;
import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.UiFeedback;

import java.io.File;
import java.util.List;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryBrowserActivity activity;
	
	HistoryItemClickListener(HistoryBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		final List<HistoryItem> items = activity.historyAdapter.getAllHistory();
		// Positions at or past the list size are ignored.
		if (position < items.size()) {
			final HistoryItem item = items.get(position);			
			// Only paths starting with "/" are checked on disk. Any other path is launched without
			// a file check.
			if (item.path.startsWith("/") && !new File(item.path).exists()) {
				UiFeedback.showToast(activity, R.string.file_unavailable);
			} else {
				
				final HistoryDatabase db = HistoryDatabase.getInstance(activity);
				// The stored record, not the list item, decides video mode. With no record for the
				// path, or another profile, the file opens in normal mode.
				final HistoryItem saved = db.findByPath(item.path);				
				boolean videoMode = false;
				if (saved != null) {
					videoMode = FlashPlayerActivity.VIDEO_CONTROLLER_PROFILE.equals(saved.gamepad);
				}
				
				final Intent intent = new Intent(activity, FlashPlayerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("path", item.path);
				if (videoMode) {
					intent.putExtra("type", "video");
				}
				ActivityLauncher.startActivitySafely(activity, intent);
			}
		}
	}	
}
