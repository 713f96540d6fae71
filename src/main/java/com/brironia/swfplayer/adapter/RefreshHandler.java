/*
 * Forwards every message posted to its looper to the owning FileBrowserAdapter's processMessage,
 * so the debounced refresh runs on that looper's thread.
 */
package com.brironia.swfplayer.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles refresh commands.
 */
final class RefreshHandler extends Handler {
    
    final FileBrowserAdapter adapter;
    
    RefreshHandler(FileBrowserAdapter adapter, Looper looper) {
        super(looper);
        
        this.adapter = adapter;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        adapter.processMessage(msg);
    }
    
}
