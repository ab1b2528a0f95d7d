package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Entry points for locking campaign groups together with their member campaigns, and for building
 * optimization input data for a group, either new or refreshed.
 */
public class OptimizationHelper implements OptimizationInterface {

    private static final int COMMUNICATION = 0;
    private static final int CAMPAIGN = 1;
    private static final int CAMPS_AND_COMMS = 2;
    private static final int MAX_BYTES_FOR_UDF_VALUE = 32767;
    private Log _log = null;
    private ExportDefinitionLineItemDO _edlido_column_name;
    private ExportDefinitionLineItemDO _edlido_numeric_field;
    private ExportDefinitionLineItemDO _edlido_camp_code;
    private ExportDefinitionLineItemDO _edlido_comm_code;
    private ExportDefinitionLineItemDO _edlido_cell_code;
    private ExportDefinitionLineItemDO _edlido_channel;
    private ExportDefinitionLineItemDO _edlido_units;
    private ExportDefinitionLineItemDO _edlido_constraint_id;
    private ExportDefinitionLineItemDO _edlido_constraint_type_cd;
    private ExportDefinitionLineItemDO _edlido_constraint_computation_cd;
    private ExportDefinitionLineItemDO _edlido_numeric_measure;
    private ExportDefinitionLineItemDO _edlido_constraint_operator;
    private ExportDefinitionLineItemDO _edlido_constraint_rhs;
    private ExportDefinitionLineItemDO _edlido_communication_filter_txt;
    ExportCccInfo _exportCustomerControlCccInfo;
    ExportCccInfo _exportChannelCccInfo;
    ExportCccInfo _workingCopyOfChannelCccInfo;
    ExportCccInfo _exportConstraintsCccInfo;
    String[] _customerIdColumnNames = null;
    private Set _usedColumnNames = new TreeSet<>();
    private Map _calcItemsPerFlowID = new HashMap<>();
    private Map<String, String> _prioColumnByCellKey = null;
    private long _calcItemCounter = 0L;
    private UUID _calcUUID = null;
    private List _subjectsCache = null;
    private boolean _isContactHistoryNeeded = false;
    private int _numContactHistoryDays = 30;
    private boolean _isMOSignallingNeeded = true;
    private Map<String, Map<String, CommunicationDefinitionDO>> _campaignToCommUDFs = new HashMap<>();
    private Map<String, FieldInfoDO> _commUdfsByName = new HashMap<>();
    private Map<String, FieldInfoDO> _campUdfsByName = new HashMap<>();
    private static final String CUSTOMER_DESTINATION = "Customer";
    private static final String CUSTOMER_CONTROL_DESTINATION = "CustomerControl";
    private static final String CHANNEL_DESTINATION = "Channel";
    private static final String CAMPAIGN_DESTINATION = "Campaign";
    private static final String COMMUNICATION_DESTINATION = "Communication";
    private static final String CONSTRAINTS_DESTINATION = "Constraints";
    private static final String CONTACT_POLICY_DESTINATION = "contactpolicy";
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_NEW = "New";
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH = "Refresh";
    private static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT = "LightsOutRefresh";
    private static final String CHANNEL_DUMMY_CCCDATA = "_SAS_Channel_Dummy_CCCDATA";

