package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupVO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ExecutionStatusDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Client-side working copy of one campaign group. Edits go into _current, and _lastSavedGroupDO
 * keeps the state as of the last save, so a save can work out which members were removed.
 * _modified and _saved drive the UI state, and campaigns reserved as new members stay reserved
 * until save, close or removal.
 */
public class CICampaignGroup implements CampaignGroupInterface, Serializable {

	private static final long serialVersionUID = 2L;	
	
	private static final int MIN_TO_SHOW_SCHEDULE_PROGRESS_BAR = 5;

	private static final ExecutionStatusDO SUCCESS = new ExecutionStatusDO("success");
	private static final ExecutionStatusDO FAILED = new ExecutionStatusDO("failed");
	
	private CampaignGroupDO _current;
	private CampaignGroupDO _lastSavedGroupDO;	
	private Date _originalScheduleModifiedDate;
	
	private boolean _modified;
	private boolean _saved;
	
	private MAUser _user;
	
	/**
	 * Not serialized with the group. Code here reaches the log through getLog().
	 */
	private transient Log _log;

	/**
	 * Ids of campaigns reserved as new members during this session. They are released on save, on
	 * close and when removed again in setMembers.
	 */
	private Set<String> _reservedMembers = new HashSet<String>();
	
	private List<CampaignConciseInfoDO> _potentialMembersCache = new ArrayList<CampaignConciseInfoDO>();

	private MASessionInterface _maSession;

	/**
	 * Kept apart from the DO and written into it on save.
	 */
	private boolean outOfSync;

	private volatile String _uniqueClientID = null;
	
	
	public CICampaignGroup() {
	}

