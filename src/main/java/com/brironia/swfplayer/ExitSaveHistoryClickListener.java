/*
 * Exit-confirmation handler. It dismisses the dialog, notifies the player class, stores a history
 * entry, then finishes the activity.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

import com.brironia.swfplayer.history.HistoryDatabase;
import com.brironia.swfplayer.history.HistoryItem;

final class ExitSaveHistoryClickListener implements DialogInterface.OnClickListener {
	final FlashPlayerActivity activity;
	ExitSaveHistoryClickListener(FlashPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FlashPlayerActivity.onExitConfirmed();
		// The entry keeps the path, the click time in epoch milliseconds and the gamepad profile,
		// which the history list later reads to choose video mode.
		HistoryDatabase.getInstance(activity).saveHistory(
				new HistoryItem(activity.path, System.currentTimeMillis(), 
						activity.gamePad.getProfile()));

		activity.finish();
	}
}
