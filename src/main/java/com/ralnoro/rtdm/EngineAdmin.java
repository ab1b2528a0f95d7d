/*
 * Declares the administrative operations on a decision engine: cache and data-cache
 * synchronization, JDBC connection refresh, a user-log flag, statistics collection, batch job
 * execution and status, and listing active flow names. EngineConnector obtains an implementation
 * of it as a proxy that calls a remote engine.
 */
package com.ralnoro.rtdm;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchStatusType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.List;

public interface EngineAdmin
{
    void synchronizeCache() throws RTDMException;

    void synchronizeDataCache(SyncDataCache request) throws RTDMException;

    void refreshJDBCConnections(RefreshJDBCConnections jdbcConns) throws RTDMException;

    boolean isUserLogOn();

    void setUserLogOn(boolean logOn);

    void enableStatisticsCollection();

    void disableStatisticsCollection();

    SystemStatistics getSystemStatistics();

    /**
     * Takes the same parameters as BatchExecutor.batchRun, so an engine can pass a request
     * straight to its batch layer.
     */
    void batchRun(long jobId, String monitorURL, String eventName, String inLibrary, String inTable, String outLibrary, String outTable,
            String statsLibrary, String statsTable, BatchRecordingType recordingOptions, BatchThreadingType threadingOptions,
            BatchTimeZoneOverride timeZoneOptions, String timeZoneColumnOrId)
            throws RTDMException;

    BatchStatusType getBatchStatus(long jobId);

    List<String> getActiveFlowNames();
}
