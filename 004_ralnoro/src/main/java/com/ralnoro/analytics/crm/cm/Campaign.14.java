package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Campaign implements CampaignInterface
{
	// Get schedules of campaign and all communications within campaign.
	@Override
	public List<CampaignScheduleVO> getSchedules() throws ApplicationException
	{
		// Returns the campaign's schedule first, then one entry per communication node, and the
		// communication entries only for "maFlow" flows. updateSchedules relies on this order
		// because it treats the first element as the campaign.
		getLog().info("getSchedules(): Retrieving schedules for campaign: " +  getName());
		SchedulerBean scheduler = WebAppContext.getSchedulerBean();
		ArrayList<CampaignScheduleVO> result = new ArrayList<CampaignScheduleVO>();
		
		ScheduleDO scheduleDO = getSchedule(); 
		
		CampaignScheduleVO campVO = new CampaignScheduleVO();
		campVO.scheduleType = getScheduleType();
		campVO.name = getCampaignName();
		campVO.campaignId = getCampaignId();
		campVO.scheduleVO = scheduleDO.toVO();
		// The entry's id carries the owning object's id: the campaign id here, and the
		// communication id for each communication. updateSchedules finds the nodes by this id.
		campVO.scheduleVO.id = getId();
		campVO.isCampaignScheduleUsed = isCampaignScheduleUsed();   //Used later when updating comm schedule data
		if (scheduleDO.getExecutionOffset() != null)
		{
			campVO.executionOffset = scheduleDO.getExecutionOffset().toVO();
		}
		ScheduleDO currentScheduleManagerScheduleDO = null;
		// Starts as in sync. It only turns false when Schedule Manager returns a schedule that
		// differs from the submitted one, or returns nothing for an existing flow.
		campVO.isScheduleInSync = true;
		// First fill in the campaign schedule info
		StopWatch scmStopWatch = startTimer();
		if (getCampaignDO().getScheduleFlowId() != null)
		{
			//check that the flow actually EXISTS, it may have been deleted directly in SchedMgr without updating the campaign
			if (scheduler.scheduleFlowExists(getSID(), getCampaignDO().getScheduleFlowId()))
			{
				currentScheduleManagerScheduleDO = scheduler.getFlowSchedule(getSID(), getCampaignDO().getScheduleFlowId());
				//This is the current schedule in the SchedMgr; take the properties of our stored schedule over it
				if (currentScheduleManagerScheduleDO != null)
				{
						// This must run before isSameSchedule, so the comparison only picks up
						// what differs in Schedule Manager.
						currentScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(getSchedule());
						campVO.isScheduleInSync = currentScheduleManagerScheduleDO.isSameSchedule(getCampaignDO().getSubmittedScheduleManagerScheduleDO());
						if (!campVO.isScheduleInSync)
						{
							if (currentScheduleManagerScheduleDO.isTerminating())
							{
								//Remember, we want the node to show the REAL future Dates of execution as set in ScheduleManager,
								// for comparison with what we THINK has been submitted
								currentScheduleManagerScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(currentScheduleManagerScheduleDO));
							}
							//need to update n1 and n2 from ScheduleManager for display on SCM side
							campVO.syncScheduleVO = currentScheduleManagerScheduleDO.toVO();
							campVO.syncOccurrences = currentScheduleManagerScheduleDO.getNumberScheduledOccurrences();
							campVO.syncNextScheduledDate = FlowScheduleHelper.getScheduledExecutionAfterDate(new Date(), currentScheduleManagerScheduleDO);
							campVO.syncOccurrencesLeft = currentScheduleManagerScheduleDO.getRemainingScheduledOccurrences(new Date());
							// Kept on the campaign only when out of sync; an in-sync check leaves
							// any earlier value in place.
							getCampaignDO().setCurrentScheduleManagerScheduleDO(currentScheduleManagerScheduleDO);
						}
				}
				else
				{
						// the schedule could not be retrieved from SchedMgr, so mark the schedules as OUT OF SYNC
						campVO.isScheduleInSync = false;	//NOT in sync
						campVO.syncScheduleVO = null;
						// -1 marks the occurrence counts as unknown rather than zero.
						campVO.syncOccurrences = -1;
						campVO.syncNextScheduledDate = null;
						campVO.syncOccurrencesLeft = -1;
				}
			}
			else
			{ // scheduleFlowID in DB but no such flow in SchedMgr
	    	if (getLog().isInfoEnabled())
	    	{
	    		StringBuilder stb = new StringBuilder();
	    		stb.append("In Campaign ");
	        	stb.append(getCampaignName());
	    		stb.append(", our data shows that a campaign schedule has been sent to the Schedule Manager but it has no record of it, probably removed in schedule manager");
	        	stb.append("Resetting schedule to unsubmitted");
	        	getLog().info(stb);
	    	}
	    	// Clearing the flow id makes the next call take the no-schedule branch. The campaign
	    	// is reported as in sync because nothing is submitted any more.
	    	getCampaignDO().setScheduleFlowId(null, "Unknown", "flowDeleted", new Date());
			campVO.syncScheduleVO = null;
			campVO.syncOccurrences = -1;
			campVO.syncNextScheduledDate = null;
			campVO.syncOccurrencesLeft = -1;
			campVO.isScheduleInSync = true;
			}
		}
		else
		{
			// do nothing, there is no campaign Schedule, NOT OUT OF SYNC
			campVO.isScheduleInSync = true;
		}
		// The flow id is read after the possible reset above, so it can log null for a flow that
		// was just found missing.
		stopTimer(scmStopWatch,
				"Checking ScheduleManager for campaign schedule (ScheduleFlowId=" + getCampaignDO().getScheduleFlowId() + ") took: "
				, false);
		result.add(campVO);
		// Only support campaign scheduling for MA Flows...
		if (getCIFlow().getFlowType().equals("maFlow"))
		{
			ProgressReporter progRpt = new ProgressReporter(getSID(), "ProgressObjectCampaign", getId(), 902);
			//A metadata store is needed to read the communication schedules
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO(); 
			OMIRepositoryInterface repository = (OMIRepositoryInterface)psdo.getFoundationRepository();
			
			FolderInterface configFolder = OMRFolderUtil.getMAConfigFolder(psdo.getServerInterface());
			// One metadata store serves every communication lookup in the loop. The finally block
			// disposes it, including when a RemoteException is thrown.
			MdObjectStore store = null;
			boolean doReportProgress = false;
			try
	    	{
				Root root = (Root) configFolder.getRepositoryEntity();
				store = root.getObjectStore().getFactory().createObjectStore();
				String repositoryId = repository.getDefaultRepositoryId();
				StopWatch commTimer = new StopWatch();
				// Now do the communication schedules
	    		List<NodeDataDO> commNodes = getCIFlow().getNodeList(101);
	    		// With no communication nodes the loop never runs. Keeping 100 here avoids
	    		// dividing by zero.
	    		int perCommProgressPercent = 100;
	    		if (commNodes.size() > 0)
	    		{
	    			// Floor means the increments can fall short of 100. For example, 3
	    			// communications give 33 each, reaching 99. The finally block sends the final
	    			// 100.
	    			perCommProgressPercent = (int)Math.floor(100.0/commNodes.size());
	    		}
	    		int curProgressPercent = 0;
	    		for (NodeDataDO nddo : commNodes)
	    		{
	    	    	CommunicationDO communicationDO = (CommunicationDO) nddo;
	    	    	
	    	    	// Reuses the campaign's variable; the campaign entry has already been built
	    	    	// from it.
	    	    	scheduleDO = communicationDO.getSchedule();
	    	    	// A communication without a schedule gets an empty one
	    	    	if (scheduleDO == null)
	    	    	{
	    	    		scheduleDO = new ScheduleDO();
	    	    	}
	    			CampaignScheduleVO commVO = new CampaignScheduleVO();
	    			commVO.name = communicationDO.getName();
	    			commVO.scheduleVO = scheduleDO.toVO();
					if (scheduleDO.getExecutionOffset() != null)
					{
						commVO.executionOffset = scheduleDO.getExecutionOffset().toVO();
					}
	    			commVO.isScheduleInSync = true;
					commVO.lastScheduleSyncDate = new Date();
	    			commVO.scheduleVO.id = communicationDO.getId();
	    			ScheduleDO commScheduleManagerScheduleDO = null;
					if (communicationDO.getScheduleFlowId() != null)
					{
						if (scheduler.scheduleFlowExists(getSID(), communicationDO.getScheduleFlowId()))
						{
							// Report progress only when there are many communications to check
				    	    if (commNodes.size() >= 5)
							{
								// Once set, this stays on for the rest of the loop. Communications
								// checked before it was set were not reported.
								doReportProgress = true;
							}
							commTimer.start();
							// This overload reuses the shared store and repository id rather than
							// opening its own.
							commScheduleManagerScheduleDO = scheduler.getFlowSchedule(getSID(), communicationDO.getScheduleFlowId(), store, repositoryId);
							commTimer.stop();
							if (commScheduleManagerScheduleDO != null)
							{
				    			//take the properties of our stored schedule over the one retrieved from schedMgr
								commScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(communicationDO.getSchedule());
				    			commVO.isScheduleInSync = commScheduleManagerScheduleDO.isSameSchedule(communicationDO.getSubmittedScheduleManagerScheduleDO());
				    			if (!commVO.isScheduleInSync)
								{
				    				commVO.syncScheduleVO = commScheduleManagerScheduleDO.toVO();
				    				commVO.syncOccurrences = commScheduleManagerScheduleDO.getNumberScheduledOccurrences();
				    				commVO.syncNextScheduledDate = FlowScheduleHelper.getScheduledExecutionAfterDate(new Date(), commScheduleManagerScheduleDO);
				    				commVO.syncOccurrencesLeft = commScheduleManagerScheduleDO.getRemainingScheduledOccurrences(new Date());
				    				communicationDO.setCurrentScheduleManagerScheduleDO(commScheduleManagerScheduleDO);
								}
							}
						}
						else
						{  // schedule FlowId stored, but no such flow in SchedMgr
							// Unlike the campaign, the communication keeps its flow id and is only
							// marked "flowDeleted".
							commVO.isScheduleInSync = true;  // it is in "sync" from SCM's point of view
							commVO.lastScheduleSyncDate = new Date();
			    	    	//mark the flow as deleted
			    	    	communicationDO.setScheduleFlowId(communicationDO.getScheduleFlowId(), "Unknown", "flowDeleted", new Date());
						}
					}
					else if (campVO.isCampaignScheduleUsed)
					{
						//The campaign schedule is being used on this communication so it should STILL show as in sync
	    	    		commVO.isScheduleInSync = campVO.isScheduleInSync;
	        			// A communication without its own flow follows the campaign schedule, so
	        			// it copies the campaign's sync state.
	        			commVO.lastScheduleSyncDate = campVO.lastScheduleSyncDate;
	        			commVO.isCampaignScheduleUsed = campVO.isCampaignScheduleUsed;
	        			if (campVO.syncScheduleVO != null)
	        			{
		    				commVO.syncNextScheduledDate = campVO.syncNextScheduledDate;
		    				commVO.syncOccurrences = campVO.syncOccurrences;
		    				commVO.syncOccurrencesLeft = campVO.syncOccurrencesLeft;
		    				commVO.syncScheduleVO = campVO.syncScheduleVO;
	        			}
	    	    	}
					result.add(commVO);
					getLog().info("getSchedules(): Completed getting schedule status (" + commTimer.toString() + ") for " +
					"schedFlowID=" + communicationDO.getScheduleFlowId() + " (comm: " + communicationDO.getName() +
					") and isScheduleInSync=" + commVO.isScheduleInSync);
					// The percentage accumulates even while reporting is off, so later reports
					// show overall progress.
					curProgressPercent += perCommProgressPercent;
					if (doReportProgress)
					{
						progRpt.sendProgressMessage(null, null, null, curProgressPercent);
					}
	    		}
	    	}
	    	catch (RemoteException e)
	    	{
	    		StringBuilder errMess = new StringBuilder();
	    		errMess.append("RemotException trying to get communication schedules:");
	    		errMess.append(e.getMessage());
	    		getLog().error(errMess.toString());
	    		// Only RemoteException is wrapped here; other exceptions propagate unchanged, and
	    		// the finally block still runs.
	    		throw new ApplicationException(e);
	    	}
	    	finally
	    	{
				if (store != null)
				{
					try
					{
						store.dispose();
					}
					catch (Exception e1)
					{
						getLog().error("Problem while disposing metadata store", e1);
					}
				}
				// Set even when the loop failed, because it sits in the finally block.
				getCampaignDO().setLastScheduleSyncDate(new Date());
				if (doReportProgress)
				{
					progRpt.sendProgressMessage(null, null, null, 100);
				}
	    	}
		}
		return result;
	}

	/**
	 * Precondition: the first element is the campaign and the rest are communications matched by
	 * scheduleVO.id. The campaign's scheduleType is applied to every entry. An empty list changes
	 * nothing.
	 */
	@Override
	public void updateSchedules(List<CampaignScheduleVO> schedules)
			throws ApplicationException
	{
		// Filled only for "maFlow" flows. For any other flow type every communication entry is
		// skipped.
		HashMap<String, CommunicationDO> nodeMap = new HashMap<String, CommunicationDO>();
		boolean isCampaignSchedule = true;
		if (getCIFlow().getFlowType().equals("maFlow"))
		{
    		List<NodeDataDO> commNodes = getCIFlow().getNodeList(101);
    		for (NodeDataDO nddo : commNodes)
    		{
    	    	CommunicationDO communicationDO = (CommunicationDO) nddo;
    	    	String id = communicationDO.getId();
    	    	nodeMap.put(id, communicationDO);
    		}
		}
		String scheduleType = null;
		CommunicationDO commDO = null;
		for (CampaignScheduleVO campScheduleVO : schedules)
		{
			ScheduleDO schedule = null;
			if (isCampaignSchedule)
			{
				// The campaign is always first in the list
				scheduleType = campScheduleVO.scheduleType;
				schedule = getCampaignDO().getSchedule();
				if (schedule == null)
				{
					schedule = new ScheduleDO();
					getCampaignDO().setSchedule(schedule);
				}
			}
			else
			{
				// remove() means a second entry with the same id finds nothing and is skipped.
				commDO = nodeMap.remove(campScheduleVO.scheduleVO.id);
				if (commDO == null)
				{
					// Can't find node.. must have been deleted
					continue;
				}
				schedule = commDO.getSchedule();
				if (schedule == null)
				{
					schedule = new ScheduleDO();
					commDO.setSchedule(schedule);
				}
			}
			// A scratch schedule built from the VO is compared with the stored one. The stored
			// schedule is only rewritten when they differ, so an unchanged schedule keeps its
			// dates.
			ScheduleDO newSchedule = new ScheduleDO();
			newSchedule.updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
			//DO NOT CHANGE THE DATES IF THE SCHEDULE HASN'T CHANGED!
	    	newSchedule.setDateScheduleLastModifiedInCampaign(new java.util.Date());
			newSchedule.setScheduleType(scheduleType);
			if (!newSchedule.equals(schedule))  // The schedule IS DIFFERENT FROM THE STORED ONE
			{
				schedule.updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
				schedule.setScheduleType(scheduleType);
		    	if (!schedule.isTerminating())
		    	{
			    	// A non-terminating schedule has no end date.
			    	schedule.setEndDate(null);
		    	}
		    	try
		    	{
	        		if (isCampaignSchedule)
	        		{
	        	    	schedule.setScheduleType(scheduleType);
	        			if (schedule.isTerminating())
	        			{
	    					// The last generated execution date becomes the campaign end date. An
	    					// empty or null list leaves the end date as it was.
	    					List<ScheduleDateDO> scheduledExeDates = FlowScheduleHelper.getScheduledExecutionsDateList(newSchedule);
	    					getCampaignDO().setCurrentScheduleDates(scheduledExeDates);
	    					if (scheduledExeDates != null && !scheduledExeDates.isEmpty())
	    					{
	    			        	ScheduleDateDO endSchedDateDO = scheduledExeDates.get(scheduledExeDates.size() -1);
	    			        	getCampaignDO().setEndDate(endSchedDateDO.getScheduledDate());
	    					}
	        			}
	        			else
	        			{
	    					getCampaignDO().setCurrentScheduleDates(null);
	    					getCampaignDO().setEndDate(null);
	        			}
	        		}
	        		else
	        		{
		    	    	if (schedule.isTerminating())
		    	    	{
		    	    		// The communication's own schedule drives its dates only when
		    	    		// isCommScheduleUsed. Otherwise the campaign schedule does.
		    	    		if (schedule.isCommScheduleUsed())
		    	    		{
									commDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(newSchedule));
		    	    		}
		    	    		else
		    	    		{
									commDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(getSchedule()));
		    	    		}
								if (commDO.getCurrentScheduleDates() != null && !commDO.getCurrentScheduleDates().isEmpty() && commDO.getSchedule() != null)
								{
									List<ScheduleDateDO> scheduledExeDates = commDO.getCurrentScheduleDates();
						        	commDO.getSchedule().setEndDate(scheduledExeDates.get(scheduledExeDates.size() -1).getScheduledDate());
								}
		    	    	}
		    	    	else
		    	    	{
							commDO.setCurrentScheduleDates(null);
							if (commDO.getSchedule() != null)
							{
								commDO.getSchedule().setEndDate(null);
							}
		    	    	}
	        		}
		    	}
		    	catch (ApplicationException ae)
		    	{
		    		getLog().error("Exception trying to generate list of scheduled executions", ae);
		    		if (ae instanceof UserException)
		    		{
						throw (UserException)ae;
		    		}
					throw ae;
		    	}
			}
			
			schedule.setScheduleType(scheduleType);
			// Every element after the first is handled as a communication.
			isCampaignSchedule = false;
			//now also manage the Campaign Start and End dates
			updateCampaignStartAndEndDates();
		}
	}

	/**
	 * Adds every failed check to the report instead of stopping at the first one. Returns pr
	 * unchanged when there is no campaign data object.
	 */
	private ProblemReport validateSchedulesSubmitable(List<String> commIDList, ProblemReport pr) throws ApplicationException
	{
		if (getCampaignDO() == null)
		{
			return pr;
		}
		if (getCampaignDO().getCode() == null || getCampaignDO().getCode().length() == 0)
		{
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_NO_CAMP_CODE,
			getId(),
			getName());
			pr = ProblemReport.addProblem(problem, pr);
			if (getLog().isWarnEnabled())
			{
		    	StringBuilder stb = new StringBuilder();
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" has no campaign code");
				getLog().warn(stb);
			}
		}
		// The constant comes first, so a null schedule type does not throw.
		if ("manual".equals(getCampaignDO().getScheduleType()))
		{
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_CAMP_MANUAL,
			getId(),
			getName());
			pr = ProblemReport.addProblem(problem, pr);
	    	StringBuilder stb = new StringBuilder();
			if (getLog().isWarnEnabled())
			{
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" is set to manual schedule");
				getLog().warn(stb);
			}

		}
		if (getCampaignDO().isCampaignScheduleUsed() && getCampaignDO().getScheduledStartDate() == null)
		{
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_CAMP_NO_START,
			getId(),
			getName());
			pr = ProblemReport.addProblem(problem, pr);
	    	StringBuilder stb = new StringBuilder();
			if (getLog().isWarnEnabled())
			{
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" has no start date in its schedule");
				getLog().warn(stb);
			}
		}
		// A start date is rejected when it is earlier than the current time at the moment of the
		// check.
		if (getCampaignDO().isCampaignScheduleUsed() && getCampaignDO().getScheduledStartDate() != null
				&& getCampaignDO().getScheduledStartDate().before(new Date()))
		{
			Serializable[] args =
			{
					TextFormatter.getLocalizedDateWithTimezone(getCampaignDO().getScheduledStartDate())
			};
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_CAMP_EARLY_START,
			getId(),
			getName(),
			args);
			pr = ProblemReport.addProblem(problem, pr);
	    	StringBuilder stb = new StringBuilder();
			if (getLog().isWarnEnabled())
			{
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" has a start date in the past in its schedule");
			}
			getLog().warn(stb);
		}
		if (commIDList != null)
		{
			for (String commID : commIDList)
	    	{
	    		// An id with no matching node is reported, and the remaining checks for it are
	    		// skipped because they need the node.
	    		NodeDataDO nddo = getCIFlow().getNodeData(commID);
	    		if (nddo == null)
	    		{
	    			String[] args =
	    			{
	    				commID
	    			};
	    			MAProblem problem = new MAProblem("userException",
	    					ErrorCode.SCHEDULE_NO_COMM_NODE,
	    			getId(),
	    			getName(),
	    			args);
	    			pr = ProblemReport.addProblem(problem, pr);
					if (getLog().isWarnEnabled())
					{
				    	StringBuilder stb = new StringBuilder();
						stb.append("Rejecting attempt to submit schedule because in campaign ");
						stb.append(getCampaignName());
						stb.append(" we are unable to find a node with UUID ");
						stb.append(commID);
						getLog().warn(stb);
					}
					continue;
	    		}
	    		CommunicationDO commDO = (CommunicationDO) nddo;
	    		// A missing code is reported, but the start-date checks below still run for this
	    		// communication.
	    		if (commDO.getCode() == null  || commDO.getCode().isEmpty())
	    		{
	    			String[] args =
	    			{
	    				nddo.getNodeName()
	    			};
	    			MAProblem problem = new MAProblem("userException",
	    					ErrorCode.SCHEDULE_NO_COMM_CODE,
	    			getId(),
	    			getName(),
	    			args);
	    			pr = ProblemReport.addProblem(problem, pr);
					if (getLog().isWarnEnabled())
					{
				    	StringBuilder stb = new StringBuilder();
						stb.append("Rejecting attempt to submit schedule because communication ");
						stb.append(commDO.getName());
						stb.append(" in campaign ");
						stb.append(getCampaignName());
						stb.append(" has no campaign code");
						getLog().warn(stb);
					}
	    		}
	 
	    		if (commDO.getSchedule().isCommScheduleUsed() && commDO.getStartDate() == null)
	    		{
	    			String[] args =
	    			{
	    				nddo.getNodeName()
	    			};
	    			MAProblem problem = new MAProblem("userException",
	    					ErrorCode.SCHEDULE_COMM_NO_START,
	    			getId(),
	    			getName(),
	    			args);
	    			pr = ProblemReport.addProblem(problem, pr);
					
			    	StringBuilder stb = new StringBuilder();
					if (getLog().isWarnEnabled())
					{
						stb.append("Rejecting attempt to submit schedule because communication ");
						stb.append(commDO.getName());
						stb.append(" in campaign ");
						stb.append(getCampaignName());
						stb.append(" has no start date in its schedule");
						getLog().warn(stb);
					}
	    		}
	    		
	    		if (commDO.getSchedule().isCommScheduleUsed() && commDO.getStartDate() != null
	    				&& commDO.getStartDate().before(new Date()))
	    		{
					String[] args =
							{
									nddo.getNodeName(),
									TextFormatter.getLocalizedDateWithTimezone(commDO.getSchedule().getStartDate())
							};
					MAProblem problem = new MAProblem("userException",
							ErrorCode.SCHEDULE_COMM_EARLY_START,
					getId(),
					getName(),
					args);
					pr = ProblemReport.addProblem(problem, pr);
			    	StringBuilder stb = new StringBuilder();
					if (getLog().isWarnEnabled())
					{
						stb.append("Rejecting attempt to submit schedule because communication ");
						stb.append(commDO.getName());
						stb.append(" in campaign ");
						stb.append(getCampaignName());
						stb.append(" has a start date in the past in its schedule");
					}
					getLog().warn(stb);

	    		}
	    	}
		}
		return pr;
	}
}
