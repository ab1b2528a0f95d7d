package com.ralnoro.analytics.forecasting.project;

import com.ralnoro.analytics.forecasting.ArchiveManifest;

import java.io.Serializable;
import java.util.Date;

/**
 * Describes one project archive file: its names, size, creation date and,
 * when it was loaded, its manifest.
 */
public class ArchiveDescription implements Serializable
{
    private String name;
    private String fileName;
    private String fullName;
    private String hostName;
    private Date creationDate;
    private long size;
    private ArchiveManifest manifest;

    /** The archive name: the file name without its extension. */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /** The full path of the archive file. */
    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    /** The host that holds the archive file. */
    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    /** The manifest of the archive, or null when it was not loaded. */
    public ArchiveManifest getManifest()
    {
        return manifest;
    }

    public void setManifest(ArchiveManifest manifest)
    {
        this.manifest = manifest;
    }

    public String toString()
    {
        return name;
    }
}
