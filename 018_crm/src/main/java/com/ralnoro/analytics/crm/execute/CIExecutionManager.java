package com.ralnoro.analytics.crm.execute;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultTestsDO;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocalFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of Campaign Interaction Execution Mangement Interface. Supports the directives:
 * <p>
 * camp - Campaign: campaign ID
 * <p>
 * commList - Communication list: campaign ID, communication node IDs
 * <p>
 * comm - Communication: campaign ID, communication node ID OR campaign ID, communication node ID, occurrence seq no
 * <p>
 * imap - Information Maps: URL [, clearCache] [, flag] [, types...]
 * <p>
 * ping - Ping: arbitrary text
 * <p>
 * extract - Extracts: extract definition ID
 * <p>
 * dgrm - Diagram: diagram ID
 * <p>
 * campaigngroup - Campaign group: campaign group ID, group directive
 * <p>
 * test, tests - Test cases: camp or diagram, target ID, save or nosave [, test name]
 * <p>
 */
public class CIExecutionManager implements ExecutionManagerInterface {

    private static final long serialVersionUID = 1L;

    /**
     * generic work description text (used when unset)
     */
    private static final String WORK_DESCRIPTION_UNSET = "Unknown";

    /**
     * execution progress message format
     */
    private static final String PROGRESS_MESSAGE_FORMAT = "{0}: {1}";

    /**
     * post execution message format
     */
    private static final String POST_EXECUTION_MESSAGE_FORMAT = "Executed: {0}";

    /**
     * error message format
     */
    private static final String ERROR_MESSAGE_FORMAT = "Problem executing: {0}: immediate cause: {1}";

    /**
     * not executable message format
     */
    private static final String NOT_EXECUTABLE_MESSAGE_FORMAT = "Object not executable: {0}";

    /**
     * no permission message format
     */
    private static final String NO_PERMISSION_MESSAGE_FORMAT = "User does not have permission to execute: {0}";

    /**
     * locked by message format
     */
    private static final String LOCKED_BY_MESSAGE_FORMAT = "Object not executed, locked by user {0}: {1}";

    /**
     * reference to MASession associated with this ExecutionManager
     */
    private MASessionInterface _maSession = null;

    /**
     * user supplied name of low level unit of work for use in messages
     */
    private String _workDescription = WORK_DESCRIPTION_UNSET;

    /**
     * Log
     */
    private Log _log;

    /**
     * Execute specified item. Directive specifies what to execute and how to execute.
     *
     * @param sid incoming user information.
     * @param directive what to execute and how to execute it
     * @param args directive specific arguments
     */
    public ExecutionResultDO execute(SID sid, String directive, String args[]) throws ExecutionException, CodingException {
        return execute(sid, directive, null, args);
    }

    /**
     * Execute specified item (with unique ID). Directive specifies what to execute and how to execute. A unique ID identifies scheduled items.
     *
     * @param sid incoming user information.
     * @param directive what to execute and how to execute it
     * @param uniqueId schedule identifier checked against the target's schedule. May be null. If null - not used.
     * @param args directive specific arguments
     */
    public ExecutionResultDO execute(SID sid, String directive, String uniqueId, String args[]) throws ExecutionException, CodingException {

        getLog(sid).debug("Entered execute()" + "with directive=" + directive);
        ExecutionResultDO resultDO = null;
        if (uniqueId != null) {
            getLog(sid).debug("and uniqeId=" + uniqueId);
        }
        try {
            /* set up for user tracking */
            _maSession = MASessionHelper.getMASession(sid);

            if ("camp".equals(directive)) {
                resultDO = executeCampaign(sid, uniqueId, args);
            } else if ("commList".equals(directive)) {
                resultDO = executeCommunicationList(sid, uniqueId, args);
            } else if ("comm".equals(directive)) {
                resultDO = executeCommunication(sid, uniqueId, args);
            } else if ("imap".equals(directive)) {
                resultDO = generateInfoMapMetatables(sid, uniqueId, args);
            } else if ("ping".equals(directive)) {
                resultDO = ping(sid, uniqueId, args);
            } else if ("dgrm".equals(directive)) {
                resultDO = executeDiagram(sid, uniqueId, args);
            } else if ("extract".equals(directive)) {
                resultDO = executeExtract(sid, args);
            } else if ("campaigngroup".equals(directive)) {
                resultDO = executeCampaignGroup(sid, uniqueId, args);
            } else if ("test".equals(directive) || "tests".equals(directive)) {
                resultDO = runTestCases(sid, directive, args);
            } else {
                throw new CodingException("Illegal directive: " + directive);
            }
            return resultDO;
        } catch (ExecutionException e) {
            throw e;
        } catch (CodingException e) {
            throw e;
        } catch (Exception e) {
            Serializable[] errArgs = new Serializable[] {directive, e.getMessage()};
            throw new ExecutionException(ErrorCode.EXECUTION_FAILED, errArgs, "Problem executing directive.", e);
        }
    }

