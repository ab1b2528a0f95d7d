/*
 * Runs named execution directives by sending each one to a private handler. The directives cover
 * campaigns, communications, diagrams, campaign groups, extracts, test cases, deployment marking,
 * publishing, self-learner retraining, remote deployment actions and repository maintenance. The
 * public execute method stores the caller's session in _maSession and picks a handler by exact
 * string match on the directive. In a finally block it completes the async key when one is given.
 * Handlers call setExecutionEnvironment to record a readable _workDescription before they log or
 * fail, and handleException turns other exceptions into ExecutionException with EXECUTION_FAILED.
 * Most handlers take a lock or a session marker first and release it in nested finally blocks.
 * Scheduled runs are checked by comparing the caller's uniqueId with an expected schedule value.
 */
package com.ralnoro.analytics.crm.execute;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.CICampaignGroup;
import com.ralnoro.analytics.crm.cm.CampaignGroupContext;
import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarConstUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationConfiguration;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultTestsDO;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerBean;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SelfLearnerDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.report.client.InputVariablesReportDO;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.TreatmentSelfLearningUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.util.CommandLineOptionParser;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Executes campaigns, campaign groups, diagrams, communications and related directives.
 */
public class CIExecutionManager
{
    private static final long serialVersionUID = 1L;

    /**
     * Starting value of _workDescription, so any message built before a handler calls
     * setExecutionEnvironment still has some text.
     */
    private static final String WORK_DESCRIPTION_UNSET = "Unknown";
    /**
     * Used by logProgress with the work description as {0} and the step as {1}. For example,
     * "campaign 7 for user " plus a display name, and the step "executing campaign", are joined by
     * a colon and a space.
     */
    private static final String PROGRESS_MESSAGE_FORMAT = "{0}: {1}";

    // messages to user
    private static final String POST_EXECUTION_MESSAGE_FORMAT = "Executed: {0}";
    /**
     * Takes the work description and a cause. handleException fills the cause from getErrors. The
     * hourly-window blocks fill it with a fixed phrase, and the remote lookups fill it with an
     * environment name, an object name or problem text.
     */
    private static final String ERROR_MESSAGE_FORMAT = "Problem executing: {0}: immediate cause: {1}";
    /**
     * Passes its single argument through unchanged, so formatting the work description with it
     * yields that description as the default remote error text.
     */
    private static final String REMOTE_ERROR_MESSAGE_FORMAT = "{0}";
    /**
     * Used by assertIsExecutable only when the object is not read-only but the caller reports it
     * as not executable.
     */
    private static final String NOT_EXECUTABLE_MESSAGE_FORMAT = "Object not executable: {0}";
    /**
     * Shared by several cases: a read-only object with no locker, missing campaign reference data,
     * and every schedule GUID or uniqueId mismatch. The only argument is the work description.
     */
    private static final String NO_PERMISSION_MESSAGE_FORMAT = "User does not have permission to execute: {0}";
    /**
     * Argument order matters: {0} is the locking user and {1} is the work description, as
     * assertIsExecutable builds them.
     */
    private static final String LOCKED_BY_MESSAGE_FORMAT = "Object not executed, locked by user {0}: {1}";

    /**
     * Set at the start of each execute call from the caller's SID, and read by the handlers for
     * the user and the session id. setExecutionEnvironment dereferences it, so no handler may run
     * before execute assigns it. Being an instance field, it is overwritten by each call on the
     * same instance.
     */
    private MASessionInterface _maSession;
    /**
     * Rewritten by each handler through setExecutionEnvironment and included in progress,
     * post-execution and error messages. A handler that fails before setting it reports the
     * description left by an earlier call, or the unset value.
     */
    private String _workDescription = WORK_DESCRIPTION_UNSET;
    /**
     * Created lazily by getLog and then reused for the life of the instance.
     */
    private Log _log;

    /**
     * Passes a null uniqueId, so none of the handlers' schedule GUID or uniqueId checks run on
     * this path.
     */
    public ExecutionResultDO execute( SID sid, String directive, String[] args,
        AsyncKey commKey ) throws ExecutionException, CodingException 
    {
        return execute( sid, directive, null, args, commKey);
    }

     
    /**
     * @param args Passes in optional parameters for the directive.
     * @param uniqueId to determine if execution is allowed
     * 
     * @param commKey optional AsyncKey that can
     * be used to store inter-thread info. Pass {@code null} if not providing
     *            such information. Implementations will interrogate this to get such information.  
     * @return ExecutionResultDO with any results the directive indicated.
     * @throws CodingException usually indicates a usage problem, such as a missing or invalid
     *             argument.
     * @throws ExecutionException for any Exception during execution that was compensable or
     *             otherwise classified as an execution problem.
     */
    public ExecutionResultDO execute( SID sid, String directive, String uniqueId, 
        String[] args, AsyncKey commKey ) throws ExecutionException, CodingException
    {
        getLog(sid).debug( "Entered execute() with directive=" + directive );
        ExecutionResultDO resultDO = null;
        if ( uniqueId != null)
        {
            getLog(sid).debug( "and uniqueId=" + uniqueId );
        }

        // backstop in case no locale has been set
        if ( LocaleHolder.get() == null )
        {
            // Ensures that later steps on this thread find a locale even when the caller set none.
            // The holder then falls back to the JVM default.
            LocaleHolder.set( Locale.getDefault() );
        }

        try
        {
            // Runs inside the try, so a failed session lookup reaches the generic catch and is
            // reported as EXECUTION_FAILED with the directive name. It must come before dispatch
            // because every handler reads _maSession.
            _maSession = MASessionHelper.getMASession( sid );

            // Directive matching is exact and case-sensitive. For example, "Camp" matches no
            // branch and ends in the CodingException at the bottom of the chain.
            if ( "camp".equals( directive ))
            {
                resultDO = executeCampaign( sid, uniqueId, args );
            }
            else if ( "commList".equals( directive ))
            {
                resultDO = executeCommunicationList( sid, uniqueId, args );
            }
            else if ( "comm".equals( directive ))
            {
                resultDO = executeCommunication( sid, uniqueId, args );
            }
            else if ( "imap".equals( directive )) {
                resultDO = generateInfoMapMetatables( sid, uniqueId, args, commKey );
            }
            else if ( "ping".equals( directive ))
            {
                resultDO = ping( sid, uniqueId, args );
            }
            else if ( "dgrm".equals( directive ))
            {
                resultDO = executeDiagram( sid, uniqueId, args );
            }
            else if ( "extract".equals( directive ))
            {
                resultDO = executeExtract( sid, args);
            }
            else if ( "campaigngroup".equals( directive ))
            {
                resultDO = executeCampaignGroup( sid, uniqueId,  args, commKey );
            }
            else if ( "test".equals( directive ))
            {
                // "test" and "tests" both go to runTestCases. The directive is passed through so
                // that the returned result records which one was used.
                resultDO = runTestCases( sid, directive, args );
            }
            else if ( "tests".equals( directive ))
            {
                resultDO = runTestCases( sid, directive, args );
            }
            else if ( "mark".equals( directive ))
            {
                resultDO = executeMarkForDeployment( sid, directive, args );
            }
            else if ( "markbatch".equals( directive ))
            {
                // IllegalArgumentException is neither ExecutionException nor CodingException, so
                // the generic catch below wraps it as EXECUTION_FAILED with the directive and this
                // message as arguments.
                throw new IllegalArgumentException("Batch deployment no longer supported.");
            }
            else if ( "markenginebatch".equals( directive ))
            {
                throw new IllegalArgumentException("Batch deployment no longer supported.");
            }
            else if ( "inputvariables".equals( directive ))
            {
                resultDO = executeInputVariablesReport( sid, directive, args );
            }
            else if ( "publish".equals( directive ))
            {
                resultDO = executePublish( sid, directive, args );
            }
            else if ( "update_self_learner".equals( directive ))
            {
                // Run the self learner of the process
                resultDO = executeRetrainModel( sid, uniqueId, directive, args );
            }
            else if ( "deploy".equals( directive ))
            {
                // deploy, undeploy, activate and deactivate all use executeRemoteAction, which
                // tests the directive again, ignoring case, to choose the remote call.
                resultDO = executeRemoteAction( sid, directive, args );
            }
            else if ( "undeploy".equals( directive ))
            {
                resultDO = executeRemoteAction( sid, directive, args );
            }
            else if ( "activate".equals( directive ))
            {
                resultDO = executeRemoteAction( sid, directive, args );
            }
            else if ( "deactivate".equals( directive ))
            {
                resultDO = executeRemoteAction( sid, directive, args );
            }
            else if ( "maintenance".equals( directive ))
            {
                resultDO = executeMaintenance( sid, directive, args );
            }
            else
            {
                throw new CodingException( "Illegal directive: " + directive );
            }
        }
        catch ( ExecutionException e )
        {
            // ExecutionException and CodingException are rethrown as they are, so their error
            // codes reach the caller. Only other exception types are wrapped below.
            throw e;
        }
        catch ( CodingException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            // The wrapped exception carries the directive and the cause's message as arguments and
            // keeps the cause itself for the stack trace.
            Serializable[] errArgs = { directive, e.getMessage() };
            throw new ExecutionException(  ErrorCode.EXECUTION_FAILED, errArgs, "Problem executing directive.", e );
        }
        finally {
            // Runs on success and on every failure. The async key is always marked complete, so a
            // waiting thread is released even when the handler throws.
            if( null != commKey ) {
                AsyncCommunicationServiceFactory factory = new AsyncCommunicationServiceFactory( WebAppContext.getContext(), true );
                factory.getServiceInstance().completeExecution( commKey );
            }
        }

        return resultDO;
    }

    /**
     * Builds a multi-line message: the user's display name, the uniqueId when given, and each
     * argument on its own line. It logs the message at info level and also prints it to standard
     * output. It sets no work description and returns null.
     */
    private ExecutionResultDO ping( SID sid, String uniqueId, String args[] ) throws ExecutionException
    {
        ExecutionResultDO result = null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.print( "ExecutionManager pinged by: " );
        pw.println( _maSession.getMAUser().getDisplayableUserName() );
        if ( uniqueId != null) 
        {
            pw.println( "uniqueId=" + uniqueId );
        }
        if ( args != null )
        {
            for ( int i = 0; i < args.length; i++ )
            {
                pw.println( args[i] );
            }
        }
        String msg = sw.toString();
        getLog(sid).info( msg );
        // not sure we can rely on having the log available,
        // if there are systemic problems, so we print anyways:
        System.out.println( msg );
        return result;
    }

