package com.brironia.swfplayer.view.directory;

import android.view.View;

/**
 * Handles sub-path changing click events.
 */
final class PathClickListener
implements View.OnClickListener
{
    /**
     * Shared by every label of one path view; the target node is read from the clicked view's tag.
     */
    PathClickListener(DirectoryPathView owner)
    {
        this.owner = owner;
    }

    public final void onClick(View v)
    {
        // Get the directory node coupled to the clicked view
        Object tag = v.getTag();
        // Ignores views without a node tag and clicks on the current directory, so listeners only
        // hear real changes.
        if (!(tag instanceof DirectoryPathView.DirectoryNode) || ((DirectoryPathView.DirectoryNode)tag).matches(owner.currentDirectory))
            return;

        DirectoryPathView.DirectoryNode node = (DirectoryPathView.DirectoryNode)tag;

        // Notify listeners
        for (DirectoryPathView.DirectoryListener listener : owner.listeners.keySet())
            listener.onDirectoryChanged(node);
    }

    final DirectoryPathView owner;

}
