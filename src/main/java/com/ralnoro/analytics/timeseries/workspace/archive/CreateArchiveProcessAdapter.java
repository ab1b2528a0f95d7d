package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;

/**
 * A CreateArchiveProcessListener that ignores every step; override the steps of interest.
 */
public class CreateArchiveProcessAdapter implements CreateArchiveProcessListener
{
    public void cportFinished(String path, MVAFileInfo fileInfo, OutputLineHolder listing, OutputLineHolder log)
    {
    }
}
