/*
 * Confirm-button handler for a delete dialog. It closes the dialog, deletes the file given when
 * the listener was built, then has the browser adapter relist the current folder.
 */
package com.brironia.swfplayer;

import android.content.DialogInterface;

import java.io.File;

final class DeleteFileClickListener implements DialogInterface.OnClickListener {
	final FileBrowserActivity activity;
	final File file;
	
	DeleteFileClickListener(FileBrowserActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}
	/**
	 * Delete file and refresh the directory
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		file.delete();
		activity.adapter.refreshDirectory();
	}
	
}
