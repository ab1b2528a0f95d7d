package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignExeHistoryVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Client-side campaign group that holds a working copy of the group (_current), whether that copy
 * matches the server (_saved), and the acting user. Methods that change schedules end by releasing
 * and reloading _current, so schedule dates and status come from the server.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable {
	
	// the current version of the CampaignGroupDO that is being edited or just looked at
	private CampaignGroupDO _current;

	// indicates if the current version has been saved
	private boolean _saved;

	// the user who is currently working on this group
	private MAUser _user;

	@Override
	public void sendAdhocSchedules(List<String> memberIds, Boolean sendAdmin) 
	        throws ApplicationException {
	    
	    assertCanModify();
	    
        try
        {
            //check to be sure the user can schedule this group
            //if a problem is detected return a UserException even if the check failed for a non-user related reason
            String capability = "MAScheduleCampaign";
            // sendAdmin is unboxed here, so it must not be null.
            if (sendAdmin)
                capability = "MAScheduleCampaignToAdmin";
            // Both the schedule capability and the execute capability are required. Any failure,
            // even one not about permissions, reaches the caller as a UserException.
            CapabilityHelper.requireCapability(this.getName(), capability, getLog(), getSID());
            CapabilityHelper.requireCapability(this.getName(), "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("sendAdhocSchedules called on campaign group ");
                errMess.append(this.getCampaignGroupName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to schedule this campaign group.");
                getLog().warn(errMess);
            }
            throw new UserException(pr);
        }
	    
		try {
            ProblemReport pr = new ProblemReport();
		    
            //Validate the current schedules before submitting
            pr = validateCurrentSchedulesForSubmission(pr);  

			// Validate campaigns so that we don't submit something that will fail
			ProblemReport.addAll(pr, this.doValidateReadyToExecuteDeployOrSched(memberIds, false));

			// Add the optimization problems to the report
			ProblemReport tempPr = validateReadyToOptimize(_current.getOptimizationData(), memberIds);
			if (ProblemReport.hasProblems(tempPr))
			    pr = ProblemReport.addAll(tempPr, pr);
			
			// If there are errors then throw an exception
			if (ProblemReport.containsAnErrorType(pr))
			{
			    if (getLog().isDebugEnabled()) {
			        getLog().debug("Problems detected when trying to submit adhoc schedules from group " + this.getName(), pr);
			    }
				throw new UserException(pr);
			}

			//If someone already executed the campaign, remove the scheduled events from the list.
            List<String> filteredMemberIDList = null;
            // Null or empty memberIds returns after validation without submitting anything and
            // without marking the group saved. A null result from removeCompletedSchedules does
            // the same.
            if (memberIds != null && memberIds.size() > 0) {
                filteredMemberIDList= removeCompletedSchedules(memberIds);            
            }
			if (filteredMemberIDList == null) return;
			
			CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			groupService.createAdHocCampaignScheduleFlows(_user.getSessionId(), _current.getId(), filteredMemberIDList, sendAdmin);
			// Release the current version that we have and load it again - this way we will have up to date information 
			// for things such as schedule dates and status
			groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
			_current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		// This is reached only after a submission and reload.
		_saved = true;
		updateLastSavedGroupInfo();	
		setModified(false);
	}

    @Override
    public void removeSchedules(List<String> memberIds) throws ApplicationException {
        assertCanModify();
        // An empty member list is a no-op only for a plain group. An optimization group ignores
        // memberIds and removes the schedules of all its members plus its own flow.
        if ((memberIds == null || memberIds.size() == 0) && !isOptimizationGroup()) {
            return;                    
        }
        CampaignGroupServiceInterface groupService = null;
        try {
            groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        } catch (RemoteException re) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Uable to obtain a CampaignGroupServiceInterface removing schedules from campaign group ");
            errMess.append(this.getName());
            getLog().error(errMess);
            getLog().error(re.getMessage());
            throw new ApplicationException(errMess.toString(), re);
        }
                
        // We need a list of scheduleFlowIDs to remove from the scheduler
        List<String> flowIDList = new ArrayList<String>();
        
        List<String> campIDs = null;
        
        if (isOptimizationGroup()) {
            campIDs = getCampaignGroupDO().getMembers();
            // Only remove the opt flowID.  The campaigns will be removed later.
            if (getGroupScheduleCopy() != null) {
                String optFlowID = getCampaignGroupDO().getScheduleFlowId();
                if (optFlowID != null) flowIDList.add(optFlowID);
                // This action is recorded before the delete is sent, so it stays on the group even
                // if the flow is later found still in the scheduler.
                getCampaignGroupDO().addScheduleAction(new ScheduleActionRecordDO(getUserDisplayName(), 
                        "flowDeleted", 
                        new Date(), optFlowID));
            }
        } else {
            campIDs = memberIds;
        }
        
        if (campIDs != null && campIDs.size() > 0) {
            // An unknown member ID throws before any flow is deleted. Members without a flow ID
            // are only logged and skipped.
            for (String memberID : campIDs) {
                CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(memberID);
                if (campOptSumDO == null) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Unable to find campaign with ID ");
                    stb.append(memberID);
                    stb.append(" when removing campaign schedules from campaign group ");
                    stb.append(this.getName()); 
                    getLog().error(stb);
                    throw new ApplicationException(stb);
                }
                if (campOptSumDO.getScheduleFlowId() != null) {
                    flowIDList.add(campOptSumDO.getScheduleFlowId());
                } else {
                    if (getLog().isWarnEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append("In CICampaignGroup.removeSchedules one of the campaigns in the remove list is ");
                        stb.append(campOptSumDO.getCampaignName());
                        FolderDO folderDO = campOptSumDO.getFolder(); 
                        if (folderDO != null) {
                            stb.append(" in folder ");
                            stb.append(folderDO.getFullPathName());
                        }
                        stb.append(" but this campaign does not have a scheduler flowID so does not appear to be scheduled");
                        getLog().warn(stb);
                    }
                }
            }
        }
        // The group is marked unscheduled before checking whether any flow IDs were found. If the
        // flow list is empty, these changes stay only in memory: nothing is saved and _saved is
        // not set.
        getCampaignGroupDO().setSubmittedScheduleManagerScheduleDO(null);
        getCampaignGroupDO().setAnyComponentScheduled(false);
        
        if (flowIDList.size() == 0) return;
        ProblemReport failurePR = null; 
        try {
            CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            // All flows are deleted in one call and then checked one by one. A flow still present
            // is collected as a problem rather than thrown, so the other members are still
            // recorded and the group is still saved and reloaded. The report is thrown only at the
            // end.
            groupService.deleteScheduledFlows(_user.getSessionId(), flowIDList);
            // Report flows that are still in the scheduler, record the deletion on the others
            for (String memberID : campIDs) {
                CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(memberID);
                if (Scheduler.scheduleFlowExists(_user.getSessionId(), campOptSumDO.getScheduleFlowId())) {
                    Serializable[] args = {campOptSumDO.getCampaignName(), campOptSumDO.getFolder().getFullPathName()};
                    MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_FAILED_REMOVAL, this.getId(), getName(), args);
                    failurePR = ProblemReport.addProblem(problem, failurePR);
                } else {
                    campOptSumDO.addScheduleAction(new ScheduleActionRecordDO(getUserDisplayName(), 
                            "flowDeleted", 
                            new Date(), 
                            campOptSumDO.getScheduleFlowId()));
                    
                    // The campaign itself is loaded, marked as schedule-removed, saved and closed
                    // so its own record agrees with the group. This runs once for each removed
                    // member.
                    CampaignInterface camp = cmi.loadCampaign(getSID(), campOptSumDO.getCampaignId(), campOptSumDO.getFolder(), false);
                    camp.setCampaignScheduleRemoved();
                    camp.saveCampaign();
                    camp.closeCampaign();
                }
            }
            // The group's own flow is checked for both kinds of group, not only for optimization
            // groups.
            if (Scheduler.scheduleFlowExists(_user.getSessionId(), getCampaignGroupDO().getScheduleFlowId())) {
                Serializable[] args = {this.getName(), this.getFolder().getFullPathName()};
                MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_FAILED_OPT_REMOVAL, this.getId(), getName(), args);
                failurePR = ProblemReport.addProblem(problem, failurePR);
            } else {
                getCampaignGroupDO().getSchedule().addScheduleAction(new ScheduleActionRecordDO(getUserDisplayName(), 
                        "flowDeleted", 
                        new Date(), 
                        getCampaignGroupDO().getScheduleFlowId()));
            }

            groupService.saveCampaignGroup(_user.getSessionId(), getCampaignGroupDO());
            //Refresh local object variable
            groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
            _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);
            
        } catch (RemoteException re) {
	            StringBuilder errMess = new StringBuilder();
	            errMess.append("Remote exception removing schedules from campaign group ");
	            errMess.append(this.getName());
	            getLog().error(errMess);
	            getLog().error(re.getMessage());
	            throw new ApplicationException(errMess.toString(), re);
	    } 
        // The group counts as saved even when failurePR is thrown next, because the save and
        // reload above have already happened.
        _saved = true;
        updateLastSavedGroupInfo();
        setModified(false);   
        if (ProblemReport.hasProblems(failurePR)) {
        	throw new UserException(failurePR);
        }
    }

    @Override
    public void syncSchedule(String memberId) throws ApplicationException {
        CampaignOptimizeSummaryDO campOptSumDO = null;
        ScheduleDO scheduleManagerScheduleDO = null;
        ScheduleDO currentScheduleDO = null;
        String scheduleManagerFlowID = null;
        CampaignGroupDO campaignGroupDO = null;
        try {
            // No member given means the group schedule itself is synchronized
            if (memberId == null) {
                scheduleManagerFlowID = getGroupScheduleFlowID();
                // With no group flow there is nothing to sync; this returns without reloading
                // _current.
                if (scheduleManagerFlowID == null) return;
                campaignGroupDO = getCampaignGroupDO();
                currentScheduleDO = campaignGroupDO.getSubmittedScheduleManagerScheduleDO();
            } else {
                campOptSumDO = getCampaignGroupDO().getCampaign(memberId);
                currentScheduleDO = campOptSumDO.getSubmittedScheduleManagerScheduleDO();
                scheduleManagerFlowID = campOptSumDO.getScheduleFlowId();
                if (scheduleManagerFlowID == null) return;
            }
            CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
            // Nothing to sync if the flow is no longer in the scheduler
            if (!groupService.isScheduleFlowExists(_user.getSessionId(), scheduleManagerFlowID)) return;
            scheduleManagerScheduleDO = groupService.getScheduledFlow(_user.getSessionId(), scheduleManagerFlowID);
            if (scheduleManagerScheduleDO != null) {
                // The old submitted schedule's details and the "independentOfGroup" type are
                // applied before the comparison, so they take part in deciding whether the two
                // schedules differ.
                scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(currentScheduleDO);
                scheduleManagerScheduleDO.setScheduleType("independentOfGroup");
                // Only update and save when the scheduler's version differs from ours
                if (!scheduleManagerScheduleDO.isSameSchedule(currentScheduleDO)) {
                    // Execution dates are precomputed only for a terminating schedule.
                    if (scheduleManagerScheduleDO.isTerminating()) {
                        scheduleManagerScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(scheduleManagerScheduleDO));
                    }
                    if (memberId == null) {
                        campaignGroupDO.setSchedule(scheduleManagerScheduleDO);
                        campaignGroupDO.setCurrentScheduleManagerScheduleDO(scheduleManagerScheduleDO);
                        // Using "Sync" as the actor marks this action as coming from
                        // synchronization rather than from a user.
                        campaignGroupDO.addScheduleAction(new ScheduleActionRecordDO("Sync", "flowSubmitted", 
                                new Date(), scheduleManagerFlowID));
                    } else {
                        ScheduleDO schedMgrDOClone = null;
                        try {
                            // The member's schedule info gets a separate object from the one
                            // stored as submitted and current, so later edits to it do not change
                            // those two.
                            schedMgrDOClone = (ScheduleDO) scheduleManagerScheduleDO.clone();
                        } catch (CloneNotSupportedException ce) {
                            throw new ApplicationException("Clone not supported for ScheduleDO: ", ce);
                        }
                        campOptSumDO.setScheduleInfo(schedMgrDOClone);
                        campOptSumDO.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
                        campOptSumDO.setCurrentScheduleManagerScheduleDO(scheduleManagerScheduleDO);
                        campOptSumDO.addScheduleAction(new ScheduleActionRecordDO("Sync", "flowSubmitted", 
                                new Date(), scheduleManagerFlowID));
                    }
                    save(null);
                    _saved = true;
                    updateLastSavedGroupInfo();
                    setModified(false);
                }
            }
            //Refresh local object variable
            groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
            _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);
        } catch (RemoteException re) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Remote exception removing schedules from campaign group ");
            errMess.append(this.getName());
            getLog().error(errMess);
            getLog().error(re.getMessage());
            throw new ApplicationException(errMess.toString(), re);
        }
    }
    
    @Override
    public List<CampaignExeHistoryVO> getExecutionHistory() throws ApplicationException {
        List<String> campaignIDList = getCampaignGroupDO().getViewableMemberCampaignIDs();
        // Returns null, not an empty list, when no member is viewable.
        if (campaignIDList == null || campaignIDList.size() == 0) return null;
        // The list is sized for all viewable members, but filtering may leave it shorter.
        List<CampaignExeHistoryVO> campaignExeHistoryVOList = new ArrayList<CampaignExeHistoryVO>(campaignIDList.size());
        
        if (_current.isOptimizationGroup()) {
            // This is computed once, from now, for the whole loop. It may be null, which turns off
            // the "notExecuted" test below.
            Date nextOptimization = FlowScheduleHelper.getActualExecutionAfterDate(new Date(), _current.getSchedule());
            // Only members that are both in the optimized summary list and viewable are reported.
            // Each such member gets an entry even if it has never run.
            for (CampaignOptimizeSummaryDO campOptSumDO : _current.getOptimizationData().getOptimizedCampaignSummaryList()) {
                if (!campaignIDList.contains(campOptSumDO.getCampaignId())) continue;
                CampaignExecutionHistoryDO campExeHistoryDO = campOptSumDO.getCampExeHistoryDO();
                
                CampaignExeHistoryVO campExeHistoryVO = new CampaignExeHistoryVO();
                campExeHistoryVO.name = campOptSumDO.getCampaignName();
                campExeHistoryVO.campaignID = campOptSumDO.getCampaignId();
                campExeHistoryVO.lastOptimizationDate = _current.getMostRecentOptimizationDate();
                if (isCampaignExecutedSinceLastOptimization(campOptSumDO.getCampaignId(), false)) {
                    campExeHistoryVO.executionDate = campExeHistoryDO.getExportDate();
                    if (4 == campExeHistoryDO.getClientType()) {
                        campExeHistoryVO.type = "scheduled";    
                    } else if (1 == campExeHistoryDO.getClientType()) {
                        campExeHistoryVO.type = "manual";
                    } else if (11 == campExeHistoryDO.getClientType()) {
                        campExeHistoryVO.type = "junit";    
                    } else {
                        campExeHistoryVO.type = "unknown";    
                    }
                    // Any other status leaves executionResult unset here, whereas the plain-group
                    // branch reports every status other than "_10" as "failed".
                    if ("_10".equals(campExeHistoryDO.getStatusId())) {
                        campExeHistoryVO.executionResult = "success";
                    } else if ("_18".equals(campExeHistoryDO.getStatusId())) {
                        campExeHistoryVO.executionResult = "failed";
                    } else if ("_19".equals(campExeHistoryDO.getStatusId())) {
                        campExeHistoryVO.executionResult = "deleted";
                    }
                } else {
                    if (_current.isScheduleCurrentlySubmitted()) {
                        
                        // With no group schedule, the entry carries only the name, the ID and the
                        // last optimization date.
                        if (this._current.getSchedule() != null) {
                            ScheduleDateDO nextExecution = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), campOptSumDO.getScheduleDO(this._current.getSchedule()), this.getGroupSchedule());
                            // If the campaign schedule ends before the next execution then there 
                            // are no more executions that will be scheduled
                            if (nextExecution != null) {
	                            // An execution falling after the campaign's own end date does not
	                            // count, so the campaign is treated as having no next execution.
	                            ScheduleDO campSched = campOptSumDO.getScheduleDO( this._current.getSchedule());
	                            if ( campSched != null && campSched.getEndDate() != null && 
	                                 campSched.getEndDate().before( nextExecution.getStartDate() ))
	                            	nextExecution = null;
                            }
                        
                            // With no upcoming execution, the entry is dated at the first actual
                            // execution after the last optimization.
                            if (nextExecution == null) {
                                campExeHistoryVO.executionResult = "unexecuted";
                                campExeHistoryVO.executionDate = FlowScheduleHelper.getActualExecutionAfterDate(_current.getMostRecentOptimizationDate(), campOptSumDO.getScheduleDO(_current.getSchedule()));
                                campExeHistoryVO.type = "scheduled";
                            } else {
                                Date scheduledExecutionDateAfterOpt = FlowScheduleHelper.getActualExecutionAfterDate(_current.getMostRecentOptimizationDate(), campOptSumDO.getScheduleDO(_current.getSchedule()));
                            
                                // Example: last optimization on day 1 and next optimization on day
                                // 5. A first execution after the last optimization on day 6 gives
                                // "notExecuted". On day 3 with today being day 4 it gives
                                // "unexecuted". On day 3 with today being day 2 it gives
                                // "pending". The comparison uses the actual execution date, while
                                // the date reported below comes from the scheduled execution date.
                                if (nextOptimization != null && scheduledExecutionDateAfterOpt != null && 
                                        scheduledExecutionDateAfterOpt.after(nextOptimization)) {
                                    campExeHistoryVO.executionResult = "notExecuted";
                                    campExeHistoryVO.executionDate = FlowScheduleHelper.getScheduledExecutionAfterDate(_current.getMostRecentOptimizationDate(), campOptSumDO.getScheduleDO(_current.getSchedule()));
                                    campExeHistoryVO.type = "scheduled";
                                } else if (scheduledExecutionDateAfterOpt.before(new Date())) {
                                    campExeHistoryVO.executionResult = "unexecuted";
                                    campExeHistoryVO.executionDate = FlowScheduleHelper.getScheduledExecutionAfterDate(_current.getMostRecentOptimizationDate(), campOptSumDO.getScheduleDO(_current.getSchedule()));
                                    campExeHistoryVO.type = "scheduled";
                                } else {
                                    campExeHistoryVO.executionResult = "pending";
                                    campExeHistoryVO.executionDate = nextExecution.getScheduledDate();
                                    campExeHistoryVO.type = "scheduled";
                                }
                            }
                        }
                        
                    } else {
                        campExeHistoryVO.type = "manual";
                        campExeHistoryVO.executionResult = "notExecuted";
                    }
                }
                if (getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("Returning the following execution history status for campaign ");
                    stb.append(campExeHistoryVO.name);
                    stb.append(" - ID ");
                    stb.append(campExeHistoryVO.campaignID);
                    stb.append(", Execution Date ");
                    stb.append(campExeHistoryVO.executionDate);
                    stb.append(", Execution Type ");
                    stb.append(campExeHistoryVO.type);
                    stb.append(", Execution Result ");
                    stb.append(campExeHistoryVO.executionResult );
                    getLog().debug(stb);
                }
                        
                campaignExeHistoryVOList.add(campExeHistoryVO);
                
            }
        } else {
            // Plain groups report only members that have an execution record. A member ID with no
            // summary throws.
            for (String campaignID : campaignIDList) {
                CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campaignID);
                if (campOptSumDO == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find CampaignOptimizeSummary for campaign with UUID ");
                    errMess.append(campaignID);
                    this.getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                CampaignExecutionHistoryDO campExeHistoryDO = campOptSumDO.getCampExeHistoryDO();
                if (campExeHistoryDO != null && campExeHistoryDO.getExecutionRecord() != null) {
                    CampaignExeHistoryVO campExeHistoryVO = new CampaignExeHistoryVO();
                    campExeHistoryVO.name = campOptSumDO.getCampaignName();
                    campExeHistoryVO.campaignID = campOptSumDO.getCampaignId();
                    campExeHistoryVO.executionDate = campExeHistoryDO.getExportDate();
                    if (4 == campExeHistoryDO.getClientType()) {
                        campExeHistoryVO.type = "scheduled";    
                    } else if (1 == campExeHistoryDO.getClientType()) {
                        campExeHistoryVO.type = "manual";    
                    } else if (11 == campExeHistoryDO.getClientType()) {
                        campExeHistoryVO.type = "junit";    
                    } else {
                        campExeHistoryVO.type = "unknown";    
                    }
                    if ("_10".equals(campExeHistoryDO.getStatusId())) {
                        campExeHistoryVO.executionResult = "success";    
                    } else {
                        campExeHistoryVO.executionResult = "failed";    
                    }
                    if (getLog().isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append("Returning the following execution history status for campaign ");
                        stb.append(campExeHistoryVO.name);
                        stb.append(" - ID ");
                        stb.append(campExeHistoryVO.campaignID);
                        stb.append(", Execution Date ");
                        stb.append(campExeHistoryVO.executionDate);
                        stb.append(", Execution Type ");
                        stb.append(campExeHistoryVO.type);
                        stb.append(", Execution Result ");
                        stb.append(campExeHistoryVO.executionResult );
                        getLog().debug(stb);
                    }
                                    
                    campaignExeHistoryVOList.add(campExeHistoryVO);
                }
            }
        }
        return campaignExeHistoryVOList;
    }

}
