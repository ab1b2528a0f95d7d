/*
 * Promotes a scenario's solution by running a stored process on a pooled workspace connection,
 * then collects details about the promoted data set and its input library into a
 * PromotedSolutionResult. That result feeds two follow-up steps: handing the promoted solution to
 * the marketing automation service for the optimization group, and emailing members of a
 * configured user group. Each public operation borrows its own pooled workspace connection and
 * closes it in a finally block, so no connection is shared between calls. Collaborators are
 * injected through setters and must be set before an operation that uses them runs. Email
 * recipients are narrowed to the scenario's business context when the input data came from
 * marketing automation, then lowercased, de-duplicated and sorted.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.OptimizationGroupDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionEmailNotificationResult;
import com.ralnoro.analytics.mo.model.scenario.PromotedSolutionResult;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.model.user.UserGroup;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IConfigurationService;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.storedprocess.ScenarioStoredProcess;
import com.ralnoro.analytics.mo.util.PromotedSolutionEmailMessage;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.services.session.SessionServiceInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class PromoteSolutionUtil
{
    private static final Logger log
        = Logger.getLogger ( PromoteSolutionUtil.class.getName() );

    /**
     * Used only to find the current session user, whose email address becomes the sender of the
     * notification.
     */
    private SessionServiceInterface sessionService;
    /**
     * Supplies the pooled connections that every public operation obtains at its start and hands
     * back to close in its finally block.
     */
    private WorkspaceConnectionFactory workspaceConnectionFactory;
    private IMetadataServer metadataServer;
    /**
     * Runs the promote step itself; its return value decides whether promoteScenario fills in the
     * rest of the result.
     */
    private ScenarioStoredProcess scenarioStoredProcess;
    private DBQueryManager dbQueryManager;
    /**
     * Supplies the promoted solution library, the notification user group and the flag that says
     * whether notifications are wanted.
     */
    private IConfigurationService configurationService;
    /**
     * Consumes the promoted solution for an optimization group and lists the users of a business
     * context for recipient filtering.
     */
    private IMarketingAutomationService marketingAutomationService;

    private IEmailSenderHelper emailSenderHelper;

    /**
     * All collaborator fields stay null until the matching setters are called.
     */
    public PromoteSolutionUtil()
    {
        // do nothing
    }

    public SessionServiceInterface getSessionService()
    {
        return sessionService;
    }

    public void setSessionService ( SessionServiceInterface sessionService )
    {
        this.sessionService = sessionService;
    }

    public IConfigurationService getConfigurationService()
    {
        return configurationService;
    }

    public void setConfigurationService (
        IConfigurationService configurationService )
    {
        this.configurationService = configurationService;
    }

    public DBQueryManager getDbQueryManager()
    {
        return dbQueryManager;
    }

    public void setDbQueryManager ( DBQueryManager dbQueryManager )
    {
        this.dbQueryManager = dbQueryManager;
    }

    public IEmailSenderHelper getEmailSenderHelper()
    {
        return emailSenderHelper;
    }

    public void setEmailSenderHelper (
        IEmailSenderHelper emailSenderHelper )
    {
        this.emailSenderHelper = emailSenderHelper;
    }

    public IMarketingAutomationService getMarketingAutomationService()
    {
        return marketingAutomationService;
    }

    public void setMarketingAutomationService (
        IMarketingAutomationService marketingAutomationService )
    {
        this.marketingAutomationService = marketingAutomationService;
    }

    public IMetadataServer getMetadataServer()
    {
        return metadataServer;
    }

    public void setMetadataServer ( IMetadataServer metadataServer )
    {
        this.metadataServer = metadataServer;
    }

    public ScenarioStoredProcess getScenarioStoredProcess()
    {
        return scenarioStoredProcess;
    }

    public void setScenarioStoredProcess (
        ScenarioStoredProcess scenarioStoredProcess )
    {
        this.scenarioStoredProcess = scenarioStoredProcess;
    }

    public WorkspaceConnectionFactory getWorkspaceConnectionFactory()
    {
        return workspaceConnectionFactory;
    }

    public void setWorkspaceConnectionFactory (
        WorkspaceConnectionFactory workspaceConnectionFactory )
    {
        this.workspaceConnectionFactory = workspaceConnectionFactory;
    }

    /**
     * This flag is separate from the user group check in sendPromotedSolutionEmailNotification, so
     * callers can consult it before calling sendPromoteEventEmailNotification.
     */
    public boolean isSendPromoteEmailNotification() throws MOException
    {
        return configurationService.isSendPromotedSolutionNotification();
    }

    /**
     * Runs the promote stored process and, on success, reads back from the database and metadata
     * server everything the later marketing automation and email steps need. An error return only
     * marks the result as failed; exceptions from any lookup propagate after the connection is
     * closed.
     */
    public PromotedSolutionResult promoteScenario (
        int scenarioId,
        String solutionDataSetName,
        String solutionDataSetDescription )
        throws MOException
    {
        PromotedSolutionResult result
            = new PromotedSolutionResult();

        // Declared outside the try so the finally block can reach it; if obtaining the connection
        // throws, close still runs and receives null.
        WorkspaceConnection workspaceConnection = null;
        try
        {
            workspaceConnection
                = workspaceConnectionFactory.getPooledWorkspaceConnection();

            StoredProcessReturnValue returnValue
                = scenarioStoredProcess.promote (
                    workspaceConnection,
                    scenarioId,
                    solutionDataSetName,
                    solutionDataSetDescription );

            if ( returnValue.isSuccess() )
            {
                Connection sqlConnection
                    = workspaceConnection.getSQLConnection();

                // The parameter is overwritten with the name stored in the database after
                // promotion, so the result reports the stored name rather than the one the caller
                // passed in.
                solutionDataSetName
                    = dbQueryManager.getPromotedSolutionDataSetName (
                        sqlConnection, scenarioId );
                result.setPromoteSuccessful ( true );
                result.setPromotedSolutionDataSetName ( solutionDataSetName );

                String key = "mo_number_of_communications";
                // Integer.parseInt throws NumberFormatException if the value is missing or not a
                // number; being unchecked, it escapes this method, although the finally block
                // still closes the connection.
                int numberCommunications
                    = Integer.parseInt ( returnValue.getValue ( key ) );
                result.setNumberCommunications ( numberCommunications );

                SASLibraryDO promoteSolutionLibraryDO
                    = configurationService.getPromoteSolutionLibrary();

                String inputDataLibraryMetadataId
                    = dbQueryManager.getScenarioInputDataLibraryMetadataId (
                        sqlConnection,
                        scenarioId );

                // Only the library name is used below, so a library object that is not fully
                // populated is requested.
                boolean fullyPopulated = false;
                SASLibraryDO inputDataLibrary
                    = metadataServer.getSASLibraryWithId (
                        inputDataLibraryMetadataId,
                        fullyPopulated );

                boolean inputDataCreatedByMA
                    = dbQueryManager.isScenarioInputDataCreatedByMA (
                        sqlConnection, scenarioId );

                // Only input data created by marketing automation has an optimization group and
                // business context; without them the result leaves both unset, and recipient
                // filtering later falls back to the whole user group.
                if ( inputDataCreatedByMA )
                {
                    OptimizationGroupDO optimizationGroupDO
                        = dbQueryManager
                            .getOptimizationGroupDOUsingScenarioId (
                                sqlConnection, scenarioId );

                    String optimizationGroupId
                        = optimizationGroupDO.getOptimizationGroupId();

                    MOMAInputDataParameters momaInputDataParameters
                        = dbQueryManager
                            .getMOMAInputDataParametersUsingOptimizationGroupId (
                                sqlConnection,
                                optimizationGroupId );

                    String businessContext
                        = momaInputDataParameters.getBusinessContext();

                    result.setOptimizationGroupId ( optimizationGroupId );
                    result.setBusinessContext ( businessContext );
                }

                // When no promote library is configured, the library name in the result stays
                // unset.
                if ( promoteSolutionLibraryDO != null )
                {
                    result.setPromotedSolutionLibraryName (
                        promoteSolutionLibraryDO.getName() );
                }

                result.setInputDataLibraryName ( inputDataLibrary.getName() );
                result.setInputDataCreatedByMA ( inputDataCreatedByMA );
            }
            else if ( returnValue.isError() )
            {
                // An error is reported only through the result, never as an exception, so callers
                // must check isPromoteSuccessful. A return that is neither success nor error
                // leaves the result untouched.
                result.setPromoteSuccessful ( false );
            }
        }
        finally
        {
            workspaceConnectionFactory.close ( workspaceConnection );
        }

        return result;
    }

    /**
     * Looks up the marketing automation input parameters for the optimization group, then passes
     * them with the promoted data set name, communication count, promote library and breakLocks to
     * consumeOptimization. The group id and counts are expected to come from the result of
     * promoteScenario.
     */
    public void sendPromotedSolutionMarketingAutomationNotification (
        String optimizationGroupId,
        int scenarioId,
        String solutionDataSetName,
        int numberCommunications,
        boolean breakLocks )
        throws MOException, MAException, CampaignGroupNoEditPermissionException
    {
        WorkspaceConnection workspaceConnection = null;
        try
        {
            workspaceConnection
                = workspaceConnectionFactory.getPooledWorkspaceConnection();

            Connection sqlConnection
                = workspaceConnection.getSQLConnection();

            // Passed on as returned, including when no promote library is configured.
            SASLibraryDO promotedSolutionLibraryDO
                = configurationService.getPromoteSolutionLibrary();

            MOMAInputDataParameters momaInputDataParameters
                = dbQueryManager
                    .getMOMAInputDataParametersUsingOptimizationGroupId (
                        sqlConnection,
                        optimizationGroupId );

            marketingAutomationService.consumeOptimization (
                sqlConnection,
                solutionDataSetName,
                numberCommunications,
                momaInputDataParameters,
                optimizationGroupId,
                promotedSolutionLibraryDO,
                breakLocks );
        }
        finally
        {
            workspaceConnectionFactory.close ( workspaceConnection );
        }
    }

    /**
     * Builds the subject and body from the project owner, project name, scenario name and the
     * library and table names held in the promoted result, then sends them through
     * sendPromotedSolutionEmailNotification and returns what that reports.
     */
    public PromotedSolutionEmailNotificationResult sendPromoteEventEmailNotification (
        int scenarioId,
        PromotedSolutionResult promotedSolutionResult )
        throws MOException, MAException
    {
        PromotedSolutionEmailNotificationResult emailNotificationResult = null;

        WorkspaceConnection workspaceConnection = null;
        try
        {
            log.debug (
                ServicesContextUtil.getCurrentUserName()
                + " about to send promote email notifications "
                + "for scenario with id " + scenarioId );

            workspaceConnection
                = workspaceConnectionFactory.getPooledWorkspaceConnection();

            Connection sqlConnection
                = workspaceConnection.getSQLConnection();

            String promotedBy = "";
            String projectName = "";
            String scenarioName = "";

            Project project
                = dbQueryManager.getProjectForScenarioId (
                    sqlConnection, scenarioId );
            // The project owner is treated as the person who promoted, and it forms the first part
            // of both the message and the logged scenario path.
            promotedBy = project.getOwner();
            projectName = project.getName();
            scenarioName
                = dbQueryManager.getScenarioName (
                    sqlConnection, scenarioId );

            // For example, owner "ana", project "Q3" and scenario "Base" give "ana/Q3/Base"; this
            // value is used only in the debug log.
            String fullScenarioName
                = promotedBy + "/" + projectName + "/" + scenarioName;

            String inputDataLibraryName
                = promotedSolutionResult.getInputDataLibraryName();

            String promotedSolutionLibraryName
                = promotedSolutionResult.getPromotedSolutionLibraryName();

            String promotedSolutionTableName
                = promotedSolutionResult.getPromotedSolutionDataSetName();

            boolean sendMessageInHtml = true;

            // The message wording follows the project's own flag, whereas recipient filtering uses
            // the inputDataCreatedByMA flag stored in the promoted result.
            boolean inputDataCreatedUsingMOMA
                = project.isInputDataCreatedUsingMOMA();
            PromotedSolutionEmailMessage promotedSolutionEmailMessage
                = new PromotedSolutionEmailMessage (
                    inputDataCreatedUsingMOMA );

            String emailSubject
                = promotedSolutionEmailMessage.getEmailSubject();
            String emailMessage
                = promotedSolutionEmailMessage.createEmailMessage (
                    promotedBy,
                    projectName,
                    scenarioName,
                    inputDataLibraryName,
                    promotedSolutionLibraryName,
                    promotedSolutionTableName );

            emailNotificationResult
                = sendPromotedSolutionEmailNotification (
                    promotedSolutionResult,
                    emailSubject,
                    emailMessage,
                    sendMessageInHtml );

            log.debug (
                ServicesContextUtil.getCurrentUserName()
                + " sent promote email notifications for scenario "
                + fullScenarioName );
        }
        finally
        {
            workspaceConnectionFactory.close ( workspaceConnection );
        }

        return emailNotificationResult;
    }

    /**
     * Sends nothing and returns a result with no flags set when no notification user group is
     * configured. Otherwise it records the group name and either flags an empty recipient list or
     * sends one message to all recipients. A RemoteException from any step in the try is rethrown
     * as an MOException that carries only its message.
     */
    private PromotedSolutionEmailNotificationResult sendPromotedSolutionEmailNotification (
        PromotedSolutionResult promotedSolutionResult,
        String emailSubject,
        String emailMessage,
        boolean sendEmailMessageInHtml )
        throws MOException, MAException
    {
        PromotedSolutionEmailNotificationResult result
            = new PromotedSolutionEmailNotificationResult();

        try
        {
            UserGroup emailNotificationUserGroup
                = configurationService.getPromoteEmailNotificationUserGroup();

            // if the promote email notification user group id is not set, the email
            // notification functionality has been turned off
            if ( emailNotificationUserGroup != null )
            {
                result.setUserGroupName (
                    emailNotificationUserGroup.getName() );

                // The sender is the user of the current session, not the project owner named in
                // the message.
                User user = ServicesContextUtil.getUser ( sessionService );
                String fromEmailAddress = user.getEmail();

                List<String> toEmailAddresses
                    = getPromoteEmailAddresses (
                        promotedSolutionResult,
                        emailNotificationUserGroup );

                // With no recipients nothing is sent, and setSentNotificationSuccessfully is never
                // called, so that flag keeps the result's default.
                if ( toEmailAddresses.isEmpty() )
                {
                    result.setEmptyNotifyEmailList ( true );
                }
                else
                {
                    // The array is sized to the list, so toArray fills and returns this same
                    // array.
                    String[] toEmailAddressesArray
                        = new String[toEmailAddresses.size()];
                    toEmailAddressesArray
                        = toEmailAddresses.toArray ( toEmailAddressesArray );

                    emailSenderHelper.sendMessage (
                        fromEmailAddress,
                        toEmailAddressesArray,
                        emailSubject,
                        emailMessage,
                        sendEmailMessageInHtml );

                    result.setSentNotificationSuccessfully ( true );
                }
            }
        }
        catch ( RemoteException e )
        {
            throw new MOException ( e.getMessage() );
        }

        return result;
    }

    /**
     * Chooses recipients from the user group, keeping only members who also belong to the business
     * context when the input data was created by marketing automation, then normalizes the list.
     */
    private List<String> getPromoteEmailAddresses (
        PromotedSolutionResult promotedSolutionResult,
        UserGroup emailNotificationUserGroup )
        throws MOException, MAException
    {
        List<String> emailAddresses = new ArrayList<>();

        // The raw list is cast element by element to User below; a member of any other type would
        // cause a ClassCastException.
        List potentialEmailReceipients
            = emailNotificationUserGroup.getMembers();

        String businessContext
            = promotedSolutionResult.getBusinessContext();

        // Filtering applies only when both conditions hold. For example, if the group has members
        // alice and bob and the business context contains only bob, only bob's address is kept.
        if ( promotedSolutionResult.isInputDataCreatedByMA()
             && !StringUtil.isEmpty ( businessContext ) )
        {
            List<User>
                usersInBusinessContext
                    = marketingAutomationService.getUsersInBusinessContext (
                        businessContext );

            for ( int i = 0; i < potentialEmailReceipients.size(); i++ )
            {
                User user = ( User )potentialEmailReceipients.get ( i );

                String email = user.getEmail();

                // Members without an email address are skipped, so filtering can yield an empty
                // list even when the group has members.
                if ( !StringUtil.isEmpty ( email )
                     && isUserInList ( user, usersInBusinessContext ) )
                {
                    emailAddresses.add ( email );
                }
            }
        }
        else
        {
            // The list returned here is changed in place by the next step, so it must be
            // modifiable.
            emailAddresses = emailNotificationUserGroup.getMemberEmailAddresses();
        }

        // Normalization runs on both branches, so callers always receive lowercase, unique and
        // sorted addresses.
        removeDuplicatesAndSortEmailAddresses ( emailAddresses );

        return emailAddresses;
    }

    /**
     * To remove duplicate emails add them to a set,
     * sort() method ensures that the list of email addresses
     * are sorted in ascending order.
     * <p>
     * The email name in the email will be case insensitive.
     */
    private void removeDuplicatesAndSortEmailAddresses (
        List<String> emailAddresses )
    {
        for ( int i = 0; i < emailAddresses.size(); i++ )
        {
            emailAddresses.set ( i, emailAddresses.get ( i ).toLowerCase() );
        }

        // A HashSet has no defined iteration order, so the list is refilled from it and then
        // sorted to give a stable order.
        HashSet<String> set = new HashSet<String> ( emailAddresses );
        emailAddresses.clear();
        emailAddresses.addAll ( set );

        // Natural String ordering compares UTF-16 characters, which after lowercasing gives plain
        // ascending order for ordinary addresses.
        Collections.sort ( emailAddresses );
    }

    /**
     * Returns true if a user with the same name as the supplied user
     * is in the supplied list of users.
     */
    private boolean isUserInList ( User user, List<User> users )
    {
        // Users are matched only by name, compared with equals, so two user objects with equal
        // names count as the same user. The loop stops at the first match and returns false for an
        // empty list.
        boolean found = false;

        for ( int i = 0; i < users.size(); i++ )
        {
            if ( user.getName().equals ( users.get ( i ).getName() ) )
            {
                found = true;
                break;
            }
        }

        return found;
    }
}
