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
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.OptimizationDataHistoryDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.IOOptimizationManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import java.util.Collections;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;

/**
 * Implements OptimizationInterface. One instance holds per-run working state in its fields:
 * builder methods store line items there that later row-building methods clone, and sets and maps
 * such as _usedColumnNames, _calcItemsPerFlowID and the UDF name maps are only ever added to by
 * this class, so names reserved by one run stay reserved for later runs on the same instance.
 */
public class OptimizationHelper implements OptimizationInterface {

    /**
     * These codes match the literals used for the kind of data to load in fastLoadCampaignData (0
     * communications, 1 campaigns, 2 both) and the sourceType passed through the UDF helpers (0
     * communication, 1 campaign).
     */
    private static final int COMMUNICATION = 0;
    private static final int CAMPAIGN = 1;
    private static final int CAMPS_AND_COMMS = 2;
    /**
     * Same limit as the literal in assertUdfValueNotTooLong, counted in UTF-8 bytes by
     * computeNumberOfBytes; a value of 32768 bytes is rejected, one of 32767 bytes passes.
     */
    private static final int MAX_BYTES_FOR_UDF_VALUE = 32767;
    /**
     * Created on first use by getLog and then reused, so every later call logs through the log
     * obtained with the first caller's sid.
     */
    private Log _log = null;
    /**
     * This field and the next four are set by buildCustomerControlExportDO; each customer control
     * CCC row clones their export field keys, so those rows can only be built after that method
     * has run. The cell code item is set only when a campaign group is involved.
     */
    private ExportDefinitionLineItemDO _edlido_column_name;
    private ExportDefinitionLineItemDO _edlido_numeric_field;
    private ExportDefinitionLineItemDO _edlido_camp_code;
    private ExportDefinitionLineItemDO _edlido_comm_code;
    private ExportDefinitionLineItemDO _edlido_cell_code;
    /**
     * Set by buildChannelExportDO and cloned by createChannelCccInfo for every channel row, so
     * channel rows need that builder to have run first.
     */
    private ExportDefinitionLineItemDO _edlido_channel;
    private ExportDefinitionLineItemDO _edlido_units;
    /**
     * This and the following constraint line items are set by buildConstraintsExportDO;
     * addOneConstraint clones all seven keys for every constraint row, keeping the same column
     * order.
     */
    private ExportDefinitionLineItemDO _edlido_constraint_id;
    private ExportDefinitionLineItemDO _edlido_constraint_type_cd;
    private ExportDefinitionLineItemDO _edlido_constraint_computation_cd;
    private ExportDefinitionLineItemDO _edlido_numeric_measure;
    private ExportDefinitionLineItemDO _edlido_constraint_operator;
    private ExportDefinitionLineItemDO _edlido_constraint_rhs;
    private ExportDefinitionLineItemDO _edlido_communication_filter_txt;
    /**
     * Rows for the customer control table: one per score column, or per eligibility column under
     * priority optimization, each naming the column, its measure and the campaign, communication
     * and cell codes. Recreated by both buildCustomerExportDO overloads, which drops rows from any
     * earlier build.
     */
    ExportCccInfo _exportCustomerControlCccInfo;
    /**
     * Final channel rows holding each channel name at most once, copied from the working copy
     * below by the de-duplicating loop at the end of buildCustomerExportDO.
     */
    ExportCccInfo _exportChannelCccInfo;
    /**
     * Collects every channel row createChannelCccInfo produces, duplicates included, and carries
     * the empty-data flag that is set when the dummy channel is added.
     */
    ExportCccInfo _workingCopyOfChannelCccInfo;
    /**
     * Constraint rows for the group, campaigns and communications; createOptimizationInputData
     * exports the Constraints table only when getCccIdMax on this info is not -1.
     */
    ExportCccInfo _exportConstraintsCccInfo;
    /**
     * Names of the subject's key columns from the last customer export build; joined with '*' into
     * the customer id column string given to the bridge.
     */
    String[] _customerIdColumnNames = null;
    /**
     * Column names already taken in the customer table; makeValidMOMAColumnName is given this set
     * when forming a column name, and each result is added right after so the next call sees it.
     * As a TreeSet it iterates in sorted name order.
     */
    private Set _usedColumnNames = new TreeSet<>();
    /**
     * Maps a flow id (the campaign id passed by the callers of createCalculatedItem) to the list
     * of CalculatedItemDO objects built for its scores; the whole map is handed to
     * exportCampaignList.
     */
    private Map _calcItemsPerFlowID = new HashMap<>();
    /**
     * Created on the first eligibility row under priority optimization and keyed by
     * FlowExportUtilities.toCellPrioritizeKey of campaign, communication and cell ids; stays null
     * otherwise and is passed as is into ExportOptimizationData.
     */
    private Map<String, String> _prioColumnByCellKey = null;
    /**
     * Counter and lazily created UUID together give each calculated item the id "<uuid>_<n>", with
     * n counting up from 0 over the instance's lifetime.
     */
    private long _calcItemCounter = 0L;
    private UUID _calcUUID = null;
    private List _subjectsCache = null;
    /**
     * Set at the start of each create run: a contactHistoryDays of -1 turns contact history off,
     * any other value turns it on with that many days, so 45 gives true and 45.
     */
    private boolean _isContactHistoryNeeded = false;
    private int _numContactHistoryDays = 30;
    private boolean _isMOSignallingNeeded = true;
    private Map<String, Map<String, CommunicationDefinitionDO>> _campaignToCommUDFs = new HashMap<>();
    /**
     * Filled by addCustomDetailToExport with a light copy of each exported communication or
     * campaign UDF, keyed by the column name chosen for it, and passed into ExportOptimizationData
     * for both export passes.
     */
    private Map<String, FieldInfoDO> _commUdfsByName = new HashMap<>();
    private Map<String, FieldInfoDO> _campUdfsByName = new HashMap<>();
    /**
     * Destination table names; the builders use the same strings as literals, and the contact
     * policy string is also the table name given to the bridge.
     */
    private static final String CUSTOMER_DESTINATION = "Customer";
    private static final String CUSTOMER_CONTROL_DESTINATION = "CustomerControl";
    private static final String CHANNEL_DESTINATION = "Channel";
    private static final String CAMPAIGN_DESTINATION = "Campaign";
    private static final String COMMUNICATION_DESTINATION = "Communication";
    private static final String CONSTRAINTS_DESTINATION = "Constraints";
    private static final String CONTACT_POLICY_DESTINATION = "contactpolicy";
    /**
     * Refresh-status values; "LightsOutRefresh" skips the lock check, and only "New" and "Refresh"
     * lead to the bridge createInputData call.
     */
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_NEW = "New";
    public static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH = "Refresh";
    private static final String CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT = "LightsOutRefresh";
    /**
     * Channel name used when no real channel row exists; createChannelCccInfo recognizes it and
     * marks the channel data as empty.
     */
    private static final String CHANNEL_DUMMY_CCCDATA = "_SAS_Channel_Dummy_CCCDATA";

