package com.ralnoro.analytics.timeseries.workspace.archive;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;

/**
 * Tells how a file goes into an archive.
 */
public interface ArchiveFileClassifier
{
    enum Treatment
    {
        /** stored as it is */
        STORE,
        /** a data set file, written to transport format */
        CPORT_DATA,
        /** a catalog file, written to transport format */
        CPORT_CATALOG,
        /** left out */
        EXCLUDE
    }

    Treatment classify(MVAFileInfo file);
}
