/*
 * Dialog button handler whose click closes the dialog it was pressed in and leaves the file
 * browser's state unchanged.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final FileBrowserActivity activity;
	CancelDialogClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}
	/**
	 * Only dismisses the dialog
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
