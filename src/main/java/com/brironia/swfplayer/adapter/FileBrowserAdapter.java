/*
 * Lists the files of one directory for an AdapterView, with each row drawn by a FileItemView. A
 * call to refreshDirectory tells the visibility listener that the list is hidden, then posts a
 * delayed message to a RefreshHandler on the main looper. When that message arrives,
 * processMessage starts a DirectoryLoadTask, which lists and sorts the files, stores them in
 * mFiles, reports the list visible again and notifies the adapter. mDirectory, mFileFilter, mFiles
 * and the listener are package-private because the task reads and writes them directly.
 */
package com.brironia.swfplayer.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brironia.swfplayer.utils.AsyncTaskUtils;
import com.brironia.swfplayer.view.FileItemView;
import com.brironia.swfplayer.view.directory.FileEntry;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class FileBrowserAdapter extends BaseAdapter {
    
    private static final int   MESSAGE_REFRESH_DIRECTORY = 1;
    /**
     * Debounce window in milliseconds: refresh requests that arrive within it of each other
     * collapse into one load.
     */
    private static final long  DELAY_REFRESH = 200L;
    
    // Current directory to display
    File            mDirectory;
    
    /**
     * Stays null until the first load finishes; the getters treat null as an empty list.
     */
    File[]          mFiles;

    // File filter for the directory
    FileFilter      mFileFilter;

    // Thread handler
    private Handler     mHandler = new RefreshHandler(this, Looper.getMainLooper());

    // Current Context
    private Context     mContext;
    
    public interface ListViewVisibilityListener {
    	public void onVisibilityChanged(boolean visible, File directory);
    }
    
    /**
     * Left null unless setOnListViewVisibilityListener is called; each use checks for null. The
     * constructor's own refresh runs before any listener can be set, so that first hidden call
     * goes unreported.
     */
    ListViewVisibilityListener mListViewVisibilityListener;

    public FileBrowserAdapter(Context context, File startingDirectory) {
    	this(context, startingDirectory, null);
	}
    
    public FileBrowserAdapter(Context context, File startingDirectory, FileFilter filter) {
    	mContext = context;
        mDirectory = startingDirectory;
        mFileFilter = filter;

        // Only schedules the first load; mFiles stays null for at least DELAY_REFRESH
        // milliseconds.
        refreshDirectory();
	}
    
    /**
     * Returns the adapter's context.
     */
    private Context getContext() {
        return mContext;
    }
    
    /**
     * Only changes the target; nothing is reloaded until refreshDirectory is called.
     */
    public void setDirectoryFile(File dir) {
    	mDirectory = dir;
    }

    /**
     * Updates the contents of the adapter directory
     */
    public void refreshDirectory() {
    	if (mListViewVisibilityListener != null) {
    		mListViewVisibilityListener.onVisibilityChanged(false, mDirectory);
    	}
    	sendDistinctEmptyMessage(MESSAGE_REFRESH_DIRECTORY, DELAY_REFRESH);
    }

	/**
	 * Send distinct message to avoid unnecessary task execute.
	 * If current handler already has message within the interval, remove it and resend.
	 * 
	 * @param message
	 * @param delayInMillis
	 */
	private void sendDistinctEmptyMessage(int message, long delayInMillis) {
		// Dropping the pending message restarts the delay: calls at 0 ms and 150 ms give one load
		// at about 350 ms instead of two.
		if (mHandler.hasMessages(message)) {
			mHandler.removeMessages(message);
		}
		mHandler.sendEmptyMessageDelayed(message, delayInMillis);
	}

    /**
     * Handles system messages for this class.
     * 
     * @param msg Message to handle.
     */
    final void processMessage(Message msg) {
        switch (msg.what) {
            // Message for the RefreshHandler. Updates the directory in a
            // thread.
            case MESSAGE_REFRESH_DIRECTORY:
                doRefreshDirectory();
                break;

            default:
                break;
        }
    }

    /**
     * Starts a new AsyncTask to refresh the directory.
     */
    private void doRefreshDirectory() {
    	DirectoryLoadTask task = new DirectoryLoadTask(this);
    	AsyncTaskUtils.executeWithPriority(task, AsyncTaskUtils.Priority.HIGH, new Void[0]);
    }
    
    public void setOnListViewVisibilityListener(ListViewVisibilityListener listener) {
    	mListViewVisibilityListener = listener;
    }

	@Override
	public int getCount() {
		return mFiles == null ? 0 : mFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return mFiles == null ? null : mFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// refresh is assigned only in the last branch, the only one that reads it.
		final View view;
		final boolean refresh;

		// With no listing loaded, null is returned; getCount is 0 in that state, so a list view
		// normally does not ask for a row.
		if (mFiles == null) {
			view = null;
		} else if (position > mFiles.length - 1) {
			view = convertView;
		} else {
            if (convertView == null) {
                view = new FileItemView(getContext());
                refresh = false;
            } else {
                view = convertView;
                refresh = true;
            }

            File file = mFiles[position];
            
            final FileItemView fileItemView = (FileItemView) view;
            fileItemView.setFile(file);
            // A freshly built FileItemView is not themed here; only recycled views get applyTheme
            // after their file changes.
            if (refresh) {
                fileItemView.applyTheme();
            }
		}

		return view;
	}
	
	final boolean sortFiles(File[] files) {
		// do sort
		boolean ret = false;
		// Arrays of zero or one file are already in order and are left as they are, returning
		// false.
		if (files != null && files.length >= 2) {
			// Each file is wrapped in a FileEntry and sorted by FileEntry's natural ordering, then
			// the sorted files are written back into the caller's array in place.
			FileEntry[] entries = new FileEntry[files.length];
			for (int i = 0; i < files.length; i ++) {
				entries[i] = new FileEntry(files[i]);
			}
			try {
				Arrays.sort(entries);
				for (int i = 0; i < files.length; i ++) {
					files[i] = entries[i].getFile();
				}
			} catch (Exception e) {
			}
			// Returns true for any array of two or more files, even when sorting threw and the
			// order was left as it was.
			ret = true;
		}
		return ret;
	}
}
