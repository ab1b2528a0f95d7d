/*
 * Implements the engine's administrative interface by routing each call to a collaborator passed
 * in the constructor: cache loader, audit logger, license checker, user log, table access manager,
 * batch service and statistics facade. The execution mode gates the work: BATCH rejects real-time
 * use in getEngine, REALTIME rejects batchRun, and BOTH allows each. The expected order is
 * initialize at start-up, admin calls while running, and shutdown at the end. Both lifecycle
 * methods isolate each step's failure and log it, so the steps after it still run. Cache
 * synchronization loads the working set into the engine's cache, and the flow and event queries
 * read from that cache.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.EngineAdmin;
import com.ralnoro.rtdm.batch.BatchService;
import com.ralnoro.rtdm.batch.BatchStatus;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.license.LicenseChecker;
import com.ralnoro.rtdm.implementation.statistics.StatisticsFacade;
import com.ralnoro.rtdm.implementation.userlog.UserLog;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manages the engine's life cycle and administrative operations.
 * 
 */
public class EngineManager implements EngineAdmin {
	private static final Logger _logger = Logger.getLogger(EngineManager.class);

	/**
	 * Only two checks use this mode, BATCH in getEngine and getSystemStatistics and REALTIME in
	 * batchRun, so BOTH passes both gates.
	 */
	public enum ExecutionMode { REALTIME, BATCH, BOTH };

	private final ExecutionMode _executionMode;

	private final WorkingSetFactory _workingSetFactory;

	private final CacheLoader _cacheLoader;

	/** Unwrapped engine instance */
	private final Engine _engine;

	private final AuditLogger _auditLogger;

	private final LicenseChecker _licenseChecker;
	
	/**
	 * Its on/off flag is read on every getEngine call to choose between the plain and the
	 * user-logging engine.
	 */
	private final UserLog _userLog;

	/** Wrapped engine instance (to include user logging) */
	private final UserLoggingEngine _userLoggingEngine;

	/**
	 * May be null: synchronizeDataCache then returns at once and shutdown skips it; in initialize
	 * the resulting exception is caught and logged like any other step failure.
	 */
	private final TableAccessManager _tableAccessManager;

	/**
	 * Holds the current batch job id and busy state across batchRun and getBatchStatus calls.
	 */
	private final BatchService _batchService;

	private final StatisticsFacade _statisticsFacade;

	/**
	 * Constructor.
	 * 
	 * @param executionMode
	 * @param workingSetFactory working set factory instance
	 * @param cacheLoader cache loader instance
	 * @param engine engine instance associated with the engine manager
	 * @param auditLogger audit logger instance
	 * @param licenseChecker license checker
	 * @param tableAccessManager
	 */
	public EngineManager(ExecutionMode executionMode, WorkingSetFactory workingSetFactory, CacheLoader cacheLoader,
				 Engine engine, AuditLogger auditLogger, LicenseChecker licenseChecker, UserLog userLog,
				 TableAccessManager tableAccessManager, BatchService batchService,
				 StatisticsFacade statisticsFacade) {

		this._executionMode = executionMode;
		this._workingSetFactory = workingSetFactory;
		this._cacheLoader = cacheLoader;
		this._engine = engine;
		this._auditLogger = auditLogger;
		this._licenseChecker = licenseChecker;
		this._userLog = userLog;
		this._tableAccessManager = tableAccessManager;
		this._batchService = batchService;
		// The user-logging engine wraps the same engine instance, so both returns of getEngine
		// execute on one underlying engine.
		this._userLoggingEngine = new UserLoggingEngine(this._engine, _userLog);
		this._statisticsFacade = statisticsFacade;

		if(_logger.isTraceEnabled()) {
			_logger.trace("Constructed Engine Manager");
		}
	}