    /**
     * Locks each group and its members in list order, all or nothing. On a permission or lock
     * conflict it returns a result describing the failing group instead of throwing. In every
     * failure case, the groups locked so far are unlocked again.
     */
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds, boolean breakLocks)  throws ApplicationException {
        getLog(sid).debug("lockCampaignGroupListAndMembers() called with: campaignGroupIds=" + campGroupIds + ", breakLocks=" + breakLocks);
        
        CampaignGroupLockingResultDO result = new CampaignGroupLockingResultDO();
        
        // Index of the last list entry whose group and members were both locked. Stays -1 until
        // the first success, so the back-out loop then does nothing.
        int lastCgCheckoutIdx = -1;
        String lastCgId = null;
        try {
            for (int i = 0; i < campGroupIds.size(); ++i) {
                lastCgId = campGroupIds.get(i);
                try {
                    lockGroupAndMembers(sid, lastCgId, breakLocks);
                } catch (ApplicationException ex) {
                    // A group that no longer exists is skipped without moving lastCgCheckoutIdx
                    // forward.
                    if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode())) {
                        continue;
                    } else {
                        throw ex;
                    }
                }
                getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + lastCgId + ", and member campaigns have been locked.");            
                // Recorded only after both the group and its members are locked. The failing entry
                // is therefore never inside the back-out range, and lockGroupAndMembers has
                // already released its group lock.
                lastCgCheckoutIdx = i;
            }
            result.setActionCompleted(true);
            getLog(sid).debug("lockCampaignGroupListAndMembers() finished successfully - locking completed");
        } catch (ApplicationException ex) {
            // lastCgId holds the id that failed here. Its name is looked up only to fill the
            // result.
            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
            CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(lastCgId);
            String lastCgName = "";
            // The name stays empty when the concise lookup returns null.
            if (cgConcise != null) {
                lastCgName = cgConcise.getName();
            }
            result.setActionCompleted(false);
            result.setCampaignGroupId(lastCgId);
            result.setCampaignGroupName(lastCgName);
            // The four codes below are reported through the result and return normally. The
            // finally block still unlocks the earlier groups before the result reaches the caller.
            if (ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP.equals(ex.getErrorCode())) {
                result.setHasViewPermissionOnCampaignGroup(false);
                result.setHasEditPermissionOnCampaignGroup(false);
                return result;
            } else if (ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP.equals(ex.getErrorCode())) {
                result.setHasViewPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnCampaignGroup(false);
                return result;
            } else if (ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER.equals(ex.getErrorCode())) {
                result.setHasViewPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnMembers(false);
                return result;
            } else if (ErrorCode.LOCKED_BY.equals(ex.getErrorCode())) {
                // The holder name is taken from the first error argument only when it is a String;
                // otherwise it is reported as empty.
                Serializable[] args = ex.getErrorArguments();
                String lockedBy = "";
                if (args.length > 0 && args[0] instanceof String) {
                    lockedBy = (String)args[0];
                }
                result.setHasViewPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnMembers(true);
                result.setCampaignGroupOrMembersLocked(true);
                result.setLockedBy(lockedBy);
                return result;
            } else {
                // Any other code is rethrown. Earlier locks are still backed out in finally.
                getLog(sid).debug(ex);
                throw ex;
            }
        } finally {
            // Runs on both return and throw. isActionCompleted is true only when the whole loop
            // finished.
            if (!result.isActionCompleted()) {
                getLog(sid).debug("in lockCampaignGroupListAndMembers() a campaign checkout failed - ready to back-out locks");
                // The bound is inclusive, because lastCgCheckoutIdx is the index of the last
                // locked entry, not a count.
                for (int i = 0; i <= lastCgCheckoutIdx; ++i) {
                    unlockGroupAndMembers(sid, campGroupIds.get(i));
                    getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + campGroupIds.get(i) + ", and member campaigns have been unlocked.");
                }
            }            
        }
        return result;
    }
    
    /**
     * Unlocks in list order. An exception from one group stops the loop, and the remaining groups
     * stay locked.
     */
    public void unlockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds)  throws ApplicationException {
        getLog(sid).debug("unlockCampaignGroupsIncludingMembers() called with: campaignGroupIds=" + campGroupIds);
        for (String cgId : campGroupIds) {
            unlockGroupAndMembers(sid, cgId);
            getLog(sid).debug("in unlockCampaignGroupsIncludingMembers(): campaignGroupId, " + cgId + ", and member campaigns have been unlocked.");
        }
        getLog(sid).debug("unlockCampaignGroupsIncludingMembers() finished - unlocking completed");
    }
    
    /**
     * @see com.ralnoro.analytics.crm.cm.client.OptimizationInterface#lockCampaignGroupAndMembers(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, boolean, java.lang.String)
     */
    public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) throws ApplicationException {
        // breakLockReason is only logged here. The reason actually sent is built from the group
        // name inside lockGroupAndMembers.
        getLog(sid).debug("lockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId + ", breakLocks=" + breakLocks + ", breakLockReason=" + breakLockReason);
        lockGroupAndMembers(sid, campaignGroupId, breakLocks);
        getLog(sid).debug("in lockCampaignGroupAndMembers(): Completed locking");
    }
    
    /**
     * Locks the group first, then its members. If member locking fails, the group lock is released
     * again, so the group is never left locked on its own.
     */
    private void lockGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        String breakLockReason = "";
        // The reason text is resolved only when locks are to be broken, which avoids loading every
        // group's concise info otherwise.
        if (breakLocks) {
            breakLockReason = getBreakLocksReason(sid, campaignGroupId, cgsl);
        }
        cgsl.lockCampaignGroup(sid, campaignGroupId, breakLocks, breakLockReason);
        try {
            // Member locks get a fixed resource key as their break reason, unlike the group lock.
            cgsl.lockMemberCampaigns(sid, campaignGroupId, breakLocks, "Lock.MoNeedsToBreakCampaignLock.fmt");
        } catch (ApplicationException e) {
            persistor.releaseObject(campaignGroupId);
            throw e;
        }        
    }

    public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        getLog(sid).debug("unlockCampaignGroupAndMembers() called: campaignGroupId="+campaignGroupId);
        unlockGroupAndMembers(sid, campaignGroupId);
        getLog(sid).debug("in unlockCampaignGroupAndMembers(): Completed unlocking");
    }

    /**
     * Group first, then members. If unlocking the group throws, the members remain locked.
     */
    private void unlockGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        cgsl.unlockCampaignGroup(sid, campaignGroupId);
        cgsl.unlockMemberCampaigns(sid, campaignGroupId);
    }

    /**
     * Returns the formatted break-lock message for the group with this id, or an empty string when
     * no group in the list matches.
     */
    private String getBreakLocksReason(SID sid, String cgId, CampaignGroupServiceBean cgsl) throws ApplicationException {
        String reason = "";
        List<CampaignGroupConciseInfoDO> cgList = cgsl.getAllCampaignGroupConcise(sid);
        for (CampaignGroupConciseInfoDO cg : cgList) {
            if (cg.getId().equals(cgId)) {
                String[] args = { cg.getName() };
                reason = MaResources.getResource("Lock.MoNeedsToBreakGroupLock.fmt", args); 
                break;
            }
        }
        return reason;
    }
    
    public void refreshOptimizationInputData(SID sid, String securityContextKey,
                                             String libref, String campaignGroupId,
                                             List customerAttributeIds,
                                             String libraryMetadataId, 
                                             int horizonDays, 
                                             int contactHistoryDays,
                                             Date horizonStartDate,
                                             List <String> campsToOptimize,
                                             boolean isForCreateAndOptimize,
                                             boolean isExecutingFromScheduler)
                   throws RemoteException, ApplicationException {
        // securityContextKey is not used. No library statement is passed, and the refresh mode
        // selects the refresh path of the shared implementation.
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
                                    libraryMetadataId, horizonDays, contactHistoryDays, 
                                    CREATE_OPTIMIZATION_INPUT_DATA_REFRESH, null, horizonStartDate, 
                                    campsToOptimize, isForCreateAndOptimize, isExecutingFromScheduler);

        getLog(sid).info("Refresh of Optimization Input Data has completed");
    }

    public void refreshOptimizationInputData(SID sid, String securityContextKey,
            String libref, String campaignGroupId,
            List customerAttributeIds,
            String libraryMetadataId, 
            int horizonDays, 
            int contactHistoryDays,
            Date horizonStartDate,
            List <String> campsToOptimize,
            boolean isForCreateAndOptimize)
