package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.CampaignStatusTest;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupMembersVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.services.SessionServiceFactory;
import com.ralnoro.ci.services.common.util.ContextHolder;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Server-side view of one campaign group, holding its current DO, the user who owns it, and the
 * identifier of the client allowed to keep it open.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable 
{
	/** current version of the object in a DO form(DO that is used by the Campaign Member Manager */
	private CampaignGroupDO _current;
	
	/** The MAUser who owns this object */
	private MAUser _user;
	
	/** used to verify that this client is allowed to keep this object open */
	private volatile String _uniqueClientID = null;
	
	/**
	 * Return true iff this campaign group is currently undergoing "background" execution.
	 * @return true iff the session holds the execution marker for this campaign group
	 */
	@Override
	public boolean isBackgroundExecutionInProgress() throws ApplicationException {
		boolean inProgress = false;
		if ((null != _user) && (null != _user.getSessionId())){
			// Without a user or session ID this reports false instead of touching the session. The
			// marker exists only in the user's session, so other sessions never see it.
			inProgress = (null != MASessionHelper.getMASession(_user.getSessionId()).getAttribute(getSessionExecutionKey(getId())));
		}
		return inProgress;
	}
	/**
	 * Mark this campaign group as being involved in "background" execution, or not.
	 * @param isInProgress
	 */
	@Override
	public void setBackgroundExecutionInProgress(boolean isInProgress) throws ApplicationException{
		if (isInProgress){
			// Unlike the getter, this has no null check, so the owning user and its session ID
			// must be set.
			MASessionHelper.getMASession(_user.getSessionId()).setAttribute(getSessionExecutionKey(getId()),Boolean.TRUE);
		} else {
			MASessionHelper.getMASession(_user.getSessionId()).removeAttribute(getSessionExecutionKey(getId()));
		}
	}
	/**
	 * Get the key to be used to store/retrieve session attribute to signal that a particular characteristic is present in the session.
	 * @param objectID
	 * @return the key to be used for this campaign group
	 */
	public static String getSessionExecutionKey(String objectID){
		// For an ID of "abc" this gives "Object Execution Prefix.abc".
		return "Object Execution Prefix." + objectID;
	}
	
	/**
	 * Method called to remove all flow IDs associated with this campaign group because the
	 * flow(s) on which they were based has been deleted.
	 */
	private void removeFlowIDs(){
		if (null ==getCampaignGroupDO()){
			return;
		} 
		// The group's own flow ID is cleared even when there are no members. Members with no
		// summary DO are left alone.
		getCampaignGroupDO().setScheduleFlowId(null);
		List<String> memberList = getCampaignGroupDO().getMembers();
		if (null == memberList){
			return;
		}
		// loop over each member campaign, clearing its flow ID
		for (String campaignID : memberList) {
			CampaignOptimizeSummaryDO campData = getCampaignOptimizeSummaryDO(campaignID);
			if (null != campData){
				campData.setScheduleFlowId(null,getUserDisplayName(),"flowDeleted",new Date());
			}
		}		
	}
	/**
	 * This method is designed to remove occurrences of the campaigns whose ID appears in the list from
	 * the execution history records of all campaigns
	 * @param campList the list of campaign IDs whose occurrences are to be deleted.
	 */
	@Override
	public void deleteExecutionOccurrencesList(List<String> campList) throws RemoteException, ApplicationException{
		if (null == campList){
			return; // nothing to do if no campaigns have been specified
		}
		
		// first check privileges on this campaign group
		assertCanModify();
		// now determine which campaigns need to be modified, and verify that each one is
		// actually a member campaign of this campaign group
		List<String> memberList = getMemberIDList();
		if (null == memberList){
			return; // nothing to do if no campaigns are members of this group
		}
			
		// check: make sure that the campaigns that we've been asked to delete occurrences for are
		// in fact a member of this campaign group
		for (String campaignID : campList) {
			boolean isMemberCampaign = false;
			for (String memberCampaignID : memberList) {
				if (campaignID.equals(memberCampaignID)){
					isMemberCampaign = true;
					break;
				}
			}
			if (!isMemberCampaign){
				StringBuilder errMess = new StringBuilder();
				errMess.append("Attempt to remove occurrences for campaign ID ");
				errMess.append(campaignID);
				errMess.append(" but it is not a member of campaign group ");
				errMess.append(getCampaignGroupName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
		}
		
		// all campaigns are ones which belong to this group: go through the list and remove
		// occurrences from execution history
		CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		PersistenceSessionDO psDO = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		CampaignPersistenceManager persistor =	new CampaignPersistenceManager(psDO);
		// This stays null until the first problem. addProblem returns the report to keep, so its
		// result is always reassigned.
		ProblemReport pr = null; // created only when a problem is added
		// Locked or unlockable campaigns are recorded in the problem report and skipped, so the
		// rest are still processed. The UserException at the end therefore comes after the other
		// campaigns have already been saved.
		for (String campaignID : campList) {
			CampaignInterface camp = null;
			try
			{
				boolean skip = false;
				// check whether this campaign is locked before loading it
				String lockedBy = persistor.getLockedByForObject(campaignID);
				if (null != lockedBy){
					// campaign is locked...
					CampaignConciseInfoDO infoDO = _current.getViewableCampaignInfo(campaignID);
					Serializable[] args = {infoDO.getName(),lockedBy};
					MAProblem maProblem = new MAProblem("userException",
							                                ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY,
							                                campaignID,
							                                infoDO.getName(),
							                                args);
					pr = ProblemReport.addProblem(maProblem, pr);
					skip = true; // skip further processing on this campaign since it's locked
				} 
				if (!skip){
					camp = campMgr.loadCampaign(_user.getSessionId(), campaignID, null, false); // loads from persistence
					if (null == camp){
						StringBuilder errMess = new StringBuilder();
						errMess.append("Unable to load campaign ");
						errMess.append(campaignID);
						errMess.append(" when trying to delete execution occurrences via Campaign Group interface");
						throw new ApplicationException(errMess);
					}
					// since we'll be modifying the campaign, let's make sure it's not locked
					// by anyone else
					try {
						camp.assertCanModify();
					} catch (ApplicationException ae)
					{
						MAProblem maProblem = new MAProblem("userException",
						                                    ErrorCode.FAILED_TO_LOCK_CAMPAIGN,
						                                    campaignID,
						                                    camp.getCampaignName());
						pr = ProblemReport.addProblem(maProblem, pr);
						skip = true; // skip further processing on this campaign since it's locked
					}
				}
				if (!skip){
					pr = camp.deleteCampaignExecutionOccurrences(pr); // do the actual work
					camp.saveCampaign();
					// the execution history has changed: set it in the DO
					getCampaignOptimizeSummaryDO(campaignID).setCampExeHistoryDO(camp.getCampaignExecutionHistoryDO());
				} 
			} catch (Exception e){
				if (e instanceof ApplicationException)
				{
					throw (ApplicationException)e;
				}
				else 
				{
					throw new ApplicationException("Exception deleting communication occurrences from campaign",e);
				}
			}
			finally{
				// Runs on success, skip and exception alike, so every loaded campaign is closed
				// before moving on or leaving.
				if (camp != null)
					camp.closeCampaign();
			}
		
		}
		// Problems are raised only after the whole list has been processed, so the caller gets
		// every locked campaign in one report.
		if (ProblemReport.hasProblems(pr))
		{
			throw new UserException(pr);
		}
	}
	/**
	 * Indicate whether the client holding this identifier key is allowed to keep this session open.
	 * @param key the key to be set on the object
	 */
	@Override
	public void setSessionAllowedToClose(String key) throws ApplicationException, RemoteException
	{
		_uniqueClientID = key;
	}
	/**
	 * Return true iff this client is allowed to keep this session open.  Since we only protect against
	 * sessions that are being kept open by more than one client, if this object is null we return
	 * true.
	 * @return true iff this session can be kept open
	 */
	@Override
	public boolean isSessionAllowedToClose(String key) throws ApplicationException, RemoteException
	{
		// A null key matches only while no client ID is recorded. Once one is set, only an equal
		// key passes.
		return (null == _uniqueClientID) ? true : _uniqueClientID.equals(key);
	}
	/**
	 * Broadcast 'object closed in this session' event.
	 */
	@Override
	public void signalClosingToActiveSession() throws ApplicationException, RemoteException
	{
		// Check to see if there are any active sessions on this object
		SessionService ss = (SessionService) new SessionServiceFactory(ContextHolder.getContext(), true).getServiceInstance();
		String sidStr = SID.toString(getSID());
		// A responsive holder of the recorded client ID blocks the close. Otherwise the closed
		// event is fired for that client ID.
		if (ss.isClientResponsive(sidStr, _uniqueClientID)) {
			// Live session detected. Reject close request.
			throw new UserException(ErrorCode.ALREADY_OPEN_LIVE_SESSION, new Serializable[]{getName()});
		} else { 
			WebAppContext.getTaskManagerBean().fireObjectClosedInSessionEvent(getSID(), getId(), _uniqueClientID);
		}
	}

	/**
	 * Check whether any of the campaigns in a list of IDs are presently open.
	 * @param campaignIDs list of campaign IDs
	 * @param pr problem report
	 * @return problem report appended with problems for each non-null campaign that is open in
	 * client  regardless of open mode or by whom it's opened
	 */
	@Override
	public ProblemReport checkCampaignsNotOpen(Collection<String> campaignIDs, ProblemReport pr) throws ApplicationException
	{
		// An empty or null collection, or a missing status tester, returns the given report
		// unchanged, which may be null.
		if (null == campaignIDs || campaignIDs.isEmpty()) {
			return pr; // nothing to do
		}
		if ( null == ProxyContext.getCampaignStatusTest()){
			return pr; // can't check if we don't have the bean available in container/spring wiring
		}
		CampaignStatusTest tester = ProxyContext.getCampaignStatusTest();
		for (String campId : campaignIDs) {
			try {
				String campName = tester.getOpenCampaignName(campId);
				if (null != campName){
					pr = ProblemReport.addProblem(new MAProblem("userException",
							                                          ErrorCode.GROUP_NO_EXECUTE_CAMPAIGNS_OPEN,
							                                          null,
							                                          null,
							                                          MAProblem.toArgs(new Serializable[]{campName})),
							                                          pr);
				}
			} catch (ApplicationException e) {
				pr = ProblemReport.addProblem(new MAProblem(null,
					                                        null,
					                                        null,
					                                        null,
					                                        e),
					                            pr);				
			} catch (Exception e) {
				pr = ProblemReport.addProblem(new MAProblem(null,
	                                        null,
	                                        null,
	                                        null,
	                                        new ApplicationException(e)),
	                            pr);
			}
		}
		return pr;
	}
	
	/**
	 * Go through the list of member campaigns associated with this group, and
	 * update a <code>CampaignGroupMembersVO</code> object to contain (a) the set of
	 * <code>CampaignConciseVO</code> objects corresponding to each member campaign,
	 * and (b) the schedules associated with each
	 * @return the members value object
	 */
	@Override
	public CampaignGroupMembersVO getCampaignGroupMembersVO()
	{
		List<CampaignConciseVO> ccVOs = new ArrayList<CampaignConciseVO>();
		CampaignGroupMembersVO mvo = new CampaignGroupMembersVO();
		
		// Member dates are shown unless the group is scheduled manually. No group schedule at all
		// also counts as scheduled.
		boolean groupScheduled = (getGroupSchedule() == null) 
				                    || !"groupManual".equals(getGroupSchedule().getScheduleType());
				
		CampaignGroupDO cgdo = getCampaignGroupDO();
		List<CampaignConciseInfoDO> ccDOs = MAUtil.nonNullList(cgdo.getViewableMemberCampaigns());
		for (CampaignConciseInfoDO ccDO : ccDOs) {
			boolean isEditable = ccDO.isWriteAuthorized();
			CampaignConciseVO ccVO = CampaignManagerProxyImpl.createVOfromDO(getMAUser(),ccDO,isEditable);
			CampaignOptimizeSummaryDO campOptDO = cgdo.getCampaign(ccDO.getId());
			if (null != campOptDO) {
				ScheduleInfoInterface memberSchedule = campOptDO.getScheduleInfo();
				// Both dates are cleared for an unscheduled member, or for any member while the
				// group is manual.
				if ((null ==memberSchedule) || (!groupScheduled)){
					// simple if campaign has no schedule at all or if the campaign group is scheduled manually
					ccVO.startDate = null;
					ccVO.endDate   = null;
				} else if (memberSchedule instanceof ScheduleDO){
					// if dependent schedule, everything is simple
					ccVO.startDate = ((ScheduleDO)memberSchedule).getStartDate();
					// A terminating schedule takes its end date from the start of the last entry
					// in the current schedule dates. A repeating schedule gets no end date.
					if (((ScheduleDO)memberSchedule).isTerminating()){
						if (null == (memberSchedule.getCurrentScheduleDates())){
							ccVO.endDate = null; // no occurrence dates available
						} else {
						    ScheduleDateDO lastOccur = (ScheduleDateDO)memberSchedule.getCurrentScheduleDates().get(memberSchedule.getCurrentScheduleDates().size()-1);
						    ccVO.endDate = lastOccur.getStartDate();
						}
					} else {
						ccVO.endDate = null; // override any setting for indefinitely-repeating case
					}
				} else { // memberSchedule instanceof ScheduleOffsetDO
					// if relative schedule, need to look at it as well as "parent" schedule
					ScheduleDO groupSchedule = cgdo.getSchedule();
					if (null != groupSchedule) {
					    Date startDate = groupSchedule.getStartDate();
					    startDate = ((ScheduleOffsetDO)memberSchedule).addOffset(startDate);
					    ccVO.startDate = startDate;
					    if (groupSchedule.isTerminating()){
					    	if(null == (memberSchedule.getCurrentScheduleDates())){
								ccVO.endDate = null; // no occurrence dates available
					        } else {
							    ScheduleDateDO lastOccur = (ScheduleDateDO)memberSchedule.getCurrentScheduleDates().get(memberSchedule.getCurrentScheduleDates().size()-1);
							    ccVO.endDate = lastOccur.getStartDate();
					        }
					    } else {
					    	ccVO.endDate = null; // override any setting for indefinitely-repeating case
					    }
					}
				}
				// Only members with a summary DO are added, so campaigns.size() can be less than
				// usageCount, which counts every member ID.
				ccVOs.add(ccVO);
			}
		}
		mvo.usageCount = cgdo.getMembers().size();
		mvo.isCampaignGroupScheduleSent = cgdo.isScheduleCurrentlySubmitted();
		mvo.campaigns = ccVOs;
		return mvo;
	}
	
	/**
	 * Return whether *any* components of this campaign group are scheduled or not
	 * @return true iff *any* components of this campaign group are scheduled
	 */
	public boolean isGroupScheduled()
	{
		// Without a group DO this reports false, and the setter below does nothing.
		if (null == getCampaignGroupDO()){
			return false;
		} else {
			return getCampaignGroupDO().isAnyComponentScheduled();
		}
	}
	
	/**
	 * Set whether some or all of the components of this campaign group are being scheduled
	 */
	public void setGroupScheduled(boolean scheduled)
	{
		if (null != getCampaignGroupDO()){
			getCampaignGroupDO().setAnyComponentScheduled(scheduled);
		}
	}
	
	/**
	 * Take the list of campaign IDs and filter out those that have <code>ScheduleInfoInterface</code>
	 * values that are completed.
	 * @param campIDs the list of IDs on which to perform this method
	 * @return resulting list of campaign IDs that do not currently have "completed" schedules
	 */
	private List<String> removeCompletedSchedules(List<String> campIDs) throws ApplicationException
	{
		// A null list gives null back, not an empty list.
		if (null == campIDs){
			return null;
		}
		List<String> filteredCampList = new ArrayList<String>(campIDs.size());
		// One instant is used so every campaign is judged against the same moment.
		Date now = new Date();
		for (String campID : campIDs) {
			ScheduleInfoInterface sched = getCampaignScheduleInfo(campID);
			// campaigns without a schedule are left out of the result
			if ((null != sched ) && 
				(!FlowScheduleHelper.isScheduleCompleted(sched,getGroupSchedule(),now))){
				filteredCampList.add(campID);
			}
		}
		return filteredCampList;
	}

}
