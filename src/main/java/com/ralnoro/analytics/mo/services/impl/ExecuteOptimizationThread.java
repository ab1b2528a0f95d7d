package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.eventhandler.ClientEventsTopicSender;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.ui.labels.ReportFonts;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.inputdata.OptimizationGroupDO;
import com.ralnoro.analytics.mo.model.report.ReportsModel;
import com.ralnoro.analytics.mo.model.requests.OptimizeMessageRequest;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.ILoginService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.ScenarioStoredProcess;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.ISessionControl;
import com.ralnoro.iom.SASIOMCommon.ISessionControlHelper;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

/**
 * ExecuteOptimizationThread is a thread class in charge of running an optimization job.
 * This includes ensuring that the optimization job runs or gets canceled.
 */
public class ExecuteOptimizationThread extends Thread {
	private final static Logger log = Logger.getLogger(ExecuteOptimizationThread.class.getName());
	
	private AuthenticationServiceInterface authenticationService;
	private SessionServiceInterface sessionService;
	private DBQueryManager dbQueryManager;
	private PromoteSolutionUtil promoteSolutionUtil;
	private ScenarioStoredProcess scenarioStoredProcess;
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	private ClientEventsTopicSender clientEventsTopicSender;
	private IReportGenerator reportGenerator;
	private TasksInProgressMonitor scenarioOptimizationMonitor;
	private HashMap<Integer, ExecuteOptimizationThread> optimizationThreadsMap;
	
	private String password = "";
	private OptimizeMessageRequest request;
	private User user;
	private MAUser maUser;
	private OptimizationEngineParameters optimizationParameters;
	
	private WorkspaceConnection optimizationWorkspaceConnection;
	private ILoginService loginService;
	private CountDownLatch workspaceConnectionGate;
	private volatile OptimizeThreadStatus status = OptimizeThreadStatus.INITIALIZING;
	private volatile boolean processCanceled;
	
	/**
	 * Constructor.
	 * @param authenticationService - the Service Infrastructure authentication service
	 * @param sessionService - the Service Infrastructure session service
	 * @param dbQueryManager - a database query utility
	 * @param promoteSolutionUtil - a promote utility 
	 * @param scenarioStoredProcess - a scenario stored process
	 * @param workspaceConnectionFactory - a factory for workspace connections
	 * @param clientEventsTopicSender - a client events topic sender
	 * @param reportGenerator - a report generator
	 * @param scenarioOptimizationMonitor - contains the set of running optimization tasks that need to be cancelled for various reasons
	 * @param optimizationThreadsMap - contains the threads executing optimization jobs
	 * @param password - the password used to log the user on
	 * @param request - the optimization request
	 * @param user - the user that submitted the optimization request
	 * @param maUser - the Campaign MA user data object
	 * @param optimizationParameters - optimization parameter values
	 * @param loginService - the login service used to close the session of a scheduled optimization
	 */
	public ExecuteOptimizationThread(AuthenticationServiceInterface authenticationService, 
		SessionServiceInterface sessionService, DBQueryManager dbQueryManager, 
		PromoteSolutionUtil promoteSolutionUtil, ScenarioStoredProcess scenarioStoredProcess, 
		WorkspaceConnectionFactory workspaceConnectionFactory,
		ClientEventsTopicSender clientEventsTopicSender, IReportGenerator reportGenerator,
		TasksInProgressMonitor scenarioOptimizationMonitor,
		HashMap<Integer, ExecuteOptimizationThread> optimizationThreadsMap,
		String password, OptimizeMessageRequest request, User user, MAUser maUser, 
		OptimizationEngineParameters optimizationParameters, ILoginService loginService) {
		
		this.authenticationService = authenticationService;
		this.sessionService = sessionService;
		this.dbQueryManager = dbQueryManager;
		this.promoteSolutionUtil = promoteSolutionUtil;
		this.scenarioStoredProcess = scenarioStoredProcess;
		this.workspaceConnectionFactory = workspaceConnectionFactory;
		this.clientEventsTopicSender = clientEventsTopicSender;
		this.reportGenerator = reportGenerator;
		this.scenarioOptimizationMonitor = scenarioOptimizationMonitor;
		this.optimizationThreadsMap = optimizationThreadsMap;
		
		this.password = password;
		this.request = request;
		this.user = user;
		this.maUser = maUser;
		this.optimizationParameters = optimizationParameters;
		this.loginService = loginService;
		
		// The gate has a count of one, so it opens once, from run(), and stays open for every
		// later call to interrupt().
		workspaceConnectionGate = new CountDownLatch(1);
	}
	