    /**
     * Locks each listed group and its member campaigns in order. Groups that no longer exist are
     * skipped; a permission or lock error ends the loop, and the returned result says which group
     * failed and why. Example: for [A, B, C], if A and B lock and C reports LOCKED_BY, the result
     * names C with the locking user and the finally block unlocks A and B.
     */
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds, boolean breakLocks)  throws ApplicationException {
        getLog(sid).debug("lockCampaignGroupListAndMembers() called with: campaignGroupIds=" + campGroupIds + ", breakLocks=" + breakLocks);
        
        CampaignGroupLockingResultDO result = new CampaignGroupLockingResultDO();
        
        // Index of the last group whose locks succeeded; -1 means none, so the rollback loop in
        // finally unlocks nothing.
        int lastCgCheckoutIdx = -1;
        String lastCgId = null;
        try {
            for (int i = 0; i < campGroupIds.size(); ++i) {
                lastCgId = campGroupIds.get(i);
                try {
                    lockGroupAndMembers(sid, lastCgId, breakLocks);
                } catch (ApplicationException ex) {
                    // A group missing from the store is passed over without moving
                    // lastCgCheckoutIdx, so it does not stop the remaining groups from being
                    // locked.
                    if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode())) {
                        continue;
                    } else {
                        throw ex;
                    }
                }
                getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + lastCgId + ", and member campaigns have been locked.");            
                lastCgCheckoutIdx = i;
            }
            // Reached only when every group either locked or was missing; this flag is what stops
            // the finally block from rolling back.
            result.setActionCompleted(true);
            getLog(sid).debug("lockCampaignGroupListAndMembers() finished successfully - locking completed");
        } catch (ApplicationException ex) {
            // The failing group's name is looked up only for the result; an unknown id leaves the
            // name empty rather than failing a second time.
            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
            CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(lastCgId);
            String lastCgName = "";
            if (cgConcise != null) {
                lastCgName = cgConcise.getName();
            }
            result.setActionCompleted(false);
            result.setCampaignGroupId(lastCgId);
            result.setCampaignGroupName(lastCgName);
            // The error codes form a ladder: each later case reports every earlier permission as
            // granted, so the caller can tell whether view rights, edit rights, member edit rights
            // or an existing lock stopped the run.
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
                // The locking user is taken from the first error argument when it is a String;
                // otherwise the result carries an empty name.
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
                // Any other application error is rethrown after the finally block has unlocked
                // what this call locked.
                getLog(sid).debug(ex);
                throw ex;
            }
        } finally {
            // Runs for early returns and thrown exceptions alike: unless all groups finished,
            // groups 0 to lastCgCheckoutIdx are unlocked so the call does not leave behind its own
            // partial locks.
            if (!result.isActionCompleted()) {
                getLog(sid).debug("in lockCampaignGroupListAndMembers() a campaign checkout failed - ready to back-out locks");
                for (int i = 0; i <= lastCgCheckoutIdx; ++i) {
                    unlockGroupAndMembers(sid, campGroupIds.get(i));
                    getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + campGroupIds.get(i) + ", and member campaigns have been unlocked.");
                }
            }            
        }
        return result;
    }
    
    /**
     * Unlocks each group and its members in list order with no rollback; an exception from one
     * group ends the loop, leaving the groups after it locked.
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
        getLog(sid).debug("lockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId + ", breakLocks=" + breakLocks + ", breakLockReason=" + breakLockReason);
        lockGroupAndMembers(sid, campaignGroupId, breakLocks);
        getLog(sid).debug("in lockCampaignGroupAndMembers(): Completed locking");
    }
    
    /**
     * Locks the group first and then its member campaigns. If the members cannot be locked, the
     * group lock just taken is released before rethrowing, so a failed member lock also gives back
     * the group lock.
     */
    private void lockGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        String breakLockReason = "";
        // A reason message is built only when locks are to be broken; otherwise the empty string
        // is passed to the lock call.
        if (breakLocks) {
            breakLockReason = getBreakLocksReason(sid, campaignGroupId, cgsl);
        }
        cgsl.lockCampaignGroup(sid, campaignGroupId, breakLocks, breakLockReason);
        try {
            // Member campaigns get a fixed resource key as their break-lock reason, unlike the
            // group, which gets the formatted message from getBreakLocksReason.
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
     * Group first, then its members; an exception from the group unlock means the member unlock is
     * not attempted.
     */
    private void unlockGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        cgsl.unlockCampaignGroup(sid, campaignGroupId);
        cgsl.unlockMemberCampaigns(sid, campaignGroupId);
    }

    /**
     * Searches all groups visible to the session for the id and formats the break-lock message
     * with the group's name; an id not found gives the empty string.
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
    
    /**
     * Public refresh entry: runs the full create path with status "Refresh" and a null libname
     * statement, so the statement is generated from the library metadata id.
     */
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
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
                                    libraryMetadataId, horizonDays, contactHistoryDays, 
                                    CREATE_OPTIMIZATION_INPUT_DATA_REFRESH, null, horizonStartDate, 
                                    campsToOptimize, isForCreateAndOptimize, isExecutingFromScheduler);

        getLog(sid).info("Refresh of Optimization Input Data has completed");
    }

    /**
     * Same as the overload above with isExecutingFromScheduler false, so history entries record a
     * manual generation.
     */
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
        
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
                libraryMetadataId, horizonDays, contactHistoryDays, 
                CREATE_OPTIMIZATION_INPUT_DATA_REFRESH, null, horizonStartDate, 
                campsToOptimize, isForCreateAndOptimize, false);

        getLog(sid).info("Refresh of Optimization Input Data has completed");
    
    }

    /**
     * Public create entry: same flow as a refresh but with status "New", so the bridge call is
     * made with refresh false.
     */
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
    
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
                                    libraryMetadataId, horizonDays, contactHistoryDays, 
                                    CREATE_OPTIMIZATION_INPUT_DATA_NEW, null, horizonStartDate, 
                                    targetedCampaignIds, isForCreateAndOptimize, isExecutingFromScheduler);
    }

    /**
     * Variant without the scheduler flag; a run through it records "manualGeneration" in the
     * group's history.
     */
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

    createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds,
            libraryMetadataId, horizonDays, contactHistoryDays, 
            CREATE_OPTIMIZATION_INPUT_DATA_NEW, null, horizonStartDate, 
            targetedCampaignIds, isForCreateAndOptimize,false);
}

    /**
     * Resolves defaults before the main work: a null status becomes "New", a null campaign list is
     * replaced by the group's campaigns in its horizon, and the group's first subject is picked
     * for the export.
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

        if (null == refreshStatus)
        {
            refreshStatus = CREATE_OPTIMIZATION_INPUT_DATA_NEW;
        }
        cgsl = WebAppContext.getCampaignGroupServiceBean();
        // Loads the group to read its horizon, members and subjects; the main overload loads it
        // again later whenever it needs to edit it.
        CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);
        
        if (targetedCampaignIds == null)
        {
            // The horizon length passed here is the one stored on the group, not the horizonDays
            // argument; that argument is only carried on into logging and history records.
            targetedCampaignIds = 
            CampaignGroupHelper.getCampaignsInHorizon(cg, horizonStartDate,
                                                      cg.getOptimizationData().getHorizonDays());
            // An empty or null result stops the run with MAMO_NO_CAMPS_IN_HORIZON before anything
            // is exported or saved.
            if (targetedCampaignIds == null || targetedCampaignIds.size() == 0)
            {
                throw new UserException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);
            }
            
        }        
        // use the first subject of the campaign group, if it has any
        List <String> subjectIdList = cg.getAllSubjectIdList();
        // With no subject the id stays empty, which the main overload rejects with a
        // CodingException.
        if(subjectIdList.size() > 0)
        {   
            subjectId = subjectIdList.get(0);
        }
        
       createOptimizationInputData(sid, libref, targetedCampaignIds, customerAttributeIds,
                                   libraryMetadataId, subjectId, cg,
                                   horizonDays, contactHistoryDays, refreshStatus, libstmt, horizonStartDate,
                                   isForCreateAndOptimize, isExecutingFromScheduler);
    }

    /**
     * Create Optimization input data for a list of campaigns of a campaign group.
     * @param sid is the session ID
     * @param libref is use to store the physical location of optimization input data
     * @param genCampIds is the set of campaign ids used to generate the optimization input
     * @param libraryMetaId is the optimization library id
     * @param subjectId is used to filter out all but one level of communications
     * @param refreshStatus is one of "New", "Refresh" or "LightsOutRefresh"; the lock check
     * is skipped for "LightsOutRefresh" and the MOMA input data is only created for "New" and "Refresh"
     * @param horizonStartDate is the first day in the optimization horizon
     * @exception RemoteException is thrown on RMI failures
     * @exception ApplicationException is thrown to indicate an error
     */
    private void createOptimizationInputData(SID sid, String libref, List<String> genCampIds,
                                             List customerAttributeIds, String libraryMetaId,
                                             String subjectId,
                                             CampaignGroupDO campaignGroup,
                                             int horizonDays, int contactHistoryDays,
                                             String refreshStatus,
                                             String libstmt,
                                             Date horizonStartDate,
                                             boolean isForCreateAndOptimize,
                                             boolean isExecutingFromScheduler)
        throws RemoteException, ApplicationException
    {
        getLog(sid).debug("createOptimizationInputData() called: " +
                          "libref=" + libref
                          + ", genCampIds=" + genCampIds
                          + ", libraryMetaId=" + libraryMetaId
                          + ", subjectId=" + subjectId
                          + ", groupName=" + campaignGroup.getName()
                          + ", refreshStatus=" + refreshStatus
                          + ", horizonDays=" + horizonDays
                          + ", contactHistoryDays=" + contactHistoryDays
                          + ", libstmt=" + libstmt);
  
        // Preconditions: libref and subjectId must be non-empty, and either a library metadata id
        // or a ready libname statement must be given. Example: libraryMetaId "" with libstmt null
        // fails; libraryMetaId "" with a non-null libstmt passes.
        if (null == libref || libref.equals("")
            || ((null == libraryMetaId || libraryMetaId.equals(""))
                    && (null == libstmt))
            || null == subjectId || subjectId.equals(""))
        {
            throw new CodingException("OptimizationHelper:createOptimizationInputData has invalid parameters "
                                      + "libref=" + libref
                                      + ", genCampIds=" + genCampIds
                                      + ", libraryMetaId=" + libraryMetaId
                                      + ", subjectId=" + subjectId
                                      + ", libstmt=" + libstmt);
        }
        boolean isCampLocked = false;
        boolean isCampGrpLocked = false;
        // These fields are instance state read later when the export data objects are built, so
        // they are set before any builder runs.
        _numContactHistoryDays = contactHistoryDays;
        _isContactHistoryNeeded = (-1 != contactHistoryDays) ? true : false;
        _isMOSignallingNeeded = campaignGroup.isMOSignallingNeeded();
        // When the group does not need signalling the run is inline: the bridge call, the
        // optimization-data flag, the success history entry and the library assignment are all
        // skipped.
        boolean executeOptimizationInline = !_isMOSignallingNeeded;
        String campaignGroupId = campaignGroup.getId();
        String  campaignGroupDescription = campaignGroup.getDescription();

        CampaignGroupDO cgdo = null;

        //get db access objects..
        MASessionInterface maSession = null;
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        CampaignGroupPersistenceManager campGroupPersistor = new CampaignGroupPersistenceManager(psdo);

        ExportDataForMomaTable exportDataForContactPolicyTable = null;
        try
        {
            // Checked inside the try so that even an empty campaign list is recorded in the
            // group's generation history before being rethrown.
            if(genCampIds==null || genCampIds.size() == 0)
            {
                throw new ApplicationException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);
            }
            List exportDOList = new ArrayList();
            // The export post-processor leaves per-cell counts under the session key cleared next;
            // clearing it first means the counts read after export belong to this run.
            maSession = MASessionHelper.getMASession(sid);

            //clear stored session data from prior flow execution (if any)
            maSession.removeAttribute("FlowExportPostProcessorCounts");

            //Unless this is a lights-out refresh, the campaign group and its campaigns
            //must not be locked by another user
            if(!refreshStatus.equals("LightsOutRefresh"))
            {
                //any failure while checking the locks is reported as NO_PERMISSION
					try
					{
						//first check to see whether or not the campaign group is locked by another user
						if (campGroupPersistor.isObjectOutForUpdate(campaignGroupId)
							&& !campGroupPersistor.isObjectOutForUpdateByUser(campaignGroupId))
						{
							// The group counts as locked only when it is out for update and not by
							// this user; in that case the campaigns are not checked.
							isCampGrpLocked = true;
						}
						else
						{
							//if campaign group not locked, then loop through campaign ids to check campaign locks
							for (int i = 0; i < genCampIds.size(); i++)
							{
								String campId = (String)genCampIds.get(i);
								// Campaigns are checked only when the group is free, stopping at
								// the first one out for update by another user; locks held by this
								// user do not count.
								if (campPersistor.isObjectOutForUpdate(campId)
									&& !campPersistor.isObjectOutForUpdateByUser(campId))
								{
									isCampLocked = true;
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						// Any exception from the lock queries is reported as NO_PERMISSION; the
						// exception that caused it is not kept.
						throw new UserException(ErrorCode.NO_PERMISSION);
					}
                // A lock held by another user on the group or on any targeted campaign ends the
                // run before anything is exported or saved.
                if(isCampLocked || isCampGrpLocked)
                {
                    throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED);
                }
            }

            //If no library statement was passed in then generate one from the library metadata id
            if(null == libstmt)
            {
                // No statement was supplied, so one is generated from the library metadata id; the
                // precondition check guarantees that id is non-empty in this case.
                IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);
                libstmt=optPersistor.generateLibstmt(libraryMetaId);
            }

            // Type 2 loads both CampaignDO and CommunicationDO objects of every viewable member
            // campaign; the communication and campaign builders scan this list for optional
            // columns and UDFs.
            List<BaseDO> campaignData = fastLoadCampaignData(sid, campaignGroup, 2);

            /*
             * Build the export data object for each kind of table;
             * they are added to the list of export data objects being
             * sent to the export mechanism
             */
            getLog(sid).debug("in createOptimizationInputData() calling getCommunicationExportData");
            CommunicationNodePersistenceManager commPersistor = new CommunicationNodePersistenceManager(psdo);
            //get the communications of the selected campaigns and of all campaigns of the group
            List<CommunicationConciseInfoDO> commData = commPersistor.getFilteredConciseInfoList(genCampIds);
            List<CommunicationConciseInfoDO> allCommData = commPersistor.getFilteredConciseInfoList(campaignGroup.getMembers());

            //if subjectId is known then may as well filter once now versus (potentially) many times later
            if (null != subjectId)
            {
                // Walks backwards so that remove(i) shifts only elements already visited.
                // Communications of other subjects are dropped, comparing subject ids without
                // regard to case.
                for(int i=(commData.size() - 1);i>=0;i--)
                {
                    CommunicationConciseInfoDO ccdo = (CommunicationConciseInfoDO)commData.get(i);
                    String ccdoSubjectId = ccdo.getSubjectId();
                    if(!subjectId.equalsIgnoreCase(ccdoSubjectId))
                        commData.remove(i);
                }
            }
            getLog(sid).debug("in createOptimizationInputData() calling getCampaignConciseInfoList");
            List campData =  campPersistor.getFilteredConciseInfoList(genCampIds);
            // cgdo is the same group object, which is non-null here because its name was already
            // read above, so the campaign-group branches below are the ones taken.
            cgdo=campaignGroup;

            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerControlExportDO");
            // Order matters: the customer control, channel and constraints builders store line
            // items in fields that buildCustomerExportDO and the constraint helpers clone, so they
            // must run before the customer export is built.
            ExportDO customerControlExportDO = buildCustomerControlExportDO(libref, libstmt, cgdo != null);
            getLog(sid).debug("in createOptimizationInputData() calling buildChannelExportDO");
            ExportDO channelExportDO = buildChannelExportDO(libref, libstmt);

            getLog(sid).debug("in createOptimizationInputData() calling buildConstraintsExportDO");
            ExportDO constraintsExportDO = null;
            if(cgdo != null)
            {
                // Constraint rows come from the group itself and from the group's summaries of the
                // targeted campaigns only.
                constraintsExportDO = buildConstraintsExportDO( sid,
                                                               libref,
                                                               libstmt,
                                                               cgdo,
                                                               cgdo.getOptimizationData().getCampaignList(genCampIds));
            }
            else
            {
                constraintsExportDO = buildConstraintsExportDO( sid,
                                                               libref,
                                                               libstmt,
                                                               cgdo,
                                                               campData);
            }

            getLog(sid).debug("in createOptimizationInputData() calling buildCommunicationExportDO");
            // The communication and campaign tables are defined from all viewable members' loaded
            // data, not only the targeted campaigns.
            ExportDO communicationExportDO = buildCommunicationExportDO(sid, libref, libstmt, campaignData, cgdo, horizonStartDate);
            getLog(sid).debug("in createOptimizationInputData() calling buildCampaignExportDO");
            ExportDO campaignExportDO = buildCampaignExportDO(sid, libref, libstmt, campaignData, cgdo);
            //mark the customer attribute names
            markCustomerAttributeIdNamesUsed(sid, customerAttributeIds);
            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerExportDO");
            ExportDO customerExportDO = null;
            if(cgdo != null)
            {
                // Besides returning its ExportDO, this call refills the customer control, channel
                // and constraint CCC data and the customer id column names that later steps read.
                customerExportDO = buildCustomerExportDO( sid, cgdo, commData ,allCommData, libref, libstmt, customerAttributeIds, genCampIds);
            }
            else
            {
                customerExportDO = buildCustomerExportDO( sid, commData, libref, libstmt, customerAttributeIds);
            }

            getLog(sid).debug("in createOptimizationInputData() calling buildContactPolicyExportDO");
            // Contact policy rows are limited to the group and the targeted campaigns' summaries.
            exportDataForContactPolicyTable = buildContactPolicyExportDO(   sid, libref, libstmt, cgdo,
                                                                            cgdo.getOptimizationData().getCampaignList(genCampIds)  );

            //Collect the export data objects with their CCC info; the second lists hold
            //the tables that are appended for the group's other campaigns
            List exportCccList = new ArrayList();
            // exportCccList and exportDOList are parallel: entry i of one belongs to entry i of
            // the other, with null where the table has no CCC rows here. The second pair holds
            // only the communication and campaign tables for the other campaigns' pass.
            List exportCccList2 = new ArrayList();
            List exportDOList2 = new ArrayList();

            exportDOList.add(customerControlExportDO);
            exportCccList.add(_exportCustomerControlCccInfo);

            exportDOList.add(channelExportDO);
            exportCccList.add(_exportChannelCccInfo);

            // Exported only when getCccIdMax is not -1; the contact policy table just below is
            // decided the same way.
            if(_exportConstraintsCccInfo.getCccIdMax().intValue() != -1)
            {
                exportDOList.add(constraintsExportDO);
                exportCccList.add(_exportConstraintsCccInfo);
            }

            if(exportDataForContactPolicyTable.getCccInfo().getCccIdMax().intValue() != -1 )
            {
                exportDOList.add(exportDataForContactPolicyTable.getExportDO());
                exportCccList.add(exportDataForContactPolicyTable.getCccInfo());
            }

            // The communication and campaign tables go in both lists, so the second export pass
            // can append the other campaigns' rows to them.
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

            /*
             * Send a list of export data objects list to Export Manager
             */
            ExportManagerBean eml = (ExportManagerBean)WebAppContext.getExportManagerBean();
            //lock camp group to update campIds here
            CampaignGroupDO cg = null;
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
            boolean isLoadedForEdit = false;
			// Loads the group for edit, clears old optimization results and saves. isLoadedForEdit
			// makes the release in finally happen only when the load succeeded.
			try
			{
	            //Get the latest ref of the campaign group, if exception is not thrown, then campaign group is locked
	            cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
	            isLoadedForEdit = true;
	            // A combined create-and-optimize clears the whole group's optimization; otherwise
	            // only the targeted campaigns are marked as not optimized.
	            if(isForCreateAndOptimize)
	            {
	                cg.clearOptimization();
	            }
	            else
	            {
	                cg.unOptimizeCampaigns(genCampIds);
	            }
	            cgsl.saveCampaignGroup(sid, cg);
			}	
			finally
			{
				if (isLoadedForEdit)
				{
					cgsl.releaseCampaignGroup(sid, cg.getId());
				}
            }
            getLog(sid).debug("in createOptimizationInputData() calling exportCampaignList");
            // Members not targeted get a second export pass. Example: members [c1, c2, c3] with
            // targets [c2] give [c1, c3]; when the targets are all the members the list is empty
            // and no second pass runs.
            List otherCampIds = new ArrayList(cg.getMembers());
            otherCampIds.removeAll(genCampIds);
            // The final argument is true only when the targeted campaigns are all of the group's
            // members; contact history follows _isContactHistoryNeeded in this pass.
            ExportOptimizationData expOptData = new ExportOptimizationData(subjectId,_prioColumnByCellKey,
            																_isContactHistoryNeeded, 
            																_commUdfsByName,_campUdfsByName,
            																_numContactHistoryDays,
            																cgdo.getOptimizationData().getMaxNumContacts(),
            																executeOptimizationInline, libref,libstmt,
            																cgdo.getOptimizationData(),
            																otherCampIds.size() == 0);
            // Exports all tables for the targeted campaigns; the per-cell counts it leaves in the
            // session are read and cleared right after.
            eml.exportCampaignList(sid, false, exportDOList,exportCccList,genCampIds,false,_calcItemsPerFlowID,expOptData,horizonStartDate);
            Map<String,Long> countsByCellID = (Map<String,Long>)maSession.getAttribute("FlowExportPostProcessorCounts");
            maSession.removeAttribute("FlowExportPostProcessorCounts");

            if(otherCampIds.size() != 0)
            {
                // The second pass appends to the communication and campaign tables written by the
                // first pass and exports no contact history; its last flag is always true.
                communicationExportDO.setAppendToFile(true);
                campaignExportDO.setAppendToFile(true);
                
                //don't export contact history for the group's other campaigns
                expOptData = new ExportOptimizationData(subjectId,_prioColumnByCellKey,
                false, _commUdfsByName,_campUdfsByName,
                _numContactHistoryDays,
                cgdo.getOptimizationData().getMaxNumContacts(),
                executeOptimizationInline, libref, libstmt,
                cgdo.getOptimizationData(),true);

                // Only the two appended tables are exported for the other campaigns, each with a
                // null CCC entry.
                eml.exportCampaignList(sid, false, exportDOList2,exportCccList2,otherCampIds,false,_calcItemsPerFlowID,expOptData,horizonStartDate);
            }
            

            /*
             * Invoke MO via the MOMA bridge interface.
             */
            //process only if MOSignalling flag turned on otherwise ignore MO process
            if(!executeOptimizationInline)
            {
                /*
                 * For now, at least, the customer id column names comprise a simple string
                 * containing the names of the customer id columns delimited with '*'.
                 * Finish up the string.
                 */
                StringBuffer delimKeysBuf = new StringBuffer();
                // No customer key columns gives an empty key string.
                if(_customerIdColumnNames == null)
                {
                    _customerIdColumnNames = new String[0];
                }

                // Joins the key column names with '*': ["cust_id", "hh_id"] gives "cust_id*hh_id",
                // and a single name gives just that name.
                for(int i=0; i< _customerIdColumnNames.length ; i++)
                {
                    delimKeysBuf.append(_customerIdColumnNames[i]);
                    if(i < (_customerIdColumnNames.length - 1))
                    {
                        delimKeysBuf.append("*");
                    }
                }

                MOMAInputData momaInputData = new MOMAInputData();
                momaInputData.setLibraryMetadataId(libraryMetaId);
                momaInputData.setCampaignGroupId(campaignGroupId);
                momaInputData.setCampaignGroupDescription(campaignGroupDescription);
                momaInputData.setPriorityOptimization(campaignGroup.isPriorityOptimization());

                // Contact history table names are set only when history is on; otherwise the
                // bridge input carries no history tables.
                if(_isContactHistoryNeeded)
                {
                    momaInputData.setIncludesContactHistory(true);
                    momaInputData.setCommunicationHistoryTableName("historic_communications");
                    momaInputData.setContactHistoryTableName("historic_contacts");
                }
                // The agent table is named only when the optimization includes it; the agent id
                // column comes from the selected agent column, which must then be set.
                if(campaignGroup.getOptimizationData().isIncludeAgentTable())
                {
                    momaInputData.setIncludesAgentsTable(true);
                    //get the agent id column
                    OptimizeSummaryDO optSumDO = campaignGroup.getOptimizationData();
                    momaInputData.setAgentsTableName("agents");
                    momaInputData.setAgentIdColumnName(optSumDO.getSelectedAgentIDColumn().getName());
                }

                //leave the constraints table name blank when locked or when there are no constraints
                if(null != _exportConstraintsCccInfo)
                {
                    // The constraints table name is blanked when a lock flag is set or no
                    // constraint rows exist.
                    if( isCampLocked || isCampGrpLocked
                    		|| _exportConstraintsCccInfo.getCccIdMax().intValue() == -1 )
                    {
                        momaInputData.setConstraintsTableName("");
                    }
                }
                if(exportDataForContactPolicyTable != null)
                {
                    ExportCccInfo exportContactPolicyCccInfo = exportDataForContactPolicyTable.getCccInfo();
                    // The contact policy table is named only when it has rows and neither lock
                    // flag is set.
                    if(exportContactPolicyCccInfo != null && exportContactPolicyCccInfo.getCccIdMax().intValue() > -1)
                    {
                    	//CampaignGroup Not Locked Whatsoever
                    	if ( !isCampLocked && !isCampGrpLocked )
                    	{
	                        momaInputData.setContactPolicyTableName("contactpolicy");
	                        momaInputData.setContainsContactPolicyTable(true);
                    	}
                    }
                }
                
                momaInputData.setSid(sid.asString());
                momaInputData.setCustomerIdColumnName(delimKeysBuf.toString());

                ProblemReport moProblems = null;
                // Only "New" and "Refresh" call createInputData; for a lights-out refresh
                // moProblems stays null and no validation error can be raised.
                if (refreshStatus.equals("New")||refreshStatus.equals("Refresh"))
                {
                    boolean refresh = refreshStatus.equals("Refresh")?true:false;
                    getLog(sid).debug("in createOptimizationInputData() calling MOMA createInputData with:" +
                                      ", campaignGroupId=" + momaInputData.getCampaignGroupId() +
                                      ", constraintsTableName=" + momaInputData.getConstraintsTableName() +
                                      ", contactPolicyTableName=" + momaInputData.getContactPolicyTableName() +
                                      ", customerIdColumnName=" + momaInputData.getCustomerIdColumnName());
                    // A fresh load, so the bridge sees the group as saved after its results were
                    // cleared above.
                    CampaignGroupDO cgDO = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
                    try
                    {
                        MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
                        moProblems = (ProblemReport)momaBridgeService.createInputData(cgDO, momaInputData, LocaleHolder.getLocale(),  refresh );
                    }
                    catch (CIException cie)
                    {
                        getLog(sid).error("Unable to createInputData via MOMABridgeServiceInterface", cie);
                        // Bridge failures are logged and wrapped; the outer catch then records a
                        // failed generation in history.
                        throw new ApplicationException(cie);
                    }
                }

                getLog(sid).debug("createOptimizationInputData(): MO validation has returned -- hasProblems="
                                  + (moProblems != null && moProblems.hasProblems()));
                // Validation problems become a UserException carrying the report, which the outer
                // catch also records as a failed generation.
                if( moProblems != null && moProblems.hasProblems() )
                {
                    UserException moProbEx = new UserException(moProblems);
                    getLog(sid).debug("createOptimizationInputData() : MO validation returned with problems -- " +
                                      moProbEx.getLocalErrorString());
                    throw new UserException(moProblems);
                }
            }
            // Counts exist only if the export stored them; without them the group's counts,
            // method, flags and history are not updated on success.
            if((null != maSession) && (null != countsByCellID))
            {
	            	StringBuilder builder = new StringBuilder(128);
	      
	                for(Map.Entry<String, Long> entry : countsByCellID.entrySet())
	                {
	                	// One builder is reused and cleared per entry, logging lines such as
	                	// "Count for ID: cell7, 1200".
	                	builder.setLength(0); //reset buffer
	                	builder.append("Count for ID: ").append(entry.getKey()).append(", ").append(entry.getValue());
	                	getLog(sid).debug(builder.toString());
	                }

                cg=null;
                isLoadedForEdit = false;
				try
				{
	                //Get the latest ref of the campaign group
	                cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
	                isLoadedForEdit = true;
	                OptimizeSummaryDO optSumDO = cg.getOptimizationData();
	                // Records which optimization method the input data was generated with.
	                optSumDO.setLatestOptimizationMethodUsedByMO(optSumDO.getOptimizationMethod());
	                // Copies the per-cell counts into the summary and sums them per communication.
	                updateLatestInputDataCounts(countsByCellID,cg.getOptimizationData());
	                if(!executeOptimizationInline)
	                {
	                    // These records are made only when signalling is on, that is when input
	                    // data was generated for the bridge.
	                    optSumDO.setOptimizationDataExists(true);
	                	String momaTableGenStatus = "generationStatusValid";
	                	String genType = "manualGeneration";
						// Scheduled runs record "scheduledGeneration"; all others record
						// "manualGeneration".
						if (isExecutingFromScheduler)
						{
	                		genType = "scheduledGeneration";
	                	}
	                	String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();
	                	
	                	boolean manualSchedule = false;
	                	// A group with no schedule counts as manually scheduled.
	                	if(cg.getSchedule() != null)
	                	{
	                		manualSchedule = cg.getSchedule().isManualSchedule();
	                	}
	                	else
	                	{
	                		manualSchedule = true;
	                	}
	                	
	                	// Manual schedules record no start date and a horizon of -1; a scheduled
	                	// run with horizonDays 14 records the horizon start date and 14.
	                	Date historyStartDate = manualSchedule ? null: horizonStartDate;
	                	int historyHorizon = manualSchedule ? -1 : horizonDays;

                        OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
	                    optSumDO.getOptimizationDataHistory().add(histDO);
	                    optSumDO.setInputGenerationDate(new Date());
	                    // The input data now matches the group, so it is marked as in sync and
	                    // stamped with the current date.
	                    optSumDO.setOutOfSync(false);
	                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	                    LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetaId);
	                    // A library id that does not resolve fails the run after the export, and
	                    // the outer catch records that failure in history.
	                    if(libDO == null)
	                    {
	                        getLog(sid).error("createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetaId);
	                        throw new ApplicationException(ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY,
	                                                      new Serializable[]{cg.getName()});
	                    }
	                    optSumDO.setMomaLibrary(libDO);
	                }
                    // Saved even when signalling is off, so the counts and method reach storage in
                    // either case.
                    cgsl.saveCampaignGroup(sid, cg);
                }
                finally
                {
                	if (isLoadedForEdit)
                	{
                		cgsl.releaseCampaignGroup(sid, cg.getId());
                    }
                }
            }
            getLog(sid).debug("leaving createOptimizationInputData() : libref="+libref+"  genCampIds="+genCampIds);
        }
        catch (Throwable e)
        {
        	// Any failure, errors included, is logged and recorded in the group's generation
        	// history before being rethrown.
        	String errMsg = "Exception occurred in createOptimizationInputData() - errorMsg=\"" + e.getMessage() + "\"";
            getLog(sid).error(errMsg, e);
            
             //update OptimizationDataHistoryDO
              CampaignGroupDO cg = null;
              boolean isLoadedForEdit = false;
              CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
              try
              {
                  //Get the latest ref of the campaign group
                  cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                  isLoadedForEdit = true;
                  OptimizeSummaryDO optSumDO = cg.getOptimizationData();
                  String momaTableGenStatus;
                  // A failed run on a group that already had input data is a failed refresh;
                  // without earlier data the generation is invalid.
                  if(optSumDO.getOptimizationDataExists())
                  {
                      momaTableGenStatus = "generationStatusRefreshFailed";
                  }
                  else
                  {
                      momaTableGenStatus = "generationStatusInvalid";
                  }
                  String genType = "manualGeneration";
                  if (isExecutingFromScheduler)
                  {
                    genType = "scheduledGeneration";
                  }
                  String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();

                  boolean manualSchedule = false;
                  if(cg.getSchedule() != null)
                  {
                      manualSchedule = cg.getSchedule().isManualSchedule();
                  }
                  else
                  {
                      manualSchedule = true;
                  }

                  Date historyStartDate = manualSchedule ? null: horizonStartDate;
                  int historyHorizon = manualSchedule ? -1 : horizonDays;

                  OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
                  optSumDO.getOptimizationDataHistory().add(histDO);

                  // As on success, the library is assigned only when signalling is on.
                  if(!executeOptimizationInline)
                  {
                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                    LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetaId);
                    if(libDO == null)
                    {
                        getLog(sid).error("createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetaId);
                        throw new ApplicationException(ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY,
                                                      new Serializable[]{cg.getName()});
                    }
                    optSumDO.setMomaLibrary(libDO);
                  }
                  // Recording the failure is best effort: any exception from this bookkeeping is
                  // caught and ignored, so the caller receives the run's own failure instead.
                  cgsl.saveCampaignGroup(sid, cg);

              }
              catch (Throwable ee)
              {
              }
              finally
              {
                  // Releases the edit lock only when the load above succeeded, even when saving
                  // failed.
                  if (isLoadedForEdit)
                  {
                      cgsl.releaseCampaignGroup(sid, cg.getId());
                  }
              }

            // Application exceptions pass through unchanged; anything else, errors included, is
            // wrapped in an ApplicationException.
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException)e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
    }

    /**
     * Delete Optimization input data via call to MOMABridgeService.
	 * @param sid - A Security ID object
	 * @param cgDO  - the Campaign Group for which the input is to be removed
	 * @throws ApplicationException 
     * @throws RemoteException 
	 * 
	 */
	public void removeInputData(SID sid, CampaignGroupDO cgDO) throws RemoteException, ApplicationException {
		// Does nothing when the group has no input data. The bridge deletes by group id first;
		// only when that succeeds are the data flag, library and generation date cleared on cgDO,
		// which this method does not save.
		OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		if (!optSumDO.getOptimizationDataExists()) {
			return; // Nothing to remove
		}

        try {
            MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();

        	// Delegate the call to MOMABridgeService
        	momaBridgeService.deleteInputData(cgDO.getId());
		} catch (CIException cie) {
            // A bridge failure leaves the summary untouched and reaches the caller as an
            // ApplicationException.
            getLog(sid).error("Unable to deleteInputData via MOMABridgeServiceInterface", cie);
            throw new ApplicationException(cie);
    	}

        // Update others OptimizeSummaryDO attributes 
		optSumDO.setOptimizationDataExists(false);
		optSumDO.setMomaLibrary(null); // Clear out any previous reference to MoM input library
		optSumDO.setInputGenerationDate(null); // Erase input data generation date
	}

	/**
	 * Updates the optimization summary map with the latest input data counts (pre-optimize).
	 * @param countsByCellID
	 * @param optSumDO
	 */
	private void updateLatestInputDataCounts(Map<String,Long> countsByCellID,
			OptimizeSummaryDO optSumDO) {
		// Overwrites each cell's latest input count with its entry in countsByCellID and sets each
		// communication's count to the sum. Example: cells A=10 and B absent give A=10, B=null,
		// communication=10. A communication with a null cell list is left at null.
		if (optSumDO == null)	{
			return;
		}

		List<CampaignOptimizeSummaryDO> campOptSumList = optSumDO.getCampaignList();
		if (campOptSumList == null)	{
			return;	// Should not happen, but just in case
		}

		// Set the latest pre-optimized input data counts from an earlier fetch
		for (CampaignOptimizeSummaryDO campOptSum : campOptSumList) {
            List<CommOptimizeSummaryDO> commOptSumList = campOptSum.getCommunicationList();
            if (commOptSumList == null)	{
            	continue;	// Should not happen, but just in case
            }
            for (CommOptimizeSummaryDO commOptSum : commOptSumList) {
            	// Initialize the communication level pre-optimize count to null
            	commOptSum.setLatestInputDataCount(null);
    			// Rollup communication pre-optimize count at same time as setting cell level counts
            	List<CellOptimizeSummaryDO> cellOptSumList = commOptSum.getCellList();
            	if (cellOptSumList == null)	{
            		continue;	// Should not happen, but just in case
            	}
            	// Gather in comm level pre-optimize on-the-fly during cell loop
            	Long commPreOptCount = 0L;
            	for (CellOptimizeSummaryDO cellOptSum : cellOptSumList) {
            		String cellId = cellOptSum.getCellId();
        			// A cell absent from the map gets null, not 0.
        			cellOptSum.setLatestInputDataCount(countsByCellID.get(cellId));

        			// Add onto the summation, if possible (i.e. won't create null pointer error when unboxing!)
        			if (countsByCellID.get(cellId) != null)	{
        				// Only present counts are added, which avoids unboxing null; if every cell
        				// is absent the communication sum is 0.
        				commPreOptCount += countsByCellID.get(cellId);
        			}
				}
            	commOptSum.setLatestInputDataCount(commPreOptCount);
            }				
		}
	}

	
	/**
	 * @param sid
	 * @param inputTable
	 * @param campaignGroupId
	 * @param communicationCount
	 * @throws ApplicationException
	 */
	@Deprecated
	public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communicationCount)
			throws ApplicationException {
		// Deprecated entry: forwards with breakLocks false toward the overload that always throws.
		consumeOptimization(sid, inputTable, campaignGroupId, communicationCount, false);
	}

	/**
	 * @param sid
	 * @param inputTable
	 * @param campaignGroupId
	 * @param communicationCount
	 * @param breakLocks
	 * @throws ApplicationException
	 */
	@Deprecated
	public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communicationCount, boolean breakLocks)
			throws ApplicationException {
		// Forwards with a null libstmt to the overload below.
		consumeOptimization(sid, null, inputTable, campaignGroupId, communicationCount, breakLocks);
	}

	/**
	 * @param sid
	 * @param libstmt
	 * @param inputTable
	 * @param campaignGroupId
	 * @param communicationCount
	 * @param breakLocks
	 * @throws ApplicationException
	 */
	@Deprecated
	public void consumeOptimization(SID sid, String libstmt, String inputTable, String campaignGroupId, int communicationCount, boolean breakLocks)
			throws ApplicationException {

		// Every call to this deprecated form ends in a CodingException; the supported form takes
		// the list of campaign ids in the horizon.
		String msg = "The code is calling a non-supported consumeOptimization() method in the OptimizationHelper class." ;
		getLog(sid).error(msg);
		throw new CodingException(msg);

    }
	
	/**
	 * Reads the optimization output through a stored process and writes counts and member tables
	 * onto the group's cell, communication and campaign summaries for campaigns in the horizon,
	 * then saves the group with a completed status. The group is loaded for edit and released in
	 * finally once it passed the read-only check.
	 */
	public void consumeOptimization(SID sid, String libstmt, String inputTable, String campaignGroupId,  boolean breakLocks, List<String> campIdsInHorizon) throws ApplicationException { 
        getLog(sid).debug("consumeOptimization() called: inputTable=" + inputTable + ", campaign group id=" +campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon + ", breakLocks=" + breakLocks);
		CampaignGroupServiceBean cgsl = null;
		MASessionHelper.getMASession(sid);
		boolean cgLoadLock = false;
		try {
	        cgsl = WebAppContext.getCampaignGroupServiceBean();
	        // A caller without permission on the group fails before anything is loaded.
	        if (!cgsl.hasPermissionToCampaignGroup(sid, campaignGroupId)) {
	        	throw new UserException(ErrorCode.NO_PERMISSION);
	        }
	        CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
	        // A read-only group is rejected before cgLoadLock is set, so the finally block does
	        // not release it.
	        if (cg.getIsReadOnly()) {
	        	getLog(sid).warn("consumeOptimization(): Campaign Group " + campaignGroupId + " is read-only!");
				throw new ApplicationException("consumeOptimization(): WARNING: Campaign Group " + campaignGroupId + " is read-only!");
	        }
	        cgLoadLock = true;
	        OptimizeSummaryDO optsum = cg.getOptimizationData();
			String user = MASessionHelper.getMAUser(sid).getUserName();
			// The first subject of the campaign group is used for the member tables
	        String commSubjectID;
	        // The first subject is used for the stored process and for empty member tables; a
	        // group with no subject uses the empty string.
	        List<String> subjectIdList = cg.getAllSubjectIdList();
	        if(subjectIdList.size() > 0)	{
		        commSubjectID = subjectIdList.get(0);
	        }	else	{
	        	if(subjectIdList.isEmpty())	{
	        	    getLog(sid).warn("consumeOptimization(): The campaign group \"" + cg.getName() + "\" does not have a subject");
	        		commSubjectID = "";
	        	}	else	{
	        	    getLog(sid).warn("consumeOptimization(): The campaign group \"" + cg.getName() + "\" has multuple subjects=" + subjectIdList + ". The first is being used.");
	        		commSubjectID = subjectIdList.get(0);
	        	}
	        }
 
	        // One result per campaign and communication pair that came back from the optimization,
	        // each with its cell results.
	        List<OptimizationResultDO> optResults = getStoredProcResult(sid, libstmt, inputTable, commSubjectID, cg);
			OptimizationResponseMap responseMap = new OptimizationResponseMap();
		    
			OptimizationResultDO optimizationResultDO;
			for (int i = 0; i < optResults.size(); i++) {
					optimizationResultDO = optResults.get(i);
					// Indexed by campaign code and communication code so each communication
					// summary can find its own result.
					responseMap.put(optimizationResultDO.getCampaign_cd(), optimizationResultDO.getCommunicationCode(), optimizationResultDO);
					// Debug output lists each result's cells with holdout flag, count and member
					// table name; it is built only when debug logging is on.
					if (getLog(sid).isDebugEnabled()) {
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
						for (Iterator iterator = optimizationResultDO.getCellList().iterator(); iterator.hasNext();) {
								OptimizedCellDO optCell = (OptimizedCellDO) iterator.next();
								buffer.append("\n - Code=");
								buffer.append(optCell.getCellCode());
								buffer.append(" with Holdout=");
								buffer.append(optCell.getHoldout());
								buffer.append(" with count ");
								if (optCell.getHoldout()){
									buffer.append(optCell.getHoldoutCount());
									buffer.append(" in table ");
									if (optCell.getHoldoutMemberTable() != null) {
										buffer.append(optCell.getHoldoutMemberTable().getTableName());					
									}																	
								} else {
									buffer.append(optCell.getCount());
									buffer.append(" in table ");
									if (optCell.getMemberTable() != null) {
										buffer.append(optCell.getMemberTable().getTableName());					
									}									
								}			
								buffer.append(" ");
						}
						getLog(sid).debug(buffer.toString());						
					}					
			}
			Date optimizationCompleteDate = new Date();

			// Campaign Group needs list of campaigns included in the input data
			List<MACampaignID> optimizedCampList = new ArrayList<MACampaignID>();

	        // Load promoted optimization results into OptimizeSummaryDO map
			CampaignOptimizeSummaryDO campaignOptimizeSummary;
			CommOptimizeSummaryDO communicationOptimizeSummary;
			for (Iterator<CampaignOptimizeSummaryDO> iterator = optsum.getCampaignList().iterator(); iterator.hasNext();) {
				campaignOptimizeSummary = iterator.next();
				
				// Skip campaigns that are outside of the horizon
				if (!campIdsInHorizon.contains(campaignOptimizeSummary.getCampaignId()))	{
					// Log the skipped campaign
					StringBuffer dlog = new StringBuffer();
					dlog.append("consumeOptimization(): ignoring results for campaign [");
					dlog.append(campaignOptimizeSummary.getCampaignName());
					dlog.append(" / ");
					dlog.append(campaignOptimizeSummary.getCampaignId());
					dlog.append("] - outside of horizon");
					getLog(sid).debug(dlog);
					// Continue on to next campaign
					continue;
				}
				
				for (Iterator<CommOptimizeSummaryDO> iterator2 = campaignOptimizeSummary.getCommunicationList().iterator(); iterator2.hasNext();) {
					communicationOptimizeSummary = iterator2.next();
					List tableList = new ArrayList();
					OptimizationResultDO communicationResult = responseMap.get(campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode());
					// No result for a communication means all its members were optimized away: a
					// zero-count result is made with an empty member table per cell, plus one more
					// per cell that has holdouts.
					if (communicationResult == null){
						String msg = "Could not find an optimization result for campaign code=" + campaignOptimizeSummary.getCampaignCode() + " and communication code=" + communicationOptimizeSummary.getCommunicationCode() + " - it must have optimized-out to 0.";
						getLog(sid).debug("consumeOptimization(): " + msg);
						communicationResult = new OptimizationResultDO();
						communicationResult.setCount(0L);
						communicationResult.setCampaignCode(campaignOptimizeSummary.getCampaignCode());
						communicationResult.setCommunicationCode(communicationOptimizeSummary.getCommunicationCode());
						List cellList = new ArrayList();
						for (Iterator iterator3 = communicationOptimizeSummary.getCellList().iterator(); iterator3.hasNext();) {
							CellOptimizeSummaryDO cellOptimizeSummary = (CellOptimizeSummaryDO) iterator3.next();
							OptimizedCellDO dummyCell = createDummyOptimizeCellDO(cellOptimizeSummary, campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode(), false, 0, commSubjectID, sid);
							cellList.add(dummyCell);
							if (cellOptimizeSummary.hasHoldouts()){
								OptimizedCellDO dummyHoldoutCell = createDummyOptimizeCellDO(cellOptimizeSummary, campaignOptimizeSummary.getCampaignCode(), communicationOptimizeSummary.getCommunicationCode(), true, 0, commSubjectID, sid);
								cellList.add(dummyHoldoutCell);
							}
						}
						communicationResult.setCellList(cellList);
					}
					// Key of the form "campaignCode|communicationCode", such as "C01|M02", split
					// apart again by findCommunicationResult.
					String id = communicationResult.getCampaign_cd() + "|" + communicationResult.getCommunicationCode();
					for (Iterator iterator3 = communicationOptimizeSummary.getCellList().iterator(); iterator3.hasNext();) {
						CellOptimizeSummaryDO cellOptimizeSummary = (CellOptimizeSummaryDO) iterator3.next();
						// Just shove the data table pointers/refs into the CellOptimizeSummaryDO for saving to the DB
						List<OptimizedCellDO> cellResultList = communicationResult.getCellList();
						boolean forHoldouts = false;
						// Regular result for the cell: the initial count becomes the latest input
						// count recorded at generation, and the optimized count and member table
						// come from the result.
						OptimizedCellDO cellTrmtResult = getResultByCellCode(cellResultList, cellOptimizeSummary.getCellCode(), forHoldouts);
						if (cellTrmtResult != null) {
							// Make sure initial counts are from most recent
							Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();
							cellOptimizeSummary.setInitialCount(refreshCount);
							// Update the optimized count/post-optimize members in cell optimize summary									
							cellOptimizeSummary.setOptimizedCount(cellTrmtResult.getCount());
							cellOptimizeSummary.setMemberTable(cellTrmtResult.getMemberTable());				
							tableList.add(cellTrmtResult.getMemberTable().getTableName());
						}							
						else	{
							// No optimized members returned for the cell, so an empty table is created and saved
							cellOptimizeSummary.setOptimizedCount(new Long(0));
							// No result for this cell: it gets count 0 and a newly created empty
							// member table for the subject; failing to create that table stops the
							// whole consume.
							MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
							if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID) == false)	{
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
						
						forHoldouts = true;
						// Holdout result for the cell, if any; without one the holdout count,
						// table and type are set to null so no earlier holdout data remains.
						OptimizedCellDO cellHOResult = getResultByCellCode(cellResultList, cellOptimizeSummary.getCellCode(), forHoldouts);
						if (cellHOResult != null) {
							// Update the holdout count/members in cell optimize summary
							cellOptimizeSummary.setHoldOutCount(cellHOResult.getHoldoutCount());
							cellOptimizeSummary.setHoldOutTableDO(cellHOResult.getHoldoutMemberTable());
							cellOptimizeSummary.setHoldoutType(cellHOResult.getHoldoutType());						
						}	else	{
							// If there isn't anything for the holdout members of this cell, make sure everything is null
							cellOptimizeSummary.setHoldOutCount(null);
							cellOptimizeSummary.setHoldOutTableDO(null);
							cellOptimizeSummary.setHoldoutType(null);
						}
					}												
					// Finds the communication summary by campaign and communication code across
					// the whole group and stores the communication's optimized count on it.
					CommOptimizeSummaryDO comOptSum = findCommunicationResult(optsum, id);
					comOptSum.setOptimizedCount(communicationResult.getCount());
					getLog(sid).debug("Processing results from for campaign code|communication code [" + id + "], setting the optimized counts=" + communicationResult.getCount());
				}
				// Set the Last Optimize Date at the campaign level
				campaignOptimizeSummary.setLastOptimizationDate(optimizationCompleteDate);

				// Each processed campaign is dated and listed as optimized; skipped campaigns
				// appear in neither.
				optimizedCampList.add(new MACampaignID(campaignOptimizeSummary.getCampaignId()));
			}
			// The run date, optimized list, completion status and scenario run date all share one
			// timestamp taken after the results were read.
			optsum.setLastRunDate(optimizationCompleteDate);
			optsum.setOptimizedCampaignList(optimizedCampList);
			cg.setOptimizationData(optsum);
			cg.setLightsOutOptimizationStatus("optimizeComplete");
	        // Ensure the campaign group scenario run date is updated
	        cg.setScenarioRunDate(optimizationCompleteDate);
			cgsl.saveCampaignGroup(sid, cg);
			getLog(sid).info("Completed processing of MO's Promote request for campaign group " + cg.getName());
		}	catch (RemoteException e) {
			// Remote failures are logged at debug level and wrapped; application failures below
			// are rethrown as they are.
			if (getLog(sid).isDebugEnabled()) {
			    getLog(sid).debug("RemoteException in OptimizationHelper:consumeOptimization: " + e.getMessage());
			    getLog(sid).debug(e);
			}
			throw new ApplicationException( "RemoteException in OptimizationHelper:consumeOptimization: " , e);
		}	catch (ApplicationException e) {
			if (getLog(sid).isDebugEnabled()) {
			    getLog(sid).debug("ApplicationException in OptimizationHelper:consumeOptimization: " + e.getLocalErrorString());
			    getLog(sid).debug(e);
			}
			throw e;
		} finally {
			if(cgsl != null)
		      {
					// Released only when the group was loaded and passed the read-only check.
					if(cgLoadLock)	{
						cgsl.releaseCampaignGroup(sid, campaignGroupId);
					}
					getLog(sid).debug("in consumeOptimization(): Unlocking of Group is completed");
		      }
			getLog(sid).debug("leaving consumeOptimization() : inputTable=" + inputTable + ", campaign group id=" + campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon);
		}
	}

	
	/**
	 * Builds a result cell backed by a newly created empty member table whose name is generated
	 * for the user; the count argument is 0 at both call sites. Failure to create the table is
	 * logged and thrown.
	 */
	private OptimizedCellDO createDummyOptimizeCellDO(CellOptimizeSummaryDO cellOptimizeSummary, String campaignCode, String commCode, boolean isForHoldout, long count, String commSubjectID, SID sid) throws ApplicationException {
		String user = MASessionHelper.getMAUser(sid).getUserName();
		MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
		if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID) == true)	{
			OptimizedCellDO dummy = new OptimizedCellDO(
					campaignCode, commCode, cellOptimizeSummary.getCellCode(), isForHoldout, emptyMemberTableDO, Long.valueOf(count));
			return dummy;
		}
		else	{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Failed trying to create empty table named ");
			errMess.append(emptyMemberTableDO.getTableName());
			errMess.append(" with subjectID ");
			errMess.append(commSubjectID);
			getLog(sid).debug(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
	/**
	 * Retrieves the assigned preferred scenario via call to MOMABridgeService
	 * @param sid
	 * @param cgDO
	 * @param signalScenarioChanged
	 * @return
	 */
	public String getAssignedPreferredScenario(SID sid, CampaignGroupDO cgDO, boolean signalScenarioChanged) {
		// Copies the bridge's preferred scenario onto cgDO, or clears the scenario fields with id
		// -1 when there is none, and returns the scenario name or null. cgDO is changed in memory
		// only; nothing is saved here.
		String preferredScenario = null;
		
		// Delegate the call to MOMABridgeService
    	MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
    	ScenarioVO vo = (ScenarioVO) bridge.getAssignedPreferredScenario(cgDO.getId());

    	// The Scenario VO is used to update the cgDO object
    	if (vo == null)	{
			cgDO.setScenarioId(-1);				// Use bogus value
			cgDO.setScenarioName(null);					// Clear out any previous name
			cgDO.setScenarioDescription(null);	// Clear out any previous description
			cgDO.setScenarioOwner(null);
	    } else	{
			preferredScenario = vo.name;		// Retrieve from bridge
			cgDO.setScenarioId(vo.id);				// Scenario ID
			cgDO.setScenarioName(vo.name);				// Scenario Name
			cgDO.setScenarioDescription(vo.description);// Scenario Description
			cgDO.setScenarioOwner(vo.owner);
	   	}

		// Fire a CampaignGroupEvent so others can respond to the change
    	if (signalScenarioChanged)	{
        	// Fires a group event for this group id so others can react; it is fired whether or
        	// not a scenario was found.
        	TaskManagerBean taskBean = WebAppContext.getTaskManagerBean();
        	taskBean.fireCampaignGroupEvent(sid, 900, cgDO.getId());
    	}

		return preferredScenario;
	}
	
	/**
	 * Splits id on '|' (escaped, because split takes a regular expression) into campaign and
	 * communication code and returns the first matching summary, or null. Example: "C01|M02" gives
	 * ["C01", "M02"]. Works only while codes contain no '|'.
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
						result = comOptSum;
						return result;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first cell result with the given cell code and holdout flag, or null if none matches.
	 */
	private OptimizedCellDO getResultByCellCode(List cellResultList, String cellCode, boolean forHoldoutResult) {
		// Both cell code and holdout flag must match, so a cell's regular and holdout results are
		// found by separate calls.
		OptimizedCellDO result = null;

		Iterator iterator = cellResultList.iterator();
		while (iterator.hasNext()) {
			OptimizedCellDO cellResult = (OptimizedCellDO) iterator.next();

			if (cellResult.getCellCode().equals(cellCode) && cellResult.getHoldout() == forHoldoutResult) {
				result = cellResult;
				break;
			}
		}

		return result;
	}

	/**
	 * Defines the customer control columns column_nm, numeric_measure, campaign_cd,
	 * communication_cd and, for a group, cell_cd at positions 1 to 5, keeping each line item in a
	 * field for later rows to clone. The table's rows come separately as CCC data.
	 */
	private ExportDO buildCustomerControlExportDO(String libref, String libstmt, 
			boolean isCampGroup) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CustomerControlExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("CustomerControl");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		List lineItems = new ArrayList();
		// next is each column's position; the post-increment makes the first column 1 and the next
		// 2.
		int next = 1;
		_edlido_column_name = addExportLineItemFromFieldInfoDO(new FieldInfoDO("column_nm"), next++,
				"$32.");
		lineItems.add(_edlido_column_name);
		_edlido_numeric_field = addExportLineItemFromFieldInfoDO(new FieldInfoDO("numeric_measure"), next++,
				"$28.");
		lineItems.add(_edlido_numeric_field);
		_edlido_camp_code = addExportLineItemFromFieldInfoDO(new FieldInfoDO("campaign_cd"), next++,
				"$32.");
		lineItems.add(_edlido_camp_code);
		_edlido_comm_code = addExportLineItemFromFieldInfoDO(new FieldInfoDO("communication_cd"), next++,
				"$32.");
		lineItems.add(_edlido_comm_code);
		// Without a group neither the cell column nor its field is set, so rows that name a cell
		// code cannot be built.
		if (isCampGroup) {
			_edlido_cell_code = addExportLineItemFromFieldInfoDO(new FieldInfoDO("cell_cd"), next++,
					"$32.");
			lineItems.add(_edlido_cell_code);
		}

		exportDefinitionDO.setLineItems(lineItems);

		return exportDO;
	}

	/**
	 * Defines the two-column channel table and keeps both line items for createChannelCccInfo; the
	 * rows come from the channel CCC data.
	 */
	private ExportDO buildChannelExportDO(String libref, String libstmt) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ChannelExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Channel"); // this is the table name
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		List lineItems = new ArrayList();
		int next = 1;
		_edlido_channel = addExportLineItemFromFieldInfoDO(new FieldInfoDO("channel_cd"), next++, "$32.");
		lineItems.add(_edlido_channel);
		_edlido_units = addExportLineItemFromFieldInfoDO(new FieldInfoDO("uom_cd"), next++, "$32.");
		lineItems.add(_edlido_units);
		exportDefinitionDO.setLineItems(lineItems);

		return exportDO;
	}

	/**
	 * Builds the communication table definition: fixed columns first, then optional columns only
	 * when some data needs them, then the next-occurrence date and the selected communication
	 * UDFs. Positions run from 1 in the order the columns are added.
	 */
	private ExportDO buildCommunicationExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData,
			CampaignGroupDO cgDO, Date horizonStartDate) throws RemoteException, ApplicationException {
		// Only the cell code column depends on this flag.
		boolean isCampGroup = (cgDO != null ? true : false);

		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CommunicationExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Communication"); // this is the table name
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);

		List lineItems = new ArrayList();
		int next = 1;
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "code", next++, "$32.", "campaign_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "code", next++, "$32.",
				"communication_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "nodeDescription", next++, "$256.",
				"communication_desc"));
		if (isCampGroup)
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class, "nodeCode", next++, "$32.",
					"cell_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "unitCost", next++, "BEST8.",
				"comm_unit_cost"));

		// there are several properties from communications we need to check
		// to see which ones actually have stuff we need to export
		boolean hasOfferGroup = false;
		boolean hasOfferSubGroup = false;
		boolean hasHoldoutEnabled = false;
		// One pass over the loaded data decides the optional columns: an offer group or subgroup
		// column appears if any communication has a non-blank value, and the holdout columns if
		// any audience has a control group enabled.
		for (BaseDO item : campaignData) {
			if (item instanceof CommunicationDO) {
				CommunicationDO commDO = (CommunicationDO) item;
				if (commDO.getOfferGroup() != null && !commDO.getOfferGroup().trim().equals(""))
					hasOfferGroup = true;
				if (commDO.getOfferSubGroup() != null && !commDO.getOfferSubGroup().trim().equals(""))
					hasOfferSubGroup = true;
				List<AudienceDO> audDOs = commDO.getAudienceList();
				for (AudienceDO audDO : audDOs) {
					if (audDO.isControlGroupEnabled()) {
						hasHoldoutEnabled = true;
					}
				}
			}
		}

		if (hasOfferGroup)
			lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "offerGroup", next++, "$256.",
					"offer_group"));
		if (hasOfferSubGroup)
			lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "offerSubGroup", next++, "$256.",
					"offer_subGroup"));

		// the time period is exported as a blank fixed value
		lineItems.add(addExportLineItemForFixedValue(" ", next++, "$32.", "time_period"));

		// Two channel columns: channel_cd from the value prepared for this table and
		// fixed_channel_code from the communication's own channel code.
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "channelCodeForMomaCommTable", next++,
				"$32.", "channel_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "channelCd", next++, "$32.",
				"fixed_channel_code"));

		lineItems.add(addExportLineItemFromDOAttribute(CommunicationDO.class, "unitUsage", next++, "BEST8.",
				"unit_usage"));

		// if there are any mandatory cells, we will send along the details;
		// this is checked on the optimization data
		boolean hasMandatoryCell = false;
		// The mandatory columns are added when any cell of any campaign in the group's
		// optimization data has mandatoryForOptimization equal to 1; communications or cells with
		// null lists are skipped.
		OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
		for (CampaignOptimizeSummaryDO campOptSumDO : optSumDO.getCampaignList()) {
			List<CommOptimizeSummaryDO> commOptSumDOs = campOptSumDO.getCommunicationList();
			if (commOptSumDOs == null)
				continue;
			for (CommOptimizeSummaryDO commOptSumDO : commOptSumDOs) {
				List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();

				if (cellOptSumDOs == null)
					continue;
				for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs) {
					// we just want to know if any cell is flagged as mandatory
					if (cellOptSumDO.getMandatoryForOptimization() == 1) {
						hasMandatoryCell = true;
					}
				}
			}
		}

		if (hasMandatoryCell) {
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "mandatoryForOptimization", next++, "1.",
					"mandatory"));
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "mandatoryOptExcludeConstraints", next++,
					"1.", "exclude_from_constraints"));
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "mandatoryOptExcludeContactPolicy",
					next++, "1.", "exclude_from_contact_pols"));
		}

		// The priority column appears only under priority optimization.
		if (optSumDO.isPriorityOptimization()) {
			lineItems.add(addExportLineItemFromDOAttribute(PackageDO.class, "optimizationPriority", next++, "BEST8.",
					"priority"));
		}

		if (hasHoldoutEnabled) {
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class, "count", next++, "BEST8.",
					"control_group_size"));
			lineItems.add(addExportLineItemFromDOAttribute(CellNodeDataDO.class, "percentage", next++, "BEST8.",
					"control_group_percent"));
			lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "controlGroupBehaviorOptionForMO",
					next++, "1.", "control_group_behavior_option"));
		}

		// The occurrence date comes from nextScheduledOccurrenceAfterDate given the horizon start
		// date, the group's schedule and its optimization data; argClasses and argValues must stay
		// in the same order.
		List<Class> argClasses = new ArrayList<Class>();
		argClasses.add(Date.class);
		argClasses.add(ScheduleDO.class);
		argClasses.add(OptimizeSummaryDO.class);

		List<Object> argValues = new ArrayList<Object>();
		argValues.add(horizonStartDate);
		argValues.add(cgDO.getSchedule());
		argValues.add(cgDO.getOptimizationData());

		lineItems.add(addExportLineItemFromDOAttributeWithArgs(CampaignDO.class,
				"nextScheduledOccurrenceAfterDate", next++, "DATE9.", "occurrence_export_date", argClasses, argValues));

		// communication-level UDF data
		List udfLineItems = getUDFLineItems(sid, cgDO, campaignData, 0, next++);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}

		exportDefinitionDO.setLineItems(lineItems);
		return exportDO;
	}

	/**
	 * Campaign table: code, description and the selected campaign UDFs, gathered with source type
	 * 1.
	 */
	private ExportDO buildCampaignExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData,
			CampaignGroupDO cgDO) throws RemoteException, ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CampaignExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Campaign"); // this is the table name
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		List lineItems = new ArrayList();
		int next = 1;
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "code", next++, "$32.", "campaign_cd"));
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "description", next++, "$256.",
				"campaign_desc"));

		// campaign-level UDF data
		List udfLineItems = getUDFLineItems(sid, cgDO, campaignData, 1, next++);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}

		exportDefinitionDO.setLineItems(lineItems);
		return exportDO;
	}

	/**
	 * Creates the export with customer data for MO
	 * 
	 * @param sid
	 *            - The security ID
	 * @param commData
	 *            - The concise info is used for the channels
	 * @param libref
	 *            - The MO libref to use
	 * @param libstmt
	 *            - The MO libname statement to use
	 * @param customerAttributeIds
	 *            - The attributes that we need to export to score table
	 * @return ExportDO - The export data object
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private ExportDO buildCustomerExportDO(SID sid, List commData,
			String libref, String libstmt, List customerAttributeIds)
			throws RemoteException, ApplicationException {
		// Variant without a group: the subject comes from the first communication, scores come
		// from each communication's score ids, and score names are matched by index to the
		// business context's optimization score names. commData must not be empty.
		ExportDO exportDO = new ExportDO();

		// do the setup
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();

        // Get a list of the score names used in this optimization 
        // (tells which _score# should appear in the MO data)
		WebAppContext.getMAConfigBean();
		BusinessContextDO bcDO = MASessionHelper.getMASession( sid ).getBusinessContext();
		List<String> scoreColumnNames = bcDO.getOptimizationScoreNames();

		exportDefinitionDO.setName("CustomerExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Customer");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setMergeStyleExport(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		List lineItems = new ArrayList();

		int next = 1;
		
		// We need to figure out which fields to export. Assuming just the
		// subject of the first communication
		CommunicationConciseInfoDO ccido1= (CommunicationConciseInfoDO) commData
		.get(0); // just get the first one
		String subjectId = ccido1.getSubjectId();
		exportDefinitionDO.setSubjectID(subjectId);
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		// Every variable of the subject becomes a customer key column, numeric ones with format
		// BEST12. and others with no format; their names are also kept as the customer id columns.
		List<VarInfoDO> custVarInfoDOList = dpml.getSubjectVariableList(sid, subjectId);
		List custIdColNameList = new ArrayList();
		if(null != custVarInfoDOList){
			for(VarInfoDO varInfoDO : custVarInfoDOList){
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);

				// Add the return customer variable to the lineitems
				String custVarRefDOType = varInfoDO.getType();
				if (custVarRefDOType.equals("Numeric")){
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++,"BEST12.", custIdColName, null));
				} else{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, null, custIdColName, null));
				} 
				
			}
		} 
		
		_customerIdColumnNames = (String[]) custIdColNameList
				.toArray(new String[custIdColNameList.size()]);

		// The customer control and both channel CCC infos are recreated, dropping rows from any
		// earlier build on this instance.
		_exportCustomerControlCccInfo = new ExportCccInfo(sid);
		_workingCopyOfChannelCccInfo = new ExportCccInfo(sid);
		_exportChannelCccInfo = new ExportCccInfo(sid);

		for (int i = 0; i < commData.size(); i++) {
			CommunicationConciseInfoDO ccido = (CommunicationConciseInfoDO) commData
					.get(i);
			// Add the channels constraint

			// Add the customer, lo/hi limits
	        OptimizeDO optimizeDO = ccido.getOptimizeData();
	        String channelName = ccido.getChannelName();

	        // Channel and constraint rows are added for every communication before its scores are
	        // handled.
	        createChannelCccInfo(sid, channelName,optimizeDO);
	        createConstraintsCccInfoFromCommunication(sid, ccido);
		
		
			// add scores
			List scoreVarInfoIds = ccido.getScoreVarInfoIds();
			int scoressize = scoreVarInfoIds.size();
			// Score j of a communication is paired with the business context's score name j, so a
			// communication needs no more scores than there are names.
			for (int j = 0; j < scoressize; j++) {
				String id = (String) scoreVarInfoIds.get(j);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(
						sid, id);
				VarRefDO score = new VarRefDO(varInfoDO);
				String scoreVarName = score.getVarName(); 
				if (null != scoreVarName) {
					
					// The score column name is formed against the names used so far and reserved
					// at once; the score is then replaced by a calculated item registered under
					// the campaign id.
					String sasVarName =  ExportHelper.makeValidMOMAColumnName(scoreVarName, _usedColumnNames);   // convert name to a valid format 
					_usedColumnNames.add(sasVarName);
					 score = createCalculatedItem(sid,ccido.getCampaignId(),score,ccido.getSubjectId());  // handle a calculated item 
					lineItems.add(addExportLineItemFromVarRefDO(score, ccido, next++,
							"BEST8.",
							sasVarName, null));

					// numeric_measure holds the mapped score name, tying the customer column to
					// the score it supplies.
					String sasScoreVarName =  ExportHelper.mapNameToMOMAFieldName((String)scoreColumnNames.get(j));   // convert name to a valid format 
					List flowKeyValuePairs = new ArrayList();
					// and add off the control data
					
					try {
						// Keys are cloned so each row holds its own keys and the stored line items
						// stay untouched.
						flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_column_name
								.getExportFieldKey().clone(), sasVarName));
						flowKeyValuePairs.add(new FlowKeyValuePair(
								_edlido_numeric_field.getExportFieldKey()
										.clone(), sasScoreVarName));
						flowKeyValuePairs.add(new FlowKeyValuePair(
								_edlido_comm_code.getExportFieldKey().clone(),
								ccido.getCode()));
						flowKeyValuePairs.add(new FlowKeyValuePair(
								_edlido_camp_code.getExportFieldKey().clone(),
								ccido.getCampCode()));
						_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
					} catch (CloneNotSupportedException e) {
						throw new ApplicationException(
								"Unable to clone an ExportFieldKey: ", e);
					}
				} // If we have a scoreVarRef
			} // For each score
		} // For each comm info stored


		// add customer attributes
		if (null != customerAttributeIds) {
			// Customer attributes become plain columns named by mapNameToMOMAFieldName of the
			// variable name, with no format.
			for (int k = 0; k < customerAttributeIds.size(); k++) {
				String id = (String) customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid,
						id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);

				// Creating the column name, for export
				String sasVarName = ExportHelper.mapNameToMOMAFieldName( varRefDO.getVarName()); 
				
				// Add the mapping to a return field
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO, null,
						next++, null, sasVarName, null));
			}
		}

		

		exportDefinitionDO.setLineItems(lineItems);

		// So far, cccinfo contains all the channel info combining from
		// all communications. But there may be duplicate channels;
		// we need consolidate all duplicates.

		boolean bAdd = true;
		List undeduppedList = _workingCopyOfChannelCccInfo
				.getValueList();
		// Copies each distinct channel from the working copy, reading its value list as
		// consecutive (channel, units) pairs. Example: email, sms, email gives email and sms. The
		// first pair is always copied.
		for (int l = 0; l < (undeduppedList.size() / 2); l++) {
			FlowKeyValuePair channel = (FlowKeyValuePair) undeduppedList
					.get(l * 2 + 0);
			String strChannel = (String) channel.getValue();

			FlowKeyValuePair units = (FlowKeyValuePair) undeduppedList
					.get(l * 2 + 1);

			bAdd = true;

			if (l != 0) {
				List valuesList = _exportChannelCccInfo
						.getValueList();
				for (int m = 0; m < (valuesList.size() / 2); m++) {
					FlowKeyValuePair channel2 = (FlowKeyValuePair) valuesList
							.get(m * 2 + 0);
					String strChannel2 = (String) channel2.getValue();

					if (strChannel2.equals(strChannel)) {
						// have a same channel
						bAdd = false;
						break;
					}
				}
			} else
				bAdd = true;

			if (bAdd) {
				List flowKeyValuePairs = new ArrayList();
				flowKeyValuePairs.add(channel);
				flowKeyValuePairs.add(units);
				_exportChannelCccInfo
						.addExportData(flowKeyValuePairs);
			}
		} // for undeduppedList


		// according to CCC(EmptyCCCData ) to mark flag
		if (_workingCopyOfChannelCccInfo.isEmptyCCCData())
			_exportChannelCccInfo.setEmptyCCCData(true);

		return exportDO;
	}

	/**
	 * Creates the export with customer data for MO
	 * 
	 * @param sid
	 *            - The security ID
	 * @param cgdo
	 *            - The campaign group being optimized
	 * @param commData
	 *            - The concise info is used for the channels
	 * @param allCommData
	 *            - The concise info of all communications
	 * @param libref
	 *            - The MO libref to use
	 * @param libstmt
	 *            - The MO libname statement to use
	 * @param customerAttributeIds
	 *            - The attributes that we need to export to score table
	 * @param genCampIds
	 *            - The campaign ids whose scores are exported
	 * @return ExportDO - The export data object
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private ExportDO buildCustomerExportDO(SID sid, CampaignGroupDO cgdo,
			List commData, List<CommunicationConciseInfoDO> allCommData, 
			String libref, String libstmt,
			List customerAttributeIds, List genCampIds)
			throws RemoteException, ApplicationException {
		// Group variant: scores come from each cell of the targeted campaigns' summaries and match
		// the group's score column names by index, while channel rows cover every communication of
		// every campaign in the group. A null allCommData is treated as empty.
		allCommData = MAUtil.nonNullList(allCommData);
		
        ExportDO exportDO = new ExportDO();
        exportDO.setExportAutoControlGroupRows(true);
        exportDO.setExportManualControlGroupRows(true);
        exportDO.setExportForMomaInputTable(true);
        
		// do the setup
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();

		// Get a list of the score names used in this optimization
		List<String> scoreColumnNames = cgdo.getOptimizationData()
				.getScoreColumnNames();
		// Missing score names are only warned about; a cell with scores would then fail on the
		// name lookup below.
		if (scoreColumnNames == null || scoreColumnNames.size() == 0)
			getLog(sid).warn("buildCustomerExportDO(): No score columns available from system environment.");

		exportDefinitionDO.setName("CustomerExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Customer");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setMergeStyleExport(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		List lineItems = new ArrayList();

		int next = 1;

		// We need to figure out which fields to export. Assuming just the
		// first subject of the campaign group
		List<String> subjectIdList = cgdo.getAllSubjectIdList();
		// The group's first subject decides the key columns; with no subject the empty id is
		// passed to the lookup.
		String subjectId="";
		if(subjectIdList.size()>0){
			subjectId = subjectIdList.get(0);
		}
		exportDefinitionDO.setSubjectID(subjectId);
		List custIdColNameList = new ArrayList();

		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
	
		List<VarInfoDO> varInfoDOList = dpml.getSubjectVariableList(sid,subjectId);

		if(null != varInfoDOList){
			for(VarInfoDO varInfoDO : varInfoDOList){
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);

				// Add the return customer variable to the lineitems
				String custVarRefDOType = varInfoDO.getType();

				if (custVarRefDOType.equals("Numeric")){
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++,"BEST12.", custIdColName, null));
				} else{
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, null, custIdColName, null));
				}
			}
		}

		_customerIdColumnNames = (String[]) custIdColNameList
				.toArray(new String[custIdColNameList.size()]);

		_exportCustomerControlCccInfo = new ExportCccInfo(sid);
		_workingCopyOfChannelCccInfo = new ExportCccInfo(sid);
		_exportChannelCccInfo = new ExportCccInfo(sid);
		
		// In priority mode each cell gets one eligibility row instead of score columns.
		boolean isPriorityOptimization = cgdo.getOptimizationData().isPriorityOptimization();

		// add scores
		// iterate over campaigns
		List<CampaignOptimizeSummaryDO> campoptsums = MAUtil.nonNullList(
				cgdo.getOptimizationData().getCampaignList(genCampIds));
		
		// Only the targeted campaigns' summaries supply scores and communication constraints.
		for (CampaignOptimizeSummaryDO campOptSumDO :campoptsums) {
			// iterate over communications in this campaign
			List<CommOptimizeSummaryDO> comoptsums =  campOptSumDO
					.getCommunicationList();
			for (CommOptimizeSummaryDO comopt : comoptsums) {
				// get the communication
			    CommunicationConciseInfoDO ccido = null;
				// Linear search for the concise info whose id matches this communication; it is
				// used for every score in this communication.
				for (Iterator it = commData.iterator(); it.hasNext();)
				{
					// commData holds only communications of the chosen subject, so a summary of
					// another subject's communication stops the build with a CodingException.
					CommunicationConciseInfoDO candidate = (CommunicationConciseInfoDO)it.next();
					if (candidate.getId().equals(comopt.getCommunicationId())) {
						ccido = candidate;
						break;
					}
				}
				if (ccido == null) {
					getLog(sid).error("Unable to find a matching CommunicationConciseInfoDO for IDs in the CommOptimizeSummaryDO objects.");
					throw new CodingException("Unable to find a matching communications concise DO!");
				}
				
				  // Communication constraints use the summary form, which leaves out minimum rows
				  // under priority optimization.
				  createConstraintsCccInfoFromCommunication(sid, comopt, isPriorityOptimization );

				for (Iterator it = comopt.getCellList().iterator(); it.hasNext();)
				{
					CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)it.next();
					
					if (isPriorityOptimization)
					{
						setCustomerControlCccInfoForPrioritization(campOptSumDO,comopt,cell);
					}
					else
					{
						List scoreVarInfoIds = cell.getScores();
						int scoressize = scoreVarInfoIds.size();
						for (int k = 0; k < scoressize; k++) {
							VarRefDO score = (VarRefDO)scoreVarInfoIds.get(k);
							String scoreVarName = null;
							if (score != null)
							{
								// When the score has a variable id, the current VarInfoDO replaces
								// the stored reference; a failed or empty lookup keeps the stored
								// reference and the run goes on.
								if (score.getVarInfoId() != null && score.getVarInfoId().length() > 0) {
					
									// lookup varInfoDO if possible
									try {
										// Get the varInfoDO for the score. If the look-up fails,
										// the original VarRefDO is kept.
										VarInfoDO varDO = DataPatternManager.getInstance().getVarInfoDO(sid, score.getVarInfoId());
										if(null != varDO){
											score = new VarRefDO(varDO);
										}
									}catch(Exception e) {
										getLog(sid).error("Failed to look up varInfoDO " + score.toDisplayStringID() + ", continuing", e);
									}
								}
								scoreVarName = score.getVarName(); 
							}
							if (null != scoreVarName) {
								

								String sasVarName =  ExportHelper.makeValidMOMAColumnName(scoreVarName, _usedColumnNames);   // convert name to a valid format 
								_usedColumnNames.add(sasVarName);
								
								 // The score is replaced by a calculated item registered under the
								 // communication's campaign id, and its line item is restricted to
								 // this cell.
								 score = createCalculatedItem(sid,ccido.getCampaignId(),score,ccido.getSubjectId());  // handle a calculated item 

								
								lineItems.add(addExportLineItemFromVarRefDO(
										score, ccido, next++,
										"BEST8.",
										sasVarName, cell));  

								// Score k's customer column is paired with the group's score
								// column name k.
								String sasScoreVarName =  ExportHelper.mapNameToMOMAFieldName(
										(String)scoreColumnNames.get(k));   // convert name to a valid format 
								List flowKeyValuePairs = new ArrayList();
								// and add off the control data
								
								try {
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_column_name
															.getExportFieldKey()
															.clone(),
													sasVarName));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_numeric_field
															.getExportFieldKey()
															.clone(),
													sasScoreVarName));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_comm_code
															.getExportFieldKey()
															.clone(),
													comopt
															.getCommunicationCode()));
									// The cell code pair uses the cell line item that
									// buildCustomerControlExportDO creates only for groups.
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_cell_code
															.getExportFieldKey()
															.clone(),
													cell
															.getCellCode()));
									flowKeyValuePairs
											.add(new FlowKeyValuePair(
													_edlido_camp_code
															.getExportFieldKey()
															.clone(),
													comopt
															.getCampCode()));

									_exportCustomerControlCccInfo
											.addExportData(flowKeyValuePairs);
								} catch (CloneNotSupportedException e) {
									throw new ApplicationException(
											"Unable to clone an ExportFieldKey: ",
											e);
								}
							} // If we have a scoreVarRef
						} // For each score
					}
				} // for each cell
			} // for each Commopt


		} // for each campaign
		

		

		// add customer attributes
		if (null != customerAttributeIds) {
			for (int k = 0; k < customerAttributeIds.size(); k++) {
				String id = (String) customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);

				// Creating the column name, for export
				String sasVarName = ExportHelper.mapNameToMOMAFieldName( varRefDO.getVarName()); 
                    
				// Add the mapping to a return field
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO, null,
						next++, null, sasVarName, null));
			}
		}

		exportDefinitionDO.setLineItems(lineItems);

		
		// If the optimization includes agents, channels whose code is _AG
		// are left out of the channel constraints.
		
		// set up a hash table mapping channel names to channel codes
	    Map<String, String> channelCodesByName = new HashMap<String,String>();
	    // With an agent table, channel names are mapped to codes so channels coded "_AG" can be
	    // kept out of the channel rows.
	    if (cgdo.getOptimizationData().isIncludeAgentTable())
	    {
		    List channelConstraints = MAUtil.nonNullList(cgdo.getUsedChannelConstraintsList());
		    for (Iterator iterator = channelConstraints.iterator(); iterator
			.hasNext();) {
		    	ChannelConstraintsDO constraint = (ChannelConstraintsDO) iterator.next();
		    	if (null == constraint)
		    		continue;
		    	channelCodesByName.put(constraint.getChannelName(), constraint.getChannelCode());
		    }
	    }
		
		
	    // set up hash table of comm info 
	    Map<String,CommunicationConciseInfoDO> commDataById = new HashMap<String,CommunicationConciseInfoDO>(2*allCommData.size());
	    // Indexes every member communication by id, sized at twice the count; blank ids are
	    // skipped.
	    for(CommunicationConciseInfoDO concise :allCommData){
	    	if (null ==  commData || MAUtil.isStringAllBlank(concise.getId()))
				continue;
			commDataById.put(concise.getId(), concise);
	    	
	    }
	    
	    
	    // iterate over all campaigns
	    boolean hadOne = false;
		campoptsums = cgdo.getOptimizationData()
				.getCampaignList();
		// All campaigns of the group, not only targeted ones, give channel rows; a communication
		// with no concise info or with an "_AG" channel is skipped.
		for (CampaignOptimizeSummaryDO campOptSumDO : campoptsums) {
			List<CommOptimizeSummaryDO> comoptsums = MAUtil.nonNullList(campOptSumDO.getCommunicationList());
			for (Iterator it = comoptsums.iterator(); it.hasNext();)
			{
				CommOptimizeSummaryDO comopt = (CommOptimizeSummaryDO)it.next();
				CommunicationConciseInfoDO ccido = commDataById.get(comopt.getCommunicationId());
				if (null != ccido && !"_AG".equals( channelCodesByName.get(ccido.getChannelName())))
				{
					    // Add the channels constraint
						hadOne = true;
				        OptimizeDO optimizeDO = ccido.getOptimizeData();
				        String channelName = ccido.getChannelName();
				        createChannelCccInfo(sid, channelName,optimizeDO);
			        }
			    } // for each comm
			  }  // for each campaign
			
		// if no channel was added, then add a dummy channel
		if (!hadOne)
		{
			// With no channel at all, a row with the dummy name is added and the channel data is
			// flagged empty.
			String channelName = "_SAS_Channel_Dummy_CCCDATA";
			createChannelCccInfo(sid,channelName,null);
		}
        
        boolean bAdd = true;
        List undeduppedList = _workingCopyOfChannelCccInfo.getValueList();
        // Same de-duplication as in the other overload: each channel name is copied once, in
        // first-seen order.
        for (int l = 0; l < (undeduppedList.size()/2); l++) {
            FlowKeyValuePair channel = (FlowKeyValuePair)undeduppedList.get(l*2 + 0); 
            String strChannel = (String)channel.getValue(); 
            FlowKeyValuePair units = (FlowKeyValuePair)undeduppedList.get(l*2 + 1);
            
            bAdd = true;
            
            if (l != 0)
            {
                List valuesList = _exportChannelCccInfo.getValueList();
                for (int m = 0; m < (valuesList.size()/2); m++) {
                    FlowKeyValuePair channel2 = (FlowKeyValuePair)valuesList.get(m*2 + 0); 
                    String strChannel2 = (String)channel2.getValue();
                    
                    if (strChannel2.equals(strChannel)) {
                        //have a same channel
                        bAdd = false;
                        break;
                    }
                }
            }
            else
                bAdd = true;
            
            if (bAdd) {
                List flowKeyValuePairs = new ArrayList();
                flowKeyValuePairs.add(channel);
                flowKeyValuePairs.add(units);
                _exportChannelCccInfo.addExportData(flowKeyValuePairs);
            }
        } // for undeduppedList
        
		// according to CCC(EmptyCCCData ) to mark flag        
		_exportChannelCccInfo.setEmptyCCCData(_workingCopyOfChannelCccInfo.isEmptyCCCData());
		return exportDO;
	}

	/**
	 * Adds a customer control row for an eligibility column of this cell with measure
	 * customer_rank, and records that column under the cell's prioritize key. The column name is
	 * formed from "eligibility" against the used names and reserved at once. Needs the cell line
	 * item from a group build.
	 */
	private void setCustomerControlCccInfoForPrioritization(CampaignOptimizeSummaryDO campOptSumDO, CommOptimizeSummaryDO commOpt, CellOptimizeSummaryDO cellOpt)
			throws ApplicationException {
		List flowKeyValuePairs = new ArrayList();

		// Generate a unique eligibility column name and remember it as used
		String sasVarName = ExportHelper.makeValidMOMAColumnName("eligibility", _usedColumnNames);
		_usedColumnNames.add(sasVarName);

		String numMeasureName = "customer_rank";

		try {
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_column_name.getExportFieldKey().clone(), sasVarName));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_numeric_field.getExportFieldKey().clone(), numMeasureName));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_comm_code.getExportFieldKey().clone(), commOpt.getCommunicationCode()));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_cell_code.getExportFieldKey().clone(), cellOpt.getCellCode()));
			flowKeyValuePairs.add(new FlowKeyValuePair(_edlido_camp_code.getExportFieldKey().clone(), commOpt.getCampCode()));
			_exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
			if (null == _prioColumnByCellKey) {
				_prioColumnByCellKey = new HashMap<String, String>();
			}
			_prioColumnByCellKey.put(FlowExportUtilities.toCellPrioritizeKey(campOptSumDO.getCampaignId(), commOpt.getCommunicationId(), cellOpt.getCellId()), sasVarName);
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Unable to clone an ExportFieldKey: ", e);
		}

	}

	/**
	 * Defines the seven constraint columns, keeps their line items for addOneConstraint, recreates
	 * the constraint CCC info and adds group rows, then campaign rows; communication rows are
	 * appended later by buildCustomerExportDO. campData items must be CampaignConciseInfoDO or
	 * CampaignOptimizeSummaryDO.
	 */
	private ExportDO buildConstraintsExportDO(SID sid, String libref, String libstmt, CampaignGroupDO cgdo, List campData) throws RemoteException, ApplicationException {

		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ConstraintsExportDOForMO");

		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Constraints");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		List lineItems = new ArrayList();
		int next = 1;

		_edlido_constraint_id = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_id"), next++, "$32.");
		lineItems.add(_edlido_constraint_id);

		_edlido_constraint_type_cd = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_type_cd"), next++, "$16.");
		lineItems.add(_edlido_constraint_type_cd);

		_edlido_constraint_computation_cd = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_computation_cd"), next++, "$10.");
		lineItems.add(_edlido_constraint_computation_cd);

		_edlido_constraint_operator = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_operator"), next++, "$2.");
		lineItems.add(_edlido_constraint_operator);

		_edlido_numeric_measure = addExportLineItemFromFieldInfoDO(new FieldInfoDO("numeric_measure"), next++, "$28.");
		lineItems.add(_edlido_numeric_measure);

		_edlido_constraint_rhs = addExportLineItemFromFieldInfoDO(new FieldInfoDO("constraint_rhs"), next++, "BEST8.");
		lineItems.add(_edlido_constraint_rhs);

		_edlido_communication_filter_txt = addExportLineItemFromFieldInfoDO(new FieldInfoDO("communication_filter_txt"), next++, "$256.");
		lineItems.add(_edlido_communication_filter_txt);

		_exportConstraintsCccInfo = new ExportCccInfo(sid);

		if (cgdo != null) {
			createConstraintsCccInfoFromCampaignGroup(sid, cgdo);
		}

		// Priority optimization leaves out the minimum (GE) rows at campaign level as well.
		boolean isPriorityOptimization = cgdo != null && cgdo.isPriorityOptimization();

		for (int i = 0; i < campData.size(); i++) {

			if (campData.get(i) instanceof CampaignConciseInfoDO) {
				CampaignConciseInfoDO ccido = (CampaignConciseInfoDO) campData.get(i);
				createConstraintsCccInfoFromCampaign(sid, ccido, isPriorityOptimization);
			} else {
				CampaignOptimizeSummaryDO cosdo = (CampaignOptimizeSummaryDO) campData.get(i);
				createConstraintsCccInfoFromCampaign(sid, cosdo, isPriorityOptimization);
			}
		}

		exportDefinitionDO.setLineItems(lineItems);

		return exportDO;

	}

	/**
	 * Defines the contact policy table through ExportDataForMomaTable and adds one row per contact
	 * limit: the group, each targeted campaign and each of their communications. A limit of -1
	 * gives no row. Without any contact policy the result holds columns but no rows.
	 */
	private ExportDataForMomaTable buildContactPolicyExportDO(SID sid, String libref, String libstmt, CampaignGroupDO cgdo, List<CampaignOptimizeSummaryDO> genCampOptSumDOs)
			throws ApplicationException {

		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ContactPolicyExportDOForMO");

		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("contactpolicy");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setExportAutoControlGroupRows(true);
		exportDO.setExportManualControlGroupRows(true);
		exportDO.setExportForMomaInputTable(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		int next = 1;

		ExportDataForMomaTable exportData = new ExportDataForMomaTable(sid, exportDO);

		final String CONTACT_POLICY_ID = "contact_policy_id";
		final String CONTACT_POLICY_OPERATOR = "contact_policy_operator";
		final String CONTACT_LIMIT_CNT = "contact_limit_cnt";
		final String COMM_FILTER_TXT = "communication_filter_txt";

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(CONTACT_POLICY_ID), next++, "$32."));

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(CONTACT_POLICY_OPERATOR), next++, "$2."));

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(CONTACT_LIMIT_CNT), next++, "BEST8."));

		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO(new FieldInfoDO(COMM_FILTER_TXT), next++, "$256."));

		OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();

		if (!optSumDO.hasContactPolicy(genCampOptSumDOs)) {
			return exportData;
		}

		// Every contact policy row uses the operator LE.
		String contact_policy_operator = "LE";

		try {
			// Process campaign group level:
			// one ccc element per policy
			int cg_contact_limit_cnt = optSumDO.getMaxNumContacts();
			// The group limit is passed as a Double, which selects the private Object overload of
			// setCccColumnValue (the outer class may call private members of its inner class);
			// campaign and communication limits go through the int overload.
			Double cg_contact_limit_double = new Double(optSumDO.getMaxNumContacts());

			if (cg_contact_limit_cnt > -1) {

				exportData.startCccElt();

				// export the campaign group code
				exportData.setCccColumnValue(CONTACT_POLICY_ID, cgdo.getCode());
				exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
				exportData.setCccColumnValue(CONTACT_LIMIT_CNT, cg_contact_limit_double);
				// A blank filter applies the group limit to all communications.
				exportData.setCccColumnValue(COMM_FILTER_TXT, " ");

				exportData.endCccElt();
			}

			// process campaign level:
			// one ccc element per policy

			for (CampaignOptimizeSummaryDO campOptSumDO : genCampOptSumDOs) {

				// the campaign code used to set the communication filter
				String campSafeId = MAUtil.makeCharValueValidSQL(campOptSumDO.getCampaignCode());

				// Campaign rows filter on the campaign code after makeCharValueValidSQL; code C01
				// with limit 3 gives the row C01, LE, 3, campaign_cd='C01'.
				int camp_contact_limit_cnt = campOptSumDO.getMaxNumContacts();

				if (camp_contact_limit_cnt > -1) {

					exportData.startCccElt();

					// export the campaign code
					exportData.setCccColumnValue(CONTACT_POLICY_ID, campOptSumDO.getCampaignCode());
					exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
					exportData.setCccColumnValue(CONTACT_LIMIT_CNT, camp_contact_limit_cnt);
					exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "'");

					exportData.endCccElt();
				}

				// process communication level

				for (CommOptimizeSummaryDO commOptSumDO : campOptSumDO.getCommunicationList()) {

					// create the campaign filter
					campSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCampCode());

					// create the communication filter
					String commSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCommunicationCode());

					// Communication rows filter on both codes, for example campaign_cd='C01' and
					// communication_cd='M02'.
					int comm_contact_limit_cnt = commOptSumDO.getMaxNumContacts();

					if (comm_contact_limit_cnt > -1) {

						exportData.startCccElt();

						// export the communication code
						exportData.setCccColumnValue(CONTACT_POLICY_ID, commOptSumDO.getCommunicationCode());
						exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
						exportData.setCccColumnValue(CONTACT_LIMIT_CNT, comm_contact_limit_cnt);
						exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "' and communication_cd='" + commSafeId + "'");

						exportData.endCccElt();
					}

				}

			}

			return exportData;

		} catch (CloneNotSupportedException e) {
			// Raised when a key cannot be cloned while a row is filled.
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildContactPolicyExportDO" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
		}

	}

	/**
	 * Builds a line item that reads the named property of the given DO class through DOHelper,
	 * written under columnName.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttribute(Class cls, String name, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Like the property form, but PropInfo is also given argClasses and argValues, as needed by a
	 * property that takes arguments.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttributeWithArgs(Class cls, String name, int index, String format, String columnName, List<Class> argClasses, List<Object> argValues)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name, argClasses, argValues);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Line item for a communication UDF field bound to one communication definition.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(CommunicationDefinitionDO cddo, FieldInfoDO fido, int index, String format, String columnName)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(cddo, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Line item for a tag on communication UDFs, keyed with the "COMM_TAG" source rather than a
	 * single definition.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(FieldInfoTagDO fido, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO("COMM_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Line item for a campaign UDF bound to its campaign definition and custom detail page.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(CampaignDefinitionDO campDO, CustomDetailPageDO cdPageDO, FieldInfoDO fido, int index, String format, String columnName)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(campDO, cdPageDO, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Line item for a tag on campaign UDFs, keyed with the "CAMPAIGN_TAG" source.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(FieldInfoTagDO fido, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO("CAMPAIGN_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Line item whose value is the given constant on every row; used for the blank time_period
	 * column.
	 */
	private ExportDefinitionLineItemDO addExportLineItemForFixedValue(String value, int index, String format, String columnName) throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(value);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}
	private ExportDefinitionLineItemDO addExportLineItemFromVarRefDO (
			VarRefDO varRefDO, 
			CommunicationConciseInfoDO ccdio,
			int index,
			String format,
			String columnName,
			CellOptimizeSummaryDO restrictCell
	) throws ApplicationException
	{
		// With a communication the key is bound to it, with a cell the key is restricted to that
		// cell id, and a null columnName falls back to the mapped variable name.
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		
		ExportFieldKeyDO exportFieldKeyDO = null;
		if (null == ccdio)
		 exportFieldKeyDO = new ExportFieldKeyDO (varRefDO);
		else
		 exportFieldKeyDO = new ExportFieldKeyDO (ccdio, varRefDO);
		if (null != restrictCell)
			exportFieldKeyDO.setRestrictToCellId(restrictCell.getCellId());
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);

		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		
		if (null == columnName)
		{
			//Make Name SAS compatible for MA
			String sasVarName = ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
	    	exportDefinitionLineItemDO.setOutputColumnName(sasVarName);
		}
		else
		{
			exportDefinitionLineItemDO.setOutputColumnName(columnName);
		}
		return exportDefinitionLineItemDO;
	}
	
	
	/**
	 * Created once per instance with the class name; later calls reuse it whatever sid they pass.
	 */
	private Log getLog (SID sid)
	{
		if (_log == null)
		{
	    	LoggingService ls = LoggingService.getInstance();
	    	String className = this.getClass().getName();
	    	_log = ls.getLog(sid, className);
		}
		return _log;
	}
	
	/**
	 * Add an export lineItem for an arbitrary field where you only have the FieldInfoDO.
	 * 
	 * @param fieldInfo FieldInfoDO for the field on which to add an export line item
	 * @param index Index that the field line item will be added in the order of the list
	 * @param format Format of the field to export
	 */
	
	private ExportDefinitionLineItemDO addExportLineItemFromFieldInfoDO (FieldInfoDO fieldInfo, int index, String format)
		throws ApplicationException
	{
		// The FieldInfoDO's name is what ExportDataForMomaTable later uses to find this line item.
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO (fieldInfo);
    	exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);

		return exportDefinitionLineItemDO;

	}

	/**
	 * Position and format shared by all line item builders; a null format is stored as null, which
	 * updateSasFormatsForMaxWidth may later replace.
	 */
	private ExportDefinitionLineItemDO addExportLineItemCommonAttributes (ExportDefinitionLineItemDO exportDefinitionLineItemDO, int index, String format)
	{
		exportDefinitionLineItemDO.setFieldPosition(index);
    	exportDefinitionLineItemDO.setFormat(format);
		return exportDefinitionLineItemDO;

	}		
	
	/**
	 * Runs the stored process that splits the optimization output table into per-communication
	 * member tables and returns its results. moOutput must look like "libref.table":
	 * "MOOUT.RESULT" gives libref MOOUT, used to generate a libname statement when none is given;
	 * a name with no dot makes substring throw. The group id is set as the control group column
	 * name.
	 */
	private List getStoredProcResult(SID sid, String libstmt, String moOutput, String subjectId, CampaignGroupDO cgDO) throws ApplicationException, RemoteException
	{
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
		
		MOConsumeStoredProcessData MOMASPData = new MOConsumeStoredProcessData(sid, MATableSet.getMOConsumeTableBaseName());
		
		MOMASPData.setSubject(subjectId);
		MOMASPData.setControlGroupColumnName(cgDO.getId());
		
		MemberTableDO memberTableDO = new MemberTableDO(moOutput, null);
		MOMASPData.setInputTable(memberTableDO);

		String libref = moOutput.substring(0,moOutput.indexOf('.'));
 		MASessionInterface maSession = MASessionHelper.getMASession(sid);
 		PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
 		
 		if (null == libstmt)
 		{
			IOOptimizationManager optPersistor = new IOOptimizationManager (psdo);
			libstmt = optPersistor.generateLibstmtFromLibref(libref);  
 		}
 		
 		MOMASPData.setLibstmt(libstmt);
		
	    StoredProcessInterface spi = dpMgr.createStoredProcess(sid, MOMASPData);
		
	    MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		maQuery.setName(sid.asString());
		// Runs inline, so the results can be read as soon as it returns.
		IQueryUtil.runSTPInline(sid, maQuery, maSession.getInformationMapPool());

		MAMOConsumeResultData maResults = (MAMOConsumeResultData) ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance();
	    // A failed run is logged with its message, error code and vendor error code and then
	    // thrown.
	    if (!maResults.getResultsOK())
	    {
	    	StringBuffer errMess = new StringBuffer(200);
	    	errMess.append("Error in stored process that divides Marketing Optimization output into per-communication MATables: ");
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

	
	public List getCustomerAttributes(SID sid, String subjectId) throws RemoteException, ApplicationException
	{
		try
		{
			// Renames each returned VarInfoDO in place with mapNameToMOMAFieldName before
			// returning the list.
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List optimizationVarList = data.getOptimizationVarList();

			Iterator it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = (VarInfoDO) it.next();

				String oldName = item.getName();
		    	item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
			}
			return optimizationVarList;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", e);
		}
	}

	public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId) throws RemoteException, ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			// Same as above but drops variables used as scores anywhere in the group, matched by
			// variable id, and renames only the kept ones; it.remove() changes the list obtained
			// from the metadata.
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			List scores = cg.getAllScores();
			
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List optimizationVarList = data.getOptimizationVarList();

			//Make MO field names acceptable for SAS systems and
			//Remove any scores which will be determined by MO
			Iterator it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = (VarInfoDO) it.next();
				
				//Filter out explicit CG Scores
				boolean found = false;
				Iterator jt = scores.iterator();
				while (jt.hasNext())
				{
					VarRefDO scorevar = (VarRefDO) jt.next();
					if (scorevar != null && item.getId().equals(scorevar.getVarInfoId()))
					{
						found = true;
						break;
					}
				}
				if (found)
					it.remove();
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
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", e);
		}
	}
	
	public boolean isPriorityOptimization(SID sid, String campaignGroupId) throws RemoteException, ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			// Loads the group only to read its priority flag; failures are logged at debug level
			// and wrapped.
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			return cg.isPriorityOptimization();
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:isPriorityOptimization: " + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:isPriorityOptimization", e);
		}
	}

	public SubjectDO getDefaultSubject(SID sid) throws RemoteException, ApplicationException
	{
		try
		{
			// Delegates to DataPatternManager; application failures are logged at debug level and
			// wrapped.
			return DataPatternManager.getInstance().getDefaultSubject(sid);
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getDefaultSubject" + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getDefaultSubject", e);
		}
	}
	
	public List getSubjects(SID sid) throws RemoteException, ApplicationException
	{
		try
		{
			return DataPatternManager.getInstance().getSubjects(sid);
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSubjects" + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSubjects", e);
		}
	}
	
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws RemoteException, ApplicationException
	{
		try
		{
			Log log = getLog(sid);
			if (log.isDebugEnabled())
				log.debug("In OptimizationHelper:getSystemDefaultBusinessContext");
	 		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();	
			IOUserPreferencesManager persistor = new IOUserPreferencesManager (psdo);			
			BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
			
			// Returns the business context named in the user's preferences; with no preference,
			// populateNotifications is called with null and null is returned.
			String preferredBCName = persistor.getPreferredBusinessContext();
			BusinessContextDO bctx = null;
			
			if (null != preferredBCName && !preferredBCName.equalsIgnoreCase(""))
				bctx = bcLocal.getBusinessContext(sid, preferredBCName);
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
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSystemDefaultBusinessContext", e);
		}
	}
	/**
	 * Provide a list of all the User-Defined Fields on the communications within a campaign group
	 * limiting the search to fields of type Numeric(0), String(2), and Boolean(5). Boolean fields
	 * are returned with the String data type.
	 * 
	 * @param sid
	 * @param cgDO campaignGroup in which campaign, communications hierarchy will be explored
	 * @return List of cloned FieldInfoDOs of the supported types
	 */
	public List<FieldInfoDO> getCommunicationUdfs(SID sid, CampaignGroupDO cgDO)throws ApplicationException
	{
		getLog(sid).debug("Entered getCommunicationUdfs()for campaign group=" + cgDO.getName());
		
		// Type 0 loads only CommunicationDO items, so the cast below holds. Fields of types 0, 2
		// and 5 are cloned, and 5 becomes 2 on the clone only, leaving the definitions unchanged.
		// A UDF on several communications appears once per communication.
		List<BaseDO> commDefs = fastLoadCampaignData(sid, cgDO, 0);
		List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
		for (Iterator i=commDefs.iterator(); i.hasNext();) {
			CommunicationDO comDO = (CommunicationDO)i.next();
			CommunicationDefinitionDO cddo = comDO.getCommunicationDefinition();
			List<FieldInfoDO> udfs = cddo.getPromptBasedUserDefinedFields();
			if (udfs != null) {
				for (Iterator j=udfs.iterator();j.hasNext();) {
					FieldInfoDO fido = (FieldInfoDO)j.next();
					int dataType = fido.getDataType();
					if (dataType == 0 || dataType == 2 || dataType == 5) {
						FieldInfoDO fidoClone = null;
						try {
							fidoClone = (FieldInfoDO)fido.clone();
						} catch (CloneNotSupportedException e) {
							getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:getCommunicationUdfs()" + e.getMessage());
							throw new ApplicationException("Unable to clone FieldInfoDO: ", e);
						}
						if (dataType == 5) {
							fidoClone.setDataType(2);
						}
						supportedUdfList.add(fidoClone);
					}
				}
			}
		}
		return supportedUdfList;
	}
	
	
	public void pruneSelectedCustomDetailsAndTags (
				SID sid,
				CampaignGroupDO cgDO,
				List<OptimizationCustomDetailDO> oldDetails,
				List<OptimizationCustomDetailTagDO> oldTags,
				OptimizeSummaryDO newOptSummary, 
				OptimizationCustomDetailData data
	) throws ApplicationException {
		//remove detail tag and detail objects that no longer exist in newOptSummary
		List<OptimizationCustomDetailDO> newDetails = data.getDetails();
		// Keeps in the old lists only entries equal to one in the new data, changing those lists
		// in place, then sets them as the new summary's selections. Example: old [a, b] and new
		// [b, c] leave [b]. A null list on either side skips pruning for that list but it is still
		// set.
		List<OptimizationCustomDetailTagDO> newTags = data.getTags();
		
		if (oldDetails != null && newDetails != null) {
			Iterator<OptimizationCustomDetailDO> iter = oldDetails.iterator();
			while (iter.hasNext()) {
				OptimizationCustomDetailDO oldDetail = (OptimizationCustomDetailDO)iter.next();
				if (!newDetails.contains(oldDetail))
					iter.remove();
			}
		}
		
		if (oldTags != null && newTags != null) {
			Iterator<OptimizationCustomDetailTagDO> iter = oldTags.iterator();
			while (iter.hasNext()) {
				OptimizationCustomDetailTagDO oldTag = (OptimizationCustomDetailTagDO)iter.next();
				if (!newTags.contains(oldTag))
					iter.remove();
			}	
		}
		//make sure to clear out any old tag or detail references in the opt summary
		newOptSummary.setSelectedCustomDetailsForMO(oldDetails);
		newOptSummary.setSelectedCustomDetailTagsForMO(oldTags);
	}

	// helper method to assemble custom detail data
	public OptimizationCustomDetailData getOptimizationCustomDetailData(SID sid, List<BaseDO> allCampaignDOs, CampaignGroupDO cgDO, int custType) throws ApplicationException {
		
		// custType 0 gathers details, 1 tags, 2 both. Data is loaded only if the caller passed
		// null; a group with null members yields empty lists and zero counts. Details are sorted
		// in their natural order before return.
		OptimizationCustomDetailData data = new OptimizationCustomDetailData();
		List<OptimizationCustomDetailDO> detailList = new ArrayList<OptimizationCustomDetailDO>();
		List<OptimizationCustomDetailTagDO> tagList = new ArrayList<OptimizationCustomDetailTagDO>();
		Integer totalComms = 0;
		if (cgDO.getMembers() != null) {
			// set total campaigns on data object
			data.setTotalCampaigns(cgDO.getMembers().size());
			// only do this if the caller has not previously loaded the objects.
			if (allCampaignDOs == null){
				allCampaignDOs = fastLoadCampaignData(sid, cgDO, 2);
			}
			if (allCampaignDOs != null) {
				for (BaseDO item : allCampaignDOs) {
					if (item instanceof CampaignDO ) {
						CampaignDO campDO = (CampaignDO) item;
						CampaignDefinitionDO defDO = campDO.getDefinition();
						if (defDO != null) {
							
							// walk through all the campaigns and their custom detail pages.
							List<CustomDetailPageDO> custPages = defDO.getCustomDetailPages();
							if (custPages != null) {
								for (CustomDetailPageDO page:custPages) {

									// get details for this campaign (custType 0 or 2).
									if (custType == 0 || custType == 2) {
										// get my defs and their prompt counterparts if they exist.
										addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(), null), campDO.getName(),"campaign", page.getPageLabel());
									}	
									// get tags for this campaign (custType 1 or 2).
									if (custType == 1 || custType == 2) {
										addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(), null), "campaign");
									}
								}
							}
						}
					} 
					if (item instanceof CommunicationDO) {
						CommunicationDO comm = (CommunicationDO) item;
						CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();
						// Every communication is counted, including one without a definition.
						totalComms++;
						if (defDO != null) {
							
							if (custType == 0 || custType == 2) {
								// get my defs and their prompt counterparts if they exist.
								addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(), comm.getName(),"communication", null);
							
							}
							if (custType == 1 || custType == 2) {
								addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(), "communication");
							}
						}
					}
				}
			}
		}
		// sort details into the proper order.
		Collections.sort(detailList);
		data.setDetails(detailList);
		data.setTags(tagList);
		data.setTotalComms(totalComms);
		
		
		return data;
	}

	private void addCustomDetail(SID sid, List<OptimizationCustomDetailDO> detailList, List<FieldInfoDO> customDetails, String owningObjectName, String sourceType, String pageName) throws ApplicationException {
		// The column name is the UDF's own column name when set, else its name mapped by
		// mapNameToMOMAFieldName; pageName is null for communications.
		List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customDetails);
		if (supportedCustomDetails != null) {
			for (FieldInfoDO udf: supportedCustomDetails) {
				// create the object for each and add it to the list.
				OptimizationCustomDetailDO detailDO = new OptimizationCustomDetailDO();
				detailDO.setName(udf.getDisplayLabel());
				detailDO.setOwningObjectName(owningObjectName);
				detailDO.setSourceType(sourceType);
				detailDO.setPageName(pageName);
				String defaultColName = (udf.getColumnName() != null)? udf.getColumnName() : ExportHelper.mapNameToMOMAFieldName(udf.getName());
				detailDO.setColumnName(defaultColName);
				detailDO.setDataType(udf.getDataType());
				detailList.add(detailDO);

			}
		}
	}

    private void addCustomDetailTag(SID sid, List<OptimizationCustomDetailTagDO> tagList,
            List<FieldInfoDO> customTags, String sourceType)
                                    throws ApplicationException {
        // Only UDFs carrying a tag produce an entry, named and typed after the tag.
        List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customTags);
        if (supportedCustomDetails != null) {
            for (FieldInfoDO udf : supportedCustomDetails) {
                if (udf.getTag() != null) {

                    OptimizationCustomDetailTagDO detailDO = new OptimizationCustomDetailTagDO();

                    detailDO.setSourceType(sourceType);
                    String defaultColName = ExportHelper.mapNameToMOMAFieldName(udf.getTag().getName());
                    detailDO.setColumnName(defaultColName);
                    detailDO.setName(udf.getTag().getName());
                    detailDO.setDataType(udf.getTag().getDataType());

                    tagList.add(detailDO);
                }
            }
        }
    }

    private List<FieldInfoDO> filterCustomDetails(SID sid, List<FieldInfoDO> customDetails) {
        // Keeps types 0, 2 and 5 and changes 5 to 2 on the passed objects themselves, unlike
        // getCommunicationUdfs, which changes only clones.
        List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
        for (FieldInfoDO fido : customDetails) {
            int dataType = fido.getDataType();
            if ((dataType == 0) || (dataType == 2) || (dataType == 5)) {
                if (dataType == 5) { // data type 5 is passed on as data type 2
                    fido.setDataType(2);
                }
                supportedUdfList.add(fido);
            }
        }
        return supportedUdfList;
    }

    private List<BaseDO> fastLoadCampaignData(SID sid, CampaignGroupDO cgDO, int dataType)
                                                                                          throws ApplicationException {
        // Loads each viewable member campaign through the export manager and keeps CampaignDO
        // items for types 1 and 2 and CommunicationDO items for types 0 and 2, in load order. A
        // group with no viewable ids gives an empty list.
        ExportManagerBean eml = WebAppContext.getExportManagerBean();
        List<BaseDO> campData = new ArrayList<BaseDO>();
        if (cgDO.getViewableMemberCampaignIDs() != null) {
            for (String campaignId : cgDO.getViewableMemberCampaignIDs()) {
                List<BaseDO> campaignStuff = eml.fastLoadCampaignData(sid, campaignId, null);
                if (campaignStuff != null) {
                    for (BaseDO item : campaignStuff) {
                        if ((item instanceof CampaignDO)
                                && ((dataType == 1) || (dataType == 2))) {
                            campData.add(item);
                        }
                        if ((item instanceof CommunicationDO)
                                && ((dataType == 0) || (dataType == 2))) {
                            campData.add(item);
                        }
                    }
                }
            }
        }
        return campData;
    }

    private static String SEP = "-";

    /**
     * Lower-cased name, "num" for type 0 or "char" for any other type, and the lower-cased page
     * when given, joined by SEP. Example: ("Region", 2, "Main") gives "region-char-main";
     * ("Score", 0, null) gives "score-num".
     */
    private static String formUdfSignature(String name, int dataType, String pageName) {
        String lcUdfName = name.toLowerCase();
        String udfType = (dataType == 0) ? "num" : "char";
        String udfSig = (pageName != null) ? lcUdfName + SEP + udfType + SEP + pageName.toLowerCase()
                : lcUdfName + SEP + udfType;
        return udfSig;
    }

    private List<ExportDefinitionLineItemDO> getUDFLineItems(SID sid, CampaignGroupDO cgDO,
            List<BaseDO> campaignData,
            int sourceType, int next)
                                                                                            throws RemoteException,
                                                                                                                ApplicationException {
        // Collects UDF line items for one source type over all loaded data. The max-length map and
        // used-signature set are shared across every campaign or communication, so a UDF selected
        // on several of them becomes one column whose width fits the longest value seen.
        List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();
        List<OptimizationCustomDetailDO> selectedDetails = cgDO.getOptimizationData().getSelectedCustomDetailsForMO();
        List<OptimizationCustomDetailTagDO> selectedTags = cgDO.getOptimizationData().getSelectedCustomDetailTagsForMO();

        Map<String, Integer> udfMaxLengthMap = new HashMap<String, Integer>();
        Set usedUdfSignatures = new HashSet();

        for (BaseDO item : campaignData) {
            if ((item instanceof CampaignDO) && (sourceType == 1)) {
                CampaignDO campDO = (CampaignDO) item;
                CampaignDefinitionDO defDO = campDO.getDefinition();
                List<CustomDetailPageDO> custPages = defDO.getCustomDetailPages();
                if (custPages != null) {
                    for (CustomDetailPageDO page : custPages) {
                        // Each custom detail page is handled separately, and its label enters the
                        // signature, so the same field on two pages gives two columns.
                        udfLineItems.addAll(addCustomDetailToExport(sid, defDO
                                .getPromptBasedUserDefinedFields(
                                        page.getPageLabel(), null),
                                selectedDetails, selectedTags, udfMaxLengthMap, usedUdfSignatures, defDO,
                                page, 1, campDO.getName(), next));
                    }
                }
            }
            if ((item instanceof CommunicationDO) && (sourceType == 0)) {
                CommunicationDO comm = (CommunicationDO) item;
                CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();

                udfLineItems
                        .addAll(addCustomDetailToExport(sid, defDO
                                .getPromptBasedUserDefinedFields(), selectedDetails,
                                selectedTags, udfMaxLengthMap, usedUdfSignatures, defDO, null, 0, comm
                                        .getNodeName(), next));
            }
        }
        // Widths are applied only after every value has been measured.
        updateSasFormatsForMaxWidth(udfLineItems, udfMaxLengthMap);
        return udfLineItems;
    }

    /**
     * Sets the SAS character format of each non-numeric line item to the largest value length found.
     */
    private void updateSasFormatsForMaxWidth(List<ExportDefinitionLineItemDO> lineItems,
            Map<String, Integer> maxLengthMap) {
        // Sets "$<n>." on each character line item from the longest value of its UDF, so 40 bytes
        // gives "$40." and a maximum under 1 gives "$1.". Numeric items and UDFs with no measured
        // value keep their format. A tag's name takes precedence over the detail's label.
        if (lineItems != null) {
            StringBuilder sasFormat = new StringBuilder();
            sasFormat.append("$");
            for (ExportDefinitionLineItemDO lido : lineItems) {
                FieldInfoDO detail = lido.getExportFieldKey().getFieldInfoDO();
                FieldInfoTagDO tag = lido.getExportFieldKey().getFieldInfoTagDO();
                String udfName = null;
                int dataType = 0;
                if (detail != null) {
                    udfName = detail.getDisplayLabel();
                    dataType = detail.getDataType();
                }
                if (tag != null) {
                    udfName = tag.getName();
                    dataType = tag.getDataType();
                }
                if ((udfName != null) && (dataType != 0)) {
                    Integer maxLength = maxLengthMap.get(udfName);
                    if (maxLength != null) {
                        // Cutting back to length 1 keeps the leading "$" and drops the previous
                        // width.
                        sasFormat.setLength(1);
                        if (maxLength < 1) // min length 1
                        {
                            maxLength = new Integer(1);
                        }
                        sasFormat.append(maxLength);
                        sasFormat.append(".");
                        lido.setFormat(sasFormat.toString());
                    }
                }
            }
        }
    }

    private List<ExportDefinitionLineItemDO> addCustomDetailToExport(
            SID sid,
            List<FieldInfoDO> details,
            List<OptimizationCustomDetailDO> selectedDetails,
            List<OptimizationCustomDetailTagDO> selectedTags,
            Map<String, Integer> udfMaxLengthMap,
            Set usedUdfSignatures,
            DefinitionDO defDO,
            CustomDetailPageDO page,
            int sourceType,
            String name, int next)
                                                                  throws ApplicationException {
        List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();
        for (FieldInfoDO fido : details) {
            int dataType = fido.getDataType();
            // Types other than 0, 2 and 5 are never exported as UDF columns.
            if ((dataType != 0) && (dataType != 2) && (dataType != 5)) {
                continue;
            }
            String pageName = (page == null) ? null : page.getPageLabel();

            OptimizationCustomDetailDO selectedDetail = findMatchingCustomDetail(selectedDetails, fido, pageName,
                    sourceType);

            if (selectedDetail != null) {
                // Signature of the selected detail's name, type and page, so the same UDF found on
                // two communications is exported once.
                String udfSig = formUdfSignature(
                        selectedDetail.getName(),
                        selectedDetail.getDataType(),
                        (page == null) ? null : page.getPageLabel());

                // Length is checked and measured for every occurrence, even one whose signature is
                // already used, so the width covers all values.
                if ((fido.getDataType() == 2) || (fido.getDataType() == 5)) {
                    assertUdfValueNotTooLong(sid, fido, sourceType, name);
                    updateMaxLengthMap(fido.getDisplayLabel(), fido.getValue(), udfMaxLengthMap);
                }

                if (!usedUdfSignatures.contains(udfSig)) {
                    try {
                        // A light copy carries the selected column name into the name maps; the
                        // line item itself refers to the field as loaded.
                        FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();
                        fidoClone.setColumnName(selectedDetail.getColumnName());

                        if (defDO instanceof CommunicationDefinitionDO) {
                            udfLineItems.add(addExportLineItemFromCommunicationUDF((CommunicationDefinitionDO) defDO,
                                    fido, next++, null, selectedDetail.getColumnName()));
                            _commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                        }
                        else {
                            udfLineItems.add(addExportLineItemFromCampaignUDF((CampaignDefinitionDO) defDO, page, fido,
                                    next++, null, selectedDetail.getColumnName()));
                            _campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                        }
                    }
                    catch (CloneNotSupportedException e) {
                        throw new CodingException(e);
                    }
                    // The signature is recorded only after its line item has been made.
                    usedUdfSignatures.add(udfSig);
                }
            }
            // Tags are matched independently of whether the field itself was selected.
            if (fido.getTag() != null) {
                OptimizationCustomDetailTagDO selectedTag = findMatchingCustomDetailTag(selectedTags, fido.getTag(),
                        sourceType);

                if (selectedTag != null) {
                    // The tag signature has no page, so one tag column covers all pages.
                    String udfTagSig = formUdfSignature(
                            selectedTag.getName(),
                            selectedTag.getDataType(),
                            null);
                    FieldInfoTagDO tag = fido.getTag();

                    if ((tag.getDataType() == 2) || (tag.getDataType() == 5)) {
                        assertUdfValueNotTooLong(sid, fido, sourceType, name);
                        updateMaxLengthMap(tag.getName(), fido.getValue(), udfMaxLengthMap);
                    }

                    if (!usedUdfSignatures.contains(udfTagSig)) {
                        try {
                            FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();
                            fidoClone.setColumnName(selectedTag.getColumnName());
                            if (defDO instanceof CommunicationDefinitionDO) {
                                udfLineItems.add(addExportLineItemFromCommunicationUDF(tag, next++, null,
                                        selectedTag.getColumnName()));
                                _commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                            }
                            else {
                                udfLineItems.add(addExportLineItemFromCampaignUDF(tag, next++, null,
                                        selectedTag.getColumnName()));
                                _campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
                            }
                        }
                        catch (CloneNotSupportedException e) {
                            throw new CodingException(e);
                        }
                        usedUdfSignatures.add(udfTagSig);
                    }
                }
            }
        }
        return udfLineItems;
    }

    private void updateMaxLengthMap(String name, Object value, Map<String, Integer> maxLengthMap) {
        // Only String values are measured; other values, lists included, leave the map as it is.
        // The map keeps the largest UTF-8 byte count per name.
        if (value instanceof String) {
            Integer maxLengthOfUdf = maxLengthMap.get(name);
            int nLength = computeNumberOfBytes((String) value);
            if ((maxLengthOfUdf == null) || (nLength > maxLengthOfUdf)) {
                maxLengthMap.put(name, nLength);
            }
        }
    }

    public static int computeNumberOfBytes(String str) {
        int nLength = 0;
        try {
            // UTF-8 byte length, so "abc" gives 3 and "é" gives 2; the character count is used if
            // the encoding is unavailable.
            nLength = str.getBytes("utf8").length;
        }
        catch (UnsupportedEncodingException e) {
            nLength = str.length();
        }
        return nLength;
    }

    private void assertUdfValueNotTooLong(SID sid, FieldInfoDO fido, int sourceType, String name)
                                                                                                 throws ApplicationException {
        // String values are measured directly and list values after expansion to their export
        // display string; anything else measures -1 and passes. A count above 32767 bytes throws,
        // naming the UDF and its campaign or communication.
        Object value = fido.getValue();
        int bytesInString = -1;
        if (value instanceof String) {
            bytesInString = computeNumberOfBytes((String) value);
        }
        else if (value instanceof List) {
            /*
             * UDF has multiple values, so the length of the expanded value is checked.
             */
            Object listValueStr = FlowUtility.getExpandedDisplayValueWithExportDelimiter(fido, sid);
            if (listValueStr instanceof String) {
                bytesInString = computeNumberOfBytes((String) listValueStr);
            }
        }

        if (bytesInString > 32767) {
            String udfName = fido.getDisplayLabel();
            String udfSourceName = "";
            if (sourceType == 1) {
                udfSourceName = "in campaign " + name;
            }
            else if (sourceType == 0) {
                udfSourceName = "in communication " + name;
            }
            throw new ApplicationException("getUDFLineItems(): The value of a custom detail/tag (" + udfName + ") "
                    + udfSourceName + " is too long. Maximum supported length is 256 bytes.");
        }
    }

    private OptimizationCustomDetailTagDO findMatchingCustomDetailTag(List<OptimizationCustomDetailTagDO> tags, FieldInfoTagDO tagToFind,
            int sourceType) {
        // Matches on source type ("communication" for 0, "campaign" for 1), exact tag name and
        // data type; the first match is returned, or null.
        if (tags != null) {
            for (OptimizationCustomDetailTagDO tag : tags) {
                if ((sourceType == 0) && tag.getSourceType().equals("communication")
                        && tag.getName().equals(tagToFind.getName()) && (tag.getDataType() == tagToFind.getDataType())) {
                    return tag;
                }
                if ((sourceType == 1) && tag.getSourceType().equals("campaign")
                        && tag.getName().equals(tagToFind.getName()) && (tag.getDataType() == tagToFind.getDataType())) {
                    return tag;
                }
            }
        }
        return null;
    }

    private OptimizationCustomDetailDO findMatchingCustomDetail(List<OptimizationCustomDetailDO> details, FieldInfoDO detailToFind, String page,
            int sourceType) {
        // Matches by name against the field's display label ignoring case, and by data type with 5
        // matched as 2. Given a page, the page must match ignoring case; without one, the detail's
        // source type must fit sourceType. The first match wins.
        if (details != null) {
            for (OptimizationCustomDetailDO detail : details) {
                int dataType = detailToFind.getDataType();
                // data type 5 is matched as data type 2
                if (dataType == 5) {
                    dataType = 2;
                }
                if (detail.getName().equalsIgnoreCase(detailToFind.getDisplayLabel()) && (detail.getDataType() == dataType)) {
                    if (page != null) {
                        if (page.equalsIgnoreCase(detail.getPageName())) {
                            return detail;
                        }
                    }
                    else {
                        if ((sourceType == 0) && detail.getSourceType().equals("communication")) {
                            return detail;
                        }
                        if ((sourceType == 1) && detail.getSourceType().equals("campaign")) {
                            return detail;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds a channel row and a units row for the channel to the channel CCC info, and the same
     * for the inbound channel when one is set.
     * 
     * @throws ApplicationException
     * @throws RemoteException
     */
    private void createChannelCccInfo(
            SID sid,
            String channel,
            OptimizeDO optimizeDO) throws RemoteException, ApplicationException {
        // == compares references; buildCustomerExportDO passes the same string literal, and Java
        // interns literals, so the dummy call is recognized.
        boolean isDummyData = "_SAS_Channel_Dummy_CCCDATA" == channel;
        String inboundChannel = null;
        String inboundTeam = null;
        // The dummy channel and a null optimizeDO give no inbound channel.
        if (!isDummyData && (null != optimizeDO)) {
            inboundChannel = optimizeDO.getInboundChannel();
            inboundTeam = optimizeDO.getInboundTeam();
        }

        List channelFlowKeyValuePairs = new ArrayList();
        try {
            channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                    (ExportFieldKeyDO) _edlido_channel.getExportFieldKey().clone(), channel));
            channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                    (ExportFieldKeyDO) _edlido_units.getExportFieldKey().clone(), "units"));
            // Each call adds a (channel, units) row to the working copy; the units value is always
            // "units".
            _workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);

            if (isDummyData) {
                _workingCopyOfChannelCccInfo.setEmptyCCCData(true);
            }

            // An inbound channel row is added only with a non-empty inbound channel and a non-null
            // team.
            if ((null != inboundChannel) && !inboundChannel.equals("") && (null != inboundTeam)) {
                channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                        (ExportFieldKeyDO) _edlido_channel.getExportFieldKey().clone(), inboundChannel));
                channelFlowKeyValuePairs.add(new FlowKeyValuePair(
                        (ExportFieldKeyDO) _edlido_units.getExportFieldKey().clone(), "units"));
                _workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);
            }

        }
        catch (CloneNotSupportedException e) {
            getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildCustomerExportDO" + e.getMessage());
            throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
        }
    }

    private void createConstraintsCccInfoFromCommunication(SID sid, CommunicationConciseInfoDO ccido)
                                                                                                     throws ApplicationException {
        // there will be 2 budget constraints and 2 cellsize constraints
        // for each comm, if they exist
        // columns are:
        // constraint_id constraint_type_cd (BUDGET, CELLSIZE)
        // communication_filter_txt
        // numeric_measure (comm_unit_cost)
        // constraint_computation_cd (SUM, NUM_OFFERS)
        // constraint_operator (LE, GE)
        // constraint_rhs

        String constraint_id = ccido.getCode();
        // use code for constraint id

        String safeId = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
        // Adds up to four rows for one communication, skipping any value below 0: budget max and
        // min as SUM of comm_unit_cost with LE and GE, offers max and min as NUM_OFFERS with LE
        // and GE. Example: max budget 5000 with the others -1 gives one row (code, BUDGET, SUM,
        // comm_unit_cost, LE, 5000, filter).
        String safeId2 = MAUtil.makeCharValueValidSQL(ccido.getCode());
        // The filter names both codes after makeCharValueValidSQL, for example campaign_cd='C01'
        // and communication_cd='M02'.
        String communication_filter_txt = "campaign_cd=" + "'" + safeId + "'" + " and "
                +
                "communication_cd=" + "'" + safeId2 + "'";

        List constraintsFlowKeyValuePairs = null;
        Double constraint_rhs = new Double(ccido.getMaxBudget());
        // A value of -1, or any other negative, means no constraint of that kind.
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "BUDGET", "comm_unit_cost", "SUM", "LE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        constraint_rhs = new Double(ccido.getMinBudget());
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "BUDGET", "comm_unit_cost", "SUM", "GE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "CELLSIZE", "", "NUM_OFFERS", "LE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        constraint_rhs = new Double(ccido.getMinNumOffers());
        if (constraint_rhs >= 0.0) {
            constraintsFlowKeyValuePairs = addOneConstraint(sid, constraint_id, "CELLSIZE", "", "NUM_OFFERS", "GE",
                    constraint_rhs, communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
    }
    // Communication level optimization constraints
    private void createConstraintsCccInfoFromCommunication(SID sid, CommOptimizeSummaryDO ccido,
														  boolean isPriorityOptimization)
        throws ApplicationException
    {
		// Same rows as the concise form, but priority optimization drops the two minimum (GE)
		// rows.
		String constraint_id            = ccido.getCommunicationCode();;
        String temp                     = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
        String campaign_cd              = temp;
        temp                            = MAUtil.makeCharValueValidSQL(ccido.getCommunicationCode());
        String communication_cd         = temp;
        String communication_filter_txt = "campaign_cd='"+campaign_cd+"' and communication_cd='"+communication_cd+"'";
        List  constraintsFlowKeyValuePairs = null;

		Double constraint_rhs = new Double(ccido.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }
    }

//Campaign level optimization constraints
    private void createConstraintsCccInfoFromCampaign(SID sid, CampaignConciseInfoDO ccido,
													 boolean isPriorityOptimization)
        throws ApplicationException
    {
        // Campaign-wide rows filtered only on the campaign code; priority mode again drops the GE
        // rows.
        String constraint_id            = ccido.getCode();
        String temp                     = MAUtil.makeCharValueValidSQL(ccido.getCode());
        String campaign_cd              = temp;
        String communication_filter_txt = "campaign_cd='"+campaign_cd+"'";
        List  constraintsFlowKeyValuePairs = null;

		Double constraint_rhs = new Double(ccido.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(ccido.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }
    }

//Campaign level optimization constraints
    private void createConstraintsCccInfoFromCampaign(SID sid, CampaignOptimizeSummaryDO cosdo,
													 boolean isPriorityOptimization)
        throws ApplicationException
    {
        // Same rows as the concise campaign form, read from the campaign's optimization summary.
        String constraint_id            = cosdo.getCampaignCode();
        String temp                     = MAUtil.makeCharValueValidSQL(cosdo.getCampaignCode());
        String campaign_cd              = temp;
        String communication_filter_txt = "campaign_cd='"+campaign_cd+"'";
        List  constraintsFlowKeyValuePairs = null;

		Double constraint_rhs = new Double(cosdo.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cosdo.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(cosdo.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cosdo.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

    }

    private void createConstraintsCccInfoFromCampaignGroup(SID sid, CampaignGroupDO cgdo)
        throws ApplicationException
    {
        // Group rows use a blank filter so they span all communications; then each used channel
        // constraint adds CHANNEL rows on unit_usage filtered by channel_cd.
        String constraint_id            = cgdo.getCode();
        String communication_filter_txt = " ";
        List  constraintsFlowKeyValuePairs = null;
		boolean  isPriorityOptimization = cgdo.isPriorityOptimization();

		Double constraint_rhs = new Double(cgdo.getMaxBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for BUDGET, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "BUDGET",
														 "comm_unit_cost",
														 "SUM",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cgdo.getMinBudget());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for BUDGET, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "BUDGET",
															 "comm_unit_cost",
															 "SUM",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		constraint_rhs = new Double(cgdo.getMaxNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			//add one column new data for CELLSIZE, max
            constraintsFlowKeyValuePairs = addOneConstraint (sid,
                                                         constraint_id,
														 "CELLSIZE",
														 "",
														 "NUM_OFFERS",
														 "LE",
														 constraint_rhs,
														 communication_filter_txt);
            _exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }

		constraint_rhs = new Double(cgdo.getMinNumOffers());
        if (constraint_rhs.doubleValue() >= 0.0)
        {
			if (!isPriorityOptimization)
			{
				//add one column new data for CELLSIZE, min
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
				                                             constraint_id,
															 "CELLSIZE",
															 "",
															 "NUM_OFFERS",
															 "GE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}
        }

		List<ChannelConstraintsDO> usedChannelConstraintsList = cgdo.getUsedChannelConstraintsList();
		String agentColumnName;
		// An agent column name is used only when the group includes an agent table with a
		// non-blank selected column; otherwise it stays null.
		if ((null==cgdo.getOptimizationData())||!cgdo.getOptimizationData().getIncludeAgentTable()||
		    (null==cgdo.getOptimizationData().getSelectedAgentIDColumn())||
		    MAUtil.isStringAllBlank(cgdo.getOptimizationData().getSelectedAgentIDColumn().getName()))
		{
			agentColumnName=null;
		}
		else
		{
			String columnName = cgdo.getOptimizationData().getSelectedAgentIDColumn().getName();
			agentColumnName = MAUtil.isStringAllBlank(columnName)?"UNKNOWN_COLUMN":columnName;
		}


		String channelName;
		for (ChannelConstraintsDO channelConstraints : usedChannelConstraintsList)
		{
			// The "_AG" channel is filtered by the agent column name instead of its channel name;
			// channels with a null name are skipped.
			if ("_AG".equals(channelConstraints.getChannelCode())&&(agentColumnName!=null))
			{
				channelName = agentColumnName;
			}
			else
			{
				channelName = channelConstraints.getChannelName();
			}
			if (channelName==null)
			{
				continue;
			}
			String temp             = MAUtil.makeCharValueValidSQL(channelName);
			channelName             =temp;
			// For a channel named Email the filter is channel_cd='Email'.
			communication_filter_txt="channel_cd='"+channelName+"'";
            constraint_rhs = new Double(channelConstraints.getMaxUsage());
			if (constraint_rhs.doubleValue()>=0.0)
			{
				constraintsFlowKeyValuePairs = addOneConstraint (sid,
															 constraint_id,
															 "CHANNEL",
															 "unit_usage",
															 "SUM",
															 "LE",
															 constraint_rhs,
															 communication_filter_txt);
				_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
			}

            constraint_rhs = new Double(channelConstraints.getMinUsage());
            if (constraint_rhs.doubleValue()>=0.0)
            {
				if (!isPriorityOptimization)
				{
					constraintsFlowKeyValuePairs = addOneConstraint (sid,
																 constraint_id,
																 "CHANNEL",
																 "unit_usage",
																 "SUM",
																 "GE",
																 constraint_rhs,
																 communication_filter_txt);
					_exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
				}
            }

		}
    }

    @SuppressWarnings("unchecked")
    private List addOneConstraint (SID sid, String constraint_id, String constraint_type_cd, String numeric_measure,
                                   String computation_cd, String constraint_operator, Double constraint_rhs,
                                   String communication_filter_txt) throws ApplicationException
    {
        // Builds one row of seven pairs in the constraint column order, each with a cloned key, so
        // buildConstraintsExportDO must have set the line item fields first.
        List data = null;

        try
        {
            data  = new ArrayList ();

            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_id.getExportFieldKey().clone(), constraint_id));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_type_cd.getExportFieldKey().clone(), constraint_type_cd));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_computation_cd.getExportFieldKey().clone(), computation_cd));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_numeric_measure.getExportFieldKey().clone(), numeric_measure));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_operator.getExportFieldKey().clone(), constraint_operator));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_constraint_rhs.getExportFieldKey().clone(), constraint_rhs));
            data.add(new FlowKeyValuePair((ExportFieldKeyDO)_edlido_communication_filter_txt.getExportFieldKey().clone(), communication_filter_txt));

        }
        catch (CloneNotSupportedException e)
        {
            getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildCustomerExportDO" + e.getMessage());
            throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
        }

        return data;
    }

    private VarRefDO createCalculatedItem(SID sid, String flowID, VarRefDO srcRef, String subjectId) throws ApplicationException
    {
        // Wraps a score in a calculated item whose expression is the score's variable id,
        // registers it under flowID and returns a reference with the same name that points at the
        // item. Ids follow "<uuid>_<n>", so the third call on an instance gives "<uuid>_2".
        List<String> subjects=new ArrayList<String>(0);
        subjects.add(subjectId);

        CalculatedItemDO dummyDO=new CalculatedItemDO();
        dummyDO.setId(getCalcUUID()+"_"+_calcItemCounter++);
        dummyDO.setExpression(srcRef.getVarInfoId());
        dummyDO.setName(srcRef.getVarName());
        // setValidSubjects is called twice; the second call's list, holding only subjectId, is the
        // one the item keeps.
        dummyDO.setValidSubjects(getValidSubjects(sid));
        dummyDO.setCalculatedItemType(6);
        dummyDO.setValidSubjects(subjects);

        // The first item for a flow creates its list; later items are appended in call order.
        List itemList=(List)_calcItemsPerFlowID.get(flowID);
        if (null==itemList)
        {
            itemList=new ArrayList<CalculatedItemDO>();
            _calcItemsPerFlowID.put(flowID, itemList);
        }
        itemList.add(dummyDO);

        VarRefDO varRef=new VarRefDO();
        varRef.setVarName(srcRef.getVarName());
        varRef.setVarInfoId(dummyDO.getId());
        return varRef;
    }

    private String getCalcUUID()
    {
        // One UUID per instance, created on first use and shared by every calculated item id.
        if (null==_calcUUID)
        {
            _calcUUID=new UUID();
        }
        return _calcUUID.getUUID();
    }

    private void markCustomerAttributeIdNamesUsed(SID sid, List  customerAttributeIds) throws ApplicationException
    {
        // A null list reserves nothing; otherwise each attribute's name is added to
        // _usedColumnNames.
        if (null==customerAttributeIds)
        {
            return;
        }

        Iterator iter=customerAttributeIds.iterator();
        while (iter.hasNext())
        {
            String id=(String)iter.next();
            VarInfoDO varInfoDO=DataPatternManager.getInstance().getVarInfoDO(sid, id);
            _usedColumnNames.add(varInfoDO.getSasName());
        }
    }

    private List getValidSubjects(SID sid) throws ApplicationException
    {
        // Lazily created, cached empty list of subjects
        if (null==_subjectsCache)
        {
            _subjectsCache=new ArrayList(0);
        }
        return _subjectsCache;
    }

    /**
     * Pairs an ExportDO with its CCC rows and builds rows column by column: addLineItemDO
     * registers each column by its field name, then startCccElt, setCccColumnValue for each column
     * and endCccElt add one row.
     */
    class ExportDataForMomaTable
    {
        private ExportDO _exportDO;
        private ExportCccInfo _cccInfo;
        private Map<String, ExportDefinitionLineItemDO> _exportDefLineItemMap=new HashMap<String, ExportDefinitionLineItemDO>();
        private List<FlowKeyValuePair> _keyValBuffer;

        public ExportDataForMomaTable(SID sid, ExportDO exportDO)
        {
             _cccInfo = new ExportCccInfo(sid);
            _exportDO=exportDO;
        }

        /**
         * The column is keyed by its FieldInfoDO name; a null line item list on the ExportDO is
         * replaced by a new one before adding.
         */
        public void addLineItemDO(ExportDefinitionLineItemDO lineItemDO) throws ApplicationException
        {
            String columnName=lineItemDO.getExportFieldKey().getFieldInfoDO().getName();
            _exportDefLineItemMap.put(columnName, lineItemDO);

            List<ExportDefinitionLineItemDO> combinedLineItems=_exportDO.getLineItems();
            if (combinedLineItems==null)
            {
                combinedLineItems=new ArrayList<ExportDefinitionLineItemDO>();
            }
            combinedLineItems.add(lineItemDO);
            _exportDO.setLineItems(combinedLineItems);
        }

        public void startCccElt()
        {
            // Starts a new row buffer; setCccColumnValue must not be called before this, and a
            // fresh buffer per row keeps rows from sharing pairs.
            _keyValBuffer = new ArrayList<FlowKeyValuePair>(10);
        }

        public void endCccElt() throws ApplicationException
        {
            // Hands the current buffer to the CCC info as one row.
            _cccInfo.addExportData(_keyValBuffer);
        }

        public void setCccColumnValue(String columnName, String columnValue) throws ApplicationException, CloneNotSupportedException
        {
            // Casting to Object routes the String through the private general overload.
            setCccColumnValue(columnName, (Object)columnValue);
        }
        public void setCccColumnValue(String columnName, int intColumnValue) throws ApplicationException, CloneNotSupportedException
        {
            // Boxes the int so the general overload can store it.
            setCccColumnValue(columnName, Integer.valueOf(intColumnValue));
        }
        private void setCccColumnValue(String columnName, Object columnValue) throws ApplicationException, CloneNotSupportedException
        {
            // The column name must have been registered by addLineItemDO; its key is cloned so
            // each row owns its own key.
            ExportDefinitionLineItemDO expLido=_exportDefLineItemMap.get(columnName);
            FlowKeyValuePair keyValPair=new FlowKeyValuePair((ExportFieldKeyDO)expLido.getExportFieldKey().clone(), columnValue);
            _keyValBuffer.add(keyValPair);;
        }
        public ExportCccInfo getCccInfo()
        {
            return _cccInfo;
        }
        public ExportDO getExportDO()
        {
            return _exportDO;
        }
    }

	// Returns 0 for the same method, otherwise 1 or -1 depending on the direction of the change
	public static int methodMovingDirection(String oldMethod, String newMethod)
    {
		// Returns 0 for the same method. From "priority_optimization_without_scenario" any change
		// gives 1; from "priority_optimization_with_scenario" a change to the without-scenario
		// method gives -1 and any other change 1; from any other method a change gives -1.
		// oldMethod must not be null.
		if (oldMethod.equals(newMethod))
		{
			return 0;
		}

		if ("priority_optimization_without_scenario".equals(oldMethod))
		{
			return 1;
		}

		if ("priority_optimization_with_scenario".equals(oldMethod))
		{
			if ("priority_optimization_without_scenario".equals(newMethod))
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}

		return -1;
    }}
