/*
 * Administrative front of the engine: it ties together configuration, cache loading, license
 * checking, user logging, table access, batch jobs and statistics. initialize runs configuration,
 * cache sync, license, table access and statistics setup in that order, each in its own try so a
 * failing step is logged as a warning and later steps still run; shutdown tears components down
 * the same way. The execution mode from the configuration manager gates the entry points:
 * getEngine refuses BATCH mode and batchRun refuses REALTIME mode. Cache synchronization reloads
 * the engine's cache from the working set and audits the cached flows and global variables when
 * the loader reports a load.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchStatusType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.EngineAdmin;
import com.ralnoro.rtdm.batch.BatchService;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.license.LicenseChecker;
import com.ralnoro.rtdm.implementation.statistics.StatisticsFacade;
import com.ralnoro.rtdm.implementation.userlog.UserLog;
import com.ralnoro.tap.configuration.EngineConfiguration;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EngineManager implements EngineAdmin {
	private static final Logger _logger = Logger.getLogger(EngineManager.class);
	
	/**
	 * Its configuration's execution mode is read on every getEngine and batchRun call, so a mode
	 * loaded during initialize takes effect immediately.
	 */
	private final EngineConfigurationManager _engineConfigurationManager;
	private final WorkingSetFactory _workingSetFactory;
	private final CacheLoader _cacheLoader;
	private final Engine _engine;
	private final AuditLogger _auditLogger;
	private final LicenseChecker _licenseChecker;
	private final UserLog _userLog;
	/**
	 * Wrapper over _engine and _userLog, handed out by getEngine in place of the plain engine
	 * while the user log is on.
	 */
	private final UserLoggingEngine _userLoggingEngine;
	private final TableAccessManager _tableAccessManager;
	private final BatchService _batchService;
		
    private final StatisticsFacade _statisticsFacade;
		
	public EngineManager( EngineConfigurationManager engineConfigurationManager, WorkingSetFactory workingSetFactory, CacheLoader cacheLoader, 
			Engine engine, AuditLogger auditLogger, LicenseChecker licenseChecker, UserLog userLog,
			TableAccessManager tableAccessManager, BatchService batchService)
	{
		_engineConfigurationManager = engineConfigurationManager;
		_workingSetFactory = workingSetFactory;
		_cacheLoader = cacheLoader;
		_engine = engine;
		_auditLogger = auditLogger;
		_licenseChecker = licenseChecker;
		_userLog = userLog;
		_tableAccessManager = tableAccessManager;
		_batchService = batchService;
		
		// Built once here so getEngine can switch between the two engines on each call without
		// rebuilding anything.
		_userLoggingEngine = new UserLoggingEngine(_engine, _userLog); 

		//Statistics Facade is constructed but initialized during initialization sequence. 
        _statisticsFacade = new StatisticsFacade(_engine);

		_logger.trace("Constructing Engine Manager");
	}
	
	/**
	 * Checks run in order: execution mode, then license, then the user log flag. For example, in
	 * REALTIME mode with a valid license and the user log off, the plain _engine is returned; in
	 * BATCH mode an exception is thrown before the license is consulted.
	 */
	public Engine getEngine() throws RTDMException 
	{
		if(_engineConfigurationManager.getEngineConfiguration().getExecutionMode() == EngineConfiguration.ExecutionMode.BATCH){
			throw new RTDMException("SAS Decision Services engine has been configured to run in batch mode. Real-time events are not supported in this mode.");
		}
		else if(_licenseChecker.isLicenseValid()){
			if (_userLog.isUserLogOn()) {
				return _userLoggingEngine;
			}
			else {
				return _engine;			
			}
		}
		else{
			throw new RTDMException("SAS Decision Services engine license is not valid. Event will not be processed.");
		}	
	}

	/**
	 * Only Exception is caught around each step, so every step runs even if an earlier one failed;
	 * the method itself does not rethrow them.
	 */
	public void initialize()
	{
		_logger.info("********************************************************************************");
		_logger.info("* Initializing SAS Decision Services engine...");
		_logger.info("********************************************************************************");
		
		try{
			
			// If this fails, the manager keeps the configuration it had before, which the warning
			// prints.
			_engineConfigurationManager.initialize();
	
		}
		catch(Exception e){
			_logger.warn("Error while initializing SAS Decision Services engine configuration. " + 
		    		"The engine will continue to run using default configuration:" + _engineConfigurationManager.getEngineConfiguration().toString(), e);
		}
			
		try{
			// synchronizeCache logs and rethrows its own failures as RTDMException; here they are
			// downgraded to a warning so startup continues.
			synchronizeCache();
		}
		catch(Exception e){
			_logger.warn("Error while initializing SAS Decision Services engine artifacts. " + 
		    		"The engine will continue to run using objects from the cache.", e);
		}
		
		try{
			_licenseChecker.initialize();
		}
		catch(Exception e){
			_logger.warn("Error while initializing SAS Decision Services license check. " + 
		    		"The engine will continue to run using license status from the cache.", e);
		}
		
		try{
			_tableAccessManager.initialize();
		}
		catch(Exception e){
			_logger.warn("Error while initializing SAS Decision Services table access manager. " + 
		    		"The engine will continue to run with table caching disabled.", e);
		}

		try{
			_statisticsFacade.initialize();
		}
		catch(Exception e){
			_logger.warn("Error while initializing SAS Decision Services statistics collection. " + 
		    		"The engine will continue to run with table caching disabled.", e);
		}
		
		_logger.info("* SAS Decision Services engine initialization complete."); 
		_logger.info("* Ready to process events.");
		_logger.info("********************************************************************************");
	}
	
	/**
	 * Audit entries are written only when the cache loader returns true. An RTDMException is
	 * logged with its context string and rethrown unchanged; any other Throwable, including
	 * Errors, is logged and wrapped in a new RTDMException.
	 */
	@Override
	public void synchronizeCache() throws RTDMException {
		_logger.info("--------------------------------------------------------------------------------");
		_logger.info(" Synchronizing cache...");
		try {
			Cache cache = _engine.getCache(); 
			WorkingSet ws = _workingSetFactory.getWorkingSet();
			if( _cacheLoader.load(cache, ws)) {
				_auditLogger.auditCachedEngines(cache.getFlows());
				_auditLogger.auditCachedGlobalVariables(cache.getGlobalVariables());
			}
			_logger.info(" Cache synchronized.");
			_logger.info("--------------------------------------------------------------------------------");
		}
		catch (RTDMException e) {
			_logger.error(" Error Synchronizing cache.", e);
			_logger.error(e.getContextString());
			_logger.info("--------------------------------------------------------------------------------");
			throw e;
		}
		catch (Throwable t) {
			_logger.error(" Error Synchronizing cache.", t);
			_logger.info("--------------------------------------------------------------------------------");
			throw new RTDMException(t);
		}
	}
	
	/**
	 * Does nothing without a table access manager. Otherwise it first runs a full cache
	 * synchronization, so a failure there propagates before the data-cache command is handed to
	 * the cache.
	 */
	@Override
	public void synchronizeDataCache(SyncDataCache syncData) throws RTDMException {
		if(null==_tableAccessManager)
			return;
		
		synchronizeCache();
		
		_logger.info("--------------------------------------------------------------------------------");
		_logger.info(" Synchronizing data cache...");
		try {
			Cache cache = _engine.getCache(); 
			// The command is stored in the engine's cache; this method does not apply it itself.
			cache.putSyncCachedDataCommands(syncData);
			_logger.info(" Data cache synchronized.");
			_logger.info("--------------------------------------------------------------------------------");
		}
		catch (RTDMException e) {
			_logger.error(" Error Synchronizing data cache.", e);
			_logger.error(e.getContextString());
			_logger.info("--------------------------------------------------------------------------------");
			throw e;
		}
		catch (Throwable t) {
			_logger.error(" Error Synchronizing data cache.", t);
			_logger.info("--------------------------------------------------------------------------------");
			throw new RTDMException(t);			
		}
	}
	
	/**
	 * Unlike synchronizeDataCache, this does not synchronize the cache first; it only hands the
	 * refresh command to the engine's cache.
	 */
	@Override
	public void refreshJDBCConnections(RefreshJDBCConnections inputData) throws RTDMException {
		_logger.info("--------------------------------------------------------------------------------");
		_logger.info(" Resetting Fed Server connections...");
		try {
			Cache cache = _engine.getCache(); 
			cache.putRefreshJDBCConnectionsCommand(inputData);
			_logger.info(" Fed Server connections reset.");
			_logger.info("--------------------------------------------------------------------------------");
		}
		catch (RTDMException e) {
			_logger.error(" Error Resetting Fed Server connections.", e);
			_logger.error(e.getContextString());
			_logger.info("--------------------------------------------------------------------------------");
			throw e;
		}
		catch (Throwable t) {
			_logger.error(" Resetting Fed Server connections.", t);
			_logger.info("--------------------------------------------------------------------------------");
			throw new RTDMException(t);			
		}
	}
	
	@Override
	public boolean isUserLogOn() {
		return _userLog.isUserLogOn();
	}

	/**
	 * Synchronized so concurrent toggles do not interleave their banner lines; isUserLogOn reads
	 * the flag without this lock.
	 */
	@Override
	public synchronized void setUserLogOn(boolean isUserLogOn) {
		_logger.info("--------------------------------------------------------------------------------");
		_userLog.setUserLogOn(isUserLogOn);
		_logger.info(" User Log set to " + (isUserLogOn ? "on" : "off"));
		_logger.info("--------------------------------------------------------------------------------");
	}
	
	/**
	 * The engine is released last, after the user log, license checker, audit log and table access
	 * manager. Every step catches Throwable, so one failure cannot skip the remaining steps.
	 */
	public void shutdown()
	{
		_logger.info("********************************************************************************");
		_logger.info("* Shutting down SAS Decision Services engine...");
		
		try{
			_userLog.shutdown();
		}
		catch(Throwable t){
			_logger.warn("Error shutting down SAS Decision Services User Log.", t);
		}
		
		try{
			_licenseChecker.shutdown();
		}
		catch(Throwable t){
			_logger.warn("Error shutting down SAS Decision Services: License Check.", t);
		}
		
		try{
			_auditLogger.auditEngineShutdown();
		}
		catch(Throwable t){
			_logger.warn("Error shutting down SAS Decision Services: Audit Log.", t);
		}
		
		try{
			if(null!=_tableAccessManager)
				_tableAccessManager.shutdown();
		}
		catch(Throwable t){
			_logger.warn("Error shutting down SAS Decision Services: Table Access Manager.", t);
		}
		
		try{
			_engine.release();
		}
		catch(Throwable t){
			_logger.warn("Error shutting down SAS Decision Services engine.", t);
		}
				
		_logger.info("********************************************************************************");
		_logger.info("* SAS Decision Services engine shutdown complete.");	
		_logger.info("********************************************************************************");
	}
	
	/**
	 * Only REALTIME mode is rejected, so any other mode passes the request through to the batch
	 * service.
	 */
	@Override
	public void batchRun(long jobId, String monitorURL, String eventName, String inLibrary, String inTable, String outLibrary, String OutTable, String statsLibrary, String statsTable, BatchRecordingType recordingOptions, BatchThreadingType threadingOptions, BatchTimeZoneOverride timeZoneOptions, String timeZoneColumnOrId) throws RTDMException {
		if(_engineConfigurationManager.getEngineConfiguration().getExecutionMode() == EngineConfiguration.ExecutionMode.REALTIME){
			throw new RTDMException("SAS Decision Services engine has been configured to run in real time mode. Batch job requests are not supported in this mode.");
		}
		_logger.trace("Received Batch Run Command");
		this._batchService.batchRun(jobId, monitorURL, eventName, inLibrary, inTable, outLibrary, OutTable, statsLibrary, statsTable, recordingOptions, threadingOptions, timeZoneOptions, timeZoneColumnOrId);
	}

	/**
	 * No execution-mode check is made here, so status can be queried in any mode.
	 */
	@Override
	public BatchStatusType getBatchStatus(long jobId){
		_logger.trace("Received Get Batch Status Command");
		return this._batchService.getBatchStatus(jobId);
	}

	/**
	 * Builds a new list on each call from the flows currently in the engine's cache; it is empty
	 * when no flows are cached.
	 */
	@Override
	public List<String> getActiveFlowNames() {
		List<String> retVal = new ArrayList<String>();
		for(FlowExecutionInterface flow : _engine.getCache().getFlows()){
			retVal.add(flow.getName());
		}
		return retVal;
	}

    /**
     * The statistics methods delegate to the facade built in the constructor and set up during
     * initialize.
     */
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
        return _statisticsFacade.getSystemStatistics();
    }
}