	/**
	 * Processes the optimization request by submitting a stored process
	 * executing the optimization engine to optimize the scenario.
	 */
	@Override
   public void run() {
		try {
			// The locale is set first so that locale-dependent work on this thread follows the
			// request's locale.
			LocaleHolder.setLocale(request.getLocale());
			
			// if is not a special optimization created by the job scheduler then
			// create a user session to run the optimization
			if (!request.isScheduled()) {
				log.debug(request.getUser().getName() + " processing optimization request for scenario id = " + request.getScenarioId());
				// Non-scheduled requests log on with the submitted password and bind the security
				// context to this thread, and the finally block logs that same context off.
				// Scheduled requests skip this step, and their session is closed through
				// loginService.logout() instead.
				SecurityContext optimizationSecurityContext = authenticationService.logon(request.getUser().getUsername(), password);
				SecurityContextHolder.setSecurityContext(optimizationSecurityContext);

		      ServicesContextUtil.addUserToSession(user, sessionService);
		      ServicesContextUtil.addMaUserToSession(maUser, sessionService);
			}
			else {
				log.debug(request.getUser().getName() + " processing scheduled optimization request for scenario id = " + request.getScenarioId());
			}
			
			// create a workspace connection that will be used to launch the optimization
			optimizationWorkspaceConnection = workspaceConnectionFactory.getWorkspaceConnection();
			log.debug(request.getUser().getName() + " created standard workspace connection that will be used to " +
				 "optimize scenario with scenario id = " + request.getScenarioId());
			// Status must be set before the gate opens, because interrupt() reads it right after
			// await() returns to decide whether to kill the session.
			status = OptimizeThreadStatus.OPTIMIZING;
			workspaceConnectionGate.countDown();
			
			// now optimize the scenario
			executeOptimization(optimizationParameters);
			
			// now promote the solution if requested
			if (!processCanceled && request.isPromoteSolution()) {
				// Promotion runs only if no cancel was recorded, and processPromoteRequest still
				// rechecks the stored scenario status itself.
				processPromoteRequest();
			}
		}
		catch (Exception e) {
			// Any failure ends the run here with only a log entry. The finally block still
			// releases the lock, removes the thread from the map and closes the connection.
			log.error(e.toString());
		}
		finally {
			// open the gate in case run() failed before opening it, so interrupt() never waits forever
			workspaceConnectionGate.countDown();
			// release the lock from the Optimization Monitor, remove the thread from the map, and close the 
			// workspace connection
			scenarioOptimizationMonitor.releaseReadLock(request.getInputDataId(), request.getUser().getUserId(),
				request.getScenarioId());
         // The map is keyed by scenario id, and the entry is removed whether the run succeeded,
         // failed or was canceled.
         optimizationThreadsMap.remove(Integer.valueOf(request.getScenarioId()));
			workspaceConnectionFactory.close(optimizationWorkspaceConnection);
			
			// if we created the user session for this thread then logoff the user now
			if (!request.isScheduled()) {
				// Logs off the security context that run() bound at the start; only non-scheduled
				// requests created one.
				authenticationService.logoff(SecurityContextHolder.getSecurityContext());
			}
			else {
				log.debug(request.getUser().getName() + " closing user session associated with the scheduled optimization job");
				// A logout failure is only logged, so no exception escapes run() from its finally
				// block.
				try {
					loginService.logout();
				}
				catch (Exception e) {
					log.error(request.getUser().getName() + " the following exception occurred while closing user session for scheduled optimization job : " + e.toString());
				}
			}
		}
	}
	
