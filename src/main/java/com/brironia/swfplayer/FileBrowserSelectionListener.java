/*
 * Copies the adapter's list visibility onto the activity's file list. When the list becomes
 * visible for a new folder, that folder is recorded as the current directory.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.brironia.swfplayer.adapter.FileBrowserAdapter;

import java.io.File;

/**
 * 
 * Gets notified from FileBrowserAdapter when the file list is
 * hidden or shown
 */
final class FileBrowserSelectionListener implements
		FileBrowserAdapter.ListViewVisibilityListener {

	final FileBrowserActivity activity;

	FileBrowserSelectionListener(FileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onVisibilityChanged(boolean visible, File dir) {
		activity.fileList.setVisibility(visible ? View.VISIBLE
				: View.INVISIBLE);

		// A hide event or a null dir leaves currentDirectory unchanged, so it keeps the last
		// folder that was shown.
		if (visible && dir != null
				&& !dir.equals(activity.currentDirectory)) {
			activity.currentDirectory = dir;
		}
	}
}
