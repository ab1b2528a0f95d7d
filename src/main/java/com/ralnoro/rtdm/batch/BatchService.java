/*
 * Queues at most one batch job at a time on an ExecutorService and delegates both running and
 * status to a BatchExecutor. batchRun checks isBusy under the object's lock, records the job id
 * and then submits the work, returning false instead if another job is still active.
 * getBatchStatus reports the recorded job as INITIALIZING while the driver still answers
 * NOT_LOADED. This covers the gap between queueing the job and the worker thread starting it, and
 * isBusy relies on that override.
 */
package com.ralnoro.rtdm.batch;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchJobStateType;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchStatusType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class BatchService
{
    private static final Logger _logger = Logger.getLogger(BatchService.class);
    private final ExecutorService _executor;
    private BatchExecutor _batchDriver = null;
    /**
     * Volatile so that status readers on other threads see the last accepted id. A value of 0
     * means no job has been accepted, and the INITIALIZING override skips it.
     */
    private volatile long _jobId = 0;

    public BatchService(BatchExecutor batchDriver, ExecutorService executor)
    {
        _batchDriver = batchDriver;
        _executor = executor;
    }

    public boolean batchRun(final long jobId, final String monitorURL, final String eventName, final String inLibrary,
            final String inTable,
            final String outLibrary, final String OutTable, final String statsLibrary, final String statsTable,
            final BatchRecordingType recordingOptions, final BatchThreadingType threadingOptions, final BatchTimeZoneOverride timeZoneOptions,
            final String timeZoneColumnOrId)
            throws RTDMException
    {
        // The check and the assignment share the lock, so a second caller sees the new id. For
        // example, after job 7 is accepted, isBusy asks the driver about 7, gets NOT_LOADED,
        // receives INITIALIZING and returns false.
        synchronized (this)
        {
            if (isBusy())
            {
                return false;
            }
            _jobId = jobId;
        }
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    _batchDriver.batchRun(jobId, monitorURL, eventName, inLibrary, inTable, outLibrary,
                            OutTable, statsLibrary, statsTable, recordingOptions, threadingOptions, timeZoneOptions, timeZoneColumnOrId);
                }
                catch (Throwable t)
                {
                    // The caller has already received true, so a failure is only logged here and
                    // must be discovered by polling the status.
                    _logger.error("Asynchronous batch job execution resulted in fault", t);
                }
            }
        };
        _executor.execute(task);

        if (_logger.isTraceEnabled())
        {
            _logger.trace("Batch job queued for execution: " + eventName + " " + jobId);
        }
        return true;
    }

    public BatchStatusType getBatchStatus(final long jobId)
    {
        BatchStatusType retVal = _batchDriver.getBatchStatus(jobId);

        // The driver's result object is modified in place rather than copied.
        if (_jobId == jobId && retVal.getJobState() == BatchJobStateType.NOT_LOADED && _jobId != 0)
        {
            // The current job has been queued but is not yet known to the batch driver,
            // so it is reported as initializing.
            retVal.setJobState(BatchJobStateType.INITIALIZING);
        }

        return retVal;
    }

    public long getCurrentJobId()
    {
        return _jobId;
    }

    public boolean isBusy()
    {
        // Before any job has been accepted, this asks the driver for job 0.
        BatchJobStateType state = getBatchStatus(_jobId).getJobState();
        // Initializing and in-progress jobs count as busy.
        return state == BatchJobStateType.INITIALIZING || state == BatchJobStateType.IN_PROGRESS;
    }
}
