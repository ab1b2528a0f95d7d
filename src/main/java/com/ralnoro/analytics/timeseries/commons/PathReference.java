package com.ralnoro.analytics.timeseries.commons;

/**
 * A path split into its directory and its last name.
 */
public class PathReference
{
    /** The canonical directory, ending in a separator, or null for a bare name. */
    public final String directory;
    public final String filename;
    /** The directory without its closing separator ("" for a bare name). */
    public final String basepath;
    /** The file name without its extension. */
    public final String basename;
    /** The extension in lower case, without the dot, or "" when there is none. */
    public final String extension;

    private PathReference(String directory, String filename)
    {
        this.directory = directory;
        this.filename = filename;
        this.basepath = (directory == null) ? "" : directory.substring(0, directory.length() - 1);
        int dot = filename.lastIndexOf('.');
        this.basename = (dot < 0) ? filename : filename.substring(0, dot);
        this.extension = (dot < 0) ? "" : filename.substring(dot + 1).toLowerCase();
    }

    /**
     * Splits the path after its last separator; the path is made canonical first.
     */
    public static PathReference parse(String path, Character separator, boolean isRelative)
    {
        String canonical = PathUtility.toCanonicalPath(path, separator, isRelative, false);
        int at = Math.max(canonical.lastIndexOf('/'), canonical.lastIndexOf('\\'));
        return (at < 0) ? new PathReference(null, canonical)
            : new PathReference(canonical.substring(0, at + 1), canonical.substring(at + 1));
    }
}
