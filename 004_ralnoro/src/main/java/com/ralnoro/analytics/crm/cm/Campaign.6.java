package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Campaign implements CampaignInterface {

    // for logging
    private transient Log _log = null;

    //CampaignDO
    CampaignDO _campaignDO = null;

    /**
     * This method generates the export document(s) for a campaign execution
     * @param maTasks the maTasks
     * @param cccInfo the ccc data
     * @exception ApplicationException
     */
    public void exportCampaign( TaskSequence maTasks, List exportDOList,
                                ExportCccInfo cccInfo,
                                List exportCccIdMap)
                                throws ApplicationException
    {
        // Traversal state is cleared first so marks from an earlier traversal do not carry into
        // this export.
        clearTraversedNodes();
        if (getMAFlow() != null)
        {
            getMAFlow().exportCampaign(maTasks, exportDOList, cccInfo, exportCccIdMap);
        } else
        {
            // The same message text goes to the error log and into the thrown exception.
            StringBuffer stb = new StringBuffer(80);
            stb.append("exportCampaign() called on campaign ");
            stb.append(getName());
            stb.append(" which has no MAFlow");
            getLog().error(stb);
            throw SystemCheck.createUserException(getSID(), stb);
        }
    }// End exportCampaign

    /**
     * Created lazily and keyed by the SID and runtime class name; because the field is transient
     * it is null again after deserialization and gets recreated here.
     */
    private Log getLog() {
        if (this._log == null) {

            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            this._log = ls.getLog(getSID(), className);
        }
        return (this._log);
    }

    private com.ralnoro.analytics.crm.util.StopWatch startTimer() {
        com.ralnoro.analytics.crm.util.StopWatch watch =
                        new com.ralnoro.analytics.crm.util.StopWatch();
        watch.reset();
        watch.start();
        return watch;
    }

    /**
     * infoLevel picks info or debug logging; the elapsed time is appended directly to the title.
     */
    private void stopTimer( com.ralnoro.analytics.crm.util.StopWatch watch,
                            String title, boolean infoLevel) {
         watch.stop();
         if (infoLevel) {
             getLog().info(title + watch.toString());
         }
         else {
             getLog().debug(title + watch.toString());
         }
    }

    /**
     * Logs the split time at debug level without stopping the watch.
     */
    private void splitTimer( com.ralnoro.analytics.crm.util.StopWatch watch,
                             String title) {
        watch.split();
        getLog().debug(title + watch.splitToString());
    }
    
    /**
     * This method is used to update the data concerning an Optimization execution back into Community
     * @param sid the SID for which to identify the database connection
     * @param moResultMap the data from the optimization execution
     * @exception ApplicationException
     */
    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap)
                                       throws ApplicationException {
        if (getMAFlow() != null) {
            getMAFlow().updateOptimizationData(sid, moResultMap);
        }
        else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("updateOptimizationData called on campaign ");
            stb.append(getName());
            stb.append(" which has no MAFlow");
            getLog().error(stb);
            throw SystemCheck.createUserException(sid, stb);
        }
    }// End updateOptimizationData

    
    /**
     * This method retrieves the matching smf subject from the MAFlow
     * @return SubjectID or null
     * @exception ApplicationException
     */
    public String getCommunicationSubjectID() throws ApplicationException {
        // reach into the MAFlow
        if (getMAFlow() != null) {
            return getMAFlow().getCommunicationSubjectID();
        }
        return null;
    }// End getCommunicationSubjectID

    
    @Override
    public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst) throws ApplicationException {
         // Defaults failDeoptimized to true.
         executeCommunicationList(commNodeIDList, markDirtyFirst, Boolean.valueOf(true));
    }
    /**
     * This method executes a list of communications that are
     * assumed to be children of a node of a Flow.
     * @param commNodeIDList the communication IDs
     * @param markDirtyFirst do we mark the nodes directtly above
     * these communications
     * @param failDeoptimized do we fail this communication if it is not optimized
     * @exception ApplicationException
     */
    public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst, Boolean failDeoptimized)
                                         throws ApplicationException {
        com.ralnoro.analytics.crm.util.StopWatch myWatch = startTimer();
        // Traversal state is cleared first so marks from an earlier traversal do not carry into
        // this run.
        clearTraversedNodes();

        // Permission is checked only for the first ID in the list, by its communication name, or
        // by the ID itself when no communication matches. A null or empty list skips the check but
        // still goes through schedule validation.
        if (commNodeIDList != null && commNodeIDList.size() > 0) {
            String commId = (String) commNodeIDList.get(0);
            CommunicationDO commData = this.getCommunication(commId);
            String name = commId;
            if (commData != null)
                name = commData.getName();

            // Do we have permission to execute this campaign?
            try {
                CapabilityHelper.assertMACapability(name, "MAExecuteCampaign", getLog(), getSID());
            }
            catch(ApplicationException ae) {
                // addProblem is given a null report and its result is used as the new report.
                MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
                ProblemReport pr = null;
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled() ) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("executeCommunicationList called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append(" but user ");
                    errMess.append(getMAUser().getDisplayableUserName()) ;
                    errMess.append(" does not have permission to execute this campaign.");
                    getLog().warn(errMess);
                }
                throw new UserException(pr);
            }
        }

        // do we have problems with locked schedules along this trail
        ProblemReport pr = validatePotentialScheduleConflicts(failDeoptimized, null);
        if (ProblemReport.hasProblems(pr)) {
            StringBuilder warnMess = new StringBuilder();
            warnMess.append("Communications in campaign ");
            warnMess.append(this.getName());
            warnMess.append(" cannot be executed because it failed scheduling validation");
            warnMess.append(pr.getProblemsText());
            getLog().warn(warnMess);
            throw new UserException(pr);
        }

        // unless the whole campaign is already executing, we may go ahead
        if (!isExecutionInProgress() ) {
            if (getMAFlow() != null) {
                // A fresh run context is created for each call.
                com.ralnoro.analytics.crm.flow.NodeRunContext runContext = new com.ralnoro.analytics.crm.flow.NodeRunContext();
                getMAFlow().executeTerminalNodeList(commNodeIDList,
                                                    true,
                                                    markDirtyFirst,
                                                    null,
                                                    null,
                                                    true,
                                                    commNodeIDList,
                                                    runContext,
                                                    false,
                                                    commNodeIDList);
            }

            // Mark for execution publishing and save
            _campaignDO.setPublishForExecution(true);
            saveCampaign();
            createCampaignDocumentAfterExecution();
            // The execution publish flag is reset only after the post-execution document has been
            // created.
            this.getCampaignDO().setExecutionPublishDone(false);
            this.stopTimer(myWatch, "Executed list of communications and saved campaign in ", true);
        }
        else {
            this.getCampaignDO().setExecutionPublishDone(false);
            StringBuffer errMess = new StringBuffer();
            errMess.append("In campaign ");
            errMess.append(getName());
            errMess.append(", user ");
            errMess.append(getUserDisplayName());
            errMess.append(" tried to execute list of communications while some nodes were being executed");
            getLog().warn(errMess);
            throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
        }
    }

    @Override
    public void executeCampaign() throws ApplicationException
    {
        // Defaults failDeoptimized to true.
        executeCampaign(true);
    }//End executeCampaign

    /**
     * This method executes the whole campaign from the start of the Flow.
     * @exception ApplicationException
     */
    @Override
    public void executeCampaign(boolean failDeoptimized) throws ApplicationException
    {
        try
        {
            if (getMAFlow() == null) {
                StringBuffer stb = new StringBuffer();
                stb.append("Tried to execute a campaign that does not have an attached Flow: ");
                stb.append(this.getName());
                getLog().error(stb);
                throw new ApplicationException(stb);
            }
            // Traversal state is cleared before validation walks the Flow.
            clearTraversedNodes();

            // retrieve current status and version history length, see whether they have changed later
            // do we have problems with locked schedules along this trail
            ProblemReport pr = validatePotentialScheduleConflicts(failDeoptimized, null);
            if (ProblemReport.hasProblems(pr)) {
                this.getCampaignDO().setExecutionPublishDone(false);
                StringBuilder warnMess = new StringBuilder();
                warnMess.append("Communications in campaign ");
                warnMess.append(this.getName());
                warnMess.append(" cannot be executed because it failed scheduling validation");
                warnMess.append(pr.getProblemsText());
                getLog().warn(warnMess);
                throw new UserException(pr);
            }
            // detect if there are Opt elements in the Flow that are not yet executed
            if (isInOptimizationGroup(true)) {
                ProblemReport optPr = getFirstLevelCommOptimizationProblems();
                if (ProblemReport.hasProblems(optPr) ) {
                    StringBuilder warnMess = new StringBuilder();
                    warnMess.append("Communications in campaign ");
                    warnMess.append(this.getName());
                    warnMess.append(" cannot be executed because it failed optimization execution validation");
                    warnMess.append(optPr.getProblemsText());
                    getLog().warn(warnMess);
                    throw new UserException(optPr);
                }
            }

            // Status and history size are captured before the Flow runs so the values after
            // execution can be compared against them.
            String initialStatus = this.getCampaignDO().getCampaignStatus();
            int initialHistorySize = this.getCampaignDO().getVersionHistorySize();
         
            getMAFlow().flowExecuteCampaign();
            this.getCampaignDO().setExecutionPublishDone(false);

            String finalStatus = this.getCampaignDO().getCampaignStatus();
            int currentHistorySize = this.getCampaignDO().getVersionHistorySize();
            boolean toBeUpdated = false;
            // A growth of exactly one history entry alone does not count as a change; two or more
            // new entries, or a different non-null final status, force a save. For example, a
            // history size going from 4 to 5 with the same status saves nothing, while 4 to 6
            // does.
            if (currentHistorySize > (initialHistorySize +1)) {
                toBeUpdated = true;
            }
            else {
                if ( finalStatus != null && !finalStatus.equals(initialStatus)) {
                     toBeUpdated = true;
                }
            }
            if ( toBeUpdated) {
                 int publishState = this.getCampaignDO().getPublishState();
                 // Only a publish state of 0 is raised to 1; any other state is kept as it is
                 // before saving.
                 if (publishState == 0) {
                     this.getCampaignDO().setPublishState(1);
                 }
                 saveCampaign();
            }
            this.getCampaignDO().setExecutionPublishDone(false);
            createCampaignDocumentAfterExecution();
        }
        catch ( ApplicationException ae)
        {
            // Any ApplicationException from the try block, including the missing-Flow case, ends
            // up here. The report is made non-empty so the campaign message below always carries
            // at least one problem, built from the error code and its arguments when present,
            // otherwise from the message text.
            ProblemReport problems = ae.getProblemReport();
            if ( problems == null) {
                problems = new ProblemReport();
            }
            if ( !problems.hasProblems()) {
                MAProblem mp = null;
                if (ae.getErrorCode() != null ) {
                     mp = new MAProblem("appException", ae.getErrorCode(), null, null, ae.getErrorArguments());
                } else {
                     mp = new MAProblem("appException", ae.getMessage());
                }
                problems = ProblemReport.addProblem(mp, problems);
            }
            CampaignDO cdo = this.getCampaignDO();
            if ( cdo != null) {
                cdo.setExecutionPublishDone(false);
                MAUser maUser = this.getMAUser();
                // The name falls back from the displayable name to the login name when the
                // displayable name is null or empty, and stays "unknown" when there is no user.
                String userName = "unknown";
                if ( maUser != null) {
                    userName = maUser.getDisplayableUserName();
                    if ( userName == null || userName.length()<1 ) {
                        userName = maUser.getUserName();
                    }
                }
                // The failure is recorded on the campaign as a "ValidationFailed" message and
                // saved, so it persists even though execution is aborted.
                CampaignDOCoreHelper.newCampaignMessage(getUserSessionSID(), cdo, "ValidationFailed", userName, problems);
                try {
                     saveCampaign(Boolean.valueOf(true), true);
                } catch (Exception e) {
                    // ignored, the original exception is rethrown below
                }
            }
            // The same exception object is rethrown, so callers see the original error code and
            // problem report.
            throw ae;
        }
    }//End executeCampaign


    /**
     * This method returns all the CommunicationDOs below the Flow node
     * including those which have not been saved to the database.
     * @return all communications in the tree as a List
     * @exception ApplicationException
     */
    @Override
    public List<CommunicationDO> getAllCommunications() throws ApplicationException
    {
        // Returns null, not an empty list, when there is no MAFlow.
        if (getMAFlow() != null) {
            return getMAFlow().getAllCommunications();
        }
        return null;

    }//End getAllCommunications

    /**
     * This method returns all the MACommunicationNodes in the Flow
     * @return a list of MACommunicationNodes
     * @exception ApplicationException
     */
    public List<MACommunicationNode> getAllCommunicationReferences() throws ApplicationException
    {
        // Returns null when there is no CI flow.
        if (getCIFlow() == null) {
            return null;
        }
        return getCIFlow().getAllCommunicationReferences();

    }// End getAllCommunicationReferences()
    
    /**
     * This method returns all the IBRepliesNodes in the Flow
     * @return a list of IBRepliesNodes
     * @exception ApplicationException
     */
    
    public List getAllReplyNodeReferences() throws ApplicationException {
        // Returns null when there is no IB flow.
        if (getIBFlow() != null) {
            return getIBFlow().getAllReplyReferences();
        }
        return null;
    }// End getAllReplyNodeReferences()
    
    /**
     * This method returns all the IBAddStageNodes in the Flow
     * @return a list of IBAddStageNodes
     * @exception ApplicationException
     */
    
    public List getAllAddStagedTreatmentsNodes() throws ApplicationException {
        // Returns null when there is no IB flow.
        if (getIBFlow() != null) {
            return getIBFlow().getAllAddStagedTreatmentsNodes();
        }
        return null;
    }// End getAllAddStagedTreatmentsNodes()

    /**
     * This method serializes the campaign for a Scheduled execution
     * @exception ApplicationException
     */
    @Override
    public void scheduleCampaign() throws ApplicationException {
        // The modify check runs before the capability checks, and both the schedule and execute
        // capabilities are required.
        assertCanModify();
        try {
            CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign",
                                               getLog(), getSID());
            CapabilityHelper.requireCapability(getName(), "MAExecuteCampaign",
                                                                  getLog(), getSID());
        }
        catch(ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled() ) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("scheduleCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName()) ;
                errMess.append(" does not have permission to schedule this campaign.");
                getLog().warn(errMess);
            }
            throw new UserException(pr);
        }
        // gather up any export issues in the Flow
        ProblemReport validatonPr = validateCommsExportsExecutable(null);
        validatonPr = getMAFlow().validateCellAndLinkExecutable(validatonPr, null);
        validatonPr = CampaignHelper.filterOutAncestorCommNotExecuted(validatonPr);
        if (ProblemReport.hasProblems(validatonPr)) {
            throw new UserException(validatonPr);
        }
        if (this.getLog().isDebugEnabled() ) {
            this.getLog().debug("campBean: scheduling campaign ("
                                + this.getCampaignDO().getId()
                                + "): "
                                +  this.getCampaignDO().getName());
        }

        // Existing schedule flows for the campaign and its communications are removed first, so a
        // campaign has only the flow created below.
        removeScheduleFlowsForCampaignAndComms();
        new Scheduler();
        CampaignDO campaignData = this.getCampaignDO();
        // The schedule UUID is generated once, when null or empty, and then reused, so
        // rescheduling keeps the same UUID and therefore the same GUID inputs.
        if ( campaignData.getScheduleUUID() == null ||
                campaignData.getScheduleUUID().length() == 0 ) {
            campaignData.setScheduleUUID(new UUID().getUUID());
        }
        String campID    =  getId();
        String uuID      =  campaignData.getScheduleUUID();
        String userID    =  this.getMAUser().getUserId();
        // The temporary checksum is derived from the user, campaign and schedule UUID, so a
        // different user scheduling the same campaign produces a different value.
        campaignData.setTempScheduleMD5Sum(
                ScheduleHelper.generateScheduleGUID(userID
                                                   ,campID
                                                   ,uuID));
        if (getLog().isDebugEnabled() ) {
            getLog().debug("temp params on camp sch side");
            logScheduleParams(userID, campID, uuID, campaignData.getTempScheduleMD5Sum(), getLog());
        }
        String scheduleFlowId = Scheduler.createScheduleFlowForCampaignAndSubmit(this.getSID(), campaignData);
        // When no schedule flow ID comes back, the method returns quietly: no status change, no
        // save and no error.
        if (scheduleFlowId != null) {
            campaignData.setScheduleFlowId(scheduleFlowId, getUserDisplayName(), "flowSubmitted", new Date());
            //Add the ScheduleManagerScheduleDO
            SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
            com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(this.getSID(), scheduleFlowId);
            if(scheduleManagerScheduleDO!=null)
            {
            	 scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(getSchedule());
            }
            campaignData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
            this.getCampaignDO().setPublishedOnSave(false);
            getCIFlow().addPendingNotification("Schedule", "SendToSoftware");
            // need to set campaign status
            setCampaignScheduled(); // this methods sends a Task Manager Event
            // The campaign is saved before the submission check. If the flow was not submitted,
            // only the schedule flow is deleted, and the caller gets
            // SCHEDULE_SUBMIT_SCHEDULER_FAILED.
            this.saveCampaign(Boolean.valueOf(true));
            // if the flow did not submit for any reason, roll back and throw error
            if (!Scheduler.scheduleFlowSubmitted(this.getSID(), scheduleFlowId)) {
                java.util.List <String> flowToRemove = new java.util.ArrayList <String>(1);
                flowToRemove.add(scheduleFlowId);
                Scheduler.deleteScheduledFlows(this.getSID(), flowToRemove);
                String [] args = new String[1];
                args[0] = getCampaignName();
                MAProblem maProblem = new MAProblem("userException",
                        ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED,
                        getId(), getName(), args);
                ProblemReport pr = null;
                pr = ProblemReport.addProblem(maProblem, pr);
                throw new UserException(pr);
            }
        }// End if flowID != null
    }//End scheduleCampaign


    @Override
    public void setCampaignScheduled()
                                      throws ApplicationException {
        CampaignDO cdo = getCampaignDO();
        if (cdo != null) {
            String statusId = cdo.getCurrentCampaignStatus();
            // Already being in status "3_2" makes this a no-op, so repeated scheduling adds no
            // duplicate history entry and fires no second event.
            if (!"3_2".equals(statusId)) {
                cdo.appendHistoryEntry(getMAUser().getDisplayableUserName(),
                        "3_2",
                        "send_to_scheduler");
                WebAppContext.getTaskManagerBean().fireCampaignEvent(this.getSID(), 201, cdo.getId());
            }
        }
    }

    @Override
    public void setCampaignScheduleRemoved()
                                      throws ApplicationException {
        CampaignDO cdo = getCampaignDO();
        if (cdo != null) {
            String statusId = cdo.getCurrentCampaignStatus();
            // Only status "3_2" or "3_3" moves to "1_3"; any other status, including null, is left
            // untouched and no event is fired.
            if (statusId != null && ("3_2".equals(statusId)
                    || "3_3".equals(statusId))) {
                cdo.appendHistoryEntry(getMAUser().getDisplayableUserName(),
                        "1_3",
                        "pulled_from_scheduler");
                WebAppContext.getTaskManagerBean().fireCampaignEvent(this.getSID(), 201, cdo.getId());
            }
        }
    }

    
    /**
     * This method serializes this Campaign (and all internal Cells) for a Scheduled execution
     * @param commId the ID of the communication to schedule
     * @exception ApplicationException
     */
    @Override
    public void scheduleCommunication(String commId) throws ApplicationException {
        ProblemReport pr = null;
        pr = doScheduleCommunication(commId, pr);
        // On any problem the schedule flow recorded on the communication is deleted before the
        // UserException is thrown.
        if (pr.hasProblems()) {
            // roll back the schedule flow and throw error
            CommunicationDO commDO = getCommunication(commId);
            String scheduleFlowId = commDO.getScheduleFlowId();
            java.util.List <String> flowToRemove = new java.util.ArrayList <String>(1);
            flowToRemove.add(scheduleFlowId);
            Scheduler.deleteScheduledFlows(this.getSID(), flowToRemove);
            throw new UserException(pr);
        }
    }// End scheduleCommunication


    /**
     * This method serializes this Communication (and all internal Cells) for a Scheduled execution
     * @param commId the ID of the communication to schedule
     * @exception ApplicationException
     */
    public ProblemReport doScheduleCommunication(String commId, ProblemReport pr) throws ApplicationException {

        // Do we have permission to execute the scope of this campaign?
        CommunicationDO commData = this.getCommunication(commId);
        // When no communication matches commId, the capability checks are skipped.
        if (commData != null) {
            try {
                CapabilityHelper.requireCapability(commData.getName(), "MAScheduleCampaign", getLog(), getSID());
                CapabilityHelper.requireCapability(commData.getName(), "MAExecuteCampaign", getLog(), getSID());
            }
            catch(ApplicationException ae) {
                MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled() ) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("scheduleCommunication called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append(" but user ");
                    errMess.append(getMAUser().getDisplayableUserName()) ;
                    errMess.append(" does not have permission to schedule this campaign.");
                    getLog().warn(errMess);
                }
                // A permission failure is returned in the report rather than thrown, so the caller
                // decides on rollback.
                return pr;
            }
        }
        // gather up any export issues in the Flow
        ProblemReport temp = getMAFlow().getCommunicationExportIssues(commId);
        temp = getMAFlow().validateCellAndLinkExecutable(temp, commId);
        pr = ProblemReport.addAll(temp, pr);
        pr = CampaignHelper.filterOutAncestorCommNotExecuted(pr);
        // Returning here leaves every earlier schedule flow of the communication in place, since
        // removal happens only after validation.
        if (ProblemReport.hasProblems(pr)) {
            return pr;
        }

        CampaignDO campaignData = this.getCampaignDO();
        if ( campaignData.getScheduleUUID() == null ||
                campaignData.getScheduleUUID().length() == 0 ) {
            campaignData.setScheduleUUID(new UUID().getUUID());
        }
        String campID    =  getId();
        String uuID      =  campaignData.getScheduleUUID();
        String userID    =  this.getMAUser().getUserId();

        campaignData.setTempScheduleMD5Sum(
                ScheduleHelper.generateScheduleGUID(userID
                                                   ,campID
                                                   ,uuID));
        if (getLog().isDebugEnabled() ) {
            getLog().debug("temp params on comm sch side");
            logScheduleParams(userID, campID, uuID, campaignData.getTempScheduleMD5Sum(), getLog());
        }

        // remove any earlier schedule flow of the communication
        removeScheduleFlowForCommunication(commData);
        String scheduleFlowId= Scheduler.createScheduleFlowForCommunicationAndSubmit(this.getSID(), campaignData, commData);
        // The flow ID is stored even when it is null, which overwrites any earlier ID on the
        // communication.
        commData.setScheduleFlowId(scheduleFlowId, getUserDisplayName(), "flowSubmitted", new Date());
        if (scheduleFlowId != null ) {
            // if the flow did not submit for any reason, report the error
            if (!Scheduler.scheduleFlowSubmitted(this.getSID(), scheduleFlowId)) {
                String [] args = new String[1];
                args[0] = commData.getName();
                MAProblem maProblem = new MAProblem("userException",
                        ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED,
                        getId(), getName(), args);
                // At this point the incoming report has no problems, so starting a new report
                // loses none.
                pr = ProblemReport.addProblem(maProblem, null);
                return pr;
            }
            SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
            commData.setSubmittedScheduleManagerScheduleDO(schedulerBean.getFlowSchedule(this.getSID(), scheduleFlowId));
//          Add the ScheduleManagerScheduleDO
            com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(this.getSID(), scheduleFlowId);
            if(scheduleManagerScheduleDO!=null)
            {
                scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(getSchedule());
        }
            commData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
            this.getCampaignDO().setPublishedOnSave(false);
            getCIFlow().addPendingNotification("Schedule",
                                               "SendToSoftware",
                                               commData);
            // need to set campaign status
            setCampaignScheduled(); // this piece sends a Task manager notification
            this.saveCampaign(Boolean.valueOf(true));
        }

        return pr;
    }// End doScheduleCommunication

    
    /**
     * The same schedule is set on the campaign and on every communication, including unsaved ones;
     * without an MAFlow only the campaign receives it. Nothing happens when there is no
     * CampaignDO.
     */
    public void setCampaignAndCommunicationSchedule(ScheduleDO schedule) throws ApplicationException {
        if (getCampaignDO() != null) {
            getCampaignDO().setSchedule(schedule);
            List commList = getAllCommunications();
            if (commList != null) {
                Iterator iter = commList.iterator();
                while (iter.hasNext()) {
                    CommunicationDO comm = (CommunicationDO)iter.next();
                    comm.setScheduleAndOccurrences(schedule);
                }
            }
        }
    }

    /**
     * This method validates the CampaignDefinitionDO and SID used to create a campaign.
     * @param campaignDefinitionDO the definition
     * @param sid the security context
     * @throws ApplicationException
     */
    private void validateCampaignCreation(CampaignDefinitionDO campaignDefinitionDO, SID sid) throws ApplicationException {

        // A null definition or SID is rejected before the flow type is read.
        if (campaignDefinitionDO == null || sid == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null CampaignDefinitionDO or SID passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (campaignDefinitionDO.getFlowType() == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null FlowType passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        // The flow type must equal "maFlow" or "ibFlow" exactly; the comparison is case-sensitive.
        if (  !(campaignDefinitionDO.getFlowType().equals("maFlow")
        || campaignDefinitionDO.getFlowType().equals("ibFlow"))) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid FlowType passed into campaign creation: ");
            errMess.append(campaignDefinitionDO.getFlowType());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

    }//End validateCampaignCreation

    /**
     * This method returns the CampaignDO for the current Campaign
     * @return the CampaignDO
     */
    public CampaignDO getCampaignDO()
    {
        return _campaignDO;

    }//End getCampaignDO

    /**
     * This method is used to set the CampaignDO for this Campaign
     * @param campaignDO The campaignDO to set
     */
    public void setCampaignDO(CampaignDO campaignDO) throws ApplicationException
    {
        // The new campaign's folder is copied to the flow brief before assignment. A null
        // campaignDO still replaces the current one but leaves the brief's folder unchanged.
        if (getCIFlow() != null && getCIFlow().getFlowDOBrief() != null && campaignDO != null) {
            getCIFlow().getFlowDOBrief().setFolderDO(campaignDO.getFolder());
        }
        _campaignDO = campaignDO;

    }//End setCampaignDO

    /**
     * This method returns the Code (AlphaID) for the current Campaign (from the CampaignDO)
     * @return the Code
     */
    public String getCode()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getCode();
        }
        return null;
    }//End getCode

    /**
     * This method returns the persistence layer count for this Campaign
     * @return the count
     */
    public long getCount()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getCount();
        }
        // Returns -1 when there is no CampaignDO.
        return -1;
    }//End getCount

    /**
     * This method returns the creation date for this Campaign as recorded in the persistence layer
     * @return the creation date
     */
    public Date getDateCreated()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getDateCreated();
        }
        return null;
    }//End getDateCreated

    /**
     * This method returns the modification date for this Campaign as recorded in the persistence layer
     * @return the modification date
     */
    public Date getDateModified()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getDateModified();
        }
        return null;
    }//End getDateModified

    /**
     * This method returns the Campaign's definition data
     * @return the definition data
     */
    public CampaignDefinitionDO getDefinition()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getDefinition();
        }
        return null;
    }//End getDefinition

}//End Campaign
