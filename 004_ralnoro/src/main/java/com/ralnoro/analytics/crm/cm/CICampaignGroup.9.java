package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.GroupExecuteTaskVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartModelVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.session.SessionContextInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CICampaignGroup implements CampaignGroupInterface, Serializable
{
	private CampaignGroupDO _current;
	private MAUser _user;
	private MASessionInterface _maSession;
	private transient Log _log;
	
	/**
	 * Method to validate client created campaign schedules for group and campaigns.  The first entry
	 * of the list holds the group schedule, the following entries hold the member campaign schedules.
	 * @param schedules List of CampaignScheduleVO
	 * @return List List of CampaignScheduleVO returned with any problem reports, null for a null or empty list.
	 */
	@Override
	public List<CampaignScheduleVO> validateSchedules(List<CampaignScheduleVO> schedules)
	throws ApplicationException
	{
		// An empty list also returns null rather than the list itself.
		if (schedules == null || schedules.size() == 0)
			return null;
		
		boolean scheduleMismatch = false;
		ScheduleDO groupScheduleDO = null;
		boolean first = true;
		CampaignScheduleVO campaignScheduleVO;
		CampaignScheduleVO groupCampaignScheduleVO = null;
		ScheduleVO groupScheduleVO = null;
		ScheduleDO campSchedule;
		ScheduleOffsetDO offsetDO;

		groupScheduleDO = new ScheduleDO();
		Iterator<CampaignScheduleVO> sit = schedules.iterator();
		while (sit.hasNext())
		{
			ProblemReport campaignPR = null;
			campaignScheduleVO = sit.next();
			// Clears any problem report left on the entry by an earlier call, so the returned list
			// carries only this run's problems.
			campaignScheduleVO.problemReport = null;
			//Create an offset DO from the scheduleOffset VO
			offsetDO = new ScheduleOffsetDO();
			// An offset is built for every entry, the group entry included. It is only used when a
			// member schedule is "offsetToGroup".
			offsetDO.updateFromVO(campaignScheduleVO.executionOffset);
			// The first entry must be the group schedule. groupScheduleDO is built from it before
			// any member is validated, and members are checked and offset against it.
			if (first)
			{
				//The first entry is the group schedule
				first = false;
				groupCampaignScheduleVO = campaignScheduleVO;
				groupScheduleVO = groupCampaignScheduleVO.scheduleVO;
				// The group schedule has no execution offset of its own, so none is passed.
				groupScheduleDO.updateFromVO(groupScheduleVO,null);
				continue;
			}
			campaignPR = CampaignGroupHelper.validateOptScheduleAgainstCampSchedule(campaignScheduleVO,
					groupScheduleDO, this.getName(), this.getId(), campaignPR);
			campSchedule = null;
			if ("offsetToGroup".equals(campaignScheduleVO.scheduleType))
			{
				// An offset member schedule is derived from the group schedule plus the member's
				// offset, so it follows any change to the group schedule.
				campSchedule = new ScheduleDO(groupScheduleDO, offsetDO);
			}
			else if ("independentOfGroup".equals(campaignScheduleVO.scheduleType))
			{
				campSchedule = new ScheduleDO();
				campSchedule.updateFromVO(campaignScheduleVO.scheduleVO, campaignScheduleVO.executionOffset);
			}
			// A terminating group cannot hold a non-terminating campaign; when both
			// terminate and the optimization uses a horizon, compute their execution dates.
			if (groupScheduleDO.isTerminating()
					&& !campSchedule.isTerminating())
			{
				MAProblem maProblem = new MAProblem("userException",
						ErrorCode.SCHEDULE_GROUP_CAMP_TERMINATION_MISMATCH, campaignScheduleVO.campaignId,
						campaignScheduleVO.name);
				campaignPR = ProblemReport.addProblem(maProblem, campaignPR);
			}
			else if (groupScheduleDO.isTerminating()
					&& campSchedule.isTerminating()
					&& groupScheduleDO.isTerminating()
					&& _current.getOptimizationData().isIncludeHorizon()
					&& _current.getOptimizationData().getHorizonDays() > 0)
			{
				groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));
				campSchedule.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(campSchedule));

			}
			if (ProblemReport.hasProblems(campaignPR))
			{
				campaignScheduleVO.problemReport = campaignPR.toProblemReportVO(
						LocaleHolder.getLocale(), "Problems for campaign " + campaignScheduleVO.name);
				// Only the SCHEDULE_GROUP_CAMP_TOO_FREQUENT error raises the group-level mismatch
				// problem. Other member problems stay on that member's entry only.
				if (ProblemReport.isContainsErrorCode(ErrorCode.SCHEDULE_GROUP_CAMP_TOO_FREQUENT, campaignPR))
				{
					scheduleMismatch = true;
				}
			}
		}
		if (scheduleMismatch)
		{
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer();
				stb
						.append(
								"Validating optimized group schedules, at least one campaign recurs more often than the optimizations for group ");
				stb.append(this.getName());
				getLog().debug(stb);
			}
			MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_CAMP_OPT_MISMATCH,
					this.getId(), this.getName());
			// groupCampaignScheduleVO is always set here: scheduleMismatch can only become true
			// for a member entry, and a member entry is reached only after the first entry has
			// been taken as the group schedule. Any problem report already on the group entry is
			// replaced.
			groupCampaignScheduleVO.problemReport = ProblemReport.addProblem(problem, null)
					.toProblemReportVO(LocaleHolder.getLocale(), "");
		}

		return schedules;
	}
	
	/**
	 * Adds problems to pr and returns the result. pr may be null on entry, and is null on return
	 * when nothing was found.
	 */
	private ProblemReport validateCurrentSchedulesForSubmission(ProblemReport pr)
	throws ApplicationException
	{
		boolean scheduleMismatch = false;
		ScheduleDO groupScheduleDO = null;
		groupScheduleDO = getGroupSchedule();
		
		if (this.getOptimizeSummary().isIncludeHorizon() 
				&& !CampaignGroupHelper.isHorizonValidForSchedule(this.getOptimizeSummary().getHorizonDays(), groupScheduleDO))
		{
			pr = ProblemReport.addProblem(new MAProblem("userException", 
					ErrorCode.SCHEDULE_GROUP_HORIZON_TOO_SHORT, this.getId(), this.getName()), pr);
		}
		
		// A null member list gives MAMO_NO_CAMPAIGNS. A non-null empty list adds no problem here.
		if (this.getMemberIDList() != null)
		{
			for (String campaignID : this.getMemberIDList())
			{
				ScheduleInfoInterface campScheduleIF = this.getCampaignScheduleInfo(campaignID);
				CampaignOptimizeSummaryDO campOptSumDO = getCampaignOptimizeSummaryDO(campaignID);
				
				ProblemReport campaignPR = null;
				campaignPR = CampaignGroupHelper.validateOptScheduleAgainstCampSchedule(campScheduleIF, 
                           campOptSumDO.getCampaignName(), groupScheduleDO,
                           this.getName(), this.getId(), campaignPR);
				
				ScheduleDO campSchedule = null;
				if ("offsetToGroup".equals(campScheduleIF.getScheduleType()))
				{
					campSchedule = new ScheduleDO(groupScheduleDO, (ScheduleOffsetDO)campScheduleIF);
				}
				else if ("independentOfGroup".equals(campScheduleIF.getScheduleType()))
				{
					campSchedule = (ScheduleDO)campScheduleIF;
				}
					
				if (ProblemReport.hasProblems(campaignPR))
				{
					pr = ProblemReport.addAll(campaignPR, pr);
					if (ProblemReport.isContainsErrorCode(ErrorCode.SCHEDULE_GROUP_CAMP_TOO_FREQUENT, campaignPR))
					{
						scheduleMismatch = true;
					}
				}
			}
		}
		else
		{
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_CAMPAIGNS, 
					this.getId(), this.getName()), pr);
		}
		
		// The group-level mismatch problem is added once, however many members recur too often.
		if (scheduleMismatch)
		{
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer();
				stb.append(
								"Validating optimized group schedules, at least one campaign recurs more often than the optimizations for group ");
				stb.append(this.getName());
				getLog().debug(stb);
			}
			MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_CAMP_OPT_MISMATCH,
					this.getId(), this.getName());
			pr = ProblemReport.addProblem(problem, pr);
		}
		return pr;
	}
	
	/**
	 * Returns null when no user is set, so the log is then obtained without a session ID.
	 */
	private SID getSID()
	{
		if (_user == null)
		{
			return null;
		}
		return _user.getSessionId();
	}
	
	/**
	 * _log is transient, so it is null after deserialization and is rebuilt here on first use.
	 */
	private Log getLog()
	{
		if (_log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(getSID(), className);
		}
		return _log;
	}
	
	/**
	 * Method to persist schedules from clients, deploy and start flow are not handled in this
	 * call.  The first entry holds the group schedule, the following entries the member campaign schedules.
	 *
	 * @param schedules List of CampaignScheduleVO
	 */
	@Override
	public void updateSchedules(List<CampaignScheduleVO> schedules)
	throws ApplicationException
	{
		boolean isGroupSchedule = true;
		CampaignScheduleVO campScheduleVO;
		ScheduleInfoInterface schedule = null;
		CampaignGroupDO campGroupDO = this.getCampaignGroupDO();
		
		//Make sure to set the modified date on the dto
		campGroupDO.setDateModified(new Date());
		
		ScheduleInfoInterface updatedSchedule = null;
		
		// Persist the schedule result back to the DO
		Iterator<CampaignScheduleVO> sit = schedules.iterator();
		while (sit.hasNext())
		{
			// grab the next campaign schedule
			campScheduleVO = sit.next();
			String campaignID = campScheduleVO.campaignId;
			//The group schedule is merged into the existing group schedule
			if (isGroupSchedule)
			{
				// The existing group schedule is updated in place. A new one, defaulting to
				// "groupManual", is created and attached only when the group has none.
				schedule = campGroupDO.getSchedule();
				if (schedule == null)
				{
					schedule = new ScheduleDO();
					schedule.setScheduleType("groupManual");
					campGroupDO.setSchedule((ScheduleDO)schedule);
				}

				((ScheduleDO)schedule).updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
				// Any schedule type other than "groupManual" is stored as "groupScheduled".
				if ("groupManual".equals(campScheduleVO.scheduleType))
				{
					schedule.setScheduleType("groupManual");
				}
				else
				{
					schedule.setScheduleType("groupScheduled");
				}
				updatedSchedule = schedule;
				// Only terminating schedules keep a date list and get an end date. A
				// non-terminating schedule has its date list cleared.
				if (((ScheduleDO)updatedSchedule).isTerminating())
				{
					updatedSchedule.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(updatedSchedule, campGroupDO.getSchedule()));
					//The end date comes from the VO for "by" periods, otherwise from the last execution
					if ("by".equals(campScheduleVO.scheduleVO.recurrencePeriodType))
					{
						// For a "by" period without recurrence the single run is the start, so the
						// end date equals the start date.
						if ("none".equals(campScheduleVO.scheduleVO.recurrenceType))
						{
							((ScheduleDO)updatedSchedule).setEndDate(campScheduleVO.scheduleVO.startDateTime);
						}
						else
						{
							((ScheduleDO)updatedSchedule).setEndDate(campScheduleVO.scheduleVO.endDateTime);
						}
					}
					else if (updatedSchedule.getCurrentScheduleDates() == null)
					{
						((ScheduleDO)updatedSchedule).setEndDate(((ScheduleDO)updatedSchedule).getStartDate());
					}
					else
					{
						// The end date is the scheduled date of the last entry in the computed
						// date list.
						ScheduleDateDO lastOccur = (ScheduleDateDO)updatedSchedule.getCurrentScheduleDates()
								.get(updatedSchedule.getCurrentScheduleDates().size() - 1);
						((ScheduleDO)updatedSchedule).setEndDate(lastOccur.getScheduledDate());
					}
				}
				else
				{
					updatedSchedule.setCurrentScheduleDates(null);
				}
			}
			else
			{
				updatedSchedule = (campGroupDO.getCampaignScheduleInfo(campaignID));
				if ("offsetToGroup".equals(campScheduleVO.scheduleType))
				{
					// An existing offset is updated in place. Otherwise it is replaced by a new
					// offset typed "offsetToGroup".
					if (updatedSchedule instanceof ScheduleOffsetDO)
					{
						((ScheduleOffsetDO)updatedSchedule).updateFromVO(campScheduleVO.executionOffset);
					}
					else
					{
						ScheduleOffsetDO scheduleOffsetDO = new ScheduleOffsetDO();
						scheduleOffsetDO.updateFromVO(campScheduleVO.executionOffset);
						scheduleOffsetDO.setScheduleType("offsetToGroup");
						updatedSchedule = scheduleOffsetDO;
					}
				}
				else
				{
					// An offset object cannot hold a full schedule, so switching a member to an
					// independent schedule needs a new ScheduleDO. In the else branch the existing
					// entry must already be a ScheduleDO.
					if ((updatedSchedule instanceof ScheduleOffsetDO))
					{
						updatedSchedule = new ScheduleDO();
						((ScheduleDO)updatedSchedule).updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
						updatedSchedule.setScheduleType("independentOfGroup");
					}
					else
					{
						((ScheduleDO)updatedSchedule).updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
					}
				}
				
				//An offset schedule terminates when the group schedule does,
				//any other schedule decides by itself.
				ScheduleDO tempScheduleDO = campGroupDO.getSchedule();
				// An offset member ends when the group schedule ends, so it takes its termination
				// from the group. Any other member decides by its own schedule.
				if (!"offsetToGroup".equals(updatedSchedule.getScheduleType()))
				{
					tempScheduleDO = (ScheduleDO)updatedSchedule;
				}
				if (tempScheduleDO.isTerminating())
				{
					updatedSchedule.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(updatedSchedule, campGroupDO.getSchedule()));
				}
				else
				{
					updatedSchedule.setCurrentScheduleDates(null);
				}
				// persist back.
				campGroupDO.setCampaignScheduleInfo(campaignID, updatedSchedule);
			}
			//Now go set the scheduling offset if the updated schedule is of
			//an scheduleDO type.
			if (updatedSchedule instanceof ScheduleDO)
			{
				// Gives every ScheduleDO a non-null execution offset, the group schedule included.
				if (((ScheduleDO)updatedSchedule).getExecutionOffset() == null) ((ScheduleDO)updatedSchedule).setExecutionOffset(new ScheduleOffsetDO());
			}
			// toggle campaign flag off
			isGroupSchedule = false;
		}
		// Deploying and starting the flow are not done here, so the group is flagged out of sync
		// after its schedules change.
		this.setOutOfSync(true);
	}
	
	/**
	 * @param centerPoint Date the chart interval is built around
	 * @return ExecuteCampaignVO containing the actual and planned executions of the group and its viewable members
	 */
	@Override
	public ExecuteCampaignVO getActualAndPlannedExecutions(Date centerPoint,
			String intervalType, String boundaryType) throws ApplicationException
	{
		SchedulerInterface scheduler;
		List<ScheduleChartTaskVO> executeTaskVOList = null;
		String calculatedIntervalType = null;
		ExecuteCampaignVO executeCampaignVO = new ExecuteCampaignVO();
		CampaignGroupDO campGroupDO = getCampaignGroupDO();
		// With no interval type given, the most frequent interval type across the group is used.
		if (intervalType == null)
		{
			calculatedIntervalType = FlowScheduleHelper.computeMostFrequentIntervalType(this);
		}
		else
		{
			calculatedIntervalType = intervalType.toString();
		}
		executeCampaignVO.intervalType = calculatedIntervalType;
		Date intervalStartDate = FlowScheduleHelper.getStartDate(centerPoint, calculatedIntervalType, boundaryType);
		Date intervalEndDate = FlowScheduleHelper.getEndDate(centerPoint, calculatedIntervalType, boundaryType);
		try
		{
			scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		}
		catch (RemoteException e)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append(
							"Exception trying to get Scheduler trying to build schedule ExecuteCampaignVO for campaign  group");
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString(), e);
		}
		executeTaskVOList = new ArrayList<ScheduleChartTaskVO>();
		// The group task is always the first chart task. Member tasks follow in viewable-member
		// order.
		GroupExecuteTaskVO groupExeTaskVO = FlowScheduleHelper.buildCampaignGroupExecuteTaskVO(campGroupDO,
				intervalStartDate, intervalEndDate,
				scheduler, getSID());
		((List) executeTaskVOList).add(groupExeTaskVO);
		// add tasks for all viewable campaign members
		List<String> campaignIDList = campGroupDO.getViewableMemberCampaignIDs();
		if (campaignIDList != null)
		{
			for (String campaignID : campaignIDList)
			{
				CampaignOptimizeSummaryDO campOptSumDO = campGroupDO.getCampaign(campaignID);
				GroupExecuteTaskVO campExeTaskVO = null;
				// Members with an offset schedule are also given the group task when their task is
				// built.
				if (campGroupDO
						.getCampaignScheduleInfo(campOptSumDO.getCampaignId()) instanceof ScheduleOffsetDO)
				{
					campExeTaskVO = ScheduleHelper
							.buildCampaignExecuteTaskVO(campOptSumDO, campGroupDO,
									campGroupDO.getCampaignScheduleInfo(campOptSumDO
											.getCampaignId()),
									centerPoint, calculatedIntervalType, boundaryType,
									intervalStartDate, intervalEndDate, scheduler,
									getSID(), groupExeTaskVO);
				}
				else
				{
					campExeTaskVO = ScheduleHelper
							.buildCampaignExecuteTaskVO(campOptSumDO, campGroupDO,
									campGroupDO.getCampaignScheduleInfo(campOptSumDO
											.getCampaignId()),
									centerPoint, calculatedIntervalType, boundaryType,
									intervalStartDate, intervalEndDate, scheduler,
									getSID());
				}
				((List) executeTaskVOList).add(campExeTaskVO);
			}
		}
		executeCampaignVO.CampaignName = campGroupDO.getName();
		executeCampaignVO.campaignId = campGroupDO.getId();
		executeCampaignVO.scheduleChartModelVO = new ScheduleChartModelVO();
		// Either scheduling capability grants schedule permissions. The non-short-circuit |
		// evaluates both checks.
		executeCampaignVO.scheduleChartModelVO.hasSchedulePermissions
		=
			getMAUser().allowAction("MAScheduleCampaign")
				| getMAUser().allowAction("MAScheduleCampaignToAdmin");
		executeCampaignVO.scheduleChartModelVO.showSummaryChart = new Boolean(true);
		executeCampaignVO.scheduleChartModelVO.chartTasks = executeTaskVOList;
		return executeCampaignVO;
	}

    public MASessionInterface getMASession() 
    {
        return _maSession;
    }
    
    public void setMASession( MASessionInterface session ) 
    {
        _maSession = session;
    }
    
	public MAUser getMAUser()
	{
		return getMASession().getMAUser();
	}

	public String getUserName()
	{
		return getMAUser().getUserName();
	}

	public String getUserDisplayName()
	{
		return getMAUser().getDisplayableUserName();
	}

	public MAUserPermissions getMAUserPermissions()
	{
		return getMASession().getMAUserPermissions();
	}
    
    public SessionContextInterface getSessionContext()
    {
        return getMASession().getSessionContext();
    }
    
    public SID getSessionId()
    {
        if (getMASession() == null)
            {
                return null;
            }
        return getMASession().getSessionId();
    }
    
    /**
     * sendSchedules - Checks capabilities, locks and schedules, then deploys or schedules the member campaigns.
     * 
     * @param memberIds List of member IDs for which their schedules are sent, all members when null or empty.
     * @param sendAdmin true to deploy to the administrator instead of scheduling
     * @throws ApplicationException
     */
    @Override
    public void sendSchedules(List<String> memberIds, Boolean sendAdmin)
       throws ApplicationException
       {

    	// Check schedule capabilities everytime before scheduling a campaign
    	assertCanModify();
    	// sendAdmin is unboxed, so it must not be null. Deploying to the administrator needs
    	// "MAScheduleCampaignToAdmin" instead of "MAScheduleCampaign", and both paths also need
    	// "MAExecuteCampaign".
    	try 
           {
    		String capability = "MAScheduleCampaign";
    		if ( sendAdmin )
    		{
    			capability = "MAScheduleCampaignToAdmin";
    		}
               //To schedule a campaign you have to have the schedule capability
    		CapabilityHelper.requireCapability(
                                getName(), 
                                capability, 
                                getLog(), getSID());
               //To launch a campaign you have to have the execute capability
               CapabilityHelper.requireCapability(
                                getName(), 
                                "MAExecuteCampaign", 
                                getLog(), getSID());
           }
        catch (ApplicationException ae)
           {
               // A missing capability is turned into a UserException that carries a problem
               // report. The failure is logged at warn level when enabled.
               MAProblem maProblem = new MAProblem (
                                                    this.getId(),
                                                    null,
                                                    null,
                                                    null,
                                                    ae
                                                   );
               ProblemReport pr = null;
               pr = ProblemReport.addProblem(maProblem, pr);
               if (getLog().isWarnEnabled())
                  {
                      StringBuffer errMess = new StringBuffer();
                      errMess.append("sendSchedules called on campaign group "
                                     );
                      errMess.append(getCampaignGroupName());
                      errMess.append(" but user ");
                      errMess.append(getMAUser().getDisplayableUserName());
                      errMess.append(
" does not have permission to schedule this campaign group."
                                     );
                      getLog().warn(errMess);
                  }
               throw new UserException(pr);
           }
        ProblemReport pr = null;
        // Permissions and locks are checked for all group members, even when only memberIds are
        // sent.
        List<String> campaignIDList = getCampaignGroupDO().getMembers();
        
        try
		{
			CampaignGroupDO cgDO = getCampaignGroupDO();
			ProblemReport prTemp = validateforPermissionsAndLocks
				(
					getSID(),
					cgDO,
					campaignIDList
				);
			if (ProblemReport.hasProblems(prTemp))
			{
				// This UserException is not caught by the RemoteException handler below and
				// reaches the caller unchanged.
				throw new UserException(prTemp);
			}
		}
		catch (RemoteException re)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Remote exception validating lock availability "
	                       + "before scheduling or deploying list of campaigns "
			               + "from campaign group "
			              );
			errMess.append(getName());
			getLog().error(errMess);
			getLog().error(re.getMessage());
			throw new ApplicationException(errMess.toString(), re);
		}
		
		if (isOptimizationGroup())
		{
			// From the readiness check only error-type problems are kept. The schedule check that
			// follows adds all of its problems, and any problem at all stops the submission.
			ProblemReport tempPr = 
				this.validateReadyToOptimize(_current.getOptimizationData(), _current.getMembers());
			if (ProblemReport.containsAnErrorType(tempPr)) pr = ProblemReport.addAll(tempPr, pr);
			pr = validateCurrentSchedulesForSubmission(pr);
			if (ProblemReport.hasProblems(pr)) 
			{
				throw new UserException(pr);
			}
		}
        
        //Filter out campaigns whose schedules are completed
        List<String> filteredMemberIDList = null;
        // A null or empty memberIds means all group members. In either case, members whose
        // schedules are completed are dropped.
        if (( memberIds == null ) || ( memberIds.size() == 0 ))
        {    filteredMemberIDList = removeCompletedSchedules(campaignIDList); }
        else
        {    filteredMemberIDList = removeCompletedSchedules(memberIds); }
        
        // Schedule or Deploy the designated campaigns 
        try
        {
            // Check if the user wants to schedule it or deploy it
            if ( sendAdmin )
            {
        	pr = deploy(getCampaignGroupDO().isOptimizationGroup(), filteredMemberIDList);
            }
            else
            {
            	pr = schedule(getCampaignGroupDO().isOptimizationGroup(),filteredMemberIDList);
            }
            // The group is marked as having a scheduled component only after deploy or schedule
            // has returned without throwing.
            getCampaignGroupDO().setAnyComponentScheduled(true);
            // A missing schedule flow is reported only while the group schedule is still not
            // completed as of now.
            if (!FlowScheduleHelper.isScheduleCompleted(getCampaignGroupDO().getSchedule(), null, new Date()))
            {
            	if (isOptimizationGroup() && ! Scheduler.scheduleFlowExists(_user.getSessionId(), getCampaignGroupDO().getScheduleFlowId()))
            	{
            		Serializable[] args = new Serializable[]{this.getName(), this.getFolder().getFullPathName()};
            		MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_FAILED_SUBMIT,
            				this.getId(), this.getName(), args);
            		pr = ProblemReport.addProblem(problem, pr);
            	}
            }
        }
        catch (Exception re)
        {
        	// UserExceptions pass through as they are. Any other exception clears the flow IDs and
        	// is rethrown as a UserException that carries only the message text.
        	if(re instanceof UserException)
        	{
        		throw (UserException)re;
        	}
        	
            StringBuilder errMess = new StringBuilder();
            errMess.append(  "exception "
                           + "scheduling or deploying list of campaigns "
                           + "from campaign group "
                          );
            errMess.append(getName());
            getLog().error(errMess);
            getLog().error(re.getMessage());
            removeFlowIDs();
            throw new UserException(errMess.toString());
        }
        
        if (ProblemReport.hasProblems(pr))
        {
        	if (getLog().isDebugEnabled())
        	{
        		getLog().debug("Problems detected when trying to submit schedules from group " +
		                 this.getName(), 
		                 new Object[] { pr });
        		throw new UserException(pr);
        	}
        }
    }
    
} // CICampaignGroup
