package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;

/**
 * Hears the steps of making an archive.
 */
public interface CreateArchiveProcessListener
{
    /** A data set or catalog file was written to transport format; listing and log are of that step. */
    void cportFinished(String path, MVAFileInfo fileInfo, OutputLineHolder listing, OutputLineHolder log);
}
