/*
 * Matches file names by a case-insensitive suffix and wraps those matchers as Swing file-chooser
 * filters. The create methods build a new instance on each call, while the get methods return one
 * chooser filter per upper-cased key from a shared static cache, synchronizing on that cache so
 * concurrent lookups of ".csv" and ".CSV" share one instance.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileFilterFactory
{
    /**
     * Both getFileChooserFilter methods read and fill this cache, and each stores a
     * FileChooserFilter. A filter whose toString() is "CSV" and the extension "csv" therefore land
     * on the same entry.
     */
    private static Map _filters = new HashMap();

    /**
     * Delegates accept() to the wrapped java.io.FileFilter and shows that filter's toString() as
     * the chooser description; for FileFilter this is the extension.
     */
    public static class FileChooserFilter extends javax.swing.filechooser.FileFilter
    {
        private java.io.FileFilter _filter;

        public FileChooserFilter(String extension)
        {
            _filter = createFileFilter(extension);
        }

        public FileChooserFilter(java.io.FileFilter filter)
        {
            _filter = filter;
        }

        public boolean accept(File f)
        {
            return _filter.accept(f);
        }

        public String getDescription()
        {
            return _filter.toString();
        }

        public java.io.FileFilter toFileFilter()
        {
            return _filter;
        }
    }

    public static class FileFilter implements java.io.FileFilter
    {
        private String _extension;
        private String _test;

        public FileFilter(String extension)
        {
            _extension = extension;
            _test = _extension.toUpperCase();
        }

        public boolean accept(File f)
        {
            // Directories pass whatever their name, so a chooser can still browse into folders.
            if (f.isDirectory())
            {
                return true;
            }

            // For example, extension ".csv" stores _test ".CSV", which accepts "Risk.Csv" but
            // rejects "risk.txt".
            return f.getName().toUpperCase().endsWith(_test);
        }

        public String toString()
        {
            return _extension;
        }
    }

    public static java.io.FileFilter createFileFilter(String extension)
    {
        return new FileFilter(extension);
    }

    public static javax.swing.filechooser.FileFilter createFileChooserFilter(java.io.FileFilter filter)
    {
        return new FileChooserFilter(filter);
    }

    public static javax.swing.filechooser.FileFilter createFileChooserFilter(String extension)
    {
        return new FileChooserFilter(extension);
    }

    public static java.io.FileFilter getFileFilter(String extension)
    {
        // Every cache entry is a FileChooserFilter, so this cast holds; the result is the cached
        // chooser's inner filter.
        FileChooserFilter filter = (FileChooserFilter)getFileChooserFilter(extension);
        return filter.toFileFilter();
    }

    public static javax.swing.filechooser.FileFilter getFileChooserFilter(java.io.FileFilter filter)
    {
        synchronized (_filters)
        {
            // The key comes from the filter's text, so a later, different filter that prints the
            // same text gets the first one cached.
            String key = filter.toString().toUpperCase();
            javax.swing.filechooser.FileFilter f = (javax.swing.filechooser.FileFilter)_filters.get(key);
            if (f == null)
            {
                f = new FileChooserFilter(filter);
                _filters.put(key, f);
            }
            return f;
        }
    }

    public static javax.swing.filechooser.FileFilter getFileChooserFilter(String extension)
    {
        synchronized (_filters)
        {
            String key = extension.toUpperCase();
            javax.swing.filechooser.FileFilter filter = (FileChooserFilter)_filters.get(key);
            if (filter == null)
            {
                filter = new FileChooserFilter(extension);
                _filters.put(key, filter);
            }
            return filter;
        }
    }
}
