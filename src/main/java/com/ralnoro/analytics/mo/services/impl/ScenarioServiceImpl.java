package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.db.IDBMetadata;
import com.ralnoro.analytics.mo.eventhandler.ClientEventsTopicSender;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupLockedException;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.LibraryAlreadyExistsException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.exceptions.SASCodeFailedException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.OptimizationGroupDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureRequest;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureResult;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.model.publish.PublishReportsRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFontPreferences;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.model.report.ReportsModel;
import com.ralnoro.analytics.mo.model.requests.OptimizeMessageRequest;
import com.ralnoro.analytics.mo.model.scenario.CopyScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.CreateScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.ExportFileStatus;
import com.ralnoro.analytics.mo.model.scenario.ImportScenarioResults;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionEmailNotificationResult;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.model.scheduler.SchedulingInfo;
import com.ralnoro.analytics.mo.model.storedprocess.ImportSolutionResult;
import com.ralnoro.analytics.mo.model.storedprocess.ResultPackageFileContent;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessExecutionStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.IIOMFileReader;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.ILoginService;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.ScenarioStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.ValidateImportScenarioResult;
import com.ralnoro.analytics.mo.util.Constants;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Apart from optimizationThreadsMap, every instance field is a collaborator set through its
 * setter, so concurrent service calls share only those collaborators and that one map; all
 * per-call state lives in locals.
 */
public class ScenarioServiceImpl implements IScenarioService {
 
    /**
     * Class-wide logger; most messages begin with the current user name taken from
     * ServicesContextUtil.
     */
    private static final Logger log = Logger.getLogger(ScenarioServiceImpl.class.getName());

    private Configuration configuration;
    private AuthenticationServiceInterface authenticationService;
    private SessionServiceInterface sessionService;
    private IMetadataServer metadataServer;
    private IDBMetadata dbMetadata;
    private DBQueryManager dbQueryManager;
    private ScenarioStoredProcess scenarioStoredProcess;
    /**
     * Builds the reports model attached to a loaded scenario and all comparison reports, and is
     * also handed to each optimization thread.
     */
    private IReportGenerator reportGenerator;
    private WorkspaceConnectionFactory workspaceConnectionFactory;
    /**
     * Used only by getLogFileContent, which reads the optimization log file through the workspace
     * connection.
     */
    private IIOMFileReader iomFileReader;
    /**
     * Used only by renameScenario and promoteScenario, for the preferred-scenario name and the
     * campaign group permission check, lock and unlock.
     */
    private IMarketingAutomationService marketingAutomationService;
    /**
     * Used only by publishReports, which passes the request straight to it.
     */
    private IEmailSenderHelper emailSenderHelper;
    /**
     * Does the actual promotion and its notifications for promoteScenario and
     * sendPromotedSolutionEmailNotification, and is handed to each optimization thread.
     */
    private PromoteSolutionUtil promoteSolutionUtil;
    /**
     * Supplies scheduler metadata for the scheduled-job listings and cancels scheduler jobs when
     * scenarios are deleted.
     */
    private SchedulerServiceUtil schedulerServiceUtil;
    /**
     * Publishes ScenarioStatusChangeEvent objects from this class and is also handed to each
     * optimization thread.
     */
    private ClientEventsTopicSender clientEventsTopicSender;
    //the key is the scenario id and the value is the optimization thread object.
    //it is stored here for the ability to call interrupt() on it
    private HashMap<Integer, ExecuteOptimizationThread> optimizationThreadsMap = new HashMap<Integer, ExecuteOptimizationThread>();
    /**
     * Hands out and takes back per-input-data read locks; the two-argument getReadLock form is
     * used only by createScenario, importSolution and importScenario, where no existing scenario
     * is involved, and the three-argument form everywhere else, each paired with a release of the
     * same form.
     */
    private TasksInProgressMonitor tasksInProgressMonitor;
    /**
     * Not used by this class except to pass it into each ExecuteOptimizationThread it creates.
     */
    private ILoginService loginService;
        
    /**
     * The accessor pairs below only read and replace collaborator fields; none checks for null, so
     * an unset collaborator fails with NullPointerException at its first use in a service method.
     */
    public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

    public AuthenticationServiceInterface getAuthenticationService() {
    	return authenticationService;
    }

    public void setAuthenticationService(AuthenticationServiceInterface authenticationService) {
    	this.authenticationService = authenticationService;
    }

