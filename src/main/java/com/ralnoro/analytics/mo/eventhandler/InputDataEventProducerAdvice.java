/*
 * Runs as Spring after-returning advice around input data service calls, so it sees a call's
 * arguments and result only when that call returned normally. afterReturning picks a handler by
 * the called method's name alone. Where a handler checks success, it checks the result first, then
 * loads extra state through InputDataServiceUtil or through DBQueryManager on a pooled workspace
 * SQL connection, builds one event and hands it to ClientEventsTopicSender. The handlers catch and
 * log any Exception while building or publishing, so those errors are not thrown back to the
 * service's caller. All collaborators are injected through the setters and must be set before the
 * first advised call.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.model.events.inputdata.CancelScheduledRefreshEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeleteInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeleteOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RenameInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.ScheduleRefreshInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.ValidateInputDataEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioAssignedEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioUnAssignedEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.ReValidateInputDataResult;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.impl.InputDataServiceUtil;
import com.ralnoro.services.session.SessionServiceInterface;

import java.lang.reflect.Method;
import java.sql.Connection;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;

/**
 *
 * The InputDataEventProducerAdvice runs after a method call on one of the
 * input data services returns and, where the call succeeded, publishes a
 * matching event to the client events topic so that connected clients are
 * notified of the change.
 *
 */
public class InputDataEventProducerAdvice implements AfterReturningAdvice {

    private static final Logger log = Logger.getLogger(InputDataEventProducerAdvice.class.getName());

    /**
     * Names of the advised service methods that afterReturning recognises. Calls to any other
     * method are ignored. Overloads that share one of these names all reach the same handler,
     * which casts the arguments and result to fixed types.
     */
    private static final String CREATE_INPUT_DATA_METHOD_NAME = "createInputData";
    private static final String RENAME_INPUT_DATA_METHOD_NAME = "renameInputData";
    private static final String DELETE_INPUT_DATA_METHOD_NAME = "deleteInputData";
    private static final String REFRESH_INPUT_DATA_METHOD_NAME = "refreshInputData";
    private static final String VALIDATE_INPUT_DATA_METHOD_NAME = "validateInputData";
    private static final String SCHEDULE_REFRESH_INPUT_DATA_METHOD_NAME = "saveScheduledRefreshInputDataInfo";
    private static final String EXECUTE_SCHEDULED_REFRESH_INPUT_DATA_METHOD_NAME = "processScheduledRefreshInputData";
    private static final String CANCEL_SCHEDULED_REFRESH_INPUT_DATA_METHOD_NAME = "cancelScheduledRefresh";
    private static final String DELETE_OPTIMIZATION_GROUPS_METHOD_NAME = "deleteOptimizationGroups";
    private static final String ASSIGN_PREFERRED_SCENARIO_METHOD_NAME = "assignPreferredScenario";
    private static final String UNASSIGN_PREFERRED_SCENARIO_METHOD_NAME = "unAssignPreferredScenario";

    /**
     * Session service used to find the current user, who becomes the owner of the create, delete,
     * optimization group and preferred scenario events.
     */
    private SessionServiceInterface sessionService;
    /**
     * Source of pooled workspace connections. The handlers that borrow one hand it back through
     * this factory in a finally block.
     */
    private WorkspaceConnectionFactory workspaceConnectionFactory;
    /**
     * Runs the SQL lookups for an input data's business context and for the users to notify, on a
     * connection borrowed from the factory.
     */
    private DBQueryManager dbQueryManager;

    /**
     * Reloads input data by id, so events carry the stored state after the advised call changed it
     * rather than the caller's object.
     */
    private InputDataServiceUtil inputDataServiceUtil;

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

    public InputDataServiceUtil getInputDataServiceUtil() {
        return inputDataServiceUtil;
    }

    public void setInputDataServiceUtil(
            InputDataServiceUtil inputDataServiceUtil) {
        this.inputDataServiceUtil = inputDataServiceUtil;
    }

