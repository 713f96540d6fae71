package com.brironia.swfplayer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.FlashPageUtils;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.FileItemView;

import java.io.File;

/**
 * Opens directories in place and hands Flash files to FlashPlayerActivity; other files only get a
 * toast.
 */
final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

	final FileBrowserActivity activity;
	
	FileBrowserItemClickListener(FileBrowserActivity a) {
		activity = a;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {		
		// The cast assumes every row view in this list is a FileItemView.
		final File f = ((FileItemView) v).getFile();
		
		// Missing or unreadable entries are ignored silently.
		if (!f.exists() || !f.canRead()) return;
		
		if (f.isDirectory()) {
			// Scrolls back to the top so the new directory does not inherit the old scroll offset.
			activity.fileList.setSelection(0);
			activity.fileList.setVisibility(View.INVISIBLE);
			activity.loadDirectory(f); 
		} else if (FlashPageUtils.isFlashFile(f)) {
			// In video mode FLV files are refused with a toast rather than opened.
			if (activity.videoMode && FlashPageUtils.isFlvFile(f)) {
				UiFeedback.showToast(activity, R.string.video_open_failed);
			} else {
				final Intent i = new Intent(activity, FlashPlayerActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("path", f.getAbsolutePath());
				if (activity.videoMode) {
					// Without this extra the player opens the file in its normal mode.
					i.putExtra("type", "video");
				}
				ActivityLauncher.startActivitySafely(activity, i);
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