	/**
	 * Gets the engine to use:
	 * 1) for real-time execution if license is valid, else throws an exception.<br/>
	 * 2) for logging.<br/>
	 * @return Engine
	 */
	public Engine getEngine() throws RTDMException {
		// The mode is checked before the license, so a batch-only engine refuses real-time events
		// even when its license is valid.
		if (_executionMode == ExecutionMode.BATCH) {
			// disable real-time request processing since configured to run in
			// batch mode only.
			throw new RTDMException("SAS Decision Services engine has been configured to run in batch mode. "
					+ "Real-time events are not supported in this mode.");
		}
		// The license and the user-log flag are queried on every call, so a change to either takes
		// effect on the next event without a restart.
		if (_licenseChecker.isLicenseValid()) {
			if(_userLog.isUserLogOn()) {
				return _userLoggingEngine;
			} else {
				return _engine;
			}
		} else {
			// disable real-time request processing since license is not valid.
			throw new RTDMException("SAS Decision Services engine license is not valid. Event will not be processed.");
		}
	}

	/**
	 * Performs start-up actions.
	 */
	public void initialize() {
		_logger.info("********************************************************************************");
		_logger.info("* Initializing SAS Decision Services engine...");
		_logger.info("********************************************************************************");
		// Steps run in this order (cache, license, table access, statistics), each in its own try,
		// so a failure is logged as a warning and the engine still reports itself ready.
		try {
			synchronizeCache();
		}  catch (Exception e) {
	  		_logger.warn("Error while initializing SAS Decision Services engine artifacts. "
			     + "The engine will continue to run using objects from the cache.", e);
		}
		try {
			_licenseChecker.initialize();
		}  catch (Exception e) {
			_logger.warn("Error while initializing SAS Decision Services license check. "
					     + "The engine will continue to run using license status from the cache.", e);
		}
		try {
			_tableAccessManager.initialize();
		}  catch (Exception e) {
			_logger.warn("Error while initializing SAS Decision Services table access manager. "
					     + "The engine will continue to run with table caching disabled.", e);
		}
		try {
			_statisticsFacade.initialize();
		}  catch (Exception e) {
			_logger.warn("Error while initializing SAS Decision Services statistics collection. "
					     + "The engine will continue to run with table caching disabled.", e);
		}
		_logger.info("* SAS Decision Services engine initialization complete.");
		_logger.info("* Ready to process events.");
		_logger.info("********************************************************************************");
	}


	/**
	 * Synchronizes the cached artifacts with the working set.
	 *
	 */
	@Override
	public void synchronizeCache() throws RTDMException {

		_logger.info("--------------------------------------------------------------------------------");
		_logger.info(" Synchronizing cache...");

		try {
			Cache cache = _engine.getCache();
			WorkingSet ws = _workingSetFactory.getWorkingSet();
			// Auditing happens only when load returns true; a false return is not an error, and
			// the method still logs success and returns normally.
			if(_cacheLoader.load(cache, ws)) {
				// Note: audit only if load was successful
				_auditLogger.auditCachedEngines(cache.getFlows());
				_auditLogger.auditCachedGlobalVariables(cache.getGlobalVariables());
			}
			_logger.info(" Cache synchronized.");
			_logger.info("--------------------------------------------------------------------------------");
		} catch (RTDMException e) {
			_logger.error(" Error Synchronizing cache.", e);
			_logger.error(e.getContextString());
			_logger.info("--------------------------------------------------------------------------------");
			throw e;
		} catch (Throwable t) {
			_logger.error(" Error Synchronizing cache.", t);
			_logger.info("--------------------------------------------------------------------------------");
			throw new RTDMException(t);
		}
	}

