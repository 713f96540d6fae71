/*
 * A long press on a history row asks the activity to show its remove dialog for the item at that
 * position.
 */
package com.brironia.swfplayer;

import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.history.HistoryItem;

import java.util.List;

final class HistoryItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final HistoryBrowserActivity activity;
	HistoryItemLongClickListener(HistoryBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final List<HistoryItem> items = activity.historyAdapter.getAllHistory();
		// Positions at or past the list size show no dialog.
		if (position < items.size()) {
			final HistoryItem item = items.get(position);
			activity.showRemoveHistoryDialog(item);
		}
		// Always reports the event as consumed, even when the position was out of range.
		return true;
	}
}
