/*
 * Loads the adapter's current directory listing and hands the result back to the
 * FileBrowserAdapter that created the task. The task reads and writes the adapter's
 * package-private fields directly: mDirectory and mFileFilter as input, and mFiles and the
 * visibility listener as output.
 */
package com.brironia.swfplayer.adapter;

import com.brironia.swfplayer.utils.AsyncTask;

import java.io.File;

/**
 * Asynchronous task for loading files of the directory.
 */ 
final class DirectoryLoadTask extends AsyncTask<Void, Void, File[]> {
    
    final FileBrowserAdapter adapter;
    
   DirectoryLoadTask(FileBrowserAdapter adapter) {
        super();
        
        this.adapter = adapter;
    }
    
    @Override
    protected final File[] doInBackground() {
        // listFiles returns null if the directory cannot be read or is not a directory; sortFiles
        // ignores null, and a null mFiles makes the adapter's getCount return 0.
        File[] files = this.adapter.mDirectory.listFiles(this.adapter.mFileFilter);
        this.adapter.sortFiles(files);
        
        return files;
    }
    
    @Override
    protected final void onPostExecute(File[] result) {
    	// The list is published before the listener call and notifyDataSetChanged, so both already
    	// see the new files.
    	this.adapter.mFiles = result;
    	
    	if (adapter.mListViewVisibilityListener != null) {
    		adapter.mListViewVisibilityListener.onVisibilityChanged(true, this.adapter.mDirectory);
    	}
    	
        this.adapter.notifyDataSetChanged();
    }
    
}