	/**
	 * Synchronizes cached in the specified table(s) data.
	 *
	 */
	@Override
	public void synchronizeDataCache(SyncDataCache syncData)
			throws RTDMException {
		// With no table access manager the method does nothing at all, not even the artifact cache
		// sync.
		if (null == _tableAccessManager) {
			return;	// table caching isn't enabled
		}
		// insure cache is synchronized first
		synchronizeCache();

		// The full artifact cache sync has already run by this point; if it threw, the data-cache
		// request is never handed to the cache.
		_logger.info("--------------------------------------------------------------------------------");
		_logger.info(" Synchronizing data cache...");

		try {
			Cache cache = _engine.getCache();
			// This hands the request to the cache; the success line below only means this call
			// returned without throwing.
			cache.putSyncCachedDataCommands(syncData);
			_logger.info(" Data cache synchronized.");
			_logger.info("--------------------------------------------------------------------------------");
		} catch (RTDMException e) {
			_logger.error(" Error Synchronizing data cache.", e);
			_logger.error(e.getContextString());
			_logger.info("--------------------------------------------------------------------------------");
			throw e;
		} catch (Throwable t) {
			_logger.error(" Error Synchronizing data cache.", t);
			_logger.info("--------------------------------------------------------------------------------");
			throw new RTDMException(t);
		}
	}

