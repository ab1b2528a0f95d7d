package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocal;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextLocalFactory;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerLocal;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerLocalHome;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.IOOptimizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.schedule.client.HorizonDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataMessage;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataStatus;
import com.ralnoro.analytics.mo.model.moma.MOMALightsOutRefreshMessage;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.CreateException;

public class OptimizationHelper
implements OptimizationInterface
{
	/**
	 * Logger created by getLog on first use from the caller's SID. The same logger is reused for
	 * every later call, whatever SID those calls pass.
	 */
	private Log _log=null;
	
	private CampaignManagerInterface _campMgr = null;

	/**
	 * Customer control table column templates, created by buildCustomerControlExportDO. Row
	 * builders clone their field keys so that each row owns its own keys. _edlido_cell_code is
	 * only assigned when the builder is told it is working on a campaign group.
	 */
	private ExportDefinitionLineItemDO	_edlido_column_name;
	private ExportDefinitionLineItemDO _edlido_numeric_field;
	private ExportDefinitionLineItemDO	_edlido_camp_code;
	private ExportDefinitionLineItemDO	_edlido_comm_code;
	private ExportDefinitionLineItemDO	_edlido_cell_code;

	/**
	 * Channel table templates set by buildChannelExportDO and cloned by createChannelCccInfo. They
	 * must exist before any customer builder runs.
	 */
	private ExportDefinitionLineItemDO	_edlido_channel;
	private ExportDefinitionLineItemDO	_edlido_units;

	/**
	 * Constraints table templates set by buildConstraintsExportDO. addOneConstraint clones all
	 * seven for every constraint row, so that builder must run before any createConstraints*
	 * method is called.
	 */
	private ExportDefinitionLineItemDO _edlido_constraint_id;
	private ExportDefinitionLineItemDO _edlido_constraint_type_cd;
	private ExportDefinitionLineItemDO _edlido_constraint_computation_cd;
	private ExportDefinitionLineItemDO _edlido_numeric_measure;
	private ExportDefinitionLineItemDO _edlido_constraint_operator;
	private ExportDefinitionLineItemDO _edlido_constraint_rhs;
	private ExportDefinitionLineItemDO _edlido_communication_filter_txt;

	/**
	 * Contact policy table templates set by buildContactPolicyExportDO and read immediately by
	 * createContactPolicyCccInfo.
	 */
	private ExportDefinitionLineItemDO _edlido_contact_policy_id;
	private ExportDefinitionLineItemDO _edlido_contact_policy_operator;
	private ExportDefinitionLineItemDO _edlido_contact_limit_count;	

	/**
	 * Row accumulators that are exported alongside their ExportDO. The working channel copy
	 * collects every channel, duplicates included, and the customer builders copy each distinct
	 * channel into _exportChannelCccInfo. For constraints and contact policy, a getCccIdMax of -1
	 * makes createOptimizationInputData leave that table out of the export.
	 */
	ExportCccInfo _exportCustomerControlCccInfo;
	ExportCccInfo _exportChannelCccInfo;
	ExportCccInfo _workingCopyOfChannelCccInfo;
	ExportCccInfo _exportConstraintsCccInfo;
	ExportCccInfo _exportContactPolicyCccInfo;
	
	/**
	 * Subject id column names recorded by the customer builder. They are joined with '*' for the
	 * MO message.
	 */
	String[] _customerIdColumnNames=null;
	/**
	 * Sorted set of output column names already taken. makeValidMOMAColumnName consults it to
	 * produce score and eligibility column names that do not collide. Customer attribute names are
	 * added before the score columns are named. The set is never cleared, so names from earlier
	 * runs on this instance stay reserved.
	 */
	private Set _usedColumnNames=new TreeSet();
	
	/**
	 * Maps a campaign id to the CalculatedItemDO list that createCalculatedItem built for it. The
	 * export manager receives the whole map.
	 */
	private Map _calcItemsPerFlowID=new HashMap();
	//keys are cell prioritize keys, values are the SAS name of the priority column
	private Map<String,String> _prioColumnByCellKey = null;
	
	/**
	 * Suffix counter for calculated item ids. Combined with the instance UUID, the first two items
	 * get ids ending in _0 and _1.
	 */
	private long _calcItemCounter=0;
	private UUID _calcUUID=null;
	
	/**
	 * Subject list attached to every calculated item. getValidSubjects creates it empty on first
	 * use and returns that same list afterwards.
	 */
	private List _subjectsCache=null;
	
	/**
	 * Derived from contactHistoryDays: -1 disables contact history, and any other value enables it
	 * and is forwarded as the day count.
	 */
	private boolean _isContactHistoryNeeded=false;
	private int _numContactHistoryDays=30;
	
	/**
	 * Copied from the group on each run. When it is false, the export runs inline, errors are
	 * rethrown, and no MO event is fired.
	 */
	private boolean _isMOSignallingNeeded = true;
	
	//HashMap of HashMaps... campaignId -> commId -> commDefinitionDO
	private Map<String,Map<String,CommunicationDefinitionDO>> _campaignToCommUDFs =
			new HashMap<String,Map<String,CommunicationDefinitionDO>>();
	/**
	 * UDF field info keyed by display label. getUDFLineItems fills it with the first field seen
	 * for each selected signature, and it is passed on in ExportOptimizationData.
	 */
	private Map<String,FieldInfoDO> _udfsByName = new HashMap<String,FieldInfoDO>();

	
	/**
	 * Destination table names for the seven exports. The contact policy name is also reported to
	 * MO as its table name.
	 */
	private static final String CUSTOMER_DESTINATION = "Customer";
	private static final String CUSTOMER_CONTROL_DESTINATION = "CustomerControl";
	private static final String CHANNEL_DESTINATION = "Channel";
	private static final String CAMPAIGN_DESTINATION = "Campaign";
	private static final String COMMUNICATION_DESTINATION = "Communication";
	private static final String CONSTRAINTS_DESTINATION = "Constraints";
	private static final String CONTACT_POLICY_DESTINATION = "contactpolicy";	
	
	/**
	 * Values for refreshStatus. New and Refresh send a MOMAInputDataMessage, with refresh true
	 * only for Refresh. LightsOutRefresh skips the lock check and sends a
	 * MOMALightsOutRefreshMessage.
	 */
	private static final String CREATE_OPTIMIZATION_INPUT_DATA_NEW = "New";
	private static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH = "Refresh";
	private static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT = "LightsOutRefresh";

	public OptimizationHelper(CampaignManagerInterface campMgr)
	{
		_campMgr = campMgr;
	}

	/**
	 * Lists the concise campaign infos of the session's current business context and filters that
	 * list in place. Campaigns are removed if they are not ready for optimization, or if their
	 * method equals priority_optimization_without_scenario (case-insensitive). When subjectId is
	 * non-empty, campaigns whose subject list is null or lacks that id are also removed.
	 * Iterator.remove makes it possible to drop entries while walking the list.
	 */
	public List getCampaignsReadyForOptimization(SID sid, String subjectId) throws ApplicationException
	{
		List listToReturn=null;

		getLog(sid).debug("getCampaignsReadyForOptimization() called");

		FolderDO folderDO = new FolderDO("");
		try
		{
			PersistenceSessionDO psdo=MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor=new CampaignPersistenceManager(psdo);
			String curBCId = MASessionHelper.getMASession(sid).getBusinessContext().getId();
			listToReturn = persistor.getFilteredConciseInfoList(curBCId, folderDO, null);

			Iterator iter = listToReturn.iterator();
			while(iter.hasNext())
			{
				CampaignConciseInfoDO ccdio = (CampaignConciseInfoDO)iter.next();

				if (ccdio.isReadyForOptimization() == false)
				{
					iter.remove();
					continue;
				}

				// The priority-without-scenario check runs before the subject check, so such
				// campaigns are dropped whatever their subjects are.
				if("priority_optimization_without_scenario".equalsIgnoreCase(ccdio.getOptimizationMethod()) )
					iter.remove();
				else if(null != subjectId && !subjectId.equals(""))
				{
					List subjectIds = ccdio.getSubjectIds();
					if(null == subjectIds || subjectIds.contains(subjectId) == false)
						iter.remove();
				}
			}

			getLog(sid).debug("leaving getCampaignsReadyForOptimization()");
			getLog(sid).info("MO's request for Campaigns Ready For Optimization returned "+listToReturn.size()+" campaigns");

			return listToReturn;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCampaignsReadyForOptimization" +
				e.getLocalErrorString());
			// The failure is rethrown wrapped, with this method named in the message and the
			// original kept as the cause.
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCampaignsReadyForOptimization", e);
		}
	}
	
	/**
	 * Convenience overload that runs a fresh (New) request and leaves libstmt null, so the worker
	 * generates it from the library metadata id.
	 */
	public void createOptimizationInputData(SID sid, String securityContextKey, 
								String libref, 
								String campaignGroupId,
								List customerAttributeIds,
								String libraryMetadataId,
								int horizonDays,
								int contactHistoryDays) 
	throws RemoteException, ApplicationException
	{
		createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, 
				customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays, CREATE_OPTIMIZATION_INPUT_DATA_NEW);
	}	

	/**
	 * Passes a null libstmt on to the next overload. A null refreshStatus is later treated as New.
	 */
	public void createOptimizationInputData(SID sid, String securityContextKey, 
								String libref, 
								String campaignGroupId,
								List customerAttributeIds,
								String libraryMetadataId,
								int horizonDays,
								int contactHistoryDays,
								String refreshStatus) 
	throws RemoteException, ApplicationException
	{
		createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, 
				customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays, refreshStatus, null);
	}	

	/**
	 * Loads the group and takes its first subject id. A group without subjects yields an empty id,
	 * which the worker rejects as invalid. Member campaigns that fall within horizonDays are
	 * selected through CampaignGroupHelper, and everything is handed to the private worker.
	 */
	public void createOptimizationInputData(SID sid, String securityContextKey, 
								String libref, 
								String campaignGroupId,
								List customerAttributeIds,
								String libraryMetadataId,
								int horizonDays,
								int contactHistoryDays,
								String refreshStatus,
								String libstmt) 
	throws RemoteException, ApplicationException 
	{		
		CampaignGroupServiceLocal cgsl = null;
		if(refreshStatus == null) 
			refreshStatus = CREATE_OPTIMIZATION_INPUT_DATA_NEW;
		try 
		{			
			cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);
			
			// Only the first subject is used when a group has several.
			List<String> subjectIdList=cg.getAllSubjectIdList();
			String subjectId="";
			if(subjectIdList.size()>0){subjectId=subjectIdList.get(0);}

			List<MACampaignID> campList = CampaignGroupHelper.getCampaignsInHorizon(cg, horizonDays);
			
			createOptimizationInputData(sid, securityContextKey, libref, campList, 
					customerAttributeIds, libraryMetadataId, subjectId, cg, 
					horizonDays, contactHistoryDays, refreshStatus, libstmt);
		}
		catch (ApplicationException e)
		{
			// ApplicationExceptions are logged and rethrown unchanged. RemoteExceptions propagate
			// without being logged here.
			getLog(sid).debug("Failure in createOptimizationInputData()");
			getLog(sid).debug(e);
			throw e;
		}
	}
	
	/**
	 * Locks the group and every member campaign for a lights-out run, breaking existing locks if
	 * asked. endLightsOutMoma releases both.
	 */
	public void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks) 
	throws RemoteException, ApplicationException
	{
		getLog(sid).debug("startLightsOutMoma() called: campaignGroupId=" + campaignGroupId + 
				", breakLocks=" + breakLocks);
		lockGroupAndMembers(sid, campaignGroupId, breakLocks);
		getLog(sid).debug("startLightsOutMoma() finished successfully");
	}	

	/**
	 * Releases the group and member locks that startLightsOutMoma took.
	 */
	public void endLightsOutMoma(SID sid, String campaignGroupId)
	throws RemoteException, ApplicationException
	{
		getLog(sid).debug("endLightsOutMoma() called: campaignGroupId=" + campaignGroupId);
		unlockGroupAndMembers(sid, campaignGroupId);
		getLog(sid).debug("endLightsOutMoma() finished successfully");
	}
		
	/**
	 * Locks each listed group and its members in order, all or nothing. Groups that no longer
	 * exist are skipped. On the first other failure, the result names the failing group and the
	 * reason, and the finally block unlocks every index up to the last one locked. Example: for
	 * [A,B,C], if A locks and B fails with LOCKED_BY, the result names B, lockedBy holds the first
	 * error argument, and only A is unlocked. actionCompleted is true only when the loop finishes.
	 */
	public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String>campGroupIds, boolean breakLocks) 
	throws ApplicationException
	{
		getLog(sid).debug("lockCampaignGroupListAndMembers() called with: campaignGroupIds=" + campGroupIds + 
				", breakLocks=" + breakLocks);
		CampaignGroupLockingResultDO result = new CampaignGroupLockingResultDO();
		
		// Index of the last group whose locking succeeded. The value -1 means none succeeded, so
		// the back-out loop does nothing.
		int lastCgCheckoutIdx = -1;
		// Id of the group currently being processed. When locking fails, it names the failing
		// group in the result.
		String lastCgId = null;
		
		try {		
			for (int i = 0; i < campGroupIds.size(); i++) 
			{
				lastCgId = campGroupIds.get(i);
				
				try 
				{
					lockGroupAndMembers(sid, lastCgId, breakLocks);		
				}
				catch (ApplicationException ex)
				{
					// A campaign group that no longer exists is skipped.
					if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode()))
					{
						continue;
					}
					else
					{
						throw ex;
					}
				}				
				
				getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + lastCgId + 
						", and member campaigns have been locked.");
				lastCgCheckoutIdx = i;
			}			
			result.setActionCompleted(true);
			getLog(sid).debug("lockCampaignGroupListAndMembers() finished successfully - locking completed");
		}
		catch (ApplicationException ex)
		{		
			// Looks up the failing group's name for the result. If no concise info is found, the
			// name stays empty.
			PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);			
			CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(lastCgId);
			String lastCgName = "";
			if (cgConcise != null)
			{
				lastCgName = cgConcise.getName();
			}
			
			result.setActionCompleted(false);
			result.setCampaignGroupId(lastCgId);
			result.setCampaignGroupName(lastCgName);
			
			// Permission and lock errors become flags on a returned result instead of exceptions.
			// Each later branch means the earlier checks passed, which is why more permission
			// flags are true the further down the chain a branch sits.
			if (ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP.equals(ex.getErrorCode()))
			{
				result.setHasViewPermissionOnCampaignGroup(false);
				result.setHasEditPermissionOnCampaignGroup(false);
				return result;
			}
			else if (ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP.equals(ex.getErrorCode()))
			{
				result.setHasViewPermissionOnCampaignGroup(true);
				result.setHasEditPermissionOnCampaignGroup(false);
				return result;
			}
			else if (ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER.equals(ex.getErrorCode()))
			{
				result.setHasViewPermissionOnCampaignGroup(true);
				result.setHasEditPermissionOnCampaignGroup(true);
				result.setHasEditPermissionOnMembers(false);
				return result;
			}
			else if (ErrorCode.LOCKED_BY.equals(ex.getErrorCode()))
			{
				// The locking user is read from the first error argument, and only if that
				// argument is a String. Otherwise it stays empty.
				Serializable[] args = ex.getErrorArguments();
				String lockedBy = "";
				if ((args.length > 0) && (args[0] instanceof String)) {
					lockedBy = (String)args[0];
				}

				result.setHasViewPermissionOnCampaignGroup(true);
				result.setHasEditPermissionOnCampaignGroup(true);
				result.setHasEditPermissionOnMembers(true);
				result.setCampaignGroupOrMembersLocked(true);
				result.setLockedBy(lockedBy);
				return result;
			}			
			else
			{
				// Any other error is rethrown after logging. The finally block still backs out the
				// locks taken so far.
				getLog(sid).debug(ex);
				throw ex;
			}
		}
		finally
		{
			// Runs for the returned-error paths and for the rethrow alike, because actionCompleted
			// is only set after every group has been processed.
			if (!result.isActionCompleted())
			{
				getLog(sid).debug("in lockCampaignGroupListAndMembers() a campaign checkout failed - " +
						"ready to back-out locks");
				for (int i = 0; i <=lastCgCheckoutIdx; i++)
				{
					unlockGroupAndMembers(sid, campGroupIds.get(i));
					getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + 
							campGroupIds.get(i) + ", and member campaigns have been unlocked.");
				}
			}
		}			
		
		return result;
	}
	
	/**
	 * Unlocks groups and members in list order. An exception stops the loop, so the groups after
	 * the failing one stay locked.
	 */
	public void unlockCampaignGroupListAndMembers(SID sid, List<String>campGroupIds) throws ApplicationException
	{
		getLog(sid).debug("unlockCampaignGroupsIncludingMembers() called with: campaignGroupIds=" + campGroupIds);
		for (String cgId:campGroupIds) {
			unlockGroupAndMembers(sid, cgId);
			getLog(sid).debug("in unlockCampaignGroupsIncludingMembers(): campaignGroupId, " + cgId + 
					", and member campaigns have been unlocked.");
		}	
		getLog(sid).debug("unlockCampaignGroupsIncludingMembers() finished - unlocking completed");
	}	
	
	/**
	 * The reason used when breaking the group lock is built inside lockGroupAndMembers from the
	 * group name. The breakLockReason argument appears only in the debug log.
	 */
	public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) 
	throws ApplicationException 
	{
		getLog(sid).debug("lockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId + 
				", breakLocks=" + breakLocks + ", breakLockReason=" + breakLockReason);
		lockGroupAndMembers(sid, campaignGroupId, breakLocks);
		getLog(sid).debug("in lockCampaignGroupAndMembers(): Completed locking");
	}
	
	/*
	 * An internal function that will try to lock a campaign group and its 
	 * members, throwing exception if issue is encountered for a particular level 
	 * in the process.
	 */
	private void lockGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks) 
	throws ApplicationException 
    {		
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
		
		// The break-lock reason is only computed when locks are to be broken. Otherwise an empty
		// reason is passed along.
		String breakLockReason = "";
		if (breakLocks)
		{						
			breakLockReason = getBreakLocksReason(sid, campaignGroupId, cgsl);
		}
		
		// Lock the group first; if this fails, the members are not locked.
		cgsl.lockCampaignGroup(sid, campaignGroupId, breakLocks, breakLockReason);		
		
		// If locking the members fails, the group is released again.
		try {
			// Member locks receive the resource key itself as their reason text, whereas the group
			// lock receives a message already formatted with the group name.
			cgsl.lockMemberCampaigns(sid, campaignGroupId, breakLocks,
					"Lock.MoNeedsToBreakCampaignLock.fmt");
		}
		catch (ApplicationException e) 
		{
			// Releases the group through the persistence manager so that a failed member lock
			// leaves no group lock behind, then rethrows the original error.
			persistor.releaseObject(campaignGroupId);
			throw e;
		}
	}
	
	public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId) 
	throws ApplicationException
	{
		getLog(sid).debug("unlockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId);
		unlockGroupAndMembers(sid, campaignGroupId);
		getLog(sid).debug("in unlockCampaignGroupAndMembers(): Completed unlocking");
	}		
	
	/**
	 * The group is unlocked before its members. If the group unlock throws, the members stay
	 * locked.
	 */
	private void unlockGroupAndMembers(SID sid, String campaignGroupId) 
	throws ApplicationException
	{
		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
		cgsl.unlockCampaignGroup(sid, campaignGroupId);		
		cgsl.unlockMemberCampaigns(sid, campaignGroupId);		
	}	
	
	/**
	 * Scans every concise group info for the id and formats the break-lock message with that
	 * group's name. If the id is not found, the reason is empty.
	 */
	private String getBreakLocksReason(SID sid, String cgId, CampaignGroupServiceLocal cgsl) throws ApplicationException
	{
		String reason = "";
		List<CampaignGroupConciseInfoDO> cgList = cgsl.getAllCampaignGroupConcise(sid);
		for(CampaignGroupConciseInfoDO cg:cgList)
		{
			if(cg.getId().equals(cgId))
			{
				String[] args = new String[] {cg.getName()};
				reason = MaResources.getResource("Lock.MoNeedsToBreakGroupLock.fmt", args);
				break;
			}
		}
		return reason;
	}
	
	/**
	 * Same export as New, but with LightsOutRefresh status: the worker skips the lock check and
	 * sends the lights-out MO message.
	 */
	public void lightsOutRefreshOptimizationInputData(SID sid, String securityContextKey, 
			String libref, 
			String campaignGroupId,
			List customerAttributeIds,
			String libraryMetadataId,
			int horizonDays,
			int contactHistoryDays) 
	throws RemoteException, ApplicationException
	{
		getLog(sid).debug("lightsOutRefreshOptimizationInputData() called: campaignGroup=" + campaignGroupId);
		createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, 
				customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays, CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT);
		getLog(sid).info("MO's request for Lights-Out Refresh of Optimization Input Data has completed");
	}

	/**
	 * Same export as New, but the MO message carries refresh=true.
	 */
	public void refreshOptimizationInputData(SID sid, String securityContextKey, 
			String libref, 
			String campaignGroupId,
			List customerAttributeIds,
			String libraryMetadataId,
			int horizonDays,
			int contactHistoryDays) 
	throws RemoteException, ApplicationException
	{
		createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, 
			customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays, CREATE_OPTIMIZATION_INPUT_DATA_REFRESH);
		getLog(sid).info("MO's request for Refresh of Optimization Input Data has completed");
	}

	/**
	 * Core export run. Steps in order: validate the arguments and record the contact-history and
	 * signalling settings, reject an empty horizon, check locks, and validate that the group is
	 * ready. Next it generates libstmt if needed, loads communications, builds the seven export
	 * definitions, and clears the group's previous optimization. It then exports the horizon
	 * campaigns with every table, exports the other members' communication and campaign tables in
	 * append mode, and stores the per-cell counts on the group. With signalling on, errors are
	 * swallowed and reported to MO through the message status; with signalling off, they are
	 * rethrown.
	 */
	private void createOptimizationInputData(SID sid,
									String securityContextKey,
									String libref,
									List<MACampaignID> maCampIds,
									List customerAttributeIds,
									String libraryMetaId, 
									String subjectId,
									CampaignGroupDO campaignGroup,
									int horizonDays,
									int contactHistoryDays,
									String refreshStatus,
									String libstmt)
		throws RemoteException, ApplicationException
	{
		getLog(sid).debug("createOptimizationInputData() called: libref=" +
			libref+", maCampIds=" +maCampIds+", libraryMetaId="+
			libraryMetaId+", subjectId=" +subjectId+", groupName=" +campaignGroup.getName() +
			", refreshStatus=" +refreshStatus+", horizonDays=" +horizonDays+", contactHistoryDays=" +contactHistoryDays + ", libstmt=" + libstmt);

		// Arguments are rejected when libref is empty, when subjectId is empty, or when
		// libraryMetaId is empty and libstmt is null at the same time. Example: an empty
		// libraryMetaId is accepted if libstmt is given. This check runs before the try, so a
		// CodingException here fires no MO event.
		if(null == libref || libref.equals("") ||
		   ( (null == libraryMetaId	|| libraryMetaId.equals(""))
		     && null == libstmt ) ||
		   null == subjectId || subjectId.equals(""))
		{
			throw new CodingException("OptimizationHelper:createOptimizationInputData" +
									" has invalid parameters"+
									" libref=" +libref+
									", maCampIds=" +maCampIds+
									", libraryMetaId="+libraryMetaId+
									", subjectId=" +subjectId +
									", libstmt=" + libstmt);
		}

		// Set by each catch block. A non-null value marks the MO message as failed and triggers
		// the choice of a specific status.
		String exception = null;
		boolean isCampLocked = false;
		boolean isCampGrpLocked = false;
		// Flags that the finally block reads to pick the status: locked, invalid state, no
		// campaigns in the horizon, or a generic failure.
		boolean isReadyToOptimize = true;
		CampaignGroupDO cgdo = null;
		MASessionInterface maSession = null;
		boolean isMaCampIdsEmpty = false;
		
		// These fields persist on the instance. They feed ExportOptimizationData and the MO
		// message built in the finally block.
		_numContactHistoryDays = contactHistoryDays;
		_isContactHistoryNeeded = (-1 != contactHistoryDays);
		_isMOSignallingNeeded = campaignGroup.isMOSignallingNeeded();
		
		// Execute optimization inline if MO is not signaled: 
		boolean executeOptimizationInline = !_isMOSignallingNeeded;
		// Rethrow exception if optimization needs to be executed inline: 
		boolean throwExceptions = executeOptimizationInline;	
		
		String campaignGroupId = campaignGroup.getId();
		
		String campaignGroupDescription = campaignGroup.getDescription();

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		CampaignGroupPersistenceManager campGroupPersistor = new CampaignGroupPersistenceManager(psdo);
		
		List<String> campIds = new ArrayList<String>();

		int i = 0;
		try
		{
			// An empty horizon is raised as an exception so that the finally block still signals
			// MO, with status NO_CAMPS_IN_HORIZON.
			if(maCampIds == null || maCampIds.size() == 0)
			{
				isMaCampIdsEmpty = true;
				throw new ApplicationException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);				
			}
			
			for(MACampaignID id: maCampIds)
			{
				campIds.add(id.getUuid());
			}
			
			List exportDOList = new ArrayList();

			maSession = MASessionHelper.getMASession(sid);
			// Removes counts left in the session by an earlier export, so the counts read after
			// this export belong to this run only.
			maSession.removeAttribute("FlowExportPostProcessorCounts");

			// The lock check is skipped for a lights-out refresh
			if(!refreshStatus.equals(CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT))
			{
				try
				{
					// A lock counts only when it is held by another user. Members are checked only
					// if the group itself is free. Any error during the check is reported as
					// NO_PERMISSION rather than as a lock.
					if(campGroupPersistor.isObjectOutForUpdate(campaignGroupId) && !campGroupPersistor.isObjectOutForUpdateByUser(campaignGroupId))
					{
						isCampGrpLocked=true;	
					}
					else
					{
						for(i=0; i<campIds.size(); i++)
						{
							String campId = campIds.get(i);
							if(campPersistor.isObjectOutForUpdate(campId) && !campPersistor.isObjectOutForUpdateByUser(campId))
							{
								isCampLocked=true;
								break;
							}
						}
					}
				}
				catch(Exception e)
				{
					throw new UserException(ErrorCode.NO_PERMISSION);
				}
				if(isCampLocked || isCampGrpLocked)
				{
					throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED);
				}
			}
			
			CampaignGroupServiceLocal cgsl = null;
			try
			{
				cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
				// If validation finds problems, isReadyToOptimize is cleared and the problems are
				// logged. The catch then turns that UserException, and any other error, into the
				// same generic ApplicationException.
				ProblemReport pr = cgsl.validateReadyToOptimize(sid, campaignGroup, campaignGroup.getOptimizationData());
				if(ProblemReport.hasProblems(pr))
				{
					isReadyToOptimize=false;
					getLog(sid).error(pr.getProblemsText());
					throw new UserException(pr);
				}
			}
			catch(Exception e)
			{
				throw new ApplicationException("Unable to Validate Campaign Group as ReadyToOptimize");
			}		
			
			// A libstmt the caller supplies is used as is. Otherwise one is generated from the
			// library metadata id, which the argument check guarantees is non-empty in this case.
			if(null == libstmt)
			{
				IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);
				libstmt = optPersistor.generateLibstmt(libraryMetaId);	
			}
			
			getLog(sid).debug("in createOptimizationInputData() calling getCommunicationExportData");
			
			CommunicationNodePersistenceManager commPersistor = new CommunicationNodePersistenceManager(psdo);
			// commData covers only the horizon campaigns and feeds the customer table. allCommData
			// covers every group member and feeds the communication table columns and the channel
			// rows.
			List<CommunicationConciseInfoDO>commData	= commPersistor.getFilteredConciseInfoList(campIds);
			List<CommunicationConciseInfoDO>allCommData	= commPersistor.getFilteredConciseInfoList(campaignGroup.getMembers());
			if(null != subjectId)
			{
				// Walks backwards so that removing by index never skips an element. Communications
				// whose subject differs, compared case-insensitively, are dropped.
				for(i=commData.size()-1; 0 <= i; --i)
				{
					CommunicationConciseInfoDO ccdo = commData.get(i);
					String ccdoSubjectId = ccdo.getSubjectId();
					if(!subjectId.equalsIgnoreCase(ccdoSubjectId))
					{
						commData.remove(i);
					}
				}
			}
			
			getLog(sid).debug("in createOptimizationInputData() calling getCampaignConciseInfoList");
			
			List campData = campPersistor.getFilteredConciseInfoList(campIds);
						
			cgdo = campaignGroup;
			
			ExportDO customerControlExportDO=null;
			ExportDO customerExportDO=null;
			ExportDO channelExportDO=null;
			ExportDO constraintsExportDO=null;
			ExportDO contactPolicyExportDO=null;
			
			getLog(sid).debug("in createOptimizationInputData() calling buildCustomerControlExportDO");			
			
			// The builder order is required. The control and channel templates must exist before
			// the customer builder clones them. The constraints builder creates the accumulator
			// and templates that the customer builder later adds per-communication constraint rows
			// to.
			customerControlExportDO=buildCustomerControlExportDO(libref, libstmt,cgdo!=null);
			getLog(sid).debug("in createOptimizationInputData() calling buildChannelExportDO");			
			channelExportDO=buildChannelExportDO(libref, libstmt);
			
			getLog(sid).debug("in createOptimizationInputData() calling buildConstraintsExportDO");
			
			if(cgdo!=null)
			{
				// With a group, campaign-level constraints come from the group's per-campaign
				// summaries, restricted to the horizon campaign ids.
				constraintsExportDO=buildConstraintsExportDO(sid, libref, libstmt,cgdo,
					cgdo.getOptimizationData().getCampaignList(campIds));
			}
			else
			{
				constraintsExportDO=buildConstraintsExportDO(sid, libref, libstmt,cgdo,campData);
			}
			
			getLog(sid).debug("in createOptimizationInputData() calling buildCommunicationExportDO");
			
			ExportDO communicationExportDO=buildCommunicationExportDO(sid, libref, libstmt, allCommData, cgdo);
			
			getLog(sid).debug("in createOptimizationInputData() calling buildCampaignExportDO");
			
			ExportDO campaignExportDO=buildCampaignExportDO(sid, libref, libstmt);
									
			// Reserves the customer attribute column names before any score column is named, so
			// generated score names cannot take them.
			markCustomerAttributeIdNamesUsed(sid, customerAttributeIds);
			
			getLog(sid).debug("in createOptimizationInputData() calling buildCustomerExportDO");
			
			if(cgdo!=null)
			{
				customerExportDO=buildCustomerExportDO(sid,cgdo,commData, allCommData, libref, libstmt, customerAttributeIds, campIds);
			}
			else
			{
				customerExportDO=buildCustomerExportDO(sid,commData, libref, libstmt, customerAttributeIds);
			}
			
			getLog(sid).debug("in createOptimizationInputData() calling buildContactPolicyExportDO");
			
			// The contact policy accumulator receives a row only when the group's maximum number
			// of contacts is zero or more.
			contactPolicyExportDO=buildContactPolicyExportDO(sid,libref, libstmt, cgdo);	
			
			List exportCccList=new ArrayList();
			List exportCccList2=new ArrayList();
			
			List exportDOList2=new ArrayList();
			
			exportDOList.add(customerControlExportDO);
			exportCccList.add(_exportCustomerControlCccInfo);
			
			exportDOList.add(channelExportDO);
			exportCccList.add(_exportChannelCccInfo);
			
			// The constraints table is exported only when at least one constraint row exists. A
			// getCccIdMax of -1 means there are none.
			if(_exportConstraintsCccInfo.getCccIdMax().intValue() != -1)
			{
				exportDOList.add(constraintsExportDO);
				exportCccList.add(_exportConstraintsCccInfo);
			}
			
			// Uses the same threshold as createContactPolicyCccInfo, so the table is exported
			// exactly when it has its row.
			if( cgdo.getOptimizationData().getMaxNumContacts() >-1)
			{
				exportDOList.add(contactPolicyExportDO);
				exportCccList.add(_exportContactPolicyCccInfo);
			}	
			// exportCccList stays index-aligned with exportDOList, and null marks an export with
			// no row accumulator. The second pair of lists holds only the communication and
			// campaign tables, for members outside the horizon.
			exportDOList.add(communicationExportDO);
			exportCccList.add(null);
			
			exportDOList2.add(communicationExportDO);
			exportCccList2.add(null);
			
			exportDOList.add(campaignExportDO);
			exportCccList.add(null);
			
			exportDOList2.add(campaignExportDO);
			exportCccList2.add(null);
			
			exportDOList.add(customerExportDO);
			exportCccList.add(null);
			
			ExportManagerLocal eml = null;
			
			try
			{
				// The export manager bean is created from its local home. A creation failure
				// becomes an ApplicationException.
				eml = ((ExportManagerLocalHome)EJBUtil.getEJB(ExportManagerLocalHome.class)).create();				
			}
			catch (CreateException ce)
			{
				getLog(sid).debug("CreateException in OptimizationHelper:createOptimizationInputData" +
					ce.getMessage());
				throw new ApplicationException("Unable to create ExportManagerLocal");						
			}
			
			//load group for edit
			
			CampaignGroupDO cg=null;
			boolean isLoadedForEdit=false;
			
			try
			{
				cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false);
				isLoadedForEdit=true;
								
				// Clears the previous optimization results and saves before exporting. The finally
				// block releases the group only if the load succeeded, since cg is still null
				// otherwise.
				cg.clearOptimization();	
				cgsl.saveCampaignGroup(sid, cg);
				
			}
			finally
			{
				if(isLoadedForEdit){ cgsl.releaseCampaignGroup(sid, cg.getId()); }
			}
			
			getLog(sid).debug("in createOptimizationInputData() calling exportCampaignList");
			// The horizon campaigns are exported with contact history as configured and with the
			// priority column map built by the customer builder.
			ExportOptimizationData expOptData = 
					new ExportOptimizationData(subjectId, this._prioColumnByCellKey, _isContactHistoryNeeded, _udfsByName,
							 _numContactHistoryDays, cgdo.getOptimizationData().getMaxNumContacts(), 
							 executeOptimizationInline, libref, libstmt);
			
			eml.exportCampaignList(sid,false,exportDOList,exportCccList,campIds,false, _calcItemsPerFlowID, expOptData);
			
			// Members of the edit-loaded group that are outside the horizon. Example: members
			// [c1,c2,c3] and horizon [c1] leave [c2,c3].
			List otherCampIds = new ArrayList(cg.getMembers());
			otherCampIds.removeAll(campIds);
			
			if (otherCampIds.size() != 0) 
			{
				// Sets the same ExportDO objects to append, so the second pass adds rows to the
				// communication and campaign tables instead of replacing them. Contact history is
				// switched off for this pass.
				communicationExportDO.setAppendToFile(true);
				campaignExportDO.setAppendToFile(true);
				
				expOptData = 
						new ExportOptimizationData(subjectId, this._prioColumnByCellKey, false, _udfsByName,
								 _numContactHistoryDays, cgdo.getOptimizationData().getMaxNumContacts(),
								 executeOptimizationInline, libref, libstmt);
				
				eml.exportCampaignList(sid, false, exportDOList2, exportCccList2,
						otherCampIds, false, this._calcItemsPerFlowID, expOptData);
			}
			
			if(null != maSession)
			{
				// Per-cell counts that the export placed in the session. The attribute is removed
				// after reading so it cannot leak into a later run.
				@SuppressWarnings("unchecked")
				Map<String, Long> countsByCellID = (Map<String, Long>) maSession.getAttribute("FlowExportPostProcessorCounts");
				maSession.removeAttribute("FlowExportPostProcessorCounts");
				
				if (null != countsByCellID) {
					
					{
						// One builder is reused for every entry by resetting its length.
						StringBuilder builder=new StringBuilder(128);
						for (Map.Entry<String, Long> entry : countsByCellID.entrySet()) {
							builder.setLength(0);
							builder.append("Count for ID: ");
							builder.append(entry.getKey());
							builder.append(", ");
							builder.append(entry.getValue());
							getLog(sid).debug(builder.toString());
						}
					}
					
					cg=null;
					isLoadedForEdit=false;
					
					try
					{
						// Reloads the group for edit to record the method MO used, the latest
						// count per cell, the optimized campaign list and the horizon. It then
						// saves, and releases in the finally block.
						cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false);
						isLoadedForEdit=true;
						
						OptimizeSummaryDO optSumDO=cg.getOptimizationData();
						optSumDO.setLatestOptimizationMethodUsedByMO(optSumDO.getOptimizationMethod());
						updateLatestInputDataCounts(countsByCellID,cg.getOptimizationData());
						optSumDO.setOptimizedCampaignList(maCampIds);
						optSumDO.setHorizon(new HorizonDO(horizonDays));
						cgsl.saveCampaignGroup(sid, cg);
						
					}
					finally
					{
						if(isLoadedForEdit){ cgsl.releaseCampaignGroup(sid, cg.getId()); }
					}
					
				}
				
			}
			
			getLog(sid).debug("leaving createOptimizationInputData() : libref=" +libref+ "  campIds="+campIds);
		}
		catch (java.rmi.RemoteException e)
		{
			// When throwExceptions is false, that is while MO signalling is on, this catch and the
			// two after it log and swallow the error. The MO message then carries it.
			exception = "RemoteException in OptimizationHelper:createOptimizationInputData";
			getLog(sid).debug(exception + e.getMessage());
			getLog(sid).debug(e);
			if(throwExceptions)
			{
			    throw e;
			}
		}
		catch (ApplicationException e)
		{
			exception = "ApplicationException in OptimizationHelper:createOptimizationInputData";
			String errMsg=e.getLocalErrorString();
			getLog(sid).debug(exception + " - errorMsg=\""+errMsg+"\"");
			if(throwExceptions)
			{
			    throw e;
			}
		}
		catch (Exception e)
		{
			// Any other exception is wrapped in an ApplicationException when it has to be
			// rethrown.
			exception = "Exception in OptimizationHelper:createOptimizationInputData";
			getLog(sid).debug(exception + " - errorMsg=\""+e.getMessage()+"\"");
			if(throwExceptions)
			{
			    throw new ApplicationException(e);
			}
		}
		finally
		{
			// Runs after any outcome of the try block, including the rethrow paths, so MO hears of
			// failures as well as successes whenever signalling is on.
			try
			{
				StringBuffer delimKeysBuf = new StringBuffer();
				// Joins the subject id columns with '*'. Example: ["id","hh"] becomes "id*hh".
				// With no names recorded, the result is empty.
				if(_customerIdColumnNames == null) _customerIdColumnNames = new String[0];
				for (i = 0; i < _customerIdColumnNames.length; i++) 
				{
					delimKeysBuf.append(_customerIdColumnNames[i]);
					if(i < _customerIdColumnNames.length - 1)
						delimKeysBuf.append("*");
				}
				
				getLog(sid).debug("in createOptimizationInputData() finally block about to fire MO event" +
					", libraryMetaId = "+libraryMetaId+
					", securityContextKey = "+securityContextKey+
					", delimKeys = " + delimKeysBuf);
				
				MOMAInputData momaInputData = new MOMAInputData();
				momaInputData.setLibraryMetadataId(libraryMetaId);
				momaInputData.setCampaignGroupId(campaignGroupId);
				momaInputData.setCampaignGroupDescription(campaignGroupDescription);
				momaInputData.setPriorityOptimization(campaignGroup.isPriorityOptimization());
				if(this._isContactHistoryNeeded)
				{
					momaInputData.setIncludesContactHistory(true);
					momaInputData.setCommunicationHistoryTableName("historic_communications");
					momaInputData.setContactHistoryTableName("historic_contacts");
				}
				// The accumulator is null when no constraints builder has run on this instance. In
				// that case the constraints table name is not touched.
				if(null != _exportConstraintsCccInfo)
				{
					// Tell MO to ignore constraints when campaigns are locked
					// or no constraints were exported.
					if( ((isCampLocked||isCampGrpLocked) || (_exportConstraintsCccInfo.getCccIdMax().intValue() == -1)) )
					{
						momaInputData.setConstraintsTableName("");
					}
				}
				// The contact policy table is named to MO only when it has a row and neither the
				// group nor a member is locked.
				if( _exportContactPolicyCccInfo != null && (_exportContactPolicyCccInfo.getCccIdMax().intValue() > -1 && !isCampLocked && !isCampGrpLocked))
				{
					momaInputData.setContactPolicyTableName(CONTACT_POLICY_DESTINATION);	
					momaInputData.setContainsContactPolicyTable(true);

				}
				momaInputData.setSecurityContextKey(securityContextKey);
				momaInputData.setSid(sid.asString());
				momaInputData.setCustomerIdColumnName(delimKeysBuf.toString());
				
				// The status is chosen in priority order: locked, invalid state, empty horizon,
				// then FAILED. Without an exception, the status keeps the default set by
				// MOMAInputData.
				if(null != exception)
				{
					getLog(sid).debug(	"in createOptimizationInputData() setting errorMessage = "+exception);
					momaInputData.setErrorMessage(exception);
					if(isCampLocked || isCampGrpLocked)
					{
						momaInputData.setStatus(MOMAInputDataStatus.CAMPAIGN_GROUP_LOCKED);
					}
					else
					{
						if(!isReadyToOptimize)
						{
							momaInputData.setStatus(MOMAInputDataStatus.CAMPAIGN_GROUP_INVALID_STATE);
						}
						else if (isMaCampIdsEmpty)
						{
							momaInputData.setStatus(MOMAInputDataStatus.NO_CAMPS_IN_HORIZON);
						}
						else
						{
							momaInputData.setStatus(MOMAInputDataStatus.FAILED);
						}
					}
				}
				
				// With signalling on, New and Refresh send a MOMAInputDataMessage. Every other
				// status, which in practice means LightsOutRefresh, sends the lights-out message
				// with refresh true.
				if (_isMOSignallingNeeded) 
				{
					if (refreshStatus.equals(CREATE_OPTIMIZATION_INPUT_DATA_NEW) || 
							refreshStatus.equals(CREATE_OPTIMIZATION_INPUT_DATA_REFRESH)) 
					{
						boolean refresh = refreshStatus.equals(CREATE_OPTIMIZATION_INPUT_DATA_REFRESH);
						TaskManagerLocalFactory.getTaskManager().fireMOEvent(new MOMAInputDataMessage(momaInputData,
								refresh, MASessionHelper.getMAUser(sid).getUserName(), new Date()));	 
						getLog(sid).info("Optimization input data was created, " +
								"and a MOMAInputDataMessage was sent to MO");					
					}
					else	
					{
						TaskManagerLocalFactory.getTaskManager().fireMOEvent(new MOMALightsOutRefreshMessage(momaInputData,
								true, MASessionHelper.getMAUser(sid).getUserName(), new Date()));	    	    
						getLog(sid).info("Optimization input data was refreshed, " +
								"and a MOMALightsOutRefreshMessage was sent to MO");
					}
					getLog(sid).debug("in createOptimizationInputData() finally block " +
						"just fired fireMOEvent MOMAMessage with:" +
						", campaignGroupId="+momaInputData.getCampaignGroupId()+
						", constraintsTableName="+momaInputData.getConstraintsTableName()+
						", contactPolicyTableName="+momaInputData.getContactPolicyTableName()+
						", customerIdColumnName="+momaInputData.getCustomerIdColumnName()+
						", isReady="+momaInputData.getStatus().isReady()+
						", errorMessage="+momaInputData.getErrorMessage());
				}
				else
				{
					getLog(sid).debug("in createOptimizationInputData() finally block " +
							"did NOT fire a MO event because signalling was disabled.");
				}
			}
			catch(InfrastructureException e)
			{
				// Only InfrastructureException from signalling is caught, and it is logged so that
				// it cannot replace an exception already thrown from the try block.
				getLog(sid).error("Error while firing MO Event.", e);
			}
		}
	}
	
	/**
	 * Copies each cell's count from the map onto its summary, looked up by cell id. Cells missing
	 * from the map get null. A null list at any level is skipped.
	 */
	private void updateLatestInputDataCounts(Map<String, Long> countsByCellID, OptimizeSummaryDO optSumDO)
	{
		if (optSumDO == null) return;
		
		List<CampaignOptimizeSummaryDO> campOptSumList = optSumDO.getCampaignList();
		if (campOptSumList == null) return;
		
		for (CampaignOptimizeSummaryDO campOptSum : campOptSumList)
		{
			List<CommOptimizeSummaryDO> commOptSumList = campOptSum.getCommunicationList();
			if (commOptSumList == null) continue;
			
			for (CommOptimizeSummaryDO commOptSum : commOptSumList) 
			{
				List<CellOptimizeSummaryDO> cellOptSumList = commOptSum.getCellList();
				if (cellOptSumList == null) continue;
				
				for (CellOptimizeSummaryDO cellOptSum : cellOptSumList)
				{
					String cellId = cellOptSum.getCellId();

					cellOptSum.setLatestInputDataCount(countsByCellID.get(cellId));					
				}
			}
		}
	}

	/**
	 * Promotes results without breaking locks.
	 */
	public void consumeOptimization(SID sid, 
			String inputTable, String campaignGroupId, int communicationCount) 
	throws ApplicationException
	{
		consumeOptimization(sid, inputTable, campaignGroupId, communicationCount, false);
	}
	
	/**
	 * Passes a null libstmt, so getStoredProcResult derives one from the libref prefix of
	 * inputTable.
	 */
	public void consumeOptimization(SID sid, 
			String inputTable, String campaignGroupId, 
			int communicationCount, boolean breakLocks) 
	throws ApplicationException
	{
		consumeOptimization(sid, null, inputTable, 
				campaignGroupId, communicationCount, breakLocks);
	}
	
	/**
	 * Promotes MO's output into the group. It checks permission, loads the group for edit, and
	 * refuses read-only or not-ready groups. Next it runs the stored process that splits the
	 * output table and indexes the results by campaign and communication code. For every cell in
	 * the summary it then sets the initial count, the optimized count and the member table,
	 * creating empty tables where results are missing. Finally it sums each communication's tables
	 * with union counts, marks the group optimizeComplete and saves. The finally block releases
	 * the group.
	 */
	public void consumeOptimization(SID sid, String libstmt, 
			String inputTable, String campaignGroupId, 
			int communicationCount, boolean breakLocks) 
	throws ApplicationException
	{	
		
		getLog(sid).debug("consumeOptimization() called: inputTable=" + inputTable + 
				", campaign group id=" + campaignGroupId +
				", communicationCount=" + communicationCount +
				", breakLocks=" + breakLocks);
		CampaignGroupServiceLocal cgsl = null;
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		maSession.getPersistenceSessionDO();
		
		boolean cgLoadLock = false;
		
		try
		{
			cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();

			if(cgsl.hasPermissionToCampaignGroup(sid, campaignGroupId))
			{
				CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false);
				// The read-only check throws before cgLoadLock is set, so the finally block does
				// not release the group in that case.
				if(cg.getIsReadOnly())
				{
					getLog(sid).warn("consumeOptimization(): Campaign Group "+campaignGroupId+" is read-only!");
					throw new ApplicationException("consumeOptimization(): WARNING: Campaign Group "+campaignGroupId+" is read-only!");
					
				}
				// From here on, the finally block releases the group on every exit.
				cgLoadLock=true;
								
				if (cg.getOptimizeStatus().equals("optimizeNotReady")) {
					String msg = "Campaign Group: " + cg.getName() + " is marked as not ready. Promotion will not proceed.";
					getLog(sid).error(msg);
					// A not-ready group gets lights-out status optimizeFailed, saved before
					// throwing, so the failure is recorded on the group.
					cg.setLightsOutOptimizationStatus("optimizeFailed");
					cgsl.saveCampaignGroup(sid, cg);
					throw new ApplicationException(msg);				
				}
				
				OptimizeSummaryDO optsum = cg.getOptimizationData();
				
				String user = MASessionHelper.getMAUser(sid).getUserName();
						
				String commSubjectID;
				List<String> subjectIdList=cg.getAllSubjectIdList();
				// The first subject is used both for the stored process and for creating empty
				// tables. A group without subjects uses an empty id and logs a warning.
				if(subjectIdList.size()>0)
				{
					commSubjectID=subjectIdList.get(0);
				}
				else if(subjectIdList.isEmpty())
				{
					getLog(sid).warn("consumeOptimization(): The campaign group \""+cg.getName()+
							"\" does not have a subject");
					commSubjectID="";
				}
				else
				{
					getLog(sid).warn("consumeOptimization(): The campaign group \""+cg.getName()+
							"\" has multuple subjects="+subjectIdList+". The first is being used.");
					commSubjectID=subjectIdList.get(0);
				}

				// Each result holds one campaign and communication pair with its optimized cells
				// and their member tables.
				List optResults = getStoredProcResult(sid,
									libstmt,
									inputTable,
									commSubjectID,
									communicationCount);
				
				
				// Indexes the results by campaign code and communication code for the lookups
				// below.
				OptimizationResponseMap responseMap = new OptimizationResponseMap();
				for(int i=0; i < optResults.size(); i++)
				{
					OptimizationResultDO optimizationResultDO = (OptimizationResultDO) optResults.get(i);
					responseMap.put(optimizationResultDO.getCampaign_cd(), optimizationResultDO.getCommunicationCode(), optimizationResultDO);
					// Per-result detail, including every cell's code, count and table, is only
					// built when debug logging is on.
					if (getLog(sid).isDebugEnabled()) 
					{
						StringBuffer buffer = new StringBuffer();
						buffer.append("Campaign Code=");
						buffer.append(optimizationResultDO.getCampaign_cd());
						buffer.append(" Communication Code=");
						buffer.append(optimizationResultDO.getCommunicationCode());
						buffer.append(" maps to result for ");
						buffer.append(optimizationResultDO.getCellList().size());
						buffer.append(" cells.");
						getLog(sid).debug(buffer.toString());
						buffer = new StringBuffer();
						buffer.append("Cells: ");
						for (Iterator iterator = optimizationResultDO.getCellList().iterator(); iterator.hasNext();) 
						{
							OptimizedCellDO optCell = (OptimizedCellDO) iterator.next();
							buffer.append("Code=");
							buffer.append(optCell.getCellCode());
							buffer.append(" with count ");
							buffer.append(optCell.getCount());
							buffer.append(" in table ");
							buffer.append(optCell.getMemberTable().getTableName());
							buffer.append(" ");
						}
						getLog(sid).debug(buffer.toString());
					}
				}
				// Maps a "campaignCode|communicationCode" key to the member table names of that
				// communication's cells that had results. Empty tables created for missing cells
				// are not listed.
				Map sourceTables = new HashMap();
				for (Iterator iterator = optsum.getCampaignList().iterator(); iterator.hasNext();) {
					CampaignOptimizeSummaryDO campaignOptimizeSummary = (CampaignOptimizeSummaryDO) iterator.next();
					for (Iterator iterator2 = campaignOptimizeSummary.getCommunicationList().iterator(); iterator2.hasNext();) {
						CommOptimizeSummaryDO communicationOptimizeSummary = (CommOptimizeSummaryDO) iterator2.next();
						List tableList = new ArrayList();
						List cellOptimizeSummaryList = communicationOptimizeSummary.getCellList();
						OptimizationResultDO communicationResult = responseMap.get(campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode());
						// If MO returned nothing for a communication, a result with count 0 and
						// one new empty member table per cell is synthesized, so each cell below
						// finds a match. A failed table creation aborts the promotion.
						if (communicationResult == null) {
							String msg = "Could not find an optimization result for campaign code=" + campaignOptimizeSummary.getCampaignCode() + 
									" and communication code=" +communicationOptimizeSummary.getCommunicationCode();
							getLog(sid).warn(msg);
							communicationResult = new OptimizationResultDO();							
							communicationResult.setCount(new Long(0));
							communicationResult.setCampaignCode(campaignOptimizeSummary.getCampaignCode());
							communicationResult.setCommunicationCode(communicationOptimizeSummary.getCommunicationCode());
							List cellList = new ArrayList();
							for (Iterator it = cellOptimizeSummaryList.iterator(); it.hasNext();) {
								CellOptimizeSummaryDO cellOptimizeSummary = (CellOptimizeSummaryDO) it.next();
								MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
								if(!MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID))
								{
									StringBuffer errMess = new StringBuffer();
									errMess.append("Failed trying to create empty table named ");
									errMess.append(emptyMemberTableDO.getTableName());
									errMess.append(" with subjectID ");
									errMess.append(commSubjectID);
									getLog(sid).debug(errMess);
									throw new ApplicationException(errMess.toString());
								}
								else
								{
									OptimizedCellDO dummy = new OptimizedCellDO(campaignOptimizeSummary.getCampaignCode(), 
											communicationOptimizeSummary.getCommunicationCode(), 
											cellOptimizeSummary.getCellCode(), 
											emptyMemberTableDO,
											new Long(0));
									cellList.add(dummy);
								}
							}							
							communicationResult.setCellList(cellList);
						}
						// Each matched cell's initial count comes from the latest input data count
						// recorded at export time. A cell missing from the result gets optimized
						// count 0 and a fresh empty table.
						for (Iterator iterator3 = cellOptimizeSummaryList.iterator(); iterator3.hasNext();) 
						{
							CellOptimizeSummaryDO cellOptimizeSummary = (CellOptimizeSummaryDO) iterator3.next();
							List cellResultList = communicationResult.getCellList();
							OptimizedCellDO cellResult = getResultByCellCode(cellResultList, cellOptimizeSummary.getCellCode());
							if(cellResult != null)
							{
								Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();
								cellOptimizeSummary.setInitialCount(refreshCount);
								cellOptimizeSummary.setOptimizedCount(cellResult.getCount());
								cellOptimizeSummary.setMemberTable(cellResult.getMemberTable());
								tableList.add(cellResult.getMemberTable().getTableName());
							} 
							else 
							{
								cellOptimizeSummary.setOptimizedCount(new Long(0));
								MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
								if(!MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID))
								{
									StringBuffer errMess = new StringBuffer();
									errMess.append("Failed trying to create empty table named ");
									errMess.append(emptyMemberTableDO.getTableName());
									errMess.append(" with subjectID ");
									errMess.append(commSubjectID);
									getLog(sid).debug(errMess);
									throw new ApplicationException(errMess.toString());
								}
								cellOptimizeSummary.setMemberTable(emptyMemberTableDO);
							}	
							// The entry is rewritten once per cell with the same list object, so
							// it ends up holding every table collected for the communication.
							String id = communicationResult.getCampaign_cd()+"|"+communicationResult.getCommunicationCode();
							sourceTables.put(id, tableList);
						}
					}
				}
				optsum.setLastRunDate(new Date());
				// The count for each key becomes the optimized count of the communication that
				// findCommunicationResult resolves from that key.
				Map countResults = MAQuery.calculateUnionCounts(sid, sourceTables, commSubjectID);
				for (Iterator iterator1 = countResults.entrySet().iterator(); iterator1.hasNext();) {
					Map.Entry entry = (Map.Entry)iterator1.next();
					String id = (String) entry.getKey();
					CommOptimizeSummaryDO comOptSum = findCommunicationResult(optsum,id);
					comOptSum.setOptimizedCount((Long) entry.getValue());
				}
				
				cg.setOptimizationData(optsum);			

				cg.setLightsOutOptimizationStatus("optimizeComplete");
				cg.setScenarioRunDate(new Date());
				cgsl.saveCampaignGroup(sid, cg);
				getLog(sid).info("Completed processing of MO's Promote request for campaign group "+cg.getName());
			}
			else
			{
				throw new UserException(ErrorCode.NO_PERMISSION);
			}
			
		}
		catch (java.rmi.RemoteException e)
		{
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("RemoteException in OptimizationHelper:consumeOptimization: "
						+ e.getMessage());
				getLog(sid).debug(e);
			}
			throw new ApplicationException(
					"RemoteException in OptimizationHelper:consumeOptimization: ", e);
		}
		catch (ApplicationException e)
		{

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("ApplicationException in OptimizationHelper:consumeOptimization: "
							+ e.getLocalErrorString());
				getLog(sid).debug(e);
			}
			throw e;
		}
		finally
		{
			if (cgsl != null)
			{
				if(cgLoadLock){ cgsl.releaseCampaignGroup(sid, campaignGroupId); }
				
				getLog(sid).debug("in consumeOptimization(): Unlocking of Group is completed");
			}
			getLog(sid).debug("leaving consumeOptimization() : inputTable=" +inputTable+ 
					", campaign group id=" + campaignGroupId +
					", communicationCount=" + communicationCount);
		}
	}

	/**
	 * Splits the key at '|' and returns the first communication summary whose campaign and
	 * communication codes both match, or null. Example: "C1|K7" is looked up as campaign C1 and
	 * communication K7.
	 */
	private CommOptimizeSummaryDO findCommunicationResult(OptimizeSummaryDO optsum, String id) {
		CommOptimizeSummaryDO result = null;
		String[] codes = id.split("\\|");
		List campList = optsum.getCampaignList();
		for (Iterator iterator = campList.iterator(); iterator.hasNext();) {
			CampaignOptimizeSummaryDO campOptSum = (CampaignOptimizeSummaryDO) iterator.next();
			if (campOptSum.getCampaignCode().equals(codes[0])) {
				List commList = campOptSum.getCommunicationList();
				for (Iterator iterator2 = commList.iterator(); iterator2.hasNext();) {
					CommOptimizeSummaryDO comOptSum = (CommOptimizeSummaryDO) iterator2.next();
					if (comOptSum.getCommunicationCode().equals(codes[1])) {
						result =  comOptSum;
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Linear search that returns the first cell result with an equal code, or null.
	 */
	private OptimizedCellDO getResultByCellCode(List cellResultList, String cellCode) {
		OptimizedCellDO result = null;
		for (Iterator iterator = cellResultList.iterator(); iterator.hasNext();) {
			OptimizedCellDO cellResult = (OptimizedCellDO) iterator.next();
			if (cellResult.getCellCode().equals(cellCode)) {
				result = cellResult;
				break;
			}
		}
		return result;
	}

	/**
	 * Defines the customer control table: column_nm, numeric_measure, campaign_cd and
	 * communication_cd, plus cell_cd when isCampGroup is true. Positions start at 1, and each line
	 * item is also kept in a field so row builders can clone its key.
	 */
	private ExportDO buildCustomerControlExportDO(String libref, String libstmt, boolean isCampGroup)
	throws ApplicationException
	{
		
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CustomerControlExportDOForMO");		
		exportDefinitionDO.setOutputType(5);			
		exportDO.setDestinationName(CUSTOMER_CONTROL_DESTINATION);
	
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);		
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);		
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		
		List lineItems = new ArrayList();
		int next = 1;
		
		_edlido_column_name=addExportLineItemFromFieldInfoDO(new FieldInfoDO("column_nm"), next++,   "$32.");
		lineItems.add(_edlido_column_name);
		
		_edlido_numeric_field=addExportLineItemFromFieldInfoDO(new FieldInfoDO("numeric_measure"), next++,   "$28.");
		lineItems.add(_edlido_numeric_field);
	
		_edlido_camp_code=addExportLineItemFromFieldInfoDO(new FieldInfoDO("campaign_cd"), next++, "$32.");
		lineItems.add(_edlido_camp_code);
	
		_edlido_comm_code=addExportLineItemFromFieldInfoDO(new FieldInfoDO("communication_cd"), next++, "$32.");
		lineItems.add(_edlido_comm_code);

		if(isCampGroup)
		{
			_edlido_cell_code=addExportLineItemFromFieldInfoDO(new FieldInfoDO("cell_cd"),next++,"$32.");
			lineItems.add(_edlido_cell_code);
		}

		exportDefinitionDO.setLineItems(lineItems);			
		
		return exportDO;
	}

	/**
	 * Defines the channel table with channel_cd and uom_cd at positions 1 and 2, and keeps both
	 * items for createChannelCccInfo.
	 */
	private ExportDO buildChannelExportDO(String libref, String libstmt)
	throws ApplicationException
	{
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ChannelExportDOForMO");		
		exportDefinitionDO.setOutputType(5);		
		exportDO.setDestinationName(CHANNEL_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);		
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);		
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		
		List lineItems = new ArrayList();
		int next = 1;
		
		_edlido_channel=addExportLineItemFromFieldInfoDO(new FieldInfoDO("channel_cd"),next++,"$32.");
		lineItems.add(_edlido_channel);
		
		_edlido_units=addExportLineItemFromFieldInfoDO(new FieldInfoDO("uom_cd"),next++,"$32.");
		lineItems.add(_edlido_units);

		exportDefinitionDO.setLineItems(lineItems);			
		
		return exportDO;
	}

	/**
	 * Defines the communication table. Its columns depend on the data: cell_cd appears for a
	 * group, offer columns when any value is non-blank, mandatory flags when any cell is
	 * mandatory, and a priority column for priority optimization. time_period is always a single
	 * space. Example: a group with none of the optional columns puts unit_usage at position 9,
	 * occurrence_export_date at 12, and UDFs from 13.
	 */
	private ExportDO buildCommunicationExportDO(SID sid, String libref, 
			String libstmt, List<CommunicationConciseInfoDO> commData, final CampaignGroupDO cgDO)
	throws RemoteException, ApplicationException
	{				
		boolean isCampGroup  = (cgDO != null);
		
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CommunicationExportDOForMO");		
		exportDefinitionDO.setOutputType(5);		
		exportDO.setDestinationName(COMMUNICATION_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);		
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);		
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);
		
		List lineItems = new ArrayList();
		int next = 1;
		
		//campaign_cd
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class,
				"code",
				next++,
				"$32.",
				"campaign_cd"));

		//communication_cd
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"code",
				next++,
				"$32.",
				"communication_cd"));

		//communication_desc
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"nodeDescription",
				next++,
				"$256.",
				"communication_desc"));

		// Add the cell code if and only if this is for populating the campaign group. 
		if(isCampGroup)
		{
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class,
					"nodeCode",
					next++,
					"$32.",
					"cell_cd"));
		}		

		//comm_unit_cost
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"unitCost",
				next++,
				"BEST8.",
				"comm_unit_cost"));				
		
		// Add the offerGroup if any of the communications is non-empty
		boolean hasOfferGroup = false;
		boolean hasOfferSubGroup = false;
		// Scans every communication so that a single non-blank offer group or subgroup adds the
		// column for all of them.
		for (CommunicationConciseInfoDO commConDO : commData) 
		{
			if(commConDO.getOfferGroup() != null && !commConDO.getOfferGroup().trim().equals(""))
			{
				hasOfferGroup = true;
			}
			if( commConDO.getOfferSubGroup() != null && !commConDO.getOfferSubGroup().trim().equals(""))
			{
				hasOfferSubGroup = true;
			}
		}

		if(hasOfferGroup)
		{
			lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
					"offerGroup",
					next++,
					"$256.",
					"offer_group"));
		}
		// Add the offerSubGroup if any of the communications is non-empty
		if(hasOfferSubGroup)
		{
			lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
					"offerSubGroup",
					next++,
					"$256.",
					"offer_subGroup"));
		}		
		
		//time_period
		lineItems.add(addExportLineItemForFixedValue(" ", next++,"$32.", "time_period"));
		
		//channel_cd
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"channel",
				next++,
				"$32.",
				"channel_cd"));
		
		//fixed_channel_code
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"channelCd",
				next++,
				"$32.",
				"fixed_channel_code"));
		
		//unit_usage
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"unitUsage",
				next++,"BEST8.","unit_usage"));
		
		// The three one-digit mandatory columns are added only if some cell in the group has
		// mandatoryForOptimization equal to 1.
		boolean hasMandatoryCell = false;
		
		// The group's optimization data is read here, so this method needs a non-null group.
		final OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		for (CampaignOptimizeSummaryDO campOptSumDO: optSumDO.getCampaignList()) {
			List<CommOptimizeSummaryDO> commOptSumDOs = campOptSumDO.getCommunicationList();
			if (commOptSumDOs == null) continue;
			for (CommOptimizeSummaryDO commOptSumDO: commOptSumDOs ) {
				List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
				if (cellOptSumDOs == null) continue;
				for (CellOptimizeSummaryDO cellOptSumDO: cellOptSumDOs ) {
					if (cellOptSumDO.getMandatoryForOptimization() == 1 ) {
						hasMandatoryCell = true;
					}
				}
			}
		}
		
		if ( hasMandatoryCell ) 
		{
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class,
					"mandatoryForOptimization",
					next++,
					"1.",
					"mandatory"));
			
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class,
					"mandatoryOptExcludeConstraints",
					next++,
					"1.",
					"exclude_from_constraints"));
			
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class,
					"mandatoryOptExcludeContactPolicy",
					next++,
					"1.",
					"exclude_from_contact_pols"));
			
		}
		
		
		// The priority column is added only when the group's summary says priority optimization.
		if(optSumDO.isPriorityOptimization())
		{
			//priority
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class,
					"optimizationPriority",
					next++,
					"BEST8.",
					"priority"));								
		}
		
		//start_date
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"startDate",
				next++,
				"DATE9.",
				"start_date"));

		//end_date
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"endDate",
				next++,
				"DATE9.",
				"end_date"));
		
		//occurrence_export_date
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class,
				"currentOccurrenceStartDate",
				next++,
				"DATE9.",
				"occurrence_export_date"));

		List<FieldInfoDO> selectedUdfs = cgDO.getOptimizationData().getSelectedCommUdfsForMO();
		// UDF columns take positions starting at the current value of next.
		List udfLineItems = getUDFLineItems(sid,commData, selectedUdfs, next++);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}	
	
		exportDefinitionDO.setLineItems(lineItems);			
		
		return exportDO;
	}	
	
	/**
	 * Defines the campaign table with campaign_cd and campaign_desc at positions 1 and 2.
	 */
	private ExportDO buildCampaignExportDO(SID sid,
			String libref,
			String libstmt)
	throws RemoteException, ApplicationException
	{				
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CampaignExportDOForMO");		
		exportDefinitionDO.setOutputType(5);					
		exportDO.setDestinationName(CAMPAIGN_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);		
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);	
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		
		List lineItems = new ArrayList();
		int next = 1;

		//campaign_cd
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class,
				"code",
				next++,
				"$32.",
				"campaign_cd"));

		//campaign_desc
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class,
					"description",
					next++,
					"$256.",
					"campaign_desc"));

		exportDefinitionDO.setLineItems(lineItems);			
		
		return exportDO;
	}

	/**
	 * Builds the merge-style customer table without a group. Subject id columns come first, then
	 * one score column per score of each communication, then the requested customer attributes.
	 * Along the way it fills the control rows, the communication constraint rows and the
	 * de-duplicated channel rows. The subject comes from the first communication, so commData must
	 * be non-empty.
	 */
	private ExportDO buildCustomerExportDO(SID sid,
			List commData,
			String libref,
			String libstmt,
			List customerAttributeIds)
	throws RemoteException, ApplicationException
	{		
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		
		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();	        
        EnvironmentDataDO env 
        	= maconfig.getSystemEnvironment(sid, true);
		
		OptimizeConfigDO opt=env.getOptimizeConfig();
					
		List scoreColumnNames=opt.getScoreColumnNames();

		exportDefinitionDO.setName("CustomerExportDOForMO");		
		exportDefinitionDO.setOutputType(5);
		exportDO.setDestinationName(CUSTOMER_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);				
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);		
		exportDO.setMergeStyleExport(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		
		List lineItems = new ArrayList();
		int next = 1;
		
		CommunicationConciseInfoDO ccido1=(CommunicationConciseInfoDO)commData.get(0);
		String subjectId=ccido1.getSubjectId();		
		
		exportDefinitionDO.setSubjectID(subjectId);
			
		//  export the customer id attributes
		List custIdColNameList = new ArrayList();		
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		// Numeric id columns get BEST12. and others keep the default format. Every name is
		// recorded for the MO message.
		List<VarInfoDO> custVarInfoDOList = dpml.getSubjectVariableList(sid, subjectId);
		// the variable list may be null
		if (null != custVarInfoDOList) 
		{
			for (VarInfoDO varInfoDO : custVarInfoDOList) 
			{
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);
				String custVarRefDOType = varInfoDO.getType();
				if (custVarRefDOType.equals("Numeric")) 
				{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO),
							null, next++, "BEST12.", custIdColName, null));
				}
				else
				{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO),
							null, next++, null, custIdColName, null));					
				}
			}
		}
		_customerIdColumnNames = (String[])custIdColNameList.toArray(new String[custIdColNameList.size()]);
		
		// The accumulators are replaced on every build, so rows from an earlier run on this
		// instance are not reused.
		_exportCustomerControlCccInfo=new ExportCccInfo(sid);
		_workingCopyOfChannelCccInfo=new ExportCccInfo(sid);
		_exportChannelCccInfo=new ExportCccInfo(sid);
		
		//  export the scores
		for (int i = 0; i < commData.size(); i++) 
		{
			CommunicationConciseInfoDO ccido = (CommunicationConciseInfoDO)commData.get(i);
			
			OptimizeDO optimizeDO=ccido.getOptimizeData();
			String channelName=ccido.getChannelName();
			// Each communication adds its channel, and its inbound channel if set, to the working
			// channel list.
			createChannelCccInfo(sid,channelName,optimizeDO);
			
			createConstraintsCccInfoFromCommunication(sid, ccido);
			
			List scoreVarInfoIds = ccido.getScoreVarInfoIds();
			
			int scoressize=scoreVarInfoIds.size();
			for (int j = 0; j < scoressize; j++) 
			{
				String id = (String)scoreVarInfoIds.get(j);
				// The j-th score of a communication is paired with the j-th configured score
				// column name, which becomes the row's numeric_measure.
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO score = new VarRefDO(varInfoDO);
				String scoreVarName = score.getVarName();
								
				if (null != scoreVarName)
				{
					
					// Picks a column name not yet used and reserves it. The score is then swapped
					// for a calculated item registered under the campaign id, and the line item
					// reads that item.
					String sasVarName =
						ExportHelper.makeValidMOMAColumnName(scoreVarName, _usedColumnNames);
					_usedColumnNames.add(sasVarName);
					score=createCalculatedItem(sid,ccido.getCampaignId(),score);
					
					lineItems.add(addExportLineItemFromVarRefDO(score,ccido, next++, "BEST8.",
							sasVarName,null));
					
					String sasScoreVarName =
						ExportHelper.mapNameToMOMAFieldName((String)scoreColumnNames.get(j));					
					
					List flowKeyValuePairs=new ArrayList();
				
					try
					{
						// One control row per score: the column name, the score column, the
						// communication code and the campaign code, each under a cloned template
						// key.
						flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_column_name.getExportFieldKey().clone(), sasVarName));
						flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_numeric_field.getExportFieldKey().clone(), sasScoreVarName));
						flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_comm_code.getExportFieldKey().clone(), ccido.getCode()));
						flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_camp_code.getExportFieldKey().clone(), ccido.getCampCode()));
						_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);																		
					}
					catch(CloneNotSupportedException e)
					{
						throw new ApplicationException("Unable to clone an ExportFieldKey: ",e);
					}					
				}
			}
		}

		// Customer attributes go last, with names mapped to MOMA field names and no format.
		if (null != customerAttributeIds)
		{
			for (int k = 0; k < customerAttributeIds.size(); k++)
			{
				String id = (String)customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);
				String sasVarName =
					ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO,
						null, next++, null, sasVarName, null));
			}
		}
		
		exportDefinitionDO.setLineItems(lineItems);				
			
		// Reads the working list as alternating channel and units pairs, copying each channel only
		// if it is not yet in _exportChannelCccInfo. Example: email, sms, email gives the rows
		// email and sms.
		boolean bAdd = true;
		List undeduppedList=_workingCopyOfChannelCccInfo.getValueList();
		
		for(int l=0; l<undeduppedList.size()/2; l++)
		{
			FlowKeyValuePair channel=(FlowKeyValuePair)undeduppedList.get(l*2+0);
			String strChannel=(String)channel.getValue();

			FlowKeyValuePair units=(FlowKeyValuePair)undeduppedList.get(l*2+1);
			
			bAdd = true;
			
			if(l!=0)
			{
				List valuesList=_exportChannelCccInfo.getValueList();
				for(int m=0; m<valuesList.size()/2; m++)
				{
					FlowKeyValuePair channel2=(FlowKeyValuePair)valuesList.get(m*2+0);
					String strChannel2=(String)channel2.getValue();
					if(strChannel2.equals(strChannel))
					{
						bAdd = false;
						break;
					}
				}
			}
			else
			{
				bAdd = true;
			}
						
			if(bAdd)
			{
				
				List flowKeyValuePairs=new ArrayList();
				flowKeyValuePairs.add(channel);
				flowKeyValuePairs.add(units);

				_exportChannelCccInfo.addExportData(flowKeyValuePairs);
			}
		}		
		
		return exportDO;
	}	
	
	
	/**
	 * Group variant of the customer table. The subject comes from the group, scores come from each
	 * cell of the horizon campaigns and are restricted to that cell, and control rows carry
	 * cell_cd. Priority optimization replaces the scores with one eligibility column per cell.
	 * Channel rows are drawn from every campaign in the group.
	 */
	private ExportDO buildCustomerExportDO(SID sid, CampaignGroupDO cgdo,
			List commData,
			List allCommData,
			String libref,
			String libstmt,
			List customerAttributeIds, List campIds)
	throws RemoteException, ApplicationException
	{		
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		
		MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();	        
        EnvironmentDataDO env 
        	= maconfig.getSystemEnvironment(sid, true);
		
		OptimizeConfigDO opt=env.getOptimizeConfig();
					
		List scoreColumnNames=opt.getScoreColumnNames();
		// Missing score column names only produce a warning here.
		if (scoreColumnNames == null || scoreColumnNames.size() == 0)
			getLog(sid).warn("buildCustomerExportDO(): No score columns available from system environment.");
		
		exportDefinitionDO.setName("CustomerExportDOForMO");		
		exportDefinitionDO.setOutputType(5);
		exportDO.setDestinationName(CUSTOMER_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);				
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);		
		exportDO.setMergeStyleExport(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		
		List lineItems = new ArrayList();
		int next = 1;
		
		// The first subject of the group is used. A group without subjects leaves the subject id
		// empty.
		List<String>subjectIdList=cgdo.getAllSubjectIdList();
		String subjectId="";
		if(subjectIdList.size()>0)
		{
			subjectId=subjectIdList.get(0);
		}
			
		exportDefinitionDO.setSubjectID(subjectId);
			
		//  export the customer id attributes
		List custIdColNameList = new ArrayList();		
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		List<VarInfoDO> varInfoDOList = dpml.getSubjectVariableList(sid, subjectId);
		// the variable list may be null
		if (null != varInfoDOList) 
		{
			for (VarInfoDO varInfoDO : varInfoDOList) 
			{
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);
				String custVarRefDOType = varInfoDO.getType();
				if (custVarRefDOType.equals("Numeric")) 
				{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO),
							null, next++, "BEST12.", custIdColName, null));
				}
				else
				{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO),
							null, next++, null, custIdColName, null));					
				}
			}
		}
		_customerIdColumnNames = (String[])custIdColNameList.toArray(new String[custIdColNameList.size()]);
		
		_exportCustomerControlCccInfo=new ExportCccInfo(sid);
		_workingCopyOfChannelCccInfo=new ExportCccInfo(sid);
		_exportChannelCccInfo=new ExportCccInfo(sid);
		
		//  export the scores
		boolean isPriorityOptimization = cgdo.getOptimizationData().isPriorityOptimization();
		// Only the horizon campaigns' summaries contribute score columns and communication
		// constraints.
		List campoptsums = cgdo.getOptimizationData().getCampaignList(campIds);
		for (int i = 0; i < campoptsums.size(); i++ ) {
			CampaignOptimizeSummaryDO campOptSumDO = (CampaignOptimizeSummaryDO)campoptsums.get(i);
			List  comoptsums = campOptSumDO.getCommunicationList();
			for (int j = 0; j < comoptsums.size(); j++ ) {
				CommOptimizeSummaryDO comopt = (CommOptimizeSummaryDO)comoptsums.get(j);
				CommunicationConciseInfoDO ccido = null;
				// Linear search for the concise info whose id equals the summary's communication
				// id.
				for (Iterator it = commData.iterator(); it.hasNext();) {
					ccido  = (CommunicationConciseInfoDO) it.next();
					if (ccido.getId().equals(comopt.getCommunicationId())) {
						break;
					}
				}
				
				// Communication-level constraints are added before the cells, with the minimum
				// rows suppressed for priority optimization.
				createConstraintsCccInfoFromCommunication(sid, comopt, isPriorityOptimization);
				Iterator it = comopt.getCellList().iterator();
				while (it.hasNext()) {
					CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO) it.next();
					// Under priority optimization, each cell gets an eligibility column in place
					// of its scores.
					if (isPriorityOptimization) {
						setCustomerControlCccInfoForPrioritization(campOptSumDO,comopt,cell);
						continue;
					}
					else {
						List scoreVarInfoIds = cell.getScores();
						int scoressize=scoreVarInfoIds.size();
						for (int k = 0; k < scoressize; k++) 
						{
							VarRefDO score =(VarRefDO) scoreVarInfoIds.get(k);
							String scoreVarName = null;
							if (score != null)
							{
								// Reload the score from its variable info when an id is available.
								if(score.getVarInfoId()!=null && score.getVarInfoId().length() > 0)
								{
									try
									{
										VarInfoDO varDO = DataPatternManager.getInstance().getVarInfoDO(sid, score.getVarInfoId());
										if (null != varDO) 
										{
											score = new VarRefDO(varDO);
										}
									}
									catch(Exception e)
									{
										// A failed lookup is logged, and the stored score
										// reference is used as is.
										getLog(sid).error("Failed to look up varInfoDO "+score.toDisplayStringID()+", continuing", e);
									}
								}
								scoreVarName = score.getVarName();
							}
											
							if (null != scoreVarName)
							{
								
								String sasVarName =
									ExportHelper.makeValidMOMAColumnName(scoreVarName,
											_usedColumnNames);
								_usedColumnNames.add(sasVarName);
								score=createCalculatedItem(sid, ccido.getCampaignId(),score);
								
								// Passing the cell restricts this column's values to that cell's
								// members.
								lineItems.add(addExportLineItemFromVarRefDO(score,ccido, next++, "BEST8.",
										sasVarName,cell));
								
								String sasScoreVarName =
									ExportHelper.mapNameToMOMAFieldName((String)scoreColumnNames.get(k));					
								
								List flowKeyValuePairs=new ArrayList();
							
								try
								{
									flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_column_name.getExportFieldKey().clone(),
											sasVarName));
									flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_numeric_field.getExportFieldKey().clone(),
											sasScoreVarName));
									flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_comm_code.getExportFieldKey().clone(),
											comopt.getCommunicationCode()));
									// The cell code template exists because the control table was
									// built with a group.
									flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_cell_code.getExportFieldKey().clone(),
											cell.getCellCode()));
									flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_camp_code.getExportFieldKey().clone(),
											comopt.getCampCode()));
									_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
								}
								catch(CloneNotSupportedException e)
								{
									throw new ApplicationException("Unable to clone an ExportFieldKey: ",e);
								}
							}
						}
					}
				}
			}
		}
		
		if (null != customerAttributeIds)
		{
			for (int k = 0; k < customerAttributeIds.size(); k++)
			{
				String id = (String)customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);
				String sasVarName =
					ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO,
						null, next++, null, sasVarName, null));
			}
		}
		
		exportDefinitionDO.setLineItems(lineItems);				
			
		// Channel rows are drawn from every campaign in the group, with concise info found in
		// allCommData. The call runs once per cell, so channels repeat and are de-duplicated
		// below.
		campoptsums = cgdo.getOptimizationData().getCampaignList();
		for (int i = 0; i < campoptsums.size(); i++ ) {
			CampaignOptimizeSummaryDO campOptSumDO = (CampaignOptimizeSummaryDO)campoptsums.get(i);
			List  comoptsums = campOptSumDO.getCommunicationList();
			for (int j = 0; j < comoptsums.size(); j++ ) {
				CommOptimizeSummaryDO comopt = (CommOptimizeSummaryDO)comoptsums.get(j);
				CommunicationConciseInfoDO ccido = null;
				for (Iterator it = allCommData.iterator(); it.hasNext();) {
					ccido  = (CommunicationConciseInfoDO) it.next();
					if (ccido.getId().equals(comopt.getCommunicationId())) {
						break;
					}
				}
				Iterator it =comopt.getCellList().iterator();
				while (it.hasNext()) {
					CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)it.next();
					OptimizeDO optimizeDO=ccido.getOptimizeData();
					String channelName=ccido.getChannelName();
					createChannelCccInfo(sid,channelName,optimizeDO);
				}
			}
		}
		boolean bAdd = true;
		List undeduppedList=_workingCopyOfChannelCccInfo.getValueList();
		
		for(int l=0; l<undeduppedList.size()/2; l++)
		{
			FlowKeyValuePair channel=(FlowKeyValuePair)undeduppedList.get(l*2+0);
			String strChannel=(String)channel.getValue();

			FlowKeyValuePair units=(FlowKeyValuePair)undeduppedList.get(l*2+1);
			
			bAdd = true;
			
			if(l!=0)
			{
				List valuesList=_exportChannelCccInfo.getValueList();
				for(int m=0; m<valuesList.size()/2; m++)
				{
					FlowKeyValuePair channel2=(FlowKeyValuePair)valuesList.get(m*2+0);
					String strChannel2=(String)channel2.getValue();
					if(strChannel2.equals(strChannel))
					{
						bAdd = false;
						break;
					}
				}
			}
			else
			{
				bAdd = true;
			}
						
			if(bAdd)
			{
				
				List flowKeyValuePairs=new ArrayList();
				flowKeyValuePairs.add(channel);
				flowKeyValuePairs.add(units);

				_exportChannelCccInfo.addExportData(flowKeyValuePairs);
			}
		}		
		
		return exportDO;
	}	
	
	/**
	 * Adds a control row for one cell: a unique column name derived from "eligibility", with
	 * numeric measure customer_rank. The chosen name is recorded in _prioColumnByCellKey under a
	 * key built from the campaign, communication and cell ids, for the export to use.
	 */
	private void setCustomerControlCccInfoForPrioritization(CampaignOptimizeSummaryDO campOptSumDO, CommOptimizeSummaryDO commOpt, CellOptimizeSummaryDO cellOpt) throws ApplicationException {
		List flowKeyValuePairs=new ArrayList();
		String sasVarName =
			ExportHelper.makeValidMOMAColumnName("eligibility",
					_usedColumnNames);
		_usedColumnNames.add(sasVarName);
		String numMeasureName = "customer_rank";
		try
		{
			flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_column_name.getExportFieldKey().clone(), sasVarName));
			flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_numeric_field.getExportFieldKey().clone(), numMeasureName));
			flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_comm_code.getExportFieldKey().clone(), commOpt.getCommunicationCode()));
			flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_cell_code.getExportFieldKey().clone(), cellOpt.getCellCode()));
			flowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_camp_code.getExportFieldKey().clone(), commOpt.getCampCode()));
			_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
			
			// The map is created on first use and is never cleared, so it carries entries across
			// runs on this instance.
			if (null == this._prioColumnByCellKey) {
				this._prioColumnByCellKey = new HashMap<String,String>(); 
			}
			
			this._prioColumnByCellKey.put(
					FlowExportUtilities.toCellPrioritizeKey(
							campOptSumDO.getCampaignId(),
							commOpt.getCommunicationId(), cellOpt.getCellId())
					, sasVarName);
		}
		catch(CloneNotSupportedException e)
		{
			throw new ApplicationException("Unable to clone an ExportFieldKey: ",e);
		}
		
	}

	/**
	 * Defines the seven-column constraints table and resets its accumulator. It adds group-level
	 * rows first (when a group is given), then one set per campaign. campData may hold either
	 * concise campaign infos or campaign summaries, and each kind has its own handler.
	 */
	private ExportDO buildConstraintsExportDO(SID sid, String libref, String libstmt, 
		final CampaignGroupDO cgdo, List campData)
		throws RemoteException, ApplicationException
	{
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ConstraintsExportDOForMO");
		exportDefinitionDO.setOutputType(5);				
		exportDO.setDestinationName(CONSTRAINTS_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);		
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
	
		List lineItems = new ArrayList();
		int next = 1;

		_edlido_constraint_id=addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_id"),next++,"$32.");
		lineItems.add(_edlido_constraint_id);
		
		_edlido_constraint_type_cd=addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_type_cd"),next++,"$16.");
		lineItems.add(_edlido_constraint_type_cd);
		
		_edlido_constraint_computation_cd=addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_computation_cd"),next++,"$10.");
		lineItems.add(_edlido_constraint_computation_cd);
	
		_edlido_constraint_operator=addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_operator"),next++,"$2.");
		lineItems.add(_edlido_constraint_operator);

		_edlido_numeric_measure=addExportLineItemFromFieldInfoDO(new FieldInfoDO("numeric_measure"),next++,"$28.");
		lineItems.add(_edlido_numeric_measure);

		_edlido_constraint_rhs=addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_rhs"),next++,"BEST8.");
		lineItems.add(_edlido_constraint_rhs);

		_edlido_communication_filter_txt=addExportLineItemFromFieldInfoDO(new FieldInfoDO("communication_filter_txt"),next++,"$256.");
		lineItems.add(_edlido_communication_filter_txt);
		
		// A fresh accumulator, so getCccIdMax reflects only this run's rows.
		_exportConstraintsCccInfo=new ExportCccInfo(sid);
		
		if(cgdo!=null)
		{
			createConstraintsCccInfoFromCampaignGroup(sid, cgdo);
		}
		
		for(int i=0; i<campData.size(); i++)
		{
			if(campData.get(i) instanceof CampaignConciseInfoDO)
			{
				CampaignConciseInfoDO ccido=(CampaignConciseInfoDO)campData.get(i);
				createConstraintsCccInfoFromCampaign(sid, ccido, cgdo.isPriorityOptimization());
			}
			else 
			{
				CampaignOptimizeSummaryDO cosdo = (CampaignOptimizeSummaryDO)campData.get(i);
				createConstraintsCccInfoFromCampaign(sid, cosdo, cgdo.isPriorityOptimization());
			}
		}
		
		exportDefinitionDO.setLineItems(lineItems);
		
		return exportDO;
	}
	/**
	 * Defines the three-column contact policy table, resets its accumulator, and adds the group's
	 * single row through createContactPolicyCccInfo.
	 */
	private ExportDO buildContactPolicyExportDO(SID sid,String libref, String libstmt, 
			final CampaignGroupDO cgdo)
			throws ApplicationException
	{
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ContactPolicyExportDOForMO");
		exportDefinitionDO.setOutputType(5);				
		exportDO.setDestinationName(CONTACT_POLICY_DESTINATION);		
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);		
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
	
		List lineItems = new ArrayList();
		int next = 1;

		_edlido_contact_policy_id=addExportLineItemFromFieldInfoDO(new FieldInfoDO("contact_policy_id"),next++,"$32.");
		lineItems.add(_edlido_contact_policy_id);
		
		_edlido_contact_policy_operator=addExportLineItemFromFieldInfoDO(new FieldInfoDO("contact_policy_operator"),next++,"$2.");
		lineItems.add(_edlido_contact_policy_operator);
		
		_edlido_contact_limit_count=addExportLineItemFromFieldInfoDO(new FieldInfoDO("contact_limit_cnt"),next++,"BEST8.");
		lineItems.add(_edlido_contact_limit_count);

		exportDefinitionDO.setLineItems(lineItems);
		_exportContactPolicyCccInfo=new ExportCccInfo(sid);
		createContactPolicyCccInfo(sid, cgdo);
		  						
		return exportDO;
	}

	/**
	 * One row: the id is the group name, the operator is LE, and the limit is the group's maximum
	 * number of contacts. Example: a maximum of 3 gives (name, "LE", 3). A negative maximum adds
	 * no row.
	 */
	private void createContactPolicyCccInfo(SID sid, final CampaignGroupDO cgdo) throws ApplicationException
	{				
		String contact_policy_id = cgdo.getName();
		String contact_policy_operator="LE";
		int contact_limit_cnt=cgdo.getOptimizationData().getMaxNumContacts();
		if (contact_limit_cnt < 0) return;
		List contactsFlowKeyValuePairs=new ArrayList();
		
		try
		{
			contactsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_contact_policy_id.getExportFieldKey().clone(),contact_policy_id));
			contactsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_contact_policy_operator.getExportFieldKey().clone(),contact_policy_operator));
			contactsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_contact_limit_count.getExportFieldKey().clone(),Integer.valueOf(contact_limit_cnt)));
		}
		catch(CloneNotSupportedException e)
		{
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:createContactPolicyCccInfo()" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ",e);
		}
		
		_exportContactPolicyCccInfo.addExportData(contactsFlowKeyValuePairs);
	}
	
	/**
	 * Builds a line item keyed by a data-object property through DOHelper.getPropInfo, with an
	 * explicit output column name.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttribute(Class cls,
			String name,
			int index,
			String format,
			String columnName)
	throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo =
			DOHelper.getPropInfo(cls,name);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}
	
	/**
	 * Builds a line item keyed by a communication definition and one of its UDF fields.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(
			CommunicationDefinitionDO cdo, FieldInfoDO fido, int index,
			String format, String columnName)
	throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(cdo, fido);		
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Builds a line item whose value is the given constant in every row.
	 */
	private ExportDefinitionLineItemDO addExportLineItemForFixedValue(String value,
		int index,
		String format,
		String columnName)
		throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO =	new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(value);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO =	addExportLineItemCommonAttributes(exportDefinitionLineItemDO,
			index,
			format);

		return exportDefinitionLineItemDO;
	}

	
	/**
	 * Keys the value by the variable alone, or by the variable within a communication when ccdio
	 * is given. restrictCell limits values to that cell. A null columnName falls back to the
	 * variable name mapped to a MOMA field name.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromVarRefDO(VarRefDO varRefDO,
			CommunicationConciseInfoDO ccdio,
			int index,
			String format,
			String columnName,
			CellOptimizeSummaryDO restrictCell)
	throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = null;
		if(null== ccdio)
		{
			exportFieldKeyDO = new ExportFieldKeyDO(varRefDO);
		}
		else
		{
			exportFieldKeyDO = new ExportFieldKeyDO(ccdio, varRefDO);
		}
		if (null != restrictCell)
		{
		    exportFieldKeyDO.setRestrictToCellId(restrictCell.getCellId());
		}
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);

		if(null== columnName)
		{
			String sasVarName =
				ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
			exportDefinitionLineItemDO.setOutputColumnName(sasVarName);
		}
		else
		{
			exportDefinitionLineItemDO.setOutputColumnName(columnName);
		}
		return exportDefinitionLineItemDO;
	}

	/**
	 * Creates the logger with the first SID it sees and reuses it for every later call.
	 */
	private Log getLog(SID sid)
	{
	    if (_log == null)
	    {
	    	LoggingService ls = LoggingService.getInstance();
	    	String className = getClass().getName();
	    	_log = ls.getLog(sid,className);
	    }
	    return _log;
	}

	/**
	 * Builds a line item keyed by a plain field. No output column name is set here.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromFieldInfoDO(FieldInfoDO fieldInfo,
		int index,
		String format)
		throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO =
			new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO =
			 new ExportFieldKeyDO(fieldInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO =
			addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Sets position and format on the given item and returns that same item.
	 */
	private ExportDefinitionLineItemDO addExportLineItemCommonAttributes(ExportDefinitionLineItemDO exportDefinitionLineItemDO,
								 int index,
								 String format)
	{
		exportDefinitionLineItemDO.setFieldPosition(index);
		exportDefinitionLineItemDO.setFormat(format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Runs the stored process that divides MO output into per-communication tables. The input is
	 * moOutput, the outputs are new member tables, and libstmt is derived from the libref when not
	 * supplied. A failed run raises an ApplicationException that carries the message, the error
	 * code and the vendor code. The parsed optimization results are returned.
	 */
	private List getStoredProcResult(SID sid, String libstmt, String moOutput, String subjectId, int nCommunications)
	throws ApplicationException, RemoteException
	{
		DataPatternManagerLocal dpMgr  = DataPatternManagerLocalFactory.getDataPatternManager();

		MOConsumeStoredProcessData MOMASPData = new MOConsumeStoredProcessData(sid);
		MOMASPData.setSubject(subjectId);

		MemberTableDO memberTableDO = new MemberTableDO(moOutput,null);

		MOMASPData.setInputTable(memberTableDO);

		ArrayList outList = new ArrayList();

		MAFlow maFlow=new MAFlow(sid);

		// The inclusive bound creates nCommunications + 1 output tables. Example: 3 communications
		// give 4 tables.
		for(int i=0; i<=nCommunications; i++)
		{
			MemberTableDO outMemberTableDO = maFlow.getNewMemberTableDO();
			outList.add(outMemberTableDO);
		}

		MOMASPData.setOutputTableList(outList);
		maFlow = null;
		// The libref is the text before the first '.', so moOutput must be a two-level name.
		// Example: "lib.out" gives "lib".
		String libref = moOutput.substring(0,moOutput.indexOf('.'));
		PersistenceSessionDO psdo=MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		if(null == libstmt)
		{
			IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);
			libstmt = optPersistor.generateLibstmtFromLibref(libref);
		}
		MOMASPData.setLibstmt(libstmt);

		// The stored process is attached to a query named after the session id, and running the
		// query fills the result instance.
		StoredProcessInterface spi = dpMgr.createStoredProcess(sid, MOMASPData);
		MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		maQuery.setName(sid.asString());
		maQuery.execute();
		MAMOConsumeResultData maResults = (MAMOConsumeResultData)
			((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();

		if(!maResults.getResultsOK())
		{
			StringBuffer errMess = new StringBuffer(200);
			errMess.append("Error in stored process that divides Marketing Optimization output "
				+ "into per-communication MATables: ");
			errMess.append(maResults.getErrorMessage());
			errMess.append(", Error Code: ");
			errMess.append(maResults.getMAErrorCode());
			errMess.append(", Vendor Error Code: ");
			errMess.append(maResults.getVendorErrorCode());
			getLog(sid).error(errMess);
			throw new ApplicationException(errMess);
		}

		return maResults.getOptimizationResults();
	}

	/**
	 * Returns the subject's optimization variables, renamed in place to MOMA-valid field names.
	 */
	public List getCustomerAttributes(SID sid, String subjectId)
	throws RemoteException, ApplicationException
	{
		try
		{
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List optimizationVarList = data.getOptimizationVarList();

			//munge the attribute names to get rid of invalid characters
			for (Iterator it = optimizationVarList.iterator(); it.hasNext();)
			{
				VarInfoDO item = (VarInfoDO) it.next();

				String oldName = item.getName();
				// The rename changes the VarInfoDO objects themselves, not copies.
				item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
			}
			return optimizationVarList;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: "
				+ e.getLocalErrorString());
			throw new ApplicationException(
				"ApplicationException exception in OptimizationHelper:getCustomerAttributes", e);
		}
	}

	/**
	 * Like the subject-only overload, but first drops every variable the group uses as a score,
	 * matched by var info id. Only the remaining variables are renamed.
	 */
	public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId)
	throws RemoteException, ApplicationException
	{
		CampaignGroupServiceLocal cgsl = null;

		try
		{
			cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);

			List scores = cg.getAllScores();

			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List optimizationVarList = data.getOptimizationVarList();

			//remove score attributes
			for (Iterator it = optimizationVarList.iterator(); it.hasNext();)
			{
				VarInfoDO item = (VarInfoDO) it.next();
				boolean found=false;

				for (Iterator jt = scores.iterator(); jt.hasNext();)
				{
					VarRefDO scorevar = (VarRefDO) jt.next();

					if (scorevar!=null && item.getId().equals(scorevar.getVarInfoId()) )
					{
						found=true;
						break;
					}
				}
				if (found) {it.remove();}
				else
				{
					String oldName = item.getName();
					item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
				}
			}

			return optimizationVarList;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: "
				+ e.getLocalErrorString());
			throw new ApplicationException(
				"ApplicationException exception in OptimizationHelper:getCustomerAttributes", e);
		}
	}

	/**
	 * Loads the group and returns its priority optimization flag, wrapping lookup errors.
	 */
	public boolean isPriorityOptimization(SID sid, String campaignGroupId)
	throws RemoteException, ApplicationException
	{
		CampaignGroupServiceLocal cgsl = null;

		try
		{
			cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);

			return cg.isPriorityOptimization();
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:isPriorityOptimization: "
				+ e.getLocalErrorString());
			throw new ApplicationException(
				"ApplicationException exception in OptimizationHelper:isPriorityOptimization", e);
		}
	}

	/**
	 * Delegates to DataPatternManager and wraps its errors with this method's name.
	 */
	public SubjectDO getDefaultSubject(SID sid)
	throws RemoteException, ApplicationException
	{
		try
		{
			return DataPatternManager.getInstance().getDefaultSubject(sid);
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getDefaultSubject" + e.getLocalErrorString());
			throw new ApplicationException(
				"ApplicationException exception in OptimizationHelper:getDefaultSubject", e);
		}
	}

	/**
	 * Delegates to DataPatternManager and wraps its errors with this method's name.
	 */
	public List getSubjects(SID sid)
	throws RemoteException, ApplicationException
	{
		try
		{
			return DataPatternManager.getInstance().getSubjects(sid);
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSubjects" + e.getLocalErrorString());
			throw new ApplicationException(
				"ApplicationException exception in OptimizationHelper:getSubjects", e);
		}
	}

	/**
	 * Returns the business context named in the user's preferences. When no preference is set, it
	 * returns null.
	 */
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid)
	throws RemoteException, ApplicationException
	{
		try
		{
			Log log = getLog(sid);
			if (log.isDebugEnabled())
			{
				log.debug("In OptimizationHelper:getSystemDefaultBusinessContext, sid = " + sid.asString());
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			IOUserPreferencesManager persistor = new IOUserPreferencesManager(psdo);
			BusinessContextLocal bcLocal = BusinessContextLocalFactory.getBusinessContextBean();
			
			String preferredBCName = persistor.getPreferredBusinessContext();
			BusinessContextDO bctx = null;
			
			if(null != preferredBCName && !preferredBCName.equalsIgnoreCase(""))
			{
				bctx = bcLocal.getBusinessContext(sid, preferredBCName);
			}
			else
			{
				bctx = null;
				bcLocal.populateNotifications(bctx);
			}
	
			return bctx;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSystemDefaultBusinessContext" + e.getLocalErrorString());
			throw new ApplicationException(
				"ApplicationException exception in OptimizationHelper:getSystemDefaultBusinessContext", e);
		}
	}

	/**
	 * Builds a map from campaign id to communication id to supported UDFs. Only data types 0, 2
	 * and 5 are kept, cloned, and type 5 is changed to 2. Definitions come from the per-campaign
	 * cache in getTearOffCommDeff.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(SID sid, CampaignGroupDO cgDO) throws ApplicationException {

		getLog(sid).debug("Entered getCommunicationUdfsMap()for campaign group=" + cgDO.getName());
		ExportManagerLocal eml;
		try
		{
			eml = ((ExportManagerLocalHome)EJBUtil.getEJB(ExportManagerLocalHome.class)).create();
		}
		catch (CreateException ce)
		{
			getLog(sid).debug("CreateException in OptimizationHelper:getCommunicationUdfsMap" +
					ce.getMessage());
			throw new ApplicationException("Unable to create ExportManagerLocal");
		}
		
		PersistenceSessionDO psdo=MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CommunicationNodePersistenceManager commPersistor = new CommunicationNodePersistenceManager(psdo);
		List<CommunicationConciseInfoDO>commData = commPersistor.getFilteredConciseInfoList(cgDO.getMembers());

		CommunicationDefinitionDO cddo;
		CommunicationConciseInfoDO ccido;
		List<FieldInfoDO> udfs;
		int dataType;
		
		Map<String, Map<String, List<FieldInfoDO>>> udfsPerCampMap = new HashMap<String, Map<String, List<FieldInfoDO>>>();
		Map<String, List<FieldInfoDO>> udfsPerCommMap;

		for (int i = 0; i < commData.size(); i++) 
		{
			ccido = (CommunicationConciseInfoDO)commData.get(i);
			
			if (null != ccido) {
				
				// A missing definition is logged, and that communication gets no entry.
				cddo = getTearOffCommDeff(sid, eml, ccido);
				
				if (null == cddo)
				{
					getLog(sid).error("No UDFs because there is No Communication Definition for " 
							+ ccido.getCampaignName() +":" +ccido.getName());
				}
				else
				{
					String campId = ccido.getCampaignId();
					String commId = ccido.getId();
					udfsPerCommMap = udfsPerCampMap.get(campId);
					if (udfsPerCommMap == null)
					{
						udfsPerCommMap = new HashMap<String, List<FieldInfoDO>>();
						udfsPerCampMap.put(ccido.getCampaignId(), udfsPerCommMap);
					}
										
					List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
					udfs = cddo.getUserDefinedFields();
					for(FieldInfoDO fidoClone : udfs)
					{
						dataType = fidoClone.getDataType();
						// numeric (0), string (2) and list of entities (5) are supported
						if (dataType==0 || dataType==2
								|| dataType==5) 
						{	
							try 
							{
								// Clones the field before changing its type, so the cached
								// definition keeps its original type.
								fidoClone = (FieldInfoDO) fidoClone.clone();
							} 
							catch (CloneNotSupportedException e) 
							{
								getLog(sid).debug(
										"CloneNotSupportedException in OptimizationHelper:getCommunicationUdfsMap()" + e.getMessage());
								throw new ApplicationException("Unable to clone FieldInfoDO: ", e);
							}
							
							if (dataType==5) { fidoClone.setDataType(2); } 
							supportedUdfList.add(fidoClone);
						}
						// The same list is re-put on each iteration. A communication without UDFs
						// therefore gets no entry, while one with UDFs ends up mapped to all its
						// supported fields.
						udfsPerCommMap.put(commId, supportedUdfList);	
					}
				}
			}
		}
		return udfsPerCampMap;
	}
	
	/**
	 * Separator between the lowercased label and the type in UDF signatures.
	 */
	private static String SEP="-";
	/**
	 * Forms a signature from the lowercase label of the given FieldInfoDO,
	 * the SEP ('-' char) and the data type, "num" or "char".
	 * 
	 * --> label-data_type
	 * --> sth.-char
	 * --> sth.-num
	 */
	private static String formUdfSignature(final FieldInfoDO fido) {
		String lcUdfName = fido.getDisplayLabel().toLowerCase();
		// Type 0 gives num and every other type gives char. Example: label "Region" with type 2
		// gives "region-char", the same signature as "REGION".
		String udfType = ((fido.getDataType()==0) ? "num" : "char");
		String udfSig = lcUdfName + SEP + udfType;
		return udfSig;
	}
	
	/**
	 * Emits one line item per selected UDF signature, taking the first communication where it
	 * appears, with positions counted up from next. String UDFs then get format $n., where n is
	 * the longest string value seen across all communications, with a minimum of 1. Example:
	 * values "ab" and "abcd" give "$4.". Numeric UDFs keep a null format.
	 */
	@SuppressWarnings("unchecked")
	private List<ExportDefinitionLineItemDO> getUDFLineItems(SID sid, 
			List<CommunicationConciseInfoDO> commData, 
			List<FieldInfoDO> selectedUdfs,
			int next) throws RemoteException, ApplicationException {
		
		ExportManagerLocal eml;
		try
		{
			eml = ((ExportManagerLocalHome)EJBUtil.getEJB(ExportManagerLocalHome.class)).create();
		}
		catch (CreateException ce)
		{
			getLog(sid).debug("CreateException in OptimizationHelper:createOptimizationInputData" +
					ce.getMessage());
			throw new ApplicationException("Unable to create ExportManagerLocal");
		}
		
		CommunicationDefinitionDO cddo;
		CommunicationConciseInfoDO ccido;
		List udfs;
		FieldInfoDO fido;
		int dataType;
		String udfSig, udfName;
		List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();
		
		// Signatures of the UDFs the user selected for the group. UDFs with other signatures are
		// not exported.
		Set selectedUdfSignatures = new HashSet();
		for (FieldInfoDO udf:selectedUdfs)
		{
			selectedUdfSignatures.add(formUdfSignature(udf));
		}
		Set<String> usedUdfSignatures=new HashSet<String>();
		
		// Maximum string length per display label, gathered from every matching communication, not
		// only the one that produced the line item.
		final Map<String, Integer> udfMaxLength = new HashMap<String,Integer>(selectedUdfSignatures.size());
		Object o;
		for (int i = 0; i < commData.size(); i++) {
			ccido = (CommunicationConciseInfoDO) commData.get(i);

			if (null != ccido) {
			
				cddo = getTearOffCommDeff(sid, eml, ccido);
	
				if (null == cddo)
				{
					getLog(sid).error("No UDFs because there is No Communication Definition for " 
							+ ccido.getCampaignName() +":" +ccido.getName());
				}
				else
				{
					udfs = cddo.getUserDefinedFields();
					for (int j = 0; j < udfs.size(); j++) {
						fido = (FieldInfoDO) udfs.get(j);
						dataType = fido.getDataType();
						if (dataType==0 || dataType==2
								|| dataType==5) 
						{										
							// get a signature for the udf
							// signature for string - numeric udfs looks like:
							//    <udf-name>-char
							//    <udf-name>-num
							udfSig = formUdfSignature(fido);
							udfName = fido.getDisplayLabel();
							
							if(selectedUdfSignatures.contains(udfSig)) // only export user selected comm udfs from the group/campaigns
							{								
								//determine the max length of the udf
								if ((fido.getDataType()==2) 
										|| (fido.getDataType()==5)) {
									o = fido.getValue();
									if (o instanceof String) {
										int udfLength = ((String)o).length();
										Integer maxLengthOfUdf = udfMaxLength.get(udfName);
										if (maxLengthOfUdf==null || udfLength > maxLengthOfUdf) {
											udfMaxLength.put(udfName, Integer.valueOf(udfLength));
										}
									}
								}
								
								// if the signature is not there yet
								if (!usedUdfSignatures.contains(udfSig))
								{
									// The first field seen for a signature is kept by name for the
									// export data.
									_udfsByName.put(udfName, fido);
									usedUdfSignatures.add(udfSig);
									String sasVarName =
										ExportHelper.mapNameToMOMAFieldName(udfName);								
									udfLineItems.add(addExportLineItemFromCommunicationUDF(cddo,fido, next++, 
											null, sasVarName));
								}
							}
						}
					}
				}
			}
		}
		
		if (udfLineItems != null) {
			StringBuilder sasFormat = new StringBuilder();
			sasFormat.append("$");			
			
			for (ExportDefinitionLineItemDO lido: udfLineItems) {	
				udfName = lido.getExportFieldKey().getFieldInfoDO().getDisplayLabel();
				Integer maxLength = udfMaxLength.get(udfName);
				if (maxLength != null) {
					// Resets the builder to "$" before appending each length.
					sasFormat.setLength(1);
					if (maxLength.intValue() < 1) maxLength = Integer.valueOf(1);
					sasFormat.append(maxLength);
					sasFormat.append(".");					
					lido.setFormat(sasFormat.toString());										 
				} 
			}
		}
		
		
		return udfLineItems;
	}
	
	/**
	 * Returns the communication definition for the concise info. On the first request for a
	 * campaign, it loads all of that campaign's communications and caches their definitions by id.
	 * A load failure is logged, and the campaign's empty map stays cached, so it is not retried on
	 * this instance. Returns null when no definition is found.
	 */
	private CommunicationDefinitionDO getTearOffCommDeff(SID sid, ExportManagerLocal eml, CommunicationConciseInfoDO ccido)
	{
		String campaignId = ccido.getCampaignId();
		Map<String, CommunicationDefinitionDO> commMap = _campaignToCommUDFs.get(campaignId);
		if (null == commMap)
		{
			commMap = new HashMap<String, CommunicationDefinitionDO>();
			_campaignToCommUDFs.put(campaignId, commMap);
			
			try
			{
				 @SuppressWarnings("unchecked")
				List<BaseDO> campaignStuff = 
						eml.fastLoadCampaignData(sid, campaignId, null);
				 for (BaseDO item : campaignStuff) {
					 if (item instanceof CommunicationDO) {
						 CommunicationDO comm = (CommunicationDO)item;
						 commMap.put(comm.getId(), comm.getCommunicationDefinition());
					 }
				 }
			}
			catch(Exception e)
			{
				StringBuilder errMsg=new StringBuilder();
				errMsg.append("Unable to load campaign: ");
				errMsg.append(campaignId);
				errMsg.append("/n");
				errMsg.append("  Error Message:");
				errMsg.append(e.getMessage());
				errMsg.append("/n");
				errMsg.append("Skipping it and trying to continue.");
				getLog(sid).error(errMsg);
			}
		}
		
		// commMap is never null at this point, so the lookup returns null only when the
		// communication id is not in the cache.
		CommunicationDefinitionDO cdo = null;
		if (null != commMap)
		{
			cdo = (CommunicationDefinitionDO)commMap.get(ccido.getId());
		}
		return cdo;
		
	}
	
	/**
	 * Adds a channel row with units "units" to the working list. When the inbound channel is
	 * non-empty and the team is non-null, the inbound pair is appended to the same list and the
	 * list is added again.
	 */
	private void createChannelCccInfo(SID sid,String channel, OptimizeDO optimizeDO) throws RemoteException,ApplicationException
	{
		String inboundChannel=null;
				
		String inboundTeam=null;
		
		if(null!=optimizeDO)
		{
			inboundChannel=optimizeDO.getInboundChannel();			
			inboundTeam=optimizeDO.getInboundTeam();
		}		
		
		List channelFlowKeyValuePairs=new ArrayList();
		
		try
		{
			channelFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_channel.getExportFieldKey().clone(), channel));
			channelFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_units.getExportFieldKey().clone(), "units"));

			_workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);
			
			if(null!=inboundChannel && !inboundChannel.equals("") && null!=inboundTeam)
			{
				channelFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_channel.getExportFieldKey().clone(), inboundChannel));
				channelFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_units.getExportFieldKey().clone(), "units"));

				_workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);
			}
		}
		catch(CloneNotSupportedException e)
		{
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildCustomerExportDO" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ",e);
		}						
	}
	
	/**
	 * Adds up to four constraints for one communication: maximum and minimum budget summed over
	 * comm_unit_cost, and maximum and minimum number of offers. A negative value disables a bound.
	 * The filter selects the campaign and communication codes, each passed through
	 * makeCharValueValidSQL. Example: maxBudget 5000 with minBudget -1 adds one BUDGET LE 5000
	 * row.
	 */
	private void createConstraintsCccInfoFromCommunication(SID sid,CommunicationConciseInfoDO ccido)throws ApplicationException
	{
		String constraint_id = ccido.getCode();
		String safeId = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
		String safeId2 = MAUtil.makeCharValueValidSQL(ccido.getCode());
		String communication_filter_txt ="campaign_cd='" +safeId+ "' and communication_cd='"+safeId2+"'";

		List constraintsFlowKeyValuePairs = null;
		Double constraint_rhs=new Double(ccido.getMaxBudget());

		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs= addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "LE",constraint_rhs,communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMinBudget());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}


		constraint_rhs=new Double(ccido.getMaxNumOffers());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMinNumOffers());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}
	}

	/**
	 * Same as the concise version, but read from a communication summary. The minimum bounds are
	 * skipped under priority optimization.
	 */
	private void createConstraintsCccInfoFromCommunication(SID sid,CommOptimizeSummaryDO ccido, boolean isPriorityOptimization)throws ApplicationException
	{
		String constraint_id = ccido.getCommunicationCode();
		String safeId = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
		String safeId2 = MAUtil.makeCharValueValidSQL(ccido.getCommunicationCode());
		String communication_filter_txt ="campaign_cd='" +safeId+ "' and communication_cd='"+safeId2+"'";

		List constraintsFlowKeyValuePairs = null;
		Double constraint_rhs=new Double(ccido.getMaxBudget());

		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs= addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "LE",constraint_rhs,communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMinBudget());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}


		constraint_rhs=new Double(ccido.getMaxNumOffers());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMinNumOffers());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}
	}
	
	/**
	 * Campaign-level constraints whose filter matches the campaign code only. The minimum bounds
	 * are skipped under priority optimization.
	 */
	private void createConstraintsCccInfoFromCampaign(SID sid,CampaignConciseInfoDO ccido, boolean isPriorityOptimization) throws ApplicationException
	{
		String constraint_id = ccido.getCode();
		String safeId = MAUtil.makeCharValueValidSQL(ccido.getCode());
		String communication_filter_txt ="campaign_cd='"+safeId+"'";
		List constraintsFlowKeyValuePairs=null;

		Double constraint_rhs=new Double(ccido.getMaxBudget());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMinBudget());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMaxNumOffers());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(ccido.getMinNumOffers());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}
	}
	
	/**
	 * Same campaign-level rules, read from a campaign summary.
	 */
	private void createConstraintsCccInfoFromCampaign(SID sid,CampaignOptimizeSummaryDO cosdo, boolean isPriorityOptimization) throws ApplicationException
	{
		String constraint_id = cosdo.getCampaignCode();
		String safeId = MAUtil.makeCharValueValidSQL(cosdo.getCampaignCode());
		String communication_filter_txt ="campaign_cd='"+safeId + "'";
		List constraintsFlowKeyValuePairs=null;

		Double constraint_rhs=new Double(cosdo.getMaxBudget());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(cosdo.getMinBudget());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(cosdo.getMaxNumOffers());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(cosdo.getMinNumOffers());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}
	}

	/**
	 * Group-level constraints. Budget and offer bounds use a blank filter, meaning no restriction.
	 * Then each used channel adds unit_usage bounds filtered by channel_cd. Channels without a
	 * name are skipped, and the minimum bounds are skipped under priority optimization.
	 */
	private void createConstraintsCccInfoFromCampaignGroup(SID sid, CampaignGroupDO cgdo) throws ApplicationException
	{
		String constraint_id = cgdo.getCode();

		String communication_filter_txt =" ";
		List constraintsFlowKeyValuePairs=null;
		
		boolean isPriorityOptimization = cgdo.isPriorityOptimization();

		//budget
		Double constraint_rhs=new Double(cgdo.getMaxBudget());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(cgdo.getMinBudget());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"BUDGET", "comm_unit_cost", "SUM", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		//cell size
		constraint_rhs=new Double(cgdo.getMaxNumOffers());
		if(constraint_rhs >= 0.0)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "LE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		constraint_rhs=new Double(cgdo.getMinNumOffers());
		if(constraint_rhs >= 0.0 && !isPriorityOptimization)
		{
			constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
					"CELLSIZE", "", "NUM_OFFERS", "GE", constraint_rhs, communication_filter_txt);
			_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
		}

		//channels
		List<ChannelConstraintsDO> usedChannelConstraintsList=cgdo.getUsedChannelConstraintsList();
		for(ChannelConstraintsDO channelConstraints:usedChannelConstraintsList)
		{
			String channelName=channelConstraints.getChannelName();
			if (channelName == null) continue;
			String safeName = MAUtil.makeCharValueValidSQL(channelName);
			communication_filter_txt ="channel_cd='"+safeName+"'";

			constraint_rhs=new Double(channelConstraints.getMaxUsage());
			if(constraint_rhs >= 0.0)
			{
				constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
						"CHANNEL", "unit_usage", "SUM", "LE", constraint_rhs, communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}

			constraint_rhs=new Double(channelConstraints.getMinUsage());
			if(constraint_rhs >= 0.0 && !isPriorityOptimization)
			{
				constraintsFlowKeyValuePairs=addOneConstraint(sid, constraint_id,
						"CHANNEL", "unit_usage", "SUM", "GE", constraint_rhs, communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
		}

	}

	/**
	 * Builds one constraints row as seven cloned-key pairs in the table's column order. That order
	 * differs from the parameter order: the computation code comes before the numeric measure.
	 * Example: ("C1", "BUDGET", "SUM", "comm_unit_cost", "LE", 5000.0, "campaign_cd='C1'").
	 */
	private List addOneConstraint(SID sid, String constraint_id, String constraint_type_cd, String numeric_measure, String constraint_computation_cd, String constraint_operator, Double constraint_rhs, String communication_filter_txt)
	throws ApplicationException
	{
		try
		{
			List constraintsFlowKeyValuePairs=new ArrayList();

				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_id.getExportFieldKey().clone(), constraint_id));
				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_type_cd.getExportFieldKey().clone(), constraint_type_cd));
				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_computation_cd.getExportFieldKey().clone(), constraint_computation_cd));
				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_numeric_measure.getExportFieldKey().clone(), numeric_measure));
				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_operator.getExportFieldKey().clone(), constraint_operator));
				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_rhs.getExportFieldKey().clone(), constraint_rhs));
				constraintsFlowKeyValuePairs.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_communication_filter_txt.getExportFieldKey().clone(), communication_filter_txt));

			return constraintsFlowKeyValuePairs;
		}
		catch(CloneNotSupportedException e)
		{
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildCustomerExportDO" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ",e);
		}
	}
	
	/**
	 * Registers a calculated item under flowID, with the source var info id as its expression, the
	 * same name, and type 6. Returns a new reference to the item. Example: the first call on an
	 * instance yields id "<uuid>_0".
	 */
	private VarRefDO createCalculatedItem(SID sid, String flowID, VarRefDO srcRef) throws ApplicationException {
		CalculatedItemDO dummyDO = new CalculatedItemDO();
		dummyDO.setId(getCalcUUID()+"_"+(_calcItemCounter++));
		dummyDO.setExpression(srcRef.getVarInfoId());
		dummyDO.setName(srcRef.getVarName());
		dummyDO.setValidSubjects(getValidSubjects(sid));
		dummyDO.setCalculatedItemType(6);
		List itemList = (List)this._calcItemsPerFlowID.get(flowID);
		if (null == itemList) {
			itemList = new ArrayList();
			this._calcItemsPerFlowID.put(flowID, itemList);
		}
		itemList.add(dummyDO);
		VarRefDO varRef=new VarRefDO();
		varRef.setVarName(srcRef.getVarName());
		varRef.setVarInfoId(dummyDO.getId());
		return varRef;
	}
	
	/**
	 * One UUID per instance, so every calculated item id from this instance shares a prefix and
	 * differs only in its counter.
	 */
	private String  getCalcUUID() {
		if (null == _calcUUID) {
			this._calcUUID = new UUID();
		}
		return _calcUUID.getUUID();
	}
	
	/**
	 * Reserves each customer attribute's SAS name in _usedColumnNames. Nothing is done for a null
	 * list.
	 */
	private void markCustomerAttributeIdNamesUsed(SID sid, List customerAttributeIds)
	throws ApplicationException
	{
		if (null == customerAttributeIds) return;
		for (Iterator iter= customerAttributeIds.iterator(); iter.hasNext();)
		{
			String id = (String)iter.next();
			VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
			this._usedColumnNames.add(varInfoDO.getSasName());
		}
	}
	
	/**
	 * Every calculated item receives this same list, which is created empty once.
	 */
	private List getValidSubjects(SID sid) throws ApplicationException {
		if (null == _subjectsCache) {
			_subjectsCache = new ArrayList(0);
		}
		return this._subjectsCache;
	}
}
