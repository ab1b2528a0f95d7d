package com.ralnoro.tap.controller.batch.internal;

import com.ralnoro.tap.controller.batch.BatchJobController;
import com.ralnoro.tap.controller.batch.EngineInfo;
import com.ralnoro.tap.controller.batch.Job;
import com.ralnoro.tap.controller.batch.JobStatistics;
import com.ralnoro.tap.controller.batch.JobStatus;
import com.ralnoro.tap.controller.data.ClusterRepository;
import com.ralnoro.tap.controller.data.JobRepository;
import com.ralnoro.tap.controller.engine.EngineController;
import com.ralnoro.tap.controller.engine.EngineControllerFactory;
import com.ralnoro.tap.controller.engine.EngineJobStatus;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Starts queued jobs on engines that hold no active job, and copies the progress of active jobs
 * from the engines back into the job repository.
 */
public class BatchJobControllerImpl implements BatchJobController {

	private static Logger _logger = Logger.getLogger(BatchJobControllerImpl.class);

	private ScheduledExecutorService _statusCheckScheduler = null;

	// Dependencies
	private final ClusterRepository _clusterRepository;
	private final JobRepository _jobRepository;
	private final EngineControllerFactory _engineControllerFactory;
	private final String _callbackUrl;
	private final int _statusCheckIntervalSeconds;

	// Constructor
	public BatchJobControllerImpl(ClusterRepository clusterRepository, JobRepository jobRepository, EngineControllerFactory engineControllerFactory,
			String callbackUrl, int statusCheckIntervalSeconds) {
		_clusterRepository = clusterRepository;
		_jobRepository = jobRepository;
		_engineControllerFactory = engineControllerFactory;
		_callbackUrl = callbackUrl;
		_statusCheckIntervalSeconds = statusCheckIntervalSeconds;
	}

	/**
	 * An interval of -1 disables polling. Any other value goes to scheduleAtFixedRate, which
	 * rejects zero or negative periods. The first run starts immediately.
	 */
	public void initialize() {

		// If a status check interval supplied then schedule regular status update calls
		if (_statusCheckIntervalSeconds != -1) {

			// Status is updated before dispatching so completions recorded in this run are visible
			// when free engines are computed. Exceptions are caught and logged, since one escaping
			// run would cancel all later scheduled runs.
			final Runnable statusChecker = new Runnable() {
				@Override
				public void run() {
					try {
						updateStatus();
						dispatchJobs();
					} catch (Exception e) {
						_logger.error("Batch Job Controller status check failed.", e);
					}
				}
			};

			_statusCheckScheduler = Executors.newSingleThreadScheduledExecutor();
			_statusCheckScheduler.scheduleAtFixedRate(statusChecker, 0, _statusCheckIntervalSeconds, TimeUnit.SECONDS);

			_logger.info("Batch Job Controller status check scheduled to run every " + _statusCheckIntervalSeconds + " seconds.");

		} else {
			_logger.info("Batch Job Controller status check not scheduled.");
		}

	}

	/**
	 * Stops future runs without waiting for one in progress. It is harmless without initialize or
	 * when called twice.
	 */
	public void shutdown() {

		_logger.info("Batch Job Controller status check shutting down.");

		if (_statusCheckScheduler != null) {
			_statusCheckScheduler.shutdown();
			_statusCheckScheduler = null;
		}

		_logger.info("Batch Job Controller status check shutdown complete.");

	}

	@Override
	public void notifyComplete(long id) {

		getJobStatus(id); // Force the status update
	}

	@Override
	public synchronized long submitJob(String eventName, String inLibraryName, String inTableName, String outLibraryName, String outTableName,
			String statsLibraryName, String statsTableName, boolean overwriteOutput, boolean isMultithreaded,
			Job.TimeZoneOverride timeZoneOverride, String globalValue) {
		long id = _jobRepository.newJob(eventName, inLibraryName, inTableName, outLibraryName, outTableName, statsLibraryName, statsTableName,
				overwriteOutput, isMultithreaded, timeZoneOverride, globalValue);
		return id;
	}

