/*
 * Dialog button handler that closes the dialog and calls onResume on the player's web view.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

final class ResumeDialogClickListener implements
		DialogInterface.OnClickListener {
	final FlashPlayerActivity activity;
	ResumeDialogClickListener(FlashPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.webView.onResume();
	}
}
