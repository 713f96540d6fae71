/*
 * Adapts java.io.File to DirectoryPathView.DirectoryNode so the breadcrumb can show file system
 * paths. Identity comes from File.equals on path names. The parent chain comes from
 * File.getParentFile, which ends at "/". The root is the only node labeled with a localized string
 * instead of its file name.
 */
package com.brironia.swfplayer.view.directory;

import android.content.Context;
import android.os.Environment;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.SWFPlayerApp;

import java.io.File;

public final class FileDirectory
implements DirectoryPathView.DirectoryNode
{
    /*---------------------------------------------------------------
                       Constants
     ---------------------------------------------------------------*/

    /** The file system root node. */
    public final static File ROOT_FILE = new File("/");

    /** The external storage directory. */
    public final static File EXTERNAL_STORAGE_FILE = Environment.getExternalStorageDirectory();

    /*---------------------------------------------------------------
                       Constructors
     ---------------------------------------------------------------*/

    public FileDirectory(File file)
    {
        // A null file is rejected at construction, so every method below can dereference file
        // without a check.
        if (file == null)
            throw new IllegalArgumentException("FileDirectory: the file can not be null!");

        this.file = file;
    }

    /*---------------------------------------------------------------
                       Overriden methods
     ---------------------------------------------------------------*/

    public final Object getValue()
    {
        return this.file;
    }

    public final DirectoryPathView.DirectoryNode getParent()
    {
        File parent = file.getParentFile();
        // A new wrapper is built on each call. For "/a/b" the parent is "/a", and "/" has no
        // parent, so null is returned there.
        return parent == null ? null : new FileDirectory(parent);
    }

    public final String getLabel()
    {
        // Get node's name and platform context
        String name = file.getName();
        Context ctx = SWFPlayerApp.getAppContext();
        // The root's name is empty, so it gets the localized root string from the app context; any
        // other path shows its last name segment.
        return (ROOT_FILE.equals(file)) ? ctx.getString(R.string.directory_path_root) : name;
    }

    public final File getFile()
    {
        return file;
    }

    public final boolean matches(DirectoryPathView.DirectoryNode node)
    {
        if (node == null)
            return false;

        Object value = node.getValue();
        // Only nodes whose value is a File can match, and equality is by path name, so two
        // wrappers of the same path match.
        return (value instanceof File) ? file.equals(value) : false;
    }

    public final boolean isRoot()
    {
        return ROOT_FILE.equals(file);
    }

    public final boolean isBrowsable()
    {
        // The root counts as browsable even when File.isDirectory reports false for it; any other
        // path must be an existing directory.
        return file.isDirectory() || ROOT_FILE.equals(file);
    }

    /*---------------------------------------------------------------
                       Members
     ---------------------------------------------------------------*/

    private File file;

}
