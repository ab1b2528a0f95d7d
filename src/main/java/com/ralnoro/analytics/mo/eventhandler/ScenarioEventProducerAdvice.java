/*
 * Turns successful scenario and optimization operations into client notification events, as Spring
 * after-returning advice. After an advised method returns normally, afterReturning picks a handler
 * by the method's simple name; unmatched names are ignored. Most handlers first check the returned
 * value for success. They then resolve the current user through the session service and borrow a
 * pooled workspace connection. Through DBQueryManager they work out which user ids to notify and
 * load the scenario, business context and project name. Finally they fill an event and hand it to
 * ClientEventsTopicSender. The four collaborators are injected through setters and must all be set
 * before any advised call returns.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.events.scenario.CanceledScheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.events.scenario.DeleteScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.NewScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RenameScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RescheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.requests.OptimizeMessageRequest;
import com.ralnoro.analytics.mo.model.scenario.CopyScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.CreateScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.model.storedprocess.ImportSolutionResult;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.services.session.SessionServiceInterface;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;

/**
 * Spring calls afterReturning only when the target method finished without throwing, so a failed
 * call never produces an event here; handlers still inspect the returned object, because a normal
 * return can carry a failure status.
 */
public class ScenarioEventProducerAdvice implements AfterReturningAdvice {

	/**
	 * Used only to record errors from the handlers and debug traces from the job flow reset
	 * handler.
	 */
	private static final Logger log = Logger.getLogger(ScenarioEventProducerAdvice.class.getName());
	
	/**
	 * These names are compared with Method.getName() exactly, so every overload sharing a name
	 * takes the same branch, and renaming a service method stops its events without any error.
	 */
	private static final String CREATE_SCENARIO_METHOD_NAME = "createScenario";
	private static final String COPY_SCENARIO_METHOD_NAME = "copyScenario";
	private static final String RENAME_SCENARIO_METHOD_NAME = "renameScenario";
	private static final String DELETE_SCENARIO_METHOD_NAME = "deleteScenarios";
	private static final String SAVE_SCENARIO_METHOD_NAME = "saveScenario";
	private static final String SETUP_OPTIMIZATION_EVENT_METHOD_NAME = "setupOptimization";
	private static final String STOP_SCHEDULED_OPTIMIZATION_METHOD_NAME = "stopScheduledOptimization";
	private static final String IMPORT_SOLUTION_METHOD_NAME = "importSolution";
	private static final String PROMOTE_SCENARIO_METHOD_NAME = "promoteScenario";
	private static final String RESET_JOB_FLOW_ID_METHOD_NAME = "resetJobFlowId";
	private static final String SCHEDULED_OPTIMIZATION_EVENT_METHOD_NAME = "saveScheduledScenarioOptimizationInfo";
	private static final String CANCELED_SCHEDULED_OPTIMIZATION_EVENT_METHOD_NAME = "cancelScheduledOptimization";
	private static final String RESCHEDULED_OPTIMIZATION_EVENT_METHOD_NAME = "rescheduleOptimization";
	
	/**
	 * Read through ServicesContextUtil.getUser in each handler to find the user whose call
	 * triggered the advice; that user's id and name go into the event.
	 */
	private SessionServiceInterface sessionService;
	/**
	 * Supplies the pooled workspace connection each handler borrows; each handler hands it back in
	 * its own finally block, even after an early return.
	 */
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	/**
	 * Runs every lookup the handlers make: sharing relations, scenarios, optimization jobs,
	 * business contexts and project names, all over the borrowed SQL connection.
	 */
	private DBQueryManager dbQueryManager;
	/**
	 * Receives each fully built event; handlers call it only after every field is set and at least
	 * one recipient exists.
	 */
	private ClientEventsTopicSender clientEventsTopicSender;

