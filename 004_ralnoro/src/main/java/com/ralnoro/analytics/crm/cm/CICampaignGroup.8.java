package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOPlusSchedulerStatus;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class CICampaignGroup implements CampaignGroupInterface, Serializable
{

	private CampaignGroupDO _current;
	private boolean _saved;
	private MAUser _user;

    @Override
    public synchronized void updateNotification (NotificationDO notification) throws ApplicationException
    {
    	// When no group is loaded there is nothing to update, so the call does nothing.
    	if (null == _current) {
    		return;
    	}
    	List<NotificationDO> notifs = _current.getConfiguredNotifications();
    	if (null != notifs && notifs.contains(notification))
    	{
    		// Every entry equal to the argument is replaced in place, which keeps list order. When
    		// no entry is equal, the notification is appended instead.
    		ListIterator<NotificationDO> iter = notifs.listIterator();
    		while (iter.hasNext()) {
    			NotificationDO ndo = iter.next();
    			if (ndo.equals(notification)) {
    				iter.set(notification);
    			}
    		}
    	} else {
    		// A group without a notification list gets a new one, so the first notification can be
    		// stored.
    		if (null == notifs) {
    			notifs = new ArrayList<NotificationDO>();
    		}
    		notifs.add(notification);
    	}
    	// The list is set back explicitly, and the group is marked modified even when the entry
    	// was replaced in place.
    	_current.setConfiguredNotifications(notifs);
    	setModified(true);
    }
    
    public NotificationContext getDefaultNotificationContext() throws ApplicationException 
    {
    	FolderDO myFolder = null == _current ? null : _current.getFolder();
    	BusinessContextDO bcdo = null == _user.getBusinessContext() ? null : _user.getBusinessContext();   
    	
    	String userName = null == _user ? null : _user.getDisplayableUserName();
	    String code = _current.getCode();
	    
	    String url  = NotificationHelper.getApplicationWebUrl();
 	   	String folderName = NotificationHelper.getFullPathFolderName (myFolder, bcdo);

	    NotificationContext rv = new NotificationContext (
	    		
			url, bcdo, userName, 
		
			getName(), getId (), folderName, null, 
		
			"LINK_TO_VIEW_CAMPAIGN_GROUP", null);

	    rv.addTemplateSubstVariable
	    ("TYPEDETAIL", NotificationResources.getResource("Notification.CampaignGroups"));

	    rv.addTemplateSubstVariable ("CAMPCODE", code);

	    return rv;	    	
    }
    
   public ProblemReport deploy (boolean group, List<String> campIdList) throws RemoteException, ApplicationException
    {
    	// Validation runs before anything else, so a group with problems is neither auto-saved nor
    	// deployed, and the report goes back to the caller.
    	ProblemReport pr = doValidateReadyToExecuteDeployOrSched (campIdList, false);
    	if (ProblemReport.hasProblems(pr))
    	{
    		return pr;
    	}
    	
    	// auto-save if needed
    	if (isModified())
    		save(null);

    	// deploy
    	CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl (_user);
    	// Unsaved edits were saved just above, so the deploy acts on persisted state. The group is
    	// then released and reloaded.
    	groupService.deploy(_user.getSessionId(), _current.getId(), group, campIdList);
    	
    	// release and refresh
    	groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
    	
    	// The id and folder are read from the old object before the field is reassigned. The
    	// reload replaces any local state with what the service now holds.
    	_current = groupService.loadCampaignGroup(_user.getSessionId() ,_current.getId(), _current.getFolder(), false, false, true);
    	_saved = true;
		
    	updateLastSavedGroupInfo();
    	
    	// success, no problem report
    	setModified (false);
    	// A null return means success. Callers must not expect an empty report.
    	return null;
    }

	public ProblemReport schedule (boolean group, List<String> campIdList) throws RemoteException, ApplicationException
    {

    	// An optimization group given a null or empty list acts on all of its members. Any other
    	// group passes the list through unchanged.
    	if (isOptimizationGroup() && (campIdList==null || campIdList.size()==0)) {
    		campIdList = getCampaignGroupDO().getMembers();
    	}
    	
    	ProblemReport pr = doValidateReadyToExecuteDeployOrSched (campIdList, false);
    	if (ProblemReport.hasProblems(pr))
    	{
    		return pr;
    	}
    	
    	// auto-save if needed
    	if (isModified())
    		save(null);

    	// schedule
    	CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl (_user);
    	// As in deploy, validation and auto-save happen first, and release and reload follow.
    	groupService.schedule(_user.getSessionId(), _current.getId(), group, campIdList);

    	// release and refresh
    	groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
    	
    	_current = groupService.loadCampaignGroup(_user.getSessionId() ,_current.getId(), _current.getFolder(), false, false, true);
    	_saved = true;
		
		updateLastSavedGroupInfo();
    	
    	// success, no problem report
    	setModified (false);
    	return null;
    }    
    
    public boolean groupScheduleFlowExists() throws RemoteException, ApplicationException
    {
    	String scheduleFlowId = _current.getScheduleFlowId();
    	// A null or empty flow id means nothing was submitted, so the scheduler is not contacted.
    	if (scheduleFlowId != null && scheduleFlowId.length() > 0)
    	{
    		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
    		return scheduler.scheduleFlowExists (_user.getSessionId(), scheduleFlowId);
    	} else
    		return false;
    }
    
    public boolean groupScheduleFlowSubmitted() throws RemoteException, ApplicationException
    {
    	String scheduleFlowId = _current.getScheduleFlowId();
    	if (scheduleFlowId != null && scheduleFlowId.length() > 0)
    	{
    		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
    		return scheduler.scheduleFlowSubmitted(_user.getSessionId(), scheduleFlowId);
    	} else
    		return false;
    }
    
    public boolean campaignScheduleFlowExists(String campId) throws RemoteException, ApplicationException
    {
    	// The flow id is looked up per campaign. A missing id returns false without a scheduler
    	// call.
    	String scheduleFlowId = _current.getCampaignScheduleFlowId(campId);
    	if (scheduleFlowId != null && scheduleFlowId.length() > 0)
    	{
    		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
    		return scheduler.scheduleFlowExists (_user.getSessionId(), scheduleFlowId);
    	} else
    		return false;
    }

    public boolean campaignScheduleFlowSubmitted(String campId) throws RemoteException, ApplicationException
    {
    	String scheduleFlowId = _current.getCampaignScheduleFlowId(campId);
    	if (scheduleFlowId != null && scheduleFlowId.length() > 0)
    	{
    		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
    		return scheduler.scheduleFlowSubmitted(_user.getSessionId(), scheduleFlowId);
    	} else
    		return false;
    }

    /**
     * @param groupService
     * @param publishCampaigns
     * @param always, 	true force the publish, 
     * 					false publish only when not already published, or when saved since the last publish
     * @throws ApplicationException
     */
    private void publishIfNecessary (CampaignGroupServiceInterface groupService, 
    		boolean publishCampaigns, boolean always) throws ApplicationException
    {
    	// A publish happens when it is forced, when the group was never published, or when it was
    	// saved after the last publish.
    	boolean savedSincePublish = _current.isSavedSincePublish(); 
    	boolean requiresPublish = always
    	||  !_current.isGroupPublished()
    	||   savedSincePublish
     ;
   	 if (requiresPublish) {
   		 SID sid = _user.getSessionId();
   		 try {
   			 groupService.publish (sid, publishCampaigns, _current, true);
   		 } catch (RemoteException re) {
   			 // A remote failure is rethrown as ApplicationException, so callers handle only that
   			 // type.
   			 throw new ApplicationException (re);
   		 }
   	 }
    }
    
    public ProblemReport updateReferencedCalcItems (OptimizeSummaryDO proposedOptimizeSummary) throws RemoteException, ApplicationException {
 
    	CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl (_user);
     	return groupService.updateReferencedCalcItems (_user.getSessionId(), _current, proposedOptimizeSummary);    	
    }
    
	@Override
	public String getScheduleUUID ()
	{
		return _current.getScheduleUUID();
	}


	public void setScheduleUUID(String scheduleUUID)  throws ApplicationException
	{
		// The modify check runs before any change, so a refused caller leaves the schedule id
		// untouched.
		assertCanModify();
		
		if (scheduleUUID == _current.getScheduleUUID())
			return;
		
		_current.setScheduleUUID(scheduleUUID);
		setModified(true);
	}
	
	/**
	 * Retrieve the campaigns from a group, and indicate if the schedule is set.
	 */
	@Override
	public List<CampaignScheduleVO> getSchedules() throws ApplicationException
	{
		getLog().info("getSchedules(): Retrieving schedules for campaign group: " + getName());
		ArrayList<CampaignScheduleVO> result = new ArrayList<CampaignScheduleVO>();

		// add group first
		ScheduleDO groupScheduleDO = getGroupScheduleCopy();
		// The group entry carries the group's own id and name, so callers can tell it apart from
		// member entries by campaignId.
		CampaignScheduleVO campVO = new CampaignScheduleVO();
		campVO.scheduleType = groupScheduleDO.getScheduleType();
		campVO.name = getName();
		campVO.scheduleVO = groupScheduleDO.toVO();
		campVO.campaignId = getId();
		if (groupScheduleDO.getExecutionOffset() != null)
			campVO.executionOffset = groupScheduleDO.getExecutionOffset().toVO();
		
        // retrieve current schedule manager status and sync with group
		ScheduleDOPlusSchedulerStatus scheduleManagerScheduleDOWrapper = ScheduleHelper.getScheduleManagerScheduleStatus (
				getCampaignGroupDO().getSubmittedScheduleManagerScheduleDO(), getCampaignGroupDO().getScheduleFlowId(), getSID());
		// The literal is on the left, so a null status matches no branch and leaves the value
		// object with its defaults.
		if ("scheduleNotInSyncParseable".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

			ScheduleDO smDO = scheduleManagerScheduleDOWrapper.getSchedulerScheduleDO();
			campVO.syncScheduleVO = smDO.toVO();
			campVO.syncOccurrences = smDO.getNumberScheduledOccurrences();
			// The next run and remaining occurrences are computed from the current time on every
			// call.
			campVO.syncNextScheduledDate = FlowScheduleHelper.getScheduledExecutionAfterDate(new Date(), smDO);
			campVO.syncOccurrencesLeft = smDO.getRemainingScheduledOccurrences(new Date());
			
			// substitute the schedule manager's schedule as the current one
			getCampaignGroupDO().setCurrentScheduleManagerScheduleDO(smDO);
			
		} else if ("scheduleNotInSyncNotParseable".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

			// The value -1 marks the occurrence counts as unknown when the schedule manager's
			// schedule cannot be represented.
			campVO.isScheduleInSync = false;
			campVO.syncScheduleVO = null;
			campVO.syncOccurrences = -1;
			campVO.syncNextScheduledDate = null;
			campVO.syncOccurrencesLeft = -1;
			
		} else if ("scheduleNotFound".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

			
			if (getLog().isInfoEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("In Campaign Group ");
				stb.append(getName());
				stb.append(", our data shows that a group schedule has been sent to the Schedule Manager but it has no record of it, probably removed in schedule manager");
				stb.append("Resetting schedule to unsubmitted");
				getLog().info(stb);
			}
			campVO.isScheduleInSync = true;
			campVO.lastScheduleSyncDate = new Date();
			// The schedule manager no longer knows this flow, so the group's flow id is cleared
			// and the reason is recorded as flowDeleted. This change is made to the held data
			// object without calling setModified.
			getCampaignGroupDO().setScheduleFlowId(null, "Unknown", "flowDeleted", new Date());

		} else if ("scheduleNotSubmitted".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus()) ||
							"scheduleInSync".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

			campVO.isScheduleInSync = true;
			campVO.lastScheduleSyncDate = new Date();
		}
		result.add(campVO);
		
		// then each campaign
        List<CampaignConciseInfoDO> campaignConciseInfoDOList = _current.getViewableMemberCampaigns();
    	if (campaignConciseInfoDOList==null || campaignConciseInfoDOList.size()==0)
    	{
    		return result;
    	}
    	
    	ProgressReporter progRpt = new ProgressReporter (getSID(), "ProgressObjectCampaignGroup", getId(), 902);
    	// Integer division sets each campaign's share. With 7 campaigns each step adds 14, so the
    	// running total reaches only 98, and the finally block sends the closing 100. Floor does
    	// nothing here because the division is already integral.
    	int perCampProgressPercent = (int)Math.floor(100/campaignConciseInfoDOList.size());
    	boolean doReportProgress = false;
    	// Progress is reported only for five or more campaigns, and only when the group has both a
    	// flow id and a submitted schedule. For a regular group, the loop below also turns
    	// reporting on once any member has a submitted schedule.
    	if (getCampaignGroupDO().getScheduleFlowId() != null && 
    			getCampaignGroupDO().getSubmittedScheduleManagerScheduleDO() != null &&
    				campaignConciseInfoDOList.size()>=5)
    		doReportProgress = true; //only report progress when the group itself is scheduled
    	int curProgressPercent = 0;
                
    	// prepare a metadata store for reading the campaign schedule status
       	PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
       	OMIRepositoryInterface repository = (OMIRepositoryInterface)psdo.getFoundationRepository();
       	FolderInterface configFolder = OMRFolderUtil.getMAConfigFolder (psdo.getServerInterface());
       	// A single metadata store is shared by every member status lookup in the loop. It is
       	// disposed in the finally block, and an error while disposing is only logged so it cannot
       	// hide the original exception.
       	MdObjectStore store = null;
       	
    	try {

    		Root root = (Root)configFolder.getRepositoryEntity();
        	store = root.getObjectStore().getFactory().createObjectStore();
        	String repositoryId = repository.getDefaultRepositoryId();

    		for (CampaignConciseInfoDO campaignConciseInfoDO : campaignConciseInfoDOList) {
    			
    			campVO = new CampaignScheduleVO();
    			// A campaign with no schedule info is treated as an empty offset to the group
    			// schedule and falls into the else branch below.
    			ScheduleInfoInterface campaignScheduleInterface = getCampaignScheduleInfos().get(campaignConciseInfoDO.getId());
    			CampaignOptimizeSummaryDO campaignOptimizeSummaryDO = getCampaignGroupDO().getCampaign(campaignConciseInfoDO.getId());
    			if (campaignScheduleInterface == null) {
    				campaignScheduleInterface = new ScheduleOffsetDO();
    			}
    			campVO.name = campaignConciseInfoDO.getName();
                campVO.campaignId = campaignConciseInfoDO.getId();

                if (campaignScheduleInterface instanceof ScheduleDO) {

                	ScheduleDO scheduleDO = (ScheduleDO)campaignScheduleInterface;
                	campVO.scheduleType = "independentOfGroup";
                	campVO.scheduleVO = scheduleDO.toVO();
                	if (scheduleDO.getExecutionOffset() != null)
                		campVO.executionOffset = scheduleDO.getExecutionOffset().toVO();
                	
                } else { // ScheduleOffsetDO

                	// An offset campaign gets an empty ScheduleVO, so its scheduleVO is never
                	// null. Its timing lives in executionOffset.
                	campVO.scheduleVO = new ScheduleVO();
                	campVO.scheduleType = "offsetToGroup";
                	campVO.executionOffset = ((ScheduleOffsetDO)campaignScheduleInterface).toVO();
                }
    			
                // retrieve current schedule manager status and sync with group
                StopWatch watch = new StopWatch();
                watch.start();
        		scheduleManagerScheduleDOWrapper = ScheduleHelper.getScheduleManagerScheduleStatus (     				
        				campaignOptimizeSummaryDO.getSubmittedScheduleManagerScheduleDO(), campaignOptimizeSummaryDO.getScheduleFlowId(), 
        					getSID(), store, repositoryId);
        		watch.stop();
        		
        		// in a regular group, also report progress once a member campaign has a submitted schedule
    			if ( !getCampaignGroupDO().isOptimizationGroup() &&
    					!"scheduleNotSubmitted".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus()) &&
    						campaignConciseInfoDOList.size()>=5)
    				doReportProgress = true;
    			
                if ("scheduleNotInSyncParseable".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

                	ScheduleDO smDO = scheduleManagerScheduleDOWrapper.getSchedulerScheduleDO();
                	campVO.syncScheduleVO = smDO.toVO();
                	campVO.syncOccurrences = smDO.getNumberScheduledOccurrences();
                	campVO.syncNextScheduledDate = FlowScheduleHelper.getScheduledExecutionAfterDate(new Date(), smDO);
                	campVO.syncOccurrencesLeft = smDO.getRemainingScheduledOccurrences(new Date());
                 
                	// substitute the schedule manager's schedule as the current one
                	campaignOptimizeSummaryDO.setCurrentScheduleManagerScheduleDO(smDO);
                
                } else if ("scheduleNotInSyncNotParseable".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

                	campVO.isScheduleInSync = false;
                	campVO.syncScheduleVO = null;
                	campVO.syncOccurrences = -1;
                	campVO.syncNextScheduledDate = null;
                	campVO.syncOccurrencesLeft = -1;

                	if (getLog().isInfoEnabled()) {
                		StringBuilder stb = new StringBuilder();
                		stb.append("In Campaign Group  ");
                		stb.append (getName());
                		stb.append(", our data shows that a schedule has been sent to the Schedule Manager for campaign ");
                		stb.append (campaignConciseInfoDO.getName());
                		stb.append(" but it has been modified in Platform Schedule Manager and is now in a form that " 
                				+ "we cannot represent in Marketing Automation");
                		getLog().info(stb);
                	}				
                } else if ("scheduleNotFound".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {

                	if (getLog().isInfoEnabled()) {
                		StringBuilder stb = new StringBuilder();
                		stb.append("In Campaign Group  ");
                		stb.append (getName());
                		stb.append(", our data shows that a schedule has been sent to the Schedule Manager for campaign ");
                		stb.append (campaignConciseInfoDO.getName());
                		stb.append(" but Platform Schedule Manager has no record of it, probably removed in schedule manager");
    					stb.append("Resetting schedule to unsubmitted");
                		getLog().info(stb);
                	}
                	campVO.isScheduleInSync = true;
                	campVO.lastScheduleSyncDate = new Date();
                	// This clears the member campaign's flow id in the same way as the group
                	// branch above.
                	campaignOptimizeSummaryDO.setScheduleFlowId(null, "Unknown", "flowDeleted", new Date());
					
                } else if ("scheduleNotSubmitted".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus()) ||
								"scheduleInSync".equals(scheduleManagerScheduleDOWrapper.getSchedulerStatus())) {
                	
                	campVO.isScheduleInSync = true;
                	campVO.lastScheduleSyncDate = new Date();
                }
                
                result.add(campVO);
                getLog().info("getSchedules(): Completed getting schedule status (" + watch.toString() + ") for schedFlowID=" + campaignOptimizeSummaryDO.getScheduleFlowId() +
                		" (campaign: " + campaignOptimizeSummaryDO.getCampaignName() + ") and isScheduleInSync=" + campVO.isScheduleInSync);
                
                curProgressPercent += perCampProgressPercent;
                if (doReportProgress)
                	progRpt.sendProgressMessage(null, null, null, Integer.valueOf(curProgressPercent));
    		}

    	} catch (RemoteException e) {
    		StringBuilder errMess = new StringBuilder();
    		errMess.append("RemotException trying to get campaign schedules:");
    		errMess.append(e.getMessage());
    		getLog().error (errMess.toString());
    		throw new ApplicationException (e);
    	} finally {
    		if (store!=null) {
    			try {store.dispose();} catch (Exception e) {getLog().error("Problem while disposing metadata store", e);}
    		}
    		// This runs even when an exception was thrown, so a progress listener always receives
    		// 100 once reporting was turned on.
    		if (doReportProgress)
    			progRpt.sendProgressMessage(null, null, null, Integer.valueOf(100));
    	}
  
        // save the sync time to the campaign group object
    	getCampaignGroupDO().setLastScheduleSyncDate(new Date());
        
        // Only optimization groups pass through validateSchedules before return. The group's entry
        // is always first, followed by one entry per viewable member.
        if (isOptimizationGroup()) {
        	List<CampaignScheduleVO> validatedCampSchedVOList = validateSchedules(result);
        	return validatedCampSchedVOList;
        } else {
        	return result;
        }
	}

}
