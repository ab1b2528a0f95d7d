/*
 * Sorts a file into a Treatment by the text after the last dot of its name. Excluded extensions
 * are checked first, then data, then catalogs, and anything left over is STORE, so an extension
 * listed as both excluded and data is excluded. The classifier has no other state.
 */
package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;

import java.util.Collection;

/**
 * Classifies files by their extension (ignoring case): data set and catalog extensions go to
 * transport format, excluded ones are left out, the rest are stored.
 */
public class ExtensionSetClassifier implements ArchiveFileClassifier
{
    private final Collection<String> data;
    private final Collection<String> catalogs;
    private final Collection<String> excluded;

    public ExtensionSetClassifier(Collection<String> data, Collection<String> catalogs, Collection<String> excluded)
    {
        // The given collections are kept by reference, not copied, so later changes to them affect
        // classification.
        this.data = data;
        this.catalogs = catalogs;
        this.excluded = excluded;
    }

    public Treatment classify(MVAFileInfo file)
    {
        // For "sales.SAS7BDAT" the extension is "sas7bdat", and for "a.tar.gz" it is "gz". A name
        // with no dot gives an empty extension.
        int dot = file.name.lastIndexOf('.');
        String ext = (dot < 0) ? "" : file.name.substring(dot + 1).toLowerCase();
        if (contains(excluded, ext))
        {
            return Treatment.EXCLUDE;
        }
        if (contains(data, ext))
        {
            return Treatment.CPORT_DATA;
        }
        return contains(catalogs, ext) ? Treatment.CPORT_CATALOG : Treatment.STORE;
    }

    private static boolean contains(Collection<String> set, String ext)
    {
        for (String s : set)
        {
            if (s.equalsIgnoreCase(ext))
            {
                return true;
            }
        }
        return false;
    }
}