	/**
	 * persisted decides whether a last-saved snapshot is taken now. Without one, save treats every
	 * member as new.
	 */
	public CICampaignGroup(MAUser user, CampaignGroupDO cgd, boolean persisted) throws ApplicationException {
		_current = cgd;
		_user = user;
		_modified = false;
		_saved = persisted;				
		
		setMASession(MASessionHelper.getMASession(user.getSessionId()));
		
		if (persisted) {
			updateLastSavedGroupInfo();
		} else {
			_lastSavedGroupDO = null;
		}
		
		// A missing schedule-modified date defaults to the time the object is built.
		if (_current.getScheduleModifiedDate() ==  null)	{
			_current.setScheduleModifiedDate(new Date());
		}
		
		// outOfSync is only meaningful for optimization groups and is false otherwise.
		if (cgd.isOptimizationGroup()) {
			outOfSync = cgd.getOptimizationData().isOutOfSync();
		} else {
			outOfSync = false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#close()
	 */
	@Override
	public void close() throws RemoteException, ApplicationException {	
		// The group is released on the server first, then the members reserved during this session
		// are freed.
		CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
		unreserveForMembership(_reservedMembers);
	}


	public FolderDO getFolder() {
		return _current.getFolder();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#getGroupDefinition()
	 */
	@Override
	public CampaignGroupDefinitionDO getGroupDefinition() {
		CampaignGroupDefinitionDO r = null;
		try {
			// A null definition gives null.
			if (_current.getDefinition() != null)
				r = (CampaignGroupDefinitionDO) deepCopy(_current.getDefinition());
			return r;
		} catch (IOException ie) {
			throw new IllegalStateException("deepCopy() of CampaignGroupDefinitionDO failed with an I/O error.");
		} catch (ClassNotFoundException cnfe) {
			throw new IllegalArgumentException("deepCopy() of CampaignGroupDefinitionDO failed.");
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#getId()
	 */
	@Override
	public String getId() {
		return _current.getId();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#getMembers()
	 */
	@Override
	public List<CampaignConciseInfoDO> getMembers() {
		// Members are returned in the natural order of CampaignConciseInfoDO.
		Collections.sort(_current.getViewableMemberCampaigns());
		return _current.getViewableMemberCampaigns();
	}
	
	@Deprecated
	public ProblemReport getMembersProblemReport() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#getPotentialMembers()
	 */
	@Override
	public List<CampaignConciseInfoDO> getPotentialMembers() {
		List<CampaignConciseInfoDO> ccList;
		try {
			CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			ccList = groupService.getPotentialMembers(_user, _current);
		} catch (Exception e) {
			throw new IllegalStateException("Connection to MACore not available.");
		}
		
		Collections.sort(ccList);
		// Clearing empties the list returned by the previous call, because the cache is that same
		// list object, so callers holding an earlier result see it become empty.
		_potentialMembersCache.clear();
		_potentialMembersCache = ccList;
		return ccList;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#getName()
	 */
	@Override
	public String getName() {
		return _current.getName();
	}
	
	public String getDescription() {
		return _current.getDescription();
	}

	public String getCode() {
		return _current.getCode();
	}

	public String getOwner() {
		return _current.getOwner();
	}
	
	public Date getCreationDate() {
		return _current.getCreationDate();
	}

	public Date getDateModified() {
		return _current.getDateModified();
	}
	
	public String getWhoModified() {
		return _current.getWhoModified();
	}

	public double getMinBudget() {
		return _current.getMinBudget();
	}
	
	public CampaignGroupVO getCampaignGroupVO() {
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		boolean isMOInstalled = false;
		try {
			// If the check fails, it is logged and MO is treated as not installed.
			isMOInstalled = maConfig.isMOInstalled(getSID());
		} catch (Exception e) {
			if (getLog().isWarnEnabled()) {
				getLog().warn("Unable to decide whether MO is installed or not", e);
			}
		}
		
		CampaignGroupVO cgVO = _current.toVO(_user.getBusinessContext().getRootDataFolderPath(), isMOInstalled);
		return cgVO;
	}
	
	@Override
	public CampaignGroupDO getCampaignGroupDO() {
		return _current;
	}


	public void setMinBudget(double minBudget) throws ApplicationException {
		assertCanModify();
		// Setting an unchanged value leaves the modified flag alone. assertCanModify runs first,
		// so a read-only group throws even when nothing changes. Doubles are compared exactly.
		if (minBudget == _current.getMinBudget()) {
			// value not changed		
			return;
		}
		
		_current.setMinBudget(minBudget);
		setModified(true);
	}

	public double getMaxBudget() {
		return _current.getMaxBudget();
	}
	
	public void setMaxBudget(double maxBudget) throws ApplicationException {
		assertCanModify();
		if (maxBudget == _current.getMaxBudget()) {
			// maxBudget not changed
			return;
		}
		
		_current.setMaxBudget(maxBudget);
		setModified(true);
	}	
	
	public int getMinNumOffers() {
		return _current.getMinNumOffers();
	}
	
	public void setMinNumOffers(int minNumOffers) throws ApplicationException {
		assertCanModify();
		if (minNumOffers == _current.getMinNumOffers()) {
			// MinNumOffers not changed
			return;
		}

		_current.setMinNumOffers(minNumOffers);
		setModified(true);
	}
	
	public int getMaxNumOffers() {
		return _current.getMaxNumOffers();
	}
	
	public void setMaxNumOffers(int maxNumOffers) throws ApplicationException {
		assertCanModify();
		if (maxNumOffers == _current.getMaxNumOffers()) {
			// MaxNumOffers not changed
			return;
		}
		_current.setMaxNumOffers(maxNumOffers);
		setModified(true);
	}

	public String getCampaignGroupName() {
		if (this.getCampaignGroupDO() == null) {
			return null;
		}
		
		return this.getCampaignGroupDO().getName();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#isModified()
	 */
	@Override
	public boolean isModified() {
		return _modified;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#isSaved()
	 */
	@Override
	public boolean isSaved() {
		return _saved;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#getUserRoles()
	 */
	@Override
	public List getUserRoles() {
		return _current.getUserRoles();
	}
	
	public void setUserRoles(List userRoles) throws ApplicationException {
		assertCanModify();
		// There is no equality check here, so every call marks the group modified.
		_current.setUserRoles(userRoles);
		setModified(true);
	}

	private void updateAttachmentFlag(long objectType, String objectId, CampaignGroupDO ddo) {

		boolean attachmentsPresent = false;
		AttachmentDelegate dd = new AttachmentDelegate();
        List<Attachment> list = dd.findAttachments(objectType, objectId);

        // A null or empty attachment list means no attachments.
        if (list != null && list.size() > 0) {
            attachmentsPresent = true;
        } 
        
        ddo.setAttachments(attachmentsPresent);
	}
	
	public void save() throws RemoteException, ApplicationException {
		save(null);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#save(java.lang.String)
	 */
	@Override
	public void save(String groupId) throws RemoteException, ApplicationException {
		assertCanModify();

		// The horizon check applies only to an automatic schedule with the horizon included.
		// Optimization data must be non-null whenever a non-manual schedule is set.
		if (_current.getSchedule() != null && 
			!_current.getSchedule().isManualSchedule() && 
			(_current.getOptimizationData().isIncludeHorizon() && !CampaignGroupHelper.isHorizonValidForSchedule(_current.getOptimizationData().getHorizonDays(), _current.getSchedule()))) {
			
			ProblemReport pr = new ProblemReport();
			MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_HORIZON_TOO_SHORT, getId(), getName());
			pr = ProblemReport.addProblem(problem, pr);
			throw new UserException(pr);
		}				

		CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		
		_current.setRootDataFolder(_user.getBusinessContext().getRootDataFolder());

		// Removed members and their schedule flow ids come from the last saved state before the
		// server save replaces _current. The first save of a new group skips this step.
		if (_lastSavedGroupDO != null) {
			List<String> removedMembers = determineMembersRemovedSinceLastSave(_current.getMembers(), false);
			List<String> scheduleFlowsToDelete = getCampaignScheduleFlowIds(removedMembers, _lastSavedGroupDO.getOptimizationData().getCampaignList());
			
			// skip the update when all the removed members are in the corrupt campaign state
			if (!removedMembersAreAllCorrupt(removedMembers)) {
				ProblemReport pr = updateCampaignsBeforeRemoval(removedMembers);

				// Problems abort the save before any schedule flows are deleted.
				if (ProblemReport.hasProblems(pr)) {
					throw new UserException(pr);
				}
			}
			
			if (scheduleFlowsToDelete.size() > 0) {
				groupService.deleteScheduledFlows(_user.getSessionId(), scheduleFlowsToDelete);
			}
		}		

		// optimization groups support a single subject only
		if (_current.isOptimizationGroup() && _current.getAllSubjectIdList().size() > 1) {
			throw new UserException(ErrorCode.MAMO_SUBJECT_MISMATCH);
		}
		
		if (_current.isOptimizationGroup()) {
			// outOfSync is tracked outside the DO, so it is copied in just before saving.
			_current.setOutOfSync(this.outOfSync);
		} 
		updateAttachmentFlag(170012L, _current.getId(), _current);
		// From here on, _current is the version returned by the server.
		_current = groupService.saveCampaignGroup(_user.getSessionId(), _current, groupId);		
		// Reservations are released only once the save has succeeded. If it throws, they stay in
		// place.
		unreserveForMembership(_reservedMembers);

		List<AssociationDO> assocList;
		// Associations come from the snapshot taken before the save, so the member update can
		// compare old with new. A first save uses an empty list.
		if (_lastSavedGroupDO == null) {
			assocList = new ArrayList<AssociationDO>(0);
		} else {
			assocList = _lastSavedGroupDO.getAssociationList();
		}
		
		groupService.updateMembersConciseWithParentGroupInfo(_user.getSessionId(), _current, assocList, _current.getMembers());
		
		_saved = true;
		
		// The snapshot is refreshed after the member update, because that update needs the old
		// associations, and the modified flag is cleared last.
		updateLastSavedGroupInfo();
		setModified(false);
	}	

	public void saveAs(String groupId, String newName, FolderDO folder) throws RemoteException, ApplicationException {
		saveAs(groupId , newName, folder, false);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#saveAs(java.lang.String, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO, java.lang.Boolean)
	 */
	@Override
	public void saveAs(String groupId, String newName, FolderDO folder, Boolean retainCodes) throws RemoteException, ApplicationException {
		// The name and folder are set before saving. If the save throws, they stay changed on the
		// working copy.
		_current.setName(newName);
		_current.setFolder(folder);
		save(groupId);
	}
	
	public void setFolder(FolderDO folder) {
		// folder must not be null.
		if (folder.equals(_current.getFolder())) {
			// folder not changed
			return;
		}

		_current.setFolder(folder);
		setModified(true);
	}

	@Deprecated
	public ProblemReport addMembers(List<CampaignConciseInfoDO> campaigns) throws ApplicationException {
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#setMembers(java.util.List)
	 */
	@Override
	public ProblemReport setMembers(List<String> newMemberList) throws ApplicationException {
		ProblemReport probRptResult = new ProblemReport();
		List<String> oldMemberList = _current.getMembers();
		// Order is ignored, and with duplicates [a,a,b] counts as equal to [a,b,b]. A null new
		// list throws, and a null old list always goes on to the update.
		if (oldMemberList != null && newMemberList.size() == oldMemberList.size() && newMemberList.containsAll(oldMemberList)) {
			// nothing to change
			return probRptResult;
		}

		// campSummaryList is the same list the summary returns, so the removeAll below edits the
		// summary itself.
		OptimizeSummaryDO optSummary = this.getOptimizeSummary();
		List<CampaignOptimizeSummaryDO> campSummaryList = optSummary.getCampaignList();
		List<CampaignOptimizeSummaryDO> membersToRemove = new ArrayList<CampaignOptimizeSummaryDO>();
		List<CampaignOptimizeSummaryDO> membersToReAdd = new ArrayList<CampaignOptimizeSummaryDO>();
		List<String> membersToAdd = new ArrayList<String>();
		Set<String> campIdsToRemove = new HashSet<String>();
		

		// Sort each requested id into one of three cases: already in the summary (nothing to do),
		// in the last saved group (restore its saved summary), or new (must be validated).
		for (String campaignID : newMemberList) {
			boolean add = true;

			if (optSummary.getCampaignList() != null) {
				for (CampaignOptimizeSummaryDO campaignSummary : optSummary.getCampaignList()) {
					if (campaignSummary.getCampaignId().equals(campaignID)) {
						//already present
						add = false;						
					}
				}
			} 		

			if (add) {
				// re-add members of the last saved group, otherwise add as new
				boolean originalMember = false;

				if (_lastSavedGroupDO != null && _lastSavedGroupDO.getOptimizationData().getCampaignList() != null) {
					for (CampaignOptimizeSummaryDO campaignSummary : _lastSavedGroupDO.getOptimizationData().getCampaignList()) {
						if (campaignSummary.getCampaignId().equals(campaignID)) {
							originalMember = true;
							membersToReAdd.add(campaignSummary);
						}
					}
				}

				if (!originalMember) {
					membersToAdd.add(campaignID);
				}
			}
		}

		if (optSummary.getCampaignList() != null) {
			for (CampaignOptimizeSummaryDO campaignSummary : optSummary.getCampaignList()) {
				if (!newMemberList.contains(campaignSummary.getCampaignId())) {
					membersToRemove.add(campaignSummary);
					campIdsToRemove.add(campaignSummary.getCampaignId());
				}
			}

		}

		// Validation looks at members removed since the last save, not since the previous edit. If
		// it reports problems, nothing below runs and the group is left unchanged.
		probRptResult = validateToBeRemovedCampaigns(determineMembersRemovedSinceLastSave(newMemberList, true));
		if (!probRptResult.hasProblems()) {
			List<MACampaignID> optCampsToRemove = new ArrayList<MACampaignID>();
			if (optSummary.getOptimizedCampaignList() != null) {
				for (MACampaignID campID : optSummary.getOptimizedCampaignList()) {
					if (!newMemberList.contains(campID.getUuid())) {
						optCampsToRemove.add(campID);
					}
				}
				// Optimized campaigns that are no longer requested members are dropped from the
				// summary.
				optSummary.getOptimizedCampaignList().removeAll(optCampsToRemove);
			}
			
			campSummaryList.removeAll(membersToRemove);

			Set<String> invalidNewMemberIds = new HashSet<String>();
			Set<String> validNewMemberIds = new HashSet<String>();
			
			
			
			// get and add members to campSummaryList
			if (membersToAdd.size() > 0) {
				try {
					// Fills validNewMemberIds, invalidNewMemberIds and the problem report. Remote
					// and application errors become unchecked exceptions.
					doMemberValidation(membersToAdd, optSummary, validNewMemberIds, invalidNewMemberIds, probRptResult);
					_current.updateMemberCIReferencesFromOptData();
				} catch (RemoteException re) {
					throw new IllegalStateException("Connection to MACore not available.");
					
				} catch (ApplicationException ae) {
					throw new IllegalArgumentException("Loading of Campaign Optimization Summary Data failed", ae);

				}
			}
		
			// Any accepted membership change marks the optimization data as out of sync.
			setOutOfSync(true);
		
			try {
				// reserve the new members
				reserveForMembership(validNewMemberIds, optSummary);
				
				// Only ids reserved during this session are released. Campaigns that were members
				// before were never reserved here.
				Set<String> campIdsToUnreserve = new HashSet<String>(campIdsToRemove);
				campIdsToUnreserve.retainAll(_reservedMembers);
				unreserveForMembership(campIdsToUnreserve);
			} catch (RemoteException re) {
				throw new IllegalStateException("Connection to MACore not available.");				
			}
			
			// Members restored from the last saved group are not validated or reserved; their
			// saved summaries go back unchanged.
			for (CampaignOptimizeSummaryDO campaignSummary : membersToReAdd) {
				optSummary.addCampaign(campaignSummary);
			}
						
			_current.setOptimizationData(optSummary);
			_current.updateMemberCIReferencesFromOptData();
			List<String> updatedListOfMembers = new ArrayList<String>(newMemberList);
			// New ids that failed validation are dropped, so the stored member list can be shorter
			// than the one passed in.
			updatedListOfMembers.removeAll(invalidNewMemberIds);
			_current.setMembers(updatedListOfMembers);
			
			PersistenceSessionDO psDO = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
			CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
			
			_current.setViewableMemberCampaigns(new ArrayList<CampaignConciseInfoDO>());
			
			for (String id : updatedListOfMembers) {
				// Viewable members are rebuilt in the order of the updated member list.
				_current.addViewableMemberCampaign((CampaignConciseInfoDO)campPersistor.getConciseByID(id));
			}

			
			List<String> preSaveMembersList;
			
			if (_saved) {
				preSaveMembersList = _lastSavedGroupDO.getMembers();
			} else {
				preSaveMembersList = new ArrayList<String>(0);
			}
			
			// List equality depends on order, so reordering alone marks the group modified. For an
			// unsaved group, any non-empty list counts as a change.
			if (!preSaveMembersList.equals(updatedListOfMembers)) {
				setModified(true);
			}
			
			OptimizationHelper optHelper = new OptimizationHelper();
			
			OptimizationCustomDetailData data = optHelper.getOptimizationCustomDetailData(getSID(), null, _current, 2);
			
			optHelper.pruneSelectedCustomDetailsAndTags(this.getSID(), 
			                                            _current, 
			                                            optSummary.getSelectedCustomDetailsForMO(), 
			                                            optSummary.getSelectedCustomDetailTagsForMO(),
			                                            optSummary,
			                                            data);			
			
			optSummary.setCustomDetailData(data);

			CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();			
			// The earlier problem report is passed in, and the result replaces it as the return
			// value.
			probRptResult = groupBean.getGroupMemberDependenciesAsProblemReports(getSID(), _current.getName(), _current.isOptimizationGroup(), _current.getMembers(), _current.getMembers(), false, probRptResult);
		}
		
		return probRptResult;
	}
	
	/**
	 * Checks the campaigns that are to be removed from the group and reports
	 * those the user may not edit and those locked by another user.
	 *   
	 * @param campIds ids of the campaigns to be removed
	 * @return problem report for campaigns that cannot be removed
	 */
	private ProblemReport validateToBeRemovedCampaigns(List<String> campIds) throws ApplicationException {
		ProblemReport rpt = new ProblemReport();	
		
		SID sid = getSID(); 
		CampaignGroupDO cgDO = getCampaignGroupDO();

		// With no session, no group or no ids, an empty report is returned.
		if (sid == null || cgDO == null ||  campIds.size() == 0) {
			return rpt;
		}

		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);

		for (String campId : campIds) {
			if (campPersistor.exists(campId) && !campPersistor.isEditable(campId)) {

				if (getLog().isDebugEnabled()) {
					getLog().debug("Has no edit permission on one of member campaigns in the group: " + cgDO.getName());
				}
				
				CampaignOptimizeSummaryDO summary = cgDO.getCampaign(campId);
				Serializable[] args = {summary.getCampaignName()};
				rpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_REMOVED_NO_PERMS, cgDO.getId(), cgDO.getName(), args), rpt);
			}
		}

		MAUser user = MASessionHelper.getMAUser(sid);

		try {
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			List<CampaignConciseInfoDO> campConList = campMgr.getCampaignsConciseInfo(sid, campIds);

			for (CampaignConciseInfoDO campCon : campConList) {
				if (campCon.getLockedBy() != null) {            

					Serializable[] args = {campCon.getName(), campCon.getLockedBy()};
					rpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_REMOVED_LOCKED, cgDO.getId(), cgDO.getName(), args), rpt);

					if (getLog().isDebugEnabled()) {
						getLog().debug("Can't remove the member campaign " + campCon.getName() + " from the campaign group: " + cgDO.getName() + " because it is being locked by " + campCon.getLockedBy());
					}
				}
			}
		} catch (RemoteException e) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("RemoteException: " + e);
			}
		}
		return rpt;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#validateGroup()
	 */
	@Override
	public ProblemReport validateGroup() throws ApplicationException {
		
		CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
    	ProblemReport pr = cgsl.validateGroup(
    			_user.getSessionId(), 
    			_current,
    			_current.getOptimizationData());
    	
    	// The server-side report is extended with checks against the current schedules.
    	return validateCurrentSchedules(pr);
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#sendAdhocValidation(java.util.List)
	 */
	@Override
	public ProblemReport sendAdhocValidation(List<String> memberIds) throws ApplicationException {
		ProblemReport pr = new ProblemReport();
		// A null list or a single member gives an empty report.
		if (memberIds != null && memberIds.size() > 1) {
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_SEND_UNSENT_SCHEDULES, null, null), pr);
			
			// The external-modification check only applies while the schedule is submitted.
			if (_current.isScheduleCurrentlySubmitted()) {
				pr = checkIfScheduleModifiedExternally(pr);
			}
		}
		return pr;
	}
}
