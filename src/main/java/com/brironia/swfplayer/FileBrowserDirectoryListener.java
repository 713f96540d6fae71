/*
 * Handles a folder picked in the path bar. Only file-backed nodes are acted on: the list is hidden
 * and the activity loads the chosen folder.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.brironia.swfplayer.view.directory.DirectoryPathView;
import com.brironia.swfplayer.view.directory.FileDirectory;

import java.io.File;

/**
 * 
 * Gets notified when the user navigates
 * to a directory from the path view
 */
final class FileBrowserDirectoryListener implements DirectoryPathView.DirectoryListener {

	final FileBrowserActivity activity;
	
	FileBrowserDirectoryListener(FileBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDirectoryChanged(DirectoryPathView.DirectoryNode dir) {
		// Nodes of any other type are ignored.
		if (dir instanceof FileDirectory) {
			final File directory = ((FileDirectory) dir).getFile();
			activity.fileList.setVisibility(View.INVISIBLE);
			// The root always loads, as does any node while no directory is current yet. Otherwise
			// the target must be non-null and an existing directory, or nothing is loaded.
			if (FileDirectory.ROOT_FILE.equals(directory)
					|| activity.currentDirectory == null) {
				activity.loadDirectory(directory);
			} else if (directory != null && directory.isDirectory()) {
				activity.loadDirectory(directory);
			}
		}
	}
}
