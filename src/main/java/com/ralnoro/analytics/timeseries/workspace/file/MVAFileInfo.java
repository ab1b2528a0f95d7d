/*
 * A value snapshot of one directory entry, built from raw listing fields.
 */
package com.ralnoro.analytics.timeseries.workspace.file;

import java.io.Serializable;

/**
 * An entry of a directory on a workspace server.
 */
public class MVAFileInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final String name;
    public final String path;
    public final boolean directory;
    public final long size;
    public final java.util.Date lastModified;

    public MVAFileInfo(String name, String path, boolean directory, long size, long modified)
    {
        this.name = name;
        this.path = path;
        this.directory = directory;
        this.size = size;
        // modified is taken as milliseconds since the epoch, as java.util.Date expects.
        this.lastModified = new java.util.Date(modified);
    }
}
