/*
 * Carries out one refresh of an optimization group's input data as a Runnable. The constructor
 * captures every collaborator and parameter, and run() derives the horizon and contact-history day
 * counts, logs them, and passes them to one of two OptimizationInterface calls chosen by
 * lightsOutRefresh. When that call throws, run() logs the message, reports MAMO_REFRESH_FAILED to
 * the marketing automation service for a lights-out refresh, and then calls
 * processRefreshMOMAInputDataError. That method borrows a pooled workspace connection, stores the
 * error key, the REFRESH_FAILED status and task completion, rereads the input data and publishes a
 * RefreshedOptimizationGroupEvent. No field is reassigned after construction.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.eventhandler.ClientEventsTopicSender;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Refreshes an optimization group's input data in MA on its own thread, using values fixed at
 * construction. run() catches every exception, so failures surface only through logging, the MA
 * error report and the stored input data status.
 */
public class RefreshOptimizationGroupInputDataRunnable
    implements Runnable
{
    /**
     * Keyed by the class name; run() logs its progress and the caught MA failure at debug level,
     * while failures of the error handling itself go to error level.
     */
    private static final Logger log
        = Logger.getLogger (
            RefreshOptimizationGroupInputDataRunnable.class.getName() );

    /**
     * Used only on the failure path of a lights-out refresh, to report the error and release the
     * campaign group lock.
     */
    private IMarketingAutomationService marketingAutomationService;
    /**
     * Receives the refresh request; which of its two refresh methods is called depends on
     * lightsOutRefresh.
     */
    private OptimizationInterface optimizationInterface;
    /**
     * Only its key is read, as the second argument of either refresh call.
     */
    private SecurityContext securityContext;
    /**
     * Only its session id is read, as the first argument of either refresh call.
     */
    private MAUser maUser;
    /**
     * Identifies the input data whose status and task completion are updated, and which is reread,
     * after a failure.
     */
    private int inputDataId;
    /**
     * Supplies the libref and metadata id sent to MA; the metadata id is also where the error
     * message key is stored, and the object itself is passed when the input data is reread.
     */
    private SASLibraryDO momaInputDataLibraryDO;
    /**
     * Source of the horizon and contact-history settings, the campaign group, the customer
     * attribute ids and the group name used in log lines.
     */
    private MOMAInputDataParameters momaInputDataParameters;
    /**
     * Chooses between the two MA refresh calls and decides whether a failure is also reported to
     * the marketing automation service.
     */
    private boolean lightsOutRefresh;
    /**
     * This field and the three after it are used only by processRefreshMOMAInputDataError.
     */
    private DBQueryManager dbQueryManager;
    private ClientEventsTopicSender clientEventsTopicSender;
    private MOMAStoredProcess momaStoredProcess;
    private WorkspaceConnectionFactory workspaceConnectionFactory;

    /**
     * Stores each argument as given, without checks; run() dereferences most of them, so they must
     * be non-null by the time the thread runs.
     */
    public RefreshOptimizationGroupInputDataRunnable (
        IMarketingAutomationService marketingAutomationService,
        OptimizationInterface optimizationInterface,
        SecurityContext securityContext,
        MAUser maUser,
        int inputDataId,
        SASLibraryDO momaInputDataLibraryDO,
        MOMAInputDataParameters momaInputDataParameters,
        boolean lightsOutRefresh,
        DBQueryManager dbQueryManager,
        ClientEventsTopicSender clientEventsTopicSender,
        MOMAStoredProcess momaStoredProcess,
        WorkspaceConnectionFactory workspaceConnectionFactory )
    {
        this.marketingAutomationService = marketingAutomationService;
        this.optimizationInterface = optimizationInterface;
        this.securityContext = securityContext;
        this.maUser = maUser;
        this.inputDataId = inputDataId;
        this.momaInputDataLibraryDO = momaInputDataLibraryDO;
        this.momaInputDataParameters = momaInputDataParameters;
        this.lightsOutRefresh = lightsOutRefresh;
        this.dbQueryManager = dbQueryManager;
        this.clientEventsTopicSender = clientEventsTopicSender;
        this.momaStoredProcess = momaStoredProcess;
        this.workspaceConnectionFactory = workspaceConnectionFactory;
    }

    /**
     * Called once on the worker thread and returns normally even when the refresh fails. Example:
     * horizon enabled with 30 days and contact history included with 90 days sends 30 and 90; with
     * communication time periods off, the contact history value sent is -1 even if
     * isIncludeContactHistory is true.
     */
    public void run()
    {
        try
        {
            // -1 is passed when no optimization horizon is specified.
            int horizonDays = -1;
            // The day count is unboxed with intValue() only inside this branch, so it is read only
            // when the horizon flag is set.
            if ( momaInputDataParameters.isSpecifyOptimizationHorizon() )
            {
                horizonDays = momaInputDataParameters
                                  .getNumberDaysInOptimizationHorizon()
                                  .intValue();
            }

            // Contact history days are sent only when both communication time periods and contact
            // history are enabled; otherwise -1 is sent.
            boolean includeContactHistory
                = momaInputDataParameters.isCreateCommunicationTimePeriods() &&
                  momaInputDataParameters.isIncludeContactHistory();

            int contactHistoryDays = -1;
            if ( includeContactHistory )
            {
                contactHistoryDays = momaInputDataParameters
                                         .getNumberDaysOfContactHistory()
                                         .intValue();
            }

            // Both branches send the same arguments and differ only in which MA call is made.
            if ( lightsOutRefresh )
            {
                // Mirrors the arguments of the following call so the log shows what MA received,
                // except that the attribute ids are logged via getCustomerAttributeIdsString while
                // the call receives getCustomerAttributeIds.
                log.debug (
                    ServicesContextUtil.getCurrentUserName() +
                    " is about to invoke MA to refresh " +
                    "input data lights out for optimization group '" +
                    momaInputDataParameters.getOptimizationGroupName() + "' " +
                    "with the following parameters: " +
                    "[campaign group id=" +
                    momaInputDataParameters.getCampaignGroup().getId() + "] " +
                    "[input data libref=" + momaInputDataLibraryDO.getLibref() + "] " +
                    "[input data library metadata id=" + momaInputDataLibraryDO.getMetadataId() + "] " +
                    "[customer attribute ids=" + momaInputDataParameters.getCustomerAttributeIdsString() + "] " +
                    "[days of horizon=" + horizonDays + "] " +
                    "[days of contact history=" + contactHistoryDays + "]" );

                // Argument order is session id, security key, libref, campaign group id, customer
                // attribute ids, library metadata id, horizon days, contact history days; the
                // other branch uses the same order.
                optimizationInterface.lightsOutRefreshOptimizationInputData (
                    maUser.getSessionId(),
                    securityContext.getKey(),
                    momaInputDataLibraryDO.getLibref(),
                    momaInputDataParameters.getCampaignGroup().getId(),
                    momaInputDataParameters.getCustomerAttributeIds(),
                    momaInputDataLibraryDO.getMetadataId(),
                    horizonDays,
                    contactHistoryDays );
            }
            else
            {
                log.debug (
                    ServicesContextUtil.getCurrentUserName() +
                    " is about to invoke MA to refresh input data " +
                    "for optimization group '" +
                    momaInputDataParameters.getOptimizationGroupName() + "' " +
                    "with the following parameters: " +
                    "[campaign group id=" +
                    momaInputDataParameters.getCampaignGroup().getId() + "] " +
                    "[input data libref=" + momaInputDataLibraryDO.getLibref() + "] " +
                    "[input data library metadata id=" + momaInputDataLibraryDO.getMetadataId() + "] " +
                    "[customer attribute ids=" + momaInputDataParameters.getCustomerAttributeIdsString() + "] " +
                    "[days of horizon=" + horizonDays + "] " +
                    "[days of contact history=" + contactHistoryDays + "]" );

                optimizationInterface.refreshOptimizationInputData (
                    maUser.getSessionId(),
                    securityContext.getKey(),
                    momaInputDataLibraryDO.getLibref(),
                    momaInputDataParameters.getCampaignGroup().getId(),
                    momaInputDataParameters.getCustomerAttributeIds(),
                    momaInputDataLibraryDO.getMetadataId(),
                    horizonDays,
                    contactHistoryDays );
            }
        }
        catch ( Exception e )
        {
            // For an ApplicationException, the local error string is logged instead of the
            // message.
            String exceptionMessage = e instanceof ApplicationException
                                          ? ( (ApplicationException)e )
                                                .getLocalErrorString()
                                          : e.getMessage();

            // Only the derived message string is logged, not the stack trace, and that string is
            // null when the exception carries no message.
            log.debug (
                ServicesContextUtil.getCurrentUserName() +
                " while refreshing input data " +
                "for campaign group '" +
                momaInputDataParameters.getOptimizationGroupName() + "' " +
                "MA generated the following exception: " +
                exceptionMessage );

            // Only a lights-out refresh reports to MA and releases the campaign group lock. If
            // this report throws, the failure is logged and the status update below still
            // runs.
            if ( lightsOutRefresh )
            {
                /*
                 * Report the failure to MA and release the campaign
                 * group lock.
                 */
                List errors = new ArrayList();
                // The same single error code is reported whatever exception was caught.
                errors.add ( ErrorCode.MAMO_REFRESH_FAILED );

                boolean releaseCampaignGroupLock = true;

                try
                {
                    // The report is keyed by the campaign group id, not by inputDataId.
                    marketingAutomationService.reportMOMALightsOutError
                    ( momaInputDataParameters.getCampaignGroup().getId(),
                      errors,
                      releaseCampaignGroupLock );
                }
                catch ( Exception e3 )
                {
                    // toString gives the exception class and message only; control then falls
                    // through to the status update.
                    log.error ( e3.toString() );
                }
            }

            // Runs for both refresh kinds, after any MA report, so the stored status reflects the
            // failure either way.
            processRefreshMOMAInputDataError ( e );
        }
    }

    /**
     * Records the failed refresh. The error message is stored against the library metadata id,
     * while status and task completion are stored against the input data id. A client event is
     * published only when the input data can still be read. Any failure here is only logged, and
     * the connection is always returned.
     */
    private void processRefreshMOMAInputDataError ( Exception e )
    {
        // Declared outside the try so that the finally block can reach it.
        WorkspaceConnection workspaceConnection = null;
        
        try
        {
            workspaceConnection
                = workspaceConnectionFactory.getPooledWorkspaceConnection();

            // The same SQL connection serves both reads below and comes from the workspace
            // connection that the stored-process calls use.
            Connection sqlConnection
                = workspaceConnection.getSQLConnection();

            // The message key, not the message text, is stored.
            String errorMessageKey
                = "moma.input.data.refresh.error.txt";

            // These three stored-process calls run in this order before the reread, so the input
            // data read afterwards already carries REFRESH_FAILED; if any of them throws, the
            // later steps and the event are skipped.
            momaStoredProcess.setMOMAErrorMessage (
                workspaceConnection,
                momaInputDataLibraryDO.getMetadataId(),
                errorMessageKey );

            momaStoredProcess.editInputDataStatus (
                workspaceConnection,
                inputDataId,
                InputDataStatus.REFRESH_FAILED );

            momaStoredProcess.setMOMATaskCompleted (
                workspaceConnection,
                inputDataId );

            // Read with the same input data id and library object as the status update, so the
            // event describes the input data just marked failed.
            InputData inputData
                = dbQueryManager.getInputData (
                    sqlConnection,
                    inputDataId,
                    momaInputDataLibraryDO );

            if ( inputData != null )
            {
                CreateRefreshInputDataResult result
                    = new CreateRefreshInputDataResult();
                // This flag tells clients that the refresh failed in MA rather than completing.
                result.setProcessFailedInMA ( true );
                result.setNewInputData ( inputData );

                // Looked up by the id of the reread object rather than by inputDataId.
                String businessContext
                    = dbQueryManager.getInputDataBusinessContext (
                        sqlConnection,
                        inputData.getId() );

                RefreshedOptimizationGroupEvent event
                    = new RefreshedOptimizationGroupEvent();

                event.setRefreshInputDataResult ( result );
                // Uses the user name from this thread's services context, the same source as the
                // log lines in run().
                event.setNameOfUserThatRefreshed (
                    ServicesContextUtil.getCurrentUserName() );

                event.setBusinessContext ( businessContext );

                // Published last, so clients receive the event only after the status, error key
                // and task completion have been stored.
                clientEventsTopicSender.publishEvent ( event );
            }
        }
        catch ( Exception e2 )
        {
            // Only this secondary failure is logged here; the original exception was already
            // logged in run().
            log.error ( e2.toString() );
        }
        finally
        {
            // Also reached when getPooledWorkspaceConnection itself threw, in which case
            // workspaceConnection is still null at this point.
            workspaceConnectionFactory.close ( workspaceConnection );
        }
    }
}