	@Override
	public Job getJob(long id) {
		return _jobRepository.getJob(id);
	}

	/**
	 * Returns null for an unknown job. For an active job, the first listed engine is polled and
	 * the status reread, and engine failures propagate to the caller. With no engines, the stored
	 * status is returned after logging.
	 */
	@Override
	public synchronized JobStatus getJobStatus(long id) {

		JobStatus status = _jobRepository.getJobStatus(id);

		if (null != status && status.isActive()) { // Job is in progress so retrieve latest status from engine
			List<EngineInfo> engines = _jobRepository.getEngineInfoForJob(id);
			if (engines.size() == 0) {
				_logger.error("Job " + id + " not deployed on any engine.");
			} else {
				// At the moment we only support "one-job-per-cluster" so just retrieve status from the first available engine.
				// If we support "many-jobs-per-cluster" then might need to get status from each engine and aggregate
				// their details.
				updateStatus(id, engines.get(0));
				// Refetch the job status
				status = _jobRepository.getJobStatus(id);
			}
		}

		return status;
	}

	@Override
	public JobStatistics getJobStatistics(long id) {
		return _jobRepository.getJobStatistics(id);
	}

	@Override
	public synchronized void updateStatus() {
		Map<Long, List<EngineInfo>> activeJobs = _jobRepository.getActiveJobsDispatchInfo();
		// Only the first engine of each job is queried. The break lies outside the try, so after a
		// logged failure the job simply waits for the next run.
		for (Long id : activeJobs.keySet()) {
			List<EngineInfo> activeEngines = activeJobs.get(id);
			for (EngineInfo activeEngine : activeEngines) {
				try {
					// At the moment we only support "one-job-per-cluster" so just retrieve status from the first available engine.
					// If we support "many-jobs-per-cluster" then might need to get status from each engine and aggregate
					// their details.
					updateStatus(id, activeEngine);
				} catch (Exception e) {
					_logger.error("Could not retrieve status for job " + id + " from engine " + activeEngine, e);
				}
				break;
			}
		}
	}

	@Override
	public synchronized void dispatchJobs() {
		long[] queue = _jobRepository.getQueuedJobs();
		// Skips the cluster and active-job lookups when nothing is queued.
		if (queue.length == 0) {
			return;
		}
		List<EngineInfo> allEngines = _clusterRepository.getAllEngineInfo();
		Map<Long, List<EngineInfo>> activeJobs = _jobRepository.getActiveJobsDispatchInfo();
		List<EngineInfo> freeEngines = findFreeEngines(allEngines, activeJobs);

		// For each engine assign a job in the queue
		int jobIndex = 0;
		for (EngineInfo engineInfo : freeEngines) {

			if (jobIndex < queue.length) {

				long id = queue[jobIndex];
				Job job = _jobRepository.getJob(id);

				try {

					EngineController engineController = _engineControllerFactory.getEngineController(engineInfo);
					engineController.startBatchJob(job, _callbackUrl);
					// The job is recorded as started, and the index advanced, only after the
					// engine accepted it.
					_jobRepository.markStarted(id, engineInfo);
					jobIndex++;
					_logger.info("Job " + id + " started on engine " + engineInfo);

				} catch (Exception e) {
					_logger.error("Could not start job " + id + " on engine " + engineInfo, e);
				}

			} else { // No more queued jobs so stop processing
				break;
			}
		}
	}

	@Override
	public long[] getJobQueue() {
		return _jobRepository.getQueuedJobs();
	}

	/**
	 * A job on the queue can be cancelled but a job currently executing cannot be cancelled.
	 */
	@Override
	public synchronized boolean cancelJob(long id) {
		JobStatus status = _jobRepository.getJobStatus(id);
		if (status == null) {
			return false;
		}

		if (status.isQueued()) {
			_jobRepository.deleteJob(id);
			return true;
		} else {
			return false;
		}

	}

