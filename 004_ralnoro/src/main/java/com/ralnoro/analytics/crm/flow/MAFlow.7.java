package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.TimeHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.StopWatch;

/**
 * Campaign flow covering execution, status history updates, status migration, scheduling and
 * refinement candidate lookup.
 */
public class MAFlow extends CIFlow implements MAFlowInterface {

    private List _commTableList;
    // By default, we start out with all flows not executing asynchronously, so the data is considered clean.
    // If the data becomes dirty during an asynchronous execution, we need to make that indication.
    private volatile Boolean _asyncExecutionClean = Boolean.TRUE;

    public void flowExecuteCampaign() throws ApplicationException {
        StopWatch myWatch = startTimer();

        // Check the campaign to make sure that it's still executable
        ProblemReport pr = null;
        pr = validateCampaignExecutable(pr);

        Campaign campaign = getCampaign();
        CampaignDO campaignDO = campaign.getCampaignDO();

        // Returns to the caller only by throwing UserException. The failed attempt is recorded
        // with zero execution time, because nothing ran.
        if (ProblemReport.containsAnErrorType(pr)) {
            // Record the failed execution attempt in the campaign execution history
            CampaignExecutionHistoryDO campaignExecutionHistoryDO = new CampaignExecutionHistoryDO();
            campaignExecutionHistoryDO.setAtLeastPartialSuccess(false);
            OccurenceDO odo = new OccurenceDO();
            MASessionInterface session = FlowContext.getDelegatingSession(getSID());
            odo.setUserName(session.getMAUser().getDisplayableUserName());
            odo.setStatusId("_18");
            odo.setClientType(session.getMAUser().getClientType());
            odo.setExecutionTime(new Long(0));
            odo.setExportDate(new Date());
            campaignExecutionHistoryDO.setExecutionRecord(odo);
            campaignDO.setCampaignExecutionHistoryDO(campaignExecutionHistoryDO);
            try {
                // A failure to save is only logged; the problem report is still thrown below
                saveCampaign();
            } catch (Throwable t) {
                if (getLog().isWarnEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Unable to save campaign ");
                    stb.append(getCampaignName());
                    stb.append(" after determining that it was not executable.  Failure status not persisted");
                    getLog().warn(stb);
                }
            }
            throw new UserException(pr);
        }

        // Without top-level communications, reqComm is false when the execution node list is
        // built.
        boolean reqComm = true;
        List<String> commIdList = getTopLevelCommunicationIDList();
        if (commIdList == null || commIdList.size() == 0) {
            reqComm = false;
        }

        Object reservation = null;

        try {
            // As part of the execution, we will be sending messages across the proxy.
            // We set the caching mode here and reset it when we're done with the entire execution
            reservation = getMessageProxy().requestMessageCaching(true);

            List terminalExecNodeList = getCampaignExecutionNodeList(reqComm);
            if (terminalExecNodeList == null || terminalExecNodeList.size() == 0) {
                if (getLog().isWarnEnabled()) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("executeCampaign called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append("/");
                    errMess.append(getCampaignID());
                    errMess.append(" but it contained no executable nodes");
                    getLog().warn(errMess);
                }
                // Returning here skips the last-run date and the status update, but the finally
                // block still resets message caching.
                return;
            }

            splitTimer(myWatch, "built terminal node list ");

            // Collect the communication node IDs; for optimized data, pollute the nodes downstream
            // of each communication
            boolean isOptimizedData = isOptimizedData();

            // commNodeIDList stays null when there are no communication references, and it is
            // passed on as null.
            List<MACommunicationNode> commNodeList = getAllCommunicationReferences();
            List<String> commNodeIDList = null;
            if (commNodeList != null) {
                for (MACommunicationNode commNode : commNodeList) {
                    if (commNodeIDList == null) {
                        commNodeIDList = new ArrayList<String>();
                    }
                    commNodeIDList.add(commNode.getNodeID());

                    if (isOptimizedData) {
                        commNode.polluteDownstreamFromOptimizedComm();
                    }
                }
            }

            // Mark the nodes dirty, since there's no way of knowing that their data/query has remained the same
            if (!isOptimizedData) {
                markAllNodesDirty(Boolean.valueOf(true));
            }

            splitTimer(myWatch, "marked all nodes dirty ");

            // Whether the campaign is successfully executed or not, we always save
            // the date of the run
            getCampaign().setLastRunDate(new Date());

            // Passing false means communication-node schedules are not taken into account when
            // deciding whether the campaign is complete.
            boolean statusChanged = updateCampaignExecutionStatus(campaignDO.getSchedule(), false);

            // The campaign is published before the terminal nodes run.
            getCampaign().publishForExecution(null);

            splitTimer(myWatch, " Pre-execution publish completed");

            NodeRunContext runContext = new NodeRunContext();
            runContext.setCampaignExection(true);
            Long executionElapsedTime = executeTerminalNodeList(terminalExecNodeList, true, isForceExecutionAllSQLNodes(), null, null, true,
                    commNodeIDList, runContext, true, new ArrayList<String>());

            getCampaign().setMostRecentExecutionTime(executionElapsedTime);

            // We will only fire a campaign update event if the campaign status was updated
            if (statusChanged) {
                // The event is fired only after execution, and only when a status history entry
                // was appended.
                WebAppContext.getTaskManagerBean().fireCampaignEvent(getSID(), 201,
                        getCampaignDO().getId());
            }

            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("TaskSequence Execution Time Reported: ");
                stb.append(TimeHelper.millisToString(executionElapsedTime));
                getLog().debug(stb);
            }

        } finally {
            getMessageProxy().flushAndResetMode(reservation);
        }

