/*
 * A long press on a readable regular file opens the activity's delete dialog and consumes the
 * event. Folders and missing or unreadable entries are left alone.
 */
package com.brironia.swfplayer;

import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.view.FileItemView;

import java.io.File;

final class FileBrowserItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final FileBrowserActivity activity;
	
	FileBrowserItemLongClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View v, 
			final int position, final long id) {
		
		final File file = ((FileItemView) v).getFile();
		
		if (file.exists() && file.canRead() 
				&& !file.isDirectory() && file.isFile()) {
			activity.showFileBrowserDeleteDialog(file);
			return true;
		}
		
		// Returning false leaves the long press unconsumed, so other handling may still happen.
		return false;
	}
}
