/*
 * Keeps the marker set on disk: marking creates an empty file named by the identifier, unmarking
 * deletes it, and listing returns the names of whatever the directory holds.
 */
package com.ralnoro.analytics.timeseries.procmark;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Process markers as empty files in one directory, named by the process identifier.
 */
public class FileProcessMarkerSet implements ProcessMarkerSet
{
    private final File dir;

    public FileProcessMarkerSet(File dir)
    {
        this.dir = dir;
    }

    public void mark(String identifier)
    {
        // The directory is created on demand so that the first mark can make its file.
        dir.mkdirs();
        try
        {
            // createNewFile returns false for an existing file, and that is ignored, so marking
            // twice leaves one marker.
            new File(dir, identifier).createNewFile();
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to mark process " + identifier, ex);
        }
    }

    public void unmark(String identifier)
    {
        // The delete result is ignored, so unmarking an identifier with no file does nothing.
        new File(dir, identifier).delete();
    }

    public Set<String> getMarkedIdentifiers()
    {
        Set<String> ids = new HashSet<String>();
        // list gives null when the directory is missing or unreadable, and that yields an empty
        // set; every entry in the directory counts as an identifier.
        String[] names = dir.list();
        if (names != null)
        {
            for (String name : names)
            {
                ids.add(name);
            }
        }
        return ids;
    }
}
