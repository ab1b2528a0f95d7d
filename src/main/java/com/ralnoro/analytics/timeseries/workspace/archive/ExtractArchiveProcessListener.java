package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

/**
 * Hears the steps of extracting an archive.
 */
public interface ExtractArchiveProcessListener
{
    /** A transport file was read back into a data set or catalog; listing and log are of that step. */
    void cimportFinished(String path, OutputLineHolder listing, OutputLineHolder log);
}
