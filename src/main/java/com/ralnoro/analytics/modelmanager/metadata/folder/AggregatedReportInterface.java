package com.ralnoro.analytics.modelmanager.metadata.folder;

/**
 * An aggregated report of the model repository (a folder of it).
 */
public interface AggregatedReportInterface extends com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
{
}
