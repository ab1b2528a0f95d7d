package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

/**
 * An ExtractArchiveProcessListener that ignores every step; override the steps of interest.
 */
public class ExtractArchiveProcessAdapter implements ExtractArchiveProcessListener
{
    public void cimportFinished(String path, OutputLineHolder listing, OutputLineHolder log)
    {
    }
}
