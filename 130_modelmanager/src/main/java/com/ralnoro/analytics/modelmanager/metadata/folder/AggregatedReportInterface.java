package com.ralnoro.analytics.modelmanager.metadata.folder;

public interface AggregatedReportInterface
{
}