    private ExecutionResultDO executeCampaign( SID sid, String uniqueId, String[] args )
        throws ExecutionException, CodingException
    {
        // Accepts one or two arguments: the campaign id, and optionally "true" or a display name.
        // A null array is rejected here as well.
        if ( args == null || args.length < 1 || args.length > 2 )
        {
            throw new CodingException( "Illegal number of arguments." );
        }


        ExecutionResultDO result = null;
        String campId = args[0];

        // CAREFUL!  IF THE SECOND ARGUMENT COMES IN AS THE STRING TRUE, THEN THE NEXT CALL WILL DEOPT INVALID CAMPS!
        Boolean failDeoptCamps = false;
        // A second argument of "true" in any case only enables the conflict failure below. In that
        // case the work description names the campaign by its id.
        if ( args.length > 1 ) 
        {
            // The comparison ignores case, so "TRUE" and "True" both enable the conflict failure.
            // Any other second argument, such as a campaign name, only changes the work
            // description.
            if ( "true".equals(args[1].toLowerCase()) )
            {
                failDeoptCamps = true;
                setExecutionEnvironment( sid, "campaign " + campId );
            } else
            {
                // Assume this is the name of the campaign
                String campName = args[1];
                setExecutionEnvironment( sid, "campaign " + campName );
            }
        }
        else
        {
            setExecutionEnvironment( sid, "campaign " + campId );
        }

        CampaignInterface camp = null;
        FlowLocalDelegate campReadOnly = null;

        // These locals are read by the finally block. hasExclusionLock decides whether to unlock.
        // campaignIds is the same list for lock and unlock. executionKey decides whether the
        // session marker is removed.
        boolean hasExclusionLock = false;
        CampaignGroupServiceInterface campaignGroupService = null;
        List<String> campaignIds = new ArrayList<String>(1);
        String executionKey = null;
        try
        {
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();

            // Fail if the parent campaign group is locked for scheduled optimization
            campReadOnly = campMgr.loadCampaign( _maSession.getSessionId(), campId, null, true, false );
            // The read-only copy is used only for the pre-checks. If loadCampaign returns null,
            // the parent-lock and schedule-conflict checks are skipped and execution goes on to
            // locking.
            if ( campReadOnly != null )
            {
                CampaignGroupDO parentCG = campReadOnly.getCamp().getCampaignGroupDO();
                if ( parentCG != null )
                {
                    String cgID = parentCG.getId();
                    MASessionInterface maSession = MASessionHelper.getMASession( sid );
                    PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
                    CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager( psDO );
                    // A non-null locker on the parent campaign group leads to the client type
                    // check below. With no locker, the campaign proceeds with only a debug log.
                    String lockedBy = persistor.getLockedByForObject( cgID );
                    if ( lockedBy != null )
                    {
                        Integer clientType = persistor.getClientType( cgID );
                        // Only a client type of exactly 4 blocks execution. A null client type or
                        // any other value lets the campaign proceed while the group stays locked.
                        if ( clientType != null && clientType.intValue() == 4 )
                        {
                            getLog(sid).warn( "in executeCampaign(): This member campaign (" + campReadOnly.getCampaignName()
                                + ") cannot execute because its parent campaign group (" + parentCG.getName() + ") is still locked by "
                                + lockedBy + " for scheduled optimization. Will attempt retries." );

                            String[] errArgs = new String[1];
                            errArgs[0] = campReadOnly.getCampaignName();
                            ProblemReport pr = new ProblemReport();
                            // The ProblemReport exists to produce problem text naming the
                            // campaign. The thrown code CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION is
                            // passed over by handleException in the catch below, because the
                            // warning has already been logged.
                            pr = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.SPECIFIED_CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION, campReadOnly.getCIFlow().getCampaignID(), campReadOnly.getCampaignName(),
                                errArgs ), pr );
                            throw new ExecutionException( ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION, pr
                                .getProblemsText() );
                        }
                        else
                        {
                            getLog(sid).debug( "in executeCampaign(): This campaign (" + campReadOnly.getCampaignName()
                                + ") can proceed with execution because its parent campaign group (" + parentCG.getName()
                                + "), although locked by " + lockedBy
                                + ", is locked from a non-launcher client." );
                        }
                    }
                    else
                    {
                        getLog(sid).debug( "in executeCampaign(): This member campaign (" + campReadOnly.getCampaignName()
                            + ") can proceed with execution because its parent campaign group (" + parentCG.getName()
                            + ") is not locked for scheduled optimization" );
                    }
                }

                // The conflict check runs before the read-only copy is closed. The copy is closed
                // and set to null before any problem is thrown, so the finally block does not
                // close it a second time.
                ProblemReport pr = campReadOnly.getCamp().validatePotentialScheduleConflicts( failDeoptCamps, null );
                campReadOnly.closeCampaign();
                campReadOnly = null;
                if ( ProblemReport.hasProblems( pr ) )
                {
                    // One problem with the overlap code becomes an ExecutionException with that
                    // code, which is rethrown unlogged. Any other problem set becomes a
                    // UserException, which the generic catch wraps as EXECUTION_FAILED.
                    if ( pr.getProblemList().size() == 1 && pr.getProblemList().get( 0 ).getErrorCode().equals( ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION ) )
                    {
                        getLog(sid).warn( "executeCampaign(): " + pr.getProblemsText() );
                        throw new ExecutionException( ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION, pr.getProblemsText() );
                    }
                    else
                    {
                        throw new UserException( pr );
                    }
                }
            }

            // Lock campaign exclusively for execution
            try
            {
                // The lock breaks existing locks and gives a reason code. If the lock fails, only
                // a warning is logged. The service is set to null and the flag cleared, so the
                // finally block does not try to unlock.
                campaignGroupService = CampaignGroupServiceFactory.getInstance()
                    .getBusinessInterfaceImpl(MASessionHelper.getMAUser( sid ));
                campaignIds.add(campId);
                boolean breakLocks = true;
                String reasonCode = "Lock.CampaignScheduledForExecution.fmt";
                campaignGroupService.lockCampaigns( sid, campaignIds, Boolean.valueOf( false ), breakLocks, reasonCode );
                hasExclusionLock = true;
            }
            catch (Exception e)
            {
                // A problem here is only a warning; the execution continues
                getLog(sid).warn( "executeCampaign(): Exception occurred attempting to lock the campaign during execution. Proceeding anyway.",e );
                campaignGroupService = null;
                hasExclusionLock=false;
            }

            logProgress( sid, "getting campaign (FlowLocal)" );
            // The execution copy is loaded after the lock is taken. The session marker is set
            // right after loading, before any further check, so every later failure still reaches
            // the removal in finally. If the load throws, executionKey stays null and nothing is
            // removed.
            camp = campMgr.loadCampaignForExecution( _maSession.getSessionId(), campId, null, true );

            // mark this campaign as executing in the session
            executionKey = camp.getCampaignExecutionKey();
            MASessionHelper.getMASession( sid ).setAttribute( executionKey, true );

            logProgress( sid, "getting campaign data" );
            CampaignDO campData = camp.getCampRefData();

            // if data didn't come back for some reason
            // log and throw exception
            if ( campData == null )
            {
                StringBuilder errMess = new StringBuilder();
                errMess.append( "Unable to retrieve campaign reference data for campaign " );
                errMess.append( camp.getCampaignName() );
                errMess.append( " for user " );
                errMess.append( _maSession.getMAUser().getUserId() );
                errMess.append( " when trying to execute campaign via Launcher" );

                // Log error
                getLog(sid).error( errMess );

                // Throw exception
                Serializable[] errorArgs = { _workDescription };
                // A missing campaign is reported to the caller as NO_PERMISSION with the work
                // description. The detailed text, with campaign name and user id, goes only to the
                // log.
                String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
            } 

