/*
 * Runs a batch job identified by a numeric job id and reports that job's status. BatchService
 * calls batchRun on a worker thread and polls getBatchStatus.
 */
package com.ralnoro.rtdm.batch;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchStatusType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;

public interface BatchExecutor
{
    void batchRun(long jobId, String monitorURL, String eventName, String inLibrary, String inTable, String outLibrary, String outTable,
            String statsLibrary, String statsTable, BatchRecordingType recordingOptions, BatchThreadingType threadingOptions,
            BatchTimeZoneOverride timeZoneOptions, String timeZoneColumnOrId)
            throws RTDMException;

    /**
     * BatchService reads getJobState from the result without a null check, including for job id 0.
     */
    BatchStatusType getBatchStatus(long jobId);
}