        stopTimer(myWatch, "Executed all communications for " + getFlowDOBrief().getName() + " in ", true);
    }

    /**
     * Returns true when some communication node other than the one owning currSched has a
     * submitted schedule whose execution is not in the past. The comparison is by reference, so an
     * equal but distinct schedule object is still checked.
     */
    private boolean atLeastOneCommScheduleInFuture(ScheduleDO currSched) throws ApplicationException {
        boolean found = false;

        List<CINode> commList = getNodeReferenceList(101);

        // Every node of type 101 is cast to MACommunicationNode.
        for (CINode cn : commList) {
            MACommunicationNode mcn = (MACommunicationNode) cn;
            CommunicationDO commDO = mcn.getCommunicationDO();
            ScheduleDO cnSched = commDO.getSchedule();
            if (cnSched == null || cnSched == currSched) {
                continue;
            }
            if (!cnSched.isScheduleCurrentlySubmitted()) {
                continue;
            }
            if (!cnSched.isExecutionInPast()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Appends status history entries after an execution and returns true if at least one was
     * appended. A null current status or an unrecognized status ID appends nothing and returns
     * false.
     */
    private boolean updateCampaignExecutionStatus(ScheduleDO scheduleDO, boolean commNodeSchedInFuture) throws ApplicationException {
        boolean statusChanged = false;

        MASessionInterface session = FlowContext.getDelegatingSession(getSID());

        int clientType = session.getMAUser().getClientType();

        String currentStatusId = getCampaignDO().getCurrentCampaignStatus();

        if (currentStatusId != null) {

            CampaignStateMachine.getInstance();
            CampaignStatusEnum status = CampaignStateMachine.getStatusEnum(currentStatusId);

            if (status != null) {

                Date firstScheduledExecutionDate = null;
                // Dates are compared with !after against the minute-rounded current time, so an
                // occurrence that falls in the current minute counts as already reached.
                Date dateInMinute = ScheduleDOHelper.roundToMinute(new Date());
                ScheduleOffsetDO offsetDO = null;

                if (scheduleDO != null) {

                    offsetDO = scheduleDO.getExecutionOffset();

                    // If it is currently scheduled, then we also see if this is the first execution,
                    // in which case the status is flipped to executed-at-least-once if:
                    // 1. first schedule occurrence is not in the future
                    // (including the offset factor which might have us start early)
                    // 2. no comm nodes in the campaign are scheduled in the future
                    // Otherwise we clear firstScheduledExecutionDate, which implies
                    // there is no first occurrence to be executed
                    if (currentStatusId.equals("3_2") && clientType == 4) {
                        firstScheduledExecutionDate = scheduleDO.getFirstScheduledExecutionDate();
                        if (firstScheduledExecutionDate != null && offsetDO != null && offsetDO.hasOffset()) {
                            firstScheduledExecutionDate = offsetDO.subtractOffset(firstScheduledExecutionDate);
                        }

                        if (firstScheduledExecutionDate != null && !firstScheduledExecutionDate.after(dateInMinute)
                                && !commNodeSchedInFuture) {
                            // Record the fact that the first occurrence was executed
                            statusChanged = true;
                            getCampaignDO().appendHistoryEntry(getUserDisplayName(), "3_3",
                                    "first_occurrence_executed");
                            // Re-reading the status after appending the first-occurrence entry is
                            // what lets the "3_3" check below see the new status, so a single call
                            // can append both that entry and a completion entry.
                            currentStatusId = getCampaignDO().getCurrentCampaignStatus();
                            CampaignStateMachine.getInstance();
                            status = CampaignStateMachine.getStatusEnum(currentStatusId);
                        } else {
                            // Clearing the date here means the single-occurrence comparison below
                            // can only match when this call has just recorded the first
                            // occurrence.
                            firstScheduledExecutionDate = null;
                        }
                    }
                }

                Date lastScheduledExecutionDate = null;

                if (scheduleDO != null) {
                    lastScheduledExecutionDate = scheduleDO.getLastScheduledExecutionDate();
                    if (lastScheduledExecutionDate != null && offsetDO != null && offsetDO.hasOffset()) {
                        lastScheduledExecutionDate = offsetDO.subtractOffset(lastScheduledExecutionDate);
                    }
                }

                String completeAction = null;
                boolean isScheduleSubmitted = false;
                String scheduleFlowId = null;

                if (scheduleDO != null) {

                    scheduleFlowId = scheduleDO.getCurrentSchedulerFlowID();

                    if (scheduleFlowId != null && scheduleFlowId.length() > 0) {
                        // The scheduler is only queried when a flow ID is present. Without one,
                        // the schedule counts as not submitted and the campaign can be completed.
                        isScheduleSubmitted = Scheduler.scheduleFlowSubmitted(getSID(), scheduleFlowId);
                    }
                }

                // The campaign is complete if it is not (or no longer) scheduled, or its last occurrence
                // is not in the future, and no comm node is scheduled in the future
                if ((scheduleDO == null || scheduleFlowId == null || scheduleFlowId.length() == 0
                        || !isScheduleSubmitted
                        || lastScheduledExecutionDate != null && !lastScheduledExecutionDate.after(dateInMinute))
                        && !commNodeSchedInFuture) {
                    completeAction = "execute_now";

                    if ("3_3".equals(currentStatusId) && clientType == 4
                            && lastScheduledExecutionDate != null) {
                        // If first and last occurrence are the same date, the run is reported as a
                        // single scheduled occurrence. Otherwise the completion action stays
                        // "execute_now" unless the last occurrence has been reached.
                        if (firstScheduledExecutionDate != null && firstScheduledExecutionDate.equals(lastScheduledExecutionDate)) {
                            completeAction = "single_scheduled_occurrence_executed";
                        } else if (!lastScheduledExecutionDate.after(dateInMinute)) {
                            completeAction = "last_occurrence_executed";
                        }
                    }
                }

                if (completeAction != null) {
                    statusChanged = true;
                    getCampaignDO().appendHistoryEntry(getUserDisplayName(), "3_4", completeAction);
                }
            }
        }

        return statusChanged;
    }

    /**
     * Returns null when no migration is in progress and the existing status when one is already
     * set. Otherwise it rebuilds the version history and returns the resulting status ID.
     */
    public String migrateCampaignStatus() throws ApplicationException {

        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        boolean isMigrationInProgress = maConfig.isMigrationInProgress(getSID());

        if (!isMigrationInProgress) {
            return null;
        }

        Campaign campaign = getCampaign();
        CampaignDO cdo = campaign.getCampaignDO();
        String userName = getMAUser().getDisplayableUserName();

        // Keep a copy of the current version entry, since the version history is cleared below
        VersionEntryDO veDO = cdo.getCurrentVersion();
        if (veDO != null) {
            veDO = (VersionEntryDO) veDO.fullClone();
        }

        String currentStatusId = cdo.getCurrentCampaignStatus();

        // If we have a status, then there is nothing to migrate
        if (currentStatusId != null) {
            return currentStatusId;
        }

        VersionHistoryDO vh = cdo.getVersionHistory();
        // The entry table is emptied before the approval history is migrated into it. That is why
        // the current version entry was cloned above.
        vh.clearEntryTable();

        VersionEntryDO lastEntry = cdo.migrateApprovalHistory54();

        if (lastEntry != null && veDO != null) {
            // A version index is only carried over when it is positive, so an index of 0 is never
            // copied.
            if (veDO.getVersionIndex() > 0) {
                lastEntry.setVersionIndex(veDO.getVersionIndex());
            }
        }

        String newStatusId = null;

        if (cdo.getScheduleUUID() != null) {

            newStatusId = "3_2";

            if (lastEntry != null) {
                // When approval history was migrated, "2_3" becomes the from-status of the
                // migration entry. Otherwise it stays null, since a non-null status returned
                // earlier.
                currentStatusId = "2_3";
            }

            boolean commsCompleted = isAllFirstLevelCommsSucceeded();

            if (commsCompleted) {

                Date nextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), cdo.getSchedule());

                if (nextScheduledDate == null) {
                    // Since we're not going to be scheduled anymore, we need to move status to completed
                    newStatusId = "3_4";
                } else {
                    newStatusId = "3_3";
                }
            } else {
                Date nextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), cdo.getSchedule());
                if (nextScheduledDate == null) {
                    // Comms are not all complete and nothing is scheduled again, so no new status
                    // is set. An existing migrated entry is then kept as the last entry.
                    newStatusId = null;
                }
            }
        }

        if (newStatusId == null) {
            // The "1_3" migration entry is only appended when approval-history migration produced
            // no entry of its own.
            if (lastEntry == null) {
                lastEntry = CampaignStateMachine.getInstance().appendMigrationEntry(userName, cdo.getVersionHistory(), currentStatusId,
                        "1_3");
            }
        } else {
            lastEntry = CampaignStateMachine.getInstance().appendMigrationEntry(userName, cdo.getVersionHistory(), currentStatusId, newStatusId);
        }

        if (veDO != null && veDO.getVersionIndex() > 0) {
            lastEntry.setVersionIndex(veDO.getVersionIndex());
        }

        // Carry the publish state of the original version entry over to the new entry and the version history
        if (veDO != null) {

            if (veDO.isExecutionPublished()) {
                lastEntry.setExecutionPublished(true);
                cdo.getVersionHistory().setExecutionPublished(true);
            }
            if (veDO.isFullPublished()) {
                lastEntry.setFullPublished(true);
                cdo.getVersionHistory().setFullPublished(true);
            }
            if (veDO.isPublished()) {
                lastEntry.setPublished(true);
                cdo.getVersionHistory().setPublished(true);
            }
            if (veDO.getPublishedBy() != null) {
                lastEntry.setPublishedBy(veDO.getPublishedBy());
                cdo.getVersionHistory().setPublishedBy(veDO.getPublishedBy());
            }
            if (veDO.getDatePublished() != null) {
                lastEntry.setDatePublished(veDO.getDatePublished());
                cdo.getVersionHistory().setDatePublished(veDO.getDatePublished());
            }
        }

        // Returns the status of whichever entry ended up last: either the migrated approval entry
        // or the appended migration entry.
        return lastEntry.getStatusId();
    }

    /**
     * Collects every problem into one message separated by ";" and only then logs it and throws
     * CodingException. A null or empty list is itself an error.
     */
    private void validateTerminalNodeListForExecution(List commNodeIDList) throws ApplicationException {

        Set<String> traversedNodes = null;

        StringBuilder errMess = null;

        if (commNodeIDList == null || commNodeIDList.size() == 0) {
            errMess = new StringBuilder();
            errMess.append("Empty terminal node list");
        } else {

            Iterator inputListIter = commNodeIDList.iterator();
            while (inputListIter.hasNext()) {
                String nodeID = (String) inputListIter.next();
                MANode maNode = getMANodeReference(nodeID);

                if (maNode == null) {
                    if (errMess == null) {
                        errMess = new StringBuilder();
                    } else {
                        errMess.append(";");
                    }
                    errMess.append("Unable to find  node ");
                    errMess.append(nodeID);
                } else if (maNode.getNodeState() == 2) {
                    if (errMess == null) {
                        errMess = new StringBuilder();
                    } else {
                        errMess.append(";");
                    }
                    errMess.append("Node ");
                    errMess.append(nodeID);
                    errMess.append(" (");
                    errMess.append(maNode.getNodeName());
                    errMess.append(") is not ready for execution");
                    errMess.append(maNode.getNodeType());
                }
            }
        }

        if (errMess != null) {
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
        }
    }

    /**
     * Returns null, not an empty list, when the flow has no node of type 101. Every node is cast
     * to MANode.
     */
    public List<String> getAllCommunicationIDs() throws ApplicationException {
        List<CINode> allNodes = getNodeReferenceList();
        List<String> comms = null;
        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            if (maNode.getNodeType() == 101) {
                if (comms == null) {
                    comms = new ArrayList<String>();
                }
                comms.add(maNode.getNodeDO().getId());
            }
        }
        return comms;
    }

    // Returns the IDs of the communications that have no communication ancestor
    public List<String> getTopLevelCommunicationIDList() throws ApplicationException {
        List<String> candidateList = getAllCommunicationIDs();

        if (candidateList == null) {
            return null;
        }

        List<String> topLevelComms = new ArrayList<String>(candidateList.size());
        for (String candidateID : candidateList) {
            CINode ciNode = getNodeReference(candidateID);
            if (ciNode != null && ciNode instanceof MACommunicationNode) {
                // In following line, we reject ciNode if it HAS an ancestor
                if (!((MACommunicationNode) ciNode).hasCommAncestor()) {
                    topLevelComms.add(candidateID);
                }
            }
        }

        return topLevelComms;
    }

    @Override
    public void scheduleFlow() throws ApplicationException {

        try {
            // A missing capability is logged and rethrown as a UserException, so nothing below
            // runs.
            CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            // we can rethrow user exception to say no
            // but log the error
            MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);

            if (getLog().isWarnEnabled()) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("scheduleFlow called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to schedule this campaign.");
                getLog().warn(errMess);
            }

            throw new UserException(pr);
        }

        Scheduler scheduler = new Scheduler();

        // removing the old schedule info first - may not have to do this but just in case

        if (getFlowDOBrief().getScheduleFlowId().length() > 0) {
            List scheduleFlows = new ArrayList();
            scheduleFlows.add(getFlowDOBrief().getScheduleFlowId());
            getFlowDOBrief().setScheduleFlowId("");
            Scheduler.deleteScheduledFlows(getSID(), scheduleFlows);
        }
        // A schedule UUID is assigned only once and is reused on later reschedules.
        if (getFlowDOBrief().getScheduleUUID().equals("")) {
            getFlowDOBrief().setScheduleUUID(new UUID().getUUID());
        }

        String scheduleFlowId = scheduler.createScheduleFlowForDiagramAndSubmit(getSID(), getFlowDOBrief());
        if (scheduleFlowId != null) {
            getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
        }
    }

    @Override
    public MAUserPermissions getMAUserPermissions() {
        // Returns null when the flow has no campaign.
        MAUserPermissions permissions = null;

        if (getCampaign() != null) {
            permissions = getCampaign().getMAUserPermissions();
        }

        return permissions;
    }

    public List getCommTableList() {
        return _commTableList;
    }

    protected void setCommTableList(List tableList) {
        _commTableList = tableList;
    }

    @Override
    protected void postCreate() throws ApplicationException {
        // Executing state is reset only after the superclass has finished its own creation work.
        super.postCreate();

        // At this point in the logic, the flow is not executing.
        setFlowNotExecuting();
    }

    /**
     * The Boolean setter must not be given null, because this getter unboxes the field.
     */
    protected Boolean isAsyncExecutionClean() {
        return _asyncExecutionClean.booleanValue();
    }

    public void setAsyncExecutionClean(boolean clean) {
        _asyncExecutionClean = Boolean.valueOf(clean);
    }

    public void setAsyncExecutionClean(Boolean clean) {
        _asyncExecutionClean = clean;
    }

    /**
     * Throws when a terminal node ID cannot be resolved. Returns null, not an empty list, when no
     * terminal node is a refinement candidate.
     */
    protected List<RefinementNodeDO> getPotentialNonBranchRefinementNodes() throws ApplicationException {

        List nonBranchRefinementNodes = null;

        List terminalNodeIDList = getCompleteTerminalNodeIDList();

        if (terminalNodeIDList != null) {
            Iterator terminalNodeIterator = terminalNodeIDList.iterator();
            while (terminalNodeIterator.hasNext()) {
                String terminalNodeID = (String) terminalNodeIterator.next();
                MANode terminalNode = getMANodeReference(terminalNodeID);
                if (terminalNode == null) {
                    StringBuilder stb = new StringBuilder(80);
                    stb.append("Unable to find node ");
                    stb.append(terminalNodeID);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                if (terminalNode.isNodeRefinementCandidate()) {
                    if (nonBranchRefinementNodes == null) {
                        nonBranchRefinementNodes = new ArrayList<RefinementNodeDO>();
                    }
                    // We pass false for recurse since each terminalNode will itself be interrogated for
                    // non-branch refinement nodes
                    nonBranchRefinementNodes.add(terminalNode.getRefinementNodeDO(false));
                }
            }
        }

        return nonBranchRefinementNodes;
    }

    /**
     * With the addition of a method for obtaining the potential list, we add
     * some additional logic for eliminating refinments that would make the
     * graph cyclic.
     */
    protected List<RefinementNodeDO> getNonBranchRefinementNodes(String requestingNodeID) throws ApplicationException {
        List<RefinementNodeDO> protoList = getPotentialNonBranchRefinementNodes();
        if (protoList == null || protoList.size() < 1) {
            return null;
        }

        List<RefinementNodeDO> finalList = new ArrayList<RefinementNodeDO>(protoList.size());

        // Now determine which refinement nodes would make our graph cyclic

        CINode node = getNodeReference(requestingNodeID);

        if (null == node) {
            // The requesting node does not exist, so keep all of the potential candidate nodes
            finalList = protoList;
        } else {
            Set<String> descendants = node.buildOutputNodeTree();

            // A candidate that is a descendant of the requesting node would create a cycle
            for (RefinementNodeDO refNodeDO : protoList) {
                // Candidates with a null object or null node ID are dropped, because they cannot
                // be checked against the descendants.
                if (null != refNodeDO) {
                    if (null != refNodeDO.getNodeID()) {
                        if (!descendants.contains(refNodeDO.getNodeID())) {
                            finalList.add(refNodeDO);
                        }
                    }
                }
            }

            // Only an MANode can further trim the list, using the same descendant set.
            if (node instanceof MANode) {
                ((MANode) node).filterUpstreamRefineOnDescenants(descendants, finalList);
            }
        }

        return finalList.isEmpty() ? null : finalList;

    }


}