            // The hourly-window block applies only when the campaign schedule is in use and a
            // schedule is present. ScheduleHelper decides whether the current time falls outside
            // the allowed window.
            if ( camp.isCampaignScheduleUsed() )
            {
                ScheduleDO schedDO = campData.getSchedule();

                if ( schedDO != null )
                {
                    // If it is an hourly schedule and early or late, then block it
                    if ( ScheduleHelper.isBlockHourlyScheduledExecution( schedDO ) )
                    {
                        // log error, throw exception
                        getLog(sid).error( "executeCampaign(): WARNING: Early/Late execution of hourly schedule on " + 
                                "start/end day is being blocked by server argument " + 
                                "-Dsas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow (as per S1195425)" );
                        Serializable[] errorArgs = { camp.getCampaignName() };
                        // Unlike most errors here, this message names the campaign and a fixed
                        // cause rather than the work description.
                        String emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, errorArgs[0], "execution outside hourly schedule window" );
                        throw new ExecutionException( ErrorCode.SCHEDULED_EXECUTION_OUTSIDE_HOURLY_WINDOW, errorArgs, emsg );
                    }
                }
            }

            // GUID checking for campaigns
            if ( uniqueId != null) 
            {
                // A null user or null user id raises ApplicationException. The generic catch then
                // wraps it as EXECUTION_FAILED.
                MAUser maUser = _maSession.getMAUser();
                if ( maUser == null )
                {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append( "Unable to execute campaign due to null MAUser in CIExecutionManager" );

                    // Log error
                    getLog(sid).error( errMess );

                    // Throw exception
                    throw new ApplicationException( errMess );
                } 
                String userID = maUser.getUserId();
                if ( userID == null )
                {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append( "Null userID returned from MAUser with name " );
                    errMess.append( maUser.getDisplayableUserName() );

                    // Log error
                    getLog(sid).error( errMess );

                    // Throw exception
                    throw new ApplicationException( errMess );
                } 

                // check global property for override
                if ( !uniqueId.equals( ControlProperties.getProperty( "sas.ci.launcher.overrideUUID" ))) 
                {
                    // Reached only when uniqueId differs from the sas.ci.launcher.overrideUUID
                    // control property; a match skips the GUID comparison entirely. campData
                    // cannot be null here, because the earlier check already threw.
                    String uuID = null;
                    if ( campData != null )
                        uuID = campData.getScheduleUUID();

                    // The expected GUID is built from the user id, the campaign id and the
                    // schedule UUID. A caller-supplied uniqueId that differs from it is refused
                    // with NO_PERMISSION.
                    String generatedGUID = ScheduleHelper.generateScheduleGUID( userID, campId, uuID );

                    if ( !uniqueId.equals( generatedGUID ))
                    {
                        String campID = campId;
                        if ( getLog(sid).isDebugEnabled() ) {
                            getLog(sid).debug("temp params on camp consume side");
                            // The five values are logged only at debug level, in the fixed order
                            // that logScheduleParams writes them.
                            logScheduleParams(userID,campID,uuID,uniqueId,generatedGUID,getLog(sid));
                        }

                        Serializable[] errorArgs = { _workDescription };
                        String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                        throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                    }
                }
            }

            logProgress( sid, "executing campaign" );
            // logPostExecution runs only when executeCampaign returns normally.
            camp.executeCampaign();
            logPostExecution( sid );
        }
        catch ( ExecutionException e )
        {
            // Every ExecutionException is rethrown as it is. Only the overlap code is kept out of
            // handleException's error log, because it was already warned about and is expected to
            // be retried.
            if ( !e.getErrorCode().equals( ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION ) )
            {
                handleException( sid, e, false );
            }
            throw e;
        }
        catch ( Exception e )
        {
            // With wrapAndRethrow set, handleException always throws, so a failure never reaches
            // the return below. The finally block still runs first.
            handleException( sid, e, true );
        }
        finally
        {
            // Cleanup runs in a fixed order. The session marker is removed first, with errors
            // ignored. Then the read-only copy and the execution copy are closed, with close
            // errors only logged. The unlock sits in the innermost finally, so it runs even when
            // closing fails.
            if ( null != executionKey ) {
                try {
                    MASessionHelper.getMASession( sid ).removeAttribute(executionKey);
                } catch (Exception e) {
                }
            }
            try
            {
                // The read-only copy is non-null here only if an exception came before it was
                // closed after the conflict check.
                if ( campReadOnly != null )
                {
                    logProgress( sid, "closing Read Only campaign (FlowLocal)" );
                    campReadOnly.closeCampaign();
                }
                if ( camp != null )
                {
                    logProgress( sid, "closing campaign (FlowLocal)" );
                    camp.closeCampaign();
                }
            }
            catch ( Exception e )
            {
                handleException( sid, e, false );
            }
            finally
            {
                try
                {
                    // Unlocks only when lockCampaigns succeeded. An unlock failure is logged and
                    // does not replace an exception already propagating.
                    if (hasExclusionLock)
                    {
                        // unlock campaign
                        campaignGroupService.unlockCampaigns(sid, campaignIds);
                    }
                }
                catch (Exception e)
                {
                    getLog(sid).error( "executeCampaign(): Exception occurred attempting to unlock the campaign after execution. Proceeding anyway.",e );
                }
            }
        }
        // Always null; success is signalled only by the absence of an exception.
        return result;
    }

    /**
     * Marks a campaign, a diagram or a treatment campaign set for deployment. args[0] chooses the
     * kind and args[1] is its id. The returned result's list gets the deployed DS flow name on
     * success.
     */
    private ExecutionResultDO executeMarkForDeployment( SID sid, String directive,  String[] args ) 
    throws ApplicationException, RemoteException
    {
        ExecutionResultDO result = new ExecutionResultDO( directive );
        List deployedDSFlowNames = new ArrayList();
        result.setDeployedDSFlowNames( deployedDSFlowNames );

        // A null array fails here with NullPointerException, and fewer than two arguments fail
        // with IllegalArgumentException. Both reach execute's generic catch and become
        // EXECUTION_FAILED.
        int nArgs = args.length;
        if ( nArgs < 2 )
            throw new IllegalArgumentException(
            "Illegal number of arguments attempting to mark for deployment. There should be two arguments." );
        new ProblemReport();
        FlowLocalInterface fi=null;
        String targetName=null;
        boolean openForWrite=false;
        TreatmentCampaignSet campSet = null;
        String setId = null;
        // Both tests are exact and case-sensitive. Any first argument other than "camp" or "set"
        // is treated as a diagram id, and the finally block closes it as a flow.
        boolean isCamp="camp".equals( args[0] );
        boolean isSet="set".equals( args[0] );
        String campOrFlowId = args[1];
        try
        {
            if ( isSet )
            {

                setExecutionEnvironment( sid, "treatment campaign set " + campOrFlowId );
                campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl( _maSession.getMAUser() );
                TreatmentCampaignSetDO set=campSet.load( sid, campOrFlowId, false, false );
                setId = set.getId();
                targetName=set.getName();
                // A set that loads read-only is refused. The code is
                // TREATMENT_CAMPAIGN_SET_LOCKED_BY with the locker when one is recorded, or
                // READ_ONLY_VIOLATION when the locker is null or blank.
                openForWrite=!set.isReadOnly();         

                if(!openForWrite) {
                    logProgress( sid, "treatment campaign set is read only." );
                    if (set.getLockedBy()==null || set.getLockedBy().toString().trim().equals("")){
                        Serializable[] args1={ targetName };
                        throw new ExecutionException( ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION, args1 );
                    }else{
                        Serializable[] args1={ targetName,set.getLockedBy().toString() };
                        throw new ExecutionException( ErrorCode.TREATMENT_CAMPAIGN_SET_LOCKED_BY, args1 );
                    }
                }

                logProgress( sid, "checking deploy available" );
                try
                {
                    // Only the first problem in the availability report is examined. The report's
                    // full text goes with the exception.
                    ProblemReport deployAvailableReport = campSet.checkDeployAvailable( sid, set );
                    if ( ProblemReport.hasProblems( deployAvailableReport ))
                    {
                        //A check deployavailable problemreport should have only one problem in it
                        MAProblem firstProblem = deployAvailableReport.getProblemList().get(0);
                        if ( firstProblem != null )
                        {
                            ErrorCode firstErrorCode = firstProblem.getErrorCode();
                            // The member-needs-deployment code is raised again as its second
                            // variant with the set name as argument. Any other first problem,
                            // including one with no error code, is thrown with its code unchanged.
                            if (firstErrorCode != null &&
                                firstErrorCode.equals( ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT ))
                            {
                                // Throw the new exception with the treatment campaign set name attached to the error message
                                Serializable[] args1={ targetName };
                                throw new ExecutionException( ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT2, args1);
                            }
                            else
                            {
                                throw new ExecutionException( firstErrorCode, deployAvailableReport.getProblemsText() );
                            }
                        }
                    }

                    // The DS flow name is added after the availability check passes and before
                    // deploy runs.
                    deployedDSFlowNames.add( campSet.getDeployedDSFlowName( sid ));
                }
                catch ( ApplicationException e )
                {
                    // The member-campaigns-not-visible ApplicationException is converted into an
                    // ExecutionException with the same code and message. Other
                    // ApplicationExceptions are rethrown and reach the generic catch below.
                    if ( e.getErrorCode().equals( ErrorCode.TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE ))
                    {
                        throw new ExecutionException( ErrorCode.TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE, e.getMessage() );
                    }
                    throw e;
                }

                logProgress( sid, "Marking treatment campaign set for deploy" );
                // Deploy problems are logged first. An exception follows only when the first
                // problem has a non-null error code. A first problem without a code lets the call
                // finish normally.
                ProblemReport deployReport = campSet.deploy( sid, set);
                if ( ProblemReport.hasProblems( deployReport ) )
                {
                    MAUtil.logReport( deployReport, getLog(sid) );
                    MAProblem firstProblem = deployReport.getProblemList().get(0);
                    if ( firstProblem != null )
                    {
                        ErrorCode firstErrorCode = firstProblem.getErrorCode();
                        if (firstErrorCode != null)
                        {
                            throw new ExecutionException( firstErrorCode, deployReport.getProblemsText() );
                        }
                    }
                }

            }
            else
            {
                if( isCamp ) {
                    setExecutionEnvironment( sid, "campaign " + campOrFlowId );
                    CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
                    logProgress( sid, "getting campaign (FlowLocal)" );
                    // The campaign is loaded for write. A copy that still comes back read-only
                    // means it is in use or not editable, and is refused with
                    // CAMP_OR_DIAGRAM_IN_USE_OR_NO_EDIT.
                    fi = campMgr.loadCampaign( sid, campOrFlowId, null, false, false );
                    CampaignDO campDO=fi.getCampRefData();
                    openForWrite=!campDO.isReadOnly();
                    targetName=campDO.getName();
                } else {
                    setExecutionEnvironment( sid, "diagram " + campOrFlowId );
                    FlowManagerBean flowMgr = WebAppContext.getFlowManagerBean();
                    fi = flowMgr.loadFlowLocal( sid, campOrFlowId, null, false );
                    FlowDO flowDO=fi.getFlowDO();
                    openForWrite=!flowDO.isReadOnly();
                    targetName=flowDO.getName();
                }
                
                if(!openForWrite) {
                    Serializable[] errArgs={ targetName };
                    throw new ExecutionException( ErrorCode.CAMP_OR_DIAGRAM_IN_USE_OR_NO_EDIT, errArgs );
                }

                // If the deploy-availability check reports problems, the first problem's code is
                // thrown. Marking runs only when the check reports none.
                ProblemReport report = fi.checkDeployAvailable( sid );        
                if ( ProblemReport.hasProblems( report  ))
                {
                    if ( ProblemReport.hasProblems( report ))
                    {
                        MAProblem firstProblem = report.getProblemList().get(0);
                        if ( firstProblem != null )
                        {
                            ErrorCode firstErrorCode = firstProblem.getErrorCode();
                            throw new ExecutionException( firstErrorCode, report.getProblemsText() );
                        }
                    }
                }
                else
                {
                    report = fi.getCIFlow().markForDeployment( sid );        
                    if ( ProblemReport.hasProblems( report )) 
                    {
                        MAProblem firstProblem = report.getProblemList().get(0);
                        if ( firstProblem != null )
                        {
                            ErrorCode firstErrorCode = firstProblem.getErrorCode();
                            // A first problem with no error code but an enclosed
                            // ApplicationException is raised with that exception's own code and
                            // message. Otherwise the first problem's code is used with the whole
                            // report's text.
                            if ( firstErrorCode == null && firstProblem.getEnclosedException() != null && firstProblem.getEnclosedException() instanceof ApplicationException)
                            {
                                // The marking failed on the local side, so the enclosed
                                // exception is bubbled up to be seen by the client
                                ApplicationException aex = (ApplicationException) firstProblem.getEnclosedException();
                                throw new ExecutionException( aex.getErrorCode(), aex.getMessage() );

                            }
                            else
                            {
                                throw new ExecutionException( firstErrorCode, report.getProblemsText() );
                            }
                        }
                    }else{
                        // Reached only when marking reported no problems.
                        deployedDSFlowNames.add( fi.getCIFlow().getDeployedDSFlowName( sid ));
                    }
                }
            }
        }
        catch ( ExecutionException e )
        {
            // ExecutionException is logged and then rethrown with its code. Any other exception is
            // wrapped as EXECUTION_FAILED by handleException.
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }
        finally
        {
            // Releases the object by kind. A set is released only once it has loaded and its id is
            // known. A campaign or diagram is closed only if its FlowLocal was obtained.
            if(isSet){
                if(campSet!=null && setId!=null){
                    campSet.release( sid, setId );
                }
            }else if(isCamp){
                if ( fi != null )
                {
                    fi.closeCampaign();
                }
            }else{
                if ( fi != null )
                {
                    fi.closeFlow();
                }
            }
        }

        return result;
    }

    private ExecutionResultDO executeCommunicationList( SID sid, String uniqueId, String[] args )
        throws ExecutionException, CodingException
    {
        // Needs the campaign id followed by at least one communication id.
        if ( args == null || args.length < 2  )
        {
            throw new CodingException( "Illegal number of arguments." );
        }

        ExecutionResultDO result = null;
        String campId = args[0];
        List commList = new ArrayList();
        // Communication ids keep their argument order. For example, args [C1, M1, M2] give
        // commList [M1, M2].
        for ( int i=1; i < args.length; i++) 
        {
            commList.add( i-1, args[i]);
        }

        setExecutionEnvironment( sid, "communication list on campaign " + campId );

        List<String> campaignIds = new ArrayList<String>(1);
        boolean hasExclusionLock = false;
        CampaignGroupServiceInterface campaignGroupService =  null;
        // The lock is taken before the campaign is loaded. As in executeCampaign, a lock failure
        // only warns and clears the service so that no unlock is tried.
        try
        {
            campaignGroupService = CampaignGroupServiceFactory.getInstance()
                .getBusinessInterfaceImpl(MASessionHelper.getMAUser( sid ));
            campaignIds.add(campId);
            boolean breakLocks = true;
            campaignGroupService.lockCampaigns( sid, campaignIds, Boolean.valueOf( false ), breakLocks );
            hasExclusionLock = true;
        }
        catch (Exception e)
        {
            // A problem here is only a warning; the execution continues
            getLog(sid).warn( "executeCampaign(): Exception occurred attempting to lock the campaign during execution. Proceeding anyway." ,e);
            hasExclusionLock=false;
            campaignGroupService = null;
        }

        CampaignInterface camp = null;
        try
        {
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();

            logProgress( sid, "getting campaign (FlowLocal)" );

            // Unlike executeCampaign, this path sets no session marker and runs no hourly-window
            // or parent-group checks.
            camp = campMgr.loadCampaignForExecution( _maSession.getSessionId(), campId, null, true );

            logProgress( sid, "getting campaign data" );
            CampaignDO campData = camp.getCampRefData();

            if ( uniqueId != null) 
            {
                // The GUID uses the campaign's schedule UUID, not any schedule of the listed
                // communications. A mismatch is refused with NO_PERMISSION.
                String generatedGUID = ScheduleHelper.generateScheduleGUID( _maSession.getMAUser().getUserId(), campId, campData.getScheduleUUID());

                if ( !uniqueId.equals( generatedGUID ))
                {
                    if ( getLog(sid).isDebugEnabled() ) {
                        getLog(sid).debug("temp params on comm list consume side");
                        String userID = null;
                        if (( _maSession != null ) && ( _maSession.getMAUser() != null)) {
                            userID = _maSession.getMAUser().getUserId();
                        }
                        String schedUUID = null;
                        if ( campData != null ) {
                            schedUUID = campData.getScheduleUUID();
                        }
                        logScheduleParams(userID,campId,schedUUID,uniqueId,generatedGUID,getLog(sid));
                    }

                    Serializable[] errorArgs = { _workDescription };
                    String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                    throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                }
            }

            logProgress( sid, "executing communication (current occurrence)" );
            // logPostExecution runs only if executeCommunicationList returns normally.
            camp.executeCommunicationList( commList, false );
            logPostExecution( sid );
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }
        finally
        {
            // Closes the campaign first, logging any close error, and unlocks in the inner finally
            // so the lock is released even when closing fails.
            try
            {
                if ( camp != null )
                {
                    logProgress( sid, "closing campaign (FlowLocal)" );
                    camp.closeCampaign();
                }
            }
            catch ( Exception e )
            {
                handleException( sid, e, false );
            }
            finally
            {
                try
                {
                    if (hasExclusionLock)
                    {
                        campaignGroupService.unlockCampaigns(sid, campaignIds);
                    }
                }
                catch (Exception e)
                {
                    getLog(sid).error( "executeCommunicationList(): Exception occurred attempting to unlock the campaign after execution. Proceeding anyway.",e );
                }
            }
        }
        return result;
    }
 
    private ExecutionResultDO executeCommunication( SID sid, String uniqueId, String[] args )
        throws ExecutionException, ApplicationException, CodingException 
    {
        // Exactly two arguments run: campaign id and communication id. A third argument is refused
        // below with ApplicationException before any lock is taken. More than three, or fewer than
        // two, give CodingException.
        if ( args == null || args.length < 2  || args.length > 3)
        {
            throw new CodingException( "Illegal number of arguments." );
        }

        ExecutionResultDO result = null;
        String campId = args[0];
        String commId = args[1];
        List occurrenceDetails = null;
        if( args.length == 3) {
            throw new ApplicationException("Execution of a specific occurrence no longer allowed");
        }

        setExecutionEnvironment( sid, "communication " + commId + " on campaign " + campId );
        
        List<String> campaignIds = new ArrayList<String>(1);
        boolean hasExclusionLock = false;
        CampaignGroupServiceInterface campaignGroupService =  null;
        try
        {
            campaignGroupService = CampaignGroupServiceFactory.getInstance()
                .getBusinessInterfaceImpl(MASessionHelper.getMAUser( sid ));
            campaignIds.add(campId);
            boolean breakLocks = true;
            campaignGroupService.lockCampaigns( sid, campaignIds, Boolean.valueOf( false ), breakLocks );
            hasExclusionLock = true;
        }
        catch (Exception e)
        {
            // A problem here is only a warning; the execution continues
            getLog(sid).warn( "executeCampaign(): Exception occurred attempting to lock the campaign during execution. Proceeding anyway." ,e);
            hasExclusionLock=false;
            campaignGroupService = null;
        }

        CampaignInterface camp = null;
        try
        {
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();

            logProgress( sid, "getting campaign (FlowLocal)" );
            camp = campMgr.loadCampaignForExecution( _maSession.getSessionId(), campId, null, true );

            if ( camp != null )
            {
                // The hourly-window block applies only when the campaign loaded, the communication
                // schedule is in use and the communication exists. The error names the campaign
                // and communication as "campaign : communication".
                CommunicationDO commDO = camp.getCommunication( commId );
                if ( camp.isCommScheduleUsed() && commDO != null )
                {
                    ScheduleDO schedDO = commDO.getSchedule();
                    if ( ScheduleHelper.isBlockHourlyScheduledExecution( schedDO ) ) 
                    {
                        // log error, throw exception
                        getLog(sid).error( "executeCommunication(): WARNING: Early/Late execution of hourly schedule on " + 
                                "start/end day is being blocked by server argument " + 
                                "-Dsas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow (as per S1195425)" );
                        Serializable[] errorArgs = { camp.getCampaignName() + " : " + commDO.getName() };
                        String emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, errorArgs[0], "execution outside hourly schedule window" );
                        throw new ExecutionException( ErrorCode.SCHEDULED_EXECUTION_OUTSIDE_HOURLY_WINDOW, errorArgs, emsg );
                    }
                }
            }

            logProgress( sid, "getting campaign data" );
            CampaignDO campData = camp.getCampRefData();

            if ( uniqueId != null ) 
            {
                // The GUID uses the campaign's schedule UUID with the campaign id, as for
                // whole-campaign runs.
                String generatedGuid = ScheduleHelper.generateScheduleGUID( _maSession.getMAUser().getUserId(),
                    campId, campData.getScheduleUUID());

                if ( !uniqueId.equals( generatedGuid ))
                {
                    if ( getLog(sid).isDebugEnabled() ) {
                        getLog(sid).debug("temp params on comm consume side");
                        String userID = null;
                        if (( _maSession != null ) && ( _maSession.getMAUser() != null)) {
                            userID = _maSession.getMAUser().getUserId();
                        }
                        String schedUUID = null;
                        if ( campData != null ) {
                            schedUUID = campData.getScheduleUUID();
                        }
                        logScheduleParams(userID,campId,schedUUID,uniqueId,generatedGuid,getLog(sid));
                    }

                    Serializable[] errorArgs = { _workDescription };
                    String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                    throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                }
            }

            logProgress( sid, "getting communication (current occurrence) executable flag" );
            // The executable flag comes from the campaign for this communication.
            // assertIsExecutable checks the campaign's read-only state first, so a locked campaign
            // is reported as locked even if the flag is false.
            boolean executable = camp.isCommunicationExecutable(commId);

            assertIsExecutable(sid, executable, campData);

            logProgress( sid, "executing communication (current occurrence)" );
            // logPostExecution runs only if executeCommunication returns normally.
            camp.executeCommunication(commId, false );
            logPostExecution( sid );
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }
        finally
        {
            // Closes the campaign and then, in the inner finally, unlocks it when the lock was
            // taken; unlock errors are only logged.
            try
            {
                if ( camp != null )
                {
                    logProgress( sid, "closing campaign (FlowLocal)" );
                    camp.closeCampaign();
                }
            }
            catch ( Exception e )
            {
                handleException( sid, e, false );
            }
            finally
            {
                try
                {
                    if (hasExclusionLock)
                    {
                        campaignGroupService.unlockCampaigns(sid, campaignIds);
                    }
                }
                catch (Exception e)
                {
                    getLog(sid).error( "executeCommunication(): Exception occurred attempting to unlock the campaign after execution. Proceeding anyway.",e );
                }
            }
        }
        return result;
    }

     /**
      * Each constant is an option key registered with the parser in generateInfoMapMetatables, and
      * each takes a required parameter. A new constant needs both a buildOption call and a case in
      * that method's switch.
      */
     enum InfoMapArg { BCNAME, DATAITEM, TABLE, MAMETA, MAXCONCURRENT,
         CHARACTER, NUMERIC, HISTOGRAM, DATEHISTOGRAM, METHOD, UNIVARIATE };
     
    /**
     * Builds metadata tables for a business context or an information map from option-style
     * arguments. Options are parsed into filters and generation methods, and the remaining
     * positional arguments choose the call. A single positional argument or a business context
     * name stores the settings in MetadataContext before calling DataPatternManager. Two or more
     * positional arguments without a name follow an older form: a URL, an optional clear-cache
     * flag, an optional flag of 1 or 2, and a list of types. MetadataContext is begun at the start
     * and ended on every exit.
     */
    private ExecutionResultDO generateInfoMapMetatables( SID sid, String uniqueId, String[] args, AsyncKey commKey )
        throws ExecutionException, CodingException 
    {
      // The outer try/finally pairs MetadataContext.end with begin on every exit, including parse
      // errors and exceptions thrown by the generation calls.
      try {
        try 
        {
            MetadataContext.begin();
            // The async key is made available to the generation code through MetadataContext only
            // when the caller passed one.
            if ( null != commKey) MetadataContext.setCommunicationKey( commKey );
            
            CommandLineOptionParser getopt = new CommandLineOptionParser( "", true );
                 
            getopt.buildOption(InfoMapArg.DATAITEM ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.CHARACTER ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.NUMERIC ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.HISTOGRAM ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.DATEHISTOGRAM ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.TABLE ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.METHOD ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.MAMETA ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL); 
            getopt.buildOption(InfoMapArg.MAXCONCURRENT ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.UNIVARIATE ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL);
            getopt.buildOption(InfoMapArg.BCNAME ).takesParameter(CommandLineOptionParser.ParamOptional.NOT_OPTIONAL); 
            // Parse failures throw ArgumentParsingException, which the bottom catch turns into
            // EXECUTION_FAILED with the parser's message. Arguments that are not options are kept
            // as extra arguments.
            getopt.parseArgsExceptOnFail( args);

            Set<String> tableFilter = new HashSet<String>();
            Set<String> dataItemFilter = new HashSet<String>();
            String businessContextName = null;
            String overrideMaMeta = null;
            // All four generation methods default to Disabled. The mode stays Replace unless a
            // DATAITEM or TABLE option switches it to Update.
            VarConst.Method charMethod = VarConst.Method.Disabled;
            VarConst.Method numMethod = VarConst.Method.Disabled;
            VarConst.Method intervalMethod = VarConst.Method.Disabled;
            VarConst.Method dateHistoMethod = VarConst.Method.Disabled;
            GenerationConfiguration.Mode genMode = GenerationConfiguration.Mode.Replace;

            // The locale is used only to upper-case TABLE parameters before they enter the table
            // filter.
            Locale locale = (LocaleHolder.getLocale() == null)? Locale.getDefault(): LocaleHolder.getLocale();
            while( getopt.hasMoreOptions() ) 
            {
                
                CommandLineOptionParser.EnumArgument argument = (CommandLineOptionParser.EnumArgument) getopt.getNextOption();
                Object o = argument.getEnumeration();
                InfoMapArg arg = (InfoMapArg)o;
                switch( arg ) {
                  case BCNAME: businessContextName = argument.getParameter(); break;
                  case DATAITEM: 
                      // DATAITEM and TABLE may repeat. Their values collect in sets, so duplicates
                      // merge, and either one switches generation to Update mode.
                      genMode = GenerationConfiguration.Mode.Update;                      
                      dataItemFilter.add( argument.getParameter()); break;
                  case TABLE: 
                      genMode = GenerationConfiguration.Mode.Update;
                      tableFilter.add( argument.getParameter().toUpperCase( locale )); break;
                  case CHARACTER: 
                      // ciValueOf matches names ignoring case. An unknown name quietly becomes
                      // Disabled rather than raising an error.
                      charMethod = ciValueOf( argument.getParameter(), VarConst.Method.Disabled, VarConst.Method.values() );
                      break;
                  case DATEHISTOGRAM:
                      dateHistoMethod = ciValueOf( argument.getParameter(), VarConst.Method.Disabled, VarConst.Method.values());
                      break;
                  case HISTOGRAM: 
                      intervalMethod = ciValueOf( argument.getParameter(), VarConst.Method.Disabled, VarConst.Method.values() );
                      break;
                  case NUMERIC: 
                      numMethod = ciValueOf( argument.getParameter(), VarConst.Method.Disabled, VarConst.Method.values() );
                      break;
                  // METHOD sets all four methods at once. Options are applied in order, so "METHOD
                  // a NUMERIC b" leaves numeric as b and the rest as a, while the reverse order
                  // leaves all four as a.
                  case METHOD:   
                      VarConst.Method method=ciValueOf( argument.getParameter(), VarConst.Method.Disabled, VarConst.Method.values() );
                      numMethod=method;
                      intervalMethod=method;
                      dateHistoMethod = method;
                      charMethod=method;
                      break;
                  case MAMETA:
                      overrideMaMeta = argument.getParameter();
                      break;
                  case MAXCONCURRENT:
                      // A non-numeric value throws NumberFormatException. It is not caught in this
                      // method, and execute wraps it as EXECUTION_FAILED.
                      MetadataContext.setMaxConcurrent( Integer.valueOf( argument.getParameter()));
                      break;
                  case UNIVARIATE:
                      // Values that VarConstUtil maps to NotSet are refused with
                      // IllegalArgumentException naming the parameter, so there is no silent
                      // default here.
                      VarConst.UnivariateMethod um = VarConstUtil.univariateMethod(argument.getParameter(),VarConst.UnivariateMethod.NotSet); 
                      if( VarConst.UnivariateMethod.NotSet == um ) throw new IllegalArgumentException( "UNIVARIATE: "+argument.getParameter());
                      MetadataContext.setUnivariateMethod(um);
                      break;
                }
            }
            // From here on, args holds only the positional arguments left after the options.
            args = getopt.getExtraArgs().toArray( new String[0] );
              
            int nArgs = args.length;
            // At least one positional argument or a BCNAME option is required.
            if ( nArgs < 1 && null == businessContextName) throw new CodingException( "Illegal number of arguments" );
            ExecutionResultDO result = null;
            
            if ( uniqueId != null ) 
            {
                // For this directive a non-null uniqueId must end with the literal suffix shown,
                // or it is refused with NO_PERMISSION. A null uniqueId skips the check.
                if ( !uniqueId.endsWith( "IMMTJ" ))
                {
                    Serializable[] errorArgs = { _workDescription };
                    String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                    throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                }
            }
            
            GenerationFilter filter = null;
            if( !dataItemFilter.isEmpty() 
                || !tableFilter.isEmpty()) {
                // The filter is created only when a data-item or table value was given. It accepts
                // a reference whose id is in the data-item set, or any of whose table names,
                // upper-cased, is in the table set. For example, TABLE cust is stored as CUST and
                // matches a reference table named Cust.
                filter = new GenerationFilter () {
                    
                    @Override
                    public boolean acceptDataItem( DataPatternVar ref ) {
                        if( null == ref ) return false;
                        if( dataItemFilter.contains( ref.getId() )) return true;
                        for( String tableName: ref.getTableNames() ){
                            if( null != tableName ) tableName = tableName.toUpperCase();
                            if( tableFilter.contains( tableName )) return true;
                        }
                        return false;
                    }
                    
                };
            }
            
            // Index of the next positional argument to consume.
            int i = 0;
            
            // One positional argument, or any BCNAME, selects this path. The parsed methods, mode,
            // MAMETA override and filter are stored in MetadataContext before generation reads
            // them.
            if (nArgs==1 || null != businessContextName) {
                try{
                    MetadataContext.setCharMethod( charMethod );
                    MetadataContext.setNumMethod( numMethod );
                    MetadataContext.setIntervalMethod( intervalMethod );
                    MetadataContext.setDateHistogramMethod( dateHistoMethod );
                    MetadataContext.setMAMeta( overrideMaMeta );
                    MetadataContext.setMode( genMode );
                    MetadataContext.setCustomFilter( filter );

                    // A first positional argument in UUID format is used as a business context id.
                    // Otherwise a BCNAME is used by name, and a non-UUID positional argument is
                    // then ignored. Otherwise the positional argument is treated as an information
                    // map URL.
                    if( i < nArgs && UUID.isAValidUUIDFormat( args[i])) {
                        setExecutionEnvironment( sid, "metadata table generation for BC "+args[i] );
                        DataPatternManager.getInstance().createMetadataTables( _maSession.getSessionId(),
                            args[i],false );
                    } else if( null != businessContextName ) {
                        setExecutionEnvironment( sid, "metadata table generation for BC "+businessContextName );
                        DataPatternManager.getInstance().createMetadataTables( _maSession.getSessionId(),
                            businessContextName,true );                        
                    } else {
                        setExecutionEnvironment( sid, "metadata table generation for URL " + args[i] );
                        DataPatternManager.getInstance().createMetadataTablesInfoMap( _maSession.getSessionId(),
                            args[i] );
                    }
                    logPostExecution( sid );
                } catch ( Exception e )
                {
                    handleException( sid, e, true );
                }
    
            } else {
                
                // Reached only with two or more positional arguments and no BCNAME, so args[1]
                // read below is always present.
                if ( i < nArgs)
                {
                    String infoMapURL = args[i++];
                    ArrayList typeList = null;
                    boolean clearCache = false;
                    int flag = 2;
    
                    // The second argument is read as a clear-cache flag only if it is "true" or
                    // "false", ignoring case. For example, [url, TRUE, 1, A, B] gives clearCache
                    // true, flag 1 and typeList [A, B], while [url, x, y] keeps flag 2 and gives
                    // typeList [x, y].
                    String arg = args[i];
                    if ( arg.equalsIgnoreCase( Boolean.TRUE.toString())
                        || arg.equalsIgnoreCase( Boolean.FALSE.toString() ) )
                    {
                        clearCache = Boolean.valueOf( arg );
                        i++;
                    }
                    
                    if ( i < nArgs)
                    {
                        arg = args[i];
                        // Only "1" or "2" are read as the flag. Any other value is left to start
                        // the type list, and the flag stays at its default of 2.
                        if ( arg.equalsIgnoreCase( Integer.toString( 2)) || arg.equalsIgnoreCase( Integer.toString( 1)))
                        {
                            flag = Integer.parseInt( arg );
                            i++;
                        }
    
                        if ( i < nArgs)
                        {
                            // Every remaining argument goes into the type list. When none are
                            // left, typeList stays null.
                            typeList = new ArrayList( nArgs - i );
                            for ( ; i < nArgs; i++)
                            {
                                typeList.add( args[i]);
                            }
                        }
                    }
                    
                    setExecutionEnvironment( sid, "metadata table generation for information map " + infoMapURL
                                   + ", clearCache=" + clearCache + ", flag=" + flag + ", typeList="
                                    + typeList );
    
                    try
                    {
                        DataPatternManager.getInstance().createMetadataTables( _maSession.getSessionId(),
                        infoMapURL, typeList, flag, clearCache );
                        logPostExecution( sid );
                    }
                    catch ( Exception e )
                    {
                        handleException( sid, e, true );
                    }
                }
    
            }
            // Always null; a failed generation has already thrown through handleException.
            return result;
        } catch( CommandLineOptionParser.ArgumentParsingException e ) {
          // Parse errors become EXECUTION_FAILED carrying only the parser's message, without the
          // cause.
          throw new ExecutionException( ErrorCode.EXECUTION_FAILED, e.getMessage() );
        }
        
    } finally {
        MetadataContext.end();
    }
  }

    private ExecutionResultDO executeDiagram( SID sid, String uniqueId, String[] args )
        throws ExecutionException, CodingException
    {
        // Takes exactly one argument, the diagram id.
        if ( args.length != 1 )
        {
            throw new CodingException( "Illegal number of arguments." );
        }

        ExecutionResultDO result = null;
        String flowId = args[0];
        setExecutionEnvironment( sid, "diagram, id=" + flowId );

        FlowLocalInterface flow = null;

        FlowManagerBean flowMgr = null;

        // Lock the flow for exclusive use during execution
        FlowDO flowDO = new FlowDO(flowId);
        // A minimal FlowDO with only the id, the writable flag and, later, the name. It is what
        // checkOutWithOverride receives to take the diagram lock.
        flowDO.setIsReadOnly(false);
        try
        {
            MASessionInterface maSession = MASessionHelper.getMASession( sid );
            PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager( psdo );

            flowMgr = WebAppContext.getFlowManagerBean();
            // The flow is loaded once only to read its name for the lock reason, and closed at
            // once before the lock is taken.
            flow = flowMgr.loadFlowLocal( _maSession.getSessionId(), flowId, null, false );
            String flowName = flow.getFlowName();
            flow.closeFlow();
            flow = null;
            String[] diagramArgs =  { flowName };
            String reason = MaResources.getResource("Lock.DiagramScheduledForExecution.fmt",diagramArgs);
            flowDO.setName(flowName);
            // The lock overrides any existing holder. Its boolean result is only logged, and the
            // run goes ahead even when it is false.
            boolean rslt = persistor.checkOutWithOverride(flowDO,reason);
            logProgress( sid, "in executeDiagram(): Completed lockWithOverride, ID=" +flowId + ", result="+rslt );
        }
        catch ( ApplicationException ae )
        {
            // Only ApplicationException is absorbed here. After it, execution continues without
            // the lock, and the finally block still releases the object.
            getLog(sid).warn( "in executeDiagram(): Exception occurred during lockWithOverride, ID=" + flowId, ae );
        }
        
        try
        {
            // The flow is loaded again after the lock, and this copy is the one run and saved.
            flow = flowMgr.loadFlowLocal( _maSession.getSessionId(), flowId, null, false );
            if ( uniqueId != null )
            {
                // For diagrams the caller's uniqueId is compared directly with the stored schedule
                // UUID, with no GUID generated from user and id as for campaigns.
                if ( !uniqueId.equals( flow.getFlowDO().getScheduleUUID()))
                {
                    Serializable[] errorArgs = { _workDescription };
                    String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                    throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                }
            }                    

            // If it is an hourly schedule and early or late, then block it
            if ( flow != null )
            {
                ScheduleDO schedDO = flow.getFlowDO().getSchedule();
                // The hourly-window block applies only when the flow's campaign schedule is in use
                // and the flow has a schedule.
                if ( flow.getCamp().isCampaignScheduleUsed() && schedDO != null )
                {
                    if ( ScheduleHelper.isBlockHourlyScheduledExecution( schedDO ) ) 
                    {
                        // log error, throw exception
                        getLog(sid).error( "executeDiagram(): WARNING: Early/Late execution of hourly schedule on " + 
                                "start/end day is being blocked by server argument " + 
                                "-Dsas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow (as per S1195425)" );
                        Serializable[] errorArgs = { flow.getFlowName() };
                        String emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, errorArgs[0], "execution outside hourly schedule window" );
                        throw new ExecutionException( ErrorCode.SCHEDULED_EXECUTION_OUTSIDE_HOURLY_WINDOW, errorArgs, emsg );
                    }
                }
            }

            FlowDO flowData = flow.getFlowDOBrief();
            // The brief copy has its read-only flag cleared before the executability check, which
            // is called with executable set to true.
            flowData.setReadOnly( false);
            assertIsExecutable(sid, true, flowData);

            // The flow runs synchronously and is then saved. logPostExecution follows only if both
            // steps succeed.
            flow.runFlowSync();
            flow.saveFlow();
            logPostExecution( sid );
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }
        finally
        {
            // Closes the flow, logging any error, then releases the diagram in the inner finally
            // whether or not the checkout succeeded. Release errors are only logged.
            try
            {
                if ( flow != null )
                {
                    flow.closeFlow();
                }
            }
            catch ( Exception e )
            {
                handleException( sid, e, false );
            }
            finally
            {
                // Unlock the flow after execution
                try
                {
                    PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
                    FlowPersistenceManager persistor = new FlowPersistenceManager( psdo );
                    persistor.releaseObject( flowId );
                    logProgress( sid, "in executeDiagram(): flowId, "+ flowId+", has been unlocked." );
                }
                catch ( Exception e )
                {
                    getLog(sid).error( "executeDiagram(): Exception occurred attempting to unlock the diagram after execution. Proceeding anyway.",e );
                }
            }
        }

        return result;
    }
    
    private ExecutionResultDO executeExtract( SID sid, String[] args) 
        throws ExecutionException, CodingException 
    {
        // Takes exactly one argument, the extract definition id; a null array fails with
        // NullPointerException, which execute wraps.
        if ( args.length != 1 )
            throw new CodingException( "Illegal number of arguments." );
        
        ExecutionResultDO result = null;
        String extractDefinitionId = args[0];
        setExecutionEnvironment( sid, "extract, id=" + extractDefinitionId );
        try
        {
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
            campMgr.runCampaignExtract( _maSession.getSessionId(), extractDefinitionId );
            logPostExecution( sid );
        }
        catch ( Exception e )
        {
            // Any failure, including from the extract run, is logged and wrapped as
            // EXECUTION_FAILED.
            handleException( sid, e, true );
        }

        return result;
    }

    /**
     * Runs a diagram's or campaign's test cases. The arguments are: "camp" or another kind, the
     * id, "save" or anything else, and an optional test name. After the argument check it never
     * throws: any failure is stored in the result's unexpected exception, and the result, filled
     * so far, is returned.
     */
    private ExecutionResultTestsDO runTestCases( SID sid, String directive, String[] args )
        throws ApplicationException
    {
        ExecutionResultTestsDO result = new ExecutionResultTestsDO( directive );

        int nArgs = args.length;
        // Fewer than three arguments throw IllegalArgumentException, which execute wraps as
        // EXECUTION_FAILED.
        if ( nArgs < 3 )
            throw new IllegalArgumentException(
            "Illegal number of arguments attempting to run tests. There should be at least thre arguments." );

        boolean isCamp = "camp".equals( args[0] );
        String campOrFlowId = args[1];
        if ( isCamp )
            setExecutionEnvironment( sid, "campaign " + campOrFlowId );
        else
            setExecutionEnvironment( sid, "diagram " + campOrFlowId );
        result.setCampaign( isCamp );

        // Only the exact word "save" requests saving. When saving is requested the object is
        // opened for write, and otherwise it is opened read-only.
        boolean saveAfterTests = "save".equals( args[2] );
        String testName = null;
        // A blank or missing fourth argument leaves testName null, so every test case is run.
        if ( args.length > 3 && args[3] != null && args[3].trim().length() != 0 )
            testName = args[3];

        FlowLocalInterface fi=null;

        boolean readOnly = !saveAfterTests;
        try
        {
            String targetName = null;
            FolderDO targetFolder = null;
            String targetId = null;
            boolean openForWrite=false;
            if ( isCamp )
            {
                CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
                logProgress( sid, "getting campaign (FlowLocal)" );
                fi = campMgr.loadCampaign( sid, campOrFlowId, null, readOnly, false );
                CampaignDO campDO=fi.getCampRefData();
                openForWrite=!campDO.isReadOnly();
                targetName = campDO.getName();
                targetFolder = campDO.getFolder();
                targetId = campDO.getId();
                boolean isTreatmentCampaign=CampaignDOHelper.isDecisionTreatmentCampaign( campDO );
                result.setTreatmentCampaign( isTreatmentCampaign );
            }
            else
            {
                FlowManagerBean flowMgr = WebAppContext.getFlowManagerBean();

                fi = flowMgr.loadFlowLocal( sid, campOrFlowId, null, readOnly );
                FlowDO flowDO=fi.getFlowDO();
                openForWrite=!flowDO.isReadOnly();
                targetFolder = flowDO.getFolderDO();
                targetName = flowDO.getName();
                targetId = flowDO.getId();
                result.setTreatmentCampaign( false );
            }

            result.setTargetName( targetName );
            result.setTargetFolder( targetFolder );

            // If saving was requested but the object did not open for write, a
            // CAMP_OR_DIAGRAM_IN_USE_OR_NO_EDIT problem is stored. The UserException thrown next
            // is caught below and stored as the unexpected exception.
            if ( saveAfterTests & !openForWrite)
            {
                MAProblem lockProb = new MAProblem( "userException",
                    ErrorCode.CAMP_OR_DIAGRAM_IN_USE_OR_NO_EDIT, targetId, targetName );
                ProblemReport problemReport = new ProblemReport();
                problemReport = ProblemReport.addProblem( lockProb, problemReport );
                result.setProblemReport( problemReport );
                throw new UserException( "could not get lock access to " + targetName );
            }

            List allTestCases = fi.getTestCases();

            // matchTestCases compares names ignoring case. When nothing matches, the result's test
            // cases are set to null.
            List<TestCaseDO> testCasesToRun = matchTestCases( allTestCases, testName );
            if ( testCasesToRun.size() == 0 )
                result.setTestCases( null );

            boolean atLeastOneTestAttempted = false;

            if ( testCasesToRun.size() > 0 )
            {
                boolean isValid = false;
                boolean isFirst = true;
                for ( TestCaseDO testCase : testCasesToRun )
                {
                    ProblemReport problem = null;
                    // Validation runs once, before the first test. If it fails or reports
                    // problems, isValid stays false and none of the tests run, though the loop
                    // still visits them.
                    if ( isFirst )
                    {
                        try
                        {
                            problem = fi.validate( sid );
                            if ( !ProblemReport.hasProblems( problem ))
                            {
                                isValid = true;
                                problem = null;
                            }
                        }
                        catch ( ApplicationException ae )
                        {
                            // An empty report marks a validation failure that gave no problem
                            // details; the exception is stored on the result.
                            problem = new ProblemReport();
                            // The problem report stays empty, and the exception itself is kept on
                            // the result.
                            result.setUnexpectedException( ae );
                        }
                        result.setDiagramValid( isValid );
                        result.setProblemReport( problem );
                        isFirst = false;
                    }

                    if ( isValid )
                    {
                        result.setLastTestAttempted( testCase.getName() );
                        atLeastOneTestAttempted = true;

                        TestCaseDO testResult = fi.runTestCase( testCase );
                        if ( testResult != null )
                            result.addTestCase( testResult );
                    }
                }
            }

            // Saving happens only if saving was requested and at least one test actually ran. A
            // failed validation therefore leaves the object unsaved.
            if ( saveAfterTests && atLeastOneTestAttempted )
            {
                if ( isCamp )
                    fi.saveCampaign();
                else
                    fi.saveFlow();
            }
        }
        catch ( Exception e )
        {
            // Every exception, including lock refusal, is recorded on the result instead of being
            // thrown, so execute returns normally for this directive.
            result.setUnexpectedException( e );
        }
        finally
        {
            // Closed by kind: a campaign with closeCampaign and a diagram with closeFlow.
            if ( fi != null )
            {
                if ( isCamp )
                    fi.closeCampaign();
                else
                {
                    fi.closeFlow();
                }
            }
        }
        return result;

    }

    /**
     * Runs a campaign group. The arguments are the group id, a directive and an optional
     * optimization qualifier. The CampaignGroupContext is begun at the start and ended on every
     * exit. The group is loaded, permission and schedule checks run, and a request is built. The
     * group executes while a session marker is set, and it is saved when writable.
     */
    private ExecutionResultDO executeCampaignGroup( SID sid,  String uniqueId, String[] args, AsyncKey commKey )
        throws RemoteException, ApplicationException
    {
        int nArgs = args.length;
        String optimizeQualifierOption = "";
        // Fewer than two arguments throw IllegalArgumentException. Any argument beyond the third
        // is ignored.
        if ( nArgs < 2 )
        {
            throw new IllegalArgumentException(
                "Illegal number of arguments attempting to execute a campaign group. There should be at least one argument." );
        }
        else if ( nArgs > 2 )
        {
            // check the third argument for optimization qualifiers
            optimizeQualifierOption = args[2];
        }
        // The qualifier may be blank, "genOnly" or "noRegen", ignoring case. Any other value is
        // refused before anything is loaded.
        if ( !optimizeQualifierOption.trim().equals("") && !optimizeQualifierOption.equalsIgnoreCase( "genOnly") && !optimizeQualifierOption.equalsIgnoreCase( "noRegen"))
        {
            throw new IllegalArgumentException( "The optimization qualifier ("+optimizeQualifierOption+") is invalid for campaign groups. Consider using one of: "+ "genOnly" +" or "+"noRegen"); 
        }

        ExecutionResultDO returnResult = null;
        CampaignGroupInterface campaignGroup = null;
        try
        {
            // The context is begun here and ended in the outer finally, after the group is closed.
            CampaignGroupContext.begin();
            if ( null != commKey) CampaignGroupContext.setCommunicationKey( commKey );

            String campGroupId = args[0];
            String directive = args[1];
            setExecutionEnvironment( sid, "campaignGroup, id=" + campGroupId + " with directive=" + directive );

            CampaignGroupServiceInterface campaignGroupService = CampaignGroupServiceFactory.getInstance()
                .getBusinessInterfaceImpl(MASessionHelper.getMAUser( sid ));

            campaignGroup = campaignGroupService.getCampaignGroupInstance( sid, campGroupId,
                                                                                                      null, false, false );
            String groupName = campaignGroup.getName();

            // Check if user has permission to execute the campaign group and each campaign in the group
            if ( !campaignGroupService.hasPermissionToCampaignGroupAndMembers( sid, campGroupId ) )
            {
                Serializable[] errArgs = { groupName };
                throw new UserException( ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, errArgs );
            }

            if ( uniqueId != null ) 
            {
                // check the schedule GUID of the campaign group itself
                String generatedGuid = ScheduleHelper.generateScheduleGUID( _maSession.getMAUser().getUserId(),
                    campGroupId, campaignGroup.getScheduleUUID());

                if ( !uniqueId.equals( generatedGuid ))
                {
                    String campID = campGroupId;
                    if ( getLog(sid).isDebugEnabled() ) {
                        getLog(sid).debug("temp params on camp group consume side");

                        String userID = null;
                        if (( _maSession != null ) && ( _maSession.getMAUser() != null)) {
                            userID = _maSession.getMAUser().getUserId();
                        }
                        String schedUUID = null;
                        if ( campaignGroup != null ) {
                            schedUUID = campaignGroup.getScheduleUUID();
                        }
                        logScheduleParams(userID,campID,schedUUID,uniqueId,generatedGuid,getLog(sid));
                    }

                    Serializable[] errorArgs = { _workDescription };
                    String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                    throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                }
            }

            // The directive sets what the request runs. The qualifier then sets the two generation
            // flags so that at most one of them is true: genOnly runs generation only, and noRegen
            // suppresses generation.
            CampaignGroupExecutionRequestDO request = createCampaignGroupExecutionRequest( campaignGroup, directive );
            if ( optimizeQualifierOption.equalsIgnoreCase( "genOnly") )
            {
                // run only treatment generation code
                request.setOptimizeGenOnly( true );
                request.setOptimizeSuppressGen( false );
            }
            else if (optimizeQualifierOption.equalsIgnoreCase( "noRegen") )
            {
                // run optimization routine if available but only with whatever output files are on hand
                request.setOptimizeSuppressGen( true );
                request.setOptimizeGenOnly( false );
            }
            else
            {
                request.setOptimizeSuppressGen( false );
                request.setOptimizeGenOnly( false );
            }

            // Always break locks
            boolean breakLocks = true;

            // The session marker is set before the group executes and removed in the inner
            // finally, whatever the outcome.
            String executionKey = CICampaignGroup.getSessionExecutionKey( campGroupId );
            try
            {
                MASessionHelper.getMASession( sid ).setAttribute( executionKey, true );
                CampaignGroupExecutionResultDO result = ((CICampaignGroup) campaignGroup).execute( request, breakLocks, new Date() );
                // A null result is only logged as a warning, and the group is still saved below if
                // writable.
                if ( result == null )
                {
                    if ( getLog(sid).isWarnEnabled() )
                    {
                        StringBuilder errMess = new StringBuilder();
                        errMess.append( "Null result from campaignGroup.execute for campaign group " );
                        errMess.append( campaignGroup.getName());

                        // Log warning of a null result, since it means
                        // that execute apparently came back with nothing
                        getLog(sid).warn( errMess.toString());
                    }
                }
                else if ( ProblemReport.hasProblems(result.getProblemReport()) ) 
                {
                    ProblemReport pr = result.getProblemReport();
                    MAUtil.logReport(pr,getLog(sid));
                    //A problemreport should have only one problem in it
                    MAProblem firstProblem = pr.getProblemList().get(0);
                    if ( firstProblem != null )
                    {
                        ErrorCode firstErrorCode = firstProblem.getErrorCode();
                        if (firstErrorCode != null)
                        {
                            // A problem report makes the call fail with the first problem's error
                            // code. If there is none, it fails with EXECUTION_FAILED, and in both
                            // cases the report text is the message.
                            throw new ExecutionException( firstErrorCode, pr.getProblemsText() );
                        }
                    }
                    throw new ExecutionException( ErrorCode.EXECUTION_FAILED, pr.getProblemsText() );
                }

                // Saving happens only for a group opened for write.
                if ( !campaignGroup.isReadOnly() )
                {
                    campaignGroup.save(null);
                }
            }
            finally
            {
                if ( null != executionKey ) MASessionHelper.getMASession( sid ).removeAttribute(executionKey);
            }
        }
        finally 
        {
            try
            {
                // The group is closed before the context ends. The nested finally ends the context
                // even if close throws.
                if ( null != campaignGroup ) campaignGroup.close();
            }
            finally
            {
                CampaignGroupContext.end();
            }
        }

        // Always null; outcomes are reported only through exceptions.
        return returnResult;
    }

    /**
     * Builds the request from the group and directive. Optimization runs only for an optimization
     * group with "all" or "optimize", and execution runs for any directive except "optimize". For
     * example, "optimize" on an optimization group gives optimization on, execution off and every
     * summary campaign listed. An unrecognized directive gives optimization off, execution on and
     * an empty campaign list.
     */
    private CampaignGroupExecutionRequestDO createCampaignGroupExecutionRequest( CampaignGroupInterface campaignGroup,
        String directive )
    {
        CampaignGroupExecutionRequestDO result = new CampaignGroupExecutionRequestDO();
        if ( campaignGroup.isOptimizationGroup()
            && (directive.equals( "all" ) || directive.equals( "optimize" )) )
        {
            // Only run optimization on a campaign group if it has been configured
            // to do so, and it has been requested to do so by the current directive
            result.setRunOptimization( true );
        }
        else
        {
            result.setRunOptimization( false );
        }

        // Need to run the execution if the option is all or execute, but not optimize
        result.setRunExecution( !"optimize".equals( directive ) );

        List<String> campsToExecute = new ArrayList<String>();
        // The campaign list is filled from the optimize summary only for "all", "execute" or
        // "optimize". Other directives leave it empty.
        if ( directive.equals( "all" ) || directive.equals( "execute" ) || "optimize".equals( directive ))
        {
            List<CampaignOptimizeSummaryDO> campList = campaignGroup.getOptimizeSummary().getCampaignList();
            Iterator<CampaignOptimizeSummaryDO> iterator = campList.iterator();
            while ( iterator.hasNext() )
            {
                CampaignOptimizeSummaryDO campSum = iterator.next();
                campsToExecute.add( campSum.getCampaignId());
            }
        }
        result.setCampaignsToExecute( campsToExecute );
        return result;
    }

   
    /**
     * Read-only takes precedence over the executable flag. A read-only object with a locker gives
     * LOCKED_BY, and one without a locker gives NO_PERMISSION. Only a writable object can fail as
     * NOT_EXECUTABLE, and a passing object is only logged.
     */
    private void assertIsExecutable(SID sid, boolean executable, LockableDO lockable )
        throws ExecutionException
    {
        if ( lockable != null && lockable.isReadOnly() )
        {
            if ( lockable.lockedBy() != null )
            {
                logProgress( sid, "locked by another user" );
                Serializable[] args = { lockable.lockedBy(), _workDescription };
                String msg = MessageFormat.format( LOCKED_BY_MESSAGE_FORMAT, (Object[]) args );
                throw new ExecutionException( ErrorCode.LOCKED_BY, args, msg );
            }
            else
            {
                logProgress( sid, "no permission to execute" );
                Serializable[] args = { _workDescription };
                String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) args );
                throw new ExecutionException( ErrorCode.NO_PERMISSION, args, msg );
            }
        }
        else if ( !executable )
        {
            logProgress( sid, "not executable" );
            Serializable[] args = { _workDescription };
            String msg = MessageFormat.format( NOT_EXECUTABLE_MESSAGE_FORMAT, (Object[]) args );
            throw new ExecutionException( ErrorCode.NOT_EXECUTABLE, args, msg );
        }
        else
        {
            logProgress( sid, "is executable" );
        }
    }

    /**
     * Adds the user's display name to the description, for example "diagram, id=9" becomes
     * "diagram, id=9 for user " followed by that name. It needs _maSession to be set.
     */
    private void setExecutionEnvironment(SID sid, String workDescription )
    {
        _workDescription = workDescription + " for user " + _maSession.getMAUser().getDisplayableUserName();
        getLog(sid).debug( _workDescription );
    }

    /**
     * Formats only when debug is enabled, so no message text is built otherwise.
     */
    private void logProgress(SID sid, String pMsg)
    {
        if ( getLog(sid).isDebugEnabled() )
        {
            String msg = MessageFormat.format( PROGRESS_MESSAGE_FORMAT, _workDescription, pMsg );
            getLog(sid).debug( msg );
        }
    }

    /**
     * Logs the success message only when info level is enabled.
     */
    private void logPostExecution(SID sid)
    {
        if ( getLog(sid).isInfoEnabled() )
        {
            String msg = MessageFormat.format( POST_EXECUTION_MESSAGE_FORMAT, _workDescription );
            getLog(sid).info( msg );
        }
    }

    /**
     * Always logs the formatted error when error level is enabled. With wrapAndRethrow it throws
     * EXECUTION_FAILED, keeping the original as its cause and both message arguments. Otherwise it
     * returns the message and the caller decides whether to rethrow.
     */
    private String handleException(SID sid, Exception e, boolean wrapAndRethrow )
    throws ExecutionException
    {
        Serializable[] args = { _workDescription, getErrors( e ) };
        String msg = MessageFormat.format( ERROR_MESSAGE_FORMAT, (Object[]) args );
        if ( getLog(sid).isErrorEnabled() )
        {
            getLog(sid).error( msg, e );
        }
        if ( wrapAndRethrow )
        {
            throw new ExecutionException( ErrorCode.EXECUTION_FAILED, args, msg, e );
        }
        return msg;
    }

    
    /**
     * The logger is fetched once, with the SID of the first call, and reused afterwards for every
     * SID.
     */
    private Log getLog( SID sid ) {
        if( null == _log ) {
            _log = LoggingService.getInstance().getLog(sid, getClass().getName()); 
        }
        return _log;
    }
      
    /**
     * For an ApplicationException whose code key is "problemReport", the result is the exception's
     * message followed by each report message, separated by spaces. If that report has no problems
     * the result is an empty string. Other ApplicationExceptions give their error message, and any
     * other exception gives getMessage.
     */
    private String getErrors( Exception x )
    {
        if ( x instanceof ApplicationException )
        {
            ApplicationException ex = (ApplicationException) x;
            ErrorCode ec = ex.getErrorCode();
            StringBuffer errorMsg = new StringBuffer();
            if ( ec != null && ec.getKey().equals( "problemReport" ))
            {
                ProblemReport report = ex.getProblemReport();
                if ( ProblemReport.hasProblems( report ))
                {
                    List errorList = ErrorCodeHelper.getErrorMessage( report );
                    errorMsg.append( ErrorCodeHelper.getErrorMessage( ex ));
                    Iterator it = errorList.iterator();
                    while ( it.hasNext() )
                    {
                        errorMsg.append( " " + (String) it.next());
                    }
                }
            }
            else
            {
                errorMsg.append( ErrorCodeHelper.getErrorMessage( ex ));
            }
            return errorMsg.toString();
        }
        return x.getMessage();
    }

    /**
     * Keeps only TestCaseDO entries, in list order. A null testName keeps every entry, and
     * otherwise names are compared ignoring case. A null list gives an empty result.
     */
    private List<TestCaseDO> matchTestCases( List allTestCases, String testName )
    {
        List<TestCaseDO> matched = new ArrayList<TestCaseDO>();
        if ( allTestCases != null )
        {
            for ( Object obj : allTestCases )
            {
                if ( obj instanceof TestCaseDO )
                {
                    TestCaseDO thisOne = (TestCaseDO) obj;
                    if ( testName != null && !testName.equalsIgnoreCase( thisOne.getName() ))
                        continue;
                    matched.add( thisOne );
                }
            }
        }
        return matched;
    }

    private List<ProblemReport> addProblemReport( ProblemReport problemReport,
        List<ProblemReport> list )
    {
        if ( problemReport != null && ProblemReport.hasProblems( problemReport ))
        {
            if ( list == null )
                list = new ArrayList<ProblemReport>();
            list.add( problemReport );
        }
        return list;
    }
 
    private ExecutionResultDO xxxcreateExecutionResultDO( String directive )
    {
        ExecutionResultDO resultDO = null;
        if ( !"test".equals( directive ))
        {
            resultDO = new ExecutionResultDO( directive );
        }
        return resultDO;
    }

    private boolean canBeOptimized( CampaignGroupInterface campaignGroup )
    {
        boolean canOptimize = false;
        if ( campaignGroup != null )
        {
            CampaignGroupDefinitionDO def = campaignGroup.getGroupDefinition();
            if ( def != null )
            {
                List checkListItems = def.getCheckListItems();
                if ( checkListItems != null )
                {
                    Iterator it = checkListItems.iterator();
                    while ( it.hasNext() )
                    {
                        Object next = it.next();
                        if ( next instanceof CheckListItemDO )
                        {
                            CheckListItemDO checkListItem = (CheckListItemDO) next;
                            if ( "optimize".equals( checkListItem.getItemType() ))
                            {
                                canOptimize = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return canOptimize;
    }


    private ExecutionResultDO executeInputVariablesReport( SID sid, String directive, String[] args)
                    throws ExecutionException, CodingException
    {

        ExecutionResultDO result = null;

        int nArgs = args.length;
        if ( nArgs < 1 )
            throw new IllegalArgumentException( "Illegal number of arguments attempting to run input variables report. There should be at least one argument." );

        String reportName = args[0];
        setExecutionEnvironment( sid, "Report name: "+reportName );

        try
        {
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
                ReportOptionsDO reportOptions = new ReportOptionsDO();
                InputVariablesReportDO inputVariablesReport = new InputVariablesReportDO( reportName );
                reportOptions.addUserSelectionDOToListInReportOptionsDO( inputVariablesReport );
                campMgr.createInputVariablesReport( sid, reportOptions );
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }

        return result;
    }
    
    /**
     * Returns the first value whose name matches ignoring case, otherwise defValue. It throws
     * IllegalArgumentException only when nothing matches and defValue is null. Every caller here
     * passes Disabled, so an unknown name never throws.
     */
    private <T extends Enum<?>> T ciValueOf( String name, T defValue, T... possibleValues ) {
        T rv = null;
        for( T test: possibleValues ) {
            if( null != test && test.name().equalsIgnoreCase( name ) ) {
                rv = test;
                break;
            }
        }
        if( null == rv && null == defValue ) throw new IllegalArgumentException();
        return null == rv ? defValue : rv;
    }
    
    /**
     * Writes the values as Param1 to Param5 in the order: schedule UUID, id, user id, caller's
     * uniqueId, generated GUID. Readers of the log rely on that order.
     */
    private static void logScheduleParams(String userID, String id, String schedUUID, String uniqueID, String genUUID, Log log) {  

        StringBuilder stb = new StringBuilder();
        stb.append("temp params for camp or comm exe: " );
        stb.append("Param1:");
        stb.append(schedUUID);
        stb.append(",Param2:");
        stb.append(id);
        stb.append(",Param3:");
        stb.append(userID);
        stb.append(",Param4:");
        stb.append(uniqueID);
        stb.append(",Param5:");
        stb.append(genUUID);
    log.debug(stb);        
    }
    
    private ExecutionResultDO executePublish( SID sid, String directive, String[] args) 
        throws ApplicationException, RemoteException
    {
        ExecutionResultDO result = new ExecutionResultDO( directive );
        
        int nArgs = args.length;
        if ( nArgs < 2 )
            throw new IllegalArgumentException( "Illegal number of arguments attempting to publish campaign or treatment campaign set. There should be at least two arguments." );

        // Only "camp" and "set" are handled. Any other first argument publishes nothing and still
        // returns a result.
        if ( "camp".equals( args[0] ) )
        {
            publishCampaign( sid, args );
        }
        else if ( "set".equals( args[0] ) )
        {
            publishTreatmentCampaignSet( sid, args );
        }

        return result;
    }


    private ExecutionResultDO executeRetrainModel( SID sid, String uniqueId, String directive, String[] args)
                    throws ApplicationException, RemoteException
    {
        ExecutionResultDO result = new ExecutionResultDO( directive );

        int nArgs = args.length;
        // At least two arguments are required, although only the first, the process id, is read.
        if ( nArgs < 2 )
            throw new IllegalArgumentException( "Illegal number of arguments attempting to retrain model." );

        String processId = args[0];

        ProcessDO process = null;
        try
        {
            setExecutionEnvironment( sid, "Retrain model " + processId );

            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance()
                .getBusinessInterfaceImpl(MASessionHelper.getMAUser( sid ));
            logProgress( sid, "getting process" );
            // If the process fails to load as null, no check runs and nothing is retrained, and
            // the call still returns a result.
            process = inboundAssets.loadProcess( sid, processId, true );

            if ( null != process )
            {
                SelfLearnerDefinitionDO selfLearnerDefinitionDO = process.getSelfLearnerDefinition();
                if ( uniqueId != null ) 
                {
                    MAUser maUser = _maSession.getMAUser();
                    if ( maUser == null )
                    {
                        StringBuilder errMess = new StringBuilder();
                        errMess.append( "Unable to retrain model due to null MAUser in CIExecutionManager" );

                        // Log error
                        getLog(sid).error( errMess );

                        // Throw exception
                        throw new ApplicationException( errMess );
                    } 
                    String userID = maUser.getUserId();
                    if ( userID == null )
                    {
                        StringBuilder errMess = new StringBuilder();
                        errMess.append( "Null userID returned from MAUser with name " );
                        errMess.append( maUser.getDisplayableUserName() );

                        // Log error
                        getLog(sid).error( errMess );

                        // Throw exception
                        throw new ApplicationException( errMess );
                    } 

                    String uuID = null;
                    if ( selfLearnerDefinitionDO != null )
                        uuID = selfLearnerDefinitionDO.getScheduleUUID();

                    // The expected GUID is built from the user id, the process id and the
                    // self-learner definition's schedule UUID. The UUID is null when the process
                    // has no definition.
                    String generatedGUID = ScheduleHelper.generateScheduleGUID( userID, processId, uuID );

                    if ( !uniqueId.equals( generatedGUID ))
                    {
                        String processID = processId;
                        if ( getLog(sid).isDebugEnabled() )
                        {
                            getLog(sid).debug("temp params on self learner consume side");
                            logScheduleParams(userID,processID,uuID,uniqueId,generatedGUID,getLog(sid));
                        }

                        Serializable[] errorArgs = { _workDescription };
                        String msg = MessageFormat.format( NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs );
                        throw new ExecutionException( ErrorCode.NO_PERMISSION, errorArgs, msg );
                    }
                }

                // Self-learning runs only after the GUID check passes or when no uniqueId was
                // given.
                TreatmentSelfLearningUtil.executeSelfLearning( sid, process, MASessionHelper.getMAUser( sid ));
            }
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }

        return result;

    }

    /**
     * Returns the first environment whose name equals remoteEnvironmentName exactly, including
     * case. A null list or no match throws REMOTE_ENVIRONMENT_MISSING, with the work description
     * and the searched name in the message.
     */
    private DeploymentEnvironmentVO getDeploymentEnvironment( SID sid, String bctxId, String remoteEnvironmentName ) 
    throws ApplicationException {

        MAConfigBean config = WebAppContext.getMAConfigBean();
        List<DeploymentEnvironmentVO> environments = config.getDeploymentEnvironments( sid, bctxId );
        DeploymentEnvironmentVO environment = null;
        found: {
            if( null != environments ) {
                for( DeploymentEnvironmentVO de: environments ) {
                    if( remoteEnvironmentName.equals( de.name )) {
                        environment = de; 
                        break found;
                    }
                }
                
            }                    
        }
        
        if( null == environment ) {
            Serializable[] errorArgs = { _workDescription, remoteEnvironmentName };
            String emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, (Object[]) errorArgs );
            throw new ExecutionException( ErrorCode.REMOTE_ENVIRONMENT_MISSING, emsg );
        }
        return environment;
    }


    /**
     * Runs a remote deploy, undeploy, activate or deactivate. It reads seven arguments: kind, id,
     * folder path, name, environment name, user and password. Fewer arguments fail with an index
     * exception, which is wrapped as EXECUTION_FAILED. Campaigns and sets are looked up in the
     * remote deployable tree. Any other kind is sent to deployActivityToRemote by name whatever
     * the directive.
     */
    private ExecutionResultDO executeRemoteAction( SID sid, String directive, String[] args )
                    throws ExecutionException, ApplicationException
    {
        ExecutionResultDO result = new ExecutionResultDO( directive );
        DeploymentEnvironmentVO re = null;
        try
        {
            Serializable[] eargs = { _workDescription };
            String emsg = MessageFormat.format( REMOTE_ERROR_MESSAGE_FORMAT, (Object[]) eargs );
            boolean isCamp="camp".equalsIgnoreCase( args[0] );
            boolean isSet = "set".equalsIgnoreCase( args[0] );
            boolean isActivity = "activity".equalsIgnoreCase( args[0] );
            String id = args[1];
            String path = args[2];
            String name = args[3];
            String remoteEnvironmentName = args[4];
            String ruid = args[5];
            String rpw = args[6];
            setExecutionEnvironment( sid, directive + ": " + (null==id ? path + name : id) + ":" + remoteEnvironmentName );

            String localBctxId= _maSession.getMAUser().getBusinessContext().getId();
            re = getDeploymentEnvironment(sid, localBctxId, remoteEnvironmentName);

            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();

            String userId = re.login;
            String password = re.password;

            // The caller's user and password replace the environment's stored login only when both
            // are non-null.
            if ( null != ruid && null != rpw)
            {
                userId = ruid;
                password = rpw;
            }

            DeployableObjectVO objectToAction = null;

            if ( isCamp || isSet )
            {
                List<DeployableObjectVO> parentCampaigns = campMgr.getDeployableCampaigns( sid, localBctxId, re.protocol, re.id, re.port,
                                                                                           re.authDomain, userId, password, re.useInternalURLs );

                // Search campaigns, their treatment campaign sets and the sets' campaigns by id, or by name and folder
                for ( DeployableObjectVO parentCampaign : parentCampaigns )
                {
                    // A null or empty id means search by name and folder, ignoring case. An object
                    // without a folder matches only a null or empty path. A non-empty id is
                    // matched exactly and the name is ignored.
                    if( null == id || "".equals(id) ){
                        if( isCamp && null != parentCampaign.name && parentCampaign.name.equalsIgnoreCase( name )
                            && (null == parentCampaign.folder && (null == path || "".equals( path)) 
                                           || (null != parentCampaign.folder && parentCampaign.folder.equalsIgnoreCase( path)))
                              ){
                            objectToAction = parentCampaign; break;
                        }
                    }else{
                        if ( isCamp && null != parentCampaign.id && parentCampaign.id.equals(id)) { objectToAction = parentCampaign; break;}
                    }
                    
                    // The search covers three levels. Campaigns are matched at the top level and
                    // in the third level under each set, and sets at the second level. Each break
                    // is checked again at the outer loops, so the first match ends the whole
                    // search.
                    for ( DeployableObjectVO tcs : parentCampaign.children )
                    {
                        if( null == id || "".equals(id)){
                            if( isSet && null != tcs.name && tcs.name.equalsIgnoreCase( name )
                                && (null == tcs.folder && (null == path || "".equals( path)) 
                                               || (null != tcs.folder && tcs.folder.equalsIgnoreCase( path)))
                                  ) {
                                objectToAction = tcs; break;
                            }
                        } else {
                            if ( isSet && null != tcs.id  && tcs.id.equals( id )) { objectToAction=tcs;break;}
                        }
                        
                        for ( DeployableObjectVO tc : tcs.children )
                        {
                            if( null == id || "".equals(id) ){
                                if( isCamp && null != tc.name && tc.name.equalsIgnoreCase( name )
                                    && (null == tc.folder && (null == path || "".equals( path)) 
                                                   || (null != tc.folder && tc.folder.equalsIgnoreCase( path)))
                                      ){
                                    objectToAction = tc; break;
                                }
                            }else{
                                if ( isCamp && null != tc.id && tc.id.equals(id)) {objectToAction=tc;break;}
                            }
                        }
                        if (null != objectToAction) { break; }
                    }
                    if (null != objectToAction) { break; }
                }

                // If no object was found, the call fails with REMOTE_ACTION_OBJECT_MISSING, naming
                // the searched name rather than the id.
                if(null == objectToAction)
                {
                    Serializable[] errorArgs = { _workDescription, name};
                    emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, (Object[]) errorArgs );

                    throw new ExecutionException( ErrorCode.REMOTE_ACTION_OBJECT_MISSING, emsg);
                }

                List<DeployableObjectVO> actionList = new ArrayList<DeployableObjectVO>();
                actionList.add( objectToAction);

                ProblemReport pr = null;
                // The directive is compared ignoring case. Each branch passes one found object in
                // a single-item list, and only deploy also passes the environment's reporting
                // libref.
                if ( "deploy".equalsIgnoreCase( directive ))
                {
                    pr = campMgr.deployObjects(sid, actionList, localBctxId, re.protocol, re.id, re.port, re.authDomain, re.reportingLibref, userId, password, re.useInternalURLs);
                }
                else if ( "undeploy".equalsIgnoreCase( directive ))
                {
                    pr = campMgr.undeployObjects( sid, actionList, localBctxId, re.protocol, re.id, re.port, re.authDomain, userId, password, re.useInternalURLs );
                }
                else if ( "activate".equalsIgnoreCase( directive ))
                {
                    pr = campMgr.activateFlows( sid, actionList, re.protocol, re.id, re.port, re.authDomain, userId, password, re.useInternalURLs );
                }
                else if ( "deactivate".equalsIgnoreCase( directive ))
                {
                    pr = campMgr.deactivateFlows( sid, actionList, re.protocol, re.id, re.port, re.authDomain, userId, password, re.useInternalURLs );
                }
                // Any problems in the returned report fail the call with REMOTE_ACTION_PROBLEMS
                // and the report text.
                if ( null != pr && pr.hasProblems() )
                {
                    Serializable[] errorArgs = { _workDescription, pr.getProblemsText() };
                    emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, (Object[]) errorArgs );
                    throw new ExecutionException( ErrorCode.REMOTE_ACTION_PROBLEMS, emsg );
                }

                return result;
            }

            InboundAssets ib = WebAppContext.getInboundAssets();
            // Reached for any first argument other than "camp" or "set". The activity is looked up
            // by name only, and its id and path arguments are not used.
            ProblemReport pr = ib.deployActivityToRemote(sid, name, localBctxId, re.protocol, re.id, re.port, re.authDomain, userId, password, re.useInternalURLs);
            if ( null != pr && pr.hasProblems() )
            {
                Serializable[] errorArgs = { _workDescription, pr.getProblemsText() };
                emsg = MessageFormat.format( ERROR_MESSAGE_FORMAT, (Object[]) errorArgs );
                throw new ExecutionException( ErrorCode.REMOTE_ACTION_PROBLEMS, emsg );
            }
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }

        return result;
    }
 
    private ExecutionResultDO executeMaintenance( SID sid, String directive, String[] args )
                    throws ApplicationException, RemoteException
    {
        ExecutionResultDO result = new ExecutionResultDO( directive );
        
        // Reads four arguments before the try: environment name, option letters, user and
        // password. Missing arguments, or an unknown environment, propagate without
        // handleException's logging.
        String remoteEnvironmentName = args[0];
        String options = args[1];
        String ruid = args[2];
        String rpw = args[3];

        String localBctxId = _maSession.getMAUser().getBusinessContext().getId();

        DeploymentEnvironmentVO re = getDeploymentEnvironment(sid, localBctxId, remoteEnvironmentName);

        String userId = re.login;
        String password = re.password;
        
        if ( null != ruid && null != rpw) { userId = ruid; password = rpw; }

        try
        {
            setExecutionEnvironment( sid, "Maintenance " + remoteEnvironmentName);

            List<Integer> cleanUpFlags = new ArrayList<Integer>();
            // Each letter found anywhere in the options adds one flag, in a fixed order: f gives
            // 1, a gives 5, e gives 2, s gives 3 and t gives 4. For example, "tsf" gives [1, 3,
            // 4]. Repeated letters add nothing more, and empty or null options send an empty list.
            if ( null != options && !"".equals( options ))
            {
                if ( options.contains( "f" ) )
                    cleanUpFlags.add( new Integer( 1 ));
                if ( options.contains( "a" ) )
                    cleanUpFlags.add( new Integer( 5 ));
                if ( options.contains( "e" ) )
                    cleanUpFlags.add( new Integer( 2 ));
                if ( options.contains( "s" ) )
                    cleanUpFlags.add( new Integer( 3 ));
                if ( options.contains( "t" ) )
                    cleanUpFlags.add( new Integer( 4 ));
            }

            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance()
                .getBusinessInterfaceImpl(MASessionHelper.getMAUser( sid ));
            // The cleanup runs with whichever credentials were chosen above.
            inboundAssets.cleanupRepository(sid, cleanUpFlags, re.protocol, re.id, re.port, re.authDomain, userId, password, re.useInternalURLs);
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }

        return result;
    } 

    private void publishCampaign(SID sid, String[] args)
        throws ApplicationException, RemoteException
    {
        FlowLocalInterface fi=null;
        String campOrFlowId = args[1];
        try
        {       
            setExecutionEnvironment( sid, "campaign " + campOrFlowId );
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
            logProgress( sid, "getting campaign (FlowLocal)" );
            fi = campMgr.loadCampaign( sid, campOrFlowId, null, false, false );
            // With exactly two arguments the campaign is published with no reporting library. A
            // third argument names a library, and any further arguments are ignored.
            if ( args.length == 2)
            {
                fi.publish();
            }
            else
            {
                String reportingLibrary = args[2];  
                // Only for RDM flows that are not marked for deployment, the given library must
                // equal the business context's reporting libref. Otherwise
                // PUBLISH_CAMPAIGN_NOT_DEPLOYED is thrown.
                if (fi.getCIFlow().isRDMFlow()) {//Validate deployment and reporting library

                    BusinessContextDO bctx=fi.getCIFlow().getBusinessContextDO();
                    if (!"MarkedForDeployment".equals(fi.getDeploymentStatus())){
                        String bctxLibRef=bctx.getReportingLibref();
                        if (!reportingLibrary.equals(bctxLibRef)){
                            Serializable[] ags={reportingLibrary};
                            throw new ExecutionException(ErrorCode.PUBLISH_CAMPAIGN_NOT_DEPLOYED,ags);
                        }                       
                    }
                }
                fi.getCamp().publish( reportingLibrary );
            }
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }
        finally
        {
            if ( fi != null )
            {
                // The campaign is closed whenever it loaded, whether publishing succeeded or not.
                fi.closeCampaign();

            }
        }
    }

    private void publishTreatmentCampaignSet(SID sid, String[] args)
        throws ApplicationException, RemoteException
    {

        String campOrFlowId = args[1];
        TreatmentCampaignSetDO setDO = null;
        TreatmentCampaignSet campSet = null;
        try
        {
            setExecutionEnvironment( sid, "treatment campaign set " + campOrFlowId );

            // Get the campaign set
            campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_maSession.getMAUser());

            setDO=campSet.load( sid, campOrFlowId, false, false );

            String reportingLibref = null;
            // Only exactly three arguments supply a reporting libref, and then the set must
            // already be marked for deployment. With two, or more than three, the libref stays
            // null and no deployment check runs.
            if ( args.length == 3 )
            {
                reportingLibref = args[2];
                if (!setDO.getMarkedForDeployment()){
                    Serializable[] ags={reportingLibref};
                    throw new ExecutionException(ErrorCode.PUBLISH_CAMPAIGN_SET_NOT_DEPLOYED,ags);
                }
            }
            campSet.publish( setDO, sid, true, reportingLibref);
        }
        catch ( ExecutionException e )
        {
            handleException( sid, e, false );
            throw e;
        }
        catch ( Exception e )
        {
            handleException( sid, e, true );
        }
        finally
        {
            // The set is released only when it loaded, so a failed load leaves nothing to release.
            if ( setDO != null && campSet != null)
            {
                campSet.release( sid, setDO.getId() );

            }
        }       
    }
}
