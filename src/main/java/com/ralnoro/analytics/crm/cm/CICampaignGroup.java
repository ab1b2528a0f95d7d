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
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.ralnoro.analytics.crm.cm.client.CheckListHelper;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.moma.MomaTableLibraryHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.Arrays;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.MOMAInputDataForCoreDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.moma.MOMABridgeServiceUtil;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizeResult;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.analytics.crm.client.CITreeNodeDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionRequestVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupExecutionResultVO;
import com.ralnoro.analytics.crm.cm.client.CampaignReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignValidationVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationReferenceDO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizationExecutionResultDO;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOPlusSchedulerStatus;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.GroupExecuteTaskVO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartModelVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignExeHistoryVO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignExecuteNowVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationScenariosVO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import java.util.Locale;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.NameAndCodeVO;
import com.ralnoro.analytics.crm.cm.client.PackageSummaryNodeVO;
import com.ralnoro.analytics.crm.cm.client.SelectionSummaryVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import java.util.TreeMap;
import com.ralnoro.analytics.crm.client.CampaignStatusTest;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupMembersVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.services.SessionServiceFactory;
import com.ralnoro.ci.services.common.util.ContextHolder;
import java.util.Collection;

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
	/** The group runs its optimization and members here, in the caller's thread: no handler is kept. */
	public void registerAsyncHandler(com.ralnoro.analytics.crm.cm.client.AsyncCallHandler resultHandler) {
	}

	public ProblemReport addMembers(List<CampaignConciseInfoDO> campaigns) throws ApplicationException {
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#setMembers(java.util.List)
	 */
	@Override
	public ProblemReport setMembers(List newMembers) throws ApplicationException {
		List<String> newMemberList = newMembers;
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
    
    
    /**
     * Validates the requested members, adds the valid ones to the optimize summary
     * and sorts the new member ids into valid and invalid ones.
     */
    private void doMemberValidation(List<String> newList, OptimizeSummaryDO optSummary,
    		Set<String> validNewMemberIds, Set<String> invalidNewMemberIds,
    		ProblemReport probRptResult)
    		throws RemoteException, ApplicationException {

    	CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
    	List<CampaignConciseInfoDO>  viewableMembersConciseList = _potentialMembersCache;
    	// Candidates are checked against the cached potential members, not a fresh list. A
    	// requested id missing from that cache is never added, even when no problem is reported
    	// for it.
    	ProblemReport probRpt = groupService.validateGroupMembership(_user, newList, viewableMembersConciseList,
    			_current, optSummary.getAllSubjectIdList());
    	ProblemReport.addAll(probRpt, probRptResult);
    	// Identify the bad members from the MAProblem list
        // Only error-type problems mark a member as invalid.
    	List<MAProblem> probList = probRpt.getProblemList();
    	Iterator<MAProblem> i = probList.iterator();
    	while (i.hasNext()) {
    		MAProblem prob = i.next();
    		String campId = prob.getId();
            // Warnings go into probRptResult but leave the campaign eligible. Only error-type
            // problems exclude it.
            if (MAProblem.isErrorType(prob.getType()))
            	invalidNewMemberIds.add(campId);    		
    	}
    	
    	List<CampaignConciseInfoDO> campCCsToAdd = new ArrayList<CampaignConciseInfoDO>();
    	// A campaign is kept only if it was requested, is in the cache and has no error. For
    	// example, requesting A, B and C with B cached and erroneous and C uncached leaves just A.
    	for (CampaignConciseInfoDO cciDO : viewableMembersConciseList) {
    		if (newList.contains(cciDO.getId())
    				&& !invalidNewMemberIds.contains(cciDO.getId()))
    			campCCsToAdd.add(cciDO);
    	}

    	MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
    	// Channel definitions are loaded once and reused for every campaign's channel-code
    	// migration.
    	List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
    	
    	for (CampaignConciseInfoDO cciDO : campCCsToAdd) {
    		CampaignOptimizeSummaryDO camp = new CampaignOptimizeSummaryDO();
    		// Campaigns that pass validation can still fail here, and then they end up in the
    		// invalid set rather than the summary.
    		boolean willBeValidMember = populateCampData(cciDO, camp, probRptResult, allChannels);
    		if (willBeValidMember) {
    			optSummary.addCampaign(camp);
    			validNewMemberIds.add(cciDO.getId());
    		} else {
    			invalidNewMemberIds.add(cciDO.getId());
    		}
    	}
    }
    
    /**
     * Builds the optimize summary for one campaign from its concise info and its loaded objects.
     * It returns false after recording a problem if a schedule flow already exists, if an
     * optimization group meets an A/B test node, or if the campaign no longer exists. Any other
     * ApplicationException is rethrown. On false, camp may be partly filled, and callers must not
     * add it.
     */
    private boolean populateCampData(CampaignConciseInfoDO ccid,
    		CampaignOptimizeSummaryDO camp, ProblemReport probRpt,
    		List<ChannelDefinitionDO> allChannels) throws ApplicationException, RemoteException {

        SchedulerInterface schedIfc = SchedulerFactory.getInstance().getBusinessInterfaceImpl(_user);
		CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);

		camp.setCampaignId(ccid.getId());
        camp.setCampaignName(ccid.getName());
        camp.setCampaignCode(ccid.getCode());
        camp.setFolder(ccid.getFolderDO());
        camp.setOwner(ccid.getOwner());
        camp.setFlowType(ccid.getFlowType());
        camp.setMinNumOffers(ccid.getMinNumOffers());
        camp.setMaxNumOffers(ccid.getMaxNumOffers());
        camp.setMaxBudget(ccid.getMaxBudget());
        camp.setMinBudget(ccid.getMinBudget());
        camp.setOptimizationMethod(ccid.getOptimizationMethod());

        // Set the merge-to-group date
        Date now = new Date();
        camp.setDateMergedToGroup(now);
        camp.setScheduleInfoModifiedDate(now);
        
        // Keyed by node id. It is applied to matching cells and their treatments only after every
        // object has been read.
        HashMap<String, Date> lastRunDatesMap = new HashMap<String, Date>();
        HashMap<String, List<CellOptimizeSummaryDO>> cellOptSummaryListPerComm = new HashMap<String, List<CellOptimizeSummaryDO>>();
        
        try {
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(allChannels);
        	List<BaseDO> campstuff = cmi.fastLoadCampaignData(_user.getSessionId(), ccid.getId(), ccid.getFolderDO());
        	Iterator<BaseDO> it2 = campstuff.iterator();
        	while (it2.hasNext()) {
        		BaseDO obj = it2.next();
        		if (obj instanceof CommunicationDO) {
        			CommunicationDO cd = (CommunicationDO)obj;
        		
        			// A communication that already has a scheduled flow cannot be added
        			String schedFlowId = cd.getScheduleFlowId();
        			// For communications, an empty id is treated like null and skips the existence
        			// check.
        			if ((schedFlowId != null) && (schedFlowId.length() > 0)) {
        	            if (schedIfc.scheduleFlowExists(_user.getSessionId(), schedFlowId)) {
        						MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_SCHEDULED_FLOW_EXISTS, ccid.getId(), ccid.getName());
        		    			probRpt.addProblem(prob);
        		    			// Returning here stops reading the remaining objects, so the
        		    			// summary is left partly built.
        		    			return false;	
        	            }
        			}
        		
        			// Migration must come before the channel name and code are copied below, so
        			// the summary gets the migrated values.
        			if ( !cd.isChannelCodesUpdated() ) {
        				ccnh.migrateChannelCodes(cd);
        			}
        		
        			CommOptimizeSummaryDO comm = new CommOptimizeSummaryDO();
        			comm.setCommunicationId(cd.getId());
        			comm.setCommunicationName(cd.getName());
        			comm.setCommunicationDescription(cd.getNodeDescription());
        			comm.setCommunicationCode(cd.getCode());
        			comm.setCampCode(ccid.getCode());
        			comm.setChannelName(cd.getChannelName());
        			comm.setChannelCode(cd.getChannelCd());
        			comm.setMinNumOffers(cd.getMinNumOffers());
        			comm.setMinBudget(cd.getMinBudget());
        			comm.setMaxNumOffers(cd.getMaxNumOffers());
        			comm.setMaxBudget(cd.getMaxBudget());
        			if ( !_current.isTreatmentOptimization() ) {
        			  comm.setUnitCost(cd.getUnitCost());
        			  comm.setUnitUsage(cd.getUnitUsage());
        			} else {
        			  // In treatment optimization, -1.0 is stored in place of the communication's
        			  // unit cost and usage.
        			  comm.setUnitCost(-1.0);
        			  comm.setUnitUsage(-1.0);
        			}

        			comm.setMaxNumContacts(cd.getMaxNumContacts());
        			comm.setNodeState(cd.getNodeState());
        			comm.setStaging(cd.isStaging());
        			List<Date> exportDates = cd.getAllExecutionAttemptsDateList();
        			comm.setExportDates(exportDates);
        			comm.setSubjectId(cd.getSubjectID());
        		
        			camp.addCommunication(comm);
        		
        			// Cells are grouped by communication id. A repeated communication id adds its
        			// cells to the same list.
        			List<CellOptimizeSummaryDO> cellOptSummaryList = 
        				cellOptSummaryListPerComm.get(cd.getId());
        			if (cellOptSummaryList == null) {
        				cellOptSummaryList = new ArrayList<CellOptimizeSummaryDO>();
        				cellOptSummaryListPerComm.put(cd.getId(), cellOptSummaryList);
        			}
        			// Scores are keyed by the audience node id. A cell with no entry gets null
        			// scores.
        			Map<String, List<VarRefDO>> cellScores = cd.getOptimizeData().getCellScores();

        			Iterator<AudienceDO> it3 = (cd.getAudienceList()).iterator();
        			while (it3.hasNext()) {
        				AudienceDO ad = it3.next();
                
        				CellOptimizeSummaryDO cell = new CellOptimizeSummaryDO();
        				cell.setCellId(ad.getNodeID());
        				cell.setCellCode(ad.getCellCode());
        				cell.setCellName(ad.getNodeName());
        				cell.setInitialCount(new Long(ad.getTotalCount()));
        				
        				// control group
        				if (ad.isControlGroupEnabled()) {
        					cell.setHoldOutCount(ad.getControlGroupActualCount());
        					cell.setHoldOutTableDO(ad.getControlGroupTableDO());
        					cell.setHoldoutType(ad.getControlGroupType());       					
        				} else {
        					// Holdout fields are cleared explicitly when the control group is off,
        					// so no values carry over.
        					cell.setHoldOutCount(null);
        					cell.setHoldOutTableDO(null);
        					cell.setHoldoutType(null);
        				}
        				
        				cell.setCellDescription(ad.getDescription());
        				cell.setPackageCode(ad.getPackageCode());
        				PackageDO pkg = ad.getPackageDO();
        				// Package flags are copied only outside treatment optimization. The
        				// package is still read below for priority, so every audience needs one.
        				if ( !_current.isTreatmentOptimization() ) {
        					List<VarRefDO> cellScoreList = cellScores.get(ad.getNodeID());
        					cell.setScores(cellScoreList);
        					cell.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
        					cell.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
        					cell.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
        				} else {
        					cell.setScores(null);
        					cell.setMandatoryForOptimization(0);
        					cell.setMandatoryOptExcludeConstraints(0);
        					cell.setMandatoryOptExcludeContactPolicy(0);
        				}
        				cell.setOptimizationPriority(pkg.getOptimizationPriority());
        				
        				cellOptSummaryList.add(cell);

                        if ( _current.isTreatmentOptimization() ) {
    	    				// Capture the treatments - if there are any
    	    				List<TreatmentDO> treatmentDOs = ad.getTreatmentList();
    	    				// A null treatment list leaves the cell's treatment list unset rather
    	    				// than empty.
    	    				if(treatmentDOs != null)
    	    				{    	    	
        	    				List<TreatmentOptimizeSummaryDO> trtOptSummDOs = new ArrayList<TreatmentOptimizeSummaryDO>();
    	    					for(TreatmentDO treatmentDO : treatmentDOs)
    	    					{    	    				
        	            			TreatmentOptimizeSummaryDO newTreatOptSummaryDO = new TreatmentOptimizeSummaryDO();
        	            			newTreatOptSummaryDO.setTreatmentId(treatmentDO.getId()); //set the id of the treatment to which this summary references
        	            			newTreatOptSummaryDO.setCopyNumber(treatmentDO.getCopyNumber()); // set the copynumber of this treatment
        	            				
        	            			newTreatOptSummaryDO.setTreatmentCode(treatmentDO.getDisplayCode());
        	            			newTreatOptSummaryDO.setTreatmentName(treatmentDO.getDisplayName());

        	            			// add this treatment to the list of treatments under the cell
        	            			trtOptSummDOs.add(newTreatOptSummaryDO);
    	    					}
    	            			cell.setTreatmentList(trtOptSummDOs);
    	    				}
                       }

        				// Each A/B line item becomes its own sub-cell. Every sub-cell starts with
        				// the audience's optimized count, not its own count.
        				if (ad.isAbTestEnabled()) {
        					TestSplitNodeDataDO tsnd = ad.getTestSplitNodeDataDO();
        					List<CellOptimizeSummaryDO> updatedABTestCellList = new ArrayList<CellOptimizeSummaryDO>();
        					List<TestSplitNodeLineItemDO> lineItems = tsnd.getLineItemList();
        					Iterator<TestSplitNodeLineItemDO> itr = lineItems.iterator();
        					while (itr.hasNext()) {
    		    				TestSplitNodeLineItemDO tsnli = itr.next();
    		    				StringBuilder sb = new StringBuilder("***** populateCampData - AB test enabled cell - cellName=");
    		    				sb.append(cell.getCellName());
    		    				sb.append(", cellCode=");
    		    				sb.append(cell.getCellCode());
    		    				sb.append(", cellId=");
    		    				sb.append(cell.getCellId());

    		    				CellOptimizeSummaryDO abCellOptSumm = new CellOptimizeSummaryDO();
    		    				abCellOptSumm.setInitialCount(ad.getOptimizedCount());
    		    				abCellOptSumm.setCellId(tsnli.getCellID());
    		    				abCellOptSumm.setCellCode(tsnli.getCellCode());
    		    				abCellOptSumm.setCellName(tsnli.getCellName());
    		    				//set the package code from the abOptimizationOutputAudience
    		    				String packageCode = tsnli.getAbOptimizationOutputAudience() == null ? null : 
    		    					tsnli.getAbOptimizationOutputAudience().getPackageCode();
    		    				abCellOptSumm.setPackageCode(packageCode);
    		    				sb.append("[name=");
    		    				sb.append(abCellOptSumm.getCellName());
    		    				sb.append(", code=");
    		    				sb.append(abCellOptSumm.getCellCode());
    		    				sb.append(", ID=");
    		    				sb.append(abCellOptSumm.getCellId());
    		    				sb.append(", initialCount=");
    		    				sb.append(abCellOptSumm.getInitialCount());
    		    				sb.append("]");
    		    				getLog().debug(sb);

    		    				updatedABTestCellList.add(abCellOptSumm);
        					}
        					cell.setAbTestCellSummaryList(updatedABTestCellList);
        				} else { //set the AB test cell summary list to an empty list
        					// An empty list rather than null, so callers can always iterate it.
        					cell.setAbTestCellSummaryList(new ArrayList<CellOptimizeSummaryDO>());
        				}
        			}
        			comm.setCellList(cellOptSummaryList);
        		} else if ((obj instanceof TestSplitNodeDataDO) ) {
        			// A test split node is only rejected when this group is an optimization group.
        			if (this.isOptimizationGroup()) {
        				MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ABTESTNODE_EXISTS, ccid.getId(), ccid.getName());
        				probRpt.addProblem(prob);
        				return false;
        			}
        		} else if ((obj instanceof MarketingCellNodeDataDO) ) {
                    // If campaign contains a marketing cell shared with CI360, add a warning
                    if (this.isOptimizationGroup()) {  
                        // Only a warning, so the campaign can still be added to the group
                        MarketingCellNodeDataDO cellDO = (MarketingCellNodeDataDO)obj;
                        if (cellDO.isCellSharedWithCI360()) {
                    		// This is a warning, so the campaign is not rejected and loading
                    		// continues.
                    		MAProblem prob = new MAProblem("validationWarning", ErrorCode.MAMO_CI360_UPLOAD_CELL_EXISTS, ccid.getId(), ccid.getName(),
                                    cellDO.getNodeId(), cellDO.getNodeName());
                    		probRpt.addProblem(prob);
                        }                       
                    } 
        		} else if (obj instanceof CampaignDO)  { // Campaign
        			CampaignDO campDO = (CampaignDO) obj;
        			camp.setMaxNumContacts(campDO.getMaxNumContacts());
        			
        			// Copy the campaign execution history DO to the Campaign summary DO
        			camp.setCampExeHistoryDO(campDO.getCampaignExecutionHistoryDO());

        			String campSchedFlowId = campDO.getScheduleFlowId();
        			if (campSchedFlowId != null) {
        	            if (schedIfc.scheduleFlowExists(_user.getSessionId(), campSchedFlowId)) {
        						MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_SCHEDULED_FLOW_EXISTS, campDO.getId(), campDO.getName());
        		    			probRpt.addProblem(prob);
        		    			return false;
        	            }
        			}
        			if (campDO.isCampaignScheduleUsed()) {
        				CampaignDefinitionDO campDefnDO = campDO.getDefinition();
        				if (campDefnDO != null) {
        					if (campDefnDO.getSchedule() != null) {
        						ScheduleDO campSched = null;
        						try {
        							// The schedule is cloned so that changing its type and adding
        							// an action never alters the campaign definition's own
        							// schedule.
        							campSched = (ScheduleDO)campDefnDO.getSchedule().clone();
        						} catch (CloneNotSupportedException e) {
        							throw new ApplicationException("Clone not supported exception cloning a campaign schedule " +
        									"while adding it to a campaign group", e);
        						}
        						campSched.setScheduleType("independentOfGroup");
        						// A submitted schedule gets a "flowDeleted" action that refers to
        						// the campaign's schedule flow id.
        						if (campSched.isScheduleCurrentlySubmitted())
        							campSched.addScheduleAction(new ScheduleActionRecordDO("Unknown", "flowDeleted", new Date(), campSchedFlowId));
        						camp.setScheduleInfo(campSched);
        					}
        				}
        			} else {
        				// Campaigns not using their own schedule get a zero-minute offset.
        				camp.setScheduleInfo(new ScheduleOffsetDO(0, "minutes"));
        			}
        		}	else if ((obj instanceof FlowDO) ) {
        			FlowDO flowDO = (FlowDO)obj;
        			// Only an enabled "OptimizeNow" notification of the "Optimization" kind is
        			// picked up.
        			camp.setOptimizeNowNotification(
        					NotificationHelper.findEnabledNotification(flowDO.getConfiguredNotifications(),
        							"Optimization", "OptimizeNow"));
        		} else if (obj instanceof MarketingCellNodeDataDO) {
        			NodeDataDO nodeDataDO = (NodeDataDO) obj;
        			if (nodeDataDO.getLastRunOn() != null)
        				lastRunDatesMap.put(nodeDataDO.getNodeId(), nodeDataDO.getLastRunOn());
        		}
        	}
        } catch (ApplicationException e) {
        	/* 
        	 * A campaign that no longer exists is reported as an MAProblem
        	 * instead of failing the whole operation.
        	 */
        	if ((e.getErrorCode() != null) && 
        			(ErrorCode.OBJECT_DOES_NOT_EXIST.getKey().equals(e.getErrorCode().getKey()))) {
        		MAProblem prob = new MAProblem("userException", ErrorCode.OBJECT_DOES_NOT_EXIST, ccid.getId(), ccid.getName());
        		probRpt.addProblem(prob);
        		return false;
        	} else
        		throw e;
        }


        
        List<CommOptimizeSummaryDO> communicationOptimizeSummaryList = camp.getCommunicationList();
        // A campaign with no communications is still a valid member.
        if (communicationOptimizeSummaryList == null) return true;
        
        Iterator<CommOptimizeSummaryDO> it1 = communicationOptimizeSummaryList.iterator();
        while (it1.hasNext()) {
        	CommOptimizeSummaryDO communicationOptimizeSummary = it1.next();
        	List<CellOptimizeSummaryDO> cellOptimizeSummaryList = communicationOptimizeSummary.getCellList();

	        if (cellOptimizeSummaryList == null) continue;

	        Iterator<CellOptimizeSummaryDO> it2 = cellOptimizeSummaryList.iterator();
	        while(it2.hasNext()) {
	            CellOptimizeSummaryDO cellOptimizeSummary = it2.next();
	            Date lastRun = lastRunDatesMap.get(cellOptimizeSummary.getCellId());
	            if(lastRun != null){
	                cellOptimizeSummary.setLastRunOn(lastRun);

		            /*
		             * Set the cell-level last run date to the treatment-level last run on values
		             */
	                List<TreatmentOptimizeSummaryDO> treatmentsList = cellOptimizeSummary.getTreatmentList();
		            Iterator<TreatmentOptimizeSummaryDO> itr = treatmentsList.iterator();
		            while(itr.hasNext()) {
		            	TreatmentOptimizeSummaryDO treatmentOptimizeSummary = itr.next();
		                treatmentOptimizeSummary.setLastRunOn(lastRun);
		            }	                
	            }
	        }
        }
        
        return true;
    }
    
    /**
     * Returns the schedule flow ids of the summaries whose id is in campIds, in summary order.
     * Summaries with a null id or null flow id are skipped, and repeated summaries give repeated
     * ids.
     */
    private static List<String> getCampaignScheduleFlowIds(List<String> campIds, List<CampaignOptimizeSummaryDO> campSumList) {
        List<String> schedFlowIds = new ArrayList<String>();
        Iterator<CampaignOptimizeSummaryDO> i = campSumList.iterator();
        while (i.hasNext()) {
        	CampaignOptimizeSummaryDO campSum = i.next();
        	String campSumId = campSum.getCampaignId();
        	if ((campSumId != null) && (campIds.contains(campSumId))) {
        		String schedFlowId = campSum.getScheduleFlowId();
        		if (schedFlowId != null)
        			schedFlowIds.add(campSum.getScheduleFlowId());
        	}
        }
        return schedFlowIds;
    }

    
    /**
     * Locks the campaigns first and only then reserves them. If reserving fails, the locks are
     * released and the exception is rethrown. On success the locks stay held until the campaigns
     * are unreserved. An empty set does nothing.
     */
    private void reserveForMembership(Set<String> campIds, OptimizeSummaryDO optSumDO) throws ApplicationException, RemoteException {
    	if (campIds.size() == 0)
    		return;
    	
        // Convert to a list
        List<String> campIdList = new ArrayList<String>(campIds);
        boolean failOnSameSessionLock = true;
        boolean breakLocks = false;

        // Lock the campaigns for membership
        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        groupService.lockCampaigns(_user.getSessionId(), campIdList, failOnSameSessionLock, breakLocks);

        try {
	        // Reserve campaigns for membership
        	FolderDO folderDO = getFolder();
	        // A group without a folder passes null as the folder string.
	        String groupFolderStr = folderDO == null ? null : folderDO.toPersistableString();
            List<CIReferenceDO> campRefs  = new ArrayList<CIReferenceDO>();
            for (CampaignOptimizeSummaryDO campSum : optSumDO.getCampaignList()) {
            	// Only campaigns that are both requested and present in the summary get a
            	// reference. Each such summary needs a folder for its path name.
            	if (campIdList.contains(campSum.getCampaignId())){
            		CIReferenceDO ciRef = new CIReferenceDO(campSum.getCampaignId(), campSum.getCampaignName(), campSum.getFolder().getFullPathName());
            		campRefs.add(ciRef);
            	}
            }
	        groupService.reserveCampaignsForMembership(_user.getSessionId(), campRefs, getId(), getName(), groupFolderStr);
	        // The local set changes only after the service call succeeds, so a failure leaves it
	        // untouched.
	        _reservedMembers.addAll(campIdList);
        } catch (ApplicationException ex) {
            groupService.unlockCampaigns(_user.getSessionId(), campIdList);
        	throw ex;
        } catch (RemoteException ex) {
            groupService.unlockCampaigns(_user.getSessionId(), campIdList);
        	throw ex;
        }
        
    }
    
    
    /**
     * Unreserves the campaigns, removes them from the local set and then unlocks them. If the
     * unreserve call throws, neither the local set nor the locks change. An empty set does
     * nothing.
     */
    private void unreserveForMembership(Set<String> campIds) throws ApplicationException, RemoteException {
    	if (campIds.size() == 0) return;
    	
        // Convert to a list
        List<String> campIdList = new ArrayList<String>(campIds);
        
        // Unreserve campaigns for membership
        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        groupService.unreserveForMembership(_user.getSessionId(), campIdList, getId(), getName());
        _reservedMembers.removeAll(campIdList);
        // Unlock these campaigns so that none of them are left locked
        groupService.unlockCampaigns(_user.getSessionId(), campIdList);
    }    
    
    /**
     * {@inheritDoc}
     */
    public void setName(String name) {
        // A null name throws here. An unchanged name does not mark the group as modified.
        if (name.equals(_current.getName())) {
            return;
        } else {
            _current.setName(name);
            setModified(true);
        }
    }

   public void setDescription(String desc) throws ApplicationException
   {
      assertCanModify();

      // A null desc throws NullPointerException here. An equal value returns without setting the
      // modified flag.
      if (desc.equals(_current.getDescription()))
      {
         return;
      }

      _current.setDescription(desc);
      setModified(true);
   }

   public void setCode(String code) throws ApplicationException
   {
      assertCanModify();

      // Same rule as setDescription: a null code throws, and an equal code leaves the group
      // unmodified.
      if (code.equals(_current.getCode()))
      {
         return;
      }

      _current.setCode(code);
      setModified(true);
   }

   @SuppressWarnings("unchecked")
   public void updateCheckListItemFields(String itemId, List fields) throws ApplicationException
   {
      assertCanModify();
      // Each field is deep-copied so the checklist item never shares objects with the caller's
      // list. Any copy failure becomes one IllegalStateException and the item is left untouched.
      List newFields = new ArrayList();
      try
      {
         for (Iterator it = fields.iterator(); it.hasNext();)
         {
            newFields.add(deepCopy(it.next()));
         }
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Deep Copy of UDF List failed in updateCheckListItemFields");
      }

      // The item is looked up in the definition's checklist, while the migration fix-up below also
      // walks _current.getCheckListItems().
      CheckListItemDO cl = CheckListItemDO.getCheckListItemById(_current.getDefinition().getCheckListItems(), itemId);
      cl.setUserDefinedFields(newFields);

      // While a migration is in progress, the custom detail labels of the checklist items are fixed up.
      MAConfigBean config = WebAppContext.getMAConfigBean();
      // During a migration the updated item is fixed first, then every item of the group; a null
      // or empty item list is skipped by hasEntries.
      if (config.isMigrationInProgress(getSID()))
      {
         CheckListHelper.fixCustomDetailLabels(cl);

         @SuppressWarnings("unchecked")
         List<CheckListItemDO> items = _current.getCheckListItems();
         if (CollectionUtil.hasEntries(items))
         {
            for (CheckListItemDO clItem : items)
            {
               CheckListHelper.fixCustomDetailLabels(clItem);
            }
         }
      }

      setModified(true);
   }

   public void updateCheckListItemStatus(String itemId, String status) throws ApplicationException
   {
      assertCanModify();

      CheckListItemDO cl = CheckListItemDO.getCheckListItemById(_current.getDefinition().getCheckListItems(), itemId);
      cl.setStatus(status);
      setModified(true);
   }

   public String getLockedBy()
   {
      return _current.lockedBy();
   }

   @Override
   public boolean isReadOnly()
   {
      return _current.isReadOnly();
   }

   public boolean getReadOnly()
   {
      return _current.getIsReadOnly();
   }

   @Override
   public void setReadOnly(boolean readOnly)
   {
      _current.setReadOnly(readOnly);
   }

   /**
    * Kept only for the interface: always false, like the two stubs below, which do nothing and
    * return null.
    */
   @Deprecated
   public boolean isReadyForOptimization()
   {
      return false;
   }

   @Deprecated
   public void setOptimizeStatus(String status) throws ApplicationException
   {
   }

   @Deprecated
   public String getOptimizeStatus()
   {
      return null;
   }

   @Override
   public OptimizeSummaryDO getOptimizeSummary()
   {
      OptimizeSummaryDO optSummary;
      // The stored summary is deep-copied so callers can change the result without touching the
      // group. Without stored data a fresh empty summary is used.
      if (_current.getOptimizationData() != null)
      {
         try
         {
            optSummary = (OptimizeSummaryDO) deepCopy(_current.getOptimizationData());
         }
         catch (IOException ie)
         {
            throw new IllegalStateException("deepCopy() of OptimizeSummaryDO failed with an I/O error.");
         }
         catch (ClassNotFoundException cnfe)
         {
            throw new IllegalArgumentException("deepCopy() of OptimizeSummaryDO failed.");
         }
      }
      else
      {
         optSummary = new OptimizeSummaryDO();
      }

      // Status, scenario name and subject always come from the group, overriding whatever the copy
      // held.
      optSummary.setOptimizeStatus(_current.getOptimizeStatus());
      optSummary.setScenarioName(_current.getScenarioName());
      List<String> subjectIdList = _current.getAllSubjectIdList();
      String subjectId = "";
      // Only the first subject id is used. With no subjects the id is the empty string, so the
      // subject list itself must not be null.
      if (subjectIdList.size() > 0)
      {
         subjectId = subjectIdList.get(0);
      }
      optSummary.setSubjectId(subjectId);

      // The nested campaign/communication/cell/treatment dump is built only when debug logging is
      // on.
      if (getLog().isDebugEnabled())
      {
         StringBuilder sb = new StringBuilder("getOptimizeSummary - optimizationGroup=");
         sb.append(_current.isOptimizationGroup());
         sb.append(", treatmentOptimization=");
         sb.append(_current.isTreatmentOptimization());
         sb.append(", optimizationMethod=");
         sb.append(optSummary.getOptimizationMethod());

         if (_current.isTreatmentOptimization())
         {
            List<CampaignOptimizeSummaryDO> campOptSummaryDOs = _current.getCampaignOptimizeSummaryDOList();
            for (CampaignOptimizeSummaryDO campOptSummaryDO : campOptSummaryDOs)
            {
               sb.append("\ncampaignName=");
               sb.append(campOptSummaryDO.getCampaignName());
               List<CommOptimizeSummaryDO> commSummaryDOs = campOptSummaryDO.getCommunicationList();
               for (CommOptimizeSummaryDO commSummaryDO : commSummaryDOs)
               {
                  sb.append(", commName=");
                  sb.append(commSummaryDO.getCommunicationName());
                  List<CellOptimizeSummaryDO> cellSummaryDOs = commSummaryDO.getCellList();
                  for (CellOptimizeSummaryDO cellSummaryDO : cellSummaryDOs)
                  {
                     sb.append(", cellName=");
                     sb.append(cellSummaryDO.getCellName());
                     List<TreatmentOptimizeSummaryDO> treatmentSummaryDOs = cellSummaryDO.getTreatmentList();
                     sb.append(", number of treatments=");
                     sb.append(treatmentSummaryDOs.size());
                     for (TreatmentOptimizeSummaryDO treatmentSummaryDO : treatmentSummaryDOs)
                     {
                        sb.append(treatmentSummaryDO);
                     }
                  }
               }
            }
         }
         getLog().debug(sb);
      }

      return optSummary;
   }

   public OptimizeSummaryDO getOptimizeSummarySubset(List<String> memberIds)
   {
      // Trims the campaign list of the copy returned by getOptimizeSummary, so the group's own
      // summary keeps all campaigns.
      OptimizeSummaryDO subsetOptSumDO = getOptimizeSummary();
      List<CampaignOptimizeSummaryDO> subCampList = subsetOptSumDO.getCampaignList(memberIds);
      subsetOptSumDO.setCampaignList(subCampList);
      return subsetOptSumDO;
   }

   @Override
   public void updateOptimizeSummary(OptimizeSummaryDO summary) throws ApplicationException
   {
      assertCanModify();
      // For treatment optimization the caller's summary is changed in place before the equality
      // test. The reset fields therefore take part in isEqual, and the caller sees them reset.
      // This log text is built at any log level.
      if (_current.isTreatmentOptimization())
      {
         StringBuilder sb = new StringBuilder("updateOptimizeSummary - optimizationGroup=");
         sb.append(_current.isOptimizationGroup());
         sb.append(", treatmentOptimization=");
         sb.append(_current.isTreatmentOptimization());
         sb.append(", optimizationMethod=");
         sb.append(summary.getOptimizationMethod());

         List<CampaignOptimizeSummaryDO> campOptSummaryDOs = summary.getCampaignList();
         for (CampaignOptimizeSummaryDO campOptSummaryDO : campOptSummaryDOs)
         {
            sb.append("\ncampaignName=");
            sb.append(campOptSummaryDO.getCampaignName());
            List<CommOptimizeSummaryDO> commSummaryDOs = campOptSummaryDO.getCommunicationList();
            for (CommOptimizeSummaryDO commSummaryDO : commSummaryDOs)
            {
               // clear the forced unit cost and unit usage values
               commSummaryDO.setUnitCost(-1.0);
               commSummaryDO.setUnitUsage(-1.0);
               sb.append(", commName=");
               sb.append(commSummaryDO.getCommunicationName());
               List<CellOptimizeSummaryDO> cellSummaryDOs = commSummaryDO.getCellList();
               for (CellOptimizeSummaryDO cellSummaryDO : cellSummaryDOs)
               {
                  // clear the scores and mandatory counts
                  cellSummaryDO.setScores(null);
                  cellSummaryDO.setMandatoryOptExcludeContactPolicy(0);
                  cellSummaryDO.setMandatoryOptExcludeConstraints(0);
                  cellSummaryDO.setMandatoryForOptimization(0);
                  sb.append(", cellName=");
                  sb.append(cellSummaryDO.getCellName());
                  List<TreatmentOptimizeSummaryDO> treatmentSummaryDOs = cellSummaryDO.getTreatmentList();
                  sb.append(treatmentSummaryDOs);
               }
            }
         }

         getLog().debug(sb);
      }
      // An unchanged summary returns before the modified flag, the out-of-sync flag and the
      // database write.
      if (summary.isEqual(_current.getOptimizationData()))
      {
         return;
      }
      // The summary object itself is stored, not a copy, and then written to the database through
      // the group service.
      _current.setOptimizationData(summary);
      setOutOfSync(true);
      setModified(true);

      //update the db with the modified summary
      try {
         CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);
         groupService.updateOptimizeSummary(_user.getSessionId(), _current.getId(), summary);
      } catch (RemoteException re) {
         throw new IllegalStateException("Connection to MACore not available.");
      }
   }

   /**
    * Unlike updateOptimizeSummary, this skips assertCanModify, the equality test, the modified
    * flag and the database write. Only the out-of-sync flag is set.
    */
   public void updateOptimizeSummaryForce(OptimizeSummaryDO summary) throws ApplicationException
   {
      _current.setOptimizationData(summary);
      setOutOfSync(true);
   }

   @Override
   public OptimizationCustomDetailData getCustomDetailsForOptimization() throws ApplicationException, RemoteException
   {
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getCustomDetailsForOptimization(_user.getSessionId(), _current);
   }

   @Override
   public OptimizationCustomDetailData getCustomDetailTagsForOptimization() throws ApplicationException,
            RemoteException
   {
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getCustomDetailTagsForOptimization(_user.getSessionId(), _current);
   }

   @Override
   public List<VarInfoDO> getCustomerAttributes() throws ApplicationException, RemoteException
   {
      // Find customer attribute list
      CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
      OptimizeSummaryDO optSummary = getOptimizeSummary();
      if (optSummary != null)
      {
         return campMgr.getCustomerAttributes(_user.getSessionId(), optSummary.getSubjectId());
      }

      return null;
   }

   @Override
   public List<TableConciseDO> getOptimizationTables() throws ApplicationException, RemoteException
   {
      // Find list of MA Optimality tables for member campaigns
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getOptimizationTables(_user.getSessionId(), _current);     // pass group, not campaign

   }

   @Override
   public List<AgentTableDO> getAvailableAgentTables(List<VarInfoDO> attributes) throws ApplicationException,
            RemoteException
   {
      // Find list of available agent tables
      CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                   _user);

      return groupService.getAvailableAgentTables(_user.getSessionId(), _current, attributes);

   }

   public ProblemReport generateOptimizationDataFromUI(Date horizonStartDate) throws ApplicationException,
            RemoteException
   {
      assertCanModify();
      // See if group has any campaigns
      List camps = _current.getMembers();
      // An empty group is reported as a problem rather than thrown. getMembers must not return
      // null.
      if (camps.size() == 0)
      {
         MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_NO_CAMPAIGNS, _current.getId(),
                  _current.getName());
         return ProblemReport.addProblem(problem, new ProblemReport());
      }

      // Check the dependencies of the group members
      CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();
      ProblemReport pr = null;

      // The member list is passed both as the members to check and as the full member set. Any
      // problem stops generation before locks are taken.
      pr = groupBean.getGroupMemberDependenciesAsProblemReports(getSID(), _current.getName(),
               _current.isOptimizationGroup(), _current.getMembers(), _current.getMembers(), true, pr);
      if (ProblemReport.hasProblems(pr))
      {
         // return the problem report
         return pr;
      }

      // Determine which campaigns fall (partially or entirely) in the required horizon
      horizonStartDate = horizonStartDate == null ? new Date() : horizonStartDate;
      // Requires optimization data on the group, since its horizon length is read directly.
      List<String> memberCampIds = CampaignGroupHelper.getCampaignsInHorizon(_current, horizonStartDate,
               _current.getOptimizationData().getHorizonDays());
      if (memberCampIds == null || memberCampIds.size() == 0)
      {  // None of the campaigns in group fall within the horizon.
         MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_NO_CAMPS_IN_HORIZON, _current.getId(),
                  _current.getName());
         return ProblemReport.addProblem(problem, new ProblemReport());

      }

      // create a progress reporter for the "top level" group.
      ProgressReporter progRpt = new ProgressReporter(getSID(), "ProgressObjectCampaignGroup", _current.getId());

      // initialize progress phases
      List<String> phases = Arrays.asList(new String[] 
         { "MOMA.Progress.Phase.BuildGenTaskSequence.txt", "MOMA.Progress.Phase.ExecuteGenTaskSequence.txt",
           "MOMA.Progress.Phase.SecondPassHorizonGen.txt", "MOMA.Progress.Phase.MoCreateInputData.txt" });
      progRpt.setupProgressPhases(phases);

      // Begin the first phase of the overall Create/Update Optim Data task
      progRpt.sendProgressMessage("MOMA.Progress.Begin.GenOptData.txt", null,
               "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 0);            // generating optim data/sequence
      // Get exclusive lock on the campaigns within the horizon
      progRpt.sendProgressMessage("MOMA.Progress.Begin.LockMemberCampaigns.txt", null,
               "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 0);            // generating optim data/sequence

      CampaignGroupServiceInterface cgService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                                                _user);
      // With failOnSameSessionLock true, a lock already held by this same session counts as a
      // failure; existing locks are never broken here.
      boolean failOnSameSessionLock = true, breakLocks = false; // true: report error if any campaign has a lock belonging to current session
      cgService.lockCampaigns(getSID(), memberCampIds, Boolean.valueOf(failOnSameSessionLock), breakLocks);
      progRpt.sendProgressMessage("MOMA.Progress.End.LockMemberCampaigns.txt", null,
               "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 5);             // generating optim data/sequence
      ProblemReport probRpt = null;
      // The finally block unlocks the horizon campaigns even when generation throws, so no
      // campaign stays locked.
      try
      {
         probRpt = generateOptimizationData(horizonStartDate, memberCampIds, false, // Do not break locks
                  false, // not CreateAndOptimize
                  false,   // user execute - not executed from scheduler
                  true     // refresh optimization data
         );
      }
      finally
      {
         // Release the exclusive locks on the campaigns within the horizon.
         progRpt.sendProgressMessage("MOMA.Progress.Begin.UnlockMemberCampaigns.txt", null, null, null);
         cgService.unlockCampaigns(getSID(), memberCampIds);
         progRpt.sendProgressMessage("MOMA.Progress.End.UnlockMemberCampaigns.txt", null, null, null);
      }
      // Only a problem-free run reloads the group. With problems, _current keeps its in-memory
      // state and the modified flag is unchanged.
      if (!probRpt.hasProblems())
      {
         // Reload the group to pick up the changes made in the database
         progRpt.sendProgressMessage("MOMA.Progress.Begin.LoadUpdatedGroup.txt", null,
                  "MOMA.Progress.Phase.MoCreateInputData.txt", null);
         CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                  _user);
         // The group is released and reloaded so _current holds what generation wrote to the
         // database. Any unsaved in-memory edits are replaced, which is why the group is then
         // marked saved and unmodified.
         groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
         _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false,
                  false,
                  true);
         progRpt.sendProgressMessage("MOMA.Progress.End.LoadUpdatedGroup.txt", null,
                  "MOMA.Progress.Phase.MoCreateInputData.txt", null);
         // Send a progress message for the completion for the entire task.  
         progRpt.sendProgressMessage("MOMA.Progress.End.GenOptData.txt", null,
                  "MOMA.Progress.Phase.MoCreateInputData.txt", 100);       // 100% complete

         _saved = true;
         updateLastSavedGroupInfo();
         setModified(false);
      }
      return probRpt;
   }

   /**
    * Creates or refreshes the optimization input data for the given member campaigns
    * of this group.
    */
   private ProblemReport generateOptimizationData(Date horizonStartDate, List<String> campIDsToOptimize,
            boolean breakLocks, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler,
            boolean refreshOptData) throws ApplicationException, RemoteException
   {
      // Repeats the caller's empty check so every entry into this method gets the same horizon
      // problem.
      if (campIDsToOptimize == null || campIDsToOptimize.size() < 1)
      {
         // None of the campaigns in group fall within the horizon.
         ProblemReport pr = new ProblemReport();
         pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_CAMPS_IN_HORIZON,
               _current.getId(), _current.getName()), pr);
         return pr;
      }
      
      ProblemReport validateProblems = validateReadyToGenerateMomaTablesNow(campIDsToOptimize);
      // Only error-type problems stop generation. Other problems from validation are not included
      // in the returned report.
      if (ProblemReport.containsAnErrorType(validateProblems))
      {
         return validateProblems;
      }

      ProblemReport probRpt = new ProblemReport();
      OptimizationHelper optHelper = new OptimizationHelper();

      // Set up the MOMA table library for this group
      LibraryConciseDO momaLibDO = MomaTableLibraryHelper.setupMomaTableLibrary(getSID(), _current);
      List<String> customerAttributeIds = _current.getOptimizationData().getSelectedCustomerAttributeIds();

      // create a progress reporter for the group
      ProgressReporter progRpt = new ProgressReporter(getSID(), "ProgressObjectCampaignGroup", _current.getId());
      // -1 is passed when the horizon is not included; the contact history days below use the same
      // rule.
      int horizonDays = _current.getOptimizationData().isIncludeHorizon() ? _current.getOptimizationData().getHorizonDays()
            : -1;

      int contactHistoryDays = _current.getOptimizationData().isIncludeContactHistory() ? _current.getOptimizationData().getContactHistoryNumDays()
            : -1;
      try
      {
         // The upload lock at MO is released in the finally block.
         if (_current.getOptimizationData().getOptimizationDataExists())
         {
            // call refresh method of optimization helper
            // lock the scenario for upload.
            progRpt.sendProgressMessage("MOMA.Progress.Begin.MoLockForUpload.txt", null,
                     "MOMA.Progress.Phase.BuildGenTaskSequence.txt", null);
            MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
            ProblemReport prRptForUpload = (ProblemReport) momaBridgeService.lockForUpload(_current.getId(), breakLocks,
                     LocaleHolder.getLocale());
            progRpt.sendProgressMessage("MOMA.Progress.End.MoLockForUpload.txt", null,
                     "MOMA.Progress.Phase.BuildGenTaskSequence.txt", null);
            if (ProblemReport.hasProblems(prRptForUpload))
            {
               getLog().error(
                        "generateOptimizationData(): Scenario locking at MO (for upload) failed with problems: "
                                 + prRptForUpload.getProblemsText());
               return prRptForUpload;
            }

            // clear the library and its tables before refreshing the data
            MAUtil.killExplicitLibrary(getSID(), momaLibDO.getLibref(), momaLibDO.getLibStatement());

            MomaTableLibraryHelper.deleteMomaLibraryTables(getSID(), _current);

            optHelper.refreshOptimizationInputData(getSID(), null
                     , momaLibDO.getLibref(), getId(), customerAttributeIds, momaLibDO.getMetadataId(), horizonDays,
                     contactHistoryDays, horizonStartDate, campIDsToOptimize, isForCreateAndOptimize,
                     isExecutingFromScheduler);

            // Out-of-sync is cleared only after the helper returns without an exception; the
            // create path does the same.
            setOutOfSync(false);
         }
         else
         {
            optHelper.createOptimizationInputData(getSID(), null
                     , momaLibDO.getLibref(), getId(), customerAttributeIds, momaLibDO.getMetadataId(), horizonDays,
                     contactHistoryDays, horizonStartDate, campIDsToOptimize, isForCreateAndOptimize,
                     isExecutingFromScheduler);
            setOutOfSync(false);
         }
      }
      catch (ApplicationException ae)
      {
         // An ApplicationException carrying problems becomes the returned report. One without
         // problems is rethrown, and any other exception is wrapped.
         ProblemReport prRptForCreate = ae.getProblemReport();
         if (ProblemReport.hasProblems(prRptForCreate))
         {
            probRpt = ProblemReport.addAll(prRptForCreate, probRpt);
         }
         else
            throw ae;
      }
      catch (Exception e)
      {
         throw new ApplicationException(e);
      }
      finally
      {
         // Remove the upload lock at MO.
         progRpt.sendProgressMessage("MOMA.Progress.Begin.MoUnLockForUpload.txt", null, null, null);
         MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
         momaBridgeService.unlockForUpload(_current.getId(), breakLocks, LocaleHolder.getLocale());
         progRpt.sendProgressMessage("MOMA.Progress.End.MoUnLockForUpload.txt", null, null, null);
      }
      return probRpt;
   }

	public ProblemReport runOptimizeNow(Date horizonStartDate, boolean refreshOptData) throws RemoteException, ApplicationException {
		// Optimize Now never breaks locks, is not treated as a scheduler run and does not execute
		// campaigns.
		ProblemReport probRpt = runOptimization(horizonStartDate, false, false, false, refreshOptData);

		// Notifications are sent whether or not the optimization reported problems. The
		// per-campaign messages state the outcome through EVENTTYPE.
		if(MASessionHelper.getMASession(getSID()).getBusinessContext().isNotificationSystemEnabled())
		{
			ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
			BusinessContextDO bcdo = MASessionHelper.getMASession(getSID()).getBusinessContext();
			MAUser         user = MASessionHelper.getMAUser(getSID());
			
			String folderName = NotificationHelper.getFullPathFolderName(_current.getFolder(),bcdo);
			String userName = null == user ? null : user.getDisplayableUserName();
			
			/* Get campaign summary notification for campaign group */
			NotificationHelper helper = new NotificationHelper(getSID());
			String url  = NotificationHelper.getApplicationWebUrl();
	    	NotificationDO notif = NotificationHelper.findEnabledNotification(_current.getConfiguredNotifications(),
	    			"Optimization", "OptimizeNow");
	        if(notif != null)
	        {
	        	NotificationContext context = new NotificationContext(null == bcdo ? null : bcdo.getName(), userName,
	        						  _current.getName(), _current.getFolder());
	        	
				List<String> camps = new ArrayList<String>();
				if(_current.getMemberCIReferences() != null)
				{
					for(CIReferenceDO refDO : _current.getMemberCIReferences())
					{
						camps.add(refDO.getName());
					}
				}
	        	// The group-level message receives the full problem report, together with the
	        	// names of all member campaigns.
	        	helper.getOptimizeNowDetails(context, camps, probRpt);
	        	context.addTemplateSubstVariable("TYPEDETAIL",NotificationResources.getResource("Notification.CampaignGroups"));
	        	context.addTemplateSubstVariable("CAMPCODE", _current.getCode());
		    	List<NotificationDO> notifDOs = new ArrayList<NotificationDO>();
		    	notifDOs.add(notif);
				helper.sendInstantNotification(notifDOs, "Optimization", "OptimizeNow", context);
	        }
	        
	        /* Get campaign summary notification for campaigns in group */
			List<CampaignOptimizeSummaryDO> campSummary = _current.getOptimizationData().getOptimizedCampaignSummaryList();
			if(campSummary != null)
			{
				for(CampaignOptimizeSummaryDO summary : campSummary)
				{
					if(summary.getOptimizeNowNotification() != null)
					{
						notif = summary.getOptimizeNowNotification();
						List<NotificationEventDO> events = notif.getEvents();
						for(NotificationEventDO event : events)
						{
							// Only OptimizeNow events are relabelled. Their name and type text are
							// looked up in the notification bundle for the current locale, using
							// keys built from the notification name.
							if("OptimizeNow".equals(event.getNotificationType()))
							{
								event.setName(resource.getResource(event.getNotificationName()+".txt"));
								event.setType(resource.getResource(event.getNotificationName()+"."+event.getNotificationType()+".txt"));
							}
						}
						
						NotificationContext context = new NotificationContext(null == bcdo ? null : bcdo.getName(), userName,
				  					  				   summary.getCampaignName(), _current.getFolder());

						context.addTemplateSubstVariable("TYPEDETAIL",NotificationResources.getResource("Notification.SelectionCampaign"));
						
						if(ProblemReport.hasProblems(probRpt))
						{
							context.addTemplateSubstVariable("EVENTTYPE",NotificationResources.getResource("Notification.OptimizationFailed"));
						}
						else
						{
							context.addTemplateSubstVariable("EVENTTYPE",NotificationResources.getResource("Notification.OptimizationSuccess"));
						}
						context.addTemplateSubstVariable("CAMPCODE", summary.getCampaignCode());
						List<NotificationDO> notifDOs = new ArrayList<NotificationDO>();
				    	notifDOs.add(summary.getOptimizeNowNotification());
				    	helper.sendInstantNotification(notifDOs, "Optimization", "OptimizeNow", context);
					}
				}
			}
		}
		return probRpt;
	} 
	
	public ProblemReport runOptimization() throws RemoteException, ApplicationException
	{
		return runOptimization(false);
	}

	/** Optimizes with the horizon starting now. */
	public ProblemReport runOptimization(boolean breakLocks) throws RemoteException, ApplicationException
	{
		return runOptimization(new Date(), breakLocks);
	}

	public ProblemReport runOptimization(Date horizonStartDate, final boolean breakLocks) throws RemoteException, ApplicationException
	{
		// This overload always regenerates the optimization input data.
		return runOptimization (horizonStartDate, breakLocks, false, false, true);
	}
	
	public ProblemReport runOptimization(Date horizonStartDate, final boolean breakLocks, final boolean isExecutingFromScheduler,
									 final boolean withCampaignExecution, final boolean refreshOptData) throws RemoteException, ApplicationException 
	{
        boolean generateTablesOnly = false;
        return runOptimization (horizonStartDate, breakLocks, isExecutingFromScheduler, withCampaignExecution, refreshOptData, generateTablesOnly);
	}
	
    private ProblemReport runOptimization(Date horizonStartDate, final boolean breakLocks, final boolean isExecutingFromScheduler,
										  final boolean withCampaignExecution, final boolean refreshOptData, boolean genTablesOnly) throws RemoteException, ApplicationException 
	{
    	// Passing breakLocks skips the modify check. The same flag is also passed on to break
    	// existing campaign and scenario locks.
    	if (! breakLocks)
        	assertCanModify();

        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
        
		// Unsaved edits would be discarded by the reload after the run, so the group must be saved
		// before optimizing.
		if (isModified()) {
			throw new UserException(ErrorCode.MAMO_SAVE_NEEDED_BEFORE_OPTIMIZATION);
		}
		
		List<String> membersToValidate = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate,  
 				  	 _current.getOptimizationData().getHorizonDays());
		
		// Edit permission is required on every member of the group, not just those inside the
		// horizon.
		if(!hasPermissionToCampaigns(_user.getSessionId(), _current.getMembers()))
		{
			Serializable[] errArgs = new Serializable[1];
	           errArgs[0] = _current.getName();
			throw new UserException (ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, errArgs);
		}
		
		/* Pre-validate the campaign group and its Optimize Settings */
		ProblemReport validateProblems = validateReadyToOptimize(_current.getOptimizationData(), membersToValidate);

		// Only error-type problems stop the run here. Warnings let it continue, and this
		// validation report is not part of the returned report.
		if (ProblemReport.containsAnErrorType(validateProblems)) {
			/* Kick out of the optimization if there are errors*/
			return validateProblems;
		}

		//don't run optimization if any members are open
		List<String> memberCampIds = MAUtil.nonNullList( _current.getMembers() );
		// An open member campaign aborts with an exception rather than a returned report.
		ProblemReport pr = checkCampaignsNotOpen(memberCampIds, null);
		if(ProblemReport.hasProblems(pr))
			throw new UserException(pr);

		CampaignGroupServiceInterface cgService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		
	     // lock all campaigns
	     boolean failOnSameSessionLock = true;
	     // With failOnSameSessionLock true, a lock already held by this same session also fails.
	     // The finally block below unlocks every member even when the run throws.
	     cgService.lockCampaigns(getSID(), memberCampIds, failOnSameSessionLock, breakLocks);
	     
        ProblemReport probRpt = null;

		try
		{
	        probRpt = runOptimization(_user.getSessionId(), _current, horizonStartDate, breakLocks, isExecutingFromScheduler, withCampaignExecution, refreshOptData, genTablesOnly);
		}
		finally
		{
			cgService.unlockCampaigns(getSID(), memberCampIds);
		}

        // Need the local object to be updated
        groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
        // The group is released and reloaded so _current reflects what the run persisted. This
        // reload happens even when the run reported problems, which is why unsaved edits are
        // refused at the start.
        _current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);

        // The lights-out status is set to optimizeComplete and saved only on a clean run. The
        // saved flag, last-saved info and modified flag are updated only after saveObject returns.
        if (!probRpt.hasProblems() ) {

            // Mark the lights out optimization status as complete and save the group
            PersistenceSessionDO psdo = MASessionHelper.getMASession(_user.getSessionId()).getPersistenceSessionDO();
			CampaignGroupPersistenceManager persistor = new  CampaignGroupPersistenceManager(psdo);
			_current.setLightsOutOptimizationStatus("optimizeComplete");
  			persistor.saveObject(_current);
  			_saved = true;
    		updateLastSavedGroupInfo(); 

            setModified( false );
		}
		return probRpt;
	}

	/**
	 * Generates the optimization input data (or reuses the previously generated data),
	 * runs the optimization and consumes the solution.
	 */
	private ProblemReport runOptimization(SID sid, CampaignGroupDO cgDO, Date horizonStartDate, final boolean breakLocks, final boolean isExecutingFromScheduler, 
			final boolean withCampaignExecution, final boolean refreshOptData, final boolean generateTablesOnly) throws ApplicationException, RemoteException
	{
		getLog().debug("runOptimization(): On Campaign Group: " + cgDO.getName() + ", with horizonStartDate=" + horizonStartDate + "; breakLocks=" + breakLocks
				+ "; isExecutingFromScheduler=" + isExecutingFromScheduler + "; withCampaignExecution=" + withCampaignExecution + "; refreshOptData=" + refreshOptData
				+ "; generateTablesOnly=" + generateTablesOnly
				);
		
        // Starting with an empty report means the non-scenario path always returns a non-null
        // report, filled only by consumeOptimization.
        ProblemReport probRpt = new ProblemReport();
        MOMAOptimizeResult momaOptimizeResult = null;
        
		String campaignGroupId = cgDO.getId();
		OptimizationHelper optHelper  = new OptimizationHelper();
		List<String> memberCampIdsInHorizon;
		// The only caller passes _current as cgDO, so reading the horizon from _current refers to
		// the same group.
		memberCampIdsInHorizon = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
	
        ProgressReporter progRpt = new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignGroupId);

		String libref;
		String dname;
		String libstmt = null;

		// A group with no optimization data falls into the non-scenario branch.
		if(null!= cgDO.getOptimizationData() && cgDO.getOptimizationData().isScenarioBasedOptimization() )
		{
		    /***********************************
		     * Scenario-based Campaign Selection *
		     ***********************************/
	         // Set up the reference progress phases
	         List<String> phases = new ArrayList<String>(10);
	         // The phase list must name the same phases used in the progress messages below. When
	         // input data is reused, the three generation phases are left out, so the reuse path
	         // reports four or five phases instead of seven or eight.
	         if (refreshOptData ) {
		         phases.add("MOMA.Progress.Phase.BuildGenTaskSequence.txt");
	             phases.add("MOMA.Progress.Phase.ExecuteGenTaskSequence.txt");
		         phases.add("MOMA.Progress.Phase.SecondPassHorizonGen.txt");
	         }
	         phases.add("MOMA.Progress.Phase.MoCreateInputData.txt");
	         phases.add("MOMA.Progress.Phase.Optimization.txt");
	         phases.add("MOMA.Progress.Phase.ConsumeOptResults.txt");
	         if (withCampaignExecution)
	        	 phases.add("MOMA.Progress.Phase.CampaignExecution.txt");
		     progRpt.setupProgressPhases(phases);
	         progRpt.sendProgressMessage("MOMA.Progress.Begin.RunOptimization.txt", null, null, null);

		     try {

		          MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
		          
		          // Perform *some* pre-validation (prior to generating tables).    
		          // Warning: This form of pre-validation cannot detect an integrity problem  
		          // that can only be seen after new table definitions have been created.  Any 
		          // error that MOMA finds during this pre-validation(s) will be found again  
		          // during the elaborated validation(s) that occur subsequent to the 
		          // regeneration of output tables.  Failure to detect here is non-fatal, this  
		          // validation will occur again at the point the run is executed.
		          progRpt.sendProgressMessage("MOMA.Progress.Begin.MoPreValidation.txt", null,
		        		  					  "MOMA.Progress.Phase.BuildGenTaskSequence.txt", Integer.valueOf(0));
		          ProblemReport prRptForOpt = (ProblemReport) momaBridgeService.validateForOptimization(_current.getId(),LocaleHolder.getLocale());
		          progRpt.sendProgressMessage("MOMA.Progress.End.MoPreValidation.txt", null,
			  					          "MOMA.Progress.Phase.BuildGenTaskSequence.txt", Integer.valueOf(5));
		          if(ProblemReport.hasProblems(prRptForOpt))
		          {
		  	           getLog().error("runOptimization(): Pre-validation at MO (for optimization) failed with problems: " + prRptForOpt.getProblemsText());
		  	           return prRptForOpt;
		          }
		     }
	         catch(Throwable t)
	         {
	        	 getLog().error("runOptimization(): Pre-validation by MO for optimization of " + cgDO.getName() +
	   				            " has thrown an exception. Ignoring, since it will be validated again later during optimization.");
		     }

		    if(!refreshOptData){//reuse the MOMA input data from the previous generation
				ProblemReport moProblems = null;
				
				// Skipping regeneration requires input data kept from an earlier generation;
				// without it the user must regenerate.
				MOMAInputDataForCoreDO momaInputDataForCore = _current.getLastMomaInputDataForMO();
				if(momaInputDataForCore == null){
					getLog().error("runOptimization(): Optimization data generation cannot be suppressed because data from a previous generation is not available. Please regenerate the optimization data.");
					throw new UserException (ErrorCode.MAMO_MISSING_MOMA_INPUT_DATA_WITH_REGEN_SUPPRESSION);
				}
				
				// A new MOMAInputData is filled from the stored core data before being sent to MO.
				MOMAInputData momaInputData = OptimizationHelper.updateMomaInputData(new MOMAInputData(), momaInputDataForCore);
				try{
					
					    MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
						
					    // We want MO to know we are working w/in the same scenario--so grab its current 
					    // scenario lock.  Warning: Can not unlock until input creation is completed.
					    progRpt.sendProgressMessage("MOMA.Progress.Begin.MoLockForUpload.txt", null,
					    		"MOMA.Progress.Phase.MoCreateInputData.txt", null);
						// The scenario stays locked until input creation finishes, so unlocking is
						// left to the finally block.
						ProblemReport prRptForUpload = (ProblemReport)momaBridgeService.lockForUpload(_current.getId(),breakLocks,LocaleHolder.getLocale());
						progRpt.sendProgressMessage("MOMA.Progress.End.MoLockForUpload.txt", null,
								"MOMA.Progress.Phase.MoCreateInputData.txt", null);

						if(ProblemReport.hasProblems(prRptForUpload))
					    {
					  	getLog().error("runOptimization(): Scenario locking at MO (for upload) failed with problems: " + prRptForUpload.getProblemsText());
					    return prRptForUpload;
					    }  

				    // Have MO create input data
				    progRpt.sendProgressMessage("MOMA.Progress.Begin.MoCreateInputData.txt", null,
				    		"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(-1));
					moProblems = MOMABridgeServiceUtil.callMOMABridgeCreateInputdata(_current, momaInputData, LocaleHolder.getLocale(), true);			
					progRpt.sendProgressMessage("MOMA.Progress.End.MoCreateInputData.txt", null,
							"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(100));

				}catch (CIException cie){
					getLog().error("runOptimization(): SAS Marketing Optimization was unable to successfully create its input data from previously generated optimization data. Check any changes made to the campaign group since the last generation. The optimization data may need to be regenerated.", cie);
					throw new UserException (ErrorCode.MAMO_MO_CREATE_ERROR_WITH_REGEN_SUPPRESSION);
				}finally{
					// This finally block also runs on the early return after a failed upload lock,
					// so unlock is always attempted. An unlock failure is only logged, so it never
					// replaces the outcome of the create step.
					try{
						progRpt.sendProgressMessage("MOMA.Progress.Begin.MoUnLockForUpload.txt", null, null, null);
						MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
						momaBridgeService.unlockForUpload(_current.getId(),breakLocks,LocaleHolder.getLocale());
						progRpt.sendProgressMessage("MOMA.Progress.End.MoUnLockForUpload.txt", null, null, null);
					}catch (CIException cie){
						getLog().error("runOptimization(): Warning: SAS Marketing Optimization was unable to successfully Unlock for Upload (which includes the scenario)", cie);
					}
					
				}
				
				getLog().debug("generateOptimizationData(): MO input creation for suppressed MOMA table regeneration has returned -- hasProblems=" +
						          (moProblems==null ? false : moProblems.hasProblems()));
				
		    	if(moProblems!= null &&  moProblems.hasProblems()){
			           // This exception is built only to log its text; a fresh one is thrown.
			           UserException moProbEx = new UserException(moProblems);
			           getLog().debug("generateOptimizationData() : MO input creation for suppressed MOMA table regeneration" +
	                   " returned with problems -- " + moProbEx.getLocalErrorString());
			           throw new UserException(moProblems);
		    	}
		    	
		    	// Clearing first empties the horizon list computed above; the reference is then
		    	// replaced by the campaigns the stored input data was generated for, so the
		    	// solution is consumed against those campaigns rather than the current horizon.
		    	memberCampIdsInHorizon.clear();
			    memberCampIdsInHorizon = cgDO.getOptimizationData().getInputGenerationCampaignList();
		    }else{
	            // Regenerate all of the output tables using the MO-based engine.
		    	probRpt = generateOptimizationData(horizonStartDate, memberCampIdsInHorizon, breakLocks, true, isExecutingFromScheduler, true);
		    	if (probRpt.hasProblems()) {
		            getLog().error("runOptimization(): Generation of MOMA Tables has failed with problems: " + probRpt.getProblemsText());
	   		        return probRpt;
		        }
		        progRpt.sendProgressMessage("MOMA.Progress.End.GenOptData.txt", null,
		        		"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(100));
	            getLog().debug("runOptimization(): Generation of MOMA Tables for input data has completed for the campaign cgDO (" + 
		                        _current.getName() + ") -- hasProblems=" + probRpt.hasProblems());
				// Returning here skips optimization and returns only the generation problems. The
				// public overloads always pass false.
				if(generateTablesOnly){
					//return problems from the table generation
					return probRpt;
				}
		    }

		    // Instruct the MO host to perform optimization, if successful, consume the result.  
		    // In the event of any failure, return the problem report of type ERROR to signal the 
		    // user that optimization failed or could not be started.    
		    try {

			        // Indicate that we are initiating the request for optimization to proceed.
			        progRpt.sendProgressMessage("MOMA.Progress.Begin.MoOptimization.txt", null,
			        		"MOMA.Progress.Phase.Optimization.txt", Integer.valueOf(-1));
			        
                    momaOptimizeResult = MOMABridgeServiceUtil.callMOMABridgeOptimze(getSID(), _current, breakLocks, LocaleHolder.getLocale());
			        
    				ProblemReport optProblems = momaOptimizeResult.getProblemReport();
    	    		if (optProblems.hasProblems())
    			    { 
    	                // Note: In the event of a failure, we are indicating the campaign group optimization status,   
    	    	        // (pre-result consumption) to optimizeFailed. 
    				    cgDO.setLightsOutOptimizationStatus("optimizeFailed");
    			        getLog().error("runOptimization(): MO is reporting an optimization failure for campaign group " + _current.getName() +
    			   		  	  		   " with the following problems: " + optProblems.getProblemsText());
    			    }
    			    else
    			    {
    			        progRpt.sendProgressMessage("MOMA.Progress.End.MoOptimization.txt", null,
    			        		"MOMA.Progress.Phase.Optimization.txt", Integer.valueOf(100));
	    				getLog().debug("runOptimization(): MO optimization has completed without problems for campaign cgDO " + _current.getName());
    			    }
    			    // Merge so that earlier problem report info is kept.
    			    probRpt = ProblemReport.addAll(optProblems, probRpt);
			}catch (CIException cie) {
				   getLog().error("runOptimization(): MO is unable to optimize via MOMABridgeServiceInterface", cie);
				   throw new ApplicationException (cie);
			}finally{
				try{
					// The solution is consumed only when MO returned a result with no problems. If
					// the optimize call threw, momaOptimizeResult is still null and consumption is
					// skipped.
					if ((momaOptimizeResult != null) && !(momaOptimizeResult.getProblemReport().hasProblems())){
						// Consume the MO solution only when the optimization reported no problems.
						optHelper.consumeOptimization(sid, null, momaOptimizeResult.getSolutionDataSetName(), campaignGroupId, memberCampIdsInHorizon, probRpt);
					}
				}catch(Exception e){
					getLog().error("Failed to consume the MO solution: ", e);
					throw new UserException (ErrorCode.MAMO_OPTIMIZATION_FAILED);			    }
			}
		}
		else
		{	  
			/*******************************
		     * Non-Scenario-based Selection *
		     *******************************/
	        // Set up the progress reference 
	        List<String> phases = new ArrayList<String>(10);
	        phases.add("MOMA.Progress.Phase.BuildGenTaskSequence.txt");
	        phases.add("MOMA.Progress.Phase.ExecuteGenTaskSequence.txt");
	        phases.add("MOMA.Progress.Phase.SecondPassHorizonGen.txt");
	        phases.add("MOMA.Progress.Phase.Optimization.txt");
	        phases.add("MOMA.Progress.Phase.ConsumeOptResults.txt");
	        if (withCampaignExecution)
	        	phases.add("MOMA.Progress.Phase.CampaignExecution.txt");
		    progRpt.setupProgressPhases(phases);
	        progRpt.sendProgressMessage("MOMA.Progress.Begin.RunOptimization.txt", null, null, null);

			libref = "mamobase";
			dname = cgDO.getId();
	
	        try
			{
	        	// The temporary libref is created with true and removed with false in the finally
	        	// block below. Removal is attempted only if creation returned a statement.
	        	libstmt = IQueryUtil.manageTemporaryLibref(sid, libref, dname, true, getMASession().getInformationMapPool());

		        List custAttrIds = new ArrayList(0);

		        String groupId = cgDO.getId();
				
				optHelper.createOptimizationInputData(sid, libref, groupId, custAttrIds,null,
					    -1, -1, null, libstmt, new Date(), memberCampIdsInHorizon, true, isExecutingFromScheduler);

		        progRpt.sendProgressMessage("MOMA.Progress.End.GenOptData.txt", null,
		        		"MOMA.Progress.Phase.MoCreateInputData.txt", Integer.valueOf(100));
				
				if( null!= cgDO.getOptimizationData() )
				{
					List<CampaignOptimizeSummaryDO> campOptSDO = cgDO.getOptimizationData().getCampaignList();
					if( null != campOptSDO ) {
						for( CampaignOptimizeSummaryDO campDO : campOptSDO ) {
							if( null != campDO && null != campDO.getCommunicationList() )
							{
								for( CommOptimizeSummaryDO comOptSumDO : campDO.getCommunicationList() )
								{
									// there are no cells for this communication, so skip it
									if( null == comOptSumDO.getCellList() )
									{
										continue;
									}
									
									comOptSumDO.getCellList().size();
								}
						    }
						}
					}    
				}
				
				try
				{
		            // the solution table lives in the temporary library
		            String outputTable = libref + ".solution";
		            optHelper.consumeOptimization(sid, libstmt, outputTable, campaignGroupId, memberCampIdsInHorizon, probRpt);
				}
			    catch(Exception e)
			    {
				    getLog().error("Failed to consume the MO solution: ", e);
				    throw new UserException (ErrorCode.MAMO_OPTIMIZATION_FAILED);
			    }
			}
	        finally
	        {
	        	// In the non-scenario branch the end-of-run progress message is sent on both
	        	// success and failure.
	        	progRpt.sendProgressMessage("MOMA.Progress.End.RunOptimization.txt", null, null, null);
				if (null != libstmt)
				{
					try {
						IQueryUtil.manageTemporaryLibref(sid, libref, dname, false, getMASession().getInformationMapPool());
					} catch (ApplicationException e) {
						// A failure to remove the library is logged rather than thrown, so it does
						// not mask an earlier exception.
						getLog().error("Unable to destroy library: ", e);
					}
				}
	        }
		}
     
        return probRpt;
    }	

	public static boolean hasPermissionToCampaignGroup(SID sid, String campaignGroupID) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		return persistor.isEditable(campaignGroupID);
	}

	private static boolean hasPermissionToCampaigns(SID sid, List<String> campIds) throws ApplicationException {
		PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
		for (String campId: campIds) {
			// Campaigns that do not exist are treated as permitted; only an existing campaign that
			// is not editable fails the check. An empty list returns true.
			if (campPersistor.exists(campId) && !campPersistor.isEditable(campId)) {
				return false;
			}
		}
		return true;
	}

	@Deprecated
	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	@Deprecated
	public void removePropertyChangeListener(PropertyChangeListener l) {
	}

	public void setBriefUserDefinedFields(List briefUserDefinedFields) throws ApplicationException {
		assertCanModify();
		_current.getDefinition().setBriefUserDefinedFields(briefUserDefinedFields);
		setModified(true);
	}
	
	@Override
	public void setModified(boolean modified) {
		// Assigns only when the flag actually changes.
		if (_modified != modified) {
			_modified = modified;
		}
	}

	@Override
	public void setOutOfSync(boolean outOfSync) {
		// Out-of-sync state is recorded only for optimization groups; for other groups the call is
		// ignored.
		if (_current.isOptimizationGroup()) {
			this.outOfSync = outOfSync;
		}
	}
	
	/**
	 * Deep copy by Java serialization. Every object reachable from dataObj must be Serializable,
	 * and a null argument yields null. The streams are closed in the finally block even when the
	 * copy fails.
	 */
	private Object deepCopy(Object dataObj) throws IOException, ClassNotFoundException
	{
		Object rval = null;
		ObjectOutputStream objOut = null;
		ObjectInputStream objIn = null;
		try
		{
			//Assign the deep copy to a byte array
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(dataObj);

			//Read the deep copy from the byte array
			byte[] data = byteOut.toByteArray();
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			objIn = new ObjectInputStream(byteIn);
			rval = objIn.readObject();
		}
		finally
		{
			if (objOut != null) objOut.close();
			if (objIn != null) objIn.close();
		}
		return rval;
	}

	public boolean isPublishAvailable() throws ApplicationException {
		BusinessContextDO context = _user.getBusinessContext();
		return context.isPublishAvailable();
	}
	
	@Override
	public void publish(boolean publishCampaigns) throws ApplicationException {
		// When the business context does not allow publishing, nothing happens and no exception is
		// thrown; assertCanModify is only reached when publishing is available.
		if (isPublishAvailable()) {
			assertCanModify();
			try {
				CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
				SID sid = _user.getSessionId();
				groupService.publish(sid, publishCampaigns, _current, false);
				// A read-only group is left as it is. Otherwise the lock is released first and the
				// group is then reloaded, so _current is replaced by the published state.
				if (!_current.isReadOnly()) {
					groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
					_current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false, false, true);
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}
	
	/**
	 * Builds a two-level tree, group to campaigns to communications, from the optimize summary.
	 * Campaign nodes carry their folder's full path name.
	 */
	public CITreeNodeDO getGroupTree() {
		CITreeNodeDO groupNode = new CITreeNodeDO(new CIReferenceDO(getId(), getName()));

		Iterator campIter = getOptimizeSummary().getCampaignList().iterator();
		while (campIter.hasNext()) {
			CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
			CITreeNodeDO campNode = new CITreeNodeDO(new CampaignReferenceDO(camp.getCampaignId(), camp.getCampaignName(), camp.getFolder().getFullPathName()));
			groupNode.addChild(campNode);

			Iterator commIter = camp.getCommunicationList().iterator();
			while (commIter.hasNext()) {
				CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
				CITreeNodeDO commNode = new CITreeNodeDO(new CommunicationReferenceDO(comm.getCommunicationId(), comm.getCommunicationName()));
				campNode.addChild(commNode);
			}
		}

		return groupNode;
	}

	/**
	 * Optionally optimizes and then executes one or more campaigns of the group.
	 * @param campaignGroupExecutionRequestVO - holds the request for optimization,
	 * as well as a list of the IDs of campaigns that are to be executed (all members if the List is empty).
	 * @param breakLocks - if true, this method will attempt to break a lock before
	 * executing the campaign.
	 * @param horizonStartDate - the First day of the horizon date used for this execution.
	 */
	public CampaignGroupExecutionResultVO execute(CampaignGroupExecutionRequestVO campaignGroupExecutionRequestVO,
												  boolean breakLocks,
												  Date horizonStartDate)
													   throws RemoteException, ApplicationException {

		// A null request yields null rather than an exception.
		if (campaignGroupExecutionRequestVO == null) {
			return null;
		}

		CampaignGroupExecutionRequestDO campaignGroupExecutionRequestDO = new CampaignGroupExecutionRequestDO();
		campaignGroupExecutionRequestDO.setRunOptimization(campaignGroupExecutionRequestVO.runOptimization);
		// Execution is always requested on this path; only optimization is optional.
		campaignGroupExecutionRequestDO.setRunExecution(true);

		// Convert VO inputs to DO inputs and do some validation
		ProblemReport pr = null;

		// If campaignGroupExecutionRequestVO.campaignIDList is not empty, then use this list
		// of campaigns to execute
		if (!MAUtil.nonNullList(campaignGroupExecutionRequestVO.campaignIDList).isEmpty()) {
			// verify that these campaigns are NOT currently open by anybody - all campaigns to be executed must be closed
			pr = checkCampaignsNotOpen(campaignGroupExecutionRequestVO.campaignIDList, pr);
			campaignGroupExecutionRequestDO.setCampaignsToExecute(campaignGroupExecutionRequestVO.campaignIDList);
		} else {
			// Execute all members of the group; a group without a member list is an error
			List<String> memberList = _current.getMembers();

			// A null member list is an error. An empty but non-null list passes on with nothing to
			// execute.
			if (memberList == null) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Execute all campaigns in campaign group called on a campaign group that has no members - ");
				errMess.append(this.getName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			} else {
				// set this on the DO
				campaignGroupExecutionRequestDO.setCampaignsToExecute(memberList);
			}

			pr = checkCampaignsNotOpen(memberList, pr);

		}

		// Any problem from the open-campaign checks, whatever its type, aborts the run with a
		// UserException.
		if (ProblemReport.hasProblems(pr)) {
			throw new UserException(pr);
		}

		// Pass DO input to optimizeAndExecute
		CampaignGroupExecutionResultDO campaignGroupExecutionResultDO = optimizeAndExecute(campaignGroupExecutionRequestDO.isRunOptimization(),
																campaignGroupExecutionRequestDO.isRunExecution(),
				campaignGroupExecutionRequestDO.getCampaignsToExecute(),
				breakLocks,
				horizonStartDate,
				false);

		CampaignGroupExecutionResultVO campaignGroupExecutionResultVO = campaignGroupExecutionResultDO.toCampaignGroupExecutionResultVO();

		// Return VO output
		return campaignGroupExecutionResultVO;

	}

	public CampaignValidationVO validateExecuteNow(CampaignGroupExecutionRequestVO campaignGroupExecutionRequestVO, Date horizonStartDate) throws ApplicationException, RemoteException {
		assertCanModify();
		CampaignValidationVO resultVO = new CampaignValidationVO();
		// Validation starts as successful and is downgraded by later checks.
		resultVO.validationStatus = "validationSuccessful";
		String executeValidationStatus = "validationSuccessful";

		boolean checkMemberDependenciesRequired = true;
		// When optimizing, resultVO is replaced by the optimization validation, and member
		// dependencies are not rechecked by the group bean below.
		if (campaignGroupExecutionRequestVO.runOptimization) {
			resultVO = validateOptimizeNow(horizonStartDate, campaignGroupExecutionRequestVO.campaignIDList); // validates what we need to
			checkMemberDependenciesRequired = false;
		}

		// Member dependencies are only checked here when not optimizing
		CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();
		ProblemReport pr = groupBean.validateGroupForExecuteNow(_user.getSessionId(),_current.getName(),_current.isOptimizationGroup(),campaignGroupExecutionRequestVO.campaignIDList,checkMemberDependenciesRequired);

		// The second argument is true only when not optimizing.
		ProblemReport pr2 = validateReadyToExecute(campaignGroupExecutionRequestVO.campaignIDList, !campaignGroupExecutionRequestVO.runOptimization);

		pr = ProblemReport.addAll(pr2,pr);
		
		if (ProblemReport.containsAnErrorType(pr)) {
			executeValidationStatus = "validationErrors";
		} else {

			// Campaigns and channels are valid, so check whether any campaign would be executed
			// before the next scheduled optimization run

			if (!"validationErrors".equals(resultVO.validationStatus)) {

				List<CampaignOptimizeSummaryDO> campOptData = new ArrayList<CampaignOptimizeSummaryDO>();
				// Every requested campaign must have an optimize summary in this group; an unknown
				// ID aborts validation with an ApplicationException rather than a problem report.
				for (String campID : campaignGroupExecutionRequestVO.campaignIDList) {
					CampaignOptimizeSummaryDO campaignOptimizeSummaryDO = this.getCampaignGroupDO().getCampaign(campID);
					if (campaignOptimizeSummaryDO == null) {
						StringBuilder errMess = new StringBuilder();
						errMess.append("Unable to find CampaignOptimizeSummaryDO for campaign ID ");
						errMess.append(campID);
						errMess.append(" in campaign group ");
						errMess.append(this.getName());
						getLog().error(errMess);
						throw new ApplicationException(errMess);
					}

					campOptData.add(campaignOptimizeSummaryDO);
				}

				boolean foundOne = false;
				// The future-execution check runs only while the group's schedule is submitted. It
				// stops at the first campaign whose next execution falls before the next scheduled
				// optimization and then raises a single MAMO_EXECUTE_IN_FUTURE warning.
				if (_current.isScheduleCurrentlySubmitted()) {
					pr = new ProblemReport();

					for (CampaignOptimizeSummaryDO optData : campOptData) {
						Date nextExecution = FlowScheduleHelper.getActualExecutionAfterDate(horizonStartDate, optData.getScheduleDO(_current.getSchedule()));
						Date nextOptimization = FlowScheduleHelper.getNextScheduledExecutionDate(horizonStartDate, _current.getSchedule());
						// campaigns without a next execution or optimization date are skipped
						if (nextExecution != null && nextOptimization != null && nextExecution.before(nextOptimization)) {
							foundOne = true;
							break;
						}
					}

					if (foundOne) {
						pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_EXECUTE_IN_FUTURE, null, null), pr);
						executeValidationStatus = "validationWarnings";
					}
				}

				// Any remaining problem at this point is a warning, since errors were handled
				// above.
				if (ProblemReport.hasProblems(pr)) {
					executeValidationStatus = "validationWarnings";
				}
			}
		}

		// now add execute errors and warnings to any problems coming back from the optimization from above
		if (ProblemReport.hasProblems(pr)) {
			ProblemReportVO errorProblems = pr.toProblemReportVO(LocaleHolder.getLocale(),"");
			if ("validationSuccessful".equals(resultVO.validationStatus)) {
				resultVO.problemReport = errorProblems;
				resultVO.validationStatus = executeValidationStatus;
			} else if ("validationWarnings".equals(resultVO.validationStatus)) {
				if ("validationErrors".equals(executeValidationStatus)) {
					resultVO.problemReport = errorProblems;
					resultVO.validationStatus = executeValidationStatus;
				} else {
					ProblemReport.addProblemsToVO(errorProblems, resultVO.problemReport);
				}
			} else if ("validationErrors".equals(resultVO.validationStatus)) {
						if ("validationErrors".equals(executeValidationStatus)) {
							ProblemReport.addProblemsToVO(errorProblems, resultVO.problemReport);
						}
			}
		}

		return resultVO;
	}

public ProblemReport validateExecuteNow(List<String> campaignList, ProblemReport pr) throws ApplicationException {
	CampaignGroupServiceBean groupBean = WebAppContext.getCampaignGroupServiceBean();
	// Dependencies are checked against the group's full member list, with the dependency check
	// flag set to true.
	return groupBean.getGroupMemberDependenciesAsProblemReports(getSID(), _current.getName(), _current.isOptimizationGroup(),campaignList, _current.getMembers(), true, pr);
	}
	
	/**
	 * Optionally optimizes and then executes one or more campaigns of the group.
	 * @param campGrpXReqDO - holds the request for optimization and execution status,
	 * as well as a list of the IDs of campaigns that are to be executed.
	 * @param breakLocks - if true, this method will attempt to break a lock before
	 * executing the campaign.
	 * @param horizonStartDate - the date that defines the beginning of the horizon used for optimization.
	 */
	public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO campGrpXReqDO)
													   throws RemoteException, ApplicationException {
		return execute(campGrpXReqDO, false);
	}

	/** Runs with the horizon starting now. */
	public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO campGrpXReqDO, boolean breakLocks)
													   throws RemoteException, ApplicationException {
		return execute(campGrpXReqDO, breakLocks, new Date());
	}

	public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO campGrpXReqDO,
												  boolean breakLocks,
												  Date horizonStartDate)
													   throws RemoteException, ApplicationException {

		// A missing request, or one with no campaigns to execute and no optimization, is logged as
		// a warning and yields null instead of a result.
		if (campGrpXReqDO == null ||
				((campGrpXReqDO.getCampaignsToExecute() == null || campGrpXReqDO.getCampaignsToExecute().size() == 0)
						&&
						!campGrpXReqDO.isRunOptimization())) {
			{
				StringBuilder stb = new StringBuilder();
				stb.append("CICampaignGroup#execute() called with null CampaignGroupExecutionRequestVO or empty campaignIDList on non- optimization campaign group ");
				stb.append(getName());
				getLog().warn(stb);
				return null;
			}
		}

		// This overload always reports the run as coming from the scheduler, while the VO overload
		// passes false.
		boolean isExecutingFromScheduler = true;

		ProblemReport pr = new ProblemReport();
		ProblemReport opr = new ProblemReport();
		ProblemReport epr = new ProblemReport();


		CampaignGroupExecutionResultDO campGrpXResultDO = new CampaignGroupExecutionResultDO(); // the DO we will build and return for this method

		// Get list of campaigns to execute
		List<String> campaignsToExecute = campGrpXReqDO.getCampaignsToExecute();

		////////
		// validate
		///////

		if (campGrpXReqDO.isRunOptimization()) {

			// only campaigns in the horizon, except unsent ones, are validated for optimization
			List<String> campsToOptimize = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
			opr = validateReadyToOptimize(getOptimizeSummarySubset(campsToOptimize), _current.getMembers());

			if (ProblemReport.hasProblems(opr)) {
				pr = ProblemReport.addAll(opr, pr);
			}
		}

		if (campGrpXReqDO.isRunExecution()) {
			epr = validateReadyToExecute(campaignsToExecute, !campGrpXReqDO.isRunOptimization());

			if (ProblemReport.hasProblems(epr)) {
				pr = ProblemReport.addAll(epr, pr);
			}
		}

		// Only error-type problems stop the run. Warnings let it proceed, and in that case the
		// returned result comes from optimizeAndExecute.
		if (ProblemReport.containsAnErrorType(pr)) {
			campGrpXResultDO.setProblemReport(pr);
			return campGrpXResultDO; // results object
		}


		////
		/// start the work
		////
		boolean refreshOptData = !campGrpXReqDO.isOptimizeSuppressGen();
		boolean generateTablesOnly = campGrpXReqDO.isOptimizeGenOnly();
		campGrpXResultDO = optimizeAndExecute(campGrpXReqDO.isRunOptimization(),
				campGrpXReqDO.isRunExecution(),
				campaignsToExecute,
				breakLocks,
				horizonStartDate,
				isExecutingFromScheduler,
				refreshOptData,
				generateTablesOnly);

		return campGrpXResultDO;
	}

	/**
	 * Optionally optimizes and then executes one or more campaigns, refreshing the
	 * optimization data and not limiting the run to generating tables.
	 * @param runOptimization is true if the group should be optimized
	 * @param runExecution is true if the campaigns should be executed
	 * or false if not executed
	 * @param campsToExecute is a list of campaignIds to be executed
	 * @param breakLocks - if true, this method will attempt to break a lock before
	 * executing the campaign.
	 */
	private CampaignGroupExecutionResultDO optimizeAndExecute(boolean runOptimization,
														  boolean runExecution,
														  List<String> campsToExecute,
														  boolean breakLocks,
														  Date horizonStartDate,
														  boolean isExecutingFromScheduler)
															   throws RemoteException, ApplicationException {
		// Defaults used for interactive runs: refresh optimization data and do the full run rather
		// than only generating tables.
		boolean refreshOptData = true;
		boolean generateTablesOnly = false;
		return optimizeAndExecute(runOptimization, runExecution, campsToExecute, breakLocks, horizonStartDate, isExecutingFromScheduler, refreshOptData, generateTablesOnly);
	}
	
	/**
	 * Executes the optimization phase followed by the execution phase for the campaigns in this group. 
	 * The campaigns to execute are locked before execution, executed one at a time, and then unlocked.
	 * 
	 * @param runOptimization indicates if the optimization phase will be run
	 * @param runExecution indicates if the execution phase will be run
	 * @param campsToExecute ids of the member campaigns to execute
	 * @param breakLocks indicates if existing locks are broken
	 * @param horizonStartDate start date of the optimization horizon
	 * @param isExecutingFromScheduler indicates if the execution was started by the scheduler
	 * @param refreshOptData indicates if the optimization data is refreshed
	 * @param generateTablesOnly indicates if only the optimization tables are generated
	 * @return CampaignGroupExecutionResultDO
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	private CampaignGroupExecutionResultDO optimizeAndExecute
	 (boolean runOptimization,
		boolean runExecution,
		List<String> campsToExecute,
		boolean breakLocks, 
		Date horizonStartDate,
		boolean isExecutingFromScheduler,
		boolean refreshOptData,
	  boolean generateTablesOnly)
		throws RemoteException, ApplicationException
	{
		CampaignGroupExecutionResultDO campGrpXResultDO = new CampaignGroupExecutionResultDO();
		CampaignGroupServiceInterface groupService =
		  CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		
		boolean hasGrpExclusionLock = false, hasCampExclusionLock = false;
		ProblemReport pr = new ProblemReport();
		
	  ProgressReporter progRpt = new ProgressReporter(getSID(), 
        "ProgressObjectCampaignGroup", _current.getId());
      
		// Reserved members are saved before any lock or optimization step. With an empty set
		// nothing is saved.
		if (_reservedMembers.size() > 0)
			save(null); 
		
		// The group lock is taken only when breakLocks is true. It is taken before the try, so if
		// locking throws, the finally block does not run and the group is neither released nor
		// reloaded.
		if (breakLocks)
		{
		  String reason = groupService.getBreakLockReasonForGroupSchedExecution(_current.getName());
		  groupService.lockCampaignGroup(
      _user.getSessionId(), _current.getId(), _current.getName(), breakLocks, reason);
		  hasGrpExclusionLock = true;
		}
		try {
			if (runExecution)
			{
				// send instant notification: "Execution Started" 
				groupService.sendInstantNotification(_user.getSessionId(),
				    _current, "Execution",
					"Started");
			}
	  //---- RUN OPTIMIZATION
			if (runOptimization)
			{
		  OptimizationExecutionResultDO optresult = new OptimizationExecutionResultDO();
		  optresult.setStatus(SUCCESS);
		  pr = runOptimization
				(horizonStartDate, breakLocks, isExecutingFromScheduler, runExecution,
				    refreshOptData,generateTablesOnly); 
		  // A failed optimization returns at once with status FAILED, skipping publishing and
		  // member execution. The finally block still unlocks, releases and reloads the group. The
		  // report is attached here because the assignment after the finally block is not reached.
		  if (ProblemReport.hasProblems(pr)) {
        campGrpXResultDO.setProblemReport(pr);
        optresult.setStatus(FAILED);
        campGrpXResultDO.setOptimizationResult(optresult);
        return campGrpXResultDO;
		  }
		  campGrpXResultDO.setOptimizationResult(optresult);
			}
			//---- RUN CAMPAIGN EXECUTION for all members
			if (runExecution)
			  progRpt.sendProgressMessage("MOMA.Progress.Begin.MemberCampaignsExecution.txt", null, 
                "MOMA.Progress.Phase.CampaignExecution.txt", Integer.valueOf(-1));
			
			//-------------------------------------------- Sync of CI from Opt ------------------------------------
			_current.setExecutionPublish(true);
			// Publishing is attempted even when neither phase runs. It comes after optimization
			// and before the member runs.
			publishIfNecessary(groupService, false, false);
			//------------------------------------------------------------------------------------------------------- 
			if (runExecution && campsToExecute != null)
			{      
			  CampaignManagerInterface campMgr =
			    CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
        CampaignExecutionResult result;
        
        String reasonCode = groupService.getBreakLockReasonCodeForCampSchedExecution();
        progRpt.sendProgressMessage("MOMA.Progress.Begin.LockMemberCampaigns.txt", null, 
            "MOMA.Progress.Phase.CampaignExecution.txt", null);          
        // All selected members are locked in one call before any of them runs. The flag is set
        // only after the call returns, so the finally block unlocks them only if this lock was
        // really taken.
        groupService.lockCampaigns(_user.getSessionId(), 
          campsToExecute, new Boolean(true), breakLocks, reasonCode);
        progRpt.sendProgressMessage("MOMA.Progress.End.LockMemberCampaigns.txt", null, 
            "MOMA.Progress.Phase.CampaignExecution.txt", null);
			  hasCampExclusionLock = true;			
   
				for (String campId : campsToExecute)
				{
					List<String> campIdInList = new ArrayList<String>(1);
					campIdInList.add(campId);

					List<CampaignConciseInfoDO> campConList = campMgr.getCampaignsConciseInfo(
							getSID(), campIdInList);
					// If the campaign is still locked, release that lock before execution
					if (campConList != null && campConList.size() > 0)
					{
						// This also matches the exclusion lock taken just above, so each member is
						// unlocked right before its own run while the members still waiting stay
						// locked. A member with no concise record is run without an unlock.
						if (campConList.get(0).getLockedBy() != null)
						{
							groupService.unlockCampaigns(getSID(), campIdInList);
						}
					}
					
					// The result is a CampaignExecutionResult object
					result = executeCampaign(campId, isExecutingFromScheduler);
					if (campGrpXResultDO.getCampaignExecutionStatusList() == null)
						campGrpXResultDO.setCampaignExecutionStatusList(new ArrayList<ExecutionStatusDO>());
					campGrpXResultDO.getCampaignExecutionStatusList().add(result.getExecutionStatus());
					if (ProblemReport.hasProblems(result.getProblemReport()))
						pr = ProblemReport.addAll(result.getProblemReport(), pr);
				} //for
				// The end message is sent only when neither optimization nor any member produced
				// problems.
				if (!ProblemReport.hasProblems(pr))
				{
		  progRpt.sendProgressMessage("MOMA.Progress.End.MemberCampaignsExecution.txt", null, 
            "MOMA.Progress.Phase.CampaignExecution.txt", Integer.valueOf(100));
				}
			} //runExecution
		}
		finally
		{
			if (hasGrpExclusionLock)
			  groupService.unlockCampaignGroup(_user.getSessionId(),_current.getId());
			if (hasCampExclusionLock)
			  groupService.unlockCampaigns(_user.getSessionId(), campsToExecute);
			groupService.releaseCampaignGroup(_user.getSessionId(), _current.getId());
			// From here on _current is the freshly loaded server copy. The notifications below and
			// any later caller see this copy, not the object that existed before the run.
			_current = groupService.loadCampaignGroup(_user.getSessionId(), _current.getId(), _current.getFolder(), false); 
			if (runExecution)
			{
				if (campGrpXResultDO.isExecuteSuccess()){
					groupService.sendInstantNotification(_user.getSessionId(),
					    _current,  "Execution",
							"Successful");
				} else {
					groupService.sendInstantNotification(_user.getSessionId(),
					    _current, "Execution",
					  "Failure");
				}
			}
		}
		campGrpXResultDO.setProblemReport(pr);
		return campGrpXResultDO;
	}
	/**
	 * Executes a member campaign in the group and closes the campaign at the end.
	 * The use of a CampaignExecutionResult object allows passing back of execution results to the caller.
	 * 
	 * @param campId
	 * @param isExecutingFromScheduler - Indicates if the execution was started by the scheduler
	 * @return CampaignExecutionResult
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	private CampaignExecutionResult executeCampaign(String campId, boolean isExecutingFromScheduler) throws ApplicationException, RemoteException
	{
	  CampaignManagerInterface campMgr =
      CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);

		CampaignInterface camp = campMgr.loadCampaignForExecution(_user.getSessionId(), campId, null, true);
		CampaignExecutionResult result = new CampaignExecutionResult(null, new ProblemReport());
		if (isExecutingFromScheduler && camp != null)
		{
		  ScheduleDO schedDO = camp.getSchedule();
		  
      // Only scheduler-started runs reach this check. A campaign that does not use its own
      // schedule, or has none, is not blocked here.
      if ((camp.isCampaignScheduleUsed()) &&
	        (schedDO != null) &&
	        ScheduleHelper.isBlockHourlyScheduledExecution(schedDO))
      {
				getLog().error("executeCampaign(): WARNING: Early/Late execution of hourly schedule on start/end day is being blocked " + 
				    "by server argument -Dsas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow" + 
				    " (as per S1195425)");
				Serializable[] errorArgs = new Serializable[] {camp.getCampaignName()};
	      throw new ExecutionException(ErrorCode.SCHEDULED_EXECUTION_OUTSIDE_HOURLY_WINDOW, errorArgs);
      }
		}

	  ProgressReporter progRpt = new ProgressReporter(getSID(), 
      "ProgressObjectCampaignGroup", _current.getId());
    
		String[] args = { camp.getCampaignName() };
    try 
    {
  	  progRpt.sendProgressMessage("MOMA.Progress.Begin.ExecuteMemberCampaign.fmt.txt", args, 
          "MOMA.Progress.Phase.CampaignExecution.txt", Integer.valueOf(-1));
      camp.executeCampaign();
    } 
    catch (ApplicationException e) 
		{
      // An ApplicationException that carries a problem list is kept in the result and not
      // rethrown, so the caller still gets the execution history. Any other ApplicationException
      // propagates after the finally block has run.
      if (e.getProblemReport() != null &&	e.getProblemReport().getProblemList() != null)
      {//can treat as post-processing error and seek campaign results
    		ProblemReport.addAll(e.getProblemReport(), result.getProblemReport());
      }
      else
    		throw e;
    }
    finally 
		{
    	// These steps run on every path out of the try: success, a problem absorbed above, or a
    	// rethrown exception. History and member results are recorded and the campaign is closed
    	// each time.
    	result.setCampExeHistoryDO(camp.getCampaignExecutionHistoryDO());
    	CampaignDO campaignDO = camp.getCampRefData();
    	updateCampaignMemberExecutionResultsAndDates(campId, camp.getCampaignExecutionHistoryDO(), campaignDO);    	
			camp.closeCampaign();
    	progRpt.sendProgressMessage("MOMA.Progress.End.ExecuteMemberCampaign.fmt.txt", args, 
    	    "MOMA.Progress.Phase.CampaignExecution.txt", null);    	
    }
		return result;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface#assertCanExecute()
	 */
	public void assertCanExecute() throws ApplicationException
	{
		// A read-only group fails first with GROUP_READ_ONLY_VIOLATION, before any capability
		// check.
		assertCanModify();
		try
		{
			CapabilityHelper.assertMACapability(getName(), "MAExecuteCampaign", getLog(), getSID());
		}
		catch(ApplicationException ae)
		{
			MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
			/*
			 * Use problem report to hold problem objects.
			 */
			ProblemReport pr = null;
			// addProblem is given null here, and the report it returns is the one thrown.
			pr = ProblemReport.addProblem(maProblem, pr);
			if ( getLog().isWarnEnabled() )
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("User ");
				errMess.append(getMAUser().getDisplayableUserName());
				errMess.append(" does not have permission to execute this campaign group ");
				errMess.append(getCampaignGroupName());
				getLog().warn(errMess);
			}
			/*
			 * Throw exception.
			 */
			throw new UserException(pr);
		}
	}
	/**
	 * Tests if this CI Campaign Group can be modified and throws an
	 * exception if not.
	 * 
	 * @throws UserException
	 */
	protected void assertCanModify() throws UserException
	{
		if ((_current.isReadOnly()))
		{
			throw new UserException(ErrorCode.GROUP_READ_ONLY_VIOLATION);
		}
	}
	/**
	 * Validates that the campaign group is ready to generate tables now.
	 * 
	 * @return a problem report with any validation failures
	 */
	protected ProblemReport validateReadyToGenerateMomaTablesNow(
	    List campIDsToOptimize) 
	{
	  ProblemReport rpt = new ProblemReport();

    List<String> mismatchUdfNames =
      _current.getOptimizationData().getUdfsWithTypeMismatch();
    if (!mismatchUdfNames.isEmpty()) 
    {
      String[] args =
        {
          mismatchUdfNames.toString()};
      ErrorCode errCode = ErrorCode.MAMO_CUSTOM_DETAILS_TYPE_MISMATCH;
      MAProblem prob =
        new MAProblem("userException", errCode, _current
            .getId(), _current.getName(), args);
      rpt = ProblemReport.addProblem(prob, rpt);
    }

	  ProblemReport optRpt;
		// This method declares no checked exceptions, so service failures surface as
		// IllegalStateException.
		try
		{
			CampaignGroupServiceInterface groupService =
		  					  	 CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			optRpt = groupService.validateReadyToGenerateData
			           (_user.getSessionId(),_current, campIDsToOptimize);
		}
		catch(RemoteException re)
		{
			throw new IllegalStateException("Remote access to server has failed.", re);
		}
		catch(ApplicationException ae)
		{
			throw new IllegalStateException("Validation process has failed", ae);
		}
		// If the merge fails it is ignored, and rpt keeps the type-mismatch problem, if any.
		try
		{
			rpt = ProblemReport.addAll(optRpt, rpt);
		}	catch ( ApplicationException ae ) {			/* do nothing */		}

		if ((_current.getAllSubjectIdList().size() > 1))
		{
			rpt = ProblemReport.addProblem(
					new MAProblem("userException", ErrorCode.MAMO_SUBJECT_MISMATCH, _current.getId(), _current.getName()), rpt);
		}
		return rpt;
	}
	
	public CampaignGroupDO removeCorruptMembers() throws ApplicationException, RemoteException
	{
	  // With no corrupt members, nothing is checked out or saved and the current object is
	  // returned unchanged.
	  if (_current.containsCorruptMembers())
	  {
	    getLog().debug("Removing corrupt members from CampaignGroup: " + _current.getName());

	    PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
	    CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
	    persistor.checkOutObject(_current.getId());
	    _current.setReadOnly(false);
	    
	    // Each corrupt member is removed from four places: the member ids, the viewable member
	    // info, the optimization campaign summaries and the optimized campaign list.
	    for (CampaignConciseInfoDO corruptCamps : _current.getCorruptMembers())
	    {
	      // Remove corrupt member id from Campaign Group DO 
	      _current.getMembers().remove(corruptCamps.getId());
	      
	      // Remove corrupt member campaign info from Campaign Group DO
	      CampaignConciseInfoDO concise = _current.getViewableCampaignInfo(corruptCamps.getId());
	      if (concise != null)
	        _current.getViewableMemberCampaigns().remove(concise);

	      // Remove campaign summary from Optimization Report DO
        CampaignOptimizeSummaryDO campSummary = _current.getOptimizationData().getCampaignSummaryDO(corruptCamps.getId());
        if (campSummary != null)
          _current.getOptimizationData().getCampaignList().remove(campSummary);

        // Remove campaign from optimizedCampaigns List on Optimization Report DO
        MACampaignID maCamp = new MACampaignID(corruptCamps.getId());
        _current.getOptimizationData().getOptimizedCampaignList().remove(maCamp);

	    }
	    // Update member and caches on member campaign info
	    _current.updateMemberCIReferencesFromOptData();

	    // Set isOutOfSync = true & save it
	    _current.setOutOfSync(true);
	    // The group is marked out of sync before saving, then replaced by a fresh load from the
	    // service.
	    save();

	    // Reload CampaignGroup
      CampaignGroupServiceInterface groupService =
        CampaignGroupServiceFactory.getInstance().
                                            getBusinessInterfaceImpl(_user);
      _current = groupService.loadCampaignGroup(
                    _user.getSessionId(), 
                    _current.getId(), 
                    _current.getFolder(), 
                    false, 
                    false, 
                    true);
	  }
	  
	  return _current;
	}
	
	/** Validates the readiness to optimize all members of the group with the given summary. */
	public ProblemReport validateReadyToOptimize(OptimizeSummaryDO optSummary) {
		try {
			return validateReadyToOptimize(optSummary, _current.getMembers());
		} catch (ApplicationException ae) {
			throw new IllegalStateException("Validation process has failed", ae);
		}
	}

	public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap() throws ApplicationException, RemoteException {
		CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		return groupService.getCommunicationUdfsMap(_user, _current);
	}

	/**
	 * Validate Readiness to Optimize
	 * @return a problem report with any validation failures
	 */
	protected ProblemReport validateReadyToOptimize(
	    OptimizeSummaryDO optSummary, List<String> membersToValidate) 
	    throws ApplicationException
	{
		ProblemReport pr = new ProblemReport();
		try
		{
			CampaignGroupServiceInterface groupService =
		  					  	 CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			// The service report replaces the empty one created above.
			pr = groupService.validateReadyToGenerateData(_user.getSessionId(), _current, 
			        membersToValidate);
		}
		catch(RemoteException re)
		{
			throw new IllegalStateException("Remote access to server has failed.", re);
		}
		
    if (optSummary.isScenarioBasedOptimization())
    { 
      try
      {
        if ( getAssignedPreferredScenario() == null )
        {
          pr = ProblemReport.addProblem(
          new MAProblem("userException", ErrorCode.MAMO_NO_SCENARIO_ASSIGNED, _current.getId(), _current.getName()), pr);
        }

        // Check if user has capability "Perform Scenario Analysis" before optimization
        List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(getSID(), "Marketing Optimization 6.6");
        getLog().debug("validateReadyToOptimize(): Check if user has capability: MktoptPerformScenarioAnalysis");
        if (caps == null || !caps.contains("MktoptPerformScenarioAnalysis"))
        {
          pr.addProblem(CapabilityHelper.getGenericCapabilityMessage(_current.getId(), _current.getName()));
        }
      }
      catch ( CIException e )
      { 
        // A CIException from the scenario checks is turned into a problem.
        pr = ProblemReport.addException(e, _current.getId(), _current.getName(), pr); 
      }
    }		
		if ( (optSummary.getAllSubjectIdList().size() > 1) )
		{
			pr = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.MAMO_SUBJECT_MISMATCH, _current.getId(), _current.getName()), pr);
		}

		// Check validations known only in the Campaign Group ejb realm
		//--------------------------------------------------------------------------------//
	    CampaignGroupServiceBean groupBean = 
	      WebAppContext.getCampaignGroupServiceBean();

	    // The bean builds on the report passed in, and its return value becomes the report from
	    // here on.
	    pr =
	      groupBean.getGroupMemberDependenciesAsProblemReports(
	        getSID(), 
	        _current.getName(), 
	        _current.isOptimizationGroup(),
	        membersToValidate, 
	        membersToValidate, 
	        true, 
	        pr);	    

		//--------------------------------------------------------------------------------//
				
		return pr;
	}
	
	/**
	 * Validate that that user has permissions to the group and all selected campaigns and
	 * that none of the selected campaigns is locked
	 * @param sid
	 * @param cgDO the object representing the campaign group that needs to be validated
	 * @param campIds ids of campaigns to check
	 * @return a problem report with each individual failure of the selected campaigns listed
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public static ProblemReport validateforPermissionsAndLocks(SID sid, CampaignGroupDO cgDO, List<String> campIds)
		throws ApplicationException, RemoteException
	{
		// Every failed check adds a problem and none stops the method, so the caller sees all
		// failures together.
		ProblemReport rpt = new ProblemReport();

		// check group permission
		if (!hasPermissionToCampaignGroup(sid, cgDO.getId()))
		{
			rpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.GROUP_READ_ONLY_VIOLATION, cgDO.getId(), cgDO.getName()), rpt);
		}

		// check member campaign permissions
		if (!hasPermissionToCampaigns(sid, campIds))
		{
			Serializable[] args = new Serializable[] {cgDO.getName()};
			rpt = ProblemReport.addProblem(
					new MAProblem("userException",
							ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER,
							cgDO.getId(), cgDO.getName(), args), rpt);
		}
		MAUser user = MASessionHelper.getMAUser(sid);
		CampaignManagerInterface campMgr =
	      CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

		// collect the lock state of all selected campaigns
    List<CampaignConciseInfoDO> campConList = campMgr.getCampaignsConciseInfo(sid, campIds);

		// go through campaign list and report all locked campaigns
		for (CampaignConciseInfoDO campCon : campConList)
		{
			if (campCon.getLockedBy() != null)
			{
			  // The lock holder is passed with the campaign name as message arguments.
			  String[] args = { campCon.getName(), campCon.getLockedBy().toString() };
				MAProblem problem = new MAProblem
				   ("userException", 
				    ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY, 
				    campCon.getId(), 
				    campCon.getName(), args);
				rpt = ProblemReport.addProblem(problem, rpt);
			}
		}

		return rpt;
	}

	/**
	 * Validate optimize now for member campaigns
	 * @param horizonStartDate
	 * @return the result of the validations.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public CampaignValidationVO validateOptimizeNow(Date horizonStartDate) throws ApplicationException, RemoteException
	{
	  // The horizon length comes from the group's optimization data, not from the caller.
	  List<String> membersToValidate = CampaignGroupHelper.getCampaignsInHorizonExceptForUnsent(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
		return validateOptimizeNow(horizonStartDate, membersToValidate);
	}

	/**
	 * Check for
	 * Locked campaigns
	 * Validate optimize parameters
	 * Permissions, etc.  
	 * @param horizonStartDate
	 * @param membersToValidate
	 * @return the result of the validations.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public CampaignValidationVO validateOptimizeNow(Date horizonStartDate, List<String> membersToValidate) throws ApplicationException, RemoteException
	{
		assertCanModify();
		CampaignValidationVO resultOptNowVO = new CampaignValidationVO();
		//assign some status before running 
		//if no members found, no reasons to validate other problems or launch
		resultOptNowVO.validationStatus = "validationSuccessful";
		// With no members in scope the method returns before any permission, lock or readiness
		// check.
		if ( membersToValidate.isEmpty() )
		{
			resultOptNowVO.validationStatus = "optimizeNowNoCampaigns";
			return resultOptNowVO;
		}
		
		//get campaignGroup permissions and campaign permissions and campaign locks)
		ProblemReport permProblems = validateforPermissionsAndLocks(_user.getSessionId(), _current, _current.getMembers());
		ProblemReport errorRpt = validateReadyToOptimize(getOptimizeSummarySubset(membersToValidate), membersToValidate);
		errorRpt = ProblemReport.addAll(errorRpt, permProblems);
		// Any problem of error type makes the status validationErrors, and the warning checks are
		// skipped.
		if ( ProblemReport.containsAnErrorType(errorRpt) )
		{
			resultOptNowVO.problemReport = errorRpt.toProblemReportVO(LocaleHolder.getLocale(), "");
			resultOptNowVO.validationStatus = "validationErrors";
		}
		else // check for warnings
		{
			ProblemReport warnRpt = validateWarningsForOptimizeNow(membersToValidate, horizonStartDate);
			if ( ProblemReport.hasProblems(warnRpt) )
			{
				resultOptNowVO.problemReport = warnRpt.toProblemReportVO(LocaleHolder.getLocale(), "");
				resultOptNowVO.validationStatus = "validationWarnings";
			}
			// Problems still in errorRpt here are not of error type. They replace any warning
			// report set just above, so in that case the warnings from
			// validateWarningsForOptimizeNow are not returned.
			if ( ProblemReport.hasProblems(errorRpt) )
			{
				resultOptNowVO.problemReport = errorRpt.toProblemReportVO(LocaleHolder.getLocale(),"");
				resultOptNowVO.validationStatus = "validationWarnings";
			}
			
		}
		
		return resultOptNowVO;		
	}



	/**
	 * Collects warnings for an immediate optimization whose horizon starts at horizonStartDate,
	 * and always returns a report, never null. The later checks run in order, and two of them
	 * return early, so any warnings added before that point stay in the report.
	 */
	private ProblemReport validateWarningsForOptimizeNow(List<String> optCampIds, Date horizonStartDate)
	          throws ApplicationException{
        ProblemReport warnRpt = new ProblemReport();
        CampaignGroupDO                cgDO      = this.getCampaignGroupDO();
        List<String>                   campIds   = cgDO.getMembers();
        Date                           now       = new Date();
        Date                           nextOptDate = FlowScheduleHelper.getActualExecutionAfterDate(now,cgDO.getSchedule());

		// If the group schedule has been sent to the scheduler, warn about
		// member campaigns whose schedules have not been sent
		if (cgDO.isScheduleCurrentlySubmitted()) {
			for (Iterator iter = campIds.iterator(); iter.hasNext();) {
				String campId = (String) iter.next();
				CampaignOptimizeSummaryDO campOptSumDO = cgDO.getCampaign(campId);
				if (campOptSumDO.getScheduleInfo() == null
					|| (campOptSumDO.getScheduleInfo()!= null && !campOptSumDO.getScheduleInfo().isScheduleCurrentlySubmitted())) {
					warnRpt = ProblemReport.addProblem(new MAProblem("userException",
							ErrorCode.MAMO_CAMPAIGN_NOT_SENT_TO_SCHEDULER, campOptSumDO.getCampaignId(),
							campOptSumDO.getCampaignName()), warnRpt);

				}
			}
		}

        // validate that the schedule has not been modified externally since this group was last saved
		if (cgDO.isScheduleCurrentlySubmitted()) {
			warnRpt = checkIfScheduleModifiedExternally(warnRpt);
		}


        // Count the optimized campaigns that have been executed since the last optimization.
        // If some but not all of them have been executed, warn the user
        boolean groupOptimized = false;
        // numCampsOptimized is read even when the group has never been optimized, so the
        // optimization data must be present here.
        int numCampsOptimized = _current.getOptimizationData().getOptimizedCampaignList().size();
        int numCampsExecuted = 0;
        if (this._current.getMostRecentOptimizationDate() != null) {
           groupOptimized = true;
           for (CampaignOptimizeSummaryDO campOptSumDO : _current.getOptimizationData().getOptimizedCampaignSummaryList()) {
              if (isCampaignExecutedSinceLastOptimization(campOptSumDO.getCampaignId(), true))
                       ++numCampsExecuted;
           }
        }

        // Warns only when some but not all optimized campaigns have run. For example, with 4
        // optimized, 2 executed warns, while 0 or 4 executed does not.
        if (groupOptimized && numCampsExecuted != 0 && numCampsExecuted != numCampsOptimized) {
           // at least one but not all campaigns in the group appear to have been executed since optimization
           warnRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_OPTIMIZED_CAMPAIGNS_NOT_YET_EXECUTED,
                                                             cgDO.getId(), cgDO.getName()),warnRpt);
        }

        // now verify that the schedule window is not started prior to the next expected scheduled optimization
        boolean optNowStartIsAfterNextSchedOpt = false;
        // With no next scheduled run, the flag stays false, so the per-campaign interval check
        // below still runs.
        if (nextOptDate != null) {
           optNowStartIsAfterNextSchedOpt = horizonStartDate.after(nextOptDate);
        }
		boolean isScheduleSent = cgDO.isScheduleCurrentlySubmitted();

		if (isScheduleSent){
		    // see if the change to the beginning of the optimization window has
		    // caused problems with scheduled campaigns

		    if (!optNowStartIsAfterNextSchedOpt){
    		   for (String campId : campIds){
    		       if (CampaignGroupHelper.isCampaignInLastOptimization(cgDO, new MACampaignID(campId))){
    		          CampaignOptimizeSummaryDO campOptSumDO = cgDO.getCampaign(campId);
    		          if (CampaignGroupHelper.isNextCampaignSchedDateInInterval(cgDO, campOptSumDO,now,horizonStartDate)){
    		            //this campaign already starts in the future so it's not valid to begin a new schedule.
    		                warnRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_OPT_WINDOW_IN_FUTURE,
    		                                                                  cgDO.getId(), cgDO.getName()),warnRpt);
    		                return warnRpt;
    		            }
    		        }
    		    }
            }

		    else {
                warnRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_OPT_WINDOW_IN_FUTURE,
                                                                  cgDO.getId(), cgDO.getName()),warnRpt);
                return warnRpt;
		   }
		}

		return warnRpt;
	}

	/**
	 * Validates whether the given campaigns can be executed. The given set of
	 * campaigns are the ones attempting to be exported. This method first
	 * validates to see if the user has the right to export a campaign
	 * (MAExecuteCampaign) and then validates whether the members are not
	 * locked. If both of these conditions are valid, a more robust validation
	 * (doValidateReadyToExecuteDeployOrSched) occurs.
	 * <p>
	 *
	 * @return ProblemReport containing all problems encountered.
	 *
	 */
	private ProblemReport validateReadyToExecute(List<String> camps, boolean checkIfCampInOpt)
	throws RemoteException, ApplicationException {

        // A null list gives null rather than an empty report, so callers must handle both.
        if (camps == null){
           return null;
        }


		ProblemReport pr = new ProblemReport();

		// The permission check comes first. If it fails, only that problem is returned and no
		// locks are looked up.
		try {
			CapabilityHelper.assertMACapability(this.getName(), "MAExecuteCampaign", this.getLog(), this.getSID());
		} catch (ApplicationException ae) {
		    MAProblem maProblem = new MAProblem(this.getId(),null,null,null,ae);
			pr = ProblemReport.addProblem(maProblem, pr);
			if (this.getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("execute called on campaign group ");
				errMess.append(this.getCampaignGroupName());
	            errMess.append(" but user ");
	            errMess.append(this.getMAUser().getDisplayableUserName());
	            errMess.append(" does not have permission to execute this campaign group.");
	            this.getLog().warn(errMess);
			}
			return pr;
		}

		CampaignManagerInterface campMgr = CampaignManagerFactory
				.getInstance().getBusinessInterfaceImpl(_user);


        // go through the campaigns to check for locks
        List<CampaignConciseInfoDO> allCamps = campMgr
        .getCampaignsConciseInfo(_user.getSessionId(),
                camps);
		// Every locked campaign is reported, not just the first, before the method returns.
		for (CampaignConciseInfoDO campCon : allCamps) {
			if (campCon.getLockedBy() != null) {
			    String[] args = { campCon.getName(), campCon.getLockedBy().toString() };
				MAProblem problem = new MAProblem("userException",
						ErrorCode.MAMO_MEMBER_CAMPAIGN_LOCKED_BY,
						campCon.getId(), campCon.getName(), args);
				pr = ProblemReport.addProblem(problem, pr);
			}



	  }

		// The deeper validation runs only when there are no permission or lock problems.
		if (ProblemReport.hasProblems(pr)) {
			return pr;
		}

		return doValidateReadyToExecuteDeployOrSched(camps, checkIfCampInOpt);
	}

    /**
	 * Performs a more robust validation of whether the campaigns are
	 * ready to execute: the group code, the required UDFs and each
	 * member campaign are checked.
	 * <p>
	 *
	 * @return ProblemReport containing all problems encountered, or null if there are none.
	 * @throws RemoteException
	 */
	private ProblemReport doValidateReadyToExecuteDeployOrSched(List<String> camps,boolean checkIfCampInOpt)
			throws RemoteException, ApplicationException {
	    if (camps == null){
	       return null;
	    }

		CampaignManagerInterface campMgr = CampaignManagerFactory
				.getInstance().getBusinessInterfaceImpl(_user);
		CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
		ProblemReport pr = new ProblemReport();

        //validate the code on the campaign group
        pr = CampaignGroupHelper.validateCampaignGroupCode(_current);


        //validate that there are no empty UDFs
        ProblemReport.addAll(groupService.validateRequiredUDFsHaveValues(_user.getSessionId(), _current),pr);

        List<CampaignConciseInfoDO> allCamps = campMgr
        .getCampaignsConciseInfo(_user.getSessionId(),
                camps);
		for (CampaignConciseInfoDO camp : allCamps) {
			pr = validateOneCampaignReadyToExecute(camp, campMgr, checkIfCampInOpt, pr);
		}

		  // Returns null instead of an empty report when nothing was found.
		  if (ProblemReport.hasProblems(pr)) {
              return pr;
          }
		return null;

	}


    /**
	 * Validates whether a single campaign is ready to execute: it must be approved,
	 * optimized (for optimization groups, when requested) and have executable
	 * communications with valid codes. This method is designed to be used within a
	 * loop so passing in the campConDOs should save a step from
	 * having to re-retrieve the campaign concise info.
	 * <p>
	 *
	 * @return ProblemReport containing any problems that were encountered.
	 */
	private ProblemReport validateOneCampaignReadyToExecute(CampaignConciseInfoDO camp, CampaignManagerInterface campMgr, boolean checkIfCampInOpt, ProblemReport pr)
	       throws ApplicationException {

		// A null argument is treated as a coding error and throws, instead of being added as a
		// problem.
		if (camp == null || campMgr == null){
		    String errMess = "CICampaignGroup#validateOneCampaignReadyToExecute called with null CampaignConciseInfoDO or null CampaignManagerInterface";
		    this.getLog().error(errMess);
		    throw new ApplicationException(errMess);
		}

		try {
			if (CampaignHelper.isApproved(camp) == false) {
			    String[] args = new String[1];
			    args[0] = camp.getName();
			    pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SPECIFIED_CAMPAIGN_NOT_APPROVED, this.getId(), this.getName(),args), pr);

			}
		    // Optimization membership is checked only for optimization groups, and only when the
		    // caller asks for it. "Unoptimized" is tested before "not in last optimization", so a
		    // campaign gets at most one of these two problems.
		    if (this.getCampaignGroupDO().isOptimizationGroup() && checkIfCampInOpt){
                // check if this campaign has been unoptimized since the last optimization
                // or was not part of the last optimization at all
		        if (CampaignGroupHelper.isCampaignUnoptimized(_current, camp.getId())){
		            //previously optimized, but have been unoptimized in the meantime
		            Serializable[] args = { TextFormatter.getLocalizedDateWithTimezone(camp.getDateModified()),
		                                    camp.getModifiedUser() };
		            pr = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMP_NOT_OPTIMIZED_WITH_USER,
		                                                     	 null, camp.getName(), args ), pr );
		            if (this.getLog().isWarnEnabled()) {
		                StringBuilder stb = new StringBuilder();
		                stb.append("Campaign ");
		                stb.append(this.getName());
		                stb.append(" cannot be executed because it has become unoptimized since optimization).");
		                this.getLog().warn(stb);
		            }
		        }
		        else if(!CampaignGroupHelper.isCampaignInLastOptimization(getCampaignGroupDO(), new MACampaignID(camp.getId())) ){
	                //not optimized at all because it wasn't in the optimization
	                if (this.getLog().isWarnEnabled()) {
	                    StringBuilder stb = new StringBuilder();
	                    stb.append("Campaign ");
	                    stb.append(this.getName());
	                    stb.append(" cannot be executed because it was not included in the last optimization (was outside of the optimization horizon or added after optimization).");
	                    this.getLog().warn(stb);
	                }
                    String[] args = new String[1];
                    args[0] = camp.getName();
	                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SPECIFIED_MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION, this.getId(), this.getName(),args), pr);
	            }

		    }


			//check that the campaign has at least one communication, and that each has a valid code and is executable.
			List<CommunicationConciseInfoDO> allComms = campMgr
					.getCommunicationsConciseInfo(_user
							.getSessionId(), camp.getFolderDO(), camp.getId());
			// A campaign with no communications gets MAMO_NO_COMMUNICATIONS, and its cells are
			// never loaded for the shared-cell check.
			if(allComms.size() > 0) {
			   for(CommunicationConciseInfoDO ccido : allComms) {
			       String commCode = ccido.getCode();
			       // A code is rejected if it is null, empty, or contains a space anywhere. For
			       // example, "AB C" fails and "ABC" passes. Only a valid code goes on to the
			       // executable check, so each communication adds at most one problem.
			       if (null == commCode || commCode.equals("") || commCode.startsWith(" ") || commCode.indexOf(" ") != -1){
	                   pr = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.MAMO_INVALID_COMM_CODE,
	                                                               camp.getId(), camp.getName(), ccido.getId(),
	                                                               ccido.getName() ), pr );
			       }
				 else if(!ccido.getExecutable())  {
				     pr = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION,
				                                                 camp.getId(), camp.getName(), ccido.getId(),
				                                                 ccido.getName() ), pr );
				 }
			   }

             //run through the campaign and make sure that if any cells are sharing w/CI360, a warning is displayed.
			   List<BaseDO> campDOs = campMgr.fastLoadCampaignData(
                                                   _user.getSessionId(),
                                                   camp.getId(),
                                                   camp.getFolderDO());
               for (BaseDO baseDO : campDOs){
                   // This check applies only to optimization groups, and it adds a
                   // validationWarning rather than a userException.
                   if (baseDO instanceof MarketingCellNodeDataDO && this.isOptimizationGroup()){
                       MarketingCellNodeDataDO cellDO = ((MarketingCellNodeDataDO)baseDO);
                       if (cellDO.isCellSharedWithCI360()){
                           pr = ProblemReport.addProblem(new MAProblem("validationWarning",
                                                                        ErrorCode.MAMO_CI360_UPLOAD_CELL_EXISTS,
                                                                        camp.getId(),
                                                                        camp.getName(),
                                                                        cellDO.getNodeId(), cellDO.getNodeName()),pr);
                       }
                   }
               }
			}
			else{
			    pr = ProblemReport.addProblem(new MAProblem("userException",
                             ErrorCode.MAMO_NO_COMMUNICATIONS, camp.getId(), camp
                                     .getName()), pr);
			}
		} catch (RemoteException re) {
		    // The remote failure is rethrown with the campaign name, and problems gathered for
		    // this campaign are not returned.
		    StringBuilder errMess = new StringBuilder();
            errMess.append("Remote exception validating executability of campaign ");
            errMess.append(camp.getName());
            this.getLog().error(errMess);
            throw new ApplicationException(errMess.toString(),re);
		}
		return pr;
	}

	/**
	 * Determine if any of the channels or campaigns have a max constraint
	 * defined.
	 *
	 * @param optSummary the optimization summary to inspect
	 * @return true if a max constraint is defined anywhere
	 */
	public boolean hasMaxConstraint(OptimizeSummaryDO optSummary) {
		// if the global summary has no max budget, no max number of offers and no
		// contact policy, look for constraints on the campaigns and communications
		if ((optSummary.getMaxBudget() == -1.0) &&
				(optSummary.getMaxNumOffers() == -1.0) &&
                (optSummary.getMaxNumContacts() == -1)) {
			List camps = optSummary.getCampaignList();
			for (Iterator it = camps.iterator(); it.hasNext();) {
				CampaignOptimizeSummaryDO campOptSummary = (CampaignOptimizeSummaryDO) it.next();
				// check if campaign has max budget or max number of offers defined
				if (campOptSummary.getMaxBudget() != -1.0
						|| campOptSummary.getMaxNumOffers() != -1.0) {
					return true;
				}

				// now go through each communication in the campaign and see if
				// it or its channel has a max constraint defined
				List comms = campOptSummary.getCommunicationList();
				for (Iterator jt = comms.iterator(); jt.hasNext();) {
					CommOptimizeSummaryDO commOptSummary = (CommOptimizeSummaryDO) jt.next();
					if (commOptSummary.getMaxBudget() != -1.0
							|| commOptSummary.getMaxNumOffers() != -1.0) {
						return true;
					}
					String channelCode = commOptSummary.getChannelCode();
					// Channel constraints are looked up per communication. A channel with no
					// constraint entry does not count. For example, if every budget and offer
					// value is -1.0 but one channel has a max usage of 500, the result is true.
					ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByCode(channelCode);
					if (channelConstraintsDO != null) {
						double maxChannelUsage = channelConstraintsDO.getMaxUsage();
						if (maxChannelUsage != -1.0) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return true;
	}


    /**
     * This will go back through the optimization summary and determine
     * which dates the specified campaigns were last exported.
     *
     * @param campId campaign's ID to query
     *
     */
    public List getCampaignExecutedDates(String campId){
        OptimizeSummaryDO optSumDO = _current.getOptimizationData();
        return optSumDO.getCampaignExportedDates(campId);
    }

    /**
     * Returns a copy of the schedule for this campaign group.
     * @return The schedule.
     */
    public ScheduleDO getGroupScheduleCopy() {
        try {
        // The deep copy keeps caller edits from reaching the group's schedule. Any copy failure
        // becomes an IllegalStateException.
        return (ScheduleDO)deepCopy(_current.getSchedule());
        }
        catch(Exception e) {
            throw new IllegalStateException("Error copying ScheduleDO.");
        }
    }

    /**
     * Sets a new copy of the schedule on this campaign group.
     * @param newSchedDO The new schedule.
     */
    public void setGroupSchedule(ScheduleDO newSchedDO) {
        if(newSchedDO==null) {
            throw new IllegalArgumentException("Attempted to set null schedule.");
        }
        // If the schedule matches the last-saved copy, do not copy it:
        // restore the stored copy and put back the saved modified date.
        if(_saved && newSchedDO.equals(_lastSavedGroupDO.getSchedule())) {
            _current.setSchedule(_lastSavedGroupDO.getSchedule());
            _current.setScheduleModifiedDate(_originalScheduleModifiedDate);
        }
        else {
        try {
            _current.setSchedule((ScheduleDO)deepCopy(newSchedDO));
            this.setModified(true);
        }
        catch(Exception e) {
            throw new IllegalStateException("Error copying ScheduleDO.");
        }
        // The modified date is set only after the copy succeeds.
        _current.setScheduleModifiedDate(new Date());
        }
    }

    /**
     * Returns map containing all campaign scheduling information for the
     * members of this campaign group.
     * Key = campaign ID, Value = schedule info.
     * @return Map of member campaigns' scheduling information.
     */
    public Map<String, ScheduleInfoInterface> getCampaignScheduleInfos() {
        Map<String, ScheduleInfoInterface> resMap = new HashMap<String,ScheduleInfoInterface>();
        // Campaigns with no schedule info are left out, so a missing key means no schedule info
        // rather than an unknown campaign.
        Iterator<CampaignOptimizeSummaryDO> i = getOptimizeSummary().getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO camp = i.next();
            ScheduleInfoInterface scheduleInfo=camp.getScheduleInfo();
            if(scheduleInfo!=null) {
                // Make sure that we return a copy.
                try {
                    resMap.put(camp.getCampaignId(),(ScheduleInfoInterface)deepCopy(scheduleInfo));
                }
                catch(Exception e) {
                    throw new IllegalStateException("Error copying ScheduleOffsetDO.");
                }
            }
        }
        return resMap;
    }

    /**
     * Overrides the scheduling information for campaigns in this group
     * with new scheduling options.
     * Map is 'Key=campaign ID,Value=ScheduleInfoInterface'.
     * Any campaigns whose scheduling is different from the saved setting
     * are modified.
     * @param scheduleMap Map of scheduling settings to update, key = camp ID
     */
    public void setCampaignScheduleInfos(Map scheduleMap) {
        Date now = new Date();
        OptimizeSummaryDO optSumDO = _current.getOptimizationData();
        // The fresh summary is never stored on _current, so nothing set on it reaches the group.
        if(optSumDO == null) {
            optSumDO = new OptimizeSummaryDO();
        }
        // Only campaigns already in the summary are visited. Map entries for other campaign IDs
        // are ignored.
        Iterator i = optSumDO.getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO)i.next();
            String campId = campOptDO.getCampaignId();
            // Get possible new scheduling information.
            ScheduleInfoInterface newScheduleInfo = (ScheduleInfoInterface)
                scheduleMap.get(campId);
            ScheduleInfoInterface origCampSchedInfo=getOriginalCampaignScheduleInfo(
                                             campId);
            // A change is a new null replacing a saved value, or a new value that differs from the
            // saved one. When both are null, nothing has changed.
            boolean hasBeenModified = (newScheduleInfo==null && origCampSchedInfo!=null ||
                                       newScheduleInfo!=null && !newScheduleInfo.equals(origCampSchedInfo));
            if(hasBeenModified) {
                try {
                    if(newScheduleInfo==null) {
                        campOptDO.setScheduleInfo(null);
                    }
                    else {
                        // The stored info is a deep copy, so later changes to the caller's map
                        // objects are not seen.
                        campOptDO.setScheduleInfo((ScheduleInfoInterface)
                                            deepCopy(newScheduleInfo));
                    }
                    this.setModified(true);
                }
                catch(Exception e) {
                    throw new IllegalStateException("Error copying ScheduleOffsetDO.");
                }
                // Every campaign changed in one call gets the same timestamp, taken at the start.
                campOptDO.setScheduleInfoModifiedDate(now);
            }
            else if(!_saved) {
                // reset to last-saved values if group has not been saved yet
                campOptDO.setScheduleInfo(origCampSchedInfo);
                campOptDO.setScheduleInfoModifiedDate(getOriginalScheduleInfoModifiedDate(
                                          campId));
            }
        }
    }

    private ScheduleInfoInterface getOriginalCampaignScheduleInfo(String campId) {
        // Before the first save there is no baseline, so any non-null new schedule info counts as
        // modified. campId must not be null.
        if(_lastSavedGroupDO==null) {
            return null;
        }
        OptimizeSummaryDO savedOptimizeSummary=_lastSavedGroupDO.getOptimizationData();
        Iterator i = savedOptimizeSummary.getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO)i.next();
            if(campId.equals(campOptDO.getCampaignId())) {
                return campOptDO.getScheduleInfo();
            }
        }
        return null;
    }

    /**
     * This follows the same lookup as the schedule info, returning the first matching campaign's
     * date, or null before any save.
     */
    private Date getOriginalScheduleInfoModifiedDate(String campId) {
        if(_lastSavedGroupDO==null) {
            return null;
        }
        OptimizeSummaryDO savedOptimizeSummary=_lastSavedGroupDO.getOptimizationData();
        Iterator i = savedOptimizeSummary.getCampaignList().iterator();
        while(i.hasNext()) {
            CampaignOptimizeSummaryDO campOptDO = (CampaignOptimizeSummaryDO)i.next();
            if(campId.equals(campOptDO.getCampaignId())) {
                return campOptDO.getScheduleInfoModifiedDate();
            }
        }
        return null;
    }

    /**
     * Usually called at the time of save, this method will update the "being saved"
     * copy of the input.
     */
    private void updateLastSavedGroupInfo() {
        try {
            // The deep copy is the baseline that the schedule setters compare against. Sharing
            // _current here would make every edit look unmodified.
            this._lastSavedGroupDO = (CampaignGroupDO)this.deepCopy(this._current);
            // The reserved members start empty again with each new saved baseline.
            this._reservedMembers = new HashSet<String>();
        } catch (IOException ie){
            throw new IllegalStateException("deepCopy() of CampaignGroupDO failed with an I/O error.");
        } catch (ClassNotFoundException cnfe){
            throw new IllegalArgumentException("deepCopy() of CampaignGroupDO failed.");
        }

    }


    public List getOptimizationRunDates() {
       OptimizeSummaryDO optSumDO = _current.getOptimizationData();
       return optSumDO.getOptRunDateHistory();
    }



    /**
     * Gets all notifications that are currently configured on the campaign group.
     * @return All configured notifications. If no notifications have been
     * configured, this returns <code>null</code>.
     *
     * @see com.ralnoro.analytics.crm.notification.client.NotificationDO
     */
    @Override
    public List getAllNotifications() throws ApplicationException {
        List<NotificationDO> notifs = this._current.getConfiguredNotifications();
        // Returns null, not an empty list, when nothing is configured.
        if (null == notifs) return null;

        // clone the notifications
        List<NotificationDO> cloneList;
        try{
            cloneList = new ArrayList<NotificationDO>(notifs.size());
            for(NotificationDO notif : notifs){
                // The notifications are cloned so the temporary subject variables set below do not
                // go into the configured notifications.
                cloneList.add(notif.clone());
            }
        } catch (CloneNotSupportedException e) {
            throw new CodingException(e);
        }
        notifs=cloneList;

        // update the non-persistent subject variables
        for(NotificationDO notif : notifs){
            updateTemporarySubjectVariables(notif);
        }

        return notifs;
    }

    /**
     * Updates the notifications configured for this campaign group.
     * @param notifications the notifications to configure for this campaign group.
     * @throws ApplicationException
     */
    @Override
    public void updateNotifications(List notifications) throws ApplicationException {
        this._current.setConfiguredNotifications(notifications);
        // The group is marked modified on every call, even if the list is unchanged.
        this.setModified(true);
    }

    /**
     * Gets the configured notification object for the specified type of alert.
     * @param type The type of alert whose notification info will be returned.
     * @return A modifiable clone of the notification object.  This
     * may be null if no notification has been configured for the given type.
     */
    public NotificationDO getNotification(String type) throws ApplicationException {
        if(null == _current) return null;
        List<NotificationDO> notifs = this._current.getConfiguredNotifications();
        if(null!= notifs) {
            for(NotificationDO ndo : notifs){
                // The first notification with a matching type wins. type must not be null.
                if(type.equals(ndo.getType())) {
                    try{
                        NotificationDO rdo = ndo.clone();
                        updateTemporarySubjectVariables(rdo);
                        return rdo;
                    } catch (CloneNotSupportedException e) {
                        throw new CodingException(e);
                    }
                }
            } // end of for each notification
        }
        return null;
    }

    /**
     * Update the "do not persist" subject variables on the NotificationDO.
     * Each event gets its user substitution variables set from the default
     * notification context; user-defined checklist events get their own context
     * carrying a %USERITEM% variable with the event name.
     *
     * @param ndo The NotificationDO to update.
     * @throws ApplicationException
     */
    private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException{
        // A notification with no events is left as it is.
        if(null == ndo.getEvents()) return;
        NotificationContext context = getDefaultNotificationContext();
        // The shared context has its descriptions set once here. Line 680 then sets them only on
        // contexts created per event.
        context.setDescriptionOnVariables();

        for(NotificationEventDO event : ndo.getEvents()){
            NotificationContext curContext = context;
            if("Checkliststatuschange".equals(event.getNotificationName()) &&
               "Userdefined".equals(event.getNotificationType())){
                // a checklist event needs its own context, since %USERITEM% is checklist specific
            	curContext = getDefaultNotificationContext();
            	SubstVariableDO var = new SubstVariableDO("%USERITEM%",event.getName());
            	curContext.addSubjectVariable("%USERITEM%", var);
            }
            if(context != curContext) curContext.setDescriptionOnVariables();
            curContext.setUserSubstitutionVariables(event);
        }
    }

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

	    NotificationContext rv = new NotificationContext (null == bcdo ? null : bcdo.getName(), userName, getName(), myFolder);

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
			campVO.syncNextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), smDO);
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
                	campVO.syncNextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), smDO);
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

    	} catch (RemoteException | com.ralnoro.services.ServiceException | com.ralnoro.metadata.remote.MdException e) {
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
	
	/**
	 * Method to validate client created campaign schedules for group and campaigns.  The first entry
	 * of the list holds the group schedule, the following entries hold the member campaign schedules.
	 * @param schedules List of CampaignScheduleVO
	 * @return List List of CampaignScheduleVO returned with any problem reports, null for a null or empty list.
	 */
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
						ScheduleDateDO lastOccur = updatedSchedule.getCurrentScheduleDates()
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
        	}
        	throw new UserException(pr);
        }
    }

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
                            Date nextExecution = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), campOptSumDO.getScheduleDO(this._current.getSchedule()), this.getGroupSchedule());
                            // If the campaign schedule ends before the next execution then there 
                            // are no more executions that will be scheduled
                            if (nextExecution != null) {
	                            // An execution falling after the campaign's own end date does not
	                            // count, so the campaign is treated as having no next execution.
	                            ScheduleDO campSched = campOptSumDO.getScheduleDO( this._current.getSchedule());
	                            if ( campSched != null && campSched.getEndDate() != null && 
	                                 campSched.getEndDate().before( FlowScheduleHelper.getStartPlusLeadTime(nextExecution, campSched.getExecutionOffset()) ))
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
                                    campExeHistoryVO.executionDate = FlowScheduleHelper.getNextScheduledExecutionDate(_current.getMostRecentOptimizationDate(), campOptSumDO.getScheduleDO(_current.getSchedule()));
                                    campExeHistoryVO.type = "scheduled";
                                } else if (scheduledExecutionDateAfterOpt.before(new Date())) {
                                    campExeHistoryVO.executionResult = "unexecuted";
                                    campExeHistoryVO.executionDate = FlowScheduleHelper.getNextScheduledExecutionDate(_current.getMostRecentOptimizationDate(), campOptSumDO.getScheduleDO(_current.getSchedule()));
                                    campExeHistoryVO.type = "scheduled";
                                } else {
                                    campExeHistoryVO.executionResult = "pending";
                                    campExeHistoryVO.executionDate = nextExecution;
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
  /**
   * Returns the optimization scenarios of this campaign group and records the
   * preferred scenario, if any, on the group.
   *
   * @return
   *     OptimizationScenariosVO
   */
  public OptimizationScenariosVO getScenarios() throws CIException {

    OptimizationScenariosVO vo = null;

    /**
     * Get the bridge
     */
    final MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();

    try {
      //** Test for capability and grab the list **//
      List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(this.getSID(), "Marketing Optimization 6.6");

      if (caps != null && caps.contains("MktoptPerformScenarioAnalysis")) {
        this.getLog().debug("getScenarios(): has capability: MktoptPerformScenarioAnalysis=true");
        // The group id and the caller's locale are passed to the bridge. The bridge may return
        // null, which is why the block below checks vo.
        vo = (OptimizationScenariosVO) bridge.getCampaignGroupScenarios(_current.getId(), LocaleHolder.getLocale());
      }
      else {
        // Without the capability an empty result is returned, so callers still receive
        // optimizationDataExists.
        vo = new OptimizationScenariosVO();
        this.getLog().debug("getScenarios(): has capability: MktoptPerformScenarioAnalysis=false");
      }

      if (vo != null) {
        vo.optimizationDataExists = _current.getOptimizationData().isOptimizationDataExists();
        if (vo.scenarios != null && vo.scenarios.size() > 0) {
          Iterator iterator = vo.scenarios.iterator();
          while (iterator.hasNext()) {
            ScenarioVO scenarioVO = (ScenarioVO) iterator.next();
            // Only the first preferred scenario is copied. If none is preferred, the scenario
            // fields already on the group stay as they were.
            if (scenarioVO.preferred) {
              _current.setScenarioId(scenarioVO.id);
              _current.setScenarioName(scenarioVO.name);
              _current.setScenarioDescription(scenarioVO.description);
              _current.setScenarioOwner(scenarioVO.owner);
              break;
            }
          }
        }
      }
      return vo;
    } catch (ApplicationException e) {
      // Only ApplicationException is wrapped here; other exceptions propagate unchanged.
      throw new CIException(e);
    }
  }
  
  /**
   * This method retrieves the current preferred Scenario stored on the Optimization Output.
   *
   * @return id - UUID of the current preferred scenario or null if it can't be found
   */
  public String getAssignedPreferredScenario() throws CIException {
    OptimizationHelper optHelper = new OptimizationHelper();
    return optHelper.getAssignedPreferredScenario(_user.getSessionId(), _current, true);
  }

  /**
   * Intended to be called shortly after the given campaign has run.  This CampaignGroup
   * Object will update CampExeHistoryDO within the CampaignOptimizeSummaryDO
   * with the result of the campaign execution, and additionally update the dates
   * the campaigns in this group were last run or published.
   * 
   * @param campId
   * @param historyDO
   * @param campaignDO
   */
  public void updateCampaignMemberExecutionResultsAndDates(String campId, CampaignExecutionHistoryDO historyDO, CampaignDO campaignDO) {
    // set the executionHistoryDO within this CampaignGroup's OptimizationData Dataobject,
    // unless the historyDO came in null
    if (historyDO != null) {
      // The history is dropped silently when the group has no optimization data or no summary for
      // campId.
      OptimizeSummaryDO summary = _current.getOptimizationData();
      if (summary != null && summary.getCampaignList() != null) {
        CampaignOptimizeSummaryDO campSummary = summary.getCampaignSummaryDO(campId);
        if (campSummary != null) {
          campSummary.setCampExeHistoryDO(historyDO);
        }
      }
    }
    
    // set the lastRunDate in the CampaignConciseInfoDO (member) List
    // extract lastPublishedDate from the campaignDO.VersionHistory
    Date lastPublishedDate = null;
    // Without a version history or publish date, the member's publish date is overwritten with
    // null, not left as it was. campaignDO must be non-null.
    if (campaignDO.getVersionHistory() != null) {
      if (campaignDO.getVersionHistory().getDatePublished() != null) {
        lastPublishedDate = campaignDO.getVersionHistory().getDatePublished();
      }
    }

    // Every viewable member whose id matches is updated. A null campId matches none.
    for (CampaignConciseInfoDO memberConcise : _current.getViewableMemberCampaigns()) {
      if (memberConcise.getId().equals(campId)) {
        memberConcise.setLastRunDate(campaignDO.getLastRunDate());
        memberConcise.setPublishDate(lastPublishedDate);
      }
    }
    
  }

  /**
   * Update the optimization method that will be used to optimize this campaign group.
   * Also clear the OutputData if the method moves backward (i.e. to a more primitive method such as from Exact to LP
   * to Att. Scoring to Priority)
   *
   * @param campGrpId
   * @param newMethod
   * @return boolean boolean representing whether or not the solution and method moved backward, and therefore the campgroup was saved.
   * @throws ApplicationException
   * @throws RemoteException
   */
  public boolean updateOptimizationMethod(String campGrpId, String newMethod) throws ApplicationException, RemoteException {
    boolean groupSaved = false;
    assertCanModify();
    final OptimizeSummaryDO summaryDO = _current.getOptimizationData();
    String currentMethod = summaryDO.getOptimizationMethod();
    int direction = OptimizationHelper.methodMovingDirection(currentMethod, newMethod);

    // The scenario check comes before any state is changed. If it throws, the method and the
    // out-of-sync flag stay as they were.
    if (direction < 0 && summaryDO.isOptimizationDataExists()) {
      OptimizationScenariosVO vo = new OptimizationScenariosVO();
      // getScenarios also copies the preferred scenario onto the group data object, so this check
      // has that side effect.
      final OptimizationScenariosVO scenarios = this.getScenarios();

      if (scenarios != null) {
        vo = scenarios;
      }

      // A scenario usage count above zero blocks moving to a more primitive method while
      // optimization data exists.
      if (vo.usageCount > 0) {  //optimizationDataOnScenarios
        final Locale        locale   = LocaleHolder.getLocale();
        final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
        throw new CIException(resource.getResource("MOMA.validation.updateOptimizationMethodNotAllowed.fmt.txt", new String[] {_current.getName(), newMethod}));
      }
    }

    // Treatment Optimization Group check - should not be able to use anything other than Treatment Optimization Method
    if (_current.isOptimizationGroup() && _current.isTreatmentOptimization() && !"analytical_treatment_optimization".equalsIgnoreCase(newMethod)) {
      final Locale        locale   = LocaleHolder.getLocale();
      final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
      throw new CIException(resource.getResource("MOMA.validation.updateOptimizationMethodNotAllowed.fmt.txt", new String[] {_current.getName(), newMethod}));
    }

    // The group stays out of sync unless the backward path below saves it and clears the flag.
    this.setOutOfSync(true);

    if (direction < 0) {
      // OptimizationData is non-null (has been optimized)
      // force removal of the input data
      if (summaryDO.isOptimizationDataExists()) {
        final OptimizationHelper optHelper = new OptimizationHelper();
        optHelper.removeInputData(this.getSID(), _current);

        // Clear History list when solution moves backward
        List historyList = summaryDO.getOptimizationDataHistory();
        if (historyList != null && historyList.size() > 0) {
          historyList.clear();
        }
        // Set Optimization Method
        summaryDO.setOptimizationMethod(newMethod);
        // Re-enable optimization
        this.setOutOfSync(false);
        
        // This is the only path that persists anything. On every other path the caller must save
        // the group to keep the new method.
        this.save(null);
        groupSaved = true;
      }
    }

    // Set Optimization Method
    summaryDO.setOptimizationMethod(newMethod);
    // Returns true only when the backward move with existing data removed the input data, cleared
    // the history and saved the group.
    return groupSaved;
  }
  
  /**
   * Sends a instant notification for a campaign group execution - start.
   * 
   * @throws ApplicationException 
   * @throws RemoteException 
   */
  public void sendGroupExecuteStartNotification() throws RemoteException, ApplicationException {

    CampaignGroupServiceFactory    factory = CampaignGroupServiceFactory.getInstance();
    CampaignGroupServiceInterface  service = factory.getBusinessInterfaceImpl(_user);

    service.sendInstantNotification(_user.getSessionId(),_current,"Execution","Started");
  }
  
  /**
   * Sends a instant notification for a campaign group execution - finish.
   * 
   * @param campIdsSubmittedForExecution 
   * @throws ApplicationException 
   * @throws RemoteException 
   */
  public void sendGroupExecuteFinishNotification(List<String> campIdsSubmittedForExecution) throws RemoteException, ApplicationException {

    boolean executeSuccess = true;
    String execSuccessIndicator = null;
    
    CampaignGroupServiceFactory    factory = CampaignGroupServiceFactory.getInstance();
    CampaignGroupServiceInterface  service = factory.getBusinessInterfaceImpl(_user);
    
    // Iterate through all of the campaigns that were submitted for execution and see if any of them
    // has a recorded execution that was not successful.
    OptimizeSummaryDO summary = _current.getOptimizationData();
    if (summary != null && summary.getCampaignList() != null) {
      for (String campId : campIdsSubmittedForExecution) {
        CampaignOptimizeSummaryDO campSummary = summary.getCampaignSummaryDO(campId);
        // Every submitted id must have a campaign summary, because its result is dereferenced
        // without a null check.
        CampaignExecutionHistoryDO history = campSummary.getCampExeHistoryDO();
        // A campaign with no recorded history counts as successful. The first history whose status
        // is not "_10" marks the whole run as "Failure". An empty list reports "Successful".
        if (history != null && !"_10".equals(history.getStatusId())) {
          executeSuccess = false;
          break;
        }
      }
    }
    
    if (executeSuccess) {
      execSuccessIndicator = "Successful";
    }
    else {
      execSuccessIndicator = "Failure";
    }
    
    service.sendInstantNotification(_user.getSessionId(),_current,"Execution",execSuccessIndicator);
  }
  

  /**
   * For this method to return true, a campaign must be an optimized one yet have  
   * a history indicating that this campaign has been executed since it 
   * was optimized; 
   * if successOnly == false - return true if the campaign has execution history since it was optimized;
   * if successOnly == true  - return true if the campaign has execution history since it was optimized and last run was successful.
   * 
   * @param campId
   * @param successOnly
   * @return
   */
  private boolean isCampaignExecutedSinceLastOptimization(String campId, boolean successOnly) {
    // Returns false when campId is null, when the group has never been optimized, or when there is
    // no summary, history or export date. The export must be strictly after the optimization date.
    // For example, an export at 10:00 after an optimization at 09:00 counts, but an export at
    // 09:00 does not.
    boolean executed = false;
    
    if (campId != null) {
      if (_current.getMostRecentOptimizationDate() != null) {

        CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campId);

        if (campOptSumDO != null) {
          CampaignExecutionHistoryDO campExeHistoryDO = campOptSumDO.getCampExeHistoryDO();
          if (campExeHistoryDO != null) {
            if (campExeHistoryDO.getExportDate() != null) {
              if (campExeHistoryDO.getExportDate().after(_current.getMostRecentOptimizationDate())) {
                executed = true;
                if (successOnly) {
                  // not counted unless the history has the success statusId
                  if (!"_10".equals(campExeHistoryDO.getStatusId())) {
                    executed = false;
                  }
                }
              }
            }
          }
        }
      }
    }
    return executed;
  }

  /**
   * Ensures that the group schedule, its execution offset and each campaign's schedule info are
   * non-null before they are used. A newly created default schedule is typed "groupManual", while
   * an existing untyped schedule is typed "groupScheduled".
   */
  private void fixupScheduleDOs() throws ApplicationException {
    ScheduleDO groupScheduleDO = _current.getSchedule();
    if (groupScheduleDO == null) {
      setGroupSchedule(CampaignHelper.createDefaultSchedule(null));
      groupScheduleDO = _current.getSchedule();
      groupScheduleDO.setScheduleType("groupManual");
    } else if (groupScheduleDO.getScheduleType() == null) {
      groupScheduleDO.setScheduleType("groupScheduled");
    }
    // if there is a schedule, but no execution offset, set one up
    if (groupScheduleDO.getExecutionOffset() == null) {
      groupScheduleDO.setExecutionOffset(new ScheduleOffsetDO());
    }
    
    // if there is a schedule, but current scheduled dates has not been
    // set up yet, then set the current scheduled dates
    if (groupScheduleDO.isTerminating()) {
      // Terminating schedules have their date list recomputed on every call, so dates stored
      // earlier are replaced.
      groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));
    }
    if (groupScheduleDO.isTerminating()) {
      if (groupScheduleDO.getCurrentScheduleDates() == null) {
        groupScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(groupScheduleDO));
      }
    }
    
    // if this is a regular campaign group (not optimization group), defaults will be set as well
    // (though the values might be unused). 
    
    List<CampaignOptimizeSummaryDO> campOptSumList = this.getCampaignGroupDO().getCampaignOptimizeSummaryDOList();
    if (campOptSumList == null || campOptSumList.size() == 0) {
      // nothing to fix up
    }
    else {
        // After this loop every campaign summary has schedule info, and any ScheduleDO among them
        // has an execution offset.
        for (CampaignOptimizeSummaryDO campOptSumDO : campOptSumList) {
          // if there is no scheduleinfo, create one
          if (campOptSumDO.getScheduleInfo() == null) {
            campOptSumDO.setScheduleInfo(new ScheduleOffsetDO());
          }
          // if a ScheduleDO is in use by the schedule info, be sure that it has an executionOffset!
          if (campOptSumDO.getScheduleInfo() instanceof ScheduleDO) {
            if (((ScheduleDO)campOptSumDO.getScheduleInfo()).getExecutionOffset() == null) {
              ((ScheduleDO)campOptSumDO.getScheduleInfo()).setExecutionOffset(new ScheduleOffsetDO());
            }
          }
        }
    }
  }

  private ProblemReport validateCurrentSchedules(ProblemReport pr) throws ApplicationException {
    
    CampaignOptimizeSummaryDO campOptSumDO = null;
    if (this.getCampaignGroupDO().getMembers() == null || this.getCampaignGroupDO().getMembers().size() == 0) {
      // nothing to validate - return problem report unchanged
      return pr;
    }
    CampaignGroupDO campGroupDO = this.getCampaignGroupDO();
    ScheduleDO groupScheduleDO = campGroupDO.getSchedule();
    // An optimization group with a manual or still-untyped schedule has no group schedule to check
    // against, so the report is returned unchanged.
    if (this.isOptimizationGroup() &&
             (groupScheduleDO.getScheduleType() == null || "groupManual".equals(groupScheduleDO.getScheduleType()))) {
      // there is no group schedule to speak of, because this is an opt group being requested for manual execution, or
      // in that transient state of a new optimization group whose type has not been set yet - so the group cannot be validated 
      // against the group schedule
      return pr;
    }
    ScheduleInfoInterface campSched = null;
    for (String campID: this.getCampaignGroupDO().getMembers()) {
      campOptSumDO = campGroupDO.getCampaign(campID);
      campSched = campGroupDO.getCampaignScheduleInfo(campID);
      // The helper receives the report and returns it, so problems build up across members. Each
      // member id must have a campaign summary here.
      pr = CampaignGroupHelper.validateOptScheduleAgainstCampSchedule(campSched,campOptSumDO.getCampaignName(),groupScheduleDO, this.getName(), this.getId(), pr);
    }
    return pr;
  }

  public boolean isOptimizationGroup() {
    if (this.getCampaignGroupDO() == null) {
      return false;
    }
    return this.getCampaignGroupDO().isOptimizationGroup();
  }

  public boolean isTreatmentOptimization() {
    if (this.getCampaignGroupDO() == null) {
      return false;
    }
    return this.getCampaignGroupDO().isTreatmentOptimization();
  }
  
  private String getGroupScheduleFlowID() {
    if (this.getCampaignGroupDO() == null) {
      return null;
    }
    return this.getCampaignGroupDO().getScheduleFlowId();
  }
    
  private ProblemReport updateCampaignsBeforeRemoval(List<String> campaignIdSet) {
    ProblemReport pr = new ProblemReport();
    // if there is nothing to update, you are done
    if (campaignIdSet == null) {
      return pr;
    }
    // A null or empty list returns a new empty report without calling the service.
    if (campaignIdSet.size() == 0) {
      return pr;
    }
    // do the update
    try { 
      CampaignGroupServiceFactory factory = CampaignGroupServiceFactory.getInstance();
      CampaignGroupServiceInterface service = factory.getBusinessInterfaceImpl(_user);
      pr = service.updateCampaignsForRemovalFromCampaignGroup(campaignIdSet,this.getSID(), this.getId(), this.getName(),pr);
    }
    catch (RemoteException re) {
      // Service failures are turned into a problem on the report rather than thrown. Since the
      // assignment above did not complete, the report here is the fresh one.
      pr = turnCampUpdateExceptionToProblemReport(campaignIdSet, re, pr);
    } catch (ApplicationException ae) {
      pr = turnCampUpdateExceptionToProblemReport(campaignIdSet, ae, pr);
    }
    return pr;
  }

  private ProblemReport turnCampUpdateExceptionToProblemReport(List<String> campaignIdSet, Exception e, ProblemReport pr) {
    String folder = null;
    if (this.getFolder() != null) {
      folder = this.getFolder().getFullPathName();
    }
    // The folder argument is null when the group has no folder. The log message then ends with "in
    // folder ".
    Serializable[] args = new Serializable[] { this.getName(), folder };
    MAProblem problem = new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_FAILED_OPT_REMOVAL, this.getId(), this.getName(), args);
    pr = ProblemReport.addProblem(problem, pr);
    StringBuilder errMess = new StringBuilder();
    // The log message starts with "Application" for ApplicationException and with "Remote" for
    // anything else.
    if (e instanceof ApplicationException) {
      errMess.append("Application");
    }
    else {
      errMess.append("Remote");
    }
    errMess.append(" Exception updating campaigns ");
    errMess.append(campaignIdSet.toString());
    errMess.append(" from campaign group ");
    errMess.append(this.getName());
    errMess.append(" in folder ");
    if (this.getFolder() != null) {
      errMess.append(this.getFolder().getFullPathName());
    }
    this.getLog().error(errMess,e);
    return pr;
  }

  /**
   * Select viable campaigns for execution from an optimized campaign group.
   * 
   * @param horizonStartDate Optional - the start of the horizon used to select campaigns; when null it is
   *                         derived from the group schedule or the last optimization date.
   * @return List of CampaignExecuteNowVO objects corresponding to the campaigns
   *         that can and should be invoked in a campaign group execution event.
   */
  public List<CampaignExecuteNowVO> getOptCampaignsToExecute(Date horizonStartDate) throws ApplicationException {
    // build a list of value objects for the campaigns in the campaign group that should be executed
    List<CampaignExecuteNowVO> executableCampaignList = new ArrayList<CampaignExecuteNowVO>();
    // The submission flag is read before assertCanModify, so it reflects the group as it stood
    // when the call began; it later decides which in-horizon campaigns pass the filter.
    boolean scheduleSubmitted = _current.isScheduleCurrentlySubmitted();
    assertCanModify();
    // if the group was optimized, find out whether all of its optimized campaigns
    // have executed successfully since then
    Date lastOptimizationDate = _current.getMostRecentOptimizationDate();
    boolean isGroupOptimized = (lastOptimizationDate != null) ? true : false;
        
    boolean optimizationCycleComplete = true ;
    List<CampaignConciseInfoDO> membersToExecute = new ArrayList<CampaignConciseInfoDO>();

    
    // The cycle counts as incomplete only when an optimized member that the user can view has no
    // successful export after the last optimization. Members that cannot be viewed are skipped and
    // never block the cycle.
    if (lastOptimizationDate != null ) {
      // collect the optimized members that have not been executed successfully since last optimization
    
      for (CampaignOptimizeSummaryDO campOptSumDO : _current.getOptimizationData().getOptimizedCampaignSummaryList()) {
        if (!isCampaignExecutedSinceLastOptimization(campOptSumDO.getCampaignId(),true)) {
          CampaignConciseInfoDO campInfo = _current.getViewableCampaignInfo(campOptSumDO.getCampaignId());
          if (campInfo != null) {
            optimizationCycleComplete = false;
            membersToExecute.add(campInfo);
          }
        }
      }
    }
    
    // EXECUTION DECISION POINT:
    // optimizationCycleComplete is true when the group has never been optimized
    // and when it was optimized and all of the optimized campaigns have executed successfully since;
    // it is false when some optimized members have not executed successfully since the last optimization.
    
    // without a given horizon start, use the next group optimization date when the cycle is complete,
    // otherwise the last optimization date
    if (horizonStartDate == null) {
      if (optimizationCycleComplete) { 
        Date nextOptimization = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), _current.getSchedule());
        if (nextOptimization == null) {
          nextOptimization = new Date();
        }
        horizonStartDate = nextOptimization;
      }
      else {
        // The cycle can only be incomplete when lastOptimizationDate is set, so this branch always
        // takes the last optimization date.
        horizonStartDate = (lastOptimizationDate == null) ?  new Date() : lastOptimizationDate;
      }
      if (_current.getSchedule() != null) {
        if (optimizationCycleComplete && !(_current.getSchedule().isManualSchedule())) {
          // This runs only when the caller gave no horizon start. A complete cycle on a non-manual
          // schedule with no occurrences left from the horizon start fails with
          // MAMO_NO_MORE_EXECUTIONS.
          if (_current.getRemainingScheduledOccurrences(horizonStartDate) == 0) {
            throw new UserException(ErrorCode.MAMO_NO_MORE_EXECUTIONS);
          }
        }
      }
    }
    
    // if the cycle is complete, the members in the horizon are executed;
    // otherwise only the members that still need execution since the last optimization
    if (optimizationCycleComplete) {

      // The horizon covers getHorizonDays() days from horizonStartDate. Members are then taken in
      // getMembers() order, not in the order the helper returns them.
      List<String> memberCampIds = CampaignGroupHelper.getCampaignsInHorizon(_current,horizonStartDate,_current.getOptimizationData().getHorizonDays());
      if (memberCampIds != null) {
        for (CampaignConciseInfoDO campInfo: getMembers()) {
          if (memberCampIds.contains(campInfo.getId())) {
            CampaignOptimizeSummaryDO campOptSumDO = _current.getCampaign(campInfo.getId());
            if (campOptSumDO == null) {
              throw new ApplicationException("Unable to find CampaignOptimizeSummary for campaign with UUID " + campInfo.getId());
            }
            // if the group schedule is submitted, only campaigns whose own schedule is submitted are executed
            if (!scheduleSubmitted ||     // let all campaigns through when the group schedule is not submitted
                (campOptSumDO.getScheduleInfo() == null ?
                    false : campOptSumDO.getScheduleInfo().isScheduleCurrentlySubmitted())) {
              CampaignExecuteNowVO campExeVO = new CampaignExecuteNowVO();
              campExeVO.campaignName = campInfo.getName();
              campExeVO.campaignId = campInfo.getId();
              campExeVO.modifiedDate = campInfo.getDateModified();
              campExeVO.isModified = false;
              campExeVO.modifiedByName = campInfo.getModifiedUser();
              
              // for this to work, the group should have a schedule!!!
              if (_current.getSchedule() != null && _current.isScheduleCurrentlySubmitted()) {
                // The execution date stays null unless the group schedule is submitted and a later
                // execution exists after the horizon start.
                campExeVO.executionDate = null;
                // the campaign gets the next execution date after the horizon start, if there is one
                campExeVO.executionDate = FlowScheduleHelper.getActualExecutionAfterDate(horizonStartDate, campOptSumDO.getScheduleDO(_current.getSchedule()));
              }
              // In a complete cycle every selected member is reported as "unoptimized", whether or
              // not the group was ever optimized. isGroupOptimized tells the two cases apart.
              campExeVO.executionStatus = "unoptimized";
              campExeVO.isGroupOptimized = isGroupOptimized;
              campExeVO.lastOptimizationDate = lastOptimizationDate;
              executableCampaignList.add(campExeVO);
            }
          }
        }
      }
    }
    else {

      // Only the members collected above are built here. Their status starts as "notExecuted" and
      // becomes "failed" when an export after the last optimization has a status other than "_10".
      for (CampaignConciseInfoDO campInfo: membersToExecute) {
        CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campInfo.getId());
        if (campOptSumDO == null) {
          throw new ApplicationException("Unable to find CampaignOptimizeSummary for campaign with UUID " +  campInfo.getId());
        }
        CampaignExecuteNowVO campExeVO = new CampaignExecuteNowVO();
        campExeVO.campaignName = campInfo.getName();
        campExeVO.campaignId = campInfo.getId();
        campExeVO.modifiedDate = campInfo.getDateModified();
        campExeVO.isModified = false;
        campExeVO.modifiedByName = campInfo.getModifiedUser();
        // for this to work, the group should have a schedule!!!
        if (_current.getSchedule() != null && _current.isScheduleCurrentlySubmitted()) {
          campExeVO.executionDate = null;
          // the campaign gets the next execution date after the horizon start, if there is one
          campExeVO.executionDate = FlowScheduleHelper.getNextScheduledExecutionDate(horizonStartDate, campOptSumDO.getScheduleInfo(), _current.getSchedule());
        }
        // if the member was not run since the last optimization of the group, its status is "notExecuted";
        // if it was run since then but not successfully, its status is "failed".
        campExeVO.executionStatus = "notExecuted";
        CampaignExecutionHistoryDO campExeHistoryDO = campOptSumDO.getCampExeHistoryDO();
        if (campExeHistoryDO != null) {
          if (campExeHistoryDO.getExportDate() != null) {
            // The comparison is strict, as in isCampaignExecutedSinceLastOptimization. An export
            // dated exactly at the optimization time keeps the status "notExecuted".
            if (campExeHistoryDO.getExportDate().after(_current.getMostRecentOptimizationDate())) {
              if (!"_10".equals(campExeHistoryDO.getStatusId())) {
                // executed since the last optimization, but not successfully
                campExeVO.executionStatus = "failed";
              }
            }
          }
        }
        campExeVO.isGroupOptimized = isGroupOptimized;  // this group has been optimized
        campExeVO.lastOptimizationDate = lastOptimizationDate;
        executableCampaignList.add(campExeVO);
      }
    }
    return executableCampaignList;
  }

	public List<CampaignExecuteNowVO> getOptCampaignsToGenData(Date horizonStartDate) throws ApplicationException {
		List<CampaignExecuteNowVO> genDataCampaignList = new ArrayList<CampaignExecuteNowVO>();
		assertCanModify();
		// A null ID list yields an empty result, not null.
		List<String> memberCampIds = CampaignGroupHelper.getCampaignsInHorizon(_current, horizonStartDate, _current.getOptimizationData().getHorizonDays());
		Date lastOptimizationDate = getCampaignGroupDO().getMostRecentOptimizationDate();
		boolean isGroupOptimized = lastOptimizationDate != null;
		if (memberCampIds != null ) {
			// Output follows the order of getMembers(), filtered to the IDs found in the horizon.
			for (CampaignConciseInfoDO campInfo : getMembers()) {
				if (memberCampIds.contains(campInfo.getId())) {
					CampaignOptimizeSummaryDO campOptSumDO = getCampaignGroupDO().getCampaign(campInfo.getId());
					CampaignExecuteNowVO campExeVO = new CampaignExecuteNowVO();
					campExeVO.campaignName = campInfo.getName();
					campExeVO.campaignId = campInfo.getId();
					campExeVO.modifiedDate = campInfo.getDateModified();
					// A member counts as modified only when both dates are known and its change is
					// strictly later. For example, modified 10:05 after an optimization at 10:00
					// gives true, and equal times give false.
					if (campExeVO.modifiedDate != null && lastOptimizationDate != null) {
						campExeVO.isModified = campExeVO.modifiedDate.after(lastOptimizationDate);
					}
					else {
						campExeVO.isModified = false;
					}
					campExeVO.modifiedByName = campInfo.getModifiedUser();
					// The execution date is only computed for a submitted group schedule.
					// Otherwise it keeps the object's initial value.
					if (_current.getSchedule() != null && _current.isScheduleCurrentlySubmitted()) {
						// Cleared first so that it stays null when no next scheduled date is
						// found.
						campExeVO.executionDate = null;
						campExeVO.executionDate = FlowScheduleHelper.getNextScheduledExecutionDate(horizonStartDate,
								campOptSumDO.getScheduleDO(_current.getSchedule()), _current.getSchedule());
					}
					campExeVO.executionStatus = "notExecuted";
					campExeVO.isGroupOptimized = isGroupOptimized;
					campExeVO.lastOptimizationDate = lastOptimizationDate;

					genDataCampaignList.add(campExeVO);
				}
			}
		}
		return genDataCampaignList;
	}

	public SelectionSummaryVO getSelectionSummary() throws ApplicationException {
		SelectionSummaryVO summaryVO = new SelectionSummaryVO();
		CampaignGroupDO campGrpDO = getCampaignGroupDO();
		// A missing group yields a summary with only default values.
		if (campGrpDO != null) {
			summaryVO.optimization = campGrpDO.isOptimizationGroup();
			boolean hasOptimizationData = campGrpDO.getOptimizationData() != null;
			if (hasOptimizationData) {
				summaryVO.lastOptimizedDate = campGrpDO.getMostRecentOptimizationDate();				
			}
            if(summaryVO.optimization){
                summaryVO.optimizationMethod = campGrpDO.getOptimizationMethod();
            }
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			// Fetched once and shared by the cell and package builders so both resolve channel
			// codes against the same definitions.
			List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
			summaryVO.cellSummaryNodes = getMarketingCellSummaryNodes(allChannels);
			// Flattens the nodes built on the line above, so the order of these two calls matters.
			summaryVO.cellSummary = getMarketingCellSummary(summaryVO.cellSummaryNodes);
			summaryVO.packageSummary = getPackageSummary(summaryVO.optimization, allChannels);
			// Built from the package summary, so it must come after it.
			summaryVO.channelSummary = CampaignGroupProxyHelper.getChannelSummary(summaryVO.packageSummary, summaryVO.optimization);
		}
		return summaryVO;
	}

	/**
	 * Return a list of the campaign IDs for members that were in the campaign group at the last
	 * save (as held in _lastSavedGroupDO) and are not in <code>startList</code>.
	 * @return an empty list if _lastSavedGroupDO is null (never been saved). List of Strings for members
	 * when _lastSavedGroupDO has values for its members
	 */
	private  List<String> determineMembersRemovedSinceLastSave(List<String> startList, boolean useOnlyViewableCampaigns) {
		List<String> removedMembers = null;
		if (_lastSavedGroupDO != null) {
			if (useOnlyViewableCampaigns) {
				// Copied so removeAll below leaves the saved group's list untouched.
				removedMembers = new ArrayList<String>(_lastSavedGroupDO.getViewableMemberCampaignIDs());
			}
			else {
				removedMembers = new ArrayList<String>(_lastSavedGroupDO.getMembers());
			}
		}
		else {
			removedMembers = new ArrayList<String>(0);
		}
		if (startList != null) {
			// With no start list every last-saved member counts as removed. For example, saved [A,
			// B, C] and start [B] give [A, C].
			removedMembers.removeAll(startList);
		}
		return removedMembers;
	}

	/**
	 * 
	 * @param removedMembers
	 * @return true if every corrupt campaign in <code>_current</code> is listed (by id) on the removedMembers list
	 */
	private  boolean removedMembersAreAllCorrupt(List<String> removedMembers) {
		// True when the group has no corrupt members. Removed members that are not corrupt do not
		// affect the result.
		boolean same = true;
		for (CampaignConciseInfoDO campDO : _current.getCorruptMembers()) {
			if (!removedMembers.contains(campDO.getId())) {
				same = false;
				break;
			}
		}
		return same;
	}

	/**
	 * Flattens the campaign / communication / cell node tree into one summary entry per cell
	 * (keyed by cell name and code), collecting the communications each cell appears in.
	 */
	private List getMarketingCellSummary(List<MarketingCellSummaryNodeVO> cellSummaryNodes){

		ArrayList<MarketingCellSummaryVO> cellSummary = new ArrayList<MarketingCellSummaryVO>();
		// Null or empty input gives an empty list.
		if (cellSummaryNodes == null || cellSummaryNodes.size()<1)
			return cellSummary;

		TreeMap<String, MarketingCellSummaryVO> tmap = new TreeMap<String, MarketingCellSummaryVO>(
				new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));

		String key;
		String campName;
		String commName;
		String commCode;
		MarketingCellSummaryVO cellVO;

		for(MarketingCellSummaryNodeVO campNodeVO : cellSummaryNodes){

			campName = campNodeVO.name;
			List<MarketingCellSummaryNodeVO> commNodeVOs = campNodeVO.children;
			if (commNodeVOs != null && commNodeVOs.size() > 0){
				for(MarketingCellSummaryNodeVO commNodeVO : commNodeVOs){
					commName = commNodeVO.name;
					commCode = commNodeVO.code;
					List<MarketingCellSummaryNodeVO> cellNodeVOs = commNodeVO.children;
					if (cellNodeVOs != null && cellNodeVOs.size() > 0){
						for(MarketingCellSummaryNodeVO cellNodeVO : cellNodeVOs){

							// Name and code are concatenated unseparated, so "ab"+"c" and "a"+"bc"
							// land on the same entry. Entries come out sorted by this key in the
							// locale order.
							key = cellNodeVO.name+cellNodeVO.code;
							cellVO = tmap.get(key);

							NameAndCodeVO ncvo;

							// A cell's campaign name, count, last-run date and channels come from
							// its first occurrence only. Later occurrences only add a
							// communication.
							if (cellVO == null){ // Make this into a new cellVO
								cellVO = new MarketingCellSummaryVO();
								cellVO.cellName = cellNodeVO.name;
								cellVO.cellCode = cellNodeVO.code;
								tmap.put(key, cellVO);

								cellVO.campaignName = campName;
								cellVO.cellCount = (long) cellNodeVO.count;

								cellVO.lastRunOn = cellNodeVO.lastRunOn;

								cellVO.subjectId = cellNodeVO.subjectId;
                                cellVO.cellDescription = cellNodeVO.cellDescription;

								// The node's channel list is shared, not copied.
								cellVO.channels = cellNodeVO.channels;
								cellVO.communications = new ArrayList<NameAndCodeVO>();
							}

							ncvo = new NameAndCodeVO();
							ncvo.name = commName;
							ncvo.code = commCode;
							cellVO.communications.add(ncvo);
						}
					}
				}
			}
		}


		if (! tmap.isEmpty())
			cellSummary.addAll(tmap.values());
		
		

		return cellSummary;
	}

	/**
	 * 
	 * @param summary
	 * @param campID
	 * @return true if campID is in the last optimization, false if not
	 */
	static public boolean isCampaignInLastOptimization(OptimizeSummaryDO summary, String campID) {
		boolean inLastOpt = false;
		List<MACampaignID> optCamps = summary.getOptimizedCampaignList();
		if (optCamps != null) {
			for (MACampaignID camp : optCamps) {
				// A null campID never matches and gives false. Each optimized campaign must have a
				// non-null UUID.
				if (camp.getUuid().equals(campID)) {
					inLastOpt = true;
					break;
				}
			}
		}
		return inLastOpt;
	}

	/**
	 * Generates the summary of Marketing Cell nodes. The top level nodes are Campaigns. A Marketing Cell is a
	 * Subject Cell to a specific Campaign
	 */
	private List getMarketingCellSummaryNodes(List<ChannelDefinitionDO> allChannels) throws ApplicationException{
		ArrayList<MarketingCellSummaryNodeVO> cellSummaryNodes = new ArrayList<MarketingCellSummaryNodeVO>();

		CampaignGroupDO cgdo = getCampaignGroupDO();
		OptimizeSummaryDO optSummary = cgdo.getOptimizationData();
		if (optSummary == null)
			return cellSummaryNodes;

		WebAppContext.getMAConfigBean();

		List<CampaignOptimizeSummaryDO> campSummaryList = optSummary.getCampaignList();

		TreeMap<String, MarketingCellSummaryNodeVO> tmap1 = new TreeMap<String, MarketingCellSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));

		List<String> viewableIds = _current.getViewableMemberCampaignIDs();

		
		for(CampaignOptimizeSummaryDO campOptDO: campSummaryList){
			// Campaigns the current user cannot view are left out of the tree.
			if (viewableIds.contains(campOptDO.getCampaignId())) {
				// Add this campaign if it is viewable.
				MarketingCellSummaryNodeVO campaignNodeVO = new MarketingCellSummaryNodeVO();
				campaignNodeVO.name = campOptDO.getCampaignName();
				campaignNodeVO.nodeType = "campaign";
				campaignNodeVO.code=campOptDO.getCampaignCode();
				campaignNodeVO.count=-1;
				campaignNodeVO.children = new ArrayList<MarketingCellSummaryNodeVO>();
				// The node is stored before its communications are read, so a campaign with no
				// communication list still appears, with empty children.
				tmap1.put(campaignNodeVO.name+campaignNodeVO.code, campaignNodeVO);
				List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
				if (commOptDoList == null)
					continue;
				TreeMap<String, MarketingCellSummaryNodeVO> tmap2 = new TreeMap<String, MarketingCellSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
				// Keyed by cell name and scoped to one campaign, so same-named cells under
				// different communications of this campaign share one channel list. After the loop
				// each of them sees the union of their channels.
				TreeMap<String, List<ChannelDefinitionVO>> allCellChannels = new TreeMap<String, List<ChannelDefinitionVO>>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
				long sumCountsOfCamp = -1;
				ChannelDefinitionDO cdDO;
				for(CommOptimizeSummaryDO commOptDO: commOptDoList){
					MarketingCellSummaryNodeVO commNodeVO = new MarketingCellSummaryNodeVO();
					commNodeVO.name = commOptDO.getCommunicationName();
					commNodeVO.nodeType = "communication";
					commNodeVO.code = commOptDO.getCommunicationCode();
					commNodeVO.parent = campaignNodeVO;
					cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commOptDO.getChannelCode());
					if (cdDO != null) {// safety null-check
						commNodeVO.packageChannel = cdDO.toChannelDefinitionVO();
						commNodeVO.iconName = cdDO.getIconPath();
						commNodeVO.iconHtmlName = cdDO.getIconHtmlPath();
					}
					commNodeVO.count = -1;
					commNodeVO.children = new ArrayList<MarketingCellSummaryNodeVO>();
					// Communications are keyed by name only, so a later communication with the
					// same name replaces the earlier node within this campaign.
					tmap2.put(commNodeVO.name, commNodeVO);
					List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
					if (cellOptDoList == null)
						continue;
					TreeMap<String, MarketingCellSummaryNodeVO> tmap3 = new TreeMap<String, MarketingCellSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
					long sumCountsOfComm = -1;
					for(CellOptimizeSummaryDO cellOptDO: cellOptDoList){
						MarketingCellSummaryNodeVO cellNodeVO = new MarketingCellSummaryNodeVO();
						cellNodeVO.name = cellOptDO.getCellName();
						cellNodeVO.nodeType = "cell";
						cellNodeVO.code = cellOptDO.getCellCode();
						cellNodeVO.parent = commNodeVO;
						// Cells inherit channel and icons from their communication, which stay
						// null when no channel definition matched the code.
						cellNodeVO.packageChannel = commNodeVO.packageChannel;
						cellNodeVO.iconName = commNodeVO.iconName;
						cellNodeVO.iconHtmlName = commNodeVO.iconHtmlName;
						cellNodeVO.count = CampaignGroupProxyHelper.getCounts(cellOptDO.getInitialCount());
						cellNodeVO.subjectId = commOptDO.getSubjectId();
                        cellNodeVO.cellDescription = cellOptDO.getCellDescription();								
						if (cellOptDO.getLastRunOn() != null) {
							cellNodeVO.lastRunOn = cellOptDO.getLastRunOn();
						}
						else {
							// Falls back to the campaign's last optimization date when the cell
							// has no run date of its own.
							cellNodeVO.lastRunOn = campOptDO.getLastOptimizationDate();
						}
						
						List<ChannelDefinitionVO> cl = allCellChannels.get(cellNodeVO.name);
						if (cl == null) {
							cl = new ArrayList<ChannelDefinitionVO>();
							allCellChannels.put(cellNodeVO.name, cl);
						}
						
						boolean found = false;
						// Channels are matched by code, so each code appears once per list.
						for(ChannelDefinitionVO c : cl){
							if(c != null && c.code != null && cellNodeVO.packageChannel != null &&
									c.code.equals(cellNodeVO.packageChannel.code)){
								found = true;
								break;
							}
						}
						if(!found) // This is a new channelDef for the Cell. Add it
							cl.add(cellNodeVO.packageChannel);
						
						// Sorted after every insertion so the shared list stays ordered for cells
						// already holding it.
						Collections.sort(cl, new ChannelDefinitionComparator(2, LocaleHolder.get()));
						
						cellNodeVO.channels = cl;
						
						// Cells are keyed by name, so a repeated cell name within one
						// communication keeps only the last node.
						tmap3.put(cellNodeVO.name, cellNodeVO);
						sumCountsOfComm = CampaignGroupProxyHelper.sumCounts(sumCountsOfComm, (long) cellNodeVO.count );
					}
					if (tmap3.size() > 0){
						commNodeVO.children.addAll(tmap3.values());
						sumCountsOfCamp = CampaignGroupProxyHelper.sumCounts(sumCountsOfCamp, (long) commNodeVO.count );
					}
				}
				// Once everything has been summed up add the node back into the tree 1 level up
				if (tmap2.size() > 0)
					campaignNodeVO.children.addAll(tmap2.values());                    
			}
		}
		if (tmap1.size() > 0)
			cellSummaryNodes.addAll(tmap1.values());

		return cellSummaryNodes;

	}

	/**
	 * Generates the summary of package nodes. The top level nodes are campaigns.
	 */
	private List getPackageSummary(boolean isOptimizationGroup, List<ChannelDefinitionDO> allChannels) throws ApplicationException{

		ArrayList<PackageSummaryNodeVO> packageSummaryNodes = new ArrayList<PackageSummaryNodeVO>();

		CampaignGroupDO cgdo = getCampaignGroupDO();
		OptimizeSummaryDO optSummary = cgdo.getOptimizationData();
		if (optSummary == null)
			return packageSummaryNodes;

		List<CampaignOptimizeSummaryDO> campSummaryList = optSummary.getCampaignList();

		TreeMap<String, PackageSummaryNodeVO> tmap1 = new TreeMap<String, PackageSummaryNodeVO>(new CalculatedItemUtil.BaseStringComparator(LocaleHolder.getLocale()));
		List<String> viewableIds = _current.getViewableMemberCampaignIDs();
		List<CampaignConciseInfoDO> campConciseDOs = getMembers();
		// Campaigns absent from the member list get a null description. A repeated id keeps the
		// last description.
		Map<String, String> campDescriptionMap = new HashMap<String, String>();
        if(campConciseDOs != null) {
            for(CampaignConciseInfoDO campConciseDO : campConciseDOs) {
                campDescriptionMap.put(campConciseDO.getId(), campConciseDO.getDescription());
            }
        }
		for(CampaignOptimizeSummaryDO campOptDO: campSummaryList){
			if (viewableIds.contains(campOptDO.getCampaignId())) {
				boolean isCampaignOptimized = false;
				// Add this campaign if it is viewable.
				// A campaign counts as optimized only in an optimization group and when it has a last optimization date
				if (isOptimizationGroup) {
					isCampaignOptimized = campOptDO.getLastOptimizationDate() != null;
				}
				else {
					isCampaignOptimized = false;
				}
				PackageSummaryNodeVO campaignNodeVO = CampaignGroupProxyHelper.getCampaignSelectionSummary(getSID(), campOptDO, isCampaignOptimized, allChannels);
                String campDescr = campDescriptionMap.get(campOptDO.getCampaignId());
                campaignNodeVO.description = campDescr;
                
				// A later campaign with the same name and code replaces the earlier node.
				tmap1.put(campaignNodeVO.name+campaignNodeVO.code, campaignNodeVO);

			}
		}
		if (tmap1.size() > 0){
			packageSummaryNodes.addAll(tmap1.values());
		}

		// The tree dump is built only when debug logging is on, so normal calls skip the string
		// building.
		if(getLog().isDebugEnabled()){
			StringBuilder sb = new StringBuilder("getPackageSummary : campaign package summaries:\n");
			for(PackageSummaryNodeVO pkgSummaryNodeVO : packageSummaryNodes){
				sb.append("\n===CAMP=========================\n");
				sb.append(pkgSummaryNodeVO.toString());
				if (pkgSummaryNodeVO.children != null ){
					for(PackageSummaryNodeVO commSummVO : pkgSummaryNodeVO.children){
						sb.append("\n~~~~~~~COMM~~~~~~~~~~~~~~~~~~~~~\n");
						sb.append(commSummVO.toString());
						if (commSummVO.children != null ){
							for(PackageSummaryNodeVO cellSummVO : commSummVO.children) {
								sb.append("\n-----------CELL-----------------\n");
								sb.append(cellSummVO.toString());
								if (cellSummVO.children != null) {
									for(PackageSummaryNodeVO childSummVO : cellSummVO.children) {
										// Below a cell, child nodes of type "cell" are logged as
										// AB cells and all others as treatments.
										if ("cell".equals(childSummVO.nodeType)) {
											sb.append("\n...............AB CELL..........\n");
										}
										else {
											sb.append("\n...............TRT..............\n");
										}
										sb.append(childSummVO.toString());
									}
								}
							}
						}
					}
				}

			}
			getLog().debug(sb.toString());
		} 

		return packageSummaryNodes;

	}

	/**
	 * Checks if the schedule for the group or its members has been modified externally. If so, add an error to the problem report.
	 * @param pr
	 * @throws ApplicationException 
	 */
	private  ProblemReport checkIfScheduleModifiedExternally(ProblemReport pr) throws ApplicationException {
		
		// The report may come back as a different object, so the returned value must replace pr
		// each time.
		pr = addScheduleModifiedWarning(_current.getSubmittedScheduleManagerScheduleDO(), _current.getScheduleFlowId(), pr);  
		
		//check if group schedule flow ID is different than member schedule flow ID
		
		String groupScheduleFlowID = null;
		groupScheduleFlowID = _current.getScheduleFlowId();
		List<String> memberUUIDs = _current.getMembers();
		String campFlowID;
		CampaignOptimizeSummaryDO campOptSumDO;
		if (memberUUIDs != null) {
			for(String memberID : memberUUIDs) {
				// Stops as soon as the report holds a schedule-modified error, so the group and
				// its members together add at most one such problem. A hit on the group schedule
				// skips every member check.
				if (ProblemReport.isContainsErrorCode(ErrorCode.MAMO_SCHEDULE_MODIFIED_EXTERNALLY,pr) ) {
					return pr;
				}
				campOptSumDO = _current.getCampaign(memberID);
				campFlowID = campOptSumDO.getScheduleFlowId();
				// Members with no flow ID, or with the group's flow ID, are not checked again
				// here; the group check above already covers a shared flow.
				if (campFlowID != null && !campFlowID.equals("") && !campFlowID.equals(groupScheduleFlowID)) {
					//get schedule status of member 
                    ScheduleDO campScheduleDO = campOptSumDO.getSubmittedScheduleManagerScheduleDO();
					
					pr = addScheduleModifiedWarning(campScheduleDO, campFlowID, pr);
				}
			}
			return pr;
		}
		else { 
			return pr;
		}
	}
	
	private ProblemReport addScheduleModifiedWarning(ScheduleDO submittedSchedule, String scheduleFlowId, ProblemReport pr) throws ApplicationException {
		ScheduleDOPlusSchedulerStatus scheduleManagerScheduleDOWrapper = ScheduleHelper.getScheduleManagerScheduleStatus(submittedSchedule, scheduleFlowId, getSID());
		String schedulerStatus = scheduleManagerScheduleDOWrapper.getSchedulerStatus();
		//if the resolved status of the schedule is not as expected then the problem is scheduleModifiedExternally.
		if ( "scheduleNotInSyncParseable".equals(schedulerStatus) || 
		"scheduleNotInSyncNotParseable".equals(schedulerStatus) || 
		"scheduleNotFound".equals(schedulerStatus) ) {   
			// The problem always names the group's id and name, even when the schedule that failed
			// belongs to a member campaign.
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_SCHEDULE_MODIFIED_EXTERNALLY, 
					_current.getId(), _current.getName()), pr);
		}
		return pr;
	}
	
	/**
	 * Get the Schedule of the group. May be Null
	 */
	public ScheduleDO getGroupSchedule() {
		// Null when there is no group object. Otherwise it may still be null when the group has no
		// schedule.
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getSchedule();
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupDO#getMembers()
	 */
	public List<String> getMemberIDList()  {
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getMembers();
	}

	/**
	 * Returns the schedule info of a campaign as held by the campaign group.
	 * @param campId
	 * @return null if campaign group is null, otherwise the group's schedule info for the campaign.
	 */
	public ScheduleInfoInterface getCampaignScheduleInfo(String campId) {
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getCampaignScheduleInfo(campId);
	}
	
	private CampaignOptimizeSummaryDO getCampaignOptimizeSummaryDO(String campID) {
		if (getCampaignGroupDO() == null) {
			return null;
		}
		return getCampaignGroupDO().getCampaign(campID);
	}
	
	/**
	 * Return true iff this campaign group is currently undergoing "background" execution.
	 * @return true iff the session holds the execution marker for this campaign group
	 */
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
	public void signalClosingToActiveSession() throws ApplicationException, RemoteException
	{
		// Check to see if there are any active sessions on this object
		SessionService ss = new SessionServiceFactory(ContextHolder.getContext(), true).getServiceInstance();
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
	public ProblemReport checkCampaignsNotOpen(Collection<String> campaignIDs, ProblemReport pr) throws RemoteException, ApplicationException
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
							                                          new Serializable[]{campName}),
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
						    ScheduleDateDO lastOccur = memberSchedule.getCurrentScheduleDates().get(memberSchedule.getCurrentScheduleDates().size()-1);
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
							    ScheduleDateDO lastOccur = memberSchedule.getCurrentScheduleDates().get(memberSchedule.getCurrentScheduleDates().size()-1);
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
	}}