    public SessionServiceInterface getSessionService() {
		return sessionService;
	}

	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}

	public IMetadataServer getMetadataServer() {
		return metadataServer;
	}

	public void setMetadataServer(IMetadataServer metadataServer) {
		this.metadataServer = metadataServer;
	}
	
	public IDBMetadata getDbMetadata() {
		return dbMetadata;
	}

	public void setDbMetadata(IDBMetadata dbMetadata) {
		this.dbMetadata = dbMetadata;
	}

	public DBQueryManager getDbQueryManager() {
		return dbQueryManager;
	}

	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		this.dbQueryManager = dbQueryManager;
	}

	public ScenarioStoredProcess getScenarioStoredProcess() {
		return scenarioStoredProcess;
	}

	public void setScenarioStoredProcess(ScenarioStoredProcess scenarioStoredProcess) {
		this.scenarioStoredProcess = scenarioStoredProcess;
	}

	public IReportGenerator getReportGenerator() {
		return reportGenerator;
	}

	public void setReportGenerator(IReportGenerator reportGenerator) {
		this.reportGenerator = reportGenerator;
	}
	
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}

    public IIOMFileReader getIomFileReader() {
        return iomFileReader;
    }

    public void setIomFileReader(IIOMFileReader iomFileReader) {
        this.iomFileReader = iomFileReader;
    }

    public IMarketingAutomationService getMarketingAutomationService() {
		return marketingAutomationService;
	}

	public void setMarketingAutomationService(IMarketingAutomationService marketingAutomationService) {
		this.marketingAutomationService = marketingAutomationService;
	}

	public IEmailSenderHelper getEmailSenderHelper() {
		return emailSenderHelper;
	}

	public void setEmailSenderHelper(IEmailSenderHelper emailSenderHelper) {
		this.emailSenderHelper = emailSenderHelper;
	}

	public PromoteSolutionUtil getPromoteSolutionUtil() {
		return promoteSolutionUtil;
	}

	public void setPromoteSolutionUtil(PromoteSolutionUtil promoteSolutionUtil) {
		this.promoteSolutionUtil = promoteSolutionUtil;
	}

    public SchedulerServiceUtil getSchedulerServiceUtil() {
        return schedulerServiceUtil;
    }

    public void setSchedulerServiceUtil( SchedulerServiceUtil schedulerServiceUtil) {
        this.schedulerServiceUtil = schedulerServiceUtil;
    }

    public ClientEventsTopicSender getClientEventsTopicSender() {
        return clientEventsTopicSender;
    }

    public void setClientEventsTopicSender(ClientEventsTopicSender clientEventsTopicSender) {
        this.clientEventsTopicSender = clientEventsTopicSender;
    }

    /**
     * Returns the live map itself, so entries a caller adds or removes are seen by
     * stopOptimization and by the scheduled-job filter.
     */
    public HashMap<Integer,ExecuteOptimizationThread> getOptimizationThreadsMap() {
        return optimizationThreadsMap;
    }

    /**
     * Replacing the map does not reach threads already started, because each thread was given the
     * previous map object in its constructor; stopOptimization will then look only in the new map.
     */
    public void setOptimizationThreadsMap(HashMap<Integer,ExecuteOptimizationThread> optimizationThreadsMap) {
        this.optimizationThreadsMap = optimizationThreadsMap;
    }

    public TasksInProgressMonitor getTasksInProgressMonitor() {
        return tasksInProgressMonitor;
    }

    public void setTasksInProgressMonitor( TasksInProgressMonitor userTasksInProgressUsingInputDataMonitor) {
        this.tasksInProgressMonitor = userTasksInProgressUsingInputDataMonitor;
    }

    public ILoginService getLoginService() {
        return loginService;
    }

    public void setLoginService(ILoginService loginService) {
        this.loginService = loginService;
    }

    /**
     * The uniqueness answer comes entirely from the database query for this project; close runs in
     * finally, so it receives null when borrowing the connection itself failed. importSolution
     * calls this while holding its own connection, so that path borrows two at once.
     */
    public boolean isNameUnique(String scenarioName, int projectId) throws MOException {
		boolean unique = false;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			unique = dbQueryManager.isScenarioNameUnique(sqlConnection, scenarioName, projectId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return unique;
	}
	
	/**
	 * The "" initializer is never returned on its own: either the query result is assigned and
	 * returned or the exception propagates.
	 */
	public String getScenarioName(int scenarioId) throws MOException {
		String name = "";
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			name = dbQueryManager.getScenarioName(sqlConnection, scenarioId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return name;
	}
	
	/**
	 * A null result is possible as far as callers are concerned; isScenarioBeingOptimized treats
	 * null as not submitted.
	 */
	public ScenarioStatus getScenarioStatus(int scenarioId) throws MOException {
		ScenarioStatus scenarioStatus = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			scenarioStatus = dbQueryManager.getScenarioStatus(sqlConnection, scenarioId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return scenarioStatus;
	}

	/**
	 * Creates a scenario under an input-data read lock and, when the name is free and the stored
	 * process succeeds, returns the reloaded scenario. When the name is taken, the result carries
	 * only nameUnique false; when the stored process returns neither success nor error, nothing
	 * beyond nameUnique is set.
	 */
	public CreateScenarioResult createScenario(Scenario scenario, boolean saveAs) throws MOException {
		CreateScenarioResult result = new CreateScenarioResult();
		WorkspaceConnection workspaceConnection = null;
		
		int inputDataId = scenario.getInputDataId();
		// Tracked separately so finally releases only a lock that was actually granted, including
		// when the lock request itself throws.
		boolean acquiredReadLock = false;
		
		try {
			// The lock is requested before a connection is borrowed; this two-argument form
			// carries no scenario id and is released with the same form in finally.
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, scenario.getUserId());
			
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			// A connection is still borrowed on refusal, because the exception message needs the
			// input data name read from the database.
			if(!acquiredReadLock){
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
	            throw new RefreshInProgressException(inputDataName);
			}
	        Connection sqlConnection = workspaceConnection.getSQLConnection();
			// Uniqueness is checked per project, so the same name may exist in another project.
			boolean nameUnique = dbQueryManager.isScenarioNameUnique(sqlConnection, scenario.getName(), scenario.getProjectId());
			result.setNameUnique(nameUnique);
			if (nameUnique) {
				// The saveAs flag is passed through unchanged; its meaning is decided by the
				// stored process.
				StoredProcessReturnValue returnValue = scenarioStoredProcess.createScenario(workspaceConnection, scenario, saveAs);
				if (returnValue.isSuccess()) {
					result.setSuccessful(true);
					boolean createReportsModel = false;
					Locale locale = null;
					ReportFontPreferences reportFontPreferences = null;
					// Reloads with createReportsModel false and null locale and fonts, so no
					// reports model is built for the returned scenario; the id used is the one
					// held by the passed scenario.
					Scenario newScenario = getScenario(scenario.getId(), inputDataId, workspaceConnection, createReportsModel,locale,reportFontPreferences);
					result.setNewScenario(newScenario);
				} else if (returnValue.isError()) {
					// The user-facing message is the localized stored-process failure text with
					// the stored process name filled in.
					String errorMessage = Messages.getInstance().getValue(
		                "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", returnValue.getStoredProcessName());
					result.setErrorMessage(errorMessage);
				}
			}
		} finally {
    		// Release happens before the connection is closed and mirrors the two-argument form
    		// used to acquire.
    		if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, scenario.getUserId());
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return result;
	}

	/**
	 * Copies a scenario under a read lock taken for the original scenario, then reloads the copy
	 * by the id the stored process returns and, when asked to, attaches its copy messages.
	 */
	public CopyScenarioResult copyScenario(int originalScenarioId, String newScenarioName, String newScenarioDescription, int projectId, int inputDataId) throws MOException {
		CopyScenarioResult result = new CopyScenarioResult();
		WorkspaceConnection workspaceConnection = null;
		User user = null;
		boolean acquiredReadLock = false;
		
		try {
			// The user comes from the session; a RemoteException here or later is rewrapped as
			// MOException with only its message.
			user = ServicesContextUtil.getUser(sessionService);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), originalScenarioId);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			boolean nameUnique = dbQueryManager.isScenarioNameUnique(sqlConnection, newScenarioName, projectId);
			result.setNameUnique(nameUnique);
			if (nameUnique) {
				StoredProcessReturnValue returnValue = scenarioStoredProcess.copyScenario(workspaceConnection, originalScenarioId, newScenarioName, newScenarioDescription, projectId);
				if (returnValue.isSuccess()) {
					result.setSuccessful(true);
					int newScenarioId = returnValue.getId();
					boolean createReportsModel = false;
					Locale locale = null;
					ReportFontPreferences reportFontPreferences = null;					
					Scenario newScenario = getScenario(newScenarioId, inputDataId, workspaceConnection, createReportsModel, locale, reportFontPreferences);
					result.setNewScenario(newScenario);
					
					// The copy reports extra messages only through this name/value pair; anything
					// other than the exact string "1", including a missing value, leaves
					// containsMessages unset.
					String value = returnValue.getValue("refresh_msg_exist");
					if (!StringUtil.isEmpty(value) && value.equals("1")) {
						result.setContainsMessages(true);
						List messages = dbQueryManager.getCopyScenarioMessages(sqlConnection, newScenarioId);
						result.setMessages(messages);
					}
				} else if (returnValue.isError()) {
					String errorMessage = Messages.getInstance().getValue(
		                "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", returnValue.getStoredProcessName());
					result.setErrorMessage(errorMessage);
				}
			}
		} catch (RemoteException e) {
			// Only the message text survives; the original exception and its stack trace are not
			// kept.
			throw new MOException(e.getMessage());
        } finally {
    		// user is non-null whenever acquiredReadLock is true, because the lock is requested
    		// only after getUser returned.
    		if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), originalScenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return result;
	}
	
	/**
	 * Renames under a read lock for the scenario's input data; the lock key comes from the passed
	 * scenario object, not from a database lookup.
	 */
	public void renameScenario(Scenario scenario, String newName, String newDescription) throws MOException {
		WorkspaceConnection workspaceConnection = null;
		int inputDataId = scenario.getInputDataId();
		int userId = scenario.getUserId();
		int scenarioId = scenario.getId();
		boolean acquiredReadLock = false;
		
		try {
			
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, userId, scenarioId);
			
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			if(!acquiredReadLock){
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			// For a preferred scenario the marketing automation copy of the name is updated first;
			// if that throws, the stored-process rename is never run.
			if (scenario.isPreferredScenario()) {
				marketingAutomationService.updatePreferredScenarioName(scenario, newName, newDescription);
			}
			scenarioStoredProcess.renameScenario(workspaceConnection, scenario.getId(), newName, newDescription);
		} finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, userId, scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	
	/**
	 * Deletes a list of scenarios only after every one of them has its input-data read lock,
	 * cancelling their scheduler jobs and stopping their running optimization threads before the
	 * stored process deletes them. If any lock is refused, nothing is deleted and
	 * RefreshInProgressException names that scenario's input data. An empty list takes no locks
	 * and still calls the stored process.
	 */
	public StoredProcessReturnValueDO deleteScenarios(List scenarios) throws MOException {
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;
		// One flag per list position; positions after a refused lock stay false, so finally
		// releases exactly the locks taken.
		boolean[] acquiredReadLocks = new boolean[scenarios.size()];
		boolean acquiredAllLocks = true;
		Scenario noReadLockAcquiredForScenario = null;
		
    	try {
    		// Example: for scenarios A, B, C where B's lock is refused, A stays locked, B is
    		// recorded, the loop stops before C, and finally releases only A.
    		for (int i=0; i < scenarios.size(); i++) {
				Scenario scenario = (Scenario) scenarios.get(i);
	    		int inputDataId = scenario.getInputDataId();
	    		int userId = scenario.getUserId();
	    		int scenarioId = scenario.getId();
	    		
	    		acquiredReadLocks[i] = tasksInProgressMonitor.getReadLock(inputDataId, userId, scenarioId);
	    		
	        	if(!acquiredReadLocks[i]){
	        		acquiredAllLocks = false;
	        		noReadLockAcquiredForScenario = scenario;
	        		break;
	        	}
    		}
    		
    		// Borrowed after the lock loop in both outcomes, because the failure path needs it to
    		// read the input data name.
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		
    		if(acquiredAllLocks){
    			// Scheduler jobs are cancelled and running threads interrupted before the stored
    			// process runs; a cancelJob failure propagates and stops the deletion.
    			cancelOptimizationJobSchedule(scenarios);
    			stopOptimization(scenarios);
    			
        		// When the stored process reports neither success nor error, the returned object
        		// has no execution status set.
        		StoredProcessReturnValue returnValue = scenarioStoredProcess.deleteScenarios(workspaceConnection, scenarios);
        		returnValueDO = new StoredProcessReturnValueDO();
    			if(returnValue.isSuccess()) {
    				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
    			} else if(returnValue.isError()) {
    				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
    				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
    			}
        		// Returning inside try still runs finally, so locks are released and the
        		// connection closed after the result is built.
        		return returnValueDO;
    		}else{
    			Connection sqlConnection = workspaceConnection.getSQLConnection();
                // Names the input data of the first scenario whose lock was refused, not of the
                // whole list.
                String inputDataName = dbQueryManager.getInputDataName(sqlConnection, noReadLockAcquiredForScenario.getInputDataId());                
                throw new RefreshInProgressException(inputDataName);
    		}
		}finally {
			// Reads each scenario again from the list to rebuild the lock key, so the list must
			// not change during the call.
			for (int i=0; i < scenarios.size(); i++) {
				Scenario scenario = (Scenario) scenarios.get(i);
				int inputDataId = scenario.getInputDataId();
				int userId = scenario.getUserId();
				int scenarioId = scenario.getId();
	    		if(acquiredReadLocks[i]){
	    			tasksInProgressMonitor.releaseReadLock(inputDataId, userId, scenarioId);
	    		}
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	
	/**
	 * Uses a non-pooled connection and swallows every exception, logging it at debug level only,
	 * so callers get "" rather than an error when the lookup fails.
	 */
	public String getProjectNameUsingScenarioId(int scenarioId) throws MOException {
		String name = "";
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			name = dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId);
		} catch (Exception e) {
			log.debug(ServicesContextUtil.getCurrentUserName() + " following error occurred: " + e.getMessage());
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return name;
	}

	/**
	 * Plain database load without the reports model or input data column metadata that the
	 * four-argument overload adds.
	 */
	public Scenario getScenario(int scenarioId) throws MOException {
		Scenario scenario = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			scenario = getScenario(scenarioId, workspaceConnection);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return scenario;
	}
	
	/**
	 * Borrows nothing; the caller owns the connection and must close it.
	 */
	private Scenario getScenario(int scenarioId, WorkspaceConnection workspaceConnection) throws MOException {
		Scenario scenario;
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		scenario = dbQueryManager.getScenario(sqlConnection, scenarioId);
		return scenario;
	}

	public Scenario getScenario(int scenarioId, int inputDataId, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		Scenario scenario = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			boolean createReportsModel = true;
			scenario = getScenario(scenarioId, inputDataId, workspaceConnection, createReportsModel, locale, reportFontPreferences);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return scenario;
	}

	/**
	 * Loads the scenario for the given input data, builds a reports model only when asked and only
	 * when the status is optimized or promoted, and always attaches the input data column metadata
	 * names. The caller owns the connection.
	 */
	private Scenario getScenario(int scenarioId, int inputDataId, WorkspaceConnection workspaceConnection, boolean createReportsModel, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		Scenario scenario;
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		scenario = dbQueryManager.getScenario(sqlConnection, scenarioId, inputDataId);
		// A scenario in any other status, such as failed or submitted, is returned without a
		// reports model even when createReportsModel is true.
		if (createReportsModel && (scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted())) {
			ReportsModel reportsModel = reportGenerator.createScenarioReportsModel(workspaceConnection, scenario, locale, reportFontPreferences);
			scenario.setReportsModel(reportsModel);
		}
		InputDataTableColumnMetadataNames inputDataMetadataNames = dbQueryManager.getInputDataTableColumnMetadataNames(sqlConnection, inputDataId);
		scenario.setInputDataMetadataNames(inputDataMetadataNames);
		return scenario;
	}

	/**
	 * The four job listings differ only in the query used: mine versus mine plus shared, and with
	 * or without a business context filter; the user id always comes from the session.
	 */
	public ArrayList getMyAndSharedOptimizationJobs() throws MOException {
		ArrayList jobs = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			User user = ServicesContextUtil.getUser(sessionService);
			int userId =  user.getUserId();
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			jobs = dbQueryManager.getMyAndSharedOptimizationJobs(sqlConnection, userId);
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return jobs;
	}
	
	public ArrayList getMyOptimizationJobs() throws MOException {
		ArrayList jobs = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			User user = ServicesContextUtil.getUser(sessionService);
			int userId =  user.getUserId();
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			jobs = dbQueryManager.getMyOptimizationJobs(sqlConnection, userId);
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return jobs;
	}
	
	public ArrayList getMyAndSharedOptimizationJobs(String businessContext) throws MOException {
		ArrayList jobs = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			User user = ServicesContextUtil.getUser(sessionService);
			int userId =  user.getUserId();
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			jobs = dbQueryManager.getMyAndSharedOptimizationJobs(sqlConnection, userId, businessContext);
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return jobs;
	}
	
	public ArrayList getMyOptimizationJobs(String businessContext) throws MOException {
		ArrayList jobs = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			User user = ServicesContextUtil.getUser(sessionService);
			int userId =  user.getUserId();
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			jobs = dbQueryManager.getMyOptimizationJobs(sqlConnection, userId, businessContext);
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return jobs;
	}

    /**
     * Lists every scheduled job regardless of user; with no session lookup there is no
     * RemoteException to translate here.
     */
    public ArrayList getAllScheduledOptimizationJobs() throws MOException {
        ArrayList scheduledJobs = null;
        WorkspaceConnection workspaceConnection = null;

        try {

            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            scheduledJobs = dbQueryManager.getAllScheduledOptimizationJobs(sqlConnection);
            // The filter reads each job's missing-in-OMR flag and may cancel jobs, so it must run
            // after the scheduler metadata is assigned and on the same list that is returned.
            schedulerServiceUtil.assignSchedulingMetadataInfo(scheduledJobs);
            filterScheduledOptimizationJobs(scheduledJobs);

        } finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return scheduledJobs;
    }
    
    /**
     * Same sequence as the all-jobs listing, restricted to the session user's jobs.
     */
    public ArrayList getMyScheduledOptimizationJobs() throws MOException {
        ArrayList scheduledJobs = null;
        WorkspaceConnection workspaceConnection = null;

        try {

            User user = ServicesContextUtil.getUser(sessionService);
            int userId =  user.getUserId();
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            scheduledJobs = dbQueryManager.getMyScheduledOptimizationJobs(sqlConnection, userId);
            schedulerServiceUtil.assignSchedulingMetadataInfo(scheduledJobs);
            filterScheduledOptimizationJobs(scheduledJobs);

        } catch (RemoteException e) {
            throw new MOException(e.getMessage());
        } finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return scheduledJobs;
    }
    
    /**
     * Catches every exception, including an MOException from the query or filter, and rethrows a
     * new MOException with only the message, so subclasses of MOException do not reach the caller
     * from this method.
     */
    public ArrayList getAllScheduledOptimizationJobs(String businessContext) throws MOException {
        ArrayList scheduledJobs = null;
        WorkspaceConnection workspaceConnection = null;

        try {
            User user = ServicesContextUtil.getUser(sessionService);
            int userId =  user.getUserId();
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            scheduledJobs = dbQueryManager.getAllScheduledOptimizationJobs(sqlConnection, userId, businessContext);
            schedulerServiceUtil.assignSchedulingMetadataInfo(scheduledJobs);
            filterScheduledOptimizationJobs(scheduledJobs);

        } catch (RemoteException e) {
            throw new MOException(e.getMessage());
        } catch (Exception e) {
            throw new MOException(e.getMessage());
        } finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return scheduledJobs;
    }
    
    /**
     * Same as the unfiltered variant for the session user, narrowed by business context.
     */
    public ArrayList getMyScheduledOptimizationJobs(String businessContext) throws MOException {
        ArrayList scheduledJobs = null;
        WorkspaceConnection workspaceConnection = null;

        try {

            User user = ServicesContextUtil.getUser(sessionService);
            int userId =  user.getUserId();
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            scheduledJobs = dbQueryManager.getMyScheduledOptimizationJobs(sqlConnection, userId, businessContext);
            schedulerServiceUtil.assignSchedulingMetadataInfo(scheduledJobs);
            filterScheduledOptimizationJobs(scheduledJobs);

        } catch (RemoteException e) {
            throw new MOException(e.getMessage());
        } finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return scheduledJobs;
    }

    /**
     * Removes from the list each job flagged as missing in OMR. If an optimization thread is
     * registered for its scenario, the job is only hidden from the result; otherwise its schedule
     * is cancelled through cancelScheduledOptimization first. A cancellation that throws
     * MOException leaves the job in the list; a cancellation that returns an ERROR status without
     * throwing still counts as removed.
     */
    private void filterScheduledOptimizationJobs(List scheduledJobs) {

        Iterator iterator = scheduledJobs.iterator();
        
        while (iterator.hasNext()) {

            ScheduledOptimizationJob job = (ScheduledOptimizationJob) iterator.next();
            boolean jobMissingInOMR = job.isJobMissingInOMR();
            int scenarioId = job.getScenarioId();
            // The int scenario id is boxed to look up the map, so presence here means a thread was
            // registered by executeOptimization and not yet removed by stopOptimization or by that
            // thread.
            boolean optimizationInProgress = optimizationThreadsMap.get(scenarioId) != null;

            if (jobMissingInOMR) {
                if (optimizationInProgress) {
                    //the job was missing in OMR but the scenario is currently being optimized,
                    //so just remove it from what is to be returned
                    iterator.remove();
                } else {
                    try {
                        // Each cancellation borrows its own connection and takes a read lock for
                        // the session user, so one listing call can take several locks and
                        // connections in turn.
                        cancelScheduledOptimization(job.getScenarioId(), job.getJobFlowId());
                        iterator.remove();
                    } catch (MOException e) {
                        //ignored; the job stays in the returned list
                    }
                }
            }
        }
    }

    /**
     * Loads all scheduled jobs, flags those missing in OMR, and lets the filter cancel their
     * schedules; the filtered list itself is discarded, so the only effect is the cancellations.
     */
    public void updateScenarioStatusForScheduledJobsCanceledInSMC() throws MOException {
        WorkspaceConnection workspaceConnection = null;

        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            ArrayList scheduledJobs = dbQueryManager.getAllScheduledOptimizationJobs(sqlConnection);
            // Uses assignJobMissingInOMRStatus rather than assignSchedulingMetadataInfo, because
            // only the missing flag is needed for the filter.
            schedulerServiceUtil.assignJobMissingInOMRStatus(scheduledJobs);
            filterScheduledOptimizationJobs(scheduledJobs);

        } finally {
            workspaceConnectionFactory.close(workspaceConnection);
        }

    }
	
	/**
	 * The input data lookups below take no read lock; they read whatever the database holds at
	 * that moment, even during a refresh.
	 */
	public ArrayList getInputDataMeasures(int inputDataId) throws MOException {
		ArrayList measures = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			measures = dbQueryManager.getInputDataMeasures(sqlConnection, inputDataId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return measures;
	}
	
	/**
	 * Same as getInputDataMeasures but through the numeric-only query.
	 */
	public ArrayList getNumericInputDataMeasures(int inputDataId) throws MOException {
		ArrayList measures = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			measures = dbQueryManager.getNumericInputDataMeasures(sqlConnection, inputDataId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return measures;
	}

	public ArrayList getPrepopulatedConstraints(int inputDataId) throws MOException {
		ArrayList constraints = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			constraints = dbQueryManager.getPrepopulatedConstraints(sqlConnection, inputDataId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return constraints;
	}
		
	/**
	 * Returns the array from the query unchanged; the null initializer is replaced whenever the
	 * query returns.
	 */
	public int[] getInfeasibleConstraintIds(int scenarioId) throws MOException {
		int[] constraintIds = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			constraintIds = dbQueryManager.getInfeasibleConstraintIds(sqlConnection, scenarioId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return constraintIds;
	}
	
	public ArrayList getPrepopulatedContactPolicies(int inputDataId) throws MOException {
		ArrayList contactPolicies = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			contactPolicies = dbQueryManager.getPrepopulatedContactPolicies(sqlConnection, inputDataId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return contactPolicies;
	}
	
	public ArrayList getPrepopulatedBlockingContactPolicies(int inputDataId) throws MOException {
		ArrayList blockingContactPolicies = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			blockingContactPolicies = dbQueryManager.getPrepopulatedBlockingContactPolicies(sqlConnection, inputDataId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return blockingContactPolicies;
	}
    
    /**
     * Saves the scenario under a read lock keyed by the passed scenario object's ids and maps the
     * stored-process result to a status object.
     */
    public StoredProcessReturnValueDO saveScenario(Scenario scenario) throws MOException {
    	int inputDataId = scenario.getInputDataId();
		int userId = scenario.getUserId();
		int scenarioId = scenario.getId();
    	
    	StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;
		boolean acquiredReadLock = false;
		
		try {
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, userId, scenarioId);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			if(!acquiredReadLock){
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
        	StoredProcessReturnValue returnValue = scenarioStoredProcess.saveScenario(workspaceConnection, scenario);
    		
        	returnValueDO = new StoredProcessReturnValueDO();
    		// A null return value from the stored process counts as success, so callers see
    		// SUCCESS when the stored process returned nothing.
    		if(returnValue == null || returnValue.isSuccess()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
			} else if(returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		} finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, userId, scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return returnValueDO;
	}
    
    /**
     * Asks the stored process whether a measure may be deleted; on success the name/value pairs it
     * returned are passed to the caller for interpretation. Takes no read lock.
     */
    public StoredProcessReturnValueDO validateDeleteMeasure(Scenario scenario, String measureName)
			throws MOException {
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			StoredProcessReturnValue returnValue = scenarioStoredProcess.validateDeleteMeasure(workspaceConnection, scenario, measureName);

			returnValueDO = new StoredProcessReturnValueDO();
			if (returnValue.isSuccess()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
			} else if (returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return returnValueDO;
	}

	/**
	 * Promotes a scenario's solution under an input-data read lock. When the input data came from
	 * marketing automation, the campaign group must be editable and is locked for the duration,
	 * and a notification is sent after promotion. In finally the read lock is released, the
	 * campaign group unlocked with any MAException ignored, and the connection closed.
	 */
	public PromotedSolutionResult promoteScenario(int scenarioId, String solutionDataSetName, String solutionDataSetDescription) throws MOException, MAException, CampaignGroupLockedException, CampaignGroupNoEditPermissionException {
		WorkspaceConnection workspaceConnection = null;
		PromotedSolutionResult promotedSolutionResult = new PromotedSolutionResult();
		boolean campaignGroupLockAquired = false;
		OptimizationGroupDO optimizationGroupDO = null;
		User user = null;
		int inputDataId = -1;
		boolean acquiredReadLock = false;
		
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			// The input data id is read from the database before the lock, because the lock is
			// keyed by it and only the scenario id is passed in.
			inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			
			// This flag decides both whether the campaign group is locked now and whether the
			// notification is sent after promotion.
			boolean inputDataCreatedByMA = dbQueryManager.isScenarioInputDataCreatedByMA(sqlConnection, scenarioId);
			if (inputDataCreatedByMA) {
				optimizationGroupDO = dbQueryManager.getOptimizationGroupDOUsingScenarioId(sqlConnection, scenarioId);
				String campaignGroupId = optimizationGroupDO.getOptimizationGroupId();
				
				// The permission check comes before locking, so a refused permission leaves no
				// campaign group lock to undo.
				if (!marketingAutomationService.hasCampaignGroupAndMemberEditPermission(campaignGroupId)) {
					throw new CampaignGroupNoEditPermissionException();
				}
				
				boolean breakLocks = false;
				// breakLocks false means an existing lock held elsewhere is not overridden;
				// whether that surfaces as CampaignGroupLockedException is up to the marketing
				// automation service.
				marketingAutomationService.lockCampaignGroupAndMembers(campaignGroupId, breakLocks);
				// Set only after lockCampaignGroupAndMembers returns, so finally never unlocks a
				// group this call failed to lock.
				campaignGroupLockAquired = true;		
			} 
			
			// Replaces the empty result created at the start; if promotion throws, no notification
			// is sent and finally still unlocks.
			promotedSolutionResult = promoteSolutionUtil.promoteScenario(scenarioId, solutionDataSetName, solutionDataSetDescription);
				
			if (inputDataCreatedByMA) {
				int numberCommunications = promotedSolutionResult.getNumberCommunications();
				// optimizationGroupDO is always set when inputDataCreatedByMA is true, since the
				// first block assigned it before locking.
				if (optimizationGroupDO != null) {
					String optimizationGroupId = optimizationGroupDO.getOptimizationGroupId();
					boolean breakLocks = false;
					promoteSolutionUtil.sendPromotedSolutionMarketingAutomationNotification(optimizationGroupId, scenarioId, promotedSolutionResult.getPromotedSolutionDataSetName(), numberCommunications, breakLocks);
				}		
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
        	// user is non-null whenever the read lock was acquired, since the lock is requested
        	// after getUser returned.
        	if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			// The unlock is wrapped so an MAException cannot skip closing the connection; the
			// group id is read again from the same DO used to lock.
			try {
				if (campaignGroupLockAquired) {
					String campaignGroupId = optimizationGroupDO.getOptimizationGroupId();
					marketingAutomationService.unlockCampaignGroupAndMembers(campaignGroupId);
				}
			} catch (MAException e) {
				//ignore exception
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return promotedSolutionResult;
	}
	
	/**
	 * Straight delegation: no connection, lock or session lookup is made here.
	 */
	public PromotedSolutionEmailNotificationResult sendPromotedSolutionEmailNotification(int scenarioId, PromotedSolutionResult promotedSolutionResult) throws MOException, MAException {
		return promoteSolutionUtil.sendPromoteEventEmailNotification(scenarioId, promotedSolutionResult);
	}

	/**
	 * The scenario's input data library is found by metadata id and loaded with fullyPopulated
	 * false, since only its name is used.
	 */
	public String getInputDataLibraryName(int scenarioId) throws MOException {
		String inputDataLibraryName = "";
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			String inputDataLibraryMetadataId = dbQueryManager.getScenarioInputDataLibraryMetadataId(sqlConnection, scenarioId);
			boolean fullyPopulated = false;
			SASLibraryDO inputDataLibrary = metadataServer.getSASLibraryWithId(inputDataLibraryMetadataId, fullyPopulated);
			inputDataLibraryName = inputDataLibrary.getName();
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return inputDataLibraryName;
	}

	/**
	 * -1 is returned only if the query itself returns it; an exception propagates instead.
	 */
	public int getInputDataId(int scenarioId) throws MOException {
		int inputDataId = -1;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return inputDataId;
	}
	
	/**
	 * Delegates to the stored process; takes no lock and reads no database rows here.
	 */
	public boolean isOlapCubeNameUnique(String olapCubeName) throws MOException {
		boolean unique = false;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			unique = scenarioStoredProcess.isOlapCubeNameUnique(workspaceConnection, olapCubeName);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return unique;
	}
	
	/**
	 * Publishes a scenario solution as a new library under a per-user, per-project, per-scenario
	 * folder, optionally with an OLAP cube, all under an input-data read lock. It refuses when a
	 * library of that name already exists in that folder, then creates the publish directory,
	 * registers the library metadata, and runs the publish stored process. Warning and error
	 * results carry the stored process name and, when present, its error code as the only message
	 * key.
	 */
	public StoredProcessReturnValueDO publishSolution(int scenarioId, String libraryName, String libraryDescription, boolean createOlapCube, String olapCubeName, String olapCubeDescription) throws MOException, LibraryAlreadyExistsException {
		StoredProcessReturnValueDO returnValueDO = new StoredProcessReturnValueDO();
		WorkspaceConnection workspaceConnection = null;
		int inputDataId = -1;
		User user = null;
		boolean acquiredReadLock = false;
		
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			// The session user is fetched a second time here; its name, not id, forms part of the
			// folder path.
			String username = ServicesContextUtil.getUser(sessionService).getName();
			String projectName = dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId);
			String scenarioName = dbQueryManager.getScenarioName(sqlConnection, scenarioId);
			
			String solutionName = libraryName;
			// Example: publish folder "Published", user "u1", project "P1", scenario "S1" and
			// library "Lib" give "Published/u1/P1/S1/Lib".
			String folderPath = configuration.getPublishSolutionFolderName() + "/" + username + "/" + projectName + "/" + scenarioName + "/" + libraryName;
			
			// The existence check uses the same path that createLibrary builds from folderName and
			// the four sub-folder names.
			if (metadataServer.isLibraryWithNameInFolder(libraryName, folderPath)) {
				throw new LibraryAlreadyExistsException();
			}

			// Only after the directory stored process succeeds is any metadata created; on its
			// error the method returns ERROR without a library.
			StoredProcessReturnValue returnValue = scenarioStoredProcess.createPublishDirectory(workspaceConnection, scenarioId);
			if (returnValue.isSuccess()) {
				String folderName = configuration.getPublishSolutionFolderName();
				// Order matters: the library sits under
				// folderName/username/projectName/scenarioName/solutionName, matching the path
				// checked above.
				String[] subFolderNames = {username, projectName, scenarioName, solutionName};
				// The physical directory for the library is whatever path the stored process
				// reported, not one built here.
				String directoryPath = returnValue.getValue("path");
				SASLibraryDO publishLibraryMetadata = metadataServer.createLibrary(libraryName, libraryDescription, folderName, subFolderNames, directoryPath);

				// The cube sub-folder is created in the cube folder before the publish stored
				// process runs, so the stored process can place the cube there.
				if(createOlapCube){
					String olapCubeFolderName = configuration.getPublishSolutionOlapCubeFolderName();
					metadataServer.createSubFolder(olapCubeFolderName, olapCubeName);					
				}
				
				// Passes the new library's metadata id so the stored process writes into the
				// library just registered.
				returnValue = scenarioStoredProcess.publishSolution(workspaceConnection, publishLibraryMetadata.getMetadataId(), scenarioId, createOlapCube, olapCubeName, olapCubeDescription);
				if (returnValue.isSuccess()) {
					returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				} else if (returnValue.isWarning()) {
					returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.WARNING);
					returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
					if (!StringUtil.isEmpty(returnValue.getErrorCode())) {
						ArrayList<String> messageKeys = new ArrayList<String>();
						messageKeys.add(returnValue.getErrorCode());
						returnValueDO.setMessages(messageKeys);
					}			
				} else if (returnValue.isError()) {
					returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
					returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
					if (!StringUtil.isEmpty(returnValue.getErrorCode())) {
						ArrayList<String> messageKeys = new ArrayList<String>();
						messageKeys.add(returnValue.getErrorCode());
						returnValueDO.setMessages(messageKeys);
					}
				}			
			}	else if (returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
        	if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	
	/**
	 * Runs the batch-program stored process under the scenario's input-data read lock and maps its
	 * result to SUCCESS or ERROR.
	 */
	public StoredProcessReturnValueDO createBatchProgram(int scenarioId) throws MOException {
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;
		int inputDataId = -1;
		User user = null;
		boolean acquiredReadLock = false;
		
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			
			StoredProcessReturnValue returnValue = scenarioStoredProcess.createBatchProgram(workspaceConnection, scenarioId);
			returnValueDO = new StoredProcessReturnValueDO();
			if (returnValue.isSuccess()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
			} else if (returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
		} finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	

	/**
	 * Imports a solution file as a new scenario in a project, under a read lock on the project's
	 * input data. The path is split into directory and file name at the last platform separator; a
	 * path without one, or an invalid file reported by the stored process, marks the file name
	 * invalid. A taken scenario name, a single block of error text, or a new scenario each fill
	 * different parts of the result.
	 */
	public ImportSolutionResult importSolution(String solutionFilename, String scenarioName, String scenarioDescription, int projectId) throws MOException {
		ImportSolutionResult resultDO = new ImportSolutionResult();
		WorkspaceConnection workspaceConnection = null;
		int inputDataId = -1;
		User user = null;
		boolean acquiredReadLock = false;
		
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			// No scenario exists yet, so the input data is found through the project and the
			// two-argument lock form is used.
			inputDataId = dbQueryManager.getInputDataIdUsingProjectId(sqlConnection, projectId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId());
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			// The separator follows the server platform setting, so a Windows path sent to a Unix
			// server is treated as having no separator.
			String separator = configuration.isUnix() ? "/" : "\\";
			// Example on Unix: "/data/out/sol.zip" has length 17 and reverses to
			// "piz.los/tuo/atad/", where "/" is at index 7; the file name is substring(10)
			// "sol.zip" and the path is substring(0, 9) "/data/out".
			String reverse = StringUtil.reverse(solutionFilename);
			int index = reverse.indexOf(separator);
			if (index != -1) {
				// Uses isNameUnique, which borrows a second pooled connection while this one is
				// still held.
				boolean nameUnique = isNameUnique(scenarioName, projectId);
				if (nameUnique) {
					int length = solutionFilename.length();
					String fileName = solutionFilename.substring(length-index);
					// A path ending in the separator gives index 0, so the file name is empty and
					// the path is everything before that last separator.
					String pathName = solutionFilename.substring(0, length-index-1);
					ResultPackageFileContent resultPackageFileContent = scenarioStoredProcess.importSolution(workspaceConnection, fileName, pathName, scenarioName, scenarioDescription, projectId);
					if (resultPackageFileContent.getReturnValue().isSuccess()) {
						resultDO.setStoredProcessExceutionStatus(StoredProcessExecutionStatus.SUCCESS);
						String errorCode = resultPackageFileContent.getReturnValue().getErrorCode();
						String[] fileContent = resultPackageFileContent.getFileContent();
						// The stored process can report success yet flag the file itself as
						// invalid through this error code; the constant is compared first so a
						// null code is safe.
						if ("IMPORT_INVALID_FILE_ERROR".equals(errorCode)) {
							resultDO.setValidSolutionFileName(false);
						} else if (fileContent != null && fileContent.length == 1) {
							ArrayList errors = new ArrayList();
							StringTokenizer tokenizer = new StringTokenizer(fileContent[0], Constants.NEWLINE);
							while (tokenizer.hasMoreTokens()) {
								String token = tokenizer.nextToken();
								errors.add(token);
							}
							resultDO.setErrors(errors);
						} else {							
							// Only this branch loads the new scenario; the two error branches
							// leave newScenario unset.
							int newScenarioId = resultPackageFileContent.getReturnValue().getId();
							Scenario newScenario = dbQueryManager.getScenario(sqlConnection, newScenarioId);
							resultDO.setNewScenario(newScenario);
						}
					} else if (resultPackageFileContent.getReturnValue().isError()) {
						resultDO.setStoredProcessExceutionStatus(StoredProcessExecutionStatus.ERROR);
					}
				} else {
					resultDO.setScenarioNameUnique(false);
				}
			} else {
				resultDO.setValidSolutionFileName(false);
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
        	if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId());
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return resultDO;
	}

	/**
	 * Stores the scheduling details for a scenario's optimization under its input-data read lock
	 * and returns the stored process's name/value pairs on success.
	 */
	public StoredProcessReturnValueDO saveScheduledScenarioOptimizationInfo(int scenarioId, String jobFlowId, boolean recurIndefinitely, Calendar lastScheduledFutureDate) throws MOException {
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;
		int inputDataId = -1;
		User user = null;
		boolean acquiredReadLock = false;
		
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			StoredProcessReturnValue returnValue = scenarioStoredProcess.saveScheduledScenarioOptimizationInfo(workspaceConnection, scenarioId, jobFlowId, recurIndefinitely, lastScheduledFutureDate);

			returnValueDO = new StoredProcessReturnValueDO();
			if (returnValue.isSuccess()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
			} else if (returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
		} finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}

	/**
	 * Clears the scenario's job flow id under its input-data read lock through the stored process;
	 * optimize calls the stored process directly instead when a scheduled run ends on failed input
	 * data.
	 */
	public StoredProcessReturnValueDO resetJobFlowId(int scenarioId) throws MOException {
		StoredProcessReturnValueDO returnValueDO = null;
		WorkspaceConnection workspaceConnection = null;
		int inputDataId = -1;
		User user = null;
		boolean acquiredReadLock = false;
		
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			StoredProcessReturnValue returnValue = scenarioStoredProcess.resetJobFlowId(workspaceConnection, scenarioId);
			
			returnValueDO = new StoredProcessReturnValueDO();
			if (returnValue.isSuccess()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
				returnValueDO.setNameValuesMap(returnValue.getNameValues());
			} else if (returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
				returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
		} finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		
		return returnValueDO;
	}
	
    /**
     * Cancels the scenario's scheduled optimization under its input-data read lock. The filter for
     * missing jobs calls this, so it needs a session user to build the lock key.
     */
    public StoredProcessReturnValueDO cancelScheduledOptimization(int scenarioId, String jobFlowId) throws MOException {
        StoredProcessReturnValueDO returnValueDO = null;
        WorkspaceConnection workspaceConnection = null;
        int inputDataId = -1;
        User user = null;
		boolean acquiredReadLock = false;
        
        try {
            user = ServicesContextUtil.getUser(sessionService);
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
            
            StoredProcessReturnValue returnValue = scenarioStoredProcess.cancelScheduledOptimization(workspaceConnection, scenarioId);
            
            returnValueDO = new StoredProcessReturnValueDO();

            if (returnValue.isSuccess()) {
                returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
                returnValueDO.setNameValuesMap(returnValue.getNameValues());
            } else if (returnValue.isError()) {
                returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
                returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
            }
        } catch (RemoteException e) {
            throw new MOException(e.getMessage());
        } finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return returnValueDO;
    }

    /**
     * Refreshes the stored schedule for a scenario under its input-data read lock. optimize calls
     * this while already holding a read lock with the same input data and scenario, so this takes
     * a second lock, keyed by the session user, and borrows a second connection.
     */
    public StoredProcessReturnValueDO rescheduleOptimization(int scenarioId, boolean recurIndefinitely, Timestamp lastScheduledTimestamp) throws MOException {
        StoredProcessReturnValueDO returnValueDO = null;
        WorkspaceConnection workspaceConnection = null;
        int inputDataId = -1;
        User user = null;
		boolean acquiredReadLock = false;
        
        try {
            user = ServicesContextUtil.getUser(sessionService);
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
            StoredProcessReturnValue returnValue = scenarioStoredProcess.rescheduleOptimization(workspaceConnection, scenarioId, recurIndefinitely, lastScheduledTimestamp);
            
            returnValueDO = new StoredProcessReturnValueDO();
            
            if (returnValue.isSuccess()) {
                returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
                returnValueDO.setNameValuesMap(returnValue.getNameValues());
            } else if (returnValue.isError()) {
                returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
                returnValueDO.setStoredProcessName(returnValue.getStoredProcessName());
            }
        } catch (RemoteException e) {
            throw new MOException(e.getMessage());
        } finally {
			if(acquiredReadLock){
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
        }
        return returnValueDO;
    }

    /**
     * Delegates measure validation to the stored process without any read lock;
     * SASCodeFailedException from it reaches the caller unchanged.
     */
    public ValidateMeasureResult validateCalculatedMeasure(ValidateMeasureRequest request)
    	throws MOException, SASCodeFailedException {
    	ValidateMeasureResult result = null;
    	WorkspaceConnection workspaceConnection = null;
    	try {
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			result = scenarioStoredProcess.validateCalculatedMeasure(workspaceConnection, request);
    	} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return result;
    }

    /**
     * Reads the optimization log for a job from a fixed layout under the projects root: user,
     * project and scenario folders, then the configured log directory and file name. Each of the
     * three names is made platform-specific and checked for dot-only segments before the path is
     * built. Only GenericError from the reader is logged and rewrapped; other failures propagate,
     * and the connection is closed in every case.
     */
    public String getLogFileContent(OptimizationJob job) throws MOException {
        String logFileContent = null;
        String filename = "";
		WorkspaceConnection workspaceConnection = null;

		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            String username = getPlatformSpecificName(job.getUsername());
            String projectName = getPlatformSpecificName(job.getProjectName());
            String scenarioName = getPlatformSpecificName(job.getScenarioName());
            // Runs on the converted names that go into the path, so the check sees exactly what
            // will be appended.
            checkPathComponent(username);
            checkPathComponent(projectName);
            checkPathComponent(scenarioName);
            // The separator is always "/" here, whatever the platform setting. Example: root "R",
            // user "u1", project "P1", scenario "S1", log directory "logs" and file "opt.log" give
            // "R/u1/P1/S1/logs/opt.log".
            StringBuffer filePath = new StringBuffer();
            filePath.append(configuration.getProjectsRootDirectoryPath());
            filePath.append("/");
            filePath.append(username);
            filePath.append("/");
            filePath.append(projectName);
            filePath.append("/");
            filePath.append(scenarioName);
            filePath.append("/");
            filePath.append(configuration.getOptimizationLogDirectoryName());
            filePath.append("/");
            filePath.append(configuration.getOptimizationLogFileName());
            filename = filePath.toString();
            log.debug(job.getUsername() + " retrieving SAS log content for the log file " + filename);
            logFileContent = iomFileReader.getFileContent(filename, workspaceConnection);
            log.debug(job.getUsername() + " successfully retrieved SAS log content for the log file " + filename);
		} catch (GenericError e) {
			log.error(job.getUsername() + " the following error occurred while retrieving SAS log content for the log file " + filename + " : " + e.toString());
			 throw new MOException(e);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return logFileContent;
	}
    
    /**
     * Rejects a name that contains a segment made only of two or more dots, separated by either
     * slash; a null name passes, since getPlatformSpecificName leaves null unchanged on non-Unix
     * platforms.
     */
    private void checkPathComponent(String name) throws MOException {
    	if (name == null) {
    		return;
    	}
    	// The pattern splits on "/" or "\": for example "a\..\b" splits into "a", "..", "b".
    	String[] segments = name.split("[/\\\\]");
    	for (String segment : segments) {
    		// Segments are trimmed before matching, so " .. " and "..." are both rejected while
    		// "a..b" and "." pass.
    		if (segment.trim().matches("\\.{2,}")) {
    			throw new MOException("Invalid log file path component: " + name);
    		}
    	}
    }

    /**
     * On Unix the name passes through StringUtil.replaceCharTo with ' ' and "_" before use as a
     * folder name; on other platforms it is returned as given.
     */
    private String getPlatformSpecificName(String name) {
    	String platformSpecificName = name;
    	if (configuration.isUnix()) {
    		platformSpecificName = StringUtil.replaceCharTo(name, ' ', "_");
    	}
    	return platformSpecificName;
	}

	/**
	 * Builds a report XML document for several scenarios only after every one has its input-data
	 * read lock, keyed by the user id in the request rather than the session user. If any lock is
	 * refused, nothing is generated and the refusal names that scenario's input data.
	 */
	public CreateReportResult createReportXMLDocument(CreateReportRequest createReportRequest) throws MOException {
        CreateReportResult result = null;
		WorkspaceConnection workspaceConnection = null;
 		int userId = createReportRequest.getUserId();
 		int[] scenarioIds = createReportRequest.getScenarioIds();
 		int[] inputDataIds = new int[scenarioIds.length];
 		boolean acquiredAllLocks = true;
 		boolean[] acquiredReadLocks = new boolean[scenarioIds.length];
 		int lockNotAcquiredForInputDataId = -1;
		try {
        	// Uses a non-pooled connection, as do the comparison reports below, unlike most
        	// methods here.
        	workspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
 			Connection sqlConnection = workspaceConnection.getSQLConnection();
			// Each scenario's input data id is looked up and locked in turn, stopping at the first
			// refusal; scenarios after it are neither looked up nor locked.
			for (int scenarioIndex = 0; scenarioIndex < scenarioIds.length; scenarioIndex++) {
				inputDataIds[scenarioIndex] = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioIds[scenarioIndex]);
	        	acquiredReadLocks[scenarioIndex] = tasksInProgressMonitor.getReadLock(inputDataIds[scenarioIndex], userId, scenarioIds[scenarioIndex]);

	        	if (!acquiredReadLocks[scenarioIndex]) {
	        		acquiredAllLocks = false;
	        		lockNotAcquiredForInputDataId = inputDataIds[scenarioIndex];
	        		break;
	        	}
			}
			if(acquiredAllLocks) {
				result = reportGenerator.createReportXMLDocument(workspaceConnection, createReportRequest);
			} else {
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, lockNotAcquiredForInputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
		} finally {
    		// Releases using the same parallel arrays filled during acquisition, so indexes after
    		// a refusal stay false and are skipped.
    		for (int i = 0; i < scenarioIds.length; i++) {
        		if (acquiredReadLocks[i]) {
        			tasksInProgressMonitor.releaseReadLock(inputDataIds[i], userId, scenarioIds[i]);
        		}
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
        return result;
	}
	
	/**
	 * Delegates without a connection or locks; the two arrays are passed through as given.
	 */
	public ReportType[] createReportTypes(int[] scenarioIds, int[] inputDataIds) throws MOException {
		return reportGenerator.createReportTypes(scenarioIds, inputDataIds);
	}

	public ReportFilter[] createReportFilters(CreateReportRequest createReportRequest) throws MOException {
		return reportGenerator.createReportFilters(createReportRequest);
	}

	/**
	 * Builds the constraint summary comparison table for several scenarios after locking each
	 * one's input data for the session user, stopping at the first refused lock.
	 */
	public Report createConstraintSummaryTableComparisonReport(int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		Report report = null;
		WorkspaceConnection workspaceConnection = null;
		User user = null;
		int[] inputDataIds = new int[scenarioIds.length];
 		boolean acquiredAllLocks = true;
 		boolean[] acquiredReadLocks = new boolean[scenarioIds.length];
 		int lockNotAcquiredForInputDataId = -1;
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			for (int scenarioIndex = 0; scenarioIndex < scenarioIds.length; scenarioIndex++) {
				inputDataIds[scenarioIndex] = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioIds[scenarioIndex]);
	        	acquiredReadLocks[scenarioIndex] = tasksInProgressMonitor.getReadLock(inputDataIds[scenarioIndex], user.getUserId(), scenarioIds[scenarioIndex]);

	        	if (!acquiredReadLocks[scenarioIndex]) {
	        		acquiredAllLocks = false;
	        		lockNotAcquiredForInputDataId = inputDataIds[scenarioIndex];
	        		break;
	        	}
			}
			if(acquiredAllLocks) {
				// true selects the comparison form of the summary table for the given scenario
				// ids.
				boolean comparison = true;
				report = reportGenerator.createConstraintSummaryTableReport(workspaceConnection, comparison, user.getUserId(), scenarioIds, locale, reportFontPreferences);
			} else {
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, lockNotAcquiredForInputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
    		for (int i = 0; i < scenarioIds.length; i++) {
        		if (acquiredReadLocks[i]) {
        			tasksInProgressMonitor.releaseReadLock(inputDataIds[i], user.getUserId(), scenarioIds[i]);
        		}
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return report;
	}

	/**
	 * Same locking and release pattern as the constraint comparison, producing the objective
	 * summary table in comparison form instead.
	 */
	public Report createObjectiveSummaryTableComparisonReport(int[] scenarioIds, Locale locale, ReportFontPreferences reportFontPreferences) throws MOException {
		Report report = null;
		WorkspaceConnection workspaceConnection = null;
		User user = null;
		int[] inputDataIds = new int[scenarioIds.length];
 		boolean acquiredAllLocks = true;
 		boolean[] acquiredReadLocks = new boolean[scenarioIds.length];
 		int lockNotAcquiredForInputDataId = -1;
		try {
			user = ServicesContextUtil.getUser(sessionService);
			workspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			for (int scenarioIndex = 0; scenarioIndex < scenarioIds.length; scenarioIndex++) {
				inputDataIds[scenarioIndex] = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioIds[scenarioIndex]);
	        	acquiredReadLocks[scenarioIndex] = tasksInProgressMonitor.getReadLock(inputDataIds[scenarioIndex], user.getUserId(), scenarioIds[scenarioIndex]);

	        	if (!acquiredReadLocks[scenarioIndex]) {
	        		acquiredAllLocks = false;
	        		lockNotAcquiredForInputDataId = inputDataIds[scenarioIndex];
	        		break;
	        	}
			}
			if(acquiredAllLocks) {
				boolean comparison = true;
				report = reportGenerator.createObjectiveSummaryTableReport(workspaceConnection, comparison, user.getUserId(), scenarioIds, locale, reportFontPreferences);
			} else {
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, lockNotAcquiredForInputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
    		for (int i = 0; i < scenarioIds.length; i++) {
        		if (acquiredReadLocks[i]) {
        			tasksInProgressMonitor.releaseReadLock(inputDataIds[i], user.getUserId(), scenarioIds[i]);
        		}
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return report;
	}

	/**
	 * Unlike the two table reports above, the input data ids come from the caller, so inputDataIds
	 * must have at least as many entries as scenarioIds, matched by position; locks are taken
	 * before any connection is borrowed.
	 */
	public Report createOfferSummaryTableComparisonReport(int[] scenarioIds, int[] inputDataIds) throws MOException {
		Report report = null;
		WorkspaceConnection workspaceConnection = null;
		User user = null;
 		boolean acquiredAllLocks = true;
 		boolean[] acquiredReadLocks = new boolean[scenarioIds.length];
 		int lockNotAcquiredForInputDataId = -1;
		try {
			user = ServicesContextUtil.getUser(sessionService);
			for (int scenarioIndex = 0; scenarioIndex < scenarioIds.length; scenarioIndex++) {
	        	acquiredReadLocks[scenarioIndex] = tasksInProgressMonitor.getReadLock(inputDataIds[scenarioIndex], user.getUserId(), scenarioIds[scenarioIndex]);

	        	if (!acquiredReadLocks[scenarioIndex]) {
	        		acquiredAllLocks = false;
	        		lockNotAcquiredForInputDataId = inputDataIds[scenarioIndex];
	        		break;
	        	}
			}
        	// Borrowed after the lock loop whatever its outcome, because the refusal path needs it
        	// to read the input data name.
        	workspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
			if(acquiredAllLocks) {
				report = reportGenerator.createOfferSummaryTableComparisonReport(workspaceConnection, user.getUserId(), scenarioIds, inputDataIds);
			} else {
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, lockNotAcquiredForInputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
    		for (int i = 0; i < scenarioIds.length; i++) {
        		if (acquiredReadLocks[i]) {
        			tasksInProgressMonitor.releaseReadLock(inputDataIds[i], user.getUserId(), scenarioIds[i]);
        		}
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return report;
	}	
	
	/**
	 * Same caller-supplied parallel arrays and locking as the offer summary table;
	 * useSecondaryObjective and roiDefined are passed straight to the report generator.
	 */
	public Report createOfferSummaryGraphComparisonReport(int[] scenarioIds, int[] inputDataIds, boolean useSecondaryObjective, boolean roiDefined) throws MOException {
		Report report = null;
		WorkspaceConnection workspaceConnection = null;
		User user = null;
 		boolean acquiredAllLocks = true;
 		boolean[] acquiredReadLocks = new boolean[scenarioIds.length];
 		int lockNotAcquiredForInputDataId = -1;
		try {
			user = ServicesContextUtil.getUser(sessionService);
			for (int scenarioIndex = 0; scenarioIndex < scenarioIds.length; scenarioIndex++) {
	        	acquiredReadLocks[scenarioIndex] = tasksInProgressMonitor.getReadLock(inputDataIds[scenarioIndex], user.getUserId(), scenarioIds[scenarioIndex]);

	        	if (!acquiredReadLocks[scenarioIndex]) {
	        		acquiredAllLocks = false;
	        		lockNotAcquiredForInputDataId = inputDataIds[scenarioIndex];
	        		break;
	        	}
			}
        	workspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
			if(acquiredAllLocks) {
				report = reportGenerator.createOfferSummaryGraphComparisonReport(workspaceConnection, user.getUserId(), scenarioIds, inputDataIds, useSecondaryObjective, roiDefined);
			} else {
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, lockNotAcquiredForInputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
		} catch (RemoteException e) {
			throw new MOException(e.getMessage());
        } finally {
    		for (int i = 0; i < scenarioIds.length; i++) {
        		if (acquiredReadLocks[i]) {
        			tasksInProgressMonitor.releaseReadLock(inputDataIds[i], user.getUserId(), scenarioIds[i]);
        		}
			}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return report;
	}	

	/**
	 * Reads the refresh messages for a scenario directly from the database without any lock.
	 */
	public ArrayList getRefreshMessages(int scenarioId) throws MOException {
		ArrayList messages = null;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			messages = dbQueryManager.getScenarioRefreshMessages(sqlConnection, scenarioId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return messages;
	}

	/**
	 * Delegates to the email helper; no connection or lock is involved.
	 */
	public void publishReports(PublishReportsRequest request) throws MOException {
		emailSenderHelper.sendMessage(request);
	}

	/**
	 * The comparison itself is made by the refresh info object loaded for the input data; this
	 * method only loads it and passes the timestamp through.
	 */
	public boolean isScenarioLoadedBeforeRefreshStarted(Timestamp scenarioLoadedTimestamp, int inputDataId) throws MOException {
		boolean scenarioLoadedBeforeRefreshStarted = false;
		WorkspaceConnection workspaceConnection = null;

		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			InputDataRefreshInfo inputDataRefreshDO = dbQueryManager.getRefreshData(sqlConnection, inputDataId);			
			scenarioLoadedBeforeRefreshStarted = inputDataRefreshDO.isTimestampBeforeRefreshStarted(scenarioLoadedTimestamp);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return scenarioLoadedBeforeRefreshStarted;
	}
	
	/**
	 * Returns the stored job flow id as read; the "" initializer is replaced whenever the query
	 * returns.
	 */
	public String getJobFlowId(int scenarioId) throws MOException {
		String jobFlowId = "";
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			jobFlowId = dbQueryManager.getScenarioJobFlowId(sqlConnection, scenarioId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return jobFlowId;
	}
	
	/**
	 * Runs a user-started or scheduled optimization. A user-started request tries for the read
	 * lock once and fails with a refresh-in-progress error if it is refused. A scheduled request
	 * keeps blocking and retrying until it gets the lock. When the optimization thread is started,
	 * the read lock is not released here; it stays held, and the monitor is passed to the thread.
	 */
	public void optimize(OptimizeMessageRequest request) throws MOException {
		WorkspaceConnection workspaceConnection = null;
		boolean acquiredReadLock = false;
		
		try {
			// done decides when the wait loop stops: after one pass for a user request, and only
			// once the lock is granted for a scheduled one.
			boolean done = false;
			//Wait until tasks in progress that affect this optimization are done.
			//A scheduled optimization keeps waiting until it gets the read lock.
			
	        do {
	        	// Each pass blocks first, so a scheduled request that was refused waits again for
	        	// the conflicting tasks before retrying the lock.
	        	tasksInProgressMonitor.blockUntilTasksInProgressAffectedByOptimizationAreDone(request.getScenarioId(), request.getInputDataId());
				acquiredReadLock = tasksInProgressMonitor.getReadLock(request.getInputDataId(), request.getUser().getUserId(), request.getScenarioId());
				// A user request leaves the loop after one attempt even when the lock was refused,
				// and the refusal is reported just below.
				if (!request.isScheduled()) {
					done = true;
				} else {
					done = acquiredReadLock;
				}			
	        } while (!done);
	        
        	// The connection is borrowed only after the wait, so no pooled connection is held
        	// while blocking.
        	workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();

			if(!acquiredReadLock){
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, request.getInputDataId());                
	            throw new RefreshInProgressException(inputDataName);
			}
			
			String scenarioName = dbQueryManager.getScenarioName(sqlConnection, request.getScenarioId());
			
			// For a scheduled run the stored schedule is refreshed from the scheduling info
			// carried by the request before anything else is done.
			if (request.isScheduled()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " since this is a scheduled job retrieve the latest schedule from OMR and update the MO data store") ;
				SchedulingInfo schedulingInfo = request.getSchedulingInfo();
				rescheduleOptimization(request.getScenarioId(), schedulingInfo.isRecurIndefinitely(), schedulingInfo.getLastScheduledTimestamp());
			}
			
			// A refresh-failed input data stops the run here: the scenario is marked FAILED
			// instead of being optimized.
			InputDataStatus inputDataStatus = dbQueryManager.getInputDataStatus(sqlConnection, request.getInputDataId());
			if (inputDataStatus.isRefresFailed()) {				
				log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " cannot be optimized because the input data has a status of refresh failed, the scenario status will be set to failed");
				scenarioStoredProcess.editScenarioStatus(workspaceConnection, request.getScenarioId(), ScenarioStatus.FAILED);
				
				if (request.isScheduled()) {
				    log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " check if this is the last scheduled job and then reset the job flow id" );
                    // Only the last run of a schedule clears the job flow id; a recurring or
                    // still-pending schedule keeps it.
                    if (isLastScheduledJob(scenarioName, request.getSchedulingInfo())) {
                        log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " reset job flow id for this scheduled job");
                        scenarioStoredProcess.resetJobFlowId(workspaceConnection, request.getScenarioId());
                    }
				}
				
				// The lock is released here and the flag cleared, so that if publishing the event
				// throws, the catch block does not release the same lock a second time.
				tasksInProgressMonitor.releaseReadLock(request.getInputDataId(), request.getUser().getUserId(), request.getScenarioId());
				acquiredReadLock = false;
				// Listeners learn of the FAILED status through the same event used for submitted
				// optimizations; returning here still closes the connection in finally.
				publishScenarioStatusChangeEvent(workspaceConnection, request);
				return;
			}
			
			// The stored process prepares the run and, when it succeeds, supplies the engine file
			// names read into the parameters.
			StoredProcessReturnValue setupOptimizationReturnValue = setupOptimization(workspaceConnection, request);
			if (setupOptimizationReturnValue.isSuccess()) {
				OptimizationEngineParameters optimizationParameters = createOptimizationParamers(request, setupOptimizationReturnValue);
				// On this path the read lock is left held and acquiredReadLock stays true, since
				// the started thread carries the run on.
				executeOptimization(workspaceConnection, request, optimizationParameters);
			} else {
				// When setup does not succeed the lock is released at once and no thread is
				// started; no exception is raised, so the caller gets no error from this method.
				tasksInProgressMonitor.releaseReadLock(request.getInputDataId(), request.getUser().getUserId(), request.getScenarioId());
				acquiredReadLock = false;
			} 
 		} catch (Exception e) {
 		    // Releases only a lock still owned by this call; any exception is then rewrapped as
 		    // MOException with just its message, so RefreshInProgressException reaches callers as
 		    // a plain MOException.
 		    if (acquiredReadLock) tasksInProgressMonitor.releaseReadLock(request.getInputDataId(), request.getUser().getUserId(), request.getScenarioId());
 		    log.debug(ServicesContextUtil.getCurrentUserName() + " following error occurred: " + e.getMessage());
 		    throw new MOException(e.getMessage());
 		} finally {
        	workspaceConnectionFactory.close(workspaceConnection);
        }
	}

	/**
	 * Decides whether the run now executing is the schedule's last, so that the job flow id can be
	 * reset.
	 */
	private boolean isLastScheduledJob(String scenarioName, SchedulingInfo schedulingInfo) throws MOException {
	    boolean isLastScheduledJob = false;
	    
	    // A schedule that recurs indefinitely never has a last run.
	    if (schedulingInfo.isRecurIndefinitely()) {
	        isLastScheduledJob = false;
            log.debug(ServicesContextUtil.getCurrentUserName() + " scheduled optimization for scenario " + scenarioName + " is scheduled to recur indefinitely so this is not the last job");
	    } else {
	        // With no last scheduled timestamp, the schedule is treated as run-once, so this run
	        // is the last.
	        if (schedulingInfo.getLastScheduledTimestamp() == null) {
	            isLastScheduledJob = true;
	            log.debug(ServicesContextUtil.getCurrentUserName() + " scheduled optimization for scenario " + scenarioName + " is scheduled to run once so this is the last job");
	        } else {
	            Timestamp now = new Timestamp(new Date().getTime());
	            // Example: last scheduled at 10:00 and now 10:05 gives true; now exactly 10:00
	            // gives false, because after is strict.
	            isLastScheduledJob = now.after(schedulingInfo.getLastScheduledTimestamp());
	            log.debug(ServicesContextUtil.getCurrentUserName() + " determine if this is the last scheduled optimization for scenario " + scenarioName 
	                    + " => current timestamp=" + SimpleDateFormat.getInstance().format(now)
	                    + " last scheduled timestamp = " + SimpleDateFormat.getInstance().format(schedulingInfo.getLastScheduledTimestamp())
	                    + " "+ (isLastScheduledJob ? "this is the last job" : "this is not the last job"));
	        }
	    }
	    
	    return isLastScheduledJob;
	}

	/**
	 * Runs the optimize stored process and publishes a status change event only when it did not
	 * report an error; the return value goes back to optimize unchanged for its success check.
	 */
	private StoredProcessReturnValue setupOptimization(WorkspaceConnection workspaceConnection, OptimizeMessageRequest request) throws MOException, RemoteException {
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to setup optimization for scenario id = " + request.getScenarioId());
		StoredProcessReturnValue returnValue = null;
		returnValue = scenarioStoredProcess.optimize(workspaceConnection, request.getScenarioId());
		if (returnValue.isError()) {
			log.debug(ServicesContextUtil.getCurrentUserName() + " stored process " + returnValue.getStoredProcessName() + " failed to execute for scenario with id " + request.getScenarioId());
		} else {
			//send the scenario status change event only when the stored process did not fail
			log.debug(ServicesContextUtil.getCurrentUserName() + " about to publish submitted optimization event for scenario id = " + request.getScenarioId());
			publishScenarioStatusChangeEvent(workspaceConnection, request);
		}
		return returnValue;
	}
	
	/**
	 * Publishes a status change event for the scenario in the request, but only when there is at
	 * least one user to notify. The event owner is the session user; for a scheduled run the
	 * recipients are the scenario owner plus the users the owner shares with, and for a user run
	 * the users the session user shares with, which does not include that user.
	 */
	private void publishScenarioStatusChangeEvent(WorkspaceConnection workspaceConnection, OptimizeMessageRequest request) throws MOException, RemoteException {
		User user = ServicesContextUtil.getUser(sessionService);
		int userId = user.getUserId();
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		Scenario scenario = dbQueryManager.getScenario(sqlConnection, request.getScenarioId());		
		int[] userIdsToNotify = null;
		// A user run with nobody shared with produces no event at all, since the list is empty.
		if (request.isScheduled()) {
			userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
		} else {
			userIdsToNotify = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
		}
		
		// The job, business context and project name are read only when the event will actually be
		// sent.
		if (userIdsToNotify != null && userIdsToNotify.length > 0) {
			OptimizationJob optimizationJob = dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, request.getScenarioId());
			String businessContext = dbQueryManager.getScenarioBusinessContext(sqlConnection, request.getScenarioId());
			ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
			event.setScenario(scenario);
			event.setOwner(user.getName());
			event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
			event.setOptimizationJob(optimizationJob);
			event.setEventOwnerId(userId);
			event.setUserIdsToNotify(userIdsToNotify);
			event.setBusinessContext(businessContext);
			clientEventsTopicSender.publishEvent(event);
		}
	}

	//for scheduled jobs notify the owner of the scenario plus the users the owner shares with
	private int[] getUsersToNotifyOfScenarioStatusChange(Connection sqlConnection, Scenario scenario) throws MOException {
		// Expects the share query to return an array, possibly empty; an empty one gives a list
		// holding only the owner.
		int userId = scenario.getUserId();
		int[] shareUserIds = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
		// Example: shares [7, 9] and owner 3 give a three-element array [7, 9, 3], with the owner
		// always last.
		int[] userIdsToNotify = new int[shareUserIds.length + 1];
		System.arraycopy(shareUserIds, 0, userIdsToNotify, 0, shareUserIds.length);
		userIdsToNotify[shareUserIds.length] = userId;
		return userIdsToNotify;
	}

	/**
	 * Reads the engine program, log and output names from the setup stored process's name/value
	 * pairs, using the keys moOptFile, moOptLog and moOptOut.
	 */
	private OptimizationEngineParameters createOptimizationParamers(OptimizeMessageRequest request, StoredProcessReturnValue returnValue) {
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to create optimization parameters for scenario id = " + request.getScenarioId());
		HashMap<String, String> map = returnValue.getNameValues();
        String optengineProgram = map.get("moOptFile");
        String optengineLog = map.get("moOptLog");
        String optengineOut = map.get("moOptOut");
        log.debug(ServicesContextUtil.getCurrentUserName() + "    (optengineProgram=" + optengineProgram + ") for scenario id = " + request.getScenarioId());
        log.debug(ServicesContextUtil.getCurrentUserName() + "    (optengineLog=" + optengineLog + ") for scenario id = " + request.getScenarioId());
        log.debug(ServicesContextUtil.getCurrentUserName() + "    (optengineOut=" + optengineOut + ") for scenario id = " + request.getScenarioId());
        OptimizationEngineParameters parameters = new OptimizationEngineParameters();
        // Each value is copied only when non-empty, so a missing or empty entry leaves that
        // parameter as the new object has it.
        if (!StringUtil.isEmpty(optengineProgram)) {
        	parameters.setOptengineProgram(optengineProgram);
        }
        if (!StringUtil.isEmpty(optengineLog)) {
        	parameters.setOptengineLog(optengineLog);
        }
        if (!StringUtil.isEmpty(optengineOut)) {
        	parameters.setOptengineOut(optengineOut);
        }
        return parameters;
	}

	/**
	 * Creates the optimization thread with the session password, user and marketing automation
	 * user plus the shared collaborators and map, registers it, then starts it.
	 */
	private void executeOptimization(WorkspaceConnection workspaceConnection, OptimizeMessageRequest request, OptimizationEngineParameters optimizationParameters) throws RemoteException {
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to process optimization request for scenario id = " + request.getScenarioId());
		String password = ServicesContextUtil.getPassword(sessionService);
		User user = ServicesContextUtil.getUser(sessionService);
		MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
		ExecuteOptimizationThread thread = new ExecuteOptimizationThread(authenticationService, sessionService, dbQueryManager, promoteSolutionUtil, scenarioStoredProcess, workspaceConnectionFactory, clientEventsTopicSender, reportGenerator, tasksInProgressMonitor, optimizationThreadsMap, password, request, user, maUser, optimizationParameters,loginService);
		// Registered before start so stopOptimization and the scheduled-job filter can see the
		// thread from the moment it runs; a second optimize for the same scenario replaces the
		// earlier map entry.
		optimizationThreadsMap.put(request.getScenarioId(), thread);
		thread.start();
	}
	
    /**
     * Cancels the scheduler job for each scheduled scenario in the list by its job flow id; the
     * first failure propagates and leaves later scenarios uncancelled.
     */
    public void cancelOptimizationJobSchedule(List scenarios) throws MOException {
        for (int i=0; i < scenarios.size(); i++) {
            Scenario scenario = (Scenario) scenarios.get(i);
        
            if (scenario.isScheduled()) {
                String jobFlowId = scenario.getJobFlowId();
                schedulerServiceUtil.cancelJob(jobFlowId);
            }
        }
    }
	
	/**
	 * Stops each scenario in the list in turn; scenarios without a registered thread are skipped
	 * quietly.
	 */
	public void stopOptimization(List scenarios) {
		for (int i=0; i < scenarios.size(); i++) {
			Scenario scenario = (Scenario) scenarios.get(i);
			stopOptimization(scenario.getId());
		}
	}
	
    /**
     * Removing before interrupting means a repeated stop for the same scenario finds no entry and
     * does nothing; the thread itself decides how it responds to the interrupt.
     */
    public void stopOptimization(int scenarioId) {
        ExecuteOptimizationThread thread = optimizationThreadsMap.remove(Integer.valueOf(scenarioId));
        if (thread != null) {
	        log.debug(ServicesContextUtil.getCurrentUserName() + " about to process cancel optimization request for scenario id = " + scenarioId);
	        thread.interrupt();
        }
    }

    /**
     * Looks up each scenario's input data id on one connection, in order, so the result matches
     * scenarioIds by position; an empty array gives an empty result.
     */
    public int[] getInputDataIds(int[] scenarioIds) throws MOException {
		int[] inputDataIds = new int[scenarioIds.length];
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			for (int i = 0; i < scenarioIds.length; i++) {
				inputDataIds[i] = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioIds[i]);
			}
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
				
		return inputDataIds;
	}

	/**
	 * True only when the scenario is the preferred one for its input data and the MOMA task for
	 * that input data is of an optimize-now-in-progress type; the task is read only in the
	 * preferred case.
	 */
	public boolean isScenarioRunningInOptimizeNow(int scenarioId) throws MOException {
		boolean includedInOptimizeNow = false;
		WorkspaceConnection workspaceConnection = null;

		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			int inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId);
			PreferredScenarioAssignment preferredScenarioAssignment = dbQueryManager.getPreferredScenarioAssignment(sqlConnection, inputDataId);
			// A missing assignment counts as not preferred, so the MOMA task is not read.
			boolean preferredScenario = (preferredScenarioAssignment != null && scenarioId == preferredScenarioAssignment.getScenarioId());
			if (preferredScenario) {
				MOMATask momaTask = dbQueryManager.getMOMATask(sqlConnection, inputDataId);
	        	if (momaTask.getType().isOptimizeNowInProgress()) {
	        		includedInOptimizeNow = true;
	        	}
			}
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}

		return includedInOptimizeNow;
	}
	
	/**
	 * Judged purely from the stored status: true only for a non-null status that reports
	 * submitted.
	 */
	public boolean isScenarioBeingOptimized(int scenarioId) throws MOException {
		ScenarioStatus scenarioStatus = getScenarioStatus(scenarioId);
    	boolean submitted = (scenarioStatus != null && scenarioStatus.isSubmitted());
		return submitted;
	}
	
	/**
	 * Delegates to the monitor without any database access.
	 */
	public List<String> getUserNamesWithTasksInProgressUsingInputData(int inputDataId) throws MOException {
		return tasksInProgressMonitor.getUserNamesWithTasksInProgressUsingInputData(inputDataId);
	}
	
	/**
	 * Builds the export file content for a scenario under its input-data read lock for the session
	 * user; RemoteException becomes an MOException carrying the localized generic error text.
	 */
	public List<Byte> createExportFileContent(int scenarioId) throws MOException {
		List<Byte> exportContent = null;
		WorkspaceConnection workspaceConnection = null;
 		int userId = -1;
 		int inputDataId = -1;
 		boolean acquiredReadLock = false;
		try {
			log.debug(ServicesContextUtil.getCurrentUserName() + " export scenario with id = " + scenarioId);
			
        	// Here the connection is borrowed before the user and input data are looked up,
        	// because that lookup needs it.
        	workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
        	userId = ServicesContextUtil.getUser(sessionService).getUserId();
        	inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(workspaceConnection.getSQLConnection(), scenarioId);
        	acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, userId, scenarioId);
			
			if (!acquiredReadLock) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " scenario with id = " + scenarioId + " could not be exported because a refresh is in progress");
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
	            throw new RefreshInProgressException(inputDataName);
			}	
			
			exportContent = scenarioStoredProcess.createExportFileContent(workspaceConnection, scenarioId);
		} catch (RemoteException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " scenario with id = " + scenarioId + " could not be exported because the following exception occurred: " + e.getMessage());
			// The exception message is wrapped into the localized generic error text instead of
			// being passed on raw.
			String errorMessage = Messages.getInstance().getValue("GENERIC_ERROR_MESSAGE_fmt_txt", e.getMessage());
			throw new MOException(errorMessage);
        } finally {
        	if (acquiredReadLock) {
        		tasksInProgressMonitor.releaseReadLock(inputDataId, userId, scenarioId);
        	}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return exportContent;
	}

	/**
	 * Delegates the check of the uploaded content to the stored process without any lock.
	 */
	public ExportFileStatus validateExportFileType(List<Byte> exportFileContent) throws MOException {
		ExportFileStatus exportFileStatus = null;
		WorkspaceConnection workspaceConnection = null;
		try {			
			log.debug(ServicesContextUtil.getCurrentUserName() + " validate export file type");
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			exportFileStatus = scenarioStoredProcess.validateExportFileType(workspaceConnection, exportFileContent);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return exportFileStatus;
	}

	/**
	 * Removes the upload directory for the given import file through the stored process; no lock
	 * is taken.
	 */
	public void deleteImportScenarioUploadDirectory(String importScenarioUploadFilename) throws MOException {
		WorkspaceConnection workspaceConnection = null;
		try {			
			log.debug(ServicesContextUtil.getCurrentUserName() + " delete import scenario upload directory");
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			scenarioStoredProcess.deleteImportScenarioUploadDirectory(workspaceConnection, importScenarioUploadFilename);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}

	/**
	 * Imports an exported scenario into a project under a read lock on the project's input data.
	 * With validation requested, the stored process first checks the upload and the import runs
	 * only when it reports a valid import; its analytic-to-priority flag and validation messages
	 * are copied into the result either way. The new scenario is reloaded by the id the import
	 * returns, and an id with no matching row becomes an MOException naming the stored process and
	 * that id.
	 */
	public ImportScenarioResults importScenario(boolean validateImportScenarioFile, String importScenarioUploadFilename, String scenarioName, String scenarioDescription, int projectId) throws MOException {
		ImportScenarioResults importScenarioResults = new ImportScenarioResults();
		WorkspaceConnection workspaceConnection = null;
 		int userId = -1;
 		int inputDataId = -1;
 		boolean acquiredReadLock = false;
		try {			
			log.debug(ServicesContextUtil.getCurrentUserName() + " import scenario with name = " + scenarioName);
			
        	workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
        	userId = ServicesContextUtil.getUser(sessionService).getUserId();
        	inputDataId = dbQueryManager.getInputDataIdUsingProjectId(workspaceConnection.getSQLConnection(), projectId);
        	// No scenario exists yet, so the two-argument lock form is used and released the same
        	// way in finally.
        	acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, userId);
        	
			if(!acquiredReadLock){
				log.debug(ServicesContextUtil.getCurrentUserName() + " scenario with name = " + scenarioName + " could not be imported because a refresh is in progress");
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);                
	            throw new RefreshInProgressException(inputDataName);
			}
			
			ValidateImportScenarioResult validateImportScenarioResult = null;
			// The analytic-to-priority flag and the validation messages are exclusive: when the
			// flag is set, messages are not copied.
			if (validateImportScenarioFile) {
				validateImportScenarioResult = scenarioStoredProcess.validateImportScenario(workspaceConnection, importScenarioUploadFilename, scenarioName, scenarioDescription, projectId);
				if (validateImportScenarioResult.isImportAnalyticBasedScenarioToPriorityBasedProject()) {
					importScenarioResults.setImportAnalyticBasedScenarioToPriorityBasedProject(true);
				} else if (validateImportScenarioResult.containsImportValidationMessages()) {
					List<ScenarioRefreshMessage> importValidationMessages = validateImportScenarioResult.getImportValidationMessages();
					importScenarioResults.setImportValidationMessages(importValidationMessages);
				}
			}
			
			// With validation off the import always runs; with it on, validateImportScenarioResult
			// is non-null here because it was assigned just above.
			if (!validateImportScenarioFile || (validateImportScenarioFile && validateImportScenarioResult.isValidImport())) {
				int newScenarioId = scenarioStoredProcess.importScenario(workspaceConnection, importScenarioUploadFilename, scenarioName, scenarioDescription, projectId);	
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				// Loaded with the project's input data id, so a scenario row tied to other input
				// data is not found here either.
				Scenario newScenario = dbQueryManager.getScenario(sqlConnection, newScenarioId, inputDataId);
				// A null here means the stored process returned an id with no matching scenario
				// row, which is reported as an error instead of returning an empty result.
				if (newScenario == null) {
					String storedProcessName = scenarioStoredProcess.getImportScenarioStoredProcessName();
					log.error(ServicesContextUtil.getCurrentUserName() + " SAS code " + storedProcessName + " created a scenario id " + newScenarioId + " for the imported scenario that does not exist in the scenarios table");
					String errorMessage = Messages.getInstance().getValue("IMPORT_PROCESS_RETURNED_INVALID_SCENARIO_ID_fmt_txt", new String[] {storedProcessName, String.valueOf(newScenarioId)});
					throw new MOException(errorMessage);
				}
				// Column metadata names are attached as getScenario does for a loaded scenario,
				// but no reports model is built.
				InputDataTableColumnMetadataNames inputDataMetadataNames = dbQueryManager.getInputDataTableColumnMetadataNames(sqlConnection, inputDataId);
				newScenario.setInputDataMetadataNames(inputDataMetadataNames);
				importScenarioResults.setNewScenario(newScenario);
			}
		} catch (RemoteException e) {
			log.error(ServicesContextUtil.getCurrentUserName() + " scenario with name = " + scenarioName + " could not be imported because the following exception occurred: " + e.getMessage());
			String errorMessage = Messages.getInstance().getValue("GENERIC_ERROR_MESSAGE_fmt_txt", e.getMessage());
			throw new MOException(errorMessage);
        } finally {	
    		if (acquiredReadLock) {
    			tasksInProgressMonitor.releaseReadLock(inputDataId, userId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return importScenarioResults;
	}

}