throws RemoteException, ApplicationException {
        
        // Same as the overload above, with isExecutingFromScheduler fixed to false.
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
                libraryMetadataId, horizonDays, contactHistoryDays, 
                CREATE_OPTIMIZATION_INPUT_DATA_REFRESH, null, horizonStartDate, 
                campsToOptimize, isForCreateAndOptimize, false);

        getLog(sid).info("Refresh of Optimization Input Data has completed");
    
    }

    public void createOptimizationInputData(SID sid, String securityContextKey,
                                            String libref, String campaignGroupId,
                                            List customerAttributeIds,
                                            String libraryMetadataId,
                                            int horizonDays, 
                                            int contactHistoryDays,
                                            Date horizonStartDate,
                                            List <String> targetedCampaignIds,
                                            boolean isForCreateAndOptimize,
                                            boolean isExecutingFromScheduler)
                   throws RemoteException, ApplicationException {
    
        // securityContextKey is not used. Runs in "New" mode with no library statement.
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
                                    libraryMetadataId, horizonDays, contactHistoryDays, 
                                    CREATE_OPTIMIZATION_INPUT_DATA_NEW, null, horizonStartDate, 
                                    targetedCampaignIds, isForCreateAndOptimize, isExecutingFromScheduler);
    }

    public void createOptimizationInputData(SID sid, String securityContextKey,
            String libref, String campaignGroupId,
            List customerAttributeIds,
            String libraryMetadataId,
            int horizonDays, 
            int contactHistoryDays,
            Date horizonStartDate,
            List <String> targetedCampaignIds,
            boolean isForCreateAndOptimize)
