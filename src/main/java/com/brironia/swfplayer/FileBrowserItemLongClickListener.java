package com.brironia.swfplayer;

import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.view.FileItemView;

import java.io.File;

/**
 * Offers deletion only for readable regular files; directories are never offered.
 */
final class FileBrowserItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final FileBrowserActivity activity;
	
	FileBrowserItemLongClickListener(FileBrowserActivity a) {
		activity = a;
	}
	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View v, 
			final int position, final long id) {
		
		final File f = ((FileItemView) v).getFile();
		
		if (f.exists() && f.canRead() 
				&& !f.isDirectory() && f.isFile()) {
			activity.showFileBrowserDeleteDialog(f);
			// Returning true consumes the long press so no item click follows it.
			return true;
		}
		
		// False lets the long press fall through to normal handling.
		return false;
	}
}