	/**
	 * Cancels the optimization from another thread. It blocks until run() has opened the gate,
	 * then kills the workspace session only while status
	 * still reports optimizing. The monitor read lock is released and Thread.interrupt() is called
	 * whatever the outcome.
	 */
	public void interrupt() {
		log.debug(request.getUser().getName() + " about to cancel optimization for scenario with scenario id = " + request.getScenarioId());
		
		// The gate is opened only by run(), after optimizationWorkspaceConnection is assigned and
		// status is set to OPTIMIZING, or from its finally block if run() failed earlier, so the
		// check below sees both values as run() left them at that point.
		try {
			// first wait for workspace connection to get created from run()
			workspaceConnectionGate.await();
			
			// next proceed only if the optimization has started
			if ((optimizationWorkspaceConnection != null) && (status.isOptimizing())) {
				log.debug(request.getUser().getName() + " the optimization is in progress so proceed with the cancel optimization request for scenario with scenario id = " + request.getScenarioId());
				IWorkspace workspace = optimizationWorkspaceConnection.getWorkspace();
				ISessionControl sessionControl = ISessionControlHelper.narrow(workspace);
				sessionControl.Kill(5);
				// Marks the run as canceled so that run() skips the promote step once
				// executeOptimization returns.
				processCanceled = true;
				
				// now perform all cancel optimization work, such as issuing a stored process to cancel
				// the optimization and publishing the canceled event
				cancelOptimization();
			}
			else if (optimizationWorkspaceConnection == null) {
				log.debug(request.getUser().getName() + " couldn't cancel optimization for scenario with scenario id = " + request.getScenarioId() + " because workspace connection is null");
			}
			else {
				log.debug(request.getUser().getName() + " couldn't cancel optimization for scenario with scenario id = " + request.getScenarioId() + " because the optimization has already finished");
			}
		}
		catch (Exception e) {
			log.error(request.getUser().getName() + " the following exception occurred when canceling optimization for scenario with scenario id = " + request.getScenarioId() + " : " + e.toString());
		}
		finally {
			// need to release the lock from the Optimization Monitor
			scenarioOptimizationMonitor.releaseReadLock(request.getInputDataId(), request.getUser().getUserId(),
				request.getScenarioId());
			
			super.interrupt();
		}
	}

	/**
	 * Performs the following steps to execute the optimization.
	 * 1) submit the stored process to optimize the scenario.
	 * 2) publish the optimization finished event.
	 * @param optimizationParameters - optimization parameter values
	 * @throws MOException 
	 * @throws RemoteException 
	 */
	private StoredProcessReturnValue executeOptimization(OptimizationEngineParameters optimizationParameters) 
			throws MOException, RemoteException {

		log.debug(request.getUser().getName() + " about to execute optimization for scenario id = " + request.getScenarioId());
		
		// now submit the stored process
		StoredProcessReturnValue returnValue = scenarioStoredProcess.executeOptimize(optimizationWorkspaceConnection, 
			request.getScenarioId(), request.isScheduled(), optimizationParameters.getOptengineProgram(), 
			optimizationParameters.getOptengineLog(), optimizationParameters.getOptengineOut());
		if (returnValue.isError()) {
			log.debug(request.getUser().getName() + " stored process " + returnValue.getStoredProcessName() + " failed to execute for scenario with id " + request.getScenarioId());
		}
		else {
			log.debug(request.getUser().getName() + " optimization finished for scenario id = " + request.getScenarioId());
		}
		
		// The finished event is published whether or not the stored process reported an error.
		// Clients then learn the outcome from the scenario status read back from the database.
		publishOptimizedEvent();
		
		return returnValue;
	}
	