throws RemoteException, ApplicationException {

    // Same as the overload above, with isExecutingFromScheduler fixed to false.
    createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
            libraryMetadataId, horizonDays, contactHistoryDays, 
            CREATE_OPTIMIZATION_INPUT_DATA_NEW, null, horizonStartDate, 
            targetedCampaignIds, isForCreateAndOptimize,false);
}

    /**
     * Resolves the campaign group, the campaigns to optimize and the subject, then delegates to
     * the overload that takes the loaded group.
     */
    public void createOptimizationInputData(SID sid, String libref,
                                            String campaignGroupId,
                                            List customerAttributeIds,
                                            String libraryMetadataId,
                                            int horizonDays, 
                                            int contactHistoryDays,
                                            String refreshStatus,
                                            String libstmt,
                                            Date horizonStartDate,
                                            List <String> targetedCampaignIds,
                                            boolean isForCreateAndOptimize,
                                            boolean isExecutingFromScheduler)
                   throws RemoteException, ApplicationException {
        
        String subjectId = "";
        CampaignGroupServiceBean cgsl = null;

        // A null status is treated as a new build.
        if (null == refreshStatus)
        {
            refreshStatus = CREATE_OPTIMIZATION_INPUT_DATA_NEW;
        }
        cgsl = WebAppContext.getCampaignGroupServiceBean();
        CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);
        
        // The campaign list is derived only when the caller passes null. A non-null empty list is
        // passed on without this check.
        if (targetedCampaignIds == null)
        {
            // The horizon length comes from the group's stored optimization data, not from the
            // horizonDays argument. horizonDays is still passed on unchanged.
            targetedCampaignIds = 
            CampaignGroupHelper.getCampaignsInHorizon(cg, horizonStartDate,
                                                      cg.getOptimizationData().getHorizonDays());
            // Throws a user-facing error when no campaign of the group falls inside the horizon.
            if (targetedCampaignIds == null || targetedCampaignIds.size() == 0)
            {
                throw new UserException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);
            }
            
        }        
        // use the first subject of the campaign group, if it has any
        List <String> subjectIdList = cg.getAllSubjectIdList();
        // subjectId stays an empty string when the group has no subjects.
        if(subjectIdList.size() > 0)
        {   
            subjectId = subjectIdList.get(0);
        }
        
       createOptimizationInputData(sid, libref, targetedCampaignIds, customerAttributeIds,
                                   libraryMetadataId, subjectId, cg,
                                   horizonDays, contactHistoryDays, refreshStatus, libstmt, horizonStartDate,
                                   isForCreateAndOptimize, isExecutingFromScheduler);
    }

}
