/*
 * Runs one unattended optimize-then-promote pass for the optimization group named in a refresh
 * message, meant to be handed to a thread or executor through run. The group's preferred scenario
 * is looked up, set up and executed through the scenario stored process, and status-change events
 * are published to client users at the submitted, optimized and promoted stages. If the scenario
 * ends optimized it is promoted and the marketing automation service is notified, which also ends
 * its lock on the campaign group. Failure paths report an error code to that service with a
 * request to release the lock. In every case the finally block resets the group's task-in-progress
 * flag and closes the input-data connection.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.db.IInputDataDB;
import com.ralnoro.analytics.mo.db.IScenarioDB;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.moma.MOMALightsOutRefreshMessage;
import com.ralnoro.analytics.mo.model.report.ReportsModel;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.impl.IReportGenerator;
import com.ralnoro.analytics.mo.services.impl.OptimizationEngineParameters;
import com.ralnoro.analytics.mo.services.impl.PromoteSolutionUtil;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.ScenarioStoredProcess;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class MOMAOptimizePromoteLightsOutRunnable implements Runnable{
    private static final Logger log = Logger.getLogger(MOMAOptimizePromoteLightsOutRunnable.class.getName());
    
	/**
	 * Longest optimization group name used as the promoted solution data set name; longer names
	 * are cut to this many characters in promoteSolution.
	 */
	public static final int MAX_PROMOTED_SOLUTION_DATA_SET_NAME_LENGTH = 18;
	
    private User user;
    private MOMALightsOutRefreshMessage lightsOutRefreshMessage;
    /**
     * Used in log text and as the source of the promoted data set name; group lookups use the
     * group id from the message instead.
     */
    private String optimizationGroupName = ""; 
    private DBQueryManager dbQueryManager;
    private WorkspaceConnectionFactory workspaceConnectionFactory;
    private ClientEventsTopicSender clientEventsTopicSender;
    private ScenarioStoredProcess scenarioStoredProcess;
    private IInputDataDB inputDataDB;
    private IScenarioDB scenarioDB;
    private IReportGenerator reportGenerator;
    private PromoteSolutionUtil promoteSolutionUtil;
    private IMarketingAutomationService marketingAutomationService;
    private MOMAStoredProcess momaStoredProcess;

    public MOMAOptimizePromoteLightsOutRunnable(User user, 
                                                MOMALightsOutRefreshMessage lightsOutRefreshMessage,
                                                String optimizationGroupName,
    		                                    DBQueryManager dbQueryManager,
                                                WorkspaceConnectionFactory workspaceConnectionFactory,
                                                ClientEventsTopicSender clientEventsTopicSender,
                                                ScenarioStoredProcess scenarioStoredProcess,
                                                IInputDataDB inputDataDB,
                                                IScenarioDB scenarioDB,
                                                IReportGenerator reportGenerator,
                                                PromoteSolutionUtil promoteSolutionUtil,
                                                IMarketingAutomationService marketingAutomationService,
                                                MOMAStoredProcess momaStoredProcess) {
        this.user = user;
        this.lightsOutRefreshMessage = lightsOutRefreshMessage;
        this.optimizationGroupName = optimizationGroupName;
        this.dbQueryManager = dbQueryManager;
        this.workspaceConnectionFactory = workspaceConnectionFactory;
        this.clientEventsTopicSender = clientEventsTopicSender;
        this.scenarioStoredProcess = scenarioStoredProcess;
        this.inputDataDB = inputDataDB;
        this.scenarioDB = scenarioDB;
        this.reportGenerator = reportGenerator;
        this.promoteSolutionUtil = promoteSolutionUtil;
        this.marketingAutomationService = marketingAutomationService;
        this.momaStoredProcess = momaStoredProcess;
        
        // Runs on the thread that builds this runnable, not on the one that later calls run;
        // reports later pass Locale.getDefault() directly.
        LocaleHolder.setLocale(Locale.getDefault());
    }
    
    public void run() {
        processMOMAOptimizePromoteLightsOutRequest();
    }

    /**
     * Exceptions other than the three caught types propagate out of run, but the finally block
     * still resets the task flag and closes the connection.
     */
    private void processMOMAOptimizePromoteLightsOutRequest() {
        WorkspaceConnection workspaceConnection = null;
        
        // This id serves as both the optimization group id and the campaign group id in every
        // later database and marketing automation call.
        String optimizationGroupId = lightsOutRefreshMessage.getInputData().getCampaignGroupId();
        
        try {
            // This one connection is shared by setup, event publishing, the status read and
            // promotion; only the optimization run itself gets its own connection.
            workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            
            PreferredScenarioAssignment preferredScenarioAssignment = 
                    inputDataDB.getPreferredScenarioAssignmentUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
            
            int scenarioId = preferredScenarioAssignment.getScenarioId();
            
            optimizeScenario(workspaceConnection, scenarioId, optimizationGroupId);

        } catch (MOException ex) {
            log.debug(user.getName() + " the following error occurred during the lights out optimization/promote process for optimization group "+optimizationGroupName+" sending notification to MA, error: "+ex.getMessage());
            // Returning here still runs the finally block, so the task flag is reset after the
            // error is reported.
            reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_FAILED);
            return;
            
        } catch (MAException ex) {
            log.debug(user.getName() + " the following error occurred during the lights out optimization/promote process for optimization group "+optimizationGroupName+" sending notification to MA, error: "+ex.getMessage());
            reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_FAILED);
            return;
            
        } catch (RemoteException ex) {
            log.debug(user.getName() + " the following error occurred during the lights out optimization/promote process for optimization group "+optimizationGroupName+" sending notification to MA, error: "+ex.getMessage());
            reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_FAILED);
            return;
            
        } finally {
            // The flag reset opens its own pooled connection, so it does not depend on the shared
            // connection, which is closed only afterwards.
            setMOMATaskCompleted(optimizationGroupId);
            workspaceConnectionFactory.close(workspaceConnection);
        }
    }

    /**
     * Steps run in order: setup, submitted event, engine parameters, execution, optimized event,
     * status read, then promote or report. When setup or execution returns a value that is not a
     * success, the chain stops silently because those methods report their own errors.
     */
    private void optimizeScenario(WorkspaceConnection workspaceConnection, int scenarioId, String optimizationGroupId) throws MOException,
            MAException, RemoteException {
        StoredProcessReturnValue setupOptimizationReturnValue = setupOptimization(workspaceConnection, scenarioId, optimizationGroupId);
        
        if (setupOptimizationReturnValue.isSuccess()){
            publishSubmittedEvent(workspaceConnection, scenarioId);
            
            OptimizationEngineParameters optimizationParameters = createOptimizationParamers(setupOptimizationReturnValue);
            
            // Optimize scenario
            StoredProcessReturnValue executeOptimizationReturnValue = executeOptimization(scenarioId, optimizationGroupId, optimizationParameters);
            
            if (executeOptimizationReturnValue.isSuccess()){
                publishOptimizedEvent(workspaceConnection, scenarioId);
                
                Connection sqlConnection = workspaceConnection.getSQLConnection();

                // The status is read back from the database after execution rather than taken from
                // the stored process return value, and it decides between promoting and reporting.
                ScenarioStatus scenarioStatus = scenarioDB.getScenarioStatus(sqlConnection, scenarioId);

                if (scenarioStatus.isOptimized()){
                    promoteScenario(workspaceConnection, scenarioId, optimizationGroupId);
                } else {
                    log.debug(user.getName() + " the lights out optimization finished but resulted in a non-optimized status "+scenarioStatus+" for optimization group "+optimizationGroupName+" sending notification to MA");
                    // Infeasible results get their own error code; any other status that is not
                    // optimized is reported as a plain optimization failure.
                    if (scenarioStatus.isInfeasible()) {
                        reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_INFEASIBLE);
                    } else {
                        reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_FAILED);
                    }
                }
            }
        }
    }

	/**
	 * Calls the stored process optimize step on the shared connection and returns its result
	 * unchanged, so the caller decides whether to continue. An error result is reported here with
	 * the lock-release request before returning.
	 */
	public StoredProcessReturnValue setupOptimization(WorkspaceConnection workspaceConnection,
			int scenarioId, String optimizationGroupId) throws MOException, RemoteException{

	    log.debug(user.getName() + " about to setup the optimization for the lights out optimization for optimization group "+optimizationGroupName);
	    StoredProcessReturnValue returnValue = scenarioStoredProcess.optimize(workspaceConnection, scenarioId);
        
        if (returnValue.isError()){
            log.debug(user.getName() + " the setup for the lights out optimization failed for optimization group "+optimizationGroupName+" sending notification to MA");
            reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_FAILED);
        }
        
        return returnValue;
    }

    private void publishSubmittedEvent(WorkspaceConnection workspaceConnection,
			int scenarioId) throws MOException, RemoteException {
    
        log.debug(user.getName()+" about to publish submitted event for the lights out optimization for optimization group "+optimizationGroupName);
        
    	int userId = user.getUserId();
        Connection sqlConnection = workspaceConnection.getSQLConnection();
        
        Scenario scenario = dbQueryManager.getScenario(sqlConnection, scenarioId);
        
        // The helper always appends the scenario owner, so the array is never empty when it
        // returns.
        int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
        if (userIdsToNotify != null && userIdsToNotify.length > 0){
            OptimizationJob optimizationJob = dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, scenarioId);
            
            String businessContext = dbQueryManager.getScenarioBusinessContext(sqlConnection, scenarioId);
            
            ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
            event.setScenario(scenario);
            event.setOptimizationJob(optimizationJob);
            // The submitted event is owned by the running user's id, while the optimized and
            // promote events use the scenario owner's id.
            event.setEventOwnerId(userId);
            event.setOwner(user.getName());
            
            event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId));
            
            event.setUserIdsToNotify(userIdsToNotify);
    
            event.setBusinessContext(businessContext);
            
            clientEventsTopicSender.publishEvent(event);
        }
    }

    /**
     * Executes the engine on a separate connection from getWorkspaceConnection, closed in the
     * finally block even when executeOptimize throws. The scheduled flag is passed as false, and
     * engine settings left unset by createOptimizationParamers are passed through as the
     * parameters object holds them.
     */
    private StoredProcessReturnValue executeOptimization(int scenarioId, String optimizationGroupId, OptimizationEngineParameters optimizationParameters) throws MOException {
        log.debug(user.getName() + " about to execute the optimization for the lights out optimization for optimization group "+optimizationGroupName);
        
        WorkspaceConnection optimizationWorkspaceConnection = null;
        StoredProcessReturnValue returnValue = null;

        try {
            optimizationWorkspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
            
            boolean scheduledOptimization = false;
            returnValue = scenarioStoredProcess.executeOptimize(optimizationWorkspaceConnection, scenarioId, scheduledOptimization, optimizationParameters.getOptengineProgram(), optimizationParameters.getOptengineLog(), optimizationParameters.getOptengineOut());
            
            if (returnValue.isError()){
                log.debug(user.getName() + " the execution of the optimization for the lights out optimization failed for optimization group "+optimizationGroupName+" sending notification to MA");
                reportError(optimizationGroupId, ErrorCode.MAMO_OPTIMIZATION_FAILED);
            }
        } finally {
            workspaceConnectionFactory.close(optimizationWorkspaceConnection);
        }

        return returnValue;
    }

    /**
     * Unlike the submitted event, this event is published without checking the recipient list. It
     * carries a reports model only when the scenario is optimized, and the infeasible constraint
     * ids only when it is infeasible.
     */
    private void publishOptimizedEvent(WorkspaceConnection workspaceConnection,
                                       int scenarioId) throws MOException {
        log.debug(user.getName()+" about to publish optimization finished event for the lights out optimization for optimization group "+optimizationGroupName);
        
        Connection sqlConnection = workspaceConnection.getSQLConnection();
        
        Scenario scenario = dbQueryManager.getScenario(sqlConnection, scenarioId);
        OptimizationJob optimizationJob = 
            dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, scenarioId);
        
        int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
        
        if (scenario.getStatus().isOptimized()){
            // Reports are built with the JVM default locale and the shared report font
            // preferences, not with a per-user setting.
            ReportsModel reportsModel = reportGenerator.createScenarioReportsModel(workspaceConnection, scenario, Locale.getDefault(), ReportFonts.getReportFontPreferences());
            scenario.setReportsModel(reportsModel);
        }
        
        String businessContext = dbQueryManager.getScenarioBusinessContext(sqlConnection, scenario.getId());
        
        ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
        event.setScenario(scenario);
        event.setOptimizationJob(optimizationJob);
        event.setUserIdsToNotify(userIdsToNotify);
        event.setEventOwnerId(scenario.getUserId());
        event.setOwner(user.getName());
        
        event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId));
        
        event.setBusinessContext(businessContext);
        
        if (scenario.getStatus().isInfeasible()){
            int []infeasibleConstraintIds = dbQueryManager.getInfeasibleConstraintIds(sqlConnection, scenario.getId());
            event.setInfeasibleConstraintIds(infeasibleConstraintIds);
        }
        
        clientEventsTopicSender.publishEvent(event);
    }

    /**
     * Builds the recipient list as the users the scenario owner shares with, followed by the
     * owner. For example, shares [7, 9] with owner 3 give [7, 9, 3]. Duplicates are not removed,
     * and the array length is always the share count plus one.
     */
    private int[] getUsersToNotifyOfScenarioStatusChange(Connection sqlConnection, Scenario scenario) throws MOException {
        int userId = scenario.getUserId();
        
        int[] shareUserIds = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
        
        int[] userIdsToNotify = new int[shareUserIds.length + 1];
        System.arraycopy(shareUserIds, 0, userIdsToNotify, 0, shareUserIds.length);
        userIdsToNotify[shareUserIds.length] = userId;
        return userIdsToNotify;
    }

    /**
     * Copies the engine program, log and output names from the setup step's name-value results.
     * Any value that StringUtil.isEmpty treats as empty is skipped, so that parameter keeps
     * whatever default OptimizationEngineParameters holds.
     */
    private OptimizationEngineParameters createOptimizationParamers(StoredProcessReturnValue returnValue) {
        HashMap<String,String> map = returnValue.getNameValues();
        String optengineProgram = map.get("moOptFile");
        String optengineLog = map.get("moOptLog");
        String optengineOut = map.get("moOptOut");
        OptimizationEngineParameters parameters = new OptimizationEngineParameters();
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
	 * On a successful promote it publishes the client event, then notifies marketing automation,
	 * which ends the group lock in its own finally block, then optionally sends email. A missing
	 * edit permission on the campaign group is caught here and reported as a promote failure,
	 * after the lock has already been released in that notification step.
	 */
	private void promoteScenario(WorkspaceConnection workspaceConnection, 
			int scenarioId, String optimizationGroupId) throws MOException,
			MAException, RemoteException {

		try {
			PromotedSolutionResult promotedSolutionResult = promoteSolution(scenarioId);
			if (promotedSolutionResult.isPromoteSuccessful()) {
				publishPromoteEventNotification(workspaceConnection, scenarioId);
				
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				sendPromoteEventNotificationToMarketingAutomation(sqlConnection, scenarioId, optimizationGroupId, promotedSolutionResult);
				
				// send email notification
				if (promoteSolutionUtil.isSendPromoteEmailNotification()) {
					// Email failures are only logged, so a promote that has already reached
					// marketing automation is not reported as failed.
					try {
						promoteSolutionUtil.sendPromoteEventEmailNotification(scenarioId, promotedSolutionResult);
					} catch (MOException e) {
						// the error handling is to eat this exception
						log.debug(user.getName() + " the lights out promote email notification encountered the following problem: "+e.getMessage());
					}
				}
			} else {
				log.debug(user.getName() + " lights out promote failed for optimization group "+optimizationGroupName+" sending notification to MA");
				reportError(optimizationGroupId, ErrorCode.MAMO_PROMOTE_FAILED);
			}
		} catch (CampaignGroupNoEditPermissionException e) {
			log.debug(user.getName() + " does not have edit permission on campaign group associated with optimization group "+optimizationGroupName+" so the solution could not be promoted to MA, sending notification to MA");
			reportError(optimizationGroupId, ErrorCode.MAMO_PROMOTE_FAILED);
		}
	}
	
	/**
	 * Truncates the group name before trimming it, so the result can be shorter than the limit.
	 * For example, "Holiday Promotion East" (22 characters) is cut to "Holiday Promotion " (18)
	 * and trimmed to "Holiday Promotion" (17). The description is always empty.
	 */
	private PromotedSolutionResult promoteSolution(int scenarioId) throws MOException {
		log.debug(user.getName() + " about to promote solution for the lights out optimization for optimization group "+optimizationGroupName);
	
		String shortOptimizationGroupName;
		if (optimizationGroupName.length() <= MAX_PROMOTED_SOLUTION_DATA_SET_NAME_LENGTH){
			shortOptimizationGroupName = optimizationGroupName;
		} else{
			shortOptimizationGroupName = optimizationGroupName.substring(0, MAX_PROMOTED_SOLUTION_DATA_SET_NAME_LENGTH);
		}

		String solutionDataSetName = shortOptimizationGroupName.trim();
		String solutionDataSetDescription = "";

		PromotedSolutionResult promotedSolutionResult = promoteSolutionUtil
				.promoteScenario(scenarioId, solutionDataSetName,
						solutionDataSetDescription);
		
		return promotedSolutionResult;
	}
	
	/**
	 * Matches the submitted event without an optimization job attached, and it uses the scenario
	 * owner as the event owner.
	 */
	private void publishPromoteEventNotification(
			WorkspaceConnection workspaceConnection, int scenarioId) throws MOException, RemoteException {
		log.debug(user.getName()+" about to publish promote event for the lights out optimization for optimization group "+optimizationGroupName);
		
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		Scenario scenario = dbQueryManager.getScenario(sqlConnection, scenarioId);
		
		int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
		if (userIdsToNotify != null && userIdsToNotify.length > 0){

			String businessContext = dbQueryManager
					.getScenarioBusinessContext(sqlConnection, scenario.getId());

			ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
			event.setScenario(scenario);
			
			event.setUserIdsToNotify(userIdsToNotify);
			event.setEventOwnerId(scenario.getUserId());
			event.setOwner(user.getName());
	        
			event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId));
			
			event.setBusinessContext(businessContext);
	
			clientEventsTopicSender.publishEvent(event);
		}

	}
	
	/**
	 * Passes breakLocks as false, and the finally block ends the lights-out session with marketing
	 * automation even when the notification throws, including the no-edit-permission case.
	 */
	private void sendPromoteEventNotificationToMarketingAutomation(
			Connection sqlConnection, int scenarioId, String optimizationGroupId,
			PromotedSolutionResult promotedSolutionResult) throws MOException, MAException, CampaignGroupNoEditPermissionException {
		
        log.debug(user.getName()+" about to notify MA of promote event for the lights out optimization for optimization group "+optimizationGroupName);

	    try{
	    			String solutionDataSetName = promotedSolutionResult.getPromotedSolutionDataSetName();
	    			int numberCommunications = promotedSolutionResult.getNumberCommunications();
	    			boolean breakLocks = false;
	    			
	    			promoteSolutionUtil.sendPromotedSolutionMarketingAutomationNotification(optimizationGroupId, scenarioId, solutionDataSetName, numberCommunications, breakLocks);
	    		} finally{
	    		    releaseCampaignGroupLock(optimizationGroupId);
	    		}
	}
	
	/**
	 * Sends a single error code in a raw list, with releaseCampaignGroupLock set to true so
	 * marketing automation releases the group lock along with the error.
	 */
	private void reportError(String optimizationGroupId, ErrorCode errorCode) {
	    List errors = new ArrayList();
	    errors.add(errorCode);
	    boolean releaseCampaignGroupLock = true;

	    marketingAutomationService.reportMOMALightsOutError(optimizationGroupId, errors, releaseCampaignGroupLock);
	}
	
    /**
     * Any exception is caught and only logged. Because this runs inside a finally block, a throw
     * here would otherwise replace an exception already propagating from the notification.
     */
    private void releaseCampaignGroupLock(String optimizationGroupId) {
        try {
            log.debug(user.getName()+" about to release campaign group lock for the lights out optimization/promote process for optimization group "+optimizationGroupName);
            marketingAutomationService.endLightsOutMoma(optimizationGroupId);
        } catch (Exception ex) {
            log.debug(user.getName() + " released campaign group lock for optimization group "+optimizationGroupName+" but MA generated the following exception: "+ex.getMessage());
        }
    }
    
    /**
     * Called from the main finally block, so every MOException is logged rather than rethrown. It
     * resolves the group's name and input data id from the campaign group id on its own pooled
     * connection. The local name read from the database shadows the field.
     */
    private void setMOMATaskCompleted(String campaignGroupId) {
        WorkspaceConnection workspaceConnection = null;
        try {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
    
            String optimizationGroupName = inputDataDB.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);
    
            int inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, campaignGroupId);
            setMOMATaskCompleted(workspaceConnection, inputDataId, optimizationGroupName);
        } catch (MOException e) {
            // The user name comes from ServicesContextUtil here rather than from the user field
            // used elsewhere in this class.
            log.debug(ServicesContextUtil.getCurrentUserName() + " the following error occured: " + e.getMessage());
        } finally{
            workspaceConnectionFactory.close(workspaceConnection);
        }
    }

    /**
     * Performs the stored-process reset on the given connection. A failure is logged at error
     * level, while the rest of this class logs at debug.
     */
    private void setMOMATaskCompleted(WorkspaceConnection workspaceConnection, int inputDataId,
                                      String optimizationGroupName) {
        try {
           
            momaStoredProcess.setMOMATaskCompleted(workspaceConnection, inputDataId);
            log.debug(ServicesContextUtil.getCurrentUserName() + " reset optimization group moma task in progress for optimization group with name: " + optimizationGroupName);
        } catch (MOException e) {
            // a failure to reset the flag is only logged
            log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while reseting moma task in progress setatus for optimization group " + optimizationGroupName + " : " + e.getMessage());
        } 
    }
    
    
}