    public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
        return workspaceConnectionFactory;
    }

    public void setWorkspaceConnectionFactory(
            WorkspaceConnectionFactory workspaceConnectionFactory) {
        this.workspaceConnectionFactory = workspaceConnectionFactory;
    }

    public ClientEventsTopicSender getClientEventsTopicSender() {
        return clientEventsTopicSender;
    }

    public void setClientEventsTopicSender(
            ClientEventsTopicSender topicSender) {
        this.clientEventsTopicSender = topicSender;
    }


    /**
     * Compares the method's simple name with each constant in turn and calls at most one handler.
     * The target object is not used here.
     */
    public void afterReturning(Object returnValue, Method method, Object[] args,
        Object target) throws Throwable {
            if (CREATE_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processCreateInputDataMethod(returnValue, args);
            } else if (RENAME_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processRenameInputDataMethod(returnValue, args);
            } else if (DELETE_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processDeleteInputDataMethod(returnValue, args);
            } else if (REFRESH_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processRefreshInputDataMethod(returnValue, args);
            } else if (SCHEDULE_REFRESH_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processScheduleRefreshInputDataMethod(returnValue, args);
            } else if (EXECUTE_SCHEDULED_REFRESH_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processExecuteScheduledRefreshInputDataMethod(returnValue, args);
            } else if (CANCEL_SCHEDULED_REFRESH_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processCancelScheduledRefreshInputDataMethod(returnValue, args);
            } else if (DELETE_OPTIMIZATION_GROUPS_METHOD_NAME.equals(method.getName())) {
                this.processDeleteOptimizationGroupsMethod(returnValue, args);
            } else if (VALIDATE_INPUT_DATA_METHOD_NAME.equals(method.getName())) {
                this.processValidateInputDataMethod(returnValue, args);
            } else if (ASSIGN_PREFERRED_SCENARIO_METHOD_NAME.equals(method.getName())) {
                this.processAssignPreferredScenarioMethod(returnValue, args);
            } else if (UNASSIGN_PREFERRED_SCENARIO_METHOD_NAME.equals(method.getName())) {
                this.processUnAssignPreferredScenarioMethod(returnValue, args);
            }
        }



    /**
     * Publishes a NewInputDataEvent, owned by the current session user, when the create did not
     * fail in MO and produced new input data. args[0] must be the requested InputData and is used
     * only for its name in log lines. A result flagged as failed only logs, and a null new input
     * data sends nothing.
     */
    private void processCreateInputDataMethod(Object returnValue, Object[] args) {
        try {
            InputData inputDataArg = (InputData)args[0];
            this.log.debug(ServicesContextUtil.getCurrentUserName() + " processed request to create input data: " + inputDataArg.getName());
            CreateRefreshInputDataResult result = (CreateRefreshInputDataResult)returnValue;
            if (!result.isProcessFailedInMO()) {
                InputData inputData = result.getNewInputData();
                if (inputData != null) {
                    User user = ServicesContextUtil.getUser(this.sessionService);
                    NewInputDataEvent event = new NewInputDataEvent();
                    event.setEventOwnerId(user.getUserId());
                    event.setInputData(inputData);
                    // publish the event
                    this.log.debug(ServicesContextUtil.getCurrentUserName() + " about to publish create new input data event to connected clients for input data: " + inputData.getName());
                    this.clientEventsTopicSender.publishEvent(event);
                }
            } else {
                this.log.debug(ServicesContextUtil.getCurrentUserName() + " the create input data process failed for input data: " + inputDataArg.getName());
            }
        } catch (Exception e) {
            this.log.error(e.toString());
        }
    }

    /**
     * Publishes a RenameInputDataEvent without looking at returnValue, so an event goes out
     * whenever the rename returned normally. The first argument may be the InputData itself or its
     * id boxed as an Integer. An argument of any other type fails the cast, which is caught and
     * logged, and no event is sent.
     */
    private void processRenameInputDataMethod(Object returnValue, Object[] args) {
        try {
            // get the input data id
            Object inputDataOrId = args[0];
            int inputDataId = 0;
            if (inputDataOrId instanceof InputData) {
                inputDataId = ((InputData)inputDataOrId).getId();
            } else {
                inputDataId = ((Integer)inputDataOrId).intValue();
            }
            // get the input data
            InputData inputData = this.inputDataServiceUtil.getInputData(inputDataId);
            // create the event
            RenameInputDataEvent event = new RenameInputDataEvent();
            // The event carries the input data read back by id after the rename, not the object
            // the caller passed in.
            event.setInputData(inputData);
            // publish the event
            this.clientEventsTopicSender.publishEvent(event);
        } catch (Exception e) {
            this.log.error(e.toString());
        }
    }


    /**
     * Publishes one DeleteInputDataEvent for all deleted ids, only when the stored process reports
     * success. args[0] must be an int[] of ids, which is passed on as is, and the current session
     * user becomes the event owner.
     */
    private void processDeleteInputDataMethod(Object returnValue, Object[] args) {
        try {
            // check for deletion success
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                int[] inputDataIds = (int[])args[0];
                User user = ServicesContextUtil.getUser(this.sessionService);
                // construct the event
                DeleteInputDataEvent event = new DeleteInputDataEvent();
                event.setOwnerUserId(user.getUserId());
                event.setInputDataIds(inputDataIds);
                // publish the event
                this.clientEventsTopicSender.publishEvent(event);
            }
        } catch (Exception e) {
             this.log.error(e.getMessage());
        }
    }

    /**
     * Publishes a RefreshedInputDataEvent for any normal return without checking whether the
     * refresh failed. The event names the current user as the refresher and takes its business
     * context from the result's new input data. If the result has no new input data, the
     * NullPointerException is caught and logged and nothing is sent.
     */
    private void processRefreshInputDataMethod(Object returnValue, Object[] args) {
        try {

            CreateRefreshInputDataResult refreshInputDataResult = (CreateRefreshInputDataResult)returnValue;
            String name = ServicesContextUtil.getCurrentUserName();
            RefreshedInputDataEvent event = new RefreshedInputDataEvent();
            event.setNameOfUserThatRefreshed(name);
            event.setRefreshInputDataResult(refreshInputDataResult);
            event.setBusinessContext(refreshInputDataResult.getNewInputData().getBusinessContext());
            // publish the event
            this.clientEventsTopicSender.publishEvent(event);
        } catch (Exception e) {
             this.log.error(e.getMessage());
        }
    }

    /**
     * Publishes a ScheduleRefreshInputDataEvent only when saving the schedule succeeded. args[0]
     * must be the input data id as an Integer, and the input data is reloaded by that id for the
     * event.
     */
    private void processScheduleRefreshInputDataMethod(Object returnValue, Object[] args) {
        try {
            // check for scheduling success
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                int inputDataId = ((Integer)args[0]).intValue();
                InputData inputData = this.inputDataServiceUtil.getInputData(inputDataId);
                ScheduleRefreshInputDataEvent event = new ScheduleRefreshInputDataEvent();
                event.setInputData(inputData);
                // publish the event
                this.clientEventsTopicSender.publishEvent(event);
            }
        } catch (Exception e) {
             this.log.error(e.getMessage());
        }
    }

    /**
     * Unlike the manual refresh handler, this publishes the RefreshedInputDataEvent whether or not
     * the scheduled refresh failed, and it sets no business context on the event. The failed and
     * succeeded branches differ only in logging. On failure they log the id from args[0] instead
     * of reading the new input data's name.
     */
    private void processExecuteScheduledRefreshInputDataMethod(Object returnValue, Object[] args) {
        try {
            int inputDataId = ((Integer)args[0]).intValue();
            CreateRefreshInputDataResult refreshInputDataResult = (CreateRefreshInputDataResult)returnValue;
            if (refreshInputDataResult.isProcessFailedInMO()) {
                this.log.debug(ServicesContextUtil.getCurrentUserName() + " the scheduled refresh failed to execute for input data with id: " + inputDataId);
            } else {
                this.log.debug(ServicesContextUtil.getCurrentUserName() + " about to post process the execute scheduled refresh method for input data: " + refreshInputDataResult.getNewInputData().getName());
            }
            String name = ServicesContextUtil.getCurrentUserName();
            RefreshedInputDataEvent event = new RefreshedInputDataEvent();
            event.setNameOfUserThatRefreshed(name);
            event.setRefreshInputDataResult(refreshInputDataResult);
            // publish the event
            if (refreshInputDataResult.isProcessFailedInMO()) {
                this.log.debug(ServicesContextUtil.getCurrentUserName() + " about to publish refresh input data event for the scheduled refresh for input data with id: " + inputDataId);
            } else {
                this.log.debug(ServicesContextUtil.getCurrentUserName() + " about to publish refresh input data event for the scheduled refresh for input data: " + refreshInputDataResult.getNewInputData().getName());
            }
            this.clientEventsTopicSender.publishEvent(event);
        } catch (Exception e) {
             this.log.error(e.getMessage());
        }
    }

    /**
     * Publishes a CancelScheduledRefreshEvent with the input data reloaded by the Integer id in
     * args[0]. returnValue is not checked, so the event follows any normal return.
     */
    private void processCancelScheduledRefreshInputDataMethod(Object returnValue, Object[] args) {
        try {
            // get the input data id
            int inputDataId = ((Integer)args[0]).intValue();
            // get the input data
            InputData inputData = this.inputDataServiceUtil.getInputData(inputDataId);
            // create the event
            CancelScheduledRefreshEvent event = new CancelScheduledRefreshEvent();
            event.setInputData(inputData);
            // publish the event
            this.clientEventsTopicSender.publishEvent(event);
        } catch (Exception e) {
            this.log.error(e.getMessage());
        }
    }

    /**
     * Publishes a DeleteOptimizationGroupEvent only on success. Only the first id in args[0] is
     * used to look up a business context, and the event carries that one context for all ids. An
     * empty id array throws ArrayIndexOutOfBoundsException after the connection is borrowed; it is
     * caught, so nothing is sent.
     */
    private void processDeleteOptimizationGroupsMethod(Object returnValue, Object[] args) {
        // Starts as null so the finally block can close it on every path. It stays null when the
        // status is not success or the connection could not be borrowed, and close is still called
        // with that null.
        WorkspaceConnection workspaceConnection = null;
        try {
            // check for deletion success
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                int[] inputDataIds = (int[])args[0];
                workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
                Connection sqlConnection = workspaceConnection.getSQLConnection();
                User user = ServicesContextUtil.getUser(this.sessionService);
                int firstDeletedInputDataId = inputDataIds[0];
                String businessContext = this.dbQueryManager.getInputDataBusinessContext(sqlConnection, firstDeletedInputDataId);
                // construct the event
                DeleteOptimizationGroupEvent event = new DeleteOptimizationGroupEvent();
                event.setOwnerUserId(user.getUserId());
                event.setInputDataIds(inputDataIds);
                event.setBusinessContext(businessContext);

                // publish the event
                this.clientEventsTopicSender.publishEvent(event);
            }
        } catch (Exception e) {
             this.log.error(e.getMessage());
        } finally {
            this.workspaceConnectionFactory.close(workspaceConnection);
        }
    }

    /**
     * Publishes a ValidateInputDataEvent only when the stored process wrapped in the
     * ReValidateInputDataResult succeeded. args[0] must be an InputData and is used only for its
     * id.
     */
    private void processValidateInputDataMethod(Object returnValue, Object[] args) {
        try {
            ReValidateInputDataResult reValidateInputDataReturnValue = (ReValidateInputDataResult)returnValue;
            if (reValidateInputDataReturnValue.getStoredProcessReturnValueDO().getExecutionStatus().isSucess()) {
                InputData inputData = (InputData)args[0];
                // Reloaded by id, so the event carries the stored state after validation instead
                // of the caller's object.
                inputData = this.inputDataServiceUtil.getInputData(inputData.getId());
                ValidateInputDataEvent event = new ValidateInputDataEvent();
                event.setInputData(inputData);

                // publish the event
                this.clientEventsTopicSender.publishEvent(event);
            }
        } catch (Exception e) {
            this.log.error(e.toString());
        }
    }

    /**
     * On success, takes the updated PreferredScenarioAssignment from the stored process result
     * object and asks DBQueryManager which user ids to notify for the current user and that input
     * data. The event is published only when that list is non-empty. It carries the owner id, the
     * users to notify, the assignment and the input data's business context. Both lookups use one
     * borrowed connection, which the finally block closes.
     */
    private void processAssignPreferredScenarioMethod(Object returnValue, Object[] args) {
        WorkspaceConnection workspaceConnection = null;
        try {
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                PreferredScenarioAssignment updatedPreferredScenarioAssignment = (PreferredScenarioAssignment)storedProcessReturnValue.getResultObject();
                User user = ServicesContextUtil.getUser(this.sessionService);
                int userId = user.getUserId();
                int inputDataId = updatedPreferredScenarioAssignment.getInputDataId();

                workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
                Connection sqlConnection = workspaceConnection.getSQLConnection();
                int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWithOrUseInputData(sqlConnection, userId, inputDataId);
                // we only want to publish the event if there are users to send the event to
                if (userIdsToNotify != null && userIdsToNotify.length > 0) {
                    // The business context is looked up only once there is someone to notify, so
                    // an empty list costs one query, not two.
                    String businessContext = this.dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);
                    PreferredScenarioAssignedEvent event = new PreferredScenarioAssignedEvent();
                    event.setEventOwnerId(userId);
                    event.setUserIdsToNotify(userIdsToNotify);
                    event.setPreferredScenarioAssignment(updatedPreferredScenarioAssignment);
                    event.setBusinessContext(businessContext);

                    // publish the event
                    this.clientEventsTopicSender.publishEvent(event);
                }
            }
        } catch (Exception e) {
             this.log.error(e.getMessage());
        } finally {
            this.workspaceConnectionFactory.close(workspaceConnection);
        }
    }

    /**
     * Follows the same steps as processAssignPreferredScenarioMethod, including the non-empty
     * check and the connection handling. It differs only in the event class it publishes.
     */
    private void processUnAssignPreferredScenarioMethod(Object returnValue, Object[] args) {
        WorkspaceConnection workspaceConnection = null;
        try {
            StoredProcessReturnValueDO storedProcessReturnValue = (StoredProcessReturnValueDO)returnValue;
            if (storedProcessReturnValue.getExecutionStatus().isSucess()) {
                PreferredScenarioAssignment updatedPreferredScenarioAssignment = (PreferredScenarioAssignment)storedProcessReturnValue.getResultObject();
                User user = ServicesContextUtil.getUser(this.sessionService);
                int userId = user.getUserId();
                int inputDataId = updatedPreferredScenarioAssignment.getInputDataId();

                workspaceConnection = this.workspaceConnectionFactory.getPooledWorkspaceConnection();
                Connection sqlConnection = workspaceConnection.getSQLConnection();
                int[] userIdsToNotify = this.dbQueryManager.getUserIdsThatUserSharesWithOrUseInputData(sqlConnection, userId, inputDataId);
                // we only want to publish the event if there are users to send the event to
                if (userIdsToNotify != null && userIdsToNotify.length > 0) {
                    String businessContext = this.dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);
                    PreferredScenarioUnAssignedEvent event = new PreferredScenarioUnAssignedEvent();
                    event.setEventOwnerId(userId);
                    event.setUserIdsToNotify(userIdsToNotify);
                    event.setPreferredScenarioAssignment(updatedPreferredScenarioAssignment);
                    event.setBusinessContext(businessContext);

                    // publish the event
                    this.clientEventsTopicSender.publishEvent(event);
                }
            }
        } catch (Exception e) {
             this.log.error(e.getMessage());
        } finally {
            this.workspaceConnectionFactory.close(workspaceConnection);
        }
    }

}
