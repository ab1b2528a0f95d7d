package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OptimizationHelper implements OptimizationInterface {

    private Log _log;

    private static final String DASH = "-";

    /**
     * These are distinct selector values: 0 for communications, 1 for campaigns, 2 for both.
     */
    private static final int COMMUNICATION = 0;
    private static final int CAMPAIGN = 1;
    private static final int CAMPS_AND_COMMS = 2;

    // Maximum number of bytes kept for a UDF value.
    private static final int MAX_BYTES_FOR_UDF_VALUE = 256;

    // Export field names, positions and formats for numeric measures
    private static final String EXPORT_COLUMN_NM = "column_nm";
    /**
     * Field positions are 1-based and restart for each exported table. This table uses 1 and 2
     * here and continues at 3 to 6 with the codes below.
     */
    private static final int EXPORT_COLUMN_NM_FIELD_POSITION = 1;
    /**
     * The formats follow SAS notation: "$n." is a character format of width n, and "BEST8." is a
     * numeric format of width 8.
     */
    private static final String EXPORT_COLUMN_NM_FMT = "$32.";
    private static final String EXPORT_NUMERIC_MEASURE = "numeric_measure";
    private static final int EXPORT_NUMERIC_MEASURE_FIELD_POSITION = 2;
    private static final String EXPORT_NUMERIC_MEASURE_FIELD_FMT = "$28.";

    // Export field names, positions and formats for campaign, communication, cell and treatment codes
    private static final String EXPORT_CAMPAIGN_CODE = "campaign_cd";
    private static final int EXPORT_CAMPAIGN_CODE_FIELD_POSITION = 3;
    private static final String EXPORT_CAMPAIGN_CODE_FMT = "$32.";
    private static final String EXPORT_COMMUNICATION_CODE = "communication_cd";
    private static final int EXPORT_COMMUNICATION_CODE_FIELD_POSITION = 4;
    private static final String EXPORT_COMMUNICATION_CODE_FMT = "$32.";
    private static final String EXPORT_CELL_CODE = "cell_cd";
    private static final int EXPORT_CELL_CODE_FIELD_POSITION = 5;
    private static final String EXPORT_CELL_CODE_FMT = "$32.";
    private static final String EXPORT_TREATMENT_CODE = "treatment_cd";
    private static final int EXPORT_TREATMENT_CODE_FIELD_POSITION = 6;
    private static final String EXPORT_TREATMENT_CODE_FMT = "$32.";

    // Export field names, positions and formats for channel codes
    private static final String EXPORT_CHANNEL_CODE = "channel_cd";
    /**
     * The channel table's positions restart at 1, followed by the unit of measure at 2.
     */
    private static final int EXPORT_CHANNEL_CODE_FIELD_POSITION = 1;
    private static final String EXPORT_CHANNEL_CODE_FMT = "$32.";

    // Export field names, positions and formats for unit of measure codes
    private static final String EXPORT_UOM_CODE = "uom_cd";
    private static final int EXPORT_UOM_CODE_FIELD_POSITION = 2;
    private static final String EXPORT_UOM_CODE_FMT = "$32.";

    // Export field names, positions and formats for constraints
    private static final String EXPORT_CONSTRAINT_ID = "constraint_id";
    /**
     * The constraint table uses positions 1 to 7 in the order declared below.
     */
    private static final int EXPORT_CONSTRAINT_ID_FIELD_POSITION = 1;
    private static final String EXPORT_CONSTRAINT_ID_FMT = "$32.";
    private static final String EXPORT_CONSTRAINT_TYPE_CODE = "constraint_type_cd";
    private static final int EXPORT_CONSTRAINT_TYPE_CODE_FIELD_POSITION = 2;
    private static final String EXPORT_CONSTRAINT_TYPE_CODE_FMT = "$16.";
    private static final String EXPORT_CONSTRAINT_COMPUTATION_CODE = "constraint_computation_cd";
    private static final int EXPORT_CONSTRAINT_COMPUTATION_CODE_FIELD_POSITION = 3;
    private static final String EXPORT_CONSTRAINT_COMPUTATION_CODE_FMT = "$10.";
    private static final String EXPORT_CONSTRAINT_OPERATOR = "constraint_operator";
    private static final int EXPORT_CONSTRAINT_OPERATOR_FIELD_POSITION = 4;
    private static final String EXPORT_CONSTRAINT_OPERATOR_FMT = "$2.";
    private static final String EXPORT_CONSTRAINT_NUMERIC_MEASURE = "numeric_measure";
    private static final int EXPORT_CONSTRAINT_NUMERIC_MEASURE_FIELD_POSITION = 5;
    private static final String EXPORT_CONSTRAINT_NUMERIC_MEASURE_FMT = "$28.";
    private static final String EXPORT_CONSTRAINT_RHS = "constraint_rhs";
    private static final int EXPORT_CONSTRAINT_RHS_FIELD_POSITION = 6;
    private static final String EXPORT_CONSTRAINT_RHS_FMT = "BEST8.";
    private static final String EXPORT_CONSTRAINT_COMMUNICATION_FILTER_TXT = "communication_filter_txt";
    private static final int EXPORT_CONSTRAINT_COMMUNICATION_FILTER_TXT_FIELD_POSITION = 7;
    private static final String EXPORT_CONSTRAINT_COMMUNICATION_FILTER_TXT_FMT = "$256.";

    //Constants for destinations
    private static final String CUSTOMER_DESTINATION = "Customer";
    private static final String CUSTOMER_CONTROL_DESTINATION = "CustomerControl";
    private static final String CHANNEL_DESTINATION = "Channel";
    private static final String CAMPAIGN_DESTINATION = "Campaign";
    private static final String COMMUNICATION_DESTINATION = "Communication";
    private static final String CONSTRAINTS_DESTINATION = "Constraints";
    private static final String CONTACT_POLICY_DESTINATION = "contactpolicy";

    //Constants for createOptimizationInputData
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_NEW   = "New";
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH = "Refresh";
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT = "LightsOutRefresh";

    private static final String CHANNEL_DUMMY_CCCDATA = "_SAS_Channel_Dummy_CCCDATA";

    /**
     * Locks each listed campaign group with its member campaigns. Groups that no longer exist are
     * skipped. If a lock fails, the locks taken so far are released and the result describes why.
     */
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds, boolean breakLocks) throws ApplicationException {
        // The catch and finally blocks below depend on two trackers. lastCgId names the group
        // whose lock was being attempted. lastCgCheckoutIdx is the index of the last group locked
        // in full, and it stays -1 until one succeeds.
        getLog(sid).debug("lockCampaignGroupListAndMembers() called with: campaignGroupIds=" + campGroupIds + ", breakLocks=" + breakLocks);
        CampaignGroupLockingResultDO result = new CampaignGroupLockingResultDO();
        int lastCgCheckoutIdx = -1;
        String lastCgId = null;
        try {
            for (int i = 0; i < campGroupIds.size(); i++) {
                lastCgId = campGroupIds.get(i);
                try {
                    // If this group's member lock fails, lockGroupAndMembers has already released
                    // the group itself. So only earlier groups need backing out here.
                    lockGroupAndMembers(sid, lastCgId, breakLocks);
                } catch (ApplicationException ex) {
                    if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode())) {
                        // A group that no longer exists is skipped and does not move
                        // lastCgCheckoutIdx. An empty list locks nothing and still completes.
                        continue;
                    }
                    throw ex;
                }
                getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + lastCgId + ", and member campaigns have been locked.");
                // Set only after both the group and its members are locked. The finally block
                // unlocks indexes 0 through this value.
                lastCgCheckoutIdx = i;
            }
            result.setActionCompleted(true);
            getLog(sid).debug("lockCampaignGroupListAndMembers() finished successfully - locking completed");
        } catch (ApplicationException ex) {
            // lastCgId is the group whose lock failed, because the exception can only come from
            // the loop.
            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
            CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(lastCgId);
            String lastCgName = "";
            // If the group cannot be found, its name is reported as an empty string.
            if(cgConcise != null)
                lastCgName = cgConcise.getName(); 
            result.setActionCompleted(false);
            result.setCampaignGroupId(lastCgId);
            result.setCampaignGroupName(lastCgName);
            // The permission flags are set in a fixed order: view, then edit on the group, then
            // edit on members. A flag set to true means that permission was held before the
            // failing check.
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
                // The first error argument is taken as the lock holder only if it is a String.
                // Otherwise lockedBy stays empty.
                Serializable[] args = ex.getErrorArguments();
                String lockedBy = "";
                if (args.length > 0 && (args[0] instanceof String)) {
                    lockedBy = (String) args[0];
                }
                result.setHasViewPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnCampaignGroup(true);
                result.setHasEditPermissionOnMembers(true);
                result.setCampaignGroupOrMembersLocked(true);
                result.setLockedBy(lockedBy);
                return result;
            }
            // Any other error is logged and rethrown. The finally block still backs out the
            // earlier locks before the exception propagates.
            getLog(sid).debug(ex);
            throw ex;
        } finally {
            // This also runs after the early returns above, because each of them sets
            // actionCompleted to false first.
            if (!result.isActionCompleted()) {
                getLog(sid).debug("in lockCampaignGroupListAndMembers() a campaign checkout failed - ready to back-out locks");
                for (int i = 0; i <= lastCgCheckoutIdx; i++) {
                    unlockGroupAndMembers(sid, campGroupIds.get(i));
                    getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + campGroupIds.get(i) + ", and member campaigns have been unlocked.");
                }
            }
        }
        return result;
    }

    public void unlockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds) throws ApplicationException {
        getLog(sid).debug("unlockCampaignGroupsIncludingMembers() called with: campaignGroupIds=" + campGroupIds);
        // This stops at the first failing unlock, so the groups after it stay locked.
        for (String cgId : campGroupIds) {
            unlockGroupAndMembers(sid, cgId);
            getLog(sid).debug("in unlockCampaignGroupsIncludingMembers(): campaignGroupId, " + cgId + ", and member campaigns have been unlocked.");
        }
        getLog(sid).debug("unlockCampaignGroupsIncludingMembers() finished - unlocking completed");
    }

    public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) throws ApplicationException {
        getLog(sid).debug("lockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId + ", breakLocks=" + breakLocks + ", breakLockReason=" + breakLockReason);
        // The breakLockReason argument is only logged. When breakLocks is set, the reason actually
        // used is built from the group name.
        lockGroupAndMembers(sid, campaignGroupId, breakLocks);
        getLog(sid).debug("in lockCampaignGroupAndMembers(): Completed locking");
    }

    // Locks the group, then its members; releases the group again if locking the members fails.
    private void lockGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        String breakLockReason = "";
        // The group list is looked up only when locks are to be broken.
        if (breakLocks) {
            breakLockReason = getBreakLocksReason(sid, campaignGroupId, cgsl);
        }
        // The group is locked before its members, so that a member failure can be undone by
        // releasing just the group.
        cgsl.lockCampaignGroup(sid, campaignGroupId, breakLocks, breakLockReason);
        try {
            // The member lock receives the resource key itself as its reason, not formatted text.
            cgsl.lockMemberCampaigns(sid, campaignGroupId, breakLocks, "Lock.MoNeedsToBreakCampaignLock.fmt");
        } catch (ApplicationException e) {
            // This releases the group lock taken just above, so a failed call leaves no lock held
            // for this group.
            persistor.releaseObject(campaignGroupId);
            throw e;
        }
    }

    public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        getLog(sid).debug("unlockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId);
        unlockGroupAndMembers(sid, campaignGroupId);
        getLog(sid).debug("in unlockCampaignGroupAndMembers(): Completed unlocking");
    }

    private void unlockGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        // The group is unlocked first. If that throws, the member campaigns are not unlocked.
        cgsl.unlockCampaignGroup(sid, campaignGroupId);
        cgsl.unlockMemberCampaigns(sid, campaignGroupId);
    }

    // Builds the localized reason for breaking the lock of the given campaign group.
    private String getBreakLocksReason(SID sid, String cgId, CampaignGroupServiceBean cgsl) throws ApplicationException {
        String reason = "";
        // This scans every campaign group. If no group has the given id, the reason is returned
        // empty.
        List<CampaignGroupConciseInfoDO> cgList = cgsl.getAllCampaignGroupConcise(sid);
        for (CampaignGroupConciseInfoDO cg : cgList) {
            if (cg.getId().equals(cgId)) {
                String[] args = {cg.getName()};
                reason = MaResources.getResource("Lock.MoNeedsToBreakGroupLock.fmt", args);
                break;
            }
        }
        return reason;
    }

    /**
     * Refreshes the optimization input data of the campaign group.
     */
    public void refreshOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List<String> customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays, Date horizonStartDate,
            List<String> campsToOptimize, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler) throws ApplicationException {
        // securityContextKey is not passed on. The refresh differs from a new build only in the
        // mode constant.
        createOptimizationInputData(sid, libref, campaignGroupId,
                customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays,
                CREATE_OPTIMIZATION_INPUT_DATA_REFRESH,
                null, horizonStartDate, campsToOptimize, isForCreateAndOptimize, isExecutingFromScheduler);
        getLog(sid).info("Refresh of Optimization Input Data has completed");
    }

    /**
     * Creates new optimization input data for the campaign group.
     */
    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List<String> customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays, Date horizonStartDate,
            List<String> campsToOptimize, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler) throws ApplicationException {

        createOptimizationInputData(sid, libref, campaignGroupId,
                customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays,
                CREATE_OPTIMIZATION_INPUT_DATA_NEW,
                null, horizonStartDate, campsToOptimize, isForCreateAndOptimize, isExecutingFromScheduler);
    }

    /**
     * Creates new optimization input data with isExecutingFromScheduler set to false.
     */
    @Deprecated
    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List<String> customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays, Date horizonStartDate,
            List<String> campsToOptimize, boolean isForCreateAndOptimize) throws ApplicationException {
        // This is the same as the non-deprecated overload, except that isExecutingFromScheduler is
        // fixed to false.
        createOptimizationInputData(sid, libref, campaignGroupId,
                customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays,
                CREATE_OPTIMIZATION_INPUT_DATA_NEW,
                null, horizonStartDate, campsToOptimize, isForCreateAndOptimize, false);
    }


}
