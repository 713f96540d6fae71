package com.brironia.swfplayer.view.directory;

import android.content.res.Configuration;

import com.brironia.swfplayer.SWFPlayerApp;

import java.io.File;
import java.text.Collator;
import java.util.Locale;

/**
 * A file entry used for comparison and sorting.
 */
public final class FileEntry
implements Comparable
{
    public FileEntry(File file)
    {
        this.file = file;
    }

    public final File getFile()
    {
        return file;
    }

    /**
     * Orders null files first, then directories before files, then by locale-aware
     * case-insensitive name. Throws ClassCastException if given anything other than a FileEntry.
     */
    public final int compareTo(Object another)
    {
        // Check if another is null
        FileEntry entry = (FileEntry)another;
        // A null argument sorts before this entry.
        if (entry == null)
            return 1;

        // Check if file and entry are equal as instances
        if (this == entry)
            return 0;

        // Check if both entries hold the same file instance
        File file = this.file, targetFile = entry.file;
        if (file == targetFile)
            return 0;

        // Null files go first
        int result;
        if (file == null && targetFile != null)
            result = -1;
        else if (file != null && targetFile == null)
            result = 1;

        else
        {
            // Get file names
            String name = file.getName();
            String targetName = targetFile.getName();

            // Directories go before files
            if (file.isDirectory() && targetFile.isFile())
                result = -1;
            else if (file.isFile() && targetFile.isDirectory())
                result = 1;
            else
            {
                // And compare file names using existing locale
                Configuration conf = SWFPlayerApp.getAppContext().getResources().getConfiguration();
                Locale locale = conf.locale;
                Collator collator = Collator.getInstance(locale);

                // Both names are lowercased in the same locale so that case does not affect the
                // order.
                result = collator.compare(name.toLowerCase(locale), targetName.toLowerCase(locale));
            }
        }

        return result;
    }

    private File file;

}
