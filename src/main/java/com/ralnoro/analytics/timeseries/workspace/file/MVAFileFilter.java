package com.ralnoro.analytics.timeseries.workspace.file;

/**
 * Which entries of a directory a listing keeps.
 */
public enum MVAFileFilter
{
    FILES_ONLY, DIRECTORIES_ONLY, ALL;

    public boolean accept(MVAFileInfo info)
    {
        return this == ALL || (info.directory == (this == DIRECTORIES_ONLY));
    }
}