	public SessionServiceInterface getSessionService() {
		return sessionService;
	}

	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}

	public DBQueryManager getDbQueryManager() {
		return dbQueryManager;
	}

	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		this.dbQueryManager = dbQueryManager;
	}

	public ClientEventsTopicSender getClientEventsTopicSender() {
		return clientEventsTopicSender;
	}

	public void setClientEventsTopicSender(ClientEventsTopicSender topicSender) {
		this.clientEventsTopicSender = topicSender;
	}

	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}

	/**
	 * Dispatch is an if/else chain on the method name, so the first match wins and at most one
	 * handler runs per call. returnValue and args are passed on untouched, and each handler casts
	 * them to the types its target method uses. The target object is not consulted.
	 */
	public void afterReturning(final Object returnValue, final Method method, 
		final Object[] args, final Object target) throws Throwable 
	{
		if (CREATE_SCENARIO_METHOD_NAME.equals(method.getName()))
		{
			processCreateScenarioMethod(returnValue, args);
		}
		else if (COPY_SCENARIO_METHOD_NAME.equals(method.getName()))
		{
			processCopyScenarioMethod(returnValue, args);
		}
		else if (IMPORT_SOLUTION_METHOD_NAME.equals(method.getName()))
		{
			processImportedScenarioMethod(returnValue, args);
		}
		else if (RENAME_SCENARIO_METHOD_NAME.equals(method.getName()))
		{
			processRenameScenarioMethod(returnValue, args);
		}
		else if (DELETE_SCENARIO_METHOD_NAME.equals(method.getName()))
		{
			processDeleteScenarioMethod(returnValue, args);
		}
		else if (SAVE_SCENARIO_METHOD_NAME.equals(method.getName()))
		{
			processSaveScenarioMethod(returnValue, args);
		}
		else if (SETUP_OPTIMIZATION_EVENT_METHOD_NAME.equals(method.getName()))
		{
			processSetupOptimizeScenarioMethod(returnValue, args);
		}
		else if (STOP_SCHEDULED_OPTIMIZATION_METHOD_NAME.equals(method.getName()))
		{
			processStopScheduledOptimizationMethod(returnValue, args);
		}
		else if (PROMOTE_SCENARIO_METHOD_NAME.equals(method.getName()))
		{
			processPromoteScenarioMethod(returnValue, args);
		}
		else if (RESET_JOB_FLOW_ID_METHOD_NAME.equals(method.getName()))
		{
			processResetJobFlowIdMethod(returnValue, args);
		}
		else if (SCHEDULED_OPTIMIZATION_EVENT_METHOD_NAME.equals(method.getName()))
		{
			processScheduledOptimizationEventMethod(returnValue, args);
		}
		else if (CANCELED_SCHEDULED_OPTIMIZATION_EVENT_METHOD_NAME.equals(method.getName()))
		{
			processCanceledScheduledOptimizationEventMethod(returnValue, args);
		}
		else if (RESCHEDULED_OPTIMIZATION_EVENT_METHOD_NAME.equals(method.getName()))
		{
			processRescheduleOptimizationEventMethod(returnValue, args);
		}
	}

	/**
	 * Handles a new scenario. It returns before borrowing a connection when the result or its new
	 * scenario is null, so the finally block then receives a null connection.
	 */
	private void processCreateScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			// A return value of another type throws ClassCastException here, which the catch below
			// logs, so no event is sent.
			CreateScenarioResult result = (CreateScenarioResult) returnValue;
			if (result == null || result.getNewScenario() == null)
			{
				return;
			}
		
			User user = ServicesContextUtil.getUser(this.sessionService);
			int userId = user.getUserId();
			
			workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			// Recipients are the users the caller shares with, as returned by this query; the
			// caller's own id is not added, so the creator is not notified of their own scenario.
			int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
			
			// With nobody to notify, the remaining queries are skipped entirely; the finally block
			// still returns the connection.
			if (userIdsToNotify == null || userIdsToNotify.length <= 0)
			{
				return;
			}
			
			int scenarioId = result.getNewScenario().getId();
			// The scenario is re-read by id instead of taking the object from the result, so the
			// event carries the row as stored.
			Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId);
			String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenarioId);
			
			NewScenarioEvent event = new NewScenarioEvent();
			event.setEventOwnerId(userId);
			event.setScenario(scenario);
			event.setOwner(user.getName());
			event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenarioId));
			event.setUserIdsToNotify(userIdsToNotify);
			event.setBusinessContext(businessContext);
			
			this.clientEventsTopicSender.publishEvent(event);
		} 
		catch (Exception e)
		{
			// Errors are logged with only their toString text and swallowed, so a notification
			// failure never changes the result the advised method returned.
			log.error("This exception occurred in method processCreateScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);			
		}
	}

	/**
	 * Handles a copied scenario. Unlike creation, there is no null check on the result, so a null
	 * return fails at isSuccessful with a NullPointerException that the catch logs.
	 */
	private void processCopyScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			CopyScenarioResult result = (CopyScenarioResult) returnValue;
			if (result.isSuccessful())
			{		
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();
				
				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				// The copy's scenario object is put into the event as returned by the copy call,
				// not reloaded; only its id is used for the context and project lookups.
				Scenario newScenario = result.getNewScenario();
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, newScenario.getId());
							
				NewScenarioEvent event = new NewScenarioEvent();
				event.setEventOwnerId(userId);
				event.setScenario(newScenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, newScenario.getId()));
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);
				
				this.clientEventsTopicSender.publishEvent(event);
			}
		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processCreateScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);			
		}
	}

	/**
	 * Publishes a new scenario event for a successfully imported solution.
	 */
	private void processImportedScenarioMethod(Object returnValue, Object[] args) 
	{		
		// Nothing is borrowed until all four success checks pass, so a rejected import leaves the
		// connection null for the finally block.
		WorkspaceConnection workspaceConnection = null;
		try
		{
			ImportSolutionResult resultDO = (ImportSolutionResult) returnValue;
		

			// All four conditions must hold: a unique scenario name, a valid solution file name, a
			// successful stored process status, and no recorded errors; any single failure means
			// no event.
			if (resultDO.isScenarioNameUnique()  && resultDO.isValidSolutionFileName()
					&& resultDO.getStoredProcessExceutionStatus().isSucess()
					&& !resultDO.containsErrors())
			{
				
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();
				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				
				Scenario newScenario = resultDO.getNewScenario();
				
				// The recipient guard is written as a positive condition around the event code
				// instead of an early return; the effect is the same, an empty or null list sends
				// nothing.
				if (userIdsToNotify != null && userIdsToNotify.length > 0)
				{
					String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, newScenario.getId());
					
					NewScenarioEvent event = new NewScenarioEvent();
					event.setScenario(newScenario);
					event.setOwner(user.getName());
					event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, newScenario.getId()));
					event.setEventOwnerId(userId);
					event.setUserIdsToNotify(userIdsToNotify);
					event.setBusinessContext(businessContext);
					
					this.clientEventsTopicSender.publishEvent(event);
				}	
			} 
		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processImportedScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}

	}

	/**
	 * Handles a rename. No success check is made on the return value, so any normal return from
	 * the rename leads to an event.
	 */
	private void processRenameScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
			Connection sqlConnection = workspaceConnection.getSQLConnection();

			User user = ServicesContextUtil.getUser(this.sessionService);
			// The first argument is the scenario as passed to the rename call and still holds the
			// old name, which is why it is kept alongside the reloaded copy.
			Scenario oldScenario = (Scenario) args[0];
			int userId = user.getUserId();
			int inputDataId = oldScenario.getInputDataId();
			
			// Recipients here depend on the scenario's owner rather than the caller, and the owner
			// is included; see getUsersToNotifyOfScenarioStatusChange.
			int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, oldScenario);
			if (userIdsToNotify == null || userIdsToNotify.length <= 0)
			{
				return;
			}
			
			// Re-reading by id picks up the new name, while the old name comes from the argument;
			// for a rename from "A" to "B" the event holds scenario "B" and old name "A".
			Scenario updatedScenario = this.dbQueryManager.getScenario(sqlConnection, oldScenario.getId());
			String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, updatedScenario.getId());
			
			RenameScenarioEvent event = new RenameScenarioEvent();
			event.setEventOwnerId(userId);
			event.setScenario(updatedScenario);
			event.setOldScenarioName(oldScenario.getName());
			event.setOwner(user.getName());
			event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, updatedScenario.getId()));
			event.setUserIdsToNotify(userIdsToNotify);
			event.setBusinessContext(businessContext);
			
			this.clientEventsTopicSender.publishEvent(event);
		}
		catch (Exception e)
		{
			log.error("This exception occurred in method processRenameScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}

	}

	/**
	 * Handles deletion of one or more scenarios passed as a raw List in the first argument; the
	 * event is built only when the stored process reports success.
	 */
	private void processDeleteScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try 
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{
				List deletedScenarios = (List) args[0];
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();

				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				// Business context and project name come from the first scenario in the list only,
				// while the event carries the whole list. An empty list makes get(0) throw
				// IndexOutOfBoundsException, which is logged, and no event is sent.
				Scenario firstDeletedScenario = (Scenario) deletedScenarios.get(0);
				int inputDataId = firstDeletedScenario.getInputDataId();
				// Context here is looked up through the scenario's input data id, whereas the
				// other handlers look it up by scenario id.
				String businessContext = this.dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);
				
				DeleteScenarioEvent event = new DeleteScenarioEvent();
				event.setEventOwnerId(userId);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, firstDeletedScenario.getId()));
				event.setDeletedScenarios(deletedScenarios);
				// The recipient field is filled from a fresh call with the same connection and
				// user id as the guard above, not from the userIdsToNotify variable.
				event.setUserIdsToNotify(this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId));
				event.setBusinessContext(businessContext);
				
				this.clientEventsTopicSender.publishEvent(event);;
			}
		}
		catch (Exception e)
		{
			log.error("This exception occurred in method processDeleteScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}

	}

	/**
	 * Handles a save and publishes it as a scenario status change, gated on the stored process
	 * status.
	 */
	private void processSaveScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();
				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				Scenario scenario = (Scenario) args[0];
				// The argument scenario is replaced by the stored row, so the event reflects what
				// was saved rather than what the caller sent.
				scenario = this.dbQueryManager.getScenario(sqlConnection, scenario.getId());
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenario.getId());
							
				ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);
				
				this.clientEventsTopicSender.publishEvent(event);;
			}
		}
		catch (Exception e)
		{
			log.error("This exception occurred in method processSaveScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
	}

	/**
	 * Handles optimization setup. The first argument is an OptimizeMessageRequest whose scenario
	 * id drives every lookup, and the event includes the scenario's current optimization job.
	 */
	private void processSetupOptimizeScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			// Create Optimization event if the workspace server returned ok on the stored process
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{			
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();
				OptimizeMessageRequest request = (OptimizeMessageRequest) args[0];
				int scenarioId = request.getScenarioId();
							
				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId);
				int[] userIdsToNotify = null;
				// Recipients depend on whether the scenario is scheduled. For a scheduled scenario
				// owned by user 7, who shares with users 3 and 5, the list is [3, 5, 7] whatever
				// the caller's id. Otherwise it is the caller's sharing list alone.
				if(scenario.isScheduled())
				{
					userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
				}
				else
				{
					userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				}
							
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
							
				// The job is read only after the recipient guard, so no job query runs when nobody
				// would receive the event.
				OptimizationJob optimizationJob = this.dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, scenarioId);
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenarioId);
					
				ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setOptimizationJob(optimizationJob);
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);
						
				this.clientEventsTopicSender.publishEvent(event);				
			}

		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processSetupOptimizationMethod: " + e.toString());
		}
		finally
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
	}

	/**
	 * Handles stopping a scheduled optimization and publishes a status change event that carries
	 * the scenario's optimization job.
	 */
	private void processStopScheduledOptimizationMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			// Create scenario status change event if the workspace server returned ok on the stored process
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{			
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();

				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				// The first argument is cast to Integer before the recipient guard, so a wrong
				// argument type fails here even when there is nobody to notify.
				Integer scenarioId = (Integer) args[0];
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				// The scenario, job and context are all looked up by the same id from the
				// argument, after the recipient guard.
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId.intValue());
				OptimizationJob optimizationJob = this.dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, scenarioId);
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenarioId);
				
				ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setOptimizationJob(optimizationJob);
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);

				this.clientEventsTopicSender.publishEvent(event);				
			}

		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processCancelOptimizationMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}

	}

	/**
	 * Handles promotion of a scenario, gated on isPromoteSuccessful rather than a stored process
	 * status; the first argument is the promoted scenario's id.
	 */
	private void processPromoteScenarioMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			PromotedSolutionResult result = (PromotedSolutionResult) returnValue;
			if (result.isPromoteSuccessful())
			{
				User user = ServicesContextUtil.getUser(this.sessionService);

				int userId = user.getUserId();
				
				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				Integer scenarioId = (Integer) args[0];
				// The scenario is loaded after promotion, so the event shows its promoted state;
				// the later lookups use the id read back from this object.
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId.intValue());
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenario.getId());
				
				ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);

				this.clientEventsTopicSender.publishEvent(event);				
			}
		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processPromoteScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}

	}

	/**
	 * Handles a job flow id reset and logs debug lines around the broadcast for both outcomes.
	 */
	private void processResetJobFlowIdMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;
		// This cast runs outside the try block, so a ClassCastException or
		// ArrayIndexOutOfBoundsException from it is not caught by this method and propagates out
		// of afterReturning.
		Integer scenarioId = (Integer) args[0];

		try
		{
			StoredProcessReturnValueDO result = (StoredProcessReturnValueDO) returnValue;
			if (result.getExecutionStatus().isSucess())
			{
				log.debug(ServicesContextUtil.getCurrentUserName()+ " about to broadcast scenario status change event for scenario with id "+scenarioId);
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();
				
				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				
				// Unlike most handlers, the scenario is loaded before the recipient guard because
				// recipients are derived from its owner.
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId.intValue());
				// The list includes the scenario owner, so even an owner with no sharing relations
				// gets a one-element list and the event is sent.
				int[] userIdsToNotify = getUsersToNotifyOfScenarioStatusChange(sqlConnection, scenario);
				
				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenario.getId());
				ScenarioStatusChangeEvent event = new ScenarioStatusChangeEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);

				this.clientEventsTopicSender.publishEvent(event);		
				log.debug(ServicesContextUtil.getCurrentUserName()+ " scenario status change event notification was sent for scenario with id "+scenarioId);
			}
			else
			{
				log.debug(ServicesContextUtil.getCurrentUserName()+ " reset job flow id process was not successfull so don't broadcast scenario status change event for scenario with id "+scenarioId);
			}
		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processPromoteScenarioMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
	}
	
	/**
	 * Handles saving scheduled optimization info. The first argument is the scenario id and the
	 * second the job flow id.
	 */
	private void processScheduledOptimizationEventMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			// Create Optimization event if the workspace server returned ok on the stored process
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{			
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();

				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				Integer scenarioId = (Integer) args[0];
				String jobFlowId = (String) args[1];
				// Scenario and optimization job are loaded before the recipient guard, so these
				// two queries run even when the guard then returns without an event.
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId.intValue());
				OptimizationJob optimizationJob = this.dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, scenarioId);

				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				// The scheduled job is looked up by the caller's user id together with the job
				// flow id from the arguments, not by the scenario id.
				ScheduledOptimizationJob scheduledOptimizationJob = this.dbQueryManager.getScheduledOptimizationJob(sqlConnection, userId, jobFlowId);
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenario.getId());
				
				ScheduledOptimizationEvent event = new ScheduledOptimizationEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));				
				event.setOptimizationJob(optimizationJob);
				event.setScheduledOptimizationJob(scheduledOptimizationJob);
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);

				this.clientEventsTopicSender.publishEvent(event);				
			}

		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processScheduledOptimizationEventMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
		
	}
	
	/**
	 * Handles cancellation of a scheduled optimization; the caller is added to the recipients so
	 * the user who cancelled also receives the event.
	 */
	private void processCanceledScheduledOptimizationEventMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			// Create Optimization event if the workspace server returned ok on the stored process
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{			
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();

				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				// A null result from this lookup makes the length access below throw
				// NullPointerException, which the catch logs.
				int[] otherUserIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				// The array is one longer than the sharing list, and the caller goes in the last
				// slot: sharers [4, 9] and caller 2 give [4, 9, 2].
				int[] userIdsToNotify = new int[otherUserIdsToNotify.length + 1];
				System.arraycopy(otherUserIdsToNotify, 0, userIdsToNotify, 0, otherUserIdsToNotify.length);
				userIdsToNotify[otherUserIdsToNotify.length] = userId;

				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				// Scenario, job and context are all looked up with the same id from the first
				// argument.
				Integer scenarioId = (Integer) args[0];
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId.intValue());
				OptimizationJob optimizationJob = this.dbQueryManager.getOptimizationJobWithScenarioId(sqlConnection, scenarioId);
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenarioId);
				
				CanceledScheduledOptimizationEvent event = new CanceledScheduledOptimizationEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setOptimizationJob(optimizationJob);
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);

				this.clientEventsTopicSender.publishEvent(event);				
			}

		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processCanceledScheduledOptimizationEventMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
		
	}
	
	/**
	 * Handles a rescheduled optimization. Recipients are the caller's sharing list only, and the
	 * event carries the scenario but no optimization job.
	 */
	private void processRescheduleOptimizationEventMethod(Object returnValue, Object[] args) 
	{		
		WorkspaceConnection workspaceConnection = null;

		try
		{
			StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO) returnValue;
			
			// Create Rescheduled Optimization event if the workspace server returned ok on the stored process
			if (storedProcessReturnValue.getExecutionStatus().isSucess())
			{			
				User user = ServicesContextUtil.getUser(this.sessionService);
				int userId = user.getUserId();

				workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
				// The id is read before the guard but used only after it, for the scenario lookup.
				Integer scenarioId = (Integer) args[0];

				if (userIdsToNotify == null || userIdsToNotify.length <= 0)
				{
					return;
				}
				
				Scenario scenario = this.dbQueryManager.getScenario(sqlConnection, scenarioId.intValue());
				// Context is looked up by the id of the loaded scenario, which matches the
				// argument id the scenario was fetched with.
				String businessContext = this.dbQueryManager.getScenarioBusinessContext(sqlConnection, scenario.getId());
				
				RescheduledOptimizationEvent event = new RescheduledOptimizationEvent();
				event.setScenario(scenario);
				event.setOwner(user.getName());
				event.setProjectName(this.dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()));
				event.setEventOwnerId(userId);
				event.setUserIdsToNotify(userIdsToNotify);
				event.setBusinessContext(businessContext);

				this.clientEventsTopicSender.publishEvent(event);				
			}

		} 
		catch (Exception e)
		{
			log.error("This exception occurred in method processCanceledScheduledOptimizationEventMethod: " + e.toString());
		}
		finally 
		{
			this.workspaceConnectionFactory.close(workspaceConnection);
		}
		
	}
	
	/**
	 * Get user ids that the scenario's owner shares data with plus the owner's own id
	 * @param sqlConnection
	 * @param scenario
	 * @return
	 * @throws MOException
	 */
	private int[] getUsersToNotifyOfScenarioStatusChange(Connection sqlConnection, Scenario scenario) throws MOException 
	{
		int userId = scenario.getUserId();
		
		int[] shareUserIds = this.dbQueryManager.getUserIdsThatUserSharesWith(sqlConnection, userId);
		int[] userIdsToNotify = new int[shareUserIds.length + 1];
		System.arraycopy(shareUserIds, 0, userIdsToNotify, 0, shareUserIds.length);
		userIdsToNotify[shareUserIds.length] = userId;
		return userIdsToNotify;
	}


}