	/**
	 * Refresh JDBC connections.
	 *
	 */
	@Override
	public void refreshJDBCConnections(RefreshJDBCConnections inputData)
			throws RTDMException {
		_logger.info("--------------------------------------------------------------------------------");
		_logger.info(" Resetting Fed Server connections...");

		try {
			Cache cache = _engine.getCache();
			// The refresh request is handed to the cache as a command, and errors are handled the
			// same way as in synchronizeDataCache.
			cache.putRefreshJDBCConnectionsCommand(inputData);
			_logger.info(" Fed Server connections reset.");
			_logger.info("--------------------------------------------------------------------------------");
		} catch (RTDMException e) {
			_logger.error(" Error Resetting Fed Server connections.", e);
			_logger.error(e.getContextString());
			_logger.info("--------------------------------------------------------------------------------");
			throw e;
		} catch (Throwable t) {
			_logger.error(" Resetting Fed Server connections.", t);
			_logger.info("--------------------------------------------------------------------------------");
			throw new RTDMException(t);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.rtdm.EngineAdmin#isUserLogOn()
	 */
	@Override
	public boolean isUserLogOn() {
		return _userLog.isUserLogOn();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.rtdm.EngineAdmin#setUserLogOn(boolean)
	 */
	@Override
	public synchronized void setUserLogOn(boolean isUserLogOn) {
		_logger.info("--------------------------------------------------------------------------------");
		_userLog.setUserLogOn(isUserLogOn);
		_logger.info(" User Log set to " + (isUserLogOn?"on":"off"));
		_logger.info("--------------------------------------------------------------------------------");
	}


	/**
	 * Shuts down the engine.
	 */
	public void shutdown() {
		_logger.info("********************************************************************************");
		_logger.info("* Shutting down SAS Decision Services engine...");
		// Each component shuts down in its own try that catches Throwable, so one failure cannot
		// stop the rest; the engine itself is released last, after everything that may still use
		// it.
		try {
			_userLog.shutdown();
		} catch (Throwable t) {
			_logger.warn("Error shutting down SAS Decision Services User Log.", t);
		}
		try {
			_licenseChecker.shutdown();
		} catch(Throwable t) {
			_logger.warn("Error shutting down SAS Decision Services: License Check.", t);
		}
		try {
	  		_auditLogger.auditEngineShutdown();
	  	} catch(Throwable t) {
	  		_logger.warn("Error shutting down SAS Decision Services: Audit Log.", t);
	  	}
		try {
			if (null != _tableAccessManager) {
				_tableAccessManager.shutdown();
			}
		} catch(Throwable t) {
			_logger.warn("Error shutting down SAS Decision Services: Table Access Manager.", t);
		}
		try {
			_statisticsFacade.shutdown();
		} catch (Throwable t) {
			_logger.warn("Error shutting down SAS Decision Services statistics collection.", t);
		}
		try {
			_engine.release();
		} catch(Throwable t) {
			_logger.warn("Error shutting down SAS Decision Services engine.", t);
		}

		_logger.info("********************************************************************************");
		_logger.info("* SAS Decision Services engine shutdown complete.");
		_logger.info("********************************************************************************");
	}

	@Override
	public void batchRun(long jobId, String monitorURL, String eventName,
			String inLibrary, String inTable, String outLibrary,
			String OutTable, String statsLibrary, String statsTable,
			BatchRecordingType recordingOptions, BatchThreadingType threadingOptions,
			BatchTimeZoneOverride timeZoneOptions, String timeZoneColumnOrId)
			throws RTDMException {
		// Only REALTIME rejects batch jobs, so BATCH and BOTH both get past this point.
		if (_executionMode == ExecutionMode.REALTIME) {
			// disable batch job requests since configured to run in
			// real-time mode only.
			throw new RTDMException("SAS Decision Services engine has been configured to run in real time mode. "
					+ "Batch job requests are not supported in this mode.");
		}
		// Node counts are switched on only for a BATCH-only engine, and the setting is applied to
		// the shared batch driver just before the job is submitted.
		_batchService.setUseNodeCounts(_executionMode == ExecutionMode.BATCH);
		_logger.trace("Received Batch Run Command");
		_batchService.batchRun(jobId, monitorURL, eventName, inLibrary, inTable,
				outLibrary, OutTable, statsLibrary, statsTable, recordingOptions,
				threadingOptions, timeZoneOptions, timeZoneColumnOrId);
	}

	@Override
	public BatchStatus getBatchStatus(long jobId) {
		_logger.trace("Received Get Batch Status Command");
		// For the most recently queued job, BatchService reports INITIALIZING instead of
		// NOT_LOADED until the driver knows the job.
		return _batchService.getBatchStatus(jobId);
	}

	@Override
	public List<String> getActiveFlowNames() {
		// One entry per cached flow, in the order the cache returns them; an empty cache gives an
		// empty list, never null.
		List<String> retVal = new ArrayList<String>();
		for (FlowExecutionInterface flow : _engine.getCache().getFlows()) {
			retVal.add(flow.getName());
		}
		return retVal;
	}

	@Override
	public List<String> getActiveEventNames() {
		// One event name per cached flow, so this list has the same length as getActiveFlowNames.
		List<String> retVal = new ArrayList<String>();
		for (FlowExecutionInterface flow : _engine.getCache().getFlows()) {
			retVal.add(flow.getEventName());
		}
		return retVal;
	}

	/**
	 * Not part of EngineAdmin, so it is only reachable through a direct reference to this class,
	 * not through the remote admin proxy.
	 */
	public List<EventDefinition> getActiveEvents() {
		List<EventDefinition> retVal = new ArrayList<EventDefinition>();
		for (FlowExecutionInterface flow : _engine.getCache().getFlows()) {
			retVal.add(flow.getEventMetadata());
		}
		return retVal;
	}

	@Override
	public EventDefinition getActiveEvent(String eventName) {
		// The lookup is by event name, not flow name; when no cached flow handles the event the
		// method returns null, not an exception.
		FlowExecutionInterface flow = _engine.getCache().getFlowByEventName(eventName);
		if (flow == null) {
			return null;
		}
		return flow.getEventMetadata();
	}

	@Override
	public boolean isStatisticsCollectionEnabled() {
		return _statisticsFacade.isStatisticsCollectionOn();
	}

	@Override
	public void enableStatisticsCollection() {
		_statisticsFacade.enableStatisticsCollection();
	}

	@Override
	public void disableStatisticsCollection() {
		_statisticsFacade.disableStatisticsCollection();
	}

	@Override
	public SystemStatistics getSystemStatistics() {
		// The argument is false only in BATCH mode; REALTIME and BOTH pass true.
		if (_executionMode == ExecutionMode.BATCH) {
			return _statisticsFacade.getSystemStatistics(false);
		}
		return _statisticsFacade.getSystemStatistics(true);
	}
}
