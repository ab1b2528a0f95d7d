package com.ralnoro.rtdm.batch;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchJobStateType;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Batch execution driver.<br/>
 * Asynchronously executes batch job requests with context established.<br/>
 * 
 */
public class BatchService {

	/**
	 * Tracks only one job at a time, the last one accepted by batchRun.
	 */
	private static final Logger _logger = Logger.getLogger(BatchService.class);

	private final ExecutorService _executor;
	private BatchExecutor _batchDriver = null;
	private volatile long _jobId = 0L;

	/**
	 * Constructor.
	 * 
	 * @param batchDriver the batch executor
	 * @param executor the executor service
	 */
	public BatchService(BatchExecutor batchDriver, ExecutorService executor) {
		_batchDriver = batchDriver;
		_executor = executor;
	}

	/**
	 * Sets whether the batch executor uses node counts.
	 * @param useNodeCounts passed on to the batch executor
	 */
	public void setUseNodeCounts(boolean useNodeCounts) {
		_batchDriver.setUseNodeCounts(useNodeCounts);
	}

	/**
	 * Runs the batch job asynchronously.
	 * 
	 * @param jobId
	 * @param monitorURL
	 * @param eventName
	 * @param inLibrary
	 * @param inTable
	 * @param outLibrary
	 * @param OutTable
	 * @param statsLibrary
	 * @param statsTable
	 * @param recordingOptions
	 * @param threadingOptions
	 * @param timeZoneOptions
	 * @param timeZoneColumnOrId
	 * @return false if a batch job is still busy, true if the job was queued
	 */
	public synchronized boolean batchRun(final long jobId, final String monitorURL,
			final String eventName, final String inLibrary,
			final String inTable, final String outLibrary,
			final String OutTable, final String statsLibrary,
			final String statsTable, final BatchRecordingType recordingOptions,
			final BatchThreadingType threadingOptions,
			final BatchTimeZoneOverride timeZoneOptions,
			final String timeZoneColumnOrId) throws RTDMException {
		// Busy means the last accepted job's status is busy. A new request during that time is
		// refused with false and is not queued.
		if (isBusy()) {
			return false;
		}
		// Recorded before submission, so getBatchStatus can report INITIALIZING for this job
		// before the driver knows about it.
		_jobId = jobId;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					_batchDriver.batchRun(jobId, monitorURL, eventName,
							inLibrary, inTable, outLibrary, OutTable,
							statsLibrary, statsTable, recordingOptions,
							threadingOptions, timeZoneOptions,
							timeZoneColumnOrId);
				} catch (Throwable t) {
					// Nothing else observes the task's outcome, so every Throwable is logged here
					// rather than left to the executor thread.
					_logger
							.error(
									"Asynchronous batch job execution resulted in fault",
									t);
				}
			}
		};
		_executor.execute(task);
		if (_logger.isTraceEnabled()) {
			_logger.trace("Batch job queued for execution: " + eventName + " "
					+ jobId);
		}
		return true;
	}

	/**
	 * Gets the status for a batch run.
	 * 
	 * @param jobId
	 * @return batch status
	 */
	public BatchStatus getBatchStatus(long jobId) {
		BatchStatus retVal = _batchDriver.getBatchStatus(jobId);

		// Note: If a job has been submitted but doesn't appear in the job status yet
		//       (some latency may be occurring due to async job submission), then it
		//       appears in the status as NOT_LOADED.  However, we want the status of
		//       this job to be INITIALIZING, so as the status (in order to plug the
		//       "gap" between job submission and status being available), we return
		//       this synthesized status of INITIALIZING instead.
		if (_jobId == jobId
				&& retVal.getJobState() == BatchJobStateType.NOT_LOADED
				&& _jobId != 0L) {
			return BatchStatus.createInitializing();
		}
		return retVal;
	}

	/**
	 * Returns the active job's ID.
	 * 
	 * @return active job ID
	 */
	public long getCurrentJobId() {
		return _jobId;
	}

	/**
	 * Returns true if the status of the current batch job is busy.
	 * @return true if is busy
	 */
	public boolean isBusy() {
		// Before any job is accepted this asks the driver about job 0.
		return getBatchStatus(_jobId).isBusy();
	}
}