	@Override
	public Map<EngineInfo, Long> getClusterStatus() {

		Map<EngineInfo, Long> retVal = new HashMap<EngineInfo, Long>();
		Map<Long, List<EngineInfo>> results = _jobRepository.getActiveJobsDispatchInfo();
		for (Long id : results.keySet()) {
			for (EngineInfo engineInfo : results.get(id)) {
				retVal.put(engineInfo, id);
			}
		}

		return retVal;

	}

	/**
	 * Free means not equal to any engine in any active job's list. Each engine is checked against
	 * every active entry.
	 */
	private List<EngineInfo> findFreeEngines(List<EngineInfo> allEngines, Map<Long, List<EngineInfo>> activeJobs) {

		List<EngineInfo> retVal = new ArrayList<EngineInfo>();

		for (EngineInfo engine : allEngines) {

			boolean found = false;

			for (List<EngineInfo> activeEngines : activeJobs.values()) {
				for (EngineInfo activeEngine : activeEngines) {
					if (activeEngine.equals(engine)) {
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}

			if (!found) {
				retVal.add(engine);
			}
		}

		return retVal;
	}

	/**
	 * Engine failures propagate to the caller. Job-not-found and fatal errors both mark the job
	 * errored. Otherwise transaction counts are always stored, and on completion the job is marked
	 * completed before event counts, activity names, node counts and flow responses are stored.
	 */
	private void updateStatus(long id, EngineInfo engineInfo) {
		// Connect to the engine and ascertain its state.

		EngineController engineController = _engineControllerFactory.getEngineController(engineInfo);
		_logger.debug("Retrieving status for job " + id + " from engine " + engineInfo);
		EngineJobStatus status = engineController.getJobStatus(id);

		if (status.isJobNotFound()) { // Engine has not found the job - so mark it as errored
			_jobRepository.markError(id, engineInfo);
			
		} else if (status.isFatalError()) {
			_jobRepository.markError(id, engineInfo);
			_logger.error("Engine at " + engineInfo + " returned error message: " + status.getErrorMessage());

		} else {

			// record transaction details
			_jobRepository.updateTransactionCounts(id, engineInfo, status.getTotalTransactions(), status.getCompletedTransactions(),
					status.getErrorTransactions());

			if (status.isCompleted()) {

				_logger.info("Job " + id + " on engine " + engineInfo + " completed.");
				_jobRepository.markCompleted(id, engineInfo);

				for (Map.Entry<String, Long> entry : status.getEventCounts().entrySet()) {
					_jobRepository.newEventCount(id, engineInfo, entry.getKey(), entry.getValue());
				}

				for (Map.Entry<String, SystemStatistics.ActivityDetails> entry : status.getActivityNameMap().entrySet()) {
					_jobRepository.newActivityName(id, entry.getKey(), entry.getValue().getActivityName(), entry.getValue().getActivityMethodName());
				}

				for (Map.Entry<String, Long> entry : status.getNodeCounts().entrySet()) {
					_jobRepository.newNodeCount(id, engineInfo, entry.getKey(), entry.getValue());
				}

				for (Map.Entry<String, Double> entry : status.getFlowResponse().entrySet()) {
					_jobRepository.newFlowResponse(id, engineInfo, entry.getKey(), entry.getValue());
				}

			} else {
				// Job still running. Do nothing.
				_logger.debug("Job " + id + " on engine " + engineInfo + " in process...");
			}
		}

	}

	@Override
	public List<String> getActiveFlowNames() {
		List<EngineInfo> allEngines = _clusterRepository.getAllEngineInfo();
		for (EngineInfo engineInfo : allEngines) {
			try {
				EngineController engineController = _engineControllerFactory.getEngineController(engineInfo);
				return engineController.getActiveFlows();
			} catch (Exception e) {
				_logger.error("Could not connect to engine at " + engineInfo, e);
			}
		}
		_logger.error("No engines available to retrieve names of all active flows");
		return new ArrayList<String>();
	}

}
