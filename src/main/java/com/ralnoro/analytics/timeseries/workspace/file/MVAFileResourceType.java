package com.ralnoro.analytics.timeseries.workspace.file;

/**
 * What a path of a workspace server names: a host file, a fileref or a catalog entry.
 */
public enum MVAFileResourceType
{
    FILESYSTEM, FILEREF, CATALOG
}