	/**
	 * Notifies all the users affected by the scenario status change that an optimization just finished
	 * by publishing a 'scenario status change' event.
	 * This method gets the scenario and the list of users affected by the optimized
	 * scenario.  It then sends a scenario status change event to those users.
	 * @throws MOException 
	 * @throws RemoteException 
	 */
	private void publishOptimizedEvent() throws MOException, RemoteException {
		log.debug(request.getUser().getName() + " about to publish optimization finished event for scenario id = " + request.getScenarioId());
		WorkspaceConnection workspaceConnection = null;
		try {
			// interrupt() decides whether to kill the session from status.isOptimizing(), so this
			// change is what a cancel arriving during publishing will see.
			status = OptimizeThreadStatus.PUBLISHING_OPTIMIZATION_EVENT;
			// A pooled connection is used for these reads, while the optimization connection stays
			// with run() and is closed there. This one is closed in the finally block even when a
			// query throws.
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			Scenario scenario = dbQueryManager.getScenario(sqlConnection, request.getScenarioId());
			OptimizationJob optimizationJob = dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, 
				request.getScenarioId());
			// Includes the scenario owner as well as every user the owner shares with.
			int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
			
			// create the reports model if the scenario was successfully optimized
			if (scenario.getStatus().isOptimized()) {
				// Reports are built only for an optimized scenario. Failed or infeasible scenarios
				// are published without a reports model.
				ReportsModel reportsModel = reportGenerator.createScenarioReportsModel(workspaceConnection, 
					scenario, request.getLocale(), ReportFonts.getReportFontPreferences());
				scenario.setReportsModel(reportsModel);
			}

			// get the business context that is associated with the scenario
			String businessContext = dbQueryManager.getScenarioBusinessContext(sqlConnection, 
				scenario.getId());

			// create and send the scenario status change event
			ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
			event.setScenario(scenario);
			event.setOptimizationJob(optimizationJob);
			event.setUserIdsToNotify(userIdsToNotify);
			event.setEventOwnerId(scenario.getUserId());
			event.setOwner(request.getUser().getName());
			event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
			event.setBusinessContext(businessContext);
			
			// now get infeasible constraints if the status is infeasible
			if (scenario.getStatus().isInfeasible()) {
				// Only infeasible scenarios carry constraint ids; for any other status the event
				// leaves them unset.
				int[] infeasibleConstraintIds = dbQueryManager.getInfeasibleConstraintIds(sqlConnection, 
					scenario.getId());
				event.setInfeasibleConstraintIds(infeasibleConstraintIds);
			}
			
			clientEventsTopicSender.publishEvent(event);			
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	
	/**
	 * Cancels the optimization.
	 * @throws MOException 
	 * @throws RemoteException 
	 */
	private void cancelOptimization() throws MOException, RemoteException {
		log.debug(request.getUser().getName() + " about to cancel optimization event for scenario id = " + request.getScenarioId());
		WorkspaceConnection workspaceConnection = null;
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			int scenarioId = request.getScenarioId();

			// execute the CancelOptimization stored process
			StoredProcessReturnValue returnValue = scenarioStoredProcess.cancelOptimization(workspaceConnection, 
				scenarioId);
			// The canceled event goes out only when the cancel stored process succeeded; a failure
			// is only logged.
			if (returnValue.isError()) {
				log.debug(request.getUser().getName() + " stored process " + returnValue.getStoredProcessName() + " failed to execute for scenario with id " + request.getScenarioId());
			}
			else {
				publishCanceledEvent(workspaceConnection);
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}

	/**
	 * Notifies all the other users that this user has shared work with that the optimization has been
	 * canceled.  This method gets a list of users that this user shares work with and then
	 * publishes an event so the users can be notified.
	 * @param workspaceConnection - the user's workspace connection
	 * @throws MOException 
	 * @throws RemoteException 
	 */
	private void publishCanceledEvent(WorkspaceConnection workspaceConnection) throws MOException, RemoteException {
		log.debug(request.getUser().getName() + " about to publish optimization canceled for scenario id = " + request.getScenarioId());
		int scenarioId = request.getScenarioId();
		int userId = request.getUser().getUserId();
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		// Only users the requester shares with are notified. Unlike the finished event, the
		// requester is not added to the list, and a null or empty list means no event is sent.
		int[] userIdsToNotify = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
		Scenario scenario = dbQueryManager.getScenario(sqlConnection, scenarioId);
		
		// if other users exist who have a sharing relationship here then notify them
		if ((userIdsToNotify != null) && (userIdsToNotify.length > 0)) {
			OptimizationJob optimizationJob = dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, 
				scenarioId);

			// get the business context that is associated with the scenario
			String businessContext = dbQueryManager.getScenarioBusinessContext(sqlConnection, 
				scenarioId);

			// create and send the scenario status change event
			ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
			event.setScenario(scenario);
			event.setOptimizationJob(optimizationJob);
			event.setEventOwnerId(userId);
			event.setOwner(request.getUser().getName());
			event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId));
         event.setUserIdsToNotify(userIdsToNotify);
         event.setBusinessContext(businessContext);
         
			clientEventsTopicSender.publishEvent(event);
		}		
	} //end method publishCanceledEvent

	/**
	 * Returns all the users affected by this scenario.
	 * @param sqlConnection - a SQL connection
	 * @param scenario - the scenario that may have affected other users
	 * @return array of user ids to notify
	 * @throws MOException 
	 */
	private int[] getUsersToNotifyOfScenarioStatusChange(Connection sqlConnection,
		Scenario scenario) throws MOException {
		
		// Example: owner 3 sharing with users 7 and 9 gives {7, 9, 3}. The owner is always last,
		// so the result has at least one entry. This method expects a non-null array from the
		// query, unlike publishCanceledEvent, which checks for null.
		int userId = scenario.getUserId();
		int[] shareUserIds = dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
		int[] userIdsToNotify = new int[shareUserIds.length + 1];

		System.arraycopy(shareUserIds, 0, userIdsToNotify, 0, shareUserIds.length);
		userIdsToNotify[shareUserIds.length] = userId;
		return userIdsToNotify;
	}
	
	
	/**
	 * Handles the promote solution request if the 'Promote Solution' flag has been set
	 * @throws MOException 
	 * @throws MAException 
	 * @throws RemoteException 
	 */
	private void processPromoteRequest() throws MOException, MAException, RemoteException {
		log.debug(request.getUser().getName() + " about to promote solution for scenario with id = " + request.getScenarioId());
		WorkspaceConnection workspaceConnection = null;
		try {
			status = OptimizeThreadStatus.PROMOTING_EVENT;
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			// first ensure that the scenario status is still set to "OPTIMIZED"
			// before promoting the solution
			log.debug(request.getUser().getName() + " about to retrieve and validate the scenario status before the solution is promoted for scenario with id = " + request.getScenarioId());
			// The status is read back from the database rather than assumed from the run, because
			// the optimization may have failed, become infeasible or been canceled. Any status
			// other than the three checked below skips promotion without a log entry.
			ScenarioStatus scenarioStatus = dbQueryManager.getScenarioStatus(sqlConnection, request.getScenarioId());
			
			// the scenario was successfully optimized so call the SAS Code that promotes the solution
			if (scenarioStatus.isOptimized()) {
				log.debug(request.getUser().getName() + " the scenario was sucessfully optimized so the promote process will proceed for scenario with id = " + request.getScenarioId());
				PromotedSolutionResult promotedSolutionResult = promoteSolution();

				// if the promote process executed okay then send the event notifications out
				if (promotedSolutionResult.isPromoteSuccessful()) {
					publishPromoteEventNotification(workspaceConnection);
					sendPromoteEventNotificationToMarketingAutomation(sqlConnection, promotedSolutionResult);

					// if the promote process was configured to send an email notification then do that now
					if (promoteSolutionUtil.isSendPromoteEmailNotification()) {
						// Email problems are logged at debug level and do not fail the promote.
						try {
							promoteSolutionUtil.sendPromoteEventEmailNotification(request.getScenarioId(), 
								promotedSolutionResult);
						}
						catch (MOException e) {
							log.debug(user.getName() + " the promote email notification encountered the following problem: " + e.getMessage());
						}
					}
				}
				else {
					log.error(request.getUser().getName() + " the promote SAS code failed for scenario with id " + request.getScenarioId());
				}
			}
			// the scenario failed so do not promote the solution
			else if (scenarioStatus.isFailed()) {
				log.error(request.getUser().getName() + " the optimization failed for scenario with id " + request.getScenarioId() + " so the solution cannot be promoted");
			}
			// the scenario was infeasible so do not promote the solution
			else if (scenarioStatus.isInfeasible()) {
				log.error(request.getUser().getName() + " the solution is infeasible for scenario with id " + request.getScenarioId() + " so the solution cannot be promoted");
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}

	/**
	 * Promotes the solution using the promote solution utility.
	 * @return the promote solution result
	 * @throws MOException 
	 */
	private PromotedSolutionResult promoteSolution() throws MOException {
		log.debug(request.getUser().getName() + " about to promote solution for scenario id = " + 
			request.getScenarioId() + " solution name = " + request.getSolutionDataSetName() + 
			" solution description = " + request.getSolutionDataSetDescription());
		
		PromotedSolutionResult promotedSolutionResult = promoteSolutionUtil.promoteScenario(
			request.getScenarioId(), request.getSolutionDataSetName(), 
			request.getSolutionDataSetDescription());
		
		return promotedSolutionResult;
	}
	
	/**
	 * Publishes the event notifying users of the newly promoted solution.
	 * @param workspaceConnection - the workspace connection
	 * @throws RemoteException - a problem with the web service
	 * @throws MOException - a problem processing the event
	 */
	private void publishPromoteEventNotification(WorkspaceConnection workspaceConnection) throws MOException, RemoteException {
		log.debug(request.getUser().getName() + " about to publish promote event for scenario id = " + request.getScenarioId());
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		Scenario scenario = dbQueryManager.getScenario(sqlConnection, request.getScenarioId());
		int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
		
		// if users to notify exist then notify them
		if ((userIdsToNotify != null) && (userIdsToNotify.length > 0)) {

			// get the business context that is associated with the scenario
			String businessContext = dbQueryManager.getScenarioBusinessContext(sqlConnection, 
				scenario.getId());

			// create and send the scenario status change event
			ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
			event.setScenario(scenario);
			event.setOwner(request.getUser().getName());
			event.setProjectName(dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
         event.setUserIdsToNotify(userIdsToNotify);
         event.setEventOwnerId(scenario.getUserId());
         event.setBusinessContext(businessContext);
         
			clientEventsTopicSender.publishEvent(event);
		}
	}	
	
	/**
	 * Sends the Promote Solution notification message to Marketing Automation when the
	 * scenario input data was created by Marketing Automation.
	 * @param sqlConnection - a SQL connection
	 * @param promotedSolutionResult - promote solution result value object
	 */
	private void sendPromoteEventNotificationToMarketingAutomation(Connection sqlConnection,
			PromotedSolutionResult promotedSolutionResult) {
		log.debug(request.getUser().getName() + " about to send promote notification to MA for scenario id = " + request.getScenarioId());
		
		// Every exception here is logged and swallowed, so a failed MA notification never
		// stops the email step that follows it.
		try {
			boolean inputDataCreatedByMA = dbQueryManager.isScenarioInputDataCreatedByMA(sqlConnection, request.getScenarioId());
			
			// The notification is sent only when the input data came from MA and an optimization
			// group is found for the scenario.
			if (inputDataCreatedByMA) {
				OptimizationGroupDO optimizationGroupDO = dbQueryManager.getOptimizationGroupDOUsingScenarioId(sqlConnection, request.getScenarioId());
				String solutionDataSetName = promotedSolutionResult.getPromotedSolutionDataSetName();
				int numberCommunications = promotedSolutionResult.getNumberCommunications();
				
				if (optimizationGroupDO != null) {
					String optimizationGroupId = optimizationGroupDO.getOptimizationGroupId();
					boolean breakLocks = true;
					promoteSolutionUtil.sendPromotedSolutionMarketingAutomationNotification(optimizationGroupId, 
						request.getScenarioId(), solutionDataSetName, numberCommunications, breakLocks);
				}
			}
		}
		catch (Exception e) {
			// logged only so that a failure here does not hold up the thread
			log.error(request.getUser().getName() + " the following exception occurred while sending promote notification to MA for scenario id = " + request.getScenarioId() + " : " + e.toString());
		}
	}
} //end class ExecuteOptimizationThread
