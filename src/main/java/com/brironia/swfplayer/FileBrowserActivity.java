/*
 * Browses external storage: onCreate points both the path selector and the file list at it, then
 * hands clicks, long clicks and the adapter's visibility events to listener objects that each hold
 * this activity. loadDirectory moves the list and the path view to another folder together, and
 * showFileBrowserDeleteDialog asks before a file is removed. A banner ad loads only when ads are
 * not removed and the file browser's ad has not yet opened.
 */
package com.brironia.swfplayer;

import android.os.Bundle;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brironia.swfplayer.adapter.FileBrowserAdapter;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.CustomDialog;
import com.brironia.swfplayer.view.directory.DirectorySelectorView;
import com.brironia.swfplayer.view.directory.FileDirectory;

import java.io.File;

/**
 * Local files: browses folders from external storage and opens Flash files in the player;
 * "type" = "video" opens them in video mode.
 */
public class FileBrowserActivity extends BaseActivity {

	ListView fileList;
	File currentDirectory;
	boolean videoMode;
	FileBrowserAdapter adapter;
	private DirectorySelectorView directorySelector;
	/**
	 * Held here because the path view keeps its listeners weakly.
	 */
	private final FileBrowserDirectoryListener directoryListener = new FileBrowserDirectoryListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_browser);
		// True only for the exact string "video"; a missing extra leaves it false.
		videoMode = "video".equals(getIntent().getStringExtra("type"));
		File startDirectory = FileDirectory.EXTERNAL_STORAGE_FILE;

		directorySelector = (DirectorySelectorView) findViewById(R.id.directory_selector);
		directorySelector.addListener(directoryListener);
		directorySelector.setDirectory(new FileDirectory(startDirectory));

		fileList = (ListView) findViewById(R.id.file_list);
		// Starts on the same folder as the selector; VisibleFileFilter decides which entries
		// appear.
		adapter = new FileBrowserAdapter(this, startDirectory, new VisibleFileFilter(this));
		adapter.setOnListViewVisibilityListener(new FileBrowserSelectionListener(this));
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(new FileBrowserItemClickListener(this));
		fileList.setOnItemLongClickListener(new FileBrowserItemLongClickListener(this));

		if (!SWFPlayerApp.adRemoved && !SWFPlayerApp.fileBrowserAdOpened) {
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.setAdListener(new FileBrowserAdListener(this, adView));
			adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
		}
	}

	final void loadDirectory(File dir) {
		// The adapter's folder is set before refreshDirectory so the refresh lists the new folder,
		// then the selector is updated to match.
		adapter.setDirectoryFile(dir);
		adapter.refreshDirectory();
		directorySelector.setDirectory(new FileDirectory(dir));
	}

	final void showFileBrowserDeleteDialog(File file) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.delete_file_title);
		builder.setMessage(R.string.delete_file_message);
		// Only the positive button gets the file; cancelling goes to CancelDialogClickListener
		// with no file.
		builder.setPositiveButton(R.string.Ok, new DeleteFileClickListener(this, file));
		builder.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this));
		UiFeedback.showDialog(builder.create());
	}
}
