/*
 * Adapts the workspace file service to MVAFileSystemInterface. Service FileInfo records become
 * MVAFileInfo, filtering happens here after listing, and resource types are passed as enum
 * constant names. mkdirs walks up the path until it reaches an existing directory, then creates
 * each missing level from the top down.
 */
package com.ralnoro.analytics.timeseries.workspace.file.wip;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FileInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MVAFileSystemInterface over the file service of a workspace of the platform's analytics server.
 */
public class WIPFileSystemAdapter implements MVAFileSystemInterface
{
    private final FileServiceInterface fileService;

    public WIPFileSystemAdapter(FileServiceInterface fileService)
    {
        this.fileService = fileService;
    }

    public MVAFileInfo[] listFiles(String dir, MVAFileFilter filter)
    {
        // A null listing is taken as failure and becomes an IllegalStateException.
        FileInfo[] infos = fileService.listFiles(dir);
        if (infos == null)
        {
            throw new IllegalStateException("Unable to list " + dir);
        }
        List<MVAFileInfo> kept = new ArrayList<MVAFileInfo>();
        for (FileInfo f : infos)
        {
            MVAFileInfo info = new MVAFileInfo(f.getName(), f.getPath(), f.isDirectory(), f.getSize(), f.getModified());
            // The service returns every entry, and the filter is applied to the converted record.
            if (filter.accept(info))
            {
                kept.add(info);
            }
        }
        return kept.toArray(new MVAFileInfo[kept.size()]);
    }

    public boolean exists(String path, boolean directory)
    {
        FileInfo f = fileService.getFileInfo(path);
        // No info means the path is missing. A path that exists with the other kind, such as a
        // file asked for as a directory, also gives false.
        return f != null && f.isDirectory() == directory;
    }

    public boolean mkdir(String path)
    {
        return fileService.makeDirectory(path);
    }

    public void mkdirs(String path)
    {
        if (exists(path, true))
        {
            return;
        }
        // The search starts at length-2 so that a trailing separator is skipped, and both '/' and
        // '\\' count. For "/a/b/c/", lastIndexOf('/', 5) is 4, so the parent is "/a/b".
        int at = Math.max(path.lastIndexOf('/', path.length() - 2), path.lastIndexOf('\\', path.length() - 2));
        // A separator at index 0, as in "/x", ends the recursion, so the root itself is never
        // created.
        if (at > 0)
        {
            mkdirs(path.substring(0, at));
        }
        fileService.makeDirectory(path);
    }

    public boolean delete(String path)
    {
        return fileService.deleteFile(path);
    }

    public void rename(String from, String to)
    {
        fileService.renameFile(from, to);
    }

    public InputStream openInputStream(String path, MVAFileResourceType type)
    {
        // The type travels as its constant name, such as "FILESYSTEM".
        return fileService.openInputStream(path, type.name());
    }

    public OutputStream openOutputStream(String path, MVAFileResourceType type, boolean append)
    {
        return fileService.openOutputStream(path, type.name(), append);
    }
}