    /**
     * Ping. Puts the input strings in a format that makes easy to review by humans. Places the output into the log.
     *
     * @param sid incoming user information.
     * @param uniqueId optional unique Id; printed if not null
     * @param args arbitrary text, one line per argument
     *
     */
    private ExecutionResultDO ping(SID sid, String uniqueId, String[] args) throws ExecutionException {
        ExecutionResultDO result = null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        pw.print("ExecutionManager pinged by: ");
        // The first line names the pinging user. An optional uniqueId line follows, then one line
        // per argument.
        pw.println(_maSession.getMAUser().getUserName());
        if (uniqueId != null) {
            pw.println("uniqueId=" + uniqueId);
        }
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                pw.println(args[i]);
            }
        }
        String msg = sw.toString();
        getLog(sid).info(msg);

        /*
         * Also print to standard output.
         */
        System.out.println(msg);

        return result;
    }

    /**
     * @param sid incoming user information.
     * @param uniqueId schedule identifier checked against the campaign's schedule. May be null. If null - not used.
     * @param args includes:<br>
     * [0] = ID of the campaign to execute
     *
     */
    private ExecutionResultDO executeCampaign(SID sid, String uniqueId, String args[]) throws ExecutionException, CodingException {
        // Exactly one argument, the campaign ID, is accepted.
        if (args == null || args.length < 1 || args.length > 1) {
            throw new CodingException("Illegal number of arguments.");
        }
        ExecutionResultDO result = null;
        String campId = args[0];
        setExecutionEnvironment(sid, "campaign " + campId);
        CampaignInterface camp = null;
        FlowLocalInterface campReadOnly = null;
        boolean hasExclusionLock = false;
        CampaignGroupServiceInterface campaignGroupService = null;
        List<String> campaignIds = new ArrayList<String>(1);
        try {

            CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();

            /*
             * validate potential schedule conflicts
             */
            campReadOnly = campMgr.loadCampaignLocal(_maSession.getSessionId(), campId, null, true);
            // The read-only copy is used only to look for schedule conflicts. It is closed and
            // nulled right away so the finally block does not close it a second time.
            if (campReadOnly != null) {
                ProblemReport pr = campReadOnly.validatePotentialScheduleConflicts(null);
                campReadOnly.closeCampaign();
                campReadOnly = null;
                if (ProblemReport.hasProblems(pr)) {
                    // A lone overlap-with-optimization problem is turned into its own
                    // ExecutionException, logged here as a warning. The catch below rethrows it
                    // without logging it again as an error. Any other problem set becomes a
                    // UserException, which the general catch wraps as EXECUTION_FAILED.
                    if ((pr.getProblemList().size() == 1)
                        && (((MAProblem) pr.getProblemList().get(0)).getErrorCode().equals(ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION))) {
                        getLog(sid).warn("executeCampaign(): " + pr.getProblemsText());
                        throw new ExecutionException(ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION, pr.getProblemsText());
                    }

                    throw new com.ralnoro.analytics.crm.error.client.UserException(pr);
                }
            }

            // lock campaign while executing
            try {
                campaignGroupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
                campaignIds.add(campId);
                boolean breakLocks = true;
                String reasonCode = "Lock.CampaignScheduledForExecution.fmt";
                // breakLocks is true, so existing locks are overridden. If locking fails,
                // execution goes on unlocked and hasExclusionLock stays false, so the finally
                // block never unlocks what it did not lock.
                campaignGroupService.lockCampaigns(sid, campaignIds, Boolean.valueOf(false), breakLocks, reasonCode);
                hasExclusionLock = true;
            } catch (Exception e) {
                getLog(sid).warn(
                        "executeCampaign(): Exception occurred attempting to lock the campaign during execution. Proceeding anyway.",
                        e);
                campaignGroupService = null;
                hasExclusionLock = false;
            }

            logProgress(sid, "getting campaign (FlowLocal)");
            camp = campMgr.loadCampaignForExecution(_maSession.getSessionId(), campId, null, true);

            logProgress(sid, "getting campaign data");
            CampaignDO campData = camp.getCampRefData();

            // campaign data is null if the user has no permission
            if (campData == null) {
                Serializable[] errorArgs = new Serializable[] {_workDescription};
                String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
                throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
            }
            // check uniqueId of this program. If set, compared to calculated uniqueID - compare
            // so that the program will not run any scheduled event with an old job.
            //
            if (uniqueId != null
                && (!uniqueId.equals(ScheduleHelper.generateScheduleGUID(
                    _maSession.getMAUser().getUserId(), campId, campData.getScheduleUUID())))) {
                Serializable[] errorArgs = new Serializable[] {_workDescription};
                String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
                throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
            }

            // check executable flag of the current occurrence
            logProgress(sid, "getting campaign (current occurrence) executable flag");
            boolean executable = camp.getFlagValue(Integer.valueOf(1));
            assertIsExecutable(sid, executable, campData);

            logProgress(sid, "Verifying all comms have at least one unexecuted occurrence");
            // Every communication must still have an unexecuted occurrence. If any one fails, each
            // problem is logged and the whole campaign is refused.
            ProblemReport pr = camp.validateAllCommsHaveUnusedOccurrences();
            if (ProblemReport.hasProblems(pr)) {
                List errMsgs = ErrorCodeHelper.getErrorMessage(pr);
                Iterator problemIter = errMsgs.iterator();
                while (problemIter.hasNext()) {
                    String prob = (String) problemIter.next();
                    getLog(sid).error(prob);
                }
                throw new ExecutionException(ErrorCode.CAMP_NO_UNUSED_OCCURRENCE, camp.getCampRefData().getName());
            }

            logProgress(sid, "executing campaign");
            camp.executeCampaign();

            logPostExecution(sid);
        } catch (ExecutionException e) {
            // ExecutionExceptions are logged here and rethrown unchanged. Other exceptions are
            // logged and wrapped as EXECUTION_FAILED by handleException, so the return below is
            // reached only on success.
            if (!e.getErrorCode().equals(ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION)) {
                handleException(sid, e, false);
            }
            throw e;
        } catch (Exception e) {
            handleException(sid, e, true);
        } finally {
            // Closing happens before unlocking. A failure while closing is only logged
            // (wrapAndRethrow false), so it never replaces an exception already in flight, and the
            // nested finally still releases the lock.
            try {
                if (campReadOnly != null) {
                    logProgress(sid, "closing Read Only campaign (FlowLocal)");
                    campReadOnly.closeCampaign();
                }
                if (camp != null) {
                    logProgress(sid, "closing campaign (FlowLocal)");
                    camp.closeCampaign();
                }
            } catch (Exception e) {
                handleException(sid, e, false);
            } finally {
                // Unlock the campaign if necessary...
                try {
                    if (hasExclusionLock) {
                        campaignGroupService.unlockCampaigns(sid, campaignIds);
                    }
                } catch (Exception e) {
                    getLog(sid).error(
                                    "executeCampaign(): Exception occurred attempting to unlock the campaign after execution. Proceeding anyway.",
                                    e);
                }
            }
        }

        return result;
    }

    /**
     * @param sid incoming user information.
     * @param uniqueId schedule identifier checked against the campaign's schedule. May be null. If null - not used.
     * @param args includes:<br>
     * [0] = ID of the specific campaign for which the program should be executed.
     * [1...n] = identification of the specific communication nodes for which the program should be executed.
     */
    private ExecutionResultDO executeCommunicationList(SID sid, String uniqueId, String args[]) throws ExecutionException,
                    CodingException {
        // At least two arguments are needed: the campaign ID followed by one or more communication
        // node IDs.
        if (args == null || args.length < 2) {
            throw new CodingException("Illegal number of arguments.");
        }
        ExecutionResultDO result = null;
        String campId = args[0];
        List commList = new ArrayList();
        // Argument positions shift down by one. Example: {"C1","N1","N2"} gives campId C1 and
        // commList [N1, N2].
        for (int i = 1; i < args.length; i++) {
            commList.add(i - 1, args[i]);
        }
        setExecutionEnvironment(sid, "communication list on campaign " + campId);
        List<String> campaignIds = new ArrayList<String>(1);
        CampaignGroupServiceInterface campaignGroupService;
        boolean hasExclusionLock;
        // lock campaign while executing
        try {
            campaignGroupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            campaignIds.add(campId);
            boolean breakLocks = true;
            campaignGroupService.lockCampaigns(sid, campaignIds, Boolean.valueOf(false), breakLocks);
            hasExclusionLock = true;
        } catch (Exception e) {
            getLog(sid).warn(
                            "executeCampaign(): Exception occurred attempting to lock the campaign during execution. Proceeding anyway.",
                            e);
            campaignGroupService = null;
            hasExclusionLock = false;
        }

        CampaignInterface camp = null;
        try {
            CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();

            logProgress(sid, "getting campaign (FlowLocal)");
            camp = campMgr.loadCampaignForExecution(_maSession.getSessionId(), campId, null, true);

            logProgress(sid, "getting campaign data");
            CampaignDO campData = camp.getCampRefData();

            // check uniqueId of this program. If set, compared to calculated uniqueID - compare
            // so that the program will not run any scheduled event with an old job.
            //
            if (uniqueId != null
                && (!uniqueId.equals(ScheduleHelper.generateScheduleGUID(
                    _maSession.getMAUser().getUserId(), campId, campData.getScheduleUUID())))) {
                Serializable[] errorArgs = new Serializable[] {_workDescription};
                String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
                throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
            }

            // check executable flag of the current occurrence of list of communcations
            logProgress(sid, "getting communication (current occurrence) executable flag");

            boolean executable = camp.getFlagValue(Integer.valueOf(1));
            assertIsExecutable(sid, executable, campData);

            logProgress(sid, "Determining whether any communication has an unexecuted occurrence");
            Iterator commIter = commList.iterator();
            // Every listed communication is checked before anything runs. The first one with no
            // unexecuted occurrence aborts the whole list, so nothing is executed.
            while (commIter.hasNext()) {
                String commId = (String) commIter.next();
                if (!camp.validateCommHasUnusedOccurrence(commId)) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Communication node ");
                    errMess.append(commId);
                    errMess.append(" has no unexecuted occurrences and will not be executed");
                    getLog(sid).error(errMess);
                    Serializable[] msgArgs = new Serializable[2];
                    // The message uses the communication's name when it can be resolved and falls
                    // back to the raw ID otherwise.
                    if (commId == null || camp.getCommunication(commId) == null) {
                        msgArgs[0] = commId;
                    } else {
                        msgArgs[0] = camp.getCommunication(commId).getName();
                    }
                    msgArgs[1] = camp.getCampRefData().getName();
                    throw new ExecutionException(ErrorCode.COMM_NO_UNUSED_OCCURRENCE, msgArgs);
                }
            }

            logProgress(sid, "executing communication (current occurrence)");
            camp.executeCommunicationList(commList, false);

            logPostExecution(sid);
        } catch (ExecutionException e) {
            handleException(sid, e, false);
            throw e;
        } catch (Exception e) {
            handleException(sid, e, true);
        } finally {
            try {
                if (camp != null) {
                    logProgress(sid, "closing campaign (FlowLocal)");
                    camp.closeCampaign();
                }
            } catch (Exception e) {
                handleException(sid, e, false);
            }
            finally {
                // Unlock the campaign if necessary...
                try {
                    if (hasExclusionLock) {
                        campaignGroupService.unlockCampaigns(sid, campaignIds);
                    }
                } catch (Exception e) {
                    getLog(sid).error(
                                    "executeCommunicationList(): Exception occurred attempting to unlock the campaign after execution. Proceeding anyway.", e);
                }
            }


        }

        return result;
    }

    /**
     * Execute communication.
     *
     * @param sid incoming user information.
     * @param uniqueId schedule identifier checked against the campaign's schedule. May be null. If null - not used.
     * @param args takes the form:<br>
     * campaign ID, communication node ID OR campaign ID, communication node ID, communication occurrence seq no
     *
     */
    private ExecutionResultDO executeCommunication(SID sid, String uniqueId, String[] args) throws ExecutionException, ApplicationException,
                    CodingException {
        // Two arguments name the current occurrence. A third argument selects a specific
        // occurrence by sequence number.
        if (args == null || args.length < 2 || args.length > 3) {
            throw new CodingException("Illegal number of arguments.");
        }
        ExecutionResultDO result = null;
        String campId = args[0];
        String commId = args[1];
        String occurId = null;
        List occurrenceDetails = null;
        if (args.length == 3) {
            occurId = args[2];
            occurrenceDetails = new ArrayList();
            OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, occurId);
            occurrenceDetails.add(identifier);
            setExecutionEnvironment(sid, "occurrence " + occurId + " of communication " + commId + " on campaign " + campId);
        } else {
            setExecutionEnvironment(sid, "communication " + commId + " on campaign " + campId);
        }
        List<String> campaignIds = new ArrayList<String>(1);
        CampaignGroupServiceInterface campaignGroupService;
        boolean hasExclusionLock;
        // lock campaign while executing
        try {
            campaignGroupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            campaignIds.add(campId);
            boolean breakLocks = true;
            campaignGroupService.lockCampaigns(sid, campaignIds, Boolean.valueOf(false), breakLocks);
            hasExclusionLock = true;
        } catch (Exception e) {
            getLog(sid).warn(
                            "executeCampaign(): Exception occurred attempting to lock the campaign during execution. Proceeding anyway.",
                            e);
            campaignGroupService = null;
            hasExclusionLock = false;
        }

        CampaignInterface camp = null;
        try {
            CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();

            logProgress(sid, "getting campaign (FlowLocal)");
            camp = campMgr.loadCampaignForExecution(_maSession.getSessionId(), campId, null, true);

            logProgress(sid, "getting campaign data");
            CampaignDO campData = camp.getCampRefData();

            // check uniqueId of this program. If set, compared to calculated uniqueID - compare
            // so that the program will not run any scheduled event with an old job.
            //
            if (uniqueId != null
                && (!uniqueId.equals(ScheduleHelper.generateScheduleGUID(
                    _maSession.getMAUser().getUserId(), campId, campData.getScheduleUUID())))) {
                Serializable[] errorArgs = new Serializable[] {_workDescription};
                String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
                throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
            }

            // check executable flag of the current occurrence of the communication
            if (occurId != null) {

                int occurSeqNo = Integer.parseInt(occurId);

                logProgress(sid, "getting communication occurrence executable flag");
                boolean executable = camp.getFlagValue(Integer.valueOf(1), commId, Integer.valueOf(occurSeqNo));
                assertIsExecutable(sid, executable, campData);

                // publishForExecution gets the one-element list built from the command-line
                // arguments, so only the requested occurrence is published.
                logProgress(sid, "doing campaign publish prior to execution");
                camp.publishForExecution(occurrenceDetails);

                logProgress(sid, "executing communication occurrence");
                camp.executeCommunication(commId, Integer.valueOf(occurSeqNo), false);
            } else {
                logProgress(sid, "getting communication (current occurrence) executable flag");
                boolean executable = camp.getFlagValue(Integer.valueOf(1), commId);
                assertIsExecutable(sid, executable, campData);
                logProgress(sid, "Determining whether communication has an unexecuted occurrence");
                if (!camp.validateCommHasUnusedOccurrence(commId)) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Communication node ");
                    errMess.append(commId);
                    errMess.append(" has no unexecuted occurrences and will not be executed");
                    getLog(sid).error(errMess);
                    Serializable[] msgArgs = new Serializable[2];
                    if (commId == null || camp.getCommunication(commId) == null) {
                        msgArgs[0] = commId;
                    } else {
                        msgArgs[0] = camp.getCommunication(commId).getName();
                    }
                    msgArgs[1] = camp.getCampRefData().getName();
                    throw new ExecutionException(ErrorCode.COMM_NO_UNUSED_OCCURRENCE, msgArgs);
                }
                logProgress(sid, "executing communication (current occurrence)");
                camp.executeCommunication(commId, false);
            }
            logPostExecution(sid);
        } catch (ExecutionException e) {
            handleException(sid, e, false);
            throw e;
        } catch (Exception e) {
            handleException(sid, e, true);
        } finally {
            try {
                if (camp != null) {
                    logProgress(sid, "closing campaign (FlowLocal)");
                    camp.closeCampaign();
                }
            } catch (Exception e) {
                handleException(sid, e, false);
            }
            finally {
                // Unlock the campaign if necessary...
                try {
                    if (hasExclusionLock) {
                        campaignGroupService.unlockCampaigns(sid, campaignIds);
                    }
                } catch (Exception e) {
                    getLog(sid).error(
                                    "executeCommunication(): Exception occurred attempting to unlock the campaign after execution. Proceeding anyway.",
                                    e);
                }
            }
        }

        return result;
    }

    /**
     * Execute generate metadata tables for the indicated information map. Optionally, clear the information map cache. If the optional flag is specified, it is passed
     * on to the table generation.
     *
     * @param sid incoming user information.
     * @param uniqueId optional unique Id; if set it must end with the information map job suffix.
     * @param args includes:<br>
     * [0] = URL for the information map for which to create the metadata tables
     * [1] = optional: boolean indicating whether to clear the cache for the information map after successful creation of the metadata tables
     * [2] = optional: table flag, 1 or 2 (default 2)
     * [3...n] = optional: type list
     *
     */
    private ExecutionResultDO generateInfoMapMetatables(SID sid, String uniqueId, String args[]) throws ExecutionException, CodingException {
        int nArgs = args.length;
        if (nArgs < 1) {
            throw new CodingException("Illegal number of arguments");
        }
        ExecutionResultDO result = null;
        // Scheduled information-map jobs are recognised by their identifier ending in "IMMTJ". Any
        // other non-null identifier is refused with NO_PERMISSION before any argument is read.
        if (uniqueId != null && !uniqueId.endsWith("IMMTJ")) {
            Serializable[] errorArgs = new Serializable[] {_workDescription};
            String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
            throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
        }
        int i = 0;
        String infoMapURL = args[i++];
        boolean clearCache = false;
        int flag = 2; // default value if flag is undefined
        ArrayList typeList = null;
        // Optional arguments are recognised by their value, not their position. Example:
        // {"url","TRUE","1","a","b"} gives clearCache=true, flag=1, types [a,b]. {"url","x"} gives
        // clearCache=false, flag=2, types [x]. A type list whose first entry is literally
        // true/false or 1/2 is taken as the option instead.
        if (i < nArgs) {
            String arg = args[i];
            if (arg.equalsIgnoreCase(Boolean.TRUE.toString())
                || arg.equalsIgnoreCase(Boolean.FALSE.toString())) {
                clearCache = Boolean.valueOf(arg).booleanValue();
                i++;
            }
            if (i < nArgs) {
                arg = args[i];
                if (arg.equalsIgnoreCase(Integer.toString(2))
                    || arg.equalsIgnoreCase(Integer.toString(1))) {
                    flag = Integer.parseInt(arg);
                    i++;
                }
                // typeList stays null when nothing is left after the options. It is passed to
                // createMetadataTables that way.
                if (i < nArgs) {
                    typeList = new ArrayList(nArgs - i);
                    for (; i < nArgs; i++) {
                        typeList.add(args[i]);
                    }
                }
            }
        }
        setExecutionEnvironment(sid,
                                "metadata table generation for information map " + infoMapURL + ", clearCache=" + clearCache
                                                + ", flag=" + flag + ", typeList=" + typeList);
        try {
            DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();
            // type list is variable length
            dpMgr.createMetadataTables(_maSession.getSessionId(), infoMapURL, typeList, flag);
            // The cache is cleared only after the tables were created. An exception from
            // createMetadataTables skips this step.
            if (clearCache) {
                dpMgr.clearCache(_maSession.getSessionId(), infoMapURL);
            }
            logPostExecution(sid);
        } catch (Exception e) {
            handleException(sid, e, true);
        }
        return result;
    }

    /**
     * Execute diagram
     *
     * @param sid incoming user information.
     * @param uniqueId schedule identifier checked against the diagram's schedule. May be null. If null - not used.
     * @param args includes:<br>
     * [0] = diagram ID of the diagram to run
     *
     */
    private ExecutionResultDO executeDiagram(SID sid, String uniqueId, String args[]) throws ExecutionException, CodingException {
        // Exactly one argument, the diagram ID, is accepted.
        if (args.length != 1) {
            throw new CodingException("Illegal number of arguments.");
        }
        ExecutionResultDO result = null;
        String flowId = args[0];
        setExecutionEnvironment(sid, "diagram, id=" + flowId);
        FlowLocalInterface flow = null;
        FlowManagerLocal flowMgr = null;
        FlowDO flowDO = new FlowDO(flowId);
        flowDO.setIsReadOnly(false);

        /*
         *  First step. Try to load and then lock flowDO. If any issues, log them and go to the next step.
         */
        try {
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);

            flowMgr = FlowManagerLocalFactory.getFlowManager();
            flow = flowMgr.loadFlowLocal(_maSession.getSessionId(), flowId, null, false);
            String flowName = flow.getFlowName();
            flow.closeFlow();
            flow = null;

            /*
             *  try to get lock on the diagram to avoid edit/exec conflicts.
             */
            String[] diagramArgs = new String[] { flowName };
            String reason = MaResources.getResource("Lock.DiagramScheduledForExecution.fmt", diagramArgs);
            flowDO.setName(flowName);
            // The check-out result is only logged. A false result does not stop execution.
            boolean checkedOut = persistor.checkOutWithOverride(flowDO, reason);

            logProgress(sid, "in executeDiagram(): Completed lockWithOverride, ID=" + flowId + ", result=" + checkedOut);
        } catch (ApplicationException ae) {
            // Do not exit on ApplicationException; execution proceeds without the lock.
            getLog(sid).warn("in executeDiagram(): Exception occurred during lockWithOverride, ID=" + flowId, ae);
        }
        try {
            // The flow is loaded again for the run; the first load served to obtain the name for
            // the lock reason.
            flow = flowMgr.loadFlowLocal(_maSession.getSessionId(), flowId, null, false);

            // check uniqueId of this program. If set, compared to the diagram's schedule UUID - compare
            // so that the program will not run any scheduled event with an old job.
            //
            if (uniqueId != null && (!uniqueId.equals(flow.getFlowDO().getScheduleUUID()))) {
                Serializable[] errorArgs = new Serializable[] {_workDescription};
                String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
                throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
            }

            FlowDO flowData = flow.getFlowDOBrief();
            // With read-only cleared and executable passed as true, assertIsExecutable cannot
            // raise for this diagram and only logs progress.
            flowData.setReadOnly(false);
            // executable is passed as true; only the lock state is checked
            assertIsExecutable(sid, true, flowData);

            // Run diagram
            flow.runFlowSync();

            // The diagram is saved after the synchronous run, so run results are persisted before
            // closing.
            flow.saveFlow();
            logPostExecution(sid);
        } catch (ExecutionException e) {
            handleException(sid, e, false);
            throw e;
        } catch (Exception e) {
            handleException(sid, e, true);

        } finally {
            // releaseObject runs whether or not the check-out above succeeded. Its failure is
            // logged and never thrown.
            try {
                if (flow != null) {
                    flow.closeFlow();
                }
            } catch (Exception e) {
                handleException(sid, e, false);
            } finally {
                try {
                    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
                    FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
                    persistor.releaseObject(flowId);
                    logProgress(sid, "in executeDiagram(): flowId, " + flowId + ", has been unlocked.");
                } catch (Exception e) {
                    getLog(sid).error(
                                    "executeDiagram(): Exception occurred attempting to unlock the diagram after execution. Proceeding anyway.",
                                    e);
                }
            }
        }
        return result;
    }

    /**
     * Execute extract
     *
     * @param sid incoming user information.
     * @param args includes:<br>
     * [0] = extract definition ID
     *
     */
    private ExecutionResultDO executeExtract(SID sid, String[] args) throws ExecutionException, CodingException {
        if (args.length != 1) {
            throw new CodingException("Illegal number of arguments.");
        }

        ExecutionResultDO result = null;
        String extractDefinitionId = args[0];
        setExecutionEnvironment(sid, "extract, id=" + extractDefinitionId);
        try {
            CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
            campMgr.runCampaignExtract(_maSession.getSessionId(), extractDefinitionId);
            logPostExecution(sid);
        } catch (Exception e) {
            handleException(sid, e, true);
        }

        return result;
    }

    /**
     * Run test cases on campaign or diagram.
     *
     * @param sid Session ID
     * @param directive
     * @param args
     *
     */
    private ExecutionResultTestsDO runTestCases(SID sid, String directive, String[] args) throws ApplicationException {
        // This directive returns a result object. Failures inside the try are recorded on it
        // through setUnexpectedException rather than thrown.
        ExecutionResultTestsDO result = new ExecutionResultTestsDO(directive);

        /*
         * interpret arguments where :
         * [0] - camp or diagram type
         * [1] - target ID (campaign or flow)
         * [2] - save|nosave
         * [3] - optional test name; if not specified, run all tests
         */
        int nArgs = args.length;
        // A short argument list throws IllegalArgumentException. execute() wraps it as
        // EXECUTION_FAILED.
        if (nArgs < 3) {
            throw new IllegalArgumentException(
                            "Illegal number of arguments attempting to run tests."
                                            + " There should be at least thre arguments.");
        }
        // [ diagramType ] - [ camp | flow ]
        boolean isCamp = "camp".equals(args[0]);
        // [ diagramID ] - [ <diagramId> ]
        String campOrFlowId = args[1];
        if (isCamp) {
            setExecutionEnvironment(sid, "campaign " + campOrFlowId);
            result.setCampaign(true);
        } else {
            setExecutionEnvironment(sid, "diagram " + campOrFlowId);
            result.setCampaign(false);
        }

        // [ save|nosave ] - [ nosave ]
        boolean saveAfterTests = "save".equals(args[2]);

        // [ test name ] - [ <testname> ]
        String testName = null;
        if (args.length > 3) {
            // A blank or whitespace-only name is treated as absent, so every test case runs.
            if (args[3] != null && args[3].trim().length() != 0) {
                testName = args[3];
            }
        }

        FlowLocalInterface fi = null;
        try {
            boolean readOnly = !saveAfterTests;
            String targetName = null;
            FolderDO targetFolder = null;
            String targetId = null;
            boolean openForWrite = false;
            if (isCamp) {
                CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();

                logProgress(sid, "getting campaign (FlowLocal)");
                fi = campMgr.loadCampaignLocal(sid, campOrFlowId, null, readOnly);

                CampaignDO campDO = fi.getCampRefData();
                openForWrite = !campDO.isReadOnly();
                targetName = campDO.getName();
                targetFolder = campDO.getFolder();
                targetId = campDO.getId();

                // verify if treatment campaign
                boolean isTreatmentCampaign = CampaignDOHelper.isDecisionTreatmentCampaign(campDO);
                result.setTreatmentCampaign(isTreatmentCampaign);
            } else {
                FlowManagerLocal flowMgr = FlowManagerLocalFactory.getFlowManager();

                fi = flowMgr.loadFlowLocal(sid, campOrFlowId, null, readOnly);

                FlowDO flowDO = fi.getFlowDO();
                openForWrite = !flowDO.isReadOnly();
                targetFolder = flowDO.getFolderDO();
                targetName = flowDO.getName();
                targetId = flowDO.getId();

                // flowDO is not treatment campaign
                result.setTreatmentCampaign(false);
            }
            result.setTargetName(targetName);
            result.setTargetFolder(targetFolder);

            // Saving needs write access. If the load came back read-only, CAMP_OR_DIAGRAM_IN_USE
            // is put on the result and the UserException thrown here is recorded by the catch
            // below.
            if (saveAfterTests && !openForWrite) {
                MAProblem lockProb =
                                new MAProblem("userException",
                                                ErrorCode.CAMP_OR_DIAGRAM_IN_USE,
                                                targetId,
                                                targetName);
                ProblemReport problemReport = new ProblemReport();
                problemReport = ProblemReport.addProblem(lockProb, problemReport);
                result.setProblemReport(problemReport);
                throw new UserException("could not get lock access to " + targetName);
            }

            List allTestCases = fi.getTestCases();
            List<TestCaseDO> testCasesToRun = matchTestCases(allTestCases, testName);

            if (testCasesToRun.size() == 0) {
                result.setTestCases(null);
            }

            boolean atLeastOneTestAttempted = false;
            if (testCasesToRun.size() > 0) {
                boolean isValid = false;
                boolean isFirst = true;
                for (TestCaseDO testCase : testCasesToRun) {
                    // in either case, if compilation error - no tests will run
                    // and test problem report will contain the compilation errors

                    ProblemReport problem = null;

                    // Validation runs once, on the first matched test case. If it reports
                    // problems, no test case runs.
                    if (isFirst) {
                        try {
                            problem = fi.validate(sid);
                            if (!ProblemReport.hasProblems(problem)) {
                                problem = null;
                                isValid = true;
                            }
                        } catch (ApplicationException ae) {
                            // A validation exception counts as invalid, and an empty problem
                            // report is stored on the result together with the exception.
                            problem = new ProblemReport();
                            result.setUnexpectedException(ae);
                        }
                        result.setDiagramValid(isValid);
                        result.setProblemReport(problem);
                        isFirst = false;
                    }

                    if (isValid) {
                        result.setLastTestAttempted(testCase.getName());
                        atLeastOneTestAttempted = true;
                        // run test
                        TestCaseDO testResult = fi.runTestCase(testCase);

                        if (testResult != null) {
                            result.addTestCase(testResult);
                        }
                    }
                }
            }
            // Nothing is saved unless at least one test actually ran, even when "save" was
            // requested.
            if (saveAfterTests && atLeastOneTestAttempted) {
                if (isCamp) {
                    fi.saveCampaign();
                } else {
                    fi.saveFlow();
                }
            }
        }
        catch (Exception e) {
            result.setUnexpectedException(e);
        }
        finally {
            if (fi != null) {
                if (isCamp) {
                    fi.closeCampaign();
                } else {
                    fi.closeFlow();
                }
            }
        }

        return result;
    }

    /**
     * Execute the campaign group: optimize, execute, or both, depending on the group directive.
     *
     * @param args should include:
     * (1) the campaign group ID;
     * (2) the group directive: all, optimize or execute
     *
     *
     */
    private ExecutionResultDO executeCampaignGroup(SID sid, String uniqueId, String args[]) throws RemoteException, ApplicationException {
        ExecutionResultDO returnResult = null;
        int nArgs = args.length;

        /*
         * Check for errors in inputs
         */
        if (nArgs < 2) {
            // At least two arguments are needed: the group ID and the group directive.
            throw new IllegalArgumentException(
                            "Illegal number of arguments attempting to execute a campaign group."
                                            + " There should be at least one argument.");
        }
        /*
         * Parse arguments.
         */
        String campGroupId = args[0];
        String directive = args[1];

        setExecutionEnvironment(sid, "campaignGroup, id=" + campGroupId + " with directive=" + directive);

        /*
         * Create and execute campaign group
         */
        CampaignGroupServiceInterface campaignGroupService =
                        CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));

        /*
         * Check that the user is allowed to get the campaign group and its members.
         */
        if (!campaignGroupService.hasPermissionToCampaignGroupAndMembers(sid, campGroupId)) {
            /*
             * the campaign group name is not looked up; an empty string is used
             */
            String cgName = "";
            Serializable errArgs[] = { cgName };
            throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, errArgs);
        }
        CampaignGroupInterface campaignGroup = campaignGroupService.getCampaignGroupInstance(sid, campGroupId, null, false, false);


        // check uniqueId of this program. If set, compared to calculated uniqueID - compare
        // so that the program will not run any scheduled event with an old job.
        //
        if (uniqueId != null
            && (!uniqueId.equals(ScheduleHelper.generateScheduleGUID(
                _maSession.getMAUser().getUserId(), campGroupId, campaignGroup.getScheduleUUID())))) {
            Serializable[] errorArgs = new Serializable[] {_workDescription};
            String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) errorArgs);
            throw new ExecutionException(ErrorCode.NO_PERMISSION, errorArgs, msg);
        }

        CampaignGroupExecutionRequestDO request = createCampaignGroupExecutionRequest(campaignGroup, directive);

        boolean breakLocks = true;

        // breakLocks is true. Problems reported by the group execution are only logged, not
        // thrown.
        try {
            CampaignGroupExecutionResultDO result = campaignGroup.execute(request, breakLocks);
            if (ProblemReport.hasProblems(result.getProblemReport())) {
                MAUtil.logReport(result.getProblemReport(), getLog(sid));
            }

            /*
             * If the campaign group was not opened for edit, don't save it.
             */
            if (!campaignGroup.isReadOnly()) {
                campaignGroup.save(campGroupId);
            }
        } finally {
            campaignGroup.close();
        }

        return returnResult;
    }

    /**
     * Create a CampaignGroupRequest based on the contents and directive of the campaign group.
     *
     * @param campaignGroup
     *            the campaign group to analyze
     * @param directive
     *            the type of execution to publish
     * @return a campaign group execution request
     */
    private CampaignGroupExecutionRequestDO createCampaignGroupExecutionRequest(CampaignGroupInterface campaignGroup, String directive) {
        /*
         * Create the execution request.
         */
        CampaignGroupExecutionRequestDO result = new CampaignGroupExecutionRequestDO();

        // The directive is matched case-sensitively. "all" optimizes and executes, "optimize" only
        // optimizes with an empty reference list, and "execute" only executes. Any other value
        // requests neither.
        if ((directive.equals("all"))
            || (directive.equals("optimize"))) {
            result.setRunOptimization(true);
        } else {
            result.setRunOptimization(false);
        }

        /*
         * Create the campaignRefList.
         */
        List<CIReferenceDO> campRefList = new ArrayList<CIReferenceDO>();
        if ((directive.equals("all"))
            || (directive.equals("execute"))) {
            /*
             * Get the campaign list from the campaign group
             */
            List<CampaignOptimizeSummaryDO> campList = campaignGroup.getOptimizeSummary().getCampaignList();
            Iterator<CampaignOptimizeSummaryDO> iterator = campList.iterator();
            while (iterator.hasNext()) {
                CampaignOptimizeSummaryDO campSum = iterator.next();
                // Each campaign from the optimize summary becomes a reference of type "campaign".
                campRefList.add(new CIReferenceDO(campSum.getCampaignId(), "campaign", campSum.getCampaignName()));
            }
        }
        result.setReferenceList(campRefList);
        return result;
    }

    /**
     * Verify that CrmObject is not locked and is executable.
     */
    private void assertIsExecutable(SID sid, boolean executable, LockableDO lockable)
                    throws ExecutionException {
        // check if it is locked
        if (lockable != null && lockable.isReadOnly()) {
            if (lockable.lockedBy() != null) {
                logProgress(sid, "locked by another user");
                // Example message: "Object not executed, locked by user u1: campaign C1 for user
                // u2".
                Serializable[] args = new Serializable[] {lockable.lockedBy(), _workDescription};
                String msg = MessageFormat.format(LOCKED_BY_MESSAGE_FORMAT, (Object[]) args);
                throw new ExecutionException(ErrorCode.LOCKED_BY, args, msg);
            }
            logProgress(sid, "no permission to execute");
            Serializable[] args = new Serializable[] {_workDescription};
            String msg = MessageFormat.format(NO_PERMISSION_MESSAGE_FORMAT, (Object[]) args);
            throw new ExecutionException(ErrorCode.NO_PERMISSION, args, msg);
        }
        // check if it is executable
        if (!executable) {
            logProgress(sid, "not executable");
            Serializable[] args = new Serializable[] {_workDescription};
            String msg = MessageFormat.format(NOT_EXECUTABLE_MESSAGE_FORMAT, (Object[]) args);
            throw new ExecutionException(ErrorCode.NOT_EXECUTABLE, args, msg);
        }
        logProgress(sid, "is executable");
    }

    /**
     * Set a text description of the work with user tracking. The description is the low level unit of work followed by " for user " and the user name.
     *
     * @param workDescription
     */
    private void setExecutionEnvironment(SID sid, String workDescription) {
        // Requires _maSession to be set. Example: "campaign C1" becomes "campaign C1 for user u1".
        _workDescription = workDescription + " for user " + _maSession.getMAUser().getUserName();
        getLog(sid).debug(_workDescription);
    }

    /**
     * Log progress on low level unit of work. Include user tracking information.
     *
     * @param pMsg
     */
    private void logProgress(SID sid, String pMsg) {
        // Formatting is skipped when debug is off.
        if (getLog(sid).isDebugEnabled()) {
            String msg = MessageFormat.format(PROGRESS_MESSAGE_FORMAT, _workDescription, pMsg);
            getLog(sid).debug(msg);
        }
    }

    /**
     * Log completion of execution of low level unit of work. Include user tracking information.
     */
    private void logPostExecution(SID sid) {
        if (getLog(sid).isInfoEnabled()) {
            String msg = MessageFormat.format(POST_EXECUTION_MESSAGE_FORMAT, _workDescription);
            getLog(sid).info(msg);
        }
    }

    /**
     * Handle exception.
     *
     * @param e
     * @param wrapAndRethrow
     *
     * @return the logged error message
     */
    private String handleException(SID sid, Exception e, boolean wrapAndRethrow) throws ExecutionException {
        // The arguments hold the work description and the extracted error text. Example: "Problem
        // executing: campaign C1 for user u1: immediate cause: X".
        Serializable[] args = new Serializable[] {_workDescription, getErrors(e)};
        String msg = MessageFormat.format(ERROR_MESSAGE_FORMAT, (Object[]) args);

        if (getLog(sid).isErrorEnabled()) {
            getLog(sid).error(msg, e);
        }

        // With wrapAndRethrow false the exception is only logged and the message is returned,
        // which is how the finally blocks log close and unlock failures without throwing.
        if (wrapAndRethrow) {
            throw new ExecutionException(ErrorCode.EXECUTION_FAILED, args, msg, e);
        }

        return msg;
    }

    /**
     * Get a log object for this class.
     *
     * @return log object
     */
    private Log getLog(SID sid) {
        // The log is created once, from the SID of the first call. Later SIDs do not change it.
        if (_log == null) {
            _log = LoggingService.getInstance().getLog(sid, this.getClass().getName());
        }
        return _log;
    }

    /**
     * Get error messages associated with an exception
     *
     * @param x
     * @return error messages
     */
    private String getErrors(Exception x) {
        if (x instanceof ApplicationException) {
            ApplicationException ex = (ApplicationException) x;
            ErrorCode ec = ex.getErrorCode();

            StringBuffer errorMsg = new StringBuffer();
            // For a "problemReport" error the base message is followed by each problem's message,
            // comma-joined. Example: base "X" with problems a and b gives "X,a,b". A report with
            // no problems yields an empty string.
            if (ec != null && ec.getKey().equals("problemReport")) {
                ProblemReport report = ex.getProblemReport();
                if (ProblemReport.hasProblems(report)) {
                    List errorList = ErrorCodeHelper.getErrorMessage(report);
                    errorMsg.append(ErrorCodeHelper.getErrorMessage(ex));
                    for (Iterator it = errorList.iterator(); it.hasNext();) {
                        errorMsg.append("," + (String) it.next());
                    }
                }
            } else {
                errorMsg.append(ErrorCodeHelper.getErrorMessage(ex));
            }
            return errorMsg.toString();
        }
        // Non-application exceptions contribute only getMessage(), which may be null.
        return x.getMessage();
    }

    /**
     * Match test cases based on name Return collection of matched test cases. If no matches, return a zero length collection.
     *
     * @param allTestCases
     * @param testName
     *
     * @return matched test case collection
     */
    private List<TestCaseDO> matchTestCases(List allTestCases, String testName) {
        List<TestCaseDO> matched = new ArrayList<TestCaseDO>();
        if (allTestCases != null) {
            for (Iterator iter = allTestCases.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if (obj instanceof TestCaseDO) {
                    TestCaseDO thisOne = (TestCaseDO) obj;
                    // Matching is case-insensitive. A null name matches every test case, and
                    // entries that are not TestCaseDO are skipped.
                    if (testName == null || testName.equalsIgnoreCase(thisOne.getName())) {
                        matched.add(thisOne);
                    }
                }
            }
        }
        return matched;
    }

    @SuppressWarnings("unchecked")
    private List<ProblemReport> addProblemReport(ProblemReport problemReport, List<ProblemReport> list) {
        if (problemReport != null && ProblemReport.hasProblems(problemReport)) {
            if (list == null) {
                list = new ArrayList<ProblemReport>();
            }
            list.add(problemReport);
        }
        return list;
    }

    @SuppressWarnings("unused")
    private ExecutionResultDO xxxcreateExecutionResultDO(String directive) {
        ExecutionResultDO resultDO = null;
        if (!"test".equals(directive)) {
            resultDO = new ExecutionResultDO(directive);
        }
        return resultDO;
    }

}
