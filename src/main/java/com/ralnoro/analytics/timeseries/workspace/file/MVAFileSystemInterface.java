package com.ralnoro.analytics.timeseries.workspace.file;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file system of a workspace server. Failures are IllegalStateException.
 */
public interface MVAFileSystemInterface
{
    /** The entries of the directory that the filter keeps. */
    MVAFileInfo[] listFiles(String dir, MVAFileFilter filter);

    /** Whether the path names a directory (directory true) or a file. */
    boolean exists(String path, boolean directory);

    /** Makes the directory; false when it was there already. */
    boolean mkdir(String path);

    /** Makes the directory and the missing ones above it. */
    void mkdirs(String path);

    /** Deletes a file or an empty directory; false when there was nothing to delete. */
    boolean delete(String path);

    void rename(String from, String to);

    InputStream openInputStream(String path, MVAFileResourceType type);

    OutputStream openOutputStream(String path, MVAFileResourceType type, boolean append);
}
