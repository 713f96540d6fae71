/*
 * File filter for the file browser that accepts every file or folder except those that
 * File.isHidden reports as hidden.
 */
package com.brironia.swfplayer;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {

    final FileBrowserActivity fileActivity;

    VisibleFileFilter(final FileBrowserActivity fileActivity) {
        this.fileActivity = fileActivity;
    }

    @Override public final boolean accept(File file) {
        return !file.isHidden();
    }

}
