/*
 * Routes a tap in the file list by file kind. Folders open in place, Flash files start the player
 * activity, and other files show a failure toast. In video mode, FLV files and non-Flash files get
 * the video failure toast instead.
 */
package com.brironia.swfplayer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.FlashPageUtils;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.FileItemView;

import java.io.File;

final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

	final FileBrowserActivity activity;
	
	FileBrowserItemClickListener(FileBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {		
		final File file = ((FileItemView) v).getFile();
		
		// Missing or unreadable entries are ignored without any message.
		if (!file.exists() || !file.canRead()) return;
		
		if (file.isDirectory()) {
			// Scroll back to the top and hide the list before loading. A visibility callback such
			// as FileBrowserSelectionListener shows it again.
			activity.fileList.setSelection(0);
			activity.fileList.setVisibility(View.INVISIBLE);
			activity.loadDirectory(file); 
		} else if (FlashPageUtils.isFlashFile(file)) {
			if (activity.videoMode && FlashPageUtils.isFlvFile(file)) {
				UiFeedback.showToast(activity, R.string.video_open_failed);
			} else {
				final Intent intent = new Intent(activity, FlashPlayerActivity.class);
				// REORDER_TO_FRONT brings a player activity that is already running to the front
				// instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// The player gets the absolute path in the "path" extra. A "type" of "video" marks
				// video mode.
				intent.putExtra("path", file.getAbsolutePath());
				if (activity.videoMode) {
					intent.putExtra("type", "video");
				}
				ActivityLauncher.startActivitySafely(activity, intent);
			}
		} else {
			if (activity.videoMode) {
				UiFeedback.showToast(activity, R.string.video_open_failed);
			} else {
				UiFeedback.showToast(activity, R.string.file_open_failed);
			}
		}			
	}

}
