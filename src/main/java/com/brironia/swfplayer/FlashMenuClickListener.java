/*
 * Handles taps in the player's in-game menu. The button id chooses an action on the player
 * activity, its gamepad or its web view settings. The dialog is dismissed after every tap.
 */
package com.brironia.swfplayer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.UiFeedback;

import brironia.webkit.WebSettings;

final class FlashMenuClickListener implements View.OnClickListener {
	final FlashPlayerActivity activity;
	final Dialog dialog;
	
	FlashMenuClickListener(FlashPlayerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.menu_load_profile:
			// Opens profile selection. Reorder-to-front reuses an instance that is already
			// running.
			final Intent intent = new Intent(activity, ProfileSelectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			ActivityLauncher.startActivitySafely(activity, intent);
			break;
		case R.id.menu_edit_gamepad:
			activity.editGamePad();
			break;
		// Flips the on-screen gamepad between shown and hidden.
		case R.id.menu_show_or_hide_gamepad:
			if (activity.gamePad.getVisible()) {
				activity.gamePad.setVisible(false);
			} else {
				activity.gamePad.setVisible(true);
			}
			break;
		// The braces scope the settings local. The flag is flipped from its current value and a
		// toast reports the new state, for example false becomes true and the enabled message
		// shows.
		case R.id.menu_enable_disable_drag_and_drop: {
			final WebSettings settings = activity.webView.getSettings();
			final boolean enabled = !settings.getFlashGameModeEnabled();
			settings.setFlashGameModeEnabled(enabled);
			if (enabled) {
				UiFeedback.showToast(activity, R.string.drag_and_drop_enabled_toast);
			} else {
				UiFeedback.showToast(activity, R.string.drag_and_drop_disabled_toast);
			}
			break;
		}
		default:
			break;
		}
		// Reached after every case, including ids not listed, so the menu always closes.
		dialog.dismiss();
	}
}
