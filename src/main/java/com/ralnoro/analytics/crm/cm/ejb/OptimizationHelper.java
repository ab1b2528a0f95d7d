/*
 * Prepares, runs and takes back the optimization of a campaign group. It locks a group with its
 * member campaigns, builds export layouts and row data for the customer, customer-control,
 * channel, constraints, contact-policy, communication and campaign tables, exports them through
 * ExportManagerBean and passes the result to the MOMA bridge. consumeOptimization reads the
 * solution through a stored process, writes counts, member tables and holdouts into the group's
 * OptimizeSummaryDO, and splits A/B test cells. The builders share state through small holder
 * classes and the session attribute FlowExportPostProcessorCounts, which the export fills and
 * createOptimizationInputData reads back.
 */
package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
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
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.ProgressReporter;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.MOMAInputDataForCoreDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.OptimizationDataHistoryDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.moma.MOMABridgeServiceUtil;
import com.ralnoro.analytics.crm.persistence.IOOptimizationManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import java.util.Collections;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeTreatmentResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MATestSplitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeTreatmentsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.TestSplitStoredProcessData;
import com.ralnoro.analytics.crm.flow.DataPatternBaseAndPrecedence;
import com.ralnoro.analytics.crm.flow.InputTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.ChampionChallengerCellDescriptor;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import java.util.Collection;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;

/**
 * The only instance state is the cached log, so one helper can serve many calls. Each public
 * method fetches the beans it needs from WebAppContext when it runs, and keeps no reference to a
 * group or session between calls.
 */
public class OptimizationHelper implements OptimizationInterface {

    /**
     * Created by the first getLog call, using that call's SID, and reused for every later call
     * whatever SID those callers pass.
     */
    private Log _log;

    private static final String DASH = "-";

    private static final int COMMUNICATION = 0;
    private static final int CAMPAIGN = 1;
    private static final int CAMPS_AND_COMMS = 2;

    // Maximum number of bytes kept for a UDF value.
    private static final int MAX_BYTES_FOR_UDF_VALUE = 256;

    // Export field names, positions and formats for numeric measures
    private static final String EXPORT_COLUMN_NM = "column_nm";
    private static final int EXPORT_COLUMN_NM_FIELD_POSITION = 1;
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
    private static final int EXPORT_CHANNEL_CODE_FIELD_POSITION = 1;
    private static final String EXPORT_CHANNEL_CODE_FMT = "$32.";

    // Export field names, positions and formats for unit of measure codes
    private static final String EXPORT_UOM_CODE = "uom_cd";
    private static final int EXPORT_UOM_CODE_FIELD_POSITION = 2;
    private static final String EXPORT_UOM_CODE_FMT = "$32.";

    // Export field names, positions and formats for constraints
    private static final String EXPORT_CONSTRAINT_ID = "constraint_id";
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

    /**
     * This channel name is written when no communication adds a channel row. createChannelCccInfo
     * marks the channel ccc data as empty when it receives this value, so the channel table still
     * gets a row.
     */
    private static final String CHANNEL_DUMMY_CCCDATA = "_SAS_Channel_Dummy_CCCDATA";

    /**
     * Locks each listed campaign group with its member campaigns. Groups that no longer exist are
     * skipped. If a lock fails, the locks taken so far are released and the result describes why.
     */
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds, boolean breakLocks) throws ApplicationException {
        getLog(sid).debug("lockCampaignGroupListAndMembers() called with: campaignGroupIds=" + campGroupIds + ", breakLocks=" + breakLocks);
        CampaignGroupLockingResultDO result = new CampaignGroupLockingResultDO();
        // This is the index of the last group this call locked; the finally block unlocks the
        // groups at positions 0 through this index. Example: with ids [A, B], A locks (index 0)
        // and B then fails, so only A is unlocked. A skipped missing group does not move the
        // index.
        int lastCgCheckoutIdx = -1;
        // This keeps the id being processed when an exception leaves the loop, so the catch block
        // can name the failing group in the result.
        String lastCgId = null;
        try {
            for (int i = 0; i < campGroupIds.size(); i++) {
                lastCgId = campGroupIds.get(i);
                try {
                    lockGroupAndMembers(sid, lastCgId, breakLocks);
                } catch (ApplicationException ex) {
                    // A group that no longer exists is skipped instead of failing the whole list.
                    // Any other lock error ends the loop and goes to the outer catch.
                    if (ErrorCode.OBJECT_DOES_NOT_EXIST.equals(ex.getErrorCode())) {
                        continue;
                    }
                    throw ex;
                }
                getLog(sid).debug("in lockCampaignGroupListAndMembers(): campaignGroupId, " + lastCgId + ", and member campaigns have been locked.");
                lastCgCheckoutIdx = i;
            }
            // This is set only after every id was processed. The finally block reads the flag to
            // decide whether to back out the locks already taken.
            result.setActionCompleted(true);
            getLog(sid).debug("lockCampaignGroupListAndMembers() finished successfully - locking completed");
        } catch (ApplicationException ex) {
            // The failing group's name is looked up for the result. A null concise object, as for
            // a deleted group, leaves the name empty rather than failing again inside the handler.
            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psDO);
            CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) persistor.getConciseByID(lastCgId);
            String lastCgName = "";
            if(cgConcise != null)
                lastCgName = cgConcise.getName(); 
            result.setActionCompleted(false);
            result.setCampaignGroupId(lastCgId);
            result.setCampaignGroupName(lastCgName);
            // Each known error code maps to one combination of flags, showing how far the checks
            // got: no view right, view but no edit right, group edit right but no member edit
            // right, or all rights with something locked. These cases return the result instead of
            // throwing.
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
                // When the first error argument is a String, it names the lock holder; with no
                // arguments or another type, lockedBy stays empty.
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
            // Any other error code is logged and rethrown. The finally block still runs first and
            // releases the groups locked so far.
            getLog(sid).debug(ex);
            throw ex;
        } finally {
            // The finally block runs both after a returned failure result and after a rethrown
            // exception. On full success isActionCompleted is true and nothing is released.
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

    /**
     * Groups are unlocked in list order without handling errors per item, so the first failing
     * unlock leaves the later groups locked.
     */
    public void unlockCampaignGroupListAndMembers(SID sid, List<String> campGroupIds) throws ApplicationException {
        getLog(sid).debug("unlockCampaignGroupsIncludingMembers() called with: campaignGroupIds=" + campGroupIds);
        for (String cgId : campGroupIds) {
            unlockGroupAndMembers(sid, cgId);
            getLog(sid).debug("in unlockCampaignGroupsIncludingMembers(): campaignGroupId, " + cgId + ", and member campaigns have been unlocked.");
        }
        getLog(sid).debug("unlockCampaignGroupsIncludingMembers() finished - unlocking completed");
    }

    /**
     * breakLockReason is only logged here. lockGroupAndMembers builds its own localized reason
     * from the group's name.
     */
    public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) throws ApplicationException {
        getLog(sid).debug("lockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId + ", breakLocks=" + breakLocks + ", breakLockReason=" + breakLockReason);
        lockGroupAndMembers(sid, campaignGroupId, breakLocks);
        getLog(sid).debug("in lockCampaignGroupAndMembers(): Completed locking");
    }

    // Locks the group, then its members; releases the group again if locking the members fails.
    private void lockGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        // The persistence manager is created up front only so that the group lock can be released
        // if locking the members fails.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        // The reason stays empty unless locks are to be broken. In that case it becomes the
        // localized message that names the group.
        String breakLockReason = "";
        if (breakLocks) {
            breakLockReason = getBreakLocksReason(sid, campaignGroupId, cgsl);
        }
        // The group is locked before its members, so the members are locked while the group is
        // already held.
        cgsl.lockCampaignGroup(sid, campaignGroupId, breakLocks, breakLockReason);
        try {
            // A fixed resource key is passed as the break reason for the member campaigns, unlike
            // the group, which gets a resolved message.
            cgsl.lockMemberCampaigns(sid, campaignGroupId, breakLocks, "Lock.MoNeedsToBreakCampaignLock.fmt");
        } catch (ApplicationException e) {
            // If the members cannot be locked, the group lock is released directly so the group is
            // not left half locked. The member error then propagates unchanged.
            persistor.releaseObject(campaignGroupId);
            throw e;
        }
    }

    public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        getLog(sid).debug("unlockCampaignGroupAndMembers() called: campaignGroupId=" + campaignGroupId);
        unlockGroupAndMembers(sid, campaignGroupId);
        getLog(sid).debug("in unlockCampaignGroupAndMembers(): Completed unlocking");
    }

    /**
     * A lights-out run takes the same group-and-member locks as interactive locking, and
     * endLightsOutMoma releases them. No break reason is logged here.
     */
    public void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
        getLog(sid).debug("startLightsOutMoma() called: campaignGroupId=" + campaignGroupId + ", breakLocks=" + breakLocks);
        lockGroupAndMembers(sid, campaignGroupId, breakLocks);
    }

    public void endLightsOutMoma(SID sid, String campaignGroupId) throws ApplicationException {
        getLog(sid).debug("endLightsOutMoma() called: campaignGroupId=" + campaignGroupId);
        unlockGroupAndMembers(sid, campaignGroupId);
    }

    /**
     * The group is unlocked before its members. An exception from the group unlock leaves the
     * member campaigns locked.
     */
    private void unlockGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        cgsl.unlockCampaignGroup(sid, campaignGroupId);
        cgsl.unlockMemberCampaigns(sid, campaignGroupId);
    }

    // Builds the localized reason for breaking the lock of the given campaign group.
    private String getBreakLocksReason(SID sid, String cgId, CampaignGroupServiceBean cgsl) throws ApplicationException {
        // The method scans the concise info of every campaign group to find this group's name.
        // When no id matches, the reason stays an empty string.
        String reason = "";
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
     * The campaigns of the session's business context that are ready for optimization, less those
     * using the 'priority_optimization_without_scenario' method and, for a non-empty subjectId,
     * those whose subject list lacks it.
     */
    public List getCampaignsReadyForOptimization(SID sid, String subjectId) throws ApplicationException {
        // The same session is fetched twice, once for the persistence session and once for the
        // current business context id.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        String curBCId = MASessionHelper.getMASession(sid).getBusinessContext().getId();
        // The list from the persistence manager is filtered in place through its iterator, so it
        // must support remove.
        List listToReturn = new CampaignPersistenceManager(psdo).getFilteredConciseInfoList(curBCId, new FolderDO(""), null);
        for (Iterator iter = listToReturn.iterator(); iter.hasNext();) {
            CampaignConciseInfoDO ccdio = (CampaignConciseInfoDO) iter.next();
            // Example: with subjectId "S1", a ready campaign whose subject list is ["S2"] is
            // removed, and so is one whose subject list is null. With a null or empty subjectId
            // the subject test is skipped. Method names are compared ignoring case.
            if (!ccdio.isReadyForOptimization() || "priority_optimization_without_scenario".equalsIgnoreCase(ccdio.getOptimizationMethod())
                    || (null != subjectId && !subjectId.equals("") && (null == ccdio.getSubjectIds() || !ccdio.getSubjectIds().contains(subjectId)))) {
                iter.remove();
            }
        }
        getLog(sid).info("MO's request for Campaigns Ready For Optimization returned " + listToReturn.size() + " campaigns");
        return listToReturn;
    }

    /** The MO forms: the horizon starts now and the group's campaigns in it are taken. */
    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays) throws ApplicationException {
        // A null libstmt is passed, so the main method generates the library statement from
        // libraryMetadataId. The horizon starts at the current time.
        createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId,
                horizonDays, contactHistoryDays, CREATE_OPTIMIZATION_INPUT_DATA_NEW, null);
    }

    public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays, String refreshStatus,
            String libstmt) throws ApplicationException {
        // securityContextKey is dropped, and campsToOptimize is null, so the campaigns are chosen
        // by the group's horizon. That horizon uses the group's stored horizon length, not
        // horizonDays, although horizonDays is still passed on.
        createOptimizationInputData(sid, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays,
                contactHistoryDays, refreshStatus, libstmt, new Date(), null, false, false);
    }

    public void refreshOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays) throws ApplicationException {
        // This is the same as a new creation, except the status is "Refresh", which tells MOMA
        // createInputData to refresh.
        createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId,
                horizonDays, contactHistoryDays, CREATE_OPTIMIZATION_INPUT_DATA_REFRESH, null);
    }

    public void lightsOutRefreshOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays) throws ApplicationException {
        // With "LightsOutRefresh" the main method skips the lock check and the MOMA
        // createInputData call, but still exports the tables.
        createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId,
                horizonDays, contactHistoryDays, CREATE_OPTIMIZATION_INPUT_DATA_REFRESH_LIGHTS_OUT, null);
    }

    /**
     * Refreshes the optimization input data of the campaign group.
     */
    public void refreshOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId,
            List<String> customerAttributeIds, String libraryMetadataId, int horizonDays, int contactHistoryDays, Date horizonStartDate,
            List<String> campsToOptimize, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler) throws ApplicationException {
        // Runs a refresh with a caller-chosen horizon start and campaign list. The info message is
        // logged only when no exception was thrown.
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

        // The security context key is not passed on. A null campsToOptimize still falls back to
        // the campaigns in the horizon.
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
        // This older signature forwards to the main method with isExecutingFromScheduler false, so
        // its history records a manual generation.
        createOptimizationInputData(sid, libref, campaignGroupId,
                customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays,
                CREATE_OPTIMIZATION_INPUT_DATA_NEW,
                null, horizonStartDate, campsToOptimize, isForCreateAndOptimize, false);
    }

    /**
     * Holds the data built by buildCustomerExportDO and read by createOptimizationInputData: the
     * customer export, the ccc data for the customer-control and channel tables, calculated items
     * per campaign, the priority columns per cell, the customer id column names and every output
     * column name taken so far.
     */
    private class CustomerExportData {
        ExportDO exportDO;
        ExportCccInfo exportCustomerControlCccInfo;
        ExportCccInfo exportChannelCccInfo;
        /**
         * Channel rows are collected here with repeats. buildCustomerExportDO then copies them
         * into exportChannelCccInfo, keeping only the first row for each channel.
         */
        ExportCccInfo workingCopyOfChannelCccInfo;
        /**
         * Keyed by the campaign id that createCalculatedItem receives as the flow id. The map is
         * passed to exportCampaignList for both export passes.
         */
        Map<String, List<CalculatedItemDO>> calcItemsPerFlowID = new HashMap<>();
        /**
         * This stays null unless priority optimization adds an eligibility column. Its key comes
         * from FlowExportUtilities.toCellPrioritizeKey.
         */
        Map<String, String> prioColumnByCellKey = null;
        String [] customerIdColumnNames = null;
        /**
         * A sorted set of column names already assigned. makeValidMOMAColumnName checks it so each
         * new score or eligibility column gets a distinct name.
         */
        Set<String> usedColumnNames = new TreeSet<String>();
    }
    
    /**
     * Pairs the constraints export layout with the constraint rows. The caller decides from the
     * rows whether the table is exported at all.
     */
    private class ConstraintsExportData{
        ExportDO exportDO;
        ExportCccInfo exportConstraintsCccInfo;
    }
    
    /**
     * addCustomDetailToExport fills this with copies of the selected custom details, keyed by
     * output column name. The communication and campaign exports fill one shared instance, which
     * is then handed to ExportOptimizationData.
     */
    private class CampCommUDFData {
        Map<String, FieldInfoDO> commUdfsByName = new HashMap<>();
        Map<String, FieldInfoDO> campUdfsByName = new HashMap<>();
    }
    
    /**
     * Order of work: check the arguments and locks, build every export, clear old optimization
     * data, export the campaigns to optimize, export the remaining members, validate with MOMA,
     * then save counts and history. Any failure records a failed history entry before the error is
     * rethrown.
     */
    public void createOptimizationInputData(SID sid, final String libref, String campaignGroupId, final List<String> customerAttributeIds, final String libraryMetadataId, final int horizonDays, final int contactHistoryDays, final String refreshStatus, String libstmt, Date horizonStartDate, List<String> campsToOptimize, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler) throws ApplicationException{
        CampaignGroupServiceBean cgsl = null;
        // A null refreshStatus is treated as "New".
        String refreshStat = refreshStatus;
        if(null == refreshStat)
            refreshStat = "New";
        
        cgsl = WebAppContext.getCampaignGroupServiceBean();
        // This copy of the group supplies the data the exports are built from. Later steps reload
        // the group before changing and saving it.
        CampaignGroupDO campaignGroup = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);
        
        // The horizon length here comes from the group's optimization data, not from horizonDays.
        // When no campaign falls in the horizon, the run stops with a user error.
        if(campsToOptimize == null){
            // Calculate the campaigns which are in the horizon and use those as our default campaigns to optimize
            campsToOptimize = CampaignGroupHelper.getCampaignsInHorizon(campaignGroup, horizonStartDate, campaignGroup.getOptimizationData().getHorizonDays());
            if(campsToOptimize == null || campsToOptimize.size() == 0)
                throw new UserException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);
        }
        
        // Only the first subject of the group is used. An empty list leaves subjectId empty, which
        // fails the argument check below.
        List<String> subjectIdList = campaignGroup.getAllSubjectIdList();
        String subjectId = "";
        if(subjectIdList.size() > 0)
            subjectId = subjectIdList.get(0);
        
        getLog(sid).debug("createOptimizationInputData() called: libref="+libref+", campsToOptimize="+campsToOptimize+", libraryMetadataId="+libraryMetadataId+", subjectId="+subjectId+ ", groupName=" + 
                campaignGroup.getName()+", refreshStatus="+refreshStat+", horizonDays="+horizonDays+", contactHistoryDays="+contactHistoryDays+", libstmt="+libstmt);
        
        // && binds tighter than ||, so the library part fails only when libraryMetadataId is blank
        // and libstmt is null; a given libstmt makes the metadata id optional. A blank libref or
        // subject always fails.
        if(null == libref || libref.equals("") || (null == libraryMetadataId || libraryMetadataId.equals("")) && null == libstmt ||
                null == subjectId || subjectId.equals("")) {
            throw new CodingException("OptimizationHelper:createOptimizationInputData has invalid parameters libref="+libref+", genCampIds="+
                    campsToOptimize+", libraryMetaId="+libraryMetadataId+", subjectId="+subjectId+", libstmt="+libstmt);
        }
        
        // -1 means no contact history is wanted. The day count itself is still passed on
        // unchanged.
        int numContactHistoryDays = contactHistoryDays;
        boolean isContactHistoryNeeded = -1 == contactHistoryDays ? false : true;
        
        Map<String, String> tableNamesByNodeID = null;
        
        // Groups that need no MO signalling run the optimization inline. They skip the MOMA input
        // description, the validation and the library lookup below.
        boolean isMOSignallingNeeded = campaignGroup.isMOSignallingNeeded();
        
        /* Without MO signalling (priority only optimization) the optimization
         * is executed inline since no MO run is required
         */
        boolean executeOptimizationInline = !isMOSignallingNeeded;
        
        String campaignGroupDescription = campaignGroup.getDescription();

        MASessionInterface maSession = null;
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        CampaignGroupPersistenceManager campGroupPersistor = new CampaignGroupPersistenceManager(psdo);
        // Progress for this run is reported against the campaign group id, and each message names
        // a resource key and a phase key.
        ProgressReporter progRptr = new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignGroupId);
        
        try {
            List<ExportDO> exportDOList = new ArrayList<ExportDO>();
            
            maSession = MASessionHelper.getMASession(sid);
            
            // clear any footprints in our session objects
            maSession.removeAttribute("FlowExportPostProcessorCounts");
            // FlowExportPostProcessorCounts is read back after the export, so any map left by an
            // earlier run is cleared first and cannot be taken as this run's counts.
            maSession.removeAttribute("FlowExportMATableNames");
            
            // Check for campaign locks unless MA is doing a lights out refresh in which case
            // campaigns will not be locked yet.
            if (!refreshStat.equals("LightsOutRefresh"))
            {
                // The group must be unlocked or locked by this user, and then each campaign to
                // optimize must be as well. A lock held by anyone else on the group or on one
                // campaign stops the run.
                boolean isCampLocked = false;
                boolean isCampGrpLocked = false;
                try {
                    if (!campGroupPersistor.isObjectOutForUpdate( campaignGroupId )
                            || campGroupPersistor.isObjectOutForUpdateByUser( campaignGroupId )) {
                        for (int i = 0; i < campsToOptimize.size(); ++i) {
                            String campId = campsToOptimize.get(i);
                            if (campPersistor.isObjectOutForUpdate(campId)
                                    && !campPersistor.isObjectOutForUpdateByUser(campId)) {
                                isCampLocked = true;
                                break;
                            }
                        }
                    } else {
                        isCampGrpLocked = true;
                    }
                } catch (Exception e) {
                    // Any error from the lock queries, whatever its cause, is reported as missing
                    // permission.
                    throw new UserException( ErrorCode.NO_PERMISSION);
                }
                
                if(isCampLocked || isCampGrpLocked) {
                    throw new UserException( ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED );
                }
            }
            
            // A libstmt given by the caller is used as is; otherwise it is generated from the
            // library metadata id checked above.
            if(null == libstmt){
                IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);

                // obtain the SAS LIBNAME Statement for the entity
                libstmt = optPersistor.generateLibstmt(libraryMetadataId);
            }
            
            
            progRptr.sendProgressMessage("MOMA.Progress.Begin.FastLoadMemberCampaigns.txt", null, "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 20);
            
            // Fast load the campaign and communication data of the campaign group
            //
            List<BaseDO> campaignData = fastLoadCampaignData(sid, campaignGroup, 2);
            // campaignData now holds the CampaignDO and CommunicationDO objects of every viewable
            // member campaign (data type 2), not only of those being optimized. The communication
            // and campaign exports read it for optional columns and custom details.
            progRptr.sendProgressMessage("MOMA.Progress.End.FastLoadMemberCampaigns.txt", null, "MOMA.Progress.Phase.BuildGenTaskSequence.txt",30);
            
            /*
             * Get the communication concise info objects for the campaigns we're going to generate so we can
             * do special processing on them
             */
            getLog(sid).debug("in createOptimizationInputData() getting comm concise info objects.");
            CommunicationNodePersistenceManager commPersistor = new CommunicationNodePersistenceManager(psdo);
            // commData covers only the campaigns being optimized and drives the score columns;
            // allCommData covers every member and drives the channel rows.
            List<CommunicationConciseInfoDO> commData = commPersistor.getFilteredConciseInfoList(campsToOptimize);
            List<CommunicationConciseInfoDO> allCommData = commPersistor.getFilteredConciseInfoList(campaignGroup.getMembers());
            
            // A single instance is shared by the communication and campaign builders and then
            // passed to ExportOptimizationData.
            CampCommUDFData campCommUDFData = new CampCommUDFData();

            progRptr.sendProgressMessage("MOMA.Progress.Begin.BuildExportDOs.txt", null,"MOMA.Progress.Phase.BuildGenTaskSequence.txt",null);
            
            // build the customer control data export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerControlExportDO");
            // The customer-control layout gains a treatment_cd column only for treatment
            // optimization, matching the extra value that buildCustomerExportDO then adds to each
            // row.
            ExportDO customerControlExportDO = buildCustomerControlExportDO(libref, libstmt, campaignGroup.isTreatmentOptimization());
            
            // build the channel data export object
            getLog(sid).debug("in createOptimizationInputData() calling buildChannelExportDO");
            ExportDO channelExportDO = buildChannelExportDO(libref, libstmt);
            
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            // Every channel definition is loaded once and reused for channel-code migration, the
            // constraint labels and the channel rows.
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
            
            // make sure all channels used on campaigns being optimized have the correct channel codes on
            // their CommunicationConciseInfoDO objects.
            updateChannelCodes(allChannels, commData);
            
            // make sure all channels used on all campaigns of the group have the correct channel codes on
            // their CommunicationConciseInfoDO objects.
            updateChannelCodes(allChannels, allCommData);
            
            getLog(sid).debug("in createOptimizationInputData() calling buildConstraintsExportDO");
            // Constraint rows come from the group, its channel constraints and only the campaigns
            // being optimized, with their communications and treatments.
            ConstraintsExportData constraintsExportData = buildConstraintsExportDO(sid, libref, libstmt, campaignGroup, campaignGroup.getOptimizationData().getCampaignList(campsToOptimize), allChannels);
            ExportDO constraintsExportDO = constraintsExportData.exportDO;
            
            // build the communication export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCommunicationExportDO");
            // The horizon start is needed for the next-occurrence date column. The custom details
            // found are recorded in campCommUDFData.
            ExportDO communicationExportDO = buildCommunicationExportDO(sid, libref, libstmt, campaignData, campaignGroup,  horizonStartDate, campCommUDFData );
            
            // build the campaign export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCampaignExportDO");
            ExportDO campaignExportDO = buildCampaignExportDO(sid, libref, libstmt, campaignData, campaignGroup, campCommUDFData);
            
            // build the customer export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerExportDO");
            // The customer export needs both communication lists: commData for score columns and
            // allCommData for channel rows.
            CustomerExportData customerExportData = buildCustomerExportDO(sid, campaignGroup, commData, allCommData, libref, libstmt, customerAttributeIds, campsToOptimize, allChannels);
            ExportDO customerExportDO = customerExportData.exportDO;
            
            getLog(sid).debug("in createOptimizationInputData() calling buildContactPolicyExportDO");
            // Contact-policy rows are built only for the campaigns being optimized, plus the
            // group-level limit.
            ExportDataForMomaTable exportDataForContactPolicyTable = buildContactPolicyExportDO(sid, libref, libstmt, campaignGroup, campaignGroup.getOptimizationData().getCampaignList(campsToOptimize));
            
            
            // The lists are parallel: entry i of exportCccList is the ccc data for export i, or
            // null where an export has none of its own. The second pair holds only the
            // communication and campaign exports for the pass over the other members.
            List<ExportCccInfo> exportCccList = new ArrayList<ExportCccInfo>();
            List<ExportCccInfo> exportCccList2 = new ArrayList<ExportCccInfo>();
            List<ExportDO> exportDOList2 = new ArrayList<ExportDO>();
            /* add the node export objects to the list of flow exports to include in
             * the current set of exports.
             */
            exportDOList.add(customerControlExportDO);
            exportCccList.add(customerExportData.exportCustomerControlCccInfo);
            exportDOList.add(channelExportDO);
            exportCccList.add(customerExportData.exportChannelCccInfo);
            
            // only add constraints exports if they were generated.
            if (constraintsExportData.exportConstraintsCccInfo.getCccIdMax().intValue() != -1) {
                exportDOList.add(constraintsExportDO);
                exportCccList.add(constraintsExportData.exportConstraintsCccInfo);
            }
            
            // The contact-policy export is included only when some level had a limit, by the same
            // -1 test.
            if (exportDataForContactPolicyTable.getCccInfo().getCccIdMax().intValue() != -1) {
                exportDOList.add(exportDataForContactPolicyTable.getExportDO());
                exportCccList.add(exportDataForContactPolicyTable.getCccInfo());
            }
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
            
            progRptr.sendProgressMessage("MOMA.Progress.End.BuildExportDOs.txt", null, "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 40);
            
            // get a reference to the export manager bean
            ExportManagerBean eml = WebAppContext.getExportManagerBean();

            // clear out optimization data so we can export campaigns
            CampaignGroupDO cg = null;
            cgsl = WebAppContext.getCampaignGroupServiceBean();
            try {
                // The group is reloaded, changed, saved and released in finally, even when the
                // save fails. A create-and-optimize run clears all optimization data; otherwise
                // only the campaigns being regenerated are un-optimized.
                cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                if (isForCreateAndOptimize) {
                    cg.clearOptimization();
                } else {
                    cg.unOptimizeCampaigns(campsToOptimize);
                }
                cgsl.saveCampaignGroup( sid, cg );
            } finally {
                if (cg != null) {
                    cgsl.releaseCampaignGroup(sid, cg.getId());
                }
            }
            
            getLog(sid).debug("in createOptimizationInputData() calling exportCampaignList");

            /*
             * export the campaigns in the campaign group which are to be optimized
             */
            List<String> otherCampIds = new ArrayList<String>(cg.getMembers());
            // These are the members outside this run. Example: members [A, B, C] with
            // campsToOptimize [A] give [B, C].
            otherCampIds.removeAll(campsToOptimize);
            // The last argument is true when every member is optimized in this pass. Contact
            // history follows isContactHistoryNeeded only in this first pass.
            ExportOptimizationData expOptData = new ExportOptimizationData(subjectId, customerExportData.prioColumnByCellKey, isContactHistoryNeeded, campCommUDFData.commUdfsByName, campCommUDFData.campUdfsByName, numContactHistoryDays, campaignGroup.getOptimizationData().getMaxNumContacts(), executeOptimizationInline, libref, libstmt, campaignGroup.getOptimizationData(), cg.getId(),otherCampIds.size() == 0);
            // The first pass writes all export tables for the campaigns to optimize. It also
            // stores per-cell counts in the session attribute read just below.
            eml.exportCampaignList(sid, false, exportDOList, exportCccList, campsToOptimize, true, customerExportData.calcItemsPerFlowID, expOptData,horizonStartDate);
            
            // get the export post processor counts from the session
            Map<String, Long> countsByCellID = (Map<String, Long>)maSession.getAttribute("FlowExportPostProcessorCounts");
            // The counts map is taken out of the session and the attribute is cleared at once, so
            // a later run starts without it.
            maSession.removeAttribute("FlowExportPostProcessorCounts");
            
            progRptr.sendProgressMessage("MOMA.Progress.Begin.SecondPassGen.txt", null, "MOMA.Progress.Phase.SecondPassHorizonGen.txt",0);

            /*
             * If there are any campaigns which are in the campaign group
             * but not being optimized then we generate them separately,
             * appending to the communication and campaign files.
             */
            if(otherCampIds.size() != 0){
                // Second pass: only the communication and campaign exports, appended to the files
                // of the first pass and with contact history off. This puts the members that are
                // not optimized into those two tables as well.
                communicationExportDO.setAppendToFile(true);
                campaignExportDO.setAppendToFile(true);
                expOptData = new ExportOptimizationData(subjectId, customerExportData.prioColumnByCellKey, false, campCommUDFData.commUdfsByName, campCommUDFData.campUdfsByName, numContactHistoryDays, campaignGroup.getOptimizationData().getMaxNumContacts(), executeOptimizationInline, libref, libstmt, campaignGroup.getOptimizationData(), cg.getId(),true);
                eml.exportCampaignList(sid, false, exportDOList2, exportCccList2, otherCampIds, false, customerExportData.calcItemsPerFlowID, expOptData, horizonStartDate);
            }
            progRptr.sendProgressMessage("MOMA.Progress.End.SecondPassGen.txt", null, "MOMA.Progress.Phase.SecondPassHorizonGen.txt", 100);
            // build the data structure supplied to MOMA
            MOMAInputData momaInputData = new MOMAInputData();
            
            // Only runs that need MO signalling build the MOMA input description and ask MOMA to
            // validate it. Priority-only groups just report completion.
            if(!executeOptimizationInline){
            
                // put the customer column names into a delimited list to pass into MOMA
                StringBuffer delimKeysBuf = new StringBuffer();
                // The key columns are joined with "*". Example: ["id", "hh"] gives "id*hh", and a
                // single column gives its name with no delimiter.
                for(int i=0;i < customerExportData.customerIdColumnNames.length;i++)
                {
                    delimKeysBuf.append(customerExportData.customerIdColumnNames[i]);
                    if(i < customerExportData.customerIdColumnNames.length-1){ // NOT the last key
                        delimKeysBuf.append("*"); // "*" delimits multiple key fields
                    }
                }
                
                momaInputData.setLibraryMetadataId(libraryMetadataId);
                momaInputData.setCampaignGroupId(campaignGroupId);
                momaInputData.setCampaignGroupDescription(campaignGroupDescription);
                momaInputData.setPriorityOptimization(campaignGroup.isPriorityOptimization());
                if(isContactHistoryNeeded){
                    momaInputData.setIncludesContactHistory(true);
                    momaInputData.setCommunicationHistoryTableName("historic_communications");
                    momaInputData.setContactHistoryTableName("historic_contacts");
                }
                // The agent column name is read from the selected agent id column, which must be
                // set when the agent table is included.
                if(campaignGroup.getOptimizationData().isIncludeAgentTable()){
                    momaInputData.setIncludesAgentsTable(true);
                    OptimizeSummaryDO optSumDO = campaignGroup.getOptimizationData();
                    momaInputData.setAgentsTableName("agents");
                    momaInputData.setAgentIdColumnName(optSumDO.getSelectedAgentIDColumn().getName());
                }
                
                // An empty constraints table name tells MOMA that no constraint rows were
                // exported.
                if (constraintsExportData.exportConstraintsCccInfo.getCccIdMax().intValue() == -1) {
                    momaInputData.setConstraintsTableName("");
                }
                
                ExportCccInfo exportContactPolicyCccInfo = exportDataForContactPolicyTable.getCccInfo();
                // The contact-policy table is named only when some limit row was written, which is
                // the same condition that added its export.
                if (exportContactPolicyCccInfo != null && exportContactPolicyCccInfo.getCccIdMax().intValue() > -1) {
                    momaInputData.setContactPolicyTableName("contactpolicy");
                    momaInputData.setContainsContactPolicyTable(true);
                }
                
                momaInputData.setSid(sid.asString());
                momaInputData.setCustomerIdColumnName(delimKeysBuf.toString());
                
                // send the data to MOMA for validation
                ProblemReport moProblems = null;
                // "LightsOutRefresh" skips MOMA createInputData, so moProblems stays null and no
                // validation happens.
                if (refreshStat.equals("New") || refreshStat.equals("Refresh"))
                {
                    boolean refresh = refreshStat.equals("Refresh");
                    getLog(sid).debug("in createOptimizationInputData() calling MOMA createInputData with:, campaignGroupId="+momaInputData.getCampaignGroupId()+
                            ", constraintsTableName="+momaInputData.getConstraintsTableName()+
                            ", contactPolicyTableName="+momaInputData.getContactPolicyTableName()+
                            ", customerIdColumnName="+momaInputData.getCustomerIdColumnName());
                    
                    CampaignGroupDO cgDO = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
    
                    try {
                        WebAppContext.getMomaBridgeService();
                        progRptr.sendProgressMessage("MOMA.Progress.Begin.MoCreateInputData.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                        // The group is reloaded just before the bridge call so MOMA receives its
                        // current state. Bridge failures are logged and wrapped in an
                        // ApplicationException.
                        moProblems = MOMABridgeServiceUtil.callMOMABridgeCreateInputdata(cgDO, momaInputData, LocaleHolder.getLocale(), refresh);
                        progRptr.sendProgressMessage("MOMA.Progress.End.MoCreateInputData.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", 100);
                    } catch (CIException cie) {
                        getLog(sid).error( "Unable to createInputData via MOMABridgeServiceInterface", cie);
                        throw new ApplicationException( cie );
                    }
                }
                
                getLog(sid).debug("createOptimizationInputData(): MO validation has returned -- hasProblems="+(moProblems == null ? false : moProblems.hasProblems()));
    
                // Problems reported by MO end the run as a user error. The outer catch then
                // records a failed generation in the group's history.
                if (moProblems != null && moProblems.hasProblems()) {
                	
                	UserException moProbEx = new UserException(moProblems);
                    getLog(sid).debug("createOptimizationInputData() : MO validation returned with problems -- "+moProbEx.getLocalErrorString()); // NON-NLS

                    throw new UserException(moProblems);
                }   
            }
            else{
                progRptr.sendProgressMessage("MOMA.Progress.End.PriorityOnlyOptimization.txt", null, "MOMA.Progress.Phase.Optimization.txt", 100);
            }
            
            // Counts exist only if the export stored them in the session. Without them the group
            // is not reloaded or saved, and no success history is added.
            if(null != countsByCellID){
                StringBuilder builder = new StringBuilder(128);
                for (Map.Entry<String,Long> entry : countsByCellID.entrySet()) {
                    builder.setLength(0);
                    builder.append("Count for ID: ");
                    builder.append(entry.getKey());
                    builder.append(", ");
                    builder.append(entry.getValue());
                    getLog(sid).debug(builder.toString());
                }
                
                cg = null;
                try {
                    progRptr.sendProgressMessage("MOMA.Progress.Begin.ReloadGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                    cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                    progRptr.sendProgressMessage("MOMA.Progress.End.ReloadGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                    OptimizeSummaryDO optSumDO = cg.getOptimizationData();
                    // Records which optimization method the input data was built for.
                    optSumDO.setLatestOptimizationMethodUsedByMO(optSumDO.getOptimizationMethod());
                    // The cell and communication input counts in the saved summary are replaced by
                    // the counts from this export.
                    updateLatestInputDataCounts(countsByCellID, cg.getOptimizationData());

                    // For inline runs momaInputData is set to null, so updateMomaInputDataForCore
                    // returns null and the group keeps no MOMA input description.
                    if(executeOptimizationInline) {
                        momaInputData = null;
                    }
                    MOMAInputDataForCoreDO momaInputDataForCoreDO = 
                            updateMomaInputDataForCore(new MOMAInputDataForCoreDO(), momaInputData);
                    cg.setLastMomaInputDataForMO(momaInputDataForCoreDO);
                    
                    if(!executeOptimizationInline) {
                        optSumDO.setOptimizationDataExists(true);
                        String momaTableGenStatus = "generationStatusValid";
                        String genType = "manualGeneration";
                        if (isExecutingFromScheduler) {
                            genType = "scheduledGeneration";
                        }
                        String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();
                        boolean manualSchedule = false;
                        if( cg.getSchedule() != null )
                            manualSchedule = cg.getSchedule().isManualSchedule();
                        else
                            manualSchedule = true;
                        
                        // A scheduled group records the horizon start and length in history. A
                        // manual or missing schedule records null and -1.
                        Date historyStartDate = manualSchedule ? null : horizonStartDate;
                        int historyHorizon = manualSchedule ? -1 : horizonDays; 
                        OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
                        optSumDO.getOptimizationDataHistory().add(histDO);
                        optSumDO.setInputGenerationDate(new Date());
                        optSumDO.setOutOfSync(false);
                        
                        progRptr.sendProgressMessage("MOMA.Progress.Begin.LocateLibrary.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                        LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetadataId);
                        progRptr.sendProgressMessage("MOMA.Progress.End.LocateLibrary.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                        // The MOMA library must resolve from the metadata id; otherwise the run
                        // fails with the group's name in the error.
                        if (libDO == null) {
                            getLog(sid).error( "createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetadataId );
                            throw new ApplicationException( ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY, new Serializable[] { cg.getName() } );
                        }
                        optSumDO.setMomaLibrary(libDO);
                    }
                    
                    progRptr.sendProgressMessage("MOMA.Progress.Begin.SaveGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                    // Records the campaigns this generation covered on the summary before it is
                    // saved.
                    optSumDO.setInputGenerationCampaignList(campsToOptimize);
                    cgsl.saveCampaignGroup( sid, cg );
                    progRptr.sendProgressMessage("MOMA.Progress.End.SaveGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                } finally {
                    if ( cg != null ) {
                        cgsl.releaseCampaignGroup( sid, cg.getId() );
                    }
                }
            }
            
            getLog(sid).debug("leaving createOptimizationInputData() : libref="+libref+"  genCampIds="+campsToOptimize);
        } catch(Throwable e) {
            getLog(sid).error("Exception occurred in createOptimizationInputData() - errorMsg=\""+e.getMessage()+"\"", e);
            /*
             * create an optimization history record that indicates the refresh has failed.
             */
            {
                CampaignGroupDO cg = null;

                cgsl = WebAppContext.getCampaignGroupServiceBean();
                try {
                    cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                    OptimizeSummaryDO optSumDO = cg.getOptimizationData();
                    
                    String momaTableGenStatus;
                    
                    if(optSumDO.getOptimizationDataExists())
                        momaTableGenStatus = "generationStatusRefreshFailed";
                    else
                        momaTableGenStatus = "generationStatusInvalid";
                    
                    String genType = "manualGeneration";
                    if (isExecutingFromScheduler) {
                        genType = "scheduledGeneration";
                    }
                    String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();
                    boolean manualSchedule = false;
                    if( cg.getSchedule() != null )
                        manualSchedule = cg.getSchedule().isManualSchedule();
                    else
                        manualSchedule = true;
                    
                    Date historyStartDate = manualSchedule ? null : horizonStartDate;
                    int historyHorizon = manualSchedule ? -1 : horizonDays; 
                    OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
                    optSumDO.getOptimizationDataHistory().add(histDO);
                    
                    // The library is looked up again in the failure path so the saved summary
                    // keeps a library for groups that need MO signalling.
                    if(!executeOptimizationInline) {
                        progRptr.sendProgressMessage("MOMA.Progress.Begin.LocateLibrary.txt", null, null, null);
                        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                        LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetadataId);
                        progRptr.sendProgressMessage("MOMA.Progress.End.LocateLibrary.txt", null, null, null);
                        if (libDO == null) {
                            getLog(sid).error( "createOptimizationInputData(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetadataId );
                            throw new ApplicationException( ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY, new Serializable[] { cg.getName() } );
                        }
                        optSumDO.setMomaLibrary(libDO);
                    }
                    
                    progRptr.sendProgressMessage("MOMA.Progress.Begin.SaveGroup.txt", null, null, null);
                    cgsl.saveCampaignGroup( sid, cg );
                    progRptr.sendProgressMessage("MOMA.Progress.End.SaveGroup.txt", null, null, null);
                } catch(Throwable e1){}
                finally {
                    if ( cg != null ) {
                        cgsl.releaseCampaignGroup( sid, cg.getId() );
                    }
                }
            }
            
            // ApplicationException and its subclasses, such as UserException, are rethrown
            // unchanged; anything else is wrapped.
            if (e instanceof ApplicationException)
                throw (ApplicationException) e;
            throw new ApplicationException(e);
        }
    }

    /**
     * Updates an existing MOMAInputDataForCoreDO so that its members mirror a MOMAInputData.
     * <p/>
     * 
     * Both the MOMAInputData and the MOMAInputDataForCoreDO have members that contain the same
     * information.
     * 
     * @param miDataForCore An existing MOMAInputDataForCoreDO to update.
     * @param miData The MOMAInputData from which the miDataForCore will be updated.
     * @return MOMAInputDataForCoreDO<br/>
     *         Updated MOMAInputDataForCoreDO, or null if either passed in parameter is null.
     */
    public static MOMAInputDataForCoreDO updateMomaInputDataForCore(
            MOMAInputDataForCoreDO miDataForCore,
            MOMAInputData miData) {

        // A null in either argument returns null and nothing is copied.
        // createOptimizationInputData relies on this for inline runs.
        if ((miDataForCore == null) || (miData == null)) {
            return null;
        }

        // Only the members contained by MOMAInputDataForCoreDO are copied.

        miDataForCore.setAgentIdColumnName(miData.getAgentIdColumnName());
        miDataForCore.setAgentsTableName(miData.getAgentsTableName());
        miDataForCore.setCampaignGroupDescription(miData.getCampaignGroupDescription());
        miDataForCore.setCampaignGroupId(miData.getCampaignGroupId());
        miDataForCore.setCampaignTableName(miData.getCampaignTableName());
        miDataForCore.setChannelTableName(miData.getChannelTableName());
        miDataForCore.setCommunicationHistoryTableName(miData.getCommunicationHistoryTableName());
        miDataForCore.setCommunicationPriorityColumnName(miData.getCommunicationPriorityColumnName());
        miDataForCore.setCommunicationTableName(miData.getCommunicationTableName());
        miDataForCore.setConstraintsTableName(miData.getConstraintsTableName());
        miDataForCore.setContactHistoryTableName(miData.getContactHistoryTableName());
        miDataForCore.setContactPolicyTableName(miData.getContactPolicyTableName());
        miDataForCore.setContainsConstraintsTable(miData.containsConstraintsTable());
        miDataForCore.setContainsContactPolicyTable(miData.containsContactPolicyTable());
        miDataForCore.setCustomerControlTableName(miData.getCustomerControlTableName());
        miDataForCore.setCustomerIdColumnName(miData.getCustomerIdColumnName());
        miDataForCore.setCustomerRankMeasureName(miData.getCustomerRankMeasureName());
        miDataForCore.setCustomerTableName(miData.getCustomerTableName());
        miDataForCore.setErrorMessage(miData.getErrorMessage());
        miDataForCore.setIncludesAgentsTable(miData.isIncludesAgentsTable());
        miDataForCore.setIncludesContactHistory(miData.isIncludesContactHistory());
        miDataForCore.setLibraryMetadataId(miData.getLibraryMetadataId());
        miDataForCore.setPriorityOptimization(miData.isPriorityOptimization());
        miDataForCore.setSid(miData.getSid());
        miDataForCore.setTimePeriodsTableName(miData.getTimePeriodsTableName());

        return miDataForCore;
    }

    /**
     * Updates an existing MOMAInputData so that its members mirror a MOMAInputDataForCoreDO.
     * <p/>
     * 
     * Both the MOMAInputData and the MOMAInputDataForCoreDO have members that contain the same
     * information.
     * 
     * @param miData An existing MOMAInputData to update.
     * @param miDataForCore The MOMAInputDataForCoreDO from which the miData will be updated.
     * @return MOMAInputData<br/>
     *         Updated MOMAInputData, or null if either passed in parameter is null.
     */
    public static MOMAInputData updateMomaInputData(
            MOMAInputData miData,
            MOMAInputDataForCoreDO miDataForCore) {
        if ((miDataForCore == null) || (miData == null)) {
            return null;
        }

        // Only the members contained by MOMAInputDataForCoreDO are copied.

        miData.setAgentIdColumnName(miDataForCore.getAgentIdColumnName());
        miData.setAgentsTableName(miDataForCore.getAgentsTableName());
        miData.setCampaignGroupDescription(miDataForCore.getCampaignGroupDescription());
        miData.setCampaignGroupId(miDataForCore.getCampaignGroupId());
        miData.setCampaignTableName(miDataForCore.getCampaignTableName());
        miData.setChannelTableName(miDataForCore.getChannelTableName());
        miData.setCommunicationHistoryTableName(miDataForCore.getCommunicationHistoryTableName());
        miData.setCommunicationPriorityColumnName(miDataForCore.getCommunicationPriorityColumnName());
        miData.setCommunicationTableName(miDataForCore.getCommunicationTableName());
        miData.setConstraintsTableName(miDataForCore.getConstraintsTableName());
        miData.setContactHistoryTableName(miDataForCore.getContactHistoryTableName());
        miData.setContactPolicyTableName(miDataForCore.getContactPolicyTableName());
        miData.setContainsConstraintsTable(miDataForCore.getContainsConstraintsTable());
        miData.setContainsContactPolicyTable(miDataForCore.getContainsContactPolicyTable());
        miData.setCustomerControlTableName(miDataForCore.getCustomerControlTableName());
        miData.setCustomerIdColumnName(miDataForCore.getCustomerIdColumnName());
        miData.setCustomerRankMeasureName(miDataForCore.getCustomerRankMeasureName());
        miData.setCustomerTableName(miDataForCore.getCustomerTableName());
        miData.setErrorMessage(miDataForCore.getErrorMessage());
        miData.setIncludesAgentsTable(miDataForCore.isIncludesAgentsTable());
        miData.setIncludesContactHistory(miDataForCore.isIncludesContactHistory());
        miData.setLibraryMetadataId(miDataForCore.getLibraryMetadataId());
        miData.setPriorityOptimization(miDataForCore.isPriorityOptimization());
        miData.setSid(miDataForCore.getSid());
        miData.setTimePeriodsTableName(miDataForCore.getTimePeriodsTableName());

        return miData;
    }

    /**
     * Removes input data for a Campaign Group, if it exists. If it does not exist the method will
     * return immediately.
     * <p/>
     * 
     * If the input data exists it is deleted through the MOMA bridge service, the
     * OptimizeSummaryDO of the Campaign Group is updated, and the lastMomaInputDataForMO member on
     * the CampaignGroupDO is nulled out.
     * 
     * @param cgDO Details of the Campaign Group.
     */
    public void removeInputData(SID sid, CampaignGroupDO cgDO) throws ApplicationException {

        OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();

        // A group without input data needs no bridge call and no change to its summary.
        if (!optSumDO.getOptimizationDataExists()) {
            // Nothing to do
            return;
        }

        try {

            MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
            // The bridge deletion comes first; if it fails, the summary is left unchanged. This
            // method does not save cgDO, so the cleared fields exist only on the passed object
            // until the caller saves it.
            momaBridgeService.deleteInputData(cgDO.getId());

        } catch (CIException cie) {
            getLog(sid).error(
                    "Unable to deleteInputData via MOMABridgeServiceInterface",
                    cie);
            throw new ApplicationException(cie);
        }

        // Update the summary data
        optSumDO.setOptimizationDataExists(false);
        optSumDO.setMomaLibrary(null);
        optSumDO.setInputGenerationDate(null);

        // Also null out the lastMomaInputDataForMO in the CampaignGroupDO.
        cgDO.setLastMomaInputDataForMO(null);
    }

    /**
     * Updates the input data counts in the summary object, from a given map of counts.
     * <p/>
     * 
     * @param countsByCellID<br/> Map where the key is the unique ID of each Cell and the value is
     *            the input data count.
     * @param optSumDO<br/> OptimizeSummaryDO whose cell and communication counts are updated.
     */
    private void updateLatestInputDataCounts(
            Map<String, Long> countsByCellID,
            OptimizeSummaryDO optSumDO) {

        if (optSumDO == null) {
            return;
        }
        List<CampaignOptimizeSummaryDO> campOptSumList = optSumDO.getCampaignList();
        if (campOptSumList == null) {
            return;
        }
        for (CampaignOptimizeSummaryDO campOptSum : campOptSumList) {
            List<CommOptimizeSummaryDO> commOptSumList = campOptSum.getCommunicationList();
            if (commOptSumList == null) {
                continue;
            }
            for (CommOptimizeSummaryDO commOptSum : commOptSumList) {

                // The communication count is reset first, so a communication with no cell list
                // ends with null instead of an old count.
                commOptSum.setLatestInputDataCount(null);

                List<CellOptimizeSummaryDO> cellOptSumList = commOptSum.getCellList();
                if (cellOptSumList == null) {
                    continue;
                }
                // Example: cells c1 → 40, c2 absent from the map and c3 → 10 give cell counts 40,
                // null and 10, and a communication count of 50. Cells without a count add nothing
                // to the sum.
                long commPreOptCount = 0;

                for (CellOptimizeSummaryDO cellOptSum : cellOptSumList) {
                    String cellId = cellOptSum.getCellId();
                    cellOptSum.setLatestInputDataCount(countsByCellID.get(cellId));
                    if (countsByCellID.get(cellId) != null) {
                        commPreOptCount = commPreOptCount + countsByCellID.get(cellId);
                    }
                }
                commOptSum.setLatestInputDataCount(commPreOptCount);
            }
        }
    }

    /**
     * This method is deprecated and throws a CodingException if it is called.
     * 
     * @param inputTable The input table to be consumed.
     * @param campaignGroupId The unique ID of the Campaign Group.
     * @param communicationCount The number of Communications.
     */
    @Deprecated
    public void consumeOptimization(
            SID sid,
            String inputTable,
            String campaignGroupId,
            int communicationCount)
            throws ApplicationException {

        // Forwards to the six-argument form, which always logs and throws a CodingException.
        consumeOptimization(sid, null, inputTable, campaignGroupId, communicationCount, false);

    }

    /**
     * This method is deprecated and throws a CodingException if it is called.
     */
    @Deprecated
    public void consumeOptimization(
    		SID sid,
            String libstmt,
            String inputTable,
            String campaignGroupId,
            int communicationCount,
            boolean breakLocks)
            		throws ApplicationException {

        String msg = "The code is calling a non-supported consumeOptimization() method "
                + "in the OptimizationHelper class.";
        getLog(sid).error(msg);
        throw new CodingException(msg);
    }

	public void consumeOptimization(SID sid, String libstmt, String inputTable,
			String campaignGroupId, List<String> campIdsInHorizon,
			ProblemReport problemReport) throws ApplicationException {

                getLog(sid).debug("consumeOptimization() called: libstmt=" + libstmt + ", inputTable=" + inputTable
                                + ", campaign group id=" + campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon);

		CampaignGroupServiceBean cgsl = null;
		// The session returned here is not kept or used.
		MASessionHelper.getMASession(sid);
		// Progress for consuming the results is reported against the campaign group id.
		ProgressReporter progRptr = new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignGroupId);

		// This is set only after the group is loaded and found writable, so the finally block
		// releases only a group this method loaded successfully.
		boolean cgLoadLock = false;
		try {
			cgsl = WebAppContext.getCampaignGroupServiceBean();

			// Get the Campaign Group w/ all of its details. Lock it in case it
			// gets changed while we are optimizing
			// verify the user has permission
			if (!cgsl.hasPermissionToCampaignGroup(sid, campaignGroupId)) {
				// Without permission nothing is loaded, and cgLoadLock stays false, so nothing is
				// released.
				throw new UserException(
						ErrorCode.NO_PERMISSION);
			}

			progRptr.sendProgressMessage(
					"MOMA.Progress.Begin.ReloadGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(0));
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId,
					null, false, false, true);
			progRptr.sendProgressMessage("MOMA.Progress.End.ReloadGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(5));
			// A read-only group ends the method with an exception, and the finally block does not
			// release it because cgLoadLock is still false.
			if (cg.getIsReadOnly()) {
				getLog(sid)
						.warn("consumeOptimization(): Campaign Group "
								+ campaignGroupId
								+ " is read-only!");
				throw new ApplicationException(
						"consumeOptimization(): WARNING: Campaign Group "
								+ campaignGroupId + " is read-only!");
			}
			cgLoadLock = true;

			// get optimization result summary
			OptimizeSummaryDO optsum = cg.getOptimizationData();

			String user = MASessionHelper.getMAUser(sid).getUserName();
			List<String> subjectIdList = cg.getAllSubjectIdList();

			// Should only have 1 subject so that table/cell associations are not
			// duplicated, but sanity check just in case
			String commSubjectID = "";
			// An empty subject list only logs a warning and leaves commSubjectID empty. That empty
			// subject is then used for any empty tables created below.
			if (subjectIdList.size() > 0) {
				commSubjectID = subjectIdList.get(0);
			} else if (subjectIdList.isEmpty()) {
				getLog(sid)
						.warn("consumeOptimization(): The campaign group \""
								+ cg.getName() + "\" does not have a subject");
			} else {
				getLog(sid)
						.warn("consumeOptimization(): The campaign group \""
								+ cg.getName()
								+ "\" has multuple subjects="
								+ subjectIdList
								+ ". The first is being used.");
				commSubjectID = subjectIdList.get(0);
			}

			// Remember the current solution table as the previous one, then
			// set the passed solution table as current solution table on
			// the optimization result
			String previousSolutionTable = optsum.getMoSolutionTable();
			// The previous table name is passed to the consume step only before it is replaced by
			// the new solution table.
			optsum.setMoSolutionTable(inputTable);

                        getLog(sid).debug("consumeOptimization - previous solution table: " + previousSolutionTable
                                        + ", current solution table: " + inputTable);

			// call stored process to get the optimization results back
			// for the campaign group
			progRptr.sendProgressMessage("MOMA.Progress.Begin.GetOptimizationResults.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);
			// The stored process splits the solution into per-communication results, each holding
			// per-cell counts and member tables.
			List<OptimizationResultDO> optResults = runConsumeStoredProcess(
					sid, libstmt, inputTable, commSubjectID,
					previousSolutionTable, cg);

			// Put optimization results in a map for future reference
			OptimizationResponseMap responseMap = new OptimizationResponseMap();
			// An empty result does not stop processing. A problem is added through
			// ProblemReport.addProblem, whose returned report replaces the local reference, and
			// every communication is then handled as optimized to zero.
			if (optResults.isEmpty()) {
				problemReport = ProblemReport
						.addProblem(
								new MAProblem("userException",
										ErrorCode.MAMO_OPTIMIZATION_FAILED,
										cg.getId(), cg.getName()),
								problemReport);
			}
			// Iterate through the entire optimization results, putting them into
			// a map
			for (int i = 0; i < optResults.size(); i++) {
				OptimizationResultDO optimizationResultDO = optResults.get(i);
				// Results are keyed by the pair of campaign code and communication code, and the
				// summary loop below looks them up by the same pair.
				responseMap.put(optimizationResultDO.getCampaign_cd(),
						optimizationResultDO.getCommunicationCode(),
						optimizationResultDO);
				// The detailed result dump is built only when debug logging is enabled, since it
				// walks every cell of every result.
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

					// Iterate through each map cell-treatment result
					buffer = new StringBuffer();
					buffer.append("Cells: ");
					Iterator<OptimizedCellDO> iterator = optimizationResultDO.getCellList().iterator();
					while (iterator.hasNext()) {
						OptimizedCellDO optCell = iterator.next();
						buffer.append("\n - Code=");
						buffer.append(optCell.getCellCode());
						buffer.append(" with Holdout=");
						buffer.append(optCell.getHoldout());
						buffer.append(" with count ");
						if (optCell.getHoldout()) {
							buffer.append(optCell.getHoldoutCount());
							buffer.append(" in table ");
							if (optCell.getHoldoutMemberTable() != null)
								buffer.append(optCell
										.getHoldoutMemberTable()
										.getTableName());
						} else {
							buffer.append(optCell.getCount());
							buffer.append(" in table ");
							if (optCell.getMemberTable() != null)
								buffer.append(optCell.getMemberTable()
										.getTableName());
						}
						
						buffer.append(" ");
					}
					getLog(sid).debug(buffer.toString());
				}
			}

			// The optimization date will be the same for all flows. So put it
			// here
			Date optimizationCompleteDate = new Date();
			// Filled only with the in-horizon campaigns processed below, and it replaces the
			// optimized-campaign list of the summary.
			List<MACampaignID> optimizedCampList = new ArrayList<MACampaignID>(); // new campaign list on optimize summary

			// Update all of the campaign/communication/cell/treatment counts
			// We have a starting list of each of these in the OptimizeSummaryDO
			// We need to copy the results from each of the entries in the
			// responseMap
			// results into the campaign optimize summary list.
			List<CampaignOptimizeSummaryDO> campaignOptimizeSummaryList = optsum
					.getCampaignList();
			Iterator<CampaignOptimizeSummaryDO> iterator = campaignOptimizeSummaryList.iterator();
			
			while (iterator.hasNext()) {
				CampaignOptimizeSummaryDO campaignOptimizeSummary = iterator.next();

				// check if the campaign is in the list of campaigns in the
				// horizon, if not
				// then the campaign is excluded so ignore it
				if (!campIdsInHorizon.contains(campaignOptimizeSummary
						.getCampaignId())) {
					StringBuffer dlog = new StringBuffer();
					dlog.append("consumeOptimization(): ignoring results for campaign [");
					dlog.append(campaignOptimizeSummary.getCampaignName());
					dlog.append(" / ");
					dlog.append(campaignOptimizeSummary.getCampaignId());
					dlog.append("] - outside of horizon");
					getLog(sid).debug(dlog);
					continue;
				}

				List<CommOptimizeSummaryDO> communicationOptimizeSummaryList = campaignOptimizeSummary
						.getCommunicationList();
				Iterator<CommOptimizeSummaryDO> iterator2 = communicationOptimizeSummaryList.iterator();
				
				// iterate through each communication in the campaign
				while (iterator2.hasNext()) {
					CommOptimizeSummaryDO communicationOptimizeSummary = iterator2.next();

					// fetch the results for this communication and update the
					// summary with those details
					List<String> tableList = new ArrayList<String>();
					List<CellOptimizeSummaryDO> cellOptimizeSummaryList = communicationOptimizeSummary
							.getCellList();
					OptimizationResultDO communicationResult = responseMap.get(
							campaignOptimizeSummary.getCampaignCode(),
							communicationOptimizeSummary.getCommunicationCode());

					if (communicationResult == null) {
						// The response map may not have a response for this
						// campaign code / comm code if the comm optimized out to 0.
						// The comm still goes into the group, with 0 cell counts.
						String msg = "Could not find an optimization result for campaign code="
									+ campaignOptimizeSummary.getCampaignCode()
									+ " and communication code=" + communicationOptimizeSummary.getCommunicationCode()
									+ " - it must have optimized-out to 0.";
						getLog(sid).debug("consumeOptimization(): " + msg);
						
						// The placeholder result has count 0 and one empty member table per cell,
						// plus one more per cell with holdouts. The cell loop below therefore
						// finds a result for every cell.
						communicationResult = new OptimizationResultDO();
						communicationResult.setCount(0L); // set the comm count to 0
						communicationResult.setCampaignCode(campaignOptimizeSummary.getCampaignCode());
						communicationResult.setCommunicationCode(communicationOptimizeSummary.getCommunicationCode());
						// add empty cells for all cells in the comm
						List<OptimizedCellDO> cellList = new ArrayList<OptimizedCellDO>();
						Iterator<CellOptimizeSummaryDO> it = cellOptimizeSummaryList.iterator();
						while (it.hasNext()) {
							CellOptimizeSummaryDO cellOptimizeSummary = it.next();
							OptimizedCellDO dummyCell = createDummyOptimizeCellDO(cellOptimizeSummary,
									campaignOptimizeSummary.getCampaignCode(), 
									communicationOptimizeSummary.getCommunicationCode(),
									false, 0, commSubjectID, sid);
							cellList.add(dummyCell);
							// add holdout cell too if needed
							if(cellOptimizeSummary.hasHoldouts()) {
								OptimizedCellDO dummyHoldoutCell = createDummyOptimizeCellDO(cellOptimizeSummary,
										campaignOptimizeSummary.getCampaignCode(), 
										communicationOptimizeSummary.getCommunicationCode(),
										true, 0, commSubjectID, sid);
								cellList.add(dummyHoldoutCell);
							}
						}
						communicationResult.setCellList(cellList);
					}

					// Iterate through each cell result, putting it into the
					// summary
					String id = communicationResult.getCampaign_cd() + "|"
							+ communicationResult.getCommunicationCode();

					// Each cell of the summary is matched to its result by cell code, once for the
					// regular result and once for the holdout result.
					Iterator<CellOptimizeSummaryDO> iterator3 = cellOptimizeSummaryList.iterator();
					
					while (iterator3.hasNext()) {
						CellOptimizeSummaryDO cellOptimizeSummary = iterator3.next();
						
						List<OptimizedCellDO> cellResultList = communicationResult.getCellList();
						
						// This id is used only in debug messages. Example: campaign C1,
						// communication M1 and cell K1 give "C1|M1|K1".
						String cccID = communicationResult.getCampaign_cd() + "|" +
								communicationResult.getCommunicationCode() + "|" +
								cellOptimizeSummary.getCellCode();               
						
						//get normal cell (i.e. non-holdout) info
						boolean forHoldouts = false;
						// The regular and holdout results for one cell code are told apart only by
						// the holdout flag.
						OptimizedCellDO cellTrmtResult = getResultByCellCode(cellResultList, 
								cellOptimizeSummary.getCellCode(), 
								forHoldouts);
						if (cellTrmtResult != null) {
							getLog(sid).debug("consumeOptimization - Found optimized non-holdout cell result for camp/comm/cell [" + cccID + "]");
							//assume that the pre-opti cell count has been refreshed. 
							Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();					                		
							// The initial count is the latest input data count recorded at
							// generation time, not a count taken from the solution.
							cellOptimizeSummary.setInitialCount(refreshCount);
							cellOptimizeSummary.setMemberTable(cellTrmtResult.getMemberTable());
							// A regular result that is found is expected to carry a member table,
							// since its table name is read here without a check.
							tableList.add(cellTrmtResult.getMemberTable().getTableName());
							cellOptimizeSummary.setOptimizedCount(cellTrmtResult.getCount());
						}
						else {
							getLog(sid).debug("consumeOptimization - Did not find non-holdout optimized cell result for camp/comm/cell [" + cccID + "]. Assigning count to 0 and associating empty member table.");
							Long refreshCount = cellOptimizeSummary.getLatestInputDataCount();					                		
							cellOptimizeSummary.setInitialCount(refreshCount);
							cellOptimizeSummary.setOptimizedCount(new Long(0));
							//associate an empty member table with a 0 count
							MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid))); 
							// A cell missing from the results gets count 0 and a new empty table
							// for the subject, so later steps always see a member table. If the
							// table cannot be created, the whole consume fails.
							if (!MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID)) {
								String errMess = "Failed trying to create empty table named " + emptyMemberTableDO.getTableName() + " with subjectID " + commSubjectID;
								getLog(sid).debug(errMess);						            	
								throw new ApplicationException(errMess);
							}
							cellOptimizeSummary.setMemberTable(emptyMemberTableDO);
						}

						//get holdout info
						forHoldouts = true;
						OptimizedCellDO cellHOResult = getResultByCellCode(cellResultList, 
								cellOptimizeSummary.getCellCode(), 
								forHoldouts);
						// The holdout count, table and type come only from a holdout result.
						// Without one they are cleared, so no holdout data from an earlier run
						// survives.
						if (cellHOResult != null) {
							getLog(sid).debug("consumeOptimization - Found optimized holdout cell result for camp/comm/cell [" + cccID + "]");
							cellOptimizeSummary.setHoldOutCount(cellHOResult.getHoldoutCount());
							cellOptimizeSummary.setHoldOutTableDO(cellHOResult.getHoldoutMemberTable());							
							cellOptimizeSummary.setHoldoutType(cellHOResult.getHoldoutType());
						}
						else {
							getLog(sid).debug("consumeOptimization - Did not find optimized holdout cell result for camp/comm/cell [" + cccID + "]. Resetting holdout data.");
							cellOptimizeSummary.setHoldOutCount(null);
							cellOptimizeSummary.setHoldOutTableDO(null);							
							cellOptimizeSummary.setHoldoutType(null);
						}        
						
						// Update all of the treatment counts for this cell
						// map to put cell result counts:
						// [Key=original treatment code; Value=utCount]
						Map<String, Long> treatmentCountMap = new HashMap<String, Long>();
						// Only the regular result adds treatment counts; holdout results never do.
						if (cellTrmtResult != null) {
							updateTreatmentOptimizationData(cellTrmtResult, treatmentCountMap);
						}
						
						// For each treatment, set the counts from the optimized cell
						for (TreatmentOptimizeSummaryDO treatOptSumDO : cellOptimizeSummary.getTreatmentList()) {
							String treatmentCode = treatOptSumDO.getTreatmentCode();
							// A treatment missing from the result gets an optimized count of 0.
							Long treatmentCount = treatmentCountMap.get(treatmentCode);

							// If the optimizationCell total was not found,
							// default to 0
							if (treatmentCount == null)
								treatmentCount = 0L;

							// Every treatment takes the cell's latest input count as both its
							// latest and its initial count.
							treatOptSumDO.setLatestInputDataCount(cellOptimizeSummary.getLatestInputDataCount());
							Long refreshCount = treatOptSumDO.getLatestInputDataCount();					                		
							treatOptSumDO.setInitialCount(refreshCount);
							treatOptSumDO.setOptimizedCount(treatmentCount);
						}

					}

					// Update the communication optimization summary with the
					// new communication counts for this campaign
					CommOptimizeSummaryDO comOptSum = findCommunicationResult(campaignOptimizeSummaryList, id);
					// The communication summary is found again by its code pair. The first match
					// in list order gets the count, which defaults to 0 for communications that
					// were optimized out.
					comOptSum.setOptimizedCount(communicationResult.getCount()); // This should default to 0.
					getLog(sid)
							.debug("Processing results from for campaign code|communication code ["
									+ id
									+ "], setting the optimized counts="
									+ communicationResult.getCount());

				} // end for each communication in campaign

				// set all campaign optimization dates to the same date/time
				campaignOptimizeSummary
						.setLastOptimizationDate(optimizationCompleteDate);

				// convert the campaign id to an MACampaignID so it can
				// be set onto the optimized summary
				optimizedCampList.add(new MACampaignID(campaignOptimizeSummary
						.getCampaignId()));

			} // next campaign

			// update the summary with the optimize campaign info
			optsum.setLastRunDate(optimizationCompleteDate);
			// The same completion time is used for every campaign, for the summary's last run date
			// and for the scenario run date below.
			optsum.setOptimizedCampaignList(optimizedCampList);

			progRptr.sendProgressMessage("MOMA.Progress.End.GetOptimizationResults.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(90));

			// Now it is time to update the campaign group
			cg.setOptimizationData(optsum);
			// The lights-out status is set to "optimizeComplete" before the A/B split, so it is
			// saved even when no cell has an A/B test.
			cg.setLightsOutOptimizationStatus("optimizeComplete");
			cg.setScenarioRunDate(optimizationCompleteDate);

			// Now we need to consume ABTests
			progRptr.sendProgressMessage("MOMA.Progress.Begin.ExecuteABTests.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);
			// The A/B split needs the member tables just assigned above, so it must run after the
			// cell loop and before the save.
			postOptimizeABTest(sid, cg, campIdsInHorizon, commSubjectID, user);
			progRptr.sendProgressMessage("MOMA.Progress.End.ExecuteABTests.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);

			// Save the campaign group
			progRptr.sendProgressMessage("MOMA.Progress.Begin.SaveOptimizedGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", null);
			// A single save writes the counts, tables, dates and A/B results together.
			cgsl.saveCampaignGroup(sid, cg);
			progRptr.sendProgressMessage("MOMA.Progress.End.SaveOptimizedGroup.txt", null,
					"MOMA.Progress.Phase.ConsumeOptResults.txt", Integer.valueOf(100));

			getLog(sid).info("Completed processing of MO's Promote request for campaign group " + cg.getName());

			// The full summary dump is built only when debug logging is enabled.
			if (getLog(sid).isDebugEnabled()) {
				StringBuilder sb = new StringBuilder("consumeOptimization - optimization summary:");
				for (CampaignOptimizeSummaryDO campOptSumDO : optsum.getCampaignList()) {
					sb.append("\n=================================================\n");
					sb.append("CAMP [code|name]: [").append(campOptSumDO.getCampaignCode()).append("|")
						.append(campOptSumDO.getCampaignName()).append("]");
					sb.append("\n   ").append("optimization date: ").append(campOptSumDO.getLastOptimizationDate());
					
					for (CommOptimizeSummaryDO commOptSumDO : campOptSumDO.getCommunicationList()) {
						sb.append("\n   ");
						sb.append("++++++++++++++++++++++++++++++++++++++++++++++\n");
						sb.append("\n   ");
						sb.append("COMM [code|name] : [").append(commOptSumDO.getCommunicationCode()).append("|").
							append(commOptSumDO.getCommunicationName()).append("]");
						sb.append("\n   ");
						sb.append("     input count : ").append(commOptSumDO.getLatestInputDataCount());
						sb.append("\n   ");
						sb.append(" optimized count : ").append(commOptSumDO.getOptimizedCount());
						
						for (CellOptimizeSummaryDO cellOptSumDO : commOptSumDO.getCellList()) {
							sb.append("\n      ");
							sb.append("----------------------------------------\n");
							sb.append("\n      ");
							sb.append("CELL [code|name] : [").append(cellOptSumDO.getCellCode()).append("|").
								append(cellOptSumDO.getCellName()).append("]");
							sb.append("\n      ");
							sb.append("     input count : ").append(cellOptSumDO.getInitialCount());
							sb.append("\n      ");
							sb.append(" optimized count : ").append(cellOptSumDO.getOptimizedCount());
							sb.append("\n      ");
							sb.append("    member table : ").append(cellOptSumDO.getMemberTable());
							sb.append("\n      ");
							sb.append("   holdout count : ").append(cellOptSumDO.getHoldOutCount());
							sb.append("\n      ");
							sb.append("   holdout table : ").append(cellOptSumDO.getHoldOutTableDO());
							
							
							for (TreatmentOptimizeSummaryDO trtOptSumDO : cellOptSumDO.getTreatmentList()) {
								sb.append("\n         ");
								sb.append("........................................\n");
								sb.append("\n         ");
								sb.append("TRT  [code|name] : [").append(trtOptSumDO.getTreatmentCode()).append("|").
									append(trtOptSumDO.getTreatmentName()).append("]");
								sb.append("\n         ");
								sb.append("     input count : ").append(trtOptSumDO.getInitialCount());
								sb.append("\n         ");
								sb.append(" optimized count : ").append(trtOptSumDO.getOptimizedCount());
							}
							
							
							for (CellOptimizeSummaryDO abOptSumDO : cellOptSumDO.getAbTestCellSummaryList()) {
								sb.append("\n         ");
								sb.append("........................................\n");
								sb.append("\n         ");
								sb.append("AB   [code|name|type] : [").append(abOptSumDO.getCellCode()).append("|").
									append(abOptSumDO.getCellName()).append("|").
									append(abOptSumDO.getAbCellType()).append("]");
								sb.append("\n         ");
								sb.append("          input count : ").append(abOptSumDO.getInitialCount());
								sb.append("\n         ");
								sb.append("      optimized count : ").append(abOptSumDO.getOptimizedCount());
								sb.append("\n         ");
								sb.append("         member table : ").append(abOptSumDO.getMemberTable());
							}
						}
					}
				}
				getLog(sid).debug(sb.toString());
			}
		} catch (ApplicationException e) {
			// The exception is logged in detail only when debug is on, and then rethrown
			// unchanged.
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug(
					"ApplicationException in "
							+ "OptimizationHelper:consumeOptimization: "
							+ e.getLocalErrorString());
				getLog(sid).debug(e);
			}
			throw e;
		} finally {
			// The group is released only when cgLoadLock is true. The closing debug line is always
			// written.
			if (cgsl != null) {
				if (cgLoadLock)
					cgsl.releaseCampaignGroup(sid, campaignGroupId);
				getLog(sid)
						.debug("in consumeOptimization(): Unlocking of Group is completed");
			}
                        getLog(sid).debug("leaving consumeOptimization() : inputTable=" + inputTable + ", campaign group id="
                                        + campaignGroupId + ", campaignIdsInHorizon=" + campIdsInHorizon);
		}
	}

	/**
	 * @param cgDO - campaignGroup whose assigned preferred scenario is looked up
	 * @param signalScenarioChanged - whether or not to fire the campaign group event
	 * @return the name of the assigned preferred scenario, or null if none is assigned
	 */
	public String getAssignedPreferredScenario( SID sid, CampaignGroupDO cgDO, boolean signalScenarioChanged) {

		String preferredScenario = null;

		MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
		// The bridge returns a ScenarioVO; its id, name, description and owner are copied onto the
		// group.
		ScenarioVO vo = (ScenarioVO)bridge.getAssignedPreferredScenario(cgDO.getId());

		// With no preferred scenario, the group's scenario fields are reset, using -1 as the id,
		// and null is returned.
		if (vo == null) {
			cgDO.setScenarioId(-1);
			cgDO.setScenarioName (null);
			cgDO.setScenarioDescription (null);
			cgDO.setScenarioOwner (null);

		} else {
			preferredScenario = vo.name;
			cgDO.setScenarioId(vo.id);
			cgDO.setScenarioName (vo.name);
			cgDO.setScenarioDescription (vo.description);
			cgDO.setScenarioOwner (vo.owner);
		}

		if (signalScenarioChanged == true) {
			TaskManagerBean taskBean = WebAppContext.getTaskManagerBean();
			// Event code 900 is fired for the group whenever signalScenarioChanged is true,
			// whether or not a scenario was found.
			taskBean.fireCampaignGroupEvent(sid, 900,
				cgDO.getId());
		}
		return preferredScenario;
	}

    // id has the form "campaignCode|communicationCode"
    private CommOptimizeSummaryDO findCommunicationResult( List<CampaignOptimizeSummaryDO> campList, String id )
    {
        CommOptimizeSummaryDO result = null;
        // The id is split on a literal "|". Example: "C01|M02" gives campaign code "C01" and
        // communication code "M02". The codes must not contain "|" for this split to work.
        String[] codes = id.split( "\\|" );

        Iterator<CampaignOptimizeSummaryDO> iterator = campList.iterator();
        while( iterator.hasNext() )
        {
            CampaignOptimizeSummaryDO campOptSum = iterator.next();

            // The first communication with matching codes is returned. When nothing matches, the
            // result is null.
            if ( campOptSum.getCampaignCode().equals( codes[0] ) )
            {
                List<CommOptimizeSummaryDO> commList = campOptSum.getCommunicationList();

                Iterator<CommOptimizeSummaryDO> iterator2 = commList.iterator();
                while( iterator2.hasNext() )
                {
                    CommOptimizeSummaryDO comOptSum = iterator2.next();

                    if ( comOptSum.getCommunicationCode().equals( codes[1]) )
                    {
                        result = comOptSum;
                        return result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first cell result whose code matches and whose holdout flag equals
     * forHoldoutResult, or null.
     */
    private OptimizedCellDO getResultByCellCode( List<OptimizedCellDO> cellResultList, String cellCode, boolean forHoldoutResult )
    {
        OptimizedCellDO result = null;

        Iterator<OptimizedCellDO> iterator = cellResultList.iterator();
        while( iterator.hasNext() )
        {
            OptimizedCellDO cellResult = iterator.next();

            if ( ( cellResult.getCellCode().equals( cellCode ) ) &&
                 ( cellResult.getHoldout() == forHoldoutResult ) )
            {
                result = cellResult;
                break;
            }
        }

        return result;
    }

    /**
     * Adds one cell's per-treatment counts into a running total. Example: totals {T1: 5} and cell
     * counts {T1: 3, T2: 4} give {T1: 8, T2: 4}.
     */
    private void updateTreatmentOptimizationData( OptimizedCellDO optCellDO, Map<String, Long> treatmentCountMap )
    {
    	Map<String, Long> trtCountMap = optCellDO.getTreatmentCountMap();

    	for (Map.Entry<String, Long> entry : trtCountMap.entrySet()) {

    		String treatmentCode = entry.getKey();
    		Long treatmentCount  = entry.getValue();

    		Long count = treatmentCountMap.get( treatmentCode );
    		Long totalCount = 0L;

    		if ( count == null ) {
    			totalCount = treatmentCount;
    		} else {
        		totalCount = count + treatmentCount;
    		}

    		treatmentCountMap.put(treatmentCode, totalCount);
    	}
    }


    /**
     * Defines the customer-control table: column name, measure name, and the campaign,
     * communication and cell codes, plus the treatment code for treatment optimization. The rows
     * come from the ccc data built in buildCustomerExportDO, not from campaign flows.
     */
    private ExportDO buildCustomerControlExportDO(String libref, String libstmt, boolean treatmentOptimization)
    {
        ExportDO exportDO = new ExportDO();
        // Rows for both automatic and manual control groups are included, as in every MOMA export
        // built here.
        exportDO.setExportAutoControlGroupRows( Boolean.TRUE );
        exportDO.setExportManualControlGroupRows( Boolean.TRUE );
        exportDO.setExportForMomaInputTable(true);

        ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
        exportDefinitionDO.setName("CustomerControlExportDOForMO");
        exportDefinitionDO.setOutputType(5);
        exportDO.setExportDefinitionDO(exportDefinitionDO);
        exportDO.setDestinationName("CustomerControl");
        exportDO.setDestinationPath(libref);
        exportDO.setLibstmt(libstmt);

        // The table is written fresh, not appended to, and duplicate rows are kept.
        exportDO.setAppendToFile( false);
        exportDefinitionDO.setAppend( false );

        exportDefinitionDO.setRemoveDups( false);

        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
        ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        // Positions 1 to 6 fix the column order, and each column gets a width format such as
        // "$32.".
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("column_nm"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(1);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("numeric_measure"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(2);
        exportDefinitionLineItemDO.setFormat("$28.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("campaign_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(3);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("communication_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(4);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("cell_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(5);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        if ( treatmentOptimization ) {
            exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
            exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("treatment_cd"));
            exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
            exportDefinitionLineItemDO.setFieldPosition(6);
            exportDefinitionLineItemDO.setFormat("$32.");
            lineItems.add(exportDefinitionLineItemDO);
        }


        exportDefinitionDO.setLineItems(lineItems);

        return exportDO;
    }

    /**
     * Two-column layout for channel code and unit of measure. Its rows are the de-duplicated
     * channel data from buildCustomerExportDO.
     */
    private ExportDO buildChannelExportDO(String libref, String libstmt)
    {
        ExportDO exportDO = new ExportDO();
        exportDO.setExportAutoControlGroupRows( Boolean.TRUE );
        exportDO.setExportManualControlGroupRows( Boolean.TRUE );
        exportDO.setExportForMomaInputTable(true);

        ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
        exportDefinitionDO.setName("ChannelExportDOForMO");
        exportDefinitionDO.setOutputType(5);
        exportDO.setExportDefinitionDO(exportDefinitionDO);
        exportDO.setDestinationName("Channel");
        exportDO.setDestinationPath(libref);
        exportDO.setLibstmt(libstmt);

        exportDO.setAppendToFile( false);
        exportDefinitionDO.setAppend( false );

        exportDefinitionDO.setRemoveDups( false);

        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
        ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("channel_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(1);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("uom_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(2);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionDO.setLineItems(lineItems);

        return exportDO;
    }

    private ExportDO buildCommunicationExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData, CampaignGroupDO cgDO, Date horizonStartDate, CampCommUDFData campCommUDFData ) throws ApplicationException
    {
        ExportDO exportDO = new ExportDO();
        exportDO.setExportAutoControlGroupRows( Boolean.TRUE );
        exportDO.setExportManualControlGroupRows( Boolean.TRUE );
        exportDO.setExportForMomaInputTable(true);

        ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
        exportDefinitionDO.setName("CommunicationExportDOForMO");
        exportDefinitionDO.setOutputType(5);
        exportDO.setExportDefinitionDO(exportDefinitionDO);
        exportDO.setDestinationName("Communication");
        exportDO.setDestinationPath(libref);
        exportDO.setLibstmt(libstmt);

        exportDO.setAppendToFile( false);
        exportDefinitionDO.setAppend( false );

        exportDefinitionDO.setRemoveDups( false);

        // Communication custom details with the same name are combined into one column instead of
        // one column per communication.
        exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);

        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
        // Positions are handed out in order with next++, so they stay consecutive and depend on
        // which optional column groups are present.
        int next = 1;

        lineItems.add( addExportLineItemFromDOAttribute( CampaignDO.class,           "name",                        next++, "$32.",   "campaign_nm" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CampaignDO.class,           "code",                        next++, "$32.",   "campaign_cd" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "nodeName",                    next++, "$32.",   "communication_nm" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "code",                        next++, "$32.",   "communication_cd" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "nodeDescription",             next++, "$256.",  "communication_desc" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CellNodeDataDO.class,       "nodeCode",                    next++, "$32.",   "cell_cd" ) );

        // In treatment optimization the name, code and unit cost are read from the treatment
        // summaries; otherwise the unit cost comes from the communication.
        if ( cgDO.isTreatmentOptimization() ) {
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "treatmentName", next++, "$32.",  "treatment_nm" ) );
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "treatmentCode", next++, "$32.",  "treatment_cd" ) );
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "unitCost",      next++, "BEST8.", "comm_unit_cost" ) );
        } else {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,            "unitCost",      next++, "BEST8.", "comm_unit_cost" ) );
        }

        // Offer group and subgroup columns are added only if some communication has a non-blank
        // value. The holdout columns need a communication with an audience that has a control
        // group enabled.
        boolean hasOfferGroup = false;
        boolean hasOfferSubGroup = false;
        boolean hasHoldoutEnabled = false;
        for( BaseDO item : campaignData ) {
            if ( item instanceof CommunicationDO ) {
                CommunicationDO commDO = (CommunicationDO) item;
                if ( commDO.getOfferGroup() != null && !commDO.getOfferGroup().trim().equals( "" ) ) {
                    hasOfferGroup = true;
                }
                if ( commDO.getOfferSubGroup() != null && !commDO.getOfferSubGroup().trim().equals( "" ) ) {
                    hasOfferSubGroup = true;
                }
                List<AudienceDO> audDOs = commDO.getAudienceList();
                for( AudienceDO audDO : audDOs ) {
                    if( audDO.isControlGroupEnabled() ) {
                        hasHoldoutEnabled = true;
                    }
                }
            }
        }
        if ( hasOfferGroup ) {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class, "offerGroup", next++, "$256.", "offer_group" ) );
        }
        if ( hasOfferSubGroup ) {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class, "offerSubGroup", next++, "$256.", "offer_subGroup" ) );
        }

        // time_period is written as a fixed single blank for every row.
        lineItems.add( addExportLineItemForFixedValue(" ",                                            next++, "$32.",   "time_period" ));
        // Two channel columns are written: the channel code meant for the MOMA communication table
        // and the communication's own channel code.
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "channelCodeForMomaCommTable", next++, "$32.",   "channel_cd" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "channelCd",                   next++, "$32.",   "fixed_channel_code" ) );

        if ( cgDO.isTreatmentOptimization() ) {
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "unitUsage", next++, "BEST8.", "unit_usage" ) );
        } else {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class, "unitUsage", next++, "BEST8.", "unit_usage" ) );
        }

        boolean hasMandatoryCell = false;
        boolean hasMandatoryTreatment = false;

        OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
        for( CampaignOptimizeSummaryDO campOptSumDO : optSumDO.getCampaignList() ) {
            List<CommOptimizeSummaryDO> commOptSumDOs = campOptSumDO.getCommunicationList();
            if ( commOptSumDOs == null ) {
                continue;
            }
            for( CommOptimizeSummaryDO commOptSumDO : commOptSumDOs )
            {
                List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
                if ( cellOptSumDOs == null ) {
                    continue;
                }
                for( CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs ) {
                    // A value of 1 marks a mandatory cell or treatment. The inner break only
                    // leaves the treatment loop of the current cell.
                    if( cellOptSumDO.getMandatoryForOptimization() == 1 ) {
                        hasMandatoryCell = true;
                    }
                    for( TreatmentOptimizeSummaryDO treatOptSumDO : cellOptSumDO.getTreatmentList() ) {
                        if( treatOptSumDO.getMandatoryForOptimization() == 1 ) {
                            hasMandatoryTreatment = true;
                            break;
                        }
                    }
                }
            }
        }

        // The three mandatory columns are read at the level being optimized: treatment summaries
        // for treatment optimization, packages otherwise.
        if ( cgDO.isTreatmentOptimization() ) {
            if ( hasMandatoryTreatment ) {
                lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "mandatoryForOptimization",       next++, "1.", "mandatory" ) );
                lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "mandatoryOptExcludeConstraints", next++, "1.", "exclude_from_constraints" ) );
                lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "mandatoryOptExcludeContactPolicy", next++, "1.", "exclude_from_contact_pols" ) );
            }
        } else {
            if ( hasMandatoryCell ) {
                lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "mandatoryForOptimization",       next++, "1.", "mandatory" ) );
                lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "mandatoryOptExcludeConstraints", next++, "1.", "exclude_from_constraints" ) );
                lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "mandatoryOptExcludeContactPolicy", next++, "1.", "exclude_from_contact_pols" ) );
            }
        }

        // The priority column is added only when the summary uses priority optimization.
        if( optSumDO.isPriorityOptimization() ) {
        	lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "optimizationPriority", next++, "BEST8.", "priority" ) );
        }

        // The control-group size, percent and behaviour columns are added only for cell-level
        // optimization, and only when some holdout is enabled.
        if ( hasHoldoutEnabled & !(cgDO.isTreatmentOptimization()) ) {
            lineItems.add( addExportLineItemFromDOAttribute( CellNodeDataDO.class, "count",      next++, "BEST8.",   "control_group_size" ));
            lineItems.add( addExportLineItemFromDOAttribute( CellNodeDataDO.class, "percentage", next++, "BEST8.",   "control_group_percent" ));
            lineItems.add( addExportLineItemFromDOAttribute( CampaignDO.class, "controlGroupBehaviorOptionForMO", next++, "1.",   "control_group_behavior_option" ));
        }

        // The next scheduled occurrence is read through a property that takes three arguments: the
        // horizon start, the group schedule and the optimization data, in this order of classes
        // and values.
        List<Class> argClasses = new ArrayList<Class>();
        argClasses.add(Date.class);
        argClasses.add(ScheduleDO.class);
        argClasses.add(OptimizeSummaryDO.class);
        List<Object> argValues = new ArrayList<Object>();
        argValues.add(horizonStartDate);
        argValues.add(cgDO.getSchedule());
        argValues.add(cgDO.getOptimizationData());
        lineItems.add( addExportLineItemFromDOAttributeWithArgs( CampaignDO.class,"nextScheduledOccurrenceAfterDate", next++, "DATE9.",   "occurrence_export_date", argClasses, argValues) );

        // Custom-detail columns start at the current position. The local next is not used after
        // this call.
        List<ExportDefinitionLineItemDO> udfLineItems = this.getUDFLineItems(sid, cgDO, campaignData, 0, next++, campCommUDFData);
        if (udfLineItems.size() > 0) {
        	lineItems.addAll(udfLineItems);
        }

        exportDefinitionDO.setLineItems(lineItems);

        return exportDO;
    }

    private OptimizedCellDO createDummyOptimizeCellDO(
    	CellOptimizeSummaryDO cellOptimizeSummary, String campaignCode, String commCode, boolean isForHoldout,
    	long count, String commSubjectID, SID sid)
    	throws ApplicationException
    {
    	String user = MASessionHelper.getMAUser(sid).getUserName();
        MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
        if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID)) {
        	OptimizedCellDO dummy = new
        	OptimizedCellDO(campaignCode, commCode, cellOptimizeSummary.getCellCode(), isForHoldout,
        		emptyMemberTableDO, count);
        	return dummy;
        }
        else {
        	StringBuffer errMess = new StringBuffer();
        	errMess.append("Failed trying to create empty table named ");
        	errMess.append(emptyMemberTableDO.getTableName());
        	errMess.append(" with subjectID ");
        	errMess.append(commSubjectID);
        	getLog(sid).debug(errMess);
        	throw new ApplicationException(errMess.toString());
        }
    }

	private ExportDO buildCampaignExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData, CampaignGroupDO cgDO, CampCommUDFData campCommUDFData) throws ApplicationException {
		// Builds an ExportDO for the campaign table of the optimization input
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		// Flag this exportDO as a MOMA specific export
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("CampaignExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Campaign");
		// As in the communication export, campaign custom details with the same name share one
		// column.
		exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);

		// a list of line items for this export definition
		List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
		int next = 1;
		// Add line item for CampaignDO.code
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "code", next++, "$32.", "campaign_cd"));
		// Add line item for CampaignDO.description
		lineItems.add(addExportLineItemFromDOAttribute(CampaignDO.class, "description", next++, "$256.", "campaign_desc"));
		// Locate UDF's related to campaigns and add them as well
		List<ExportDefinitionLineItemDO> udfLineItems = getUDFLineItems(sid, cgDO, campaignData, 1, next++, campCommUDFData);
		if (udfLineItems.size() > 0) {
			lineItems.addAll(udfLineItems);
		}
		exportDefinitionDO.setLineItems(lineItems);
		return exportDO;
	}

	private CustomerExportData buildCustomerExportDO(SID sid, CampaignGroupDO cgdo, List<CommunicationConciseInfoDO> commData, List<CommunicationConciseInfoDO> allCommData, String libref, String libstmt, List<String> customerAttributeIds, List<String> genCampIds, List<ChannelDefinitionDO> allChannels) throws ApplicationException {
		// A null allCommData becomes an empty list, so the map built from it below is simply
		// empty.
		allCommData = MAUtil.nonNullList(allCommData);
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		// Flag this exportDO as a MOMA specific export
		exportDO.setExportForMomaInputTable(true);
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		// score column names from the optimization data
		List<String> scoreColumnNames = cgdo.getOptimizationData().getScoreColumnNames();
		// Missing score column names only cause a warning. Score k of a cell is later paired with
		// score column name k, so the list needs an entry for every score position that is used.
		if ((scoreColumnNames == null) || (scoreColumnNames.size() == 0)) {
			getLog(sid).warn("buildCustomerExportDO(): No score columns available from system environment.");
			if (scoreColumnNames == null)
				scoreColumnNames = Collections.emptyList();  // this will prevent the NPE
		}

		exportDefinitionDO.setName("CustomerExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("Customer");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		// The customer export is a merge-style export, in which a row per customer carries the
		// score columns of every cell.
		exportDO.setMergeStyleExport(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		// a list of line items for this export definition
		List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
		int next = 1;
		// retrieve the subject Id for the thing being optimized
		List<String> subjectIdList = cgdo.getAllSubjectIdList();
		String subjectId = "";
		if (subjectIdList.size() > 0) {
			subjectId = subjectIdList.get(0);
		}
		// The subject is the group's first one, or empty when the group has none.
		exportDefinitionDO.setSubjectID(subjectId);

		// Add line items for the customer ids in their raw form
		List<String> custIdColNameList = new ArrayList<String>();
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List<VarInfoDO> varInfoDOList = dpml.getSubjectVariableList(sid,subjectId);
		if (null != varInfoDOList) {
			for (VarInfoDO varInfoDO :varInfoDOList) {
				String custIdColName = varInfoDO.getSasName();
				custIdColNameList.add(custIdColName);
				String custVarRefDOType = varInfoDO.getType();
				// The customer id columns are the subject's variables. Numeric ones get format
				// BEST12.; the others get no explicit format.
				if (custVarRefDOType.equals("Numeric")) {
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, "BEST12.", custIdColName, null));
				} else {
					lineItems.add(addExportLineItemFromVarRefDO(new VarRefDO(varInfoDO), null, next++, null, custIdColName, null));
				}
			}
		}
		CustomerExportData customerExportData = new CustomerExportData();
		customerExportData.exportDO = exportDO;
		// These names are later joined with "*" to form the customer id column name passed to
		// MOMA.
		customerExportData.customerIdColumnNames = custIdColNameList.toArray(new String[custIdColNameList.size()]);
		customerExportData.exportCustomerControlCccInfo = new ExportCccInfo(sid);
		customerExportData.workingCopyOfChannelCccInfo = new ExportCccInfo(sid);
		customerExportData.exportChannelCccInfo = new ExportCccInfo(sid);
		// seed list of column names already used with any user selected columns in the output
		if (null!=customerAttributeIds) {
			Iterator it = customerAttributeIds.iterator();
			while (it.hasNext()) {
				String id = (String)it.next();
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				customerExportData.usedColumnNames.add(varInfoDO.getSasName());
			}
		}

		// create a new uuid object
		UUID calcUUID = new UUID();
		// Calculated item ids are this one UUID plus a counter, for example "<uuid>_0",
		// "<uuid>_1", so each score column in this export has its own item.
		String uuidStr = calcUUID.getUUID();
		int uuidCount = 0;
		boolean isPriorityOptimization = cgdo.getOptimizationData().isPriorityOptimization();
		// Score columns come only from the campaigns being optimized.
		List<CampaignOptimizeSummaryDO> campoptsums = MAUtil.nonNullList(cgdo.getOptimizationData().getCampaignList(genCampIds));
		for (CampaignOptimizeSummaryDO campOptSumDO : campoptsums) {
			List<CommOptimizeSummaryDO> comoptsums = campOptSumDO.getCommunicationList();
			for (CommOptimizeSummaryDO comopt : comoptsums) {
				CommunicationConciseInfoDO ccido = null;
				// A linear search of commData. A summary whose communication is not among the
				// concise objects is treated as a coding error.
				Iterator<CommunicationConciseInfoDO> it = commData.iterator();
				while (it.hasNext()) {
					CommunicationConciseInfoDO candidate = it.next();
					if (candidate.getId().equals(comopt.getCommunicationId())) {
						ccido = candidate;
						break;
					}
				}
				if (ccido == null) {
					getLog(sid).error("Unable to find a matching CommunicationConciseInfoDO for IDs in the CommOptimizeSummaryDO objects.");
					throw new CodingException("Unable to find a matching communications concise DO!");
				}

				Iterator<CellOptimizeSummaryDO> it2 = comopt.getCellList().iterator();
				while (it2.hasNext()) {
					CellOptimizeSummaryDO cell = it2.next();
					// Priority optimization writes one eligibility column per cell instead of
					// score columns.
					if (isPriorityOptimization) {
						// prioritization adds an eligibility column instead of score columns
						setCustomerControlCccInfoForPrioritization(customerExportData, campOptSumDO, comopt, cell);
					} else {
						// Collect the score lists: one per treatment for treatment optimization, else the cell's scores
						List<VarRefDO> scoreVarInfoIds = cell.getScores(); 
						List<List<VarRefDO>> scoreLists = new ArrayList<List<VarRefDO>>(); 
						List<String> treatmentCodes = new ArrayList<String>(); 
						// Treatment optimization collects one score list per treatment and keeps
						// its codes in the same order; cell-level optimization uses the cell's
						// single score list.
						if (cgdo.isTreatmentOptimization()) { 
							for (TreatmentOptimizeSummaryDO treatOptSummDO : cell.getTreatmentList()) { 
								scoreLists.add(treatOptSummDO.getScores());  
								treatmentCodes.add(treatOptSummDO.getTreatmentCode()); 
							} 
						} else { 
							scoreLists.add(scoreVarInfoIds); 
						} 
						for (int scoresIndex = 0; scoresIndex < scoreLists.size(); scoresIndex++) { 
							List<VarRefDO> scores = scoreLists.get(scoresIndex); 
							for (int k = 0; k < scores.size(); k++) { 
								VarRefDO score = scores.get(k);
								String  scoreVarName = null;
								if (score != null) {
									// A score with a variable id is resolved again to the current
									// variable. If the lookup fails, the stored reference is kept
									// and the failure is only logged.
									if ((score.getVarInfoId() != null) && (score.getVarInfoId().length() > 0)) {
										try {
											VarInfoDO varDO = DataPatternManager.getInstance().getVarInfoDO(sid, score.getVarInfoId());
											if (null != varDO) {
												score = new VarRefDO(varDO);
											}
										}catch (Exception e) {
											getLog(sid).error("Failed to look up varInfoDO "+score.toDisplayStringID()+", continuing", e);
										}
									}
									scoreVarName = score.getVarName();
								}
								if (null != scoreVarName) {
									// The column name is made unique against every name used so
									// far, then reserved.
									String sasVarName = ExportHelper.makeValidMOMAColumnName(scoreVarName, customerExportData.usedColumnNames);
									customerExportData.usedColumnNames.add(sasVarName);
									String loopUUID = uuidStr + "_" + uuidCount;
									uuidCount++;
									// The score is replaced by a calculated item with the new id,
									// registered under the communication's campaign. The line item
									// reads that item, scoped to this communication and restricted
									// to this cell.
									score = createCalculatedItem(loopUUID, ccido.getCampaignId(), score, ccido.getSubjectId(), customerExportData);
									// Add a Line Item for this varInfoDO
									lineItems.add(addExportLineItemFromVarRefDO(score, ccido, next++, "BEST8.", sasVarName, cell));
									// Score position k is paired with score column name k, and the
									// measure written is the MOMA form of that name.
									String sasScoreVarName = ExportHelper.mapNameToMOMAFieldName(scoreColumnNames.get(k));
									// Each customer-control row names the generated column, its
									// measure, the treatment code for treatment optimization, and
									// the communication, cell and campaign codes.
									List<FlowKeyValuePair> flowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("column_nm")), sasVarName));
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("numeric_measure")), sasScoreVarName));
									// treatment optimization also records the treatment code
									if(cgdo.isTreatmentOptimization()) { 
										String treatmentCode = treatmentCodes.get(scoresIndex); 
										flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("treatment_cd")), treatmentCode));
									} 
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("communication_cd")), comopt.getCommunicationCode()));
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("cell_cd")), cell.getCellCode()));
									flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("campaign_cd")), comopt.getCampCode()));
									customerExportData.exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
								}
							} 
						} 
					}
				}
			}
		}
		// Add line items for the customer attribute UDFs
		if (null!=customerAttributeIds) {
			// Attribute columns come after all score columns and use the MOMA form of the variable
			// name with no explicit format.
			for (int k=0; k< customerAttributeIds.size(); k++) {
				String id = customerAttributeIds.get(k);
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, id);
				VarRefDO varRefDO = new VarRefDO(varInfoDO);
				String sasVarName = ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
				// Add a Line Item for this varInfoDO
				lineItems.add(addExportLineItemFromVarRefDO(varRefDO, null, next++, null, sasVarName, null));
			}
		}
		exportDefinitionDO.setLineItems(lineItems);

		// Channel codes of the used channel constraints, when the agent table is included
		List<String> channelCodes = new ArrayList<String>();
		// Channel codes are collected only when the agent table is included, and they are used
		// only to skip agent channels below.
		if (cgdo.getOptimizationData().isIncludeAgentTable()) {
			for (Iterator iterator = MAUtil.nonNullList(cgdo.getUsedChannelConstraintsList()).iterator(); iterator.hasNext();) {
				ChannelConstraintsDO constraint = (ChannelConstraintsDO) iterator.next();
				if (null == constraint) {
					continue;
				}
				channelCodes.add(constraint.getChannelCode());
			}
		}

		// Build a map as a convenience
		Map<String, CommunicationConciseInfoDO> commDataById = new HashMap<String, CommunicationConciseInfoDO>(2*allCommData.size());
		// When commData is null, every entry is skipped and the map stays empty. Blank ids are
		// always skipped.
		for (CommunicationConciseInfoDO concise :allCommData) {
			if (null==commData) {
				continue;
			}
			if (MAUtil.isStringAllBlank(concise.getId())) {
				continue;
			}
			commDataById.put(concise.getId(), concise);
		}
		boolean hadOne = false;
		// Channel rows come from every campaign in the group, not only from those being optimized.
		campoptsums = cgdo.getOptimizationData().getCampaignList();
		for (CampaignOptimizeSummaryDO campOptSumDO : campoptsums) {
			List<CommOptimizeSummaryDO> comoptsums = MAUtil.nonNullList(campOptSumDO.getCommunicationList());
			for (CommOptimizeSummaryDO comopt : comoptsums) {
				// from comopt get into CommunicationConciseInfo ...
				CommunicationConciseInfoDO ccido = commDataById.get(comopt.getCommunicationId());
				if (null==ccido) {
					continue;
				}
				// skip agent channels that have channel constraints
				if ("_AG".equals(ccido.getChannelCd()) && channelCodes.contains(ccido.getChannelCd())) {
					continue;
				}
				hadOne = true;

				OptimizeDO optimizeDO = ccido.getOptimizeData();
				// The channel label is found through the channel definition. An unknown code gives
				// an empty label, but the row is still written.
				ChannelDefinitionDO cdDO=ChannelCodesHelper.getChannelDefWithCode(allChannels, ccido.getChannelCd());
				String channelName = "";
				if (cdDO != null) {
					channelName = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(cdDO);

				}
				// Add the channel ccc info for this communication
				createChannelCccInfo(sid, channelName, optimizeDO, customerExportData);
			}
		}

		// With no channel row at all, a dummy row keeps the channel table from being empty and
		// marks its data as empty.
		if (!hadOne) {
			createChannelCccInfo(sid, "_SAS_Channel_Dummy_CCCDATA", (OptimizeDO)null, customerExportData);
		}

		// Copy the channel/units pairs from workingCopyOfChannelCccInfo to exportChannelCccInfo,
		// skipping channels that are already there

		// Process the workingCopyOfChannelCccInfo
		boolean bAdd = true;
		// The working list holds flat pairs: channel at even positions, units at odd positions.
		// Example: [Email, units, Email, units, SMS, units] is copied as Email and SMS.
		List<FlowKeyValuePair> undeduppedList = customerExportData.workingCopyOfChannelCccInfo.getValueList();
		for (int l=0; l<undeduppedList.size()/2; ++l) {
			// Get the channel
			FlowKeyValuePair channel = undeduppedList.get(l*2+0);
			String strChannel = (String)channel.getValue();
			FlowKeyValuePair units = undeduppedList.get(l*2+1);
			bAdd = true;
			// The first pair is always added; each later pair is compared with the pairs already
			// copied.
			if (l==0) {
				bAdd = true;
			} else {
				// Check if it is in the exportChannelCccInfo already
				List<FlowKeyValuePair> valuesList = customerExportData.exportChannelCccInfo.getValueList();
				for (int m=0; m<valuesList.size()/2; ++m) {
					FlowKeyValuePair channel2 = valuesList.get(m*2+0);
					String strChannel2 = (String)channel2.getValue();
					if (strChannel2.equals(strChannel)) {
						bAdd = false;
						break;
					}
				}
			}
			if (bAdd) {
				List<FlowKeyValuePair> flowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
				flowKeyValuePairs.add(channel);
				flowKeyValuePairs.add(units);
				customerExportData.exportChannelCccInfo.addExportData(flowKeyValuePairs);
			}
		}

		// The empty-data mark is carried over from the working copy to the exported channel data.
		customerExportData.exportChannelCccInfo.setEmptyCCCData(customerExportData.workingCopyOfChannelCccInfo.isEmptyCCCData());

		return customerExportData;
	}

	/**
	 * Adds one customer-control row per cell naming a new eligibility column measured as
	 * customer_rank, and records that column per cell key. makeValidMOMAColumnName gives a name
	 * not yet in usedColumnNames, so every cell gets its own column.
	 */
	private void setCustomerControlCccInfoForPrioritization(
			CustomerExportData customerExportData, CampaignOptimizeSummaryDO campOptSumDO,
			CommOptimizeSummaryDO commOpt, CellOptimizeSummaryDO cellOpt)	throws ApplicationException {
		// minimally generate & add the ccc table entry for the dummy customer_rank column
		List<FlowKeyValuePair> flowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
		String sasVarName = ExportHelper.makeValidMOMAColumnName("eligibility", customerExportData.usedColumnNames);
		customerExportData.usedColumnNames.add(sasVarName);
		// NOTE: use the standardized column name for the measure value.
		String numMeasureName = "customer_rank";

		// customer columns have already been assigned, so only finish with the generation of the extra columns for the ccc table
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("column_nm")), sasVarName));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("numeric_measure")), numMeasureName));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("communication_cd")), commOpt.getCommunicationCode()));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("cell_cd")), cellOpt.getCellCode()));
		flowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("campaign_cd")), commOpt.getCampCode()));

		customerExportData.exportCustomerControlCccInfo.addExportData(flowKeyValuePairs);
		// instance the column map, if needed, and store the sas name of the column by cell key
		if (null == customerExportData.prioColumnByCellKey) {
			customerExportData.prioColumnByCellKey = new HashMap<String, String>();
		}
		customerExportData.prioColumnByCellKey.put(
				FlowExportUtilities.toCellPrioritizeKey(campOptSumDO.getCampaignId(), commOpt.getCommunicationId(), cellOpt.getCellId()),
				sasVarName);
	}

	/**
	 * Seven-column constraints layout. Rows are added in this order: the group and its channel
	 * constraints, then each campaign followed by its communications and their treatments.
	 */
	private ConstraintsExportData buildConstraintsExportDO(SID sid, String libref,
			String libstmt, CampaignGroupDO cgdo,
			List<CampaignOptimizeSummaryDO> campData,
			List<ChannelDefinitionDO> allChannels) throws ApplicationException {
		ExportDO exportDO = new ExportDO();
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		exportDO.setExportForMomaInputTable(true);

		ConstraintsExportData constraintsExportData = new ConstraintsExportData();
		constraintsExportData.exportDO = exportDO;
		constraintsExportData.exportConstraintsCccInfo = new ExportCccInfo(sid);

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

			List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
			ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_id"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(1);
			exportDefinitionLineItemDO.setFormat("$32.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_type_cd"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(2);
			exportDefinitionLineItemDO.setFormat("$16.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_computation_cd"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(3);
			exportDefinitionLineItemDO.setFormat("$10.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_operator"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(4);
			exportDefinitionLineItemDO.setFormat("$2.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("numeric_measure"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(5);
			exportDefinitionLineItemDO.setFormat("$28.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("constraint_rhs"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(6);
			exportDefinitionLineItemDO.setFormat("BEST8.");
			lineItems.add(exportDefinitionLineItemDO);

			exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
			exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("communication_filter_txt"));
			exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
			exportDefinitionLineItemDO.setFieldPosition(7);
			exportDefinitionLineItemDO.setFormat("$256.");
			lineItems.add(exportDefinitionLineItemDO);

			// Now add in the actual constraint rows.

			createConstraintsCccInfoFromCampaignGroup(sid, cgdo,
					constraintsExportData, allChannels);

			// Treatment constraints are added for every treatment summary present, whatever the
			// optimization level.
			for (CampaignOptimizeSummaryDO cosdo : campData) {

				createConstraintsCccInfoFromCampaign(sid, cosdo,
							cgdo.isPriorityOptimization(), constraintsExportData);

				for (CommOptimizeSummaryDO comopt : cosdo.getCommunicationList()) {

					createConstraintsCccInfoFromCommunication(sid, comopt,
								cgdo.isPriorityOptimization(),
								constraintsExportData);
					for(CellOptimizeSummaryDO cellopt : comopt.getCellList()) {
						for(TreatmentOptimizeSummaryDO trtopt: cellopt.getTreatmentList()) {
							createConstraintsCccInfoFromTreatment(sid, comopt, cellopt, trtopt,
									cgdo.isPriorityOptimization(),
									constraintsExportData);
						}
					}
				}
			}

			exportDefinitionDO.setLineItems(lineItems);

			return constraintsExportData;
	}


	/**
	 * Build the contactpolicy data export
	 * @param sid
	 * @param libref
	 * @param libstmt
	 * @param cgdo
	 * @param genCampOptSumDOs
	 * @return ExportDataForMomaTable
	 * @throws ApplicationException
	 */
	private ExportDataForMomaTable buildContactPolicyExportDO(SID sid, String libref,
			String libstmt, CampaignGroupDO cgdo,
			List<CampaignOptimizeSummaryDO> genCampOptSumDOs) throws ApplicationException {
		// Four-column layout for contact policy: id, operator, limit and filter. Rows are added
		// for each level whose limit is -1 or more.
		ExportDO exportDO = new ExportDO();
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("ContactPolicyExportDOForMO");
		exportDefinitionDO.setOutputType(5);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
		exportDO.setDestinationName("contactpolicy");
		exportDO.setDestinationPath(libref);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setExportAutoControlGroupRows(Boolean.TRUE);
		exportDO.setExportManualControlGroupRows(Boolean.TRUE);
		exportDO.setExportForMomaInputTable(true);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(false);
		int next = 1;
		
		// The helper keeps the line items by column name, so rows below can set values by column
		// name.
		ExportDataForMomaTable exportData = new ExportDataForMomaTable(sid, exportDO);
		final String CONTACT_POLICY_ID="contact_policy_id";
		final String CONTACT_POLICY_OPERATOR="contact_policy_operator";
		final String CONTACT_LIMIT_CNT="contact_limit_cnt";
		final String COMM_FILTER_TXT="communication_filter_txt";
		// Line items for the contact policy columns
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(CONTACT_POLICY_ID), next++, "$32."));
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(CONTACT_POLICY_OPERATOR), next++, "$2."));
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(CONTACT_LIMIT_CNT), next++, "BEST8."));
		exportData.addLineItemDO(addExportLineItemFromFieldInfoDO( new FieldInfoDO(COMM_FILTER_TXT), next++, "$256."));

		OptimizeSummaryDO optSumDO = cgdo.getOptimizationData();
		// With no contact policy for these campaigns the method returns the layout without rows.
		// The caller's -1 test then leaves the table out.
		if(false == optSumDO.hasContactPolicy(genCampOptSumDOs)) {
			return exportData;
		}
		
		// Every contact-policy row uses the operator "LE", so each limit is a maximum.
		String contact_policy_operator = "LE";
		// Start with the campaign group level data
		
		try {
			
		
			int cg_contact_limit_cnt = optSumDO.getMaxNumContacts();
			// The group limit is written as a Double; the campaign, communication and cell limits
			// use the int overload.
			Double cg_contact_limit_double = new Double(optSumDO.getMaxNumContacts());
			// A limit below 0 means no limit at that level and writes no row.
			if(cg_contact_limit_cnt > -1) {				
				exportData.startCccElt();
				// locked by campgroup definition
				exportData.setCccColumnValue(CONTACT_POLICY_ID, cgdo.getCode());
				exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
				exportData.setCccColumnValue(CONTACT_LIMIT_CNT, cg_contact_limit_double);
				// The group row's filter is a single blank, so it applies to all communications.
				exportData.setCccColumnValue(COMM_FILTER_TXT, " ");
				exportData.endCccElt();
			}
				
			for(CampaignOptimizeSummaryDO campOptSumDO: genCampOptSumDOs) { 
				// Codes are made safe for SQL before they are put in the filter text. Example:
				// campaign code C1 gives the filter campaign_cd='C1'.
				String campSafeId = MAUtil.makeCharValueValidSQL(campOptSumDO.getCampaignCode());
				int camp_contact_limit_cnt = campOptSumDO.getMaxNumContacts();
				if(camp_contact_limit_cnt > -1) {				
					exportData.startCccElt();
					// locked by campaign
					exportData.setCccColumnValue(CONTACT_POLICY_ID, campOptSumDO.getCampaignCode());
					exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
					exportData.setCccColumnValue(CONTACT_LIMIT_CNT, camp_contact_limit_cnt);
					exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "'");
					exportData.endCccElt();
				}
			// This loop is nested in the campaign loop. campSafeId is recomputed from the
			// communication's own campaign code.
			for(CommOptimizeSummaryDO commOptSumDO: campOptSumDO.getCommunicationList()) {
				campSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCampCode());
				String commSafeId = MAUtil.makeCharValueValidSQL(commOptSumDO.getCommunicationCode());
				int comm_contact_limit_cnt = commOptSumDO.getMaxNumContacts();
				if(comm_contact_limit_cnt > -1) {				
					exportData.startCccElt();
					//locked by Commmunication
					exportData.setCccColumnValue(CONTACT_POLICY_ID, commOptSumDO.getCommunicationCode());
					exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
					exportData.setCccColumnValue(CONTACT_LIMIT_CNT, comm_contact_limit_cnt);
					exportData.setCccColumnValue(COMM_FILTER_TXT, "campaign_cd='" + campSafeId + "' and communication_cd='"+commSafeId+"'");
					exportData.endCccElt();
				}
			
				// Cell-level limits are written only for treatment optimization, and their filter
				// adds cell_cd to the campaign and communication filter.
				if(cgdo.isTreatmentOptimization()) {
					// Now do cells
					for(CellOptimizeSummaryDO cellOptSumDO: commOptSumDO.getCellList()) {
						String cellSafeId = MAUtil.makeCharValueValidSQL(cellOptSumDO.getCellCode());
						int cellMaxNumContacts = cellOptSumDO.getMaxNumContacts();
						if(cellMaxNumContacts > -1) {							
							StringBuilder sb = new StringBuilder("campaign_cd='");
							sb.append(campSafeId); sb.append("' and communication_cd='"); sb.append(commSafeId); sb.append("' and cell_cd='");sb.append(cellSafeId);sb.append("'");
							String filterTxt = sb.toString();
							exportData.startCccElt();
							//locked by cell
							exportData.setCccColumnValue(CONTACT_POLICY_ID, cellOptSumDO.getCellCode());
							exportData.setCccColumnValue(CONTACT_POLICY_OPERATOR, contact_policy_operator);
							exportData.setCccColumnValue(CONTACT_LIMIT_CNT, cellMaxNumContacts);
							exportData.setCccColumnValue(COMM_FILTER_TXT, filterTxt);
							exportData.endCccElt();
						}
					}
				}
			}
			}
			return exportData;
			
		} catch (CloneNotSupportedException e) {
			getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:buildContactPolicyExportDO" + e.getMessage());
			throw new ApplicationException("Unable to clone ExportFieldKeyDO: ", e);
		}
	}
	
	/**
	 * Builds a line item that reads the named property of a data object class, written under
	 * columnName at position index with the given format.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttribute(
			Class cls, String name, int index, String format, String columnName)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Like addExportLineItemFromDOAttribute, but the property is read with the given argument
	 * classes and values.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromDOAttributeWithArgs(
			Class cls, String name, int index, String format,
			String columnName, List<Class> argClasses, List<Object> argValues)
			throws ApplicationException {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		PropInfo propInfo = DOHelper.getPropInfo(cls, name, argClasses,
				argValues);
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * The field key combines the communication definition with the field, so the value is read
	 * from that definition's custom detail.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(
			CommunicationDefinitionDO cddo, FieldInfoDO fido, int index,
			String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(cddo, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Tag line items use the fixed owner label "COMM_TAG" with the tag.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCommunicationUDF(
			FieldInfoTagDO fido, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(
				"COMM_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Campaign custom details are keyed by definition, page and field, since different pages may
	 * hold fields with the same name.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(
			CampaignDefinitionDO campDO, CustomDetailPageDO cdPageDO,
			FieldInfoDO fido, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(campDO,
				cdPageDO, fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Campaign tag line items use the fixed owner label "CAMPAIGN_TAG".
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromCampaignUDF(
			FieldInfoTagDO fido, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(
				"CAMPAIGN_TAG", fido);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	/**
	 * Every row gets the same value, as in the blank time_period column.
	 */
	private ExportDefinitionLineItemDO addExportLineItemForFixedValue(
			String value, int index, String format, String columnName) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(value);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO.setOutputColumnName(columnName);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}

	private ExportDefinitionLineItemDO addExportLineItemFromVarRefDO(
			VarRefDO varRefDO, CommunicationConciseInfoDO ccdio, int index,
			String format, String columnName, CellOptimizeSummaryDO restrictCell) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = null;
		// With a communication, the key is scoped to it; otherwise it reads the variable directly.
		// restrictCell limits the value to one cell id.
		if(null == ccdio) {
			exportFieldKeyDO = new ExportFieldKeyDO(varRefDO);
		} else {
			exportFieldKeyDO = new ExportFieldKeyDO(ccdio, varRefDO);
		}
		if(null != restrictCell){
			exportFieldKeyDO.setRestrictToCellId(restrictCell.getCellId());
		}
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		// A null columnName takes the MOMA form of the variable name.
		if (null == columnName) {
			String sasVarName = ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
			exportDefinitionLineItemDO.setOutputColumnName(sasVarName);
		} else {
			exportDefinitionLineItemDO.setOutputColumnName(columnName);
		}
		return exportDefinitionLineItemDO;
	}

	/**
	 * Not synchronized: concurrent first calls may each create a log, and the last one kept wins.
	 */
	private Log getLog(SID sid) {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	/**
	 * Used by the contact-policy export. The output column name is left unset.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromFieldInfoDO(FieldInfoDO fieldInfo, int index,
			String format) {
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(fieldInfo);
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(
				exportDefinitionLineItemDO, index, format);
		return exportDefinitionLineItemDO;
	}
	
	private ExportDefinitionLineItemDO addExportLineItemCommonAttributes(
			ExportDefinitionLineItemDO exportDefinitionLineItemDO, int index,
			String format) {
		exportDefinitionLineItemDO.setFieldPosition(index);
		exportDefinitionLineItemDO.setFormat(format);
		return exportDefinitionLineItemDO;
	}

    private List<OptimizationResultDO> runConsumeStoredProcess(SID sid, String libstmt, String moOutput, String subjectId,  String previousSolutionTable, CampaignGroupDO cgDO) throws ApplicationException {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        // moOutput must be qualified as "libref.table"; for example "MOLIB.SOL1" gives libref
        // "MOLIB". Without a dot, indexOf returns -1 and substring throws.
        String libref = moOutput.substring(0, moOutput.indexOf('.'));
        MASessionInterface maSession  = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        // Without a given libstmt, one is built from the libref of the solution table.
        if (null == libstmt) { // no libstmt given, build one from the libref
            IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);
            libstmt = optPersistor.generateLibstmtFromLibref(libref);
        }
        boolean treatmentOptimization = cgDO.isTreatmentOptimization();
        // create stored process data object
        StoredProcessData moConsumeStoredProcessData = null;
        // The treatment variant also needs the map from campaigns to communications and, when
        // there is one, the previous solution table.
        if (treatmentOptimization) {
            MOConsumeTreatmentsStoredProcessData moConsumeTreatmentStoredProcessData = new MOConsumeTreatmentsStoredProcessData(sid, MATableSet.getMOConsumeTableBaseName());
            moConsumeTreatmentStoredProcessData.setLibstmt(libstmt);
            if (previousSolutionTable != null) {
            	moConsumeTreatmentStoredProcessData.setPreviousSolutionTableName(previousSolutionTable);
            }
            Map<CampaignDO, List<CommunicationDO>> campCommDataMap = fastLoadCampaignCommData(sid, cgDO);
            moConsumeTreatmentStoredProcessData.setCampaignToCommMap(campCommDataMap);
            moConsumeStoredProcessData = (StoredProcessData)moConsumeTreatmentStoredProcessData;
        }
        else {
            MOConsumeStoredProcessData moConsumeStoredProcessData1 = new MOConsumeStoredProcessData(sid, MATableSet.getMOConsumeTableBaseName());
            // set arguments in stored process data object
            moConsumeStoredProcessData1.setLibstmt(libstmt);
            // The group id is passed as the control group column name.
            String controlGroupColumnName = cgDO.getId();
            moConsumeStoredProcessData1.setControlGroupColumnName(controlGroupColumnName);
            moConsumeStoredProcessData = (StoredProcessData)moConsumeStoredProcessData1;
        }
        // set arguments common to all stored process data types
        moConsumeStoredProcessData.setSubject(subjectId);
        MemberTableDO memberTableDO = new MemberTableDO(moOutput, null);
        // The solution table is the stored process input, wrapped as a member table with a null
        // second argument.
        moConsumeStoredProcessData.setInputTable(memberTableDO);

        // create stored process, run it inline, and get results
        StoredProcessInterface spi = dpMgr.createStoredProcess(sid, moConsumeStoredProcessData);
        MAQueryInterface maQuery = dpMgr.createMAQuery(sid);

        maQuery.setStoredProcess(spi);
        maQuery.setName(sid.asString());
        // The stored process runs inline. Its result object is then read back from the query's
        // stored process data, with a type that depends on the optimization level.
        IQueryUtil.runSTPInline(sid, maQuery, maSession.getInformationMapPool());
        // get MAResultData object, which has the MO_CONSUME result
        MAResultData maResults = null;
        List<OptimizationResultDO> optimizationResults = null;
        if (treatmentOptimization) {
            MAMOConsumeTreatmentResultData treatmentResults = (MAMOConsumeTreatmentResultData)((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
            optimizationResults = treatmentResults.getOptimizationResults();
            maResults = (MAResultData)treatmentResults;
        }
        else { 
            MAMOConsumeResultData cellResults = (MAMOConsumeResultData)((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
            optimizationResults = cellResults.getOptimizationResults();
            maResults = (MAResultData)cellResults;
        } 
        // did stored process run successfully?
        if (!maResults.getResultsOK()) { 
            // no, throw an exception
            StringBuffer errMess = new StringBuffer(200);
            errMess.append("Error in stored process that divides Marketing Optimization output into per-communication MATables: ");
            errMess.append(maResults.getErrorMessage());
            errMess.append(", Error Code: ");
            errMess.append(maResults.getMAErrorCode());
            errMess.append(", Vendor Error Code: ");
            errMess.append(maResults.getVendorErrorCode());
            getLog(sid).error(errMess);
            throw new ApplicationException(errMess);
        } // end if
        return optimizationResults;
    }//runConsumeStoredProcess
    
    private void postOptimizeABTest(SID sid, CampaignGroupDO cgDO, List<String> campIdsInHorizon, String subjectId, String user) throws ApplicationException { 
        // fastLoadCampaignCommData
        Map<CampaignDO, List<CommunicationDO>> campCommDataMap = fastLoadCampaignCommData(sid,  cgDO);

        // build map of com-cell ID to AB Test data 
        Map<String, TestSplitNodeDataDO> idToABTesNodeDataMap = new HashMap<String, TestSplitNodeDataDO>();
        // This map is keyed by cell id alone. If the same cell id appears in two campaigns, the
        // last campaign seen is kept.
        Map<String, CampaignDO> cellIdToCampDoMap = new HashMap<String, CampaignDO>();
        for (Map.Entry<CampaignDO, List<CommunicationDO>> entry :  campCommDataMap.entrySet()) {
            CampaignDO campDO = entry.getKey();
            List<CommunicationDO> commDOs = entry.getValue();
            for (CommunicationDO commDO  : commDOs) { 
                getLog(sid).info("*** postOptimizeABTest - optimized comm : " + commDO.toString());
                List<AudienceDO> ados = commDO.getAudienceList();
                // build map cell IDs to AB test data
                if ( ados != null) {
                    for (AudienceDO  ado : ados) {
                        if (ado.isAbTestEnabled() && ado.getTestSplitNodeDataDO() != null ) {
                            TestSplitNodeDataDO tsnd = ado.getTestSplitNodeDataDO();
                            // The same key is built below from the summary's communication and
                            // cell ids. Example: "C7-K3".
                            String key = this.getCommCellID(commDO.getId(), ado.getNodeID());
                            idToABTesNodeDataMap.put(key, tsnd);
                            cellIdToCampDoMap.put(ado.getNodeID(), campDO);
                            getLog(sid).info("*** postOptimizeABTest - AB test data for comm ID:code[" + commDO.getId() + ":" + ado.getCellCode() 
                                              + " and cell ID:code[" + ado.getId() + ":" + ado.getCellCode() + "\n" +  tsnd.toString() );
                        } //end if abtest
                    }//for ado
                }
            } // end for comm
        }// end for loop 

        //for each optimized cell (MO allocation) in campaign, find single AB Test stored process data object
        OptimizeSummaryDO optSummDO = cgDO.getOptimizationData();
        for (CampaignOptimizeSummaryDO campOptSummDO : optSummDO.getCampaignList()) {
            // Campaigns outside the horizon are skipped, matching consumeOptimization.
            if (!campIdsInHorizon.contains(campOptSummDO.getCampaignId())) {
                StringBuilder sb  = new StringBuilder("*** postOptimizeABTest - ignoring results for campaign name:ID [");
                sb.append(campOptSummDO.getCampaignName()).append(":").append(campOptSummDO.getCampaignId()).append("] - outside of horizon.");
                getLog(sid).debug(sb);
                continue;
            }
            for (CommOptimizeSummaryDO commOptSummDO : campOptSummDO.getCommunicationList()) {
                for (CellOptimizeSummaryDO cellOptSummDO : commOptSummDO.getCellList()) {
                    // is cell in ab map?
                    String key = this.getCommCellID(commOptSummDO.getCommunicationId(), cellOptSummDO.getCellId());
                    // Cells without A/B test settings keep their A/B list unchanged.
                    TestSplitNodeDataDO testSplitNodeDataDO = idToABTesNodeDataMap.get(key);
                    if (testSplitNodeDataDO ==  null) {
                        getLog(sid).info("*** postOptimizeABTest - No AB test settings found for com-cell ID: " + key );
                        continue;
                    }
                    CampaignDO campaignDO = cellIdToCampDoMap.get(cellOptSummDO.getCellId());
                    StringBuilder  sb  = new StringBuilder("*** postOptimizeABTest - post optimization AB test.\n"); 
                    sb.append("\nOptimized cell     : ").append(cellOptSummDO.getCellName());	
                    // A member table is expected here. consumeOptimization assigns one to every
                    // in-horizon cell before calling this method.
                    sb.append("\nOptimized table    : ").append(cellOptSummDO.getMemberTable().getTableName());    	
                    sb.append("\nOptimized count    : ").append(String.valueOf(cellOptSummDO.getOptimizedCount()));	
                    sb.append("\n").append(testSplitNodeDataDO.toString());
                    getLog(sid).info(sb.toString());
                     // run AB test split node stored process 
                    Map<String, Long> abCellToCountMap = runABTestStoredProcess(sid,
                                                                                 testSplitNodeDataDO, 
                                                                                 campaignDO, 
                                                                                 cellOptSummDO.getMemberTable(), 
                                                                                 subjectId, 
                                                                                 user);                    

                    // set AB-cell MO results in cell summary object list
                    List<CellOptimizeSummaryDO> updatedABTestCellOptSumm = new ArrayList<CellOptimizeSummaryDO>();
                    // Only A/B child cells that received a count stay in the list; the others are
                    // dropped from the summary.
                    for ( CellOptimizeSummaryDO abCellOptSummDO : cellOptSummDO.getAbTestCellSummaryList() ) { 
                        String abCellId =  abCellOptSummDO.getCellId();
                        Long splitCount = abCellToCountMap.get(abCellId);
                        if (splitCount != null) {
                            TestSplitNodeLineItemDO tsnli = testSplitNodeDataDO.getLineItemByCellUUID(abCellId);
                            sb = new StringBuilder("*** postOptimizeABTest - post optimization AB test. optimized line item:\n"); 
                            sb.append("\n        ").append(tsnli.toString());
                            getLog(sid).info(sb.toString());
                            abCellOptSummDO.setOptimizedCount(splitCount);
                            // The input of each child cell is the parent cell's optimized count.
                            // Its table and type come from the line item the split filled.
                            abCellOptSummDO.setInitialCount(cellOptSummDO.getOptimizedCount());
                            abCellOptSummDO.setLastRunOn(cellOptSummDO.getLastRunOn());
                            abCellOptSummDO.setMemberTable(tsnli.getMemberTableDO());
                            abCellOptSummDO.setAbCellType(tsnli.getTestSplitCellType());
                            abCellOptSummDO.setCellDescription(tsnli.getTestSplitCellType());
                            getLog(sid).info("*** postOptimizeABTest - Optimized count for ab cell ID " +abCellId + " : " + splitCount);
                            updatedABTestCellOptSumm.add(abCellOptSummDO);
                        }
                        else {
                            getLog(sid).info("*** postOptimizeABTest - No optimized count found for ab cell ID : " + abCellId);                                
                        }
                    }//for
                    // The rebuilt list replaces the old one, so dropped children do not reappear.
                    cellOptSummDO.setAbTestCellSummaryList(updatedABTestCellOptSumm);
                } //for  cellOptSummDO 
            } //for commOptSummDO
        }//end for loop 
                
    }//postOptimizeABTest

    public Map<String, Long> runABTestStoredProcess( SID sid,
                                                         TestSplitNodeDataDO testSplitNodeDataDO,
                                                         CampaignDO  campaignDO,
                                                         MemberTableDO inputMemberTableDO,
                                                         String subjectId,
                                                         String user) throws ApplicationException {  
        TestSplitStoredProcessData testSplitStoredProcessData = new TestSplitStoredProcessData(sid);
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        CampaignBriefDO campBriefDO = campaignDO.getCampaignBrief();
        MAQueryInterface maQuery=null;
        testSplitStoredProcessData.setNodeName(testSplitNodeDataDO.getNodeName());                                                                           

        testSplitStoredProcessData.setSortVarList(testSplitNodeDataDO.getSortByList());

        // set challenger size count or percent
        testSplitStoredProcessData.setChallengerSizeCountOrPercent(testSplitNodeDataDO.getTestSplitType());

        // add cell description for each challenger
        List<TestSplitNodeLineItemDO> challengerLineItemList = testSplitNodeDataDO.getLineItemList();
        List<MemberTableDO> outputTableList = new ArrayList<MemberTableDO>();

        // The split creates no control group and produces no exports, only member tables.
        testSplitStoredProcessData.setCreateControlGroup(false);
        testSplitStoredProcessData.setProduceExports(false);
        
        // A challenger-challenger test always uses the fixed too-small action 1. Champion tests
        // take the setting from the campaign brief.
        if ("challengerChallenger".equals(testSplitNodeDataDO.getTestType())) { 
            testSplitStoredProcessData.setPopulationTooSmallAction(1);
        }
        else {
            testSplitStoredProcessData.setPopulationTooSmallAction(campBriefDO.getChallengerTooSmallBehavior());
        }

        // for each lineitem, set cell description for challenger
        for (TestSplitNodeLineItemDO testSplitLineItemDO : challengerLineItemList) {
            Number cellSize = null;
            // Only challenger cells get a proportion; for example, pctSize 25 gives 0.25. Other
            // cell types pass a null size.
            if ("challenger".equals(testSplitLineItemDO.getTestSplitCellType())) {
                double proportion = testSplitLineItemDO.getPctSize() / 100.0d;
                cellSize = new Double(proportion);
            }
            // Each line item gets a new empty output table for the subject, stored on the line
            // item. postOptimizeABTest reads the table back from there.
            MemberTableDO memberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
            if (!MAUtil.createEmptyTable(sid, memberTableDO.getTableName(), subjectId)) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Failed trying to create empty table named ");
                errMess.append(memberTableDO.getTableName());
                errMess.append(" with subjectID ");
                errMess.append(subjectId);
                getLog(sid).debug(errMess);
                throw new ApplicationException(errMess.toString());
            }
            testSplitLineItemDO.setMemberTableDO(memberTableDO);
            ChampionChallengerCellDescriptor cellDescriptor =
                new ChampionChallengerCellDescriptor(testSplitLineItemDO.getCellName(),
                                                     testSplitLineItemDO.getTestSplitCellType(),
                                                     testSplitLineItemDO.getCellCode(),
                                                     cellSize, testSplitLineItemDO.getLimit(),
                                                     campaignDO.getControlGroupSizingType(),
                                                     memberTableDO.getTableName());
            testSplitStoredProcessData.addCellDescription(testSplitLineItemDO.getCellID(), cellDescriptor);
            outputTableList.add(testSplitLineItemDO.getMemberTableDO());
        } // end for

        List<SortByDO> sortByDOs=testSplitNodeDataDO.getSortByList();
        // With sort variables, the input is replaced by a widened table that also holds those
        // variables.
        if (sortByDOs != null && !sortByDOs.isEmpty()) {
            MemberTableDO mtd = this.buildWidenedABTestInputTable(sid, user, inputMemberTableDO, subjectId, testSplitNodeDataDO, testSplitStoredProcessData);
            inputMemberTableDO = mtd;
            getLog(sid).debug("*** runABTestStoredProcess -  built widened input table to include sort variables. table: " + inputMemberTableDO);
        }
        testSplitStoredProcessData.setInputTable(inputMemberTableDO);
        testSplitStoredProcessData.setOutputTableList(outputTableList);

        testSplitStoredProcessData.setSortVarList(testSplitNodeDataDO.getSortByList());

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // Deduplication is requested when any sort variable has many rows for the test's subject.
        // The first such variable ends the scan.
        boolean hasManyRows=false;
        // dedup when any sort variable has many rows per subject
         List<SortByDO> sortItems = testSplitNodeDataDO.getSortByList();
         if (null!=sortItems && !sortItems.isEmpty()){
             for (SortByDO item : sortItems){
                 if (null!=item.getVarRef() && null!=item.getVarRef().getVarInfoId()){
                     VarInfoDO varDO=dpml.getVarInfo(sid, item.getVarRef().getVarInfoId());
                    if (null!=varDO && varDO.isManyRowsFor(testSplitNodeDataDO.getSubjectID())){
                          
                            hasManyRows=true;
                            break;
                     }
                 }
            }
        }
        testSplitStoredProcessData.setDedup(hasManyRows);
        // set challenger size count or percent
        testSplitStoredProcessData.setChallengerSizeCountOrPercent(testSplitNodeDataDO.getTestSplitType());
        testSplitStoredProcessData.setSubject(subjectId);
        // Only "championChallenger" maps to CHAMPIONCHALLENGER; any other test type is run as
        // CHALLENGERCHALLENGER.
        testSplitStoredProcessData.setTestNodeType("championChallenger".equals(testSplitNodeDataDO.getTestType()) ? "CHAMPIONCHALLENGER" : "CHALLENGERCHALLENGER");
        StoredProcessInterface spi = dpml.createStoredProcess(sid, testSplitStoredProcessData);
        maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);

        List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
        // The query's member table is registered as created by the task.
        tablesToDelete.add(new MemberTableDO(maQuery.getMember()));
        maQuery.setTablesCreatedByTask(tablesToDelete);
        maQuery.setName(sid.asString());
        IQueryUtil.runSTPInline(sid, maQuery, maSession.getInformationMapPool());

        MATestSplitResultData splitResults = (MATestSplitResultData)((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
        // did stored process run successfully?
        if (!splitResults.getResultsOK()) { // no, throw an exception
            StringBuffer errMess = new StringBuffer(200);
            errMess.append("Error in stored process that splits optimized cells into champion/challenger/remainder MATables: ");
            errMess.append(splitResults.getErrorMessage());
            errMess.append(", Error Code: ");
            errMess.append(splitResults.getMAErrorCode());
            errMess.append(", Vendor Error Code: ");
            errMess.append(splitResults.getVendorErrorCode());
            getLog(sid).error(errMess);
            throw new ApplicationException(errMess);
         } // end if
        getLog(sid).debug("*** runABTestStoredProcess -  cell results map: " + splitResults.getCellCountMap());
        // Returns the count for each A/B cell, keyed by cell id as the stored process reports it.
        return splitResults.getCellCountMap();
    }//runABTestStoredProcess
  
    private MemberTableDO buildWidenedABTestInputTable( SID sid,
                                                        String userID,
                                                        MemberTableDO inputMemberTableDO,
                                                        String subjectID,
                                                        TestSplitNodeDataDO testSplitNodeDataDO,
                                                        TestSplitStoredProcessData testSplitData) throws ApplicationException { 
        MAQueryInterface maQueryInterface=null;
        // The widened table gets a new name for the user. The table is filled by the query below.
        MemberTableDO memberTableDO = new MemberTableDO(TableFactory.generateTableName(userID, getLog(sid)));
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List<VarInfoDO> varsList = new ArrayList<VarInfoDO>();
        List<SortByDO> sortDOList=testSplitNodeDataDO.getSortByList();
        if (sortDOList!=null) {
            for (SortByDO sdo : sortDOList) {
                // Every sort item must carry a variable reference, since its id is read without a
                // check.
                VarInfoDO vido = dpml.getVarInfo(sid, sdo.getVarRef().getVarInfoId());
                varsList.add(vido);
            }
        }
        List<VarInfoDO> subjectVarInfoDOList=dpml.getSubjectVariableList(sid, subjectID);
        // The output holds the sort variables followed by the subject's id variables, read from
        // the optimized cell table through the test-split interface.
        varsList.addAll(subjectVarInfoDOList);

        maQueryInterface = dpml.createMAQuery(sid);
        DataPatternBaseAndPrecedence dpbap = FlowExportUtilities.createTS(inputMemberTableDO, sid, subjectID);
        maQueryInterface.setInterface(dpbap.getInterface());

        maQueryInterface.setMember(memberTableDO.getTableName());
        maQueryInterface.setSubjectId(subjectID);
        maQueryInterface.setOutputVarsList(varsList);
        maQueryInterface.setName(testSplitNodeDataDO.getNodeId() + "_W");

        // Any earlier descriptor is cleared, so the widened table becomes the split's only input
        // descriptor.
        testSplitData.setInputTableDescriptor(null);
        InputTableDescriptor itd = new InputTableDescriptor(memberTableDO, varsList, testSplitNodeDataDO.getNodeName());
        testSplitData.addInputTableDescriptor(itd);

        List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
        tablesToDelete.add(new MemberTableDO(maQueryInterface.getMember()));
        maQueryInterface.setTablesCreatedByTask(tablesToDelete);

        List<String> waitList = new ArrayList<String>(1);
        waitList.add(maQueryInterface.getName());
        // run the widening query
        maQueryInterface.execute();

        return memberTableDO;
    }

	@Override
	public List<VarInfoDO> getCustomerAttributes(SID sid, String subjectId) throws ApplicationException
	{
		try
		{
			// Each optimization variable is renamed in place to its MOMA field form before the
			// list is returned.
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List<VarInfoDO> optimizationVarList = data.getOptimizationVarList();
			
			Iterator<VarInfoDO> it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = it.next();
				String oldName = item.getName();
				item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
			}			
			return optimizationVarList;
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", ae);
		}
	}

	@Override
	public List<VarInfoDO> getCustomerAttributes(SID sid, String subjectId, String campaignGroupId) throws ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			
			// The group's scores decide which variables are left out: treatment scores for
			// treatment optimization, cell scores otherwise.
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			List<VarRefDO> scores = null;
			if(cg.isTreatmentOptimization())
				scores = cg.getOptimizationData().getAllTreatmentScores();
			else
				scores = cg.getAllScores();
						
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List<VarInfoDO> optimizationVarList = data.getOptimizationVarList();
			
			Iterator<VarInfoDO> it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = it.next();
				
				//Remove previously selected score from the list
				boolean found = false;
				// Example: if variable V2 is already used as a score, it is removed, and every
				// other variable is renamed to its MOMA field form.
				Iterator<VarRefDO> jt = scores.iterator();
				while (jt.hasNext())
				{
					VarRefDO scorevar = jt.next();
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
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", ae);
		}
	}

	@Override
	public boolean isPriorityOptimization(SID sid, String campaignGroupId) throws ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			
			// Only the group's priority flag is read. Errors are wrapped in a new
			// ApplicationException with a fixed message.
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			
			return cg.isPriorityOptimization();
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:isPriorityOptimization: " + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:isPriorityOptimization", ae);
		}
	}

    public SubjectDO getDefaultSubject(SID sid) throws ApplicationException
    {
        try
        {
            // Errors are logged at debug level and wrapped with a fixed message.
            return DataPatternManager.getInstance().getDefaultSubject(sid);
        }
        catch (ApplicationException ae)
        {
            getLog(sid).debug("ApplicationException in OptimizationHelper:getDefaultSubject" + ae.getLocalErrorString());
            throw new ApplicationException("ApplicationException exception in OptimizationHelper:getDefaultSubject", ae);
        }

    }

    public List<SubjectDO> getSubjects(SID sid) throws ApplicationException
    {
        try
        {
            return DataPatternManager.getInstance().getSubjects(sid);
        }
        catch (ApplicationException ae)
        {
            getLog(sid).debug("ApplicationException in OptimizationHelper:getSubjects" + ae.getLocalErrorString());
            throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSubjects", ae);
        }
    }
    
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws ApplicationException
	{
		try
		{
			
			Log log=getLog(sid);
			if (log.isDebugEnabled()) {
				log.debug("In OptimizationHelper:getSystemDefaultBusinessContext, sid = "+sid.asString());
			}
			
	        PersistenceSessionDO psdo=MASessionHelper.getMASession(sid).getPersistenceSessionDO();

	        
	        IOUserPreferencesManager persistor=new IOUserPreferencesManager(psdo);
	        BusinessContextBean bcLocal=WebAppContext.getBusinessContextBean();
	        
	        //get the name of the preferred business context
	        String preferredBCName=persistor.getPreferredBusinessContext();
	        BusinessContextDO bctx=null;
	        
	        if (null!=preferredBCName && !preferredBCName.equalsIgnoreCase(""))
	        {
	        	bctx= bcLocal.getBusinessContext(sid, preferredBCName);
	        }
	        else
	        {
		    	bcLocal.populateNotifications(bctx);
	        }
	        return bctx;
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSystemDefaultBusinessContext" + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSystemDefaultBusinessContext", ae);
		}
	}

    public void mergeOptimizeSummaryDataForCampaign(SID sid, List<BaseDO> campaignData, List<BaseDO> allCampAndCommDOs, boolean mergeCampData,
        Map<String, CommOptimizeSummaryDO> commOptDoMap, Map<String, CellOptimizeSummaryDO> cellOptDoMap, OptimizeSummaryDO summary, 
        String campaignID, String campaignCode, boolean isUpgradeOfCalcItemsNeeded, boolean treatmentOptimization, List<ChannelDefinitionDO> allChannels)throws ApplicationException
    {
        // Nothing happens if the summary has no entry for the campaign.
        CampaignOptimizeSummaryDO campOptDO = summary.getCampaignSummaryDO(campaignID);

        if (campOptDO != null)
        {

            // run through the campaign data objects -
            // merge the campaign Data (this is current data so we can overwrite summary information)
            // Create a Communication or Cell Optimize summary DO and add it to the campaign
            // Run through the communications DOs and merge Cell Data for each of the Communications
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(allChannels);
            
            Iterator<BaseDO> iter = campaignData.iterator();
            while (iter.hasNext())
            {
                BaseDO obj = iter.next();
                if (obj instanceof CommunicationDO)
                {

                    CommunicationDO commDO = (CommunicationDO) obj;
                    // allCampAndCommDOs collects campaign and communication objects whether or not
                    // mergeCampData is set.
                    if (allCampAndCommDOs != null)
                    {
                        allCampAndCommDOs.add(commDO);
                    }

                    // make sure that the channel codes have been migrated.
                    if (!commDO.isChannelCodesUpdated())
                    {
                        // Channel codes are migrated before the channel name and code are copied
                        // into the summary.
                        ccnh.migrateChannelCodes(commDO);
                    }

                    if (mergeCampData)
                    {
                        // Summaries are reused by communication id, so references held elsewhere
                        // to an existing summary stay valid.
                        CommOptimizeSummaryDO existingCommOptDO = commOptDoMap.get(commDO.getId());
                        CommOptimizeSummaryDO commOptDO;
                        // Create or Reuse existing Communication Optimize Summary Data Object
                         if (existingCommOptDO == null)
                        {
                            commOptDO = new CommOptimizeSummaryDO();
                            commOptDO.setCommunicationId(commDO.getId());
                            commOptDO.setCommunicationName(commDO.getName());
                            commOptDO.setCommunicationCode(commDO.getCode());
                            commOptDO.setCampCode(campaignCode);
                            commOptDO.setChannelName(commDO.getChannelName());
                            commOptDO.setChannelCode(commDO.getChannelCd());
                            commOptDO.setMinNumOffers(commDO.getMinNumOffers());
                            commOptDO.setMinBudget(commDO.getMinBudget());
                            commOptDO.setMaxNumOffers(commDO.getMaxNumOffers());
                            commOptDO.setMaxBudget(commDO.getMaxBudget());
                            // In treatment optimization, unit cost and usage are set to -1 at
                            // communication level, because the communication export then reads
                            // them from the treatments.
                            if (treatmentOptimization == false)
                            {
                                commOptDO.setUnitCost(commDO.getUnitCost());
                                commOptDO.setUnitUsage(commDO.getUnitUsage());
                            }
                            else
                            {
                                commOptDO.setUnitCost(-1.0);
                                commOptDO.setUnitUsage(-1.0);
                            }
                            commOptDO.setOfferGroup(commDO.getOfferGroup());
                            commOptDO.setOfferSubGroup(commDO.getOfferSubGroup());

                            commOptDO.setStaging(commDO.isStaging());
                            if (null != commDO.getOptimizeData() && null != commDO.getOptimizeData().getOptimizedResults()
                                && null != commDO.getOptimizeData().getOptimizedResults().getCount())
                            {
                                // The optimized count is copied only when the full chain of
                                // optimize data, results and count is present.
                                commOptDO.setOptimizedCount(commDO.getOptimizeData().getOptimizedResults().getCount());
                            }
                            commOptDO.setExportDates(commDO.getAllExecutionAttemptsDateList());
                            commOptDO.setSubjectId(commDO.getSubjectID());
                        }
                        else
                        {
                            commOptDO = existingCommOptDO;

                            // If this communication has no optimized data, reset its
                            // optimized count and the campaign's last optimization date.
                            if (!commDO.hasOptimizedData())
                            {
                                // -1 marks a communication as not optimized. Clearing the
                                // campaign's last optimization date keeps the summary consistent
                                // with that.
                                commOptDO.setOptimizedCount(-1L);
                                campOptDO.setLastOptimizationDate(null);
                            }

                            commOptDO.setCommunicationName(commDO.getName());
                            commOptDO.setCommunicationCode(commDO.getCode());
                            commOptDO.setCampCode(campaignCode);
                            commOptDO.setChannelName(commDO.getChannelName());
                            commOptDO.setChannelCode(commDO.getChannelCd());
                            commOptDO.setExportDates(commDO.getAllExecutionAttemptsDateList());
                            commOptDO.setSubjectId(commDO.getSubjectID());

                            // The cell list is emptied here and rebuilt by mergeCells just below.
                            commOptDO.setCellList(new ArrayList<CellOptimizeSummaryDO>());
                        }

                        // Set State and Description, and add it to the Campaign Object
                        commOptDO.setNodeState(commDO.getNodeState());
                        commOptDO.setCommunicationDescription(commDO.getNodeDescription());
                        // State and description are refreshed on both new and reused summaries
                        // before the summary is added to the campaign.
                        campOptDO.addCommunication(commOptDO);
                        
                        mergeCells(sid, commOptDO, commDO, cellOptDoMap, isUpgradeOfCalcItemsNeeded, treatmentOptimization);
                    }

                }
                else if (obj instanceof CampaignDO)
                {
                    CampaignDO campaignDO = (CampaignDO) obj;
                    if (allCampAndCommDOs != null)
                    {
                        allCampAndCommDOs.add(campaignDO);
                    }

                    if (mergeCampData)
                    {
                        // Set the Current Campaign Status
                        campOptDO.setCurrentCampaignStatus(campaignDO.getCurrentCampaignStatus());
                        // The campaign's current status and optimize status are copied over
                        // unconditionally.
                        campOptDO.setCurrentOptimizationStatus(campaignDO.getOptimizeStatus());
                        
                        campOptDO.setTempScheduleMD5Sum(campaignDO.getTempScheduleMD5Sum());
                        campOptDO.setScheduleUUID(campaignDO.getScheduleUUID());
                        // A campaign without a schedule gets a default offset schedule.
                        if (campaignDO.getSchedule() == null) {
                            campOptDO.setScheduleInfo(new ScheduleOffsetDO());
                        }
                        else {
                            ScheduleInfoInterface oldSchedule = campOptDO.getScheduleInfo();
                            ScheduleInfoInterface newSchedule = campaignDO.getSchedule();
                            // A schedule of type "comm" is replaced by a default offset schedule.
                            if (newSchedule == null || "comm".equals(newSchedule.getScheduleType())) {
                                newSchedule = new ScheduleOffsetDO();
                            }
                            // The new schedule is taken only if it has a modification date later
                            // than the stored one, or the stored one has none. It is then marked
                            // "independentOfGroup".
                            if (newSchedule.getDateScheduleLastModifiedInCampaign() != null && //Moving to independentOfGroup requires lastmodifieddate in the campaign schedule.
                                (oldSchedule == null || oldSchedule.getDateScheduleLastModifiedInCampaign() == null || newSchedule.getDateScheduleLastModifiedInCampaign().after(oldSchedule.getDateScheduleLastModifiedInCampaign()))) {
                                newSchedule.setScheduleType("independentOfGroup");
                                campOptDO.setScheduleInfo(newSchedule);
                            }
                        }

                        // Update the Execution History
                        campOptDO.setCampExeHistoryDO(campaignDO.getCampaignExecutionHistoryDO());
                    }

                }
                else if (obj instanceof FlowDO)
                {
                    if (mergeCampData)
                    {

                        FlowDO flowDO = (FlowDO) obj;

                        // The enabled "Optimization" / "OptimizeNow" notification of the flow is
                        // stored on the campaign summary.
                        campOptDO.setOptimizeNowNotification(NotificationHelper.findEnabledNotification(flowDO.getConfiguredNotifications(), "Optimization", "OptimizeNow"));
                    }

                }
                else if (obj instanceof MarketingCellNodeDataDO)
                {
                    if (mergeCampData)
                    {
                        NodeDataDO nodeDataDO = (NodeDataDO) obj;
                        // The cell node's last-run date is copied to every cell summary with that
                        // id.
                        updateCellSummaryInfoDO(nodeDataDO, cellOptDoMap.values());
                    }
                }
            }

        }
    }

	/**
	 * Merge the cells of a selected communication into the cell summaries.
	 * Cells are merged by their communication/cell ID combination.
	 */
	private void mergeCells(SID sid, CommOptimizeSummaryDO commOptDO, CommunicationDO commDO, 
	             Map<String, CellOptimizeSummaryDO> cellOptDoMap, boolean callFromImportUtil, boolean treatmentOptimization)
	{
		String key;
		CellOptimizeSummaryDO cellOptDO;		
		
		// commDO must carry optimize data; its cell scores are keyed by cell node id.
		Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData().getCellScores();

		for (Iterator<AudienceDO>iterator = commDO.getAudienceList().iterator(); iterator.hasNext();)
		{
			AudienceDO audDO = iterator.next();
			
			// Using the Comm Cell ID combination to merge the audience instances
			// to avoid individual cell getting merged into audience instances across the
			// same comm cells from multiple selected comms 
			key = getCommCellID(commDO.getId(), audDO.getNodeID());
			// cellOptDoMap is shared across calls, so a cell seen before reuses its summary and
			// keeps its earlier counts unless reset below.
			CellOptimizeSummaryDO existingCellOptDO = cellOptDoMap.get(key);
			if (existingCellOptDO == null)
			{

				cellOptDO = new CellOptimizeSummaryDO();
				cellOptDO.setCellId(audDO.getNodeID());
				cellOptDO.setCellCode(audDO.getCellCode());
				cellOptDO.setCellName(audDO.getNodeName());
				// A new cell starts with the audience total as its initial count and -1 as its
				// optimized count.
				cellOptDO.setInitialCount(new Long(audDO.getTotalCount()));
				cellOptDO.setOptimizedCount(-1L); //means the cell is not run
				cellOptDO.setMemberTable(null);
				if(!treatmentOptimization)
				{
				    // Cell scores are kept only for cell-level optimization; in treatment
				    // optimization the scores live on the treatments.
				    List<VarRefDO> cellScoreList = cellScores.get(audDO.getNodeID());
				    cellOptDO.setScores(cellScoreList);
				}
				else
					cellOptDO.setScores(null);			
				
						
				cellOptDoMap.put(key, cellOptDO);

			}
			else
			{
				cellOptDO = existingCellOptDO;
				if (!commDO.hasOptimizedData()) // when not yet optimized, the counts are re-set to match audience counts
				{
					cellOptDO.setInitialCount(new Long(audDO.getTotalCount()));
					cellOptDO.setOptimizedCount(-1L); //means the cell is not run
					cellOptDO.setMemberTable(null);
				}
				//Refresh the cellCode and cellName values (in case these were manually updated after the last merge).
				cellOptDO.setCellCode(audDO.getCellCode());
				cellOptDO.setCellName(audDO.getNodeName());

				// This flag is the isUpgradeOfCalcItemsNeeded value passed to
				// mergeOptimizeSummaryDataForCampaign.
				if (callFromImportUtil) 
				{
					// for migration, replace any old IDs for calculated items that may now be stale.
					List<VarRefDO> newCellScoreList = cellScores.get(audDO.getNodeID());
					List<VarRefDO> oldCellScoreList = cellOptDO.getScores();
					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					if(null != dpml && null != oldCellScoreList && null != newCellScoreList) 
					{
						// Old and new scores are paired by position. Example: an old list of 3 and
						// a new list of 2 check only the first 2 positions.
						for (int i = 0; i < oldCellScoreList.size() && i < newCellScoreList.size(); i++)
						{
							VarRefDO oldVarRef = oldCellScoreList.get(i);
							if (null != oldVarRef && isPotentialCalculatedItem(oldVarRef.getVarInfoId()))
							{
								VarRefDO newVarRef = newCellScoreList.get(i);
								if (null != newVarRef && null != newVarRef.getVarInfoId())
								{
									// A failed lookup leaves the old reference as it was.
									try {
										VarInfoDO varInfoDO = dpml.getVarInfo(sid, newVarRef.getVarInfoId());
										if (varInfoDO.isCalculatedItem()) 
										{
											// only if the VarRefDO really is for a calculated item:
											oldVarRef.setVarInfoDO(varInfoDO);
										}
									} 
									catch (Exception e) {

									}
								}
							}
						}
					}
				}	
			}
			
			// Holdout data is taken from the audience when its control group is enabled; otherwise
			// it is cleared.
			if (audDO.isControlGroupEnabled())
			{
				cellOptDO.setHoldOutCount(audDO.getControlGroupActualCount());
				cellOptDO.setHoldOutTableDO(audDO.getControlGroupTableDO());
				cellOptDO.setHoldoutType(audDO.getControlGroupType());
			}
			else
			{
			cellOptDO.setHoldOutCount(null);
			cellOptDO.setHoldOutTableDO(null);			
			cellOptDO.setHoldoutType(null);
			}

			cellOptDO.setCellDescription(audDO.getDescription());
			// get packaged to bring over today and retention group codes
			cellOptDO.setPackageCode(audDO.getPackageCode());
	
			// The cell is added to the communication's list, which
			// mergeOptimizeSummaryDataForCampaign emptied for a reused communication.
			commOptDO.addCell(cellOptDO);
			
			//HANDLE TREATMENTS, SINCE WE'RE ALSO HANDLING CELLS
			if (treatmentOptimization)
			{
				getLog(sid).info("****** mergeCells() Updating optimization settings for treatment optimization.");

				List<TreatmentOptimizeSummaryDO> newTreatmentList = new ArrayList<TreatmentOptimizeSummaryDO>();

				/*
				 * Existing treatment summaries of the cell are matched against the treatments of the audience,
				 * first by treatment key and then by display code. Matches are updated in place, so existing
				 * references stay valid; treatments without a match are added as new summaries.
				 */
				   
				List<TreatmentOptimizeSummaryDO> existingTreatmentList;
				// Existing treatment summaries are indexed both by key and by display code for the
				// two-step match below.
				Map<String,TreatmentOptimizeSummaryDO> trtKeyToExistingTrtOptSumMap = new HashMap<String,TreatmentOptimizeSummaryDO>();
				Map<String,TreatmentOptimizeSummaryDO> trtCodeToExistingTrtOptSumMap = new HashMap<String,TreatmentOptimizeSummaryDO>();
				
				//gather data: first handle the existing treatments in optimization summaries (existingCellOptDO set above)
				if (existingCellOptDO != null)
					existingTreatmentList = existingCellOptDO.getTreatmentList();
				else
					existingTreatmentList = new ArrayList<TreatmentOptimizeSummaryDO>();
				// For a new cell the existing list is empty, so every treatment becomes a new
				// summary.
				for (TreatmentOptimizeSummaryDO trtOptSumDO : existingTreatmentList)
				{
					String doKey = trtOptSumDO.getKey();
					trtKeyToExistingTrtOptSumMap.put(doKey, trtOptSumDO);
					trtCodeToExistingTrtOptSumMap.put(trtOptSumDO.getDisplayCode(), trtOptSumDO);
				}  
                //gather data: then handle the new treatments in selected communications
			    List<TreatmentDO> treatmentDOs =  audDO.getTreatmentList();
				if (treatmentDOs != null)
				{	
					for (TreatmentDO treatmentDO : treatmentDOs)
					{
						// The key is computed from the TreatmentDO the same way getKey computes it
						// for the stored summaries.
						String trtKey = TreatmentOptimizeSummaryDO.getKey(treatmentDO);
						TreatmentOptimizeSummaryDO existingTreatOptSummaryDO = trtKeyToExistingTrtOptSumMap.get(trtKey);
						StringBuilder sb = new StringBuilder("***** mergeCells - cellName=").append(cellOptDO.getCellName()).append(", cellCode=").append(cellOptDO.getCellCode()).append(", cellId=").append(cellOptDO.getCellId());

						// No match by key: look for an existing treatment with the same display code
						// (e.g. an imported treatment) and take over the new ID, copy number and count.
						if(existingTreatOptSummaryDO == null)
						{																
							// A match by code is removed from the map, so a second treatment with
							// the same display code cannot reuse the same summary.
							existingTreatOptSummaryDO = trtCodeToExistingTrtOptSumMap.get(treatmentDO.getDisplayCode());
							if(existingTreatOptSummaryDO != null){								    
								trtCodeToExistingTrtOptSumMap.remove(treatmentDO.getDisplayCode());									
								existingTreatOptSummaryDO.setTreatmentId(treatmentDO.getId());
								existingTreatOptSummaryDO.setCopyNumber(treatmentDO.getCopyNumber());
								existingTreatOptSummaryDO.setInitialCount(cellOptDO.getInitialCount()); 
								StringBuilder trtsSB = new StringBuilder("***** mergeCells - handling possible imported treatment with code:ID [").append(treatmentDO.getDisplayCode()).append(":").append(treatmentDO.getId()).append("]");
								getLog(sid).debug(trtsSB);
							}
						}
						// Code and name are refreshed for both new and reused summaries.
						TreatmentOptimizeSummaryDO newTreatOptSummaryDO;
						if (existingTreatOptSummaryDO == null)
						{
							// a new treatment: initialize a new summary object with general properties
							sb.append(", added new ");
							newTreatOptSummaryDO = new TreatmentOptimizeSummaryDO();
							newTreatOptSummaryDO.setTreatmentId(treatmentDO.getId());
							newTreatOptSummaryDO.setCopyNumber(treatmentDO.getCopyNumber());
							newTreatOptSummaryDO.setInitialCount(cellOptDO.getInitialCount());
						}
						else
						{ 
							// an existing treatment: update it in place to capture the latest settings
							sb.append(" updated ");
							newTreatOptSummaryDO = existingTreatOptSummaryDO;							
							// Until the communication is optimized, a reused treatment takes the
							// cell's initial count and is marked not run with -1.
							if (!commDO.hasOptimizedData())
							{
								newTreatOptSummaryDO.setInitialCount(cellOptDO.getInitialCount());
								newTreatOptSummaryDO.setOptimizedCount(-1L); //means the cell is not run							
							}
						}
						newTreatOptSummaryDO.setTreatmentCode(treatmentDO.getDisplayCode());
						newTreatOptSummaryDO.setTreatmentName(treatmentDO.getDisplayName());
						sb.append(newTreatOptSummaryDO.toString());
						getLog(sid).debug(sb);
						// Treatments no longer on the audience are not added, so they drop out of
						// the cell when the list is replaced.
						newTreatmentList.add(newTreatOptSummaryDO);
					}			
				}
				//now reset the treatment list for the optimize summary for the cell
				cellOptDO.setTreatmentList(newTreatmentList);
			} //END HANDLE TREATMENTS

			if(audDO.isAbTestEnabled()) // AB TEST
			{
				// The A/B children are rebuilt from the test split's line items and reuse existing
				// child summaries by cell id.
				TestSplitNodeDataDO tsnd = audDO.getTestSplitNodeDataDO();
				
				List<CellOptimizeSummaryDO> updatedABTestCellList = new ArrayList<CellOptimizeSummaryDO>();		
				
				List<CellOptimizeSummaryDO> existingABTestCellList;
				
				if (existingCellOptDO != null)
					existingABTestCellList = existingCellOptDO.getAbTestCellSummaryList();
				else
					existingABTestCellList = new ArrayList<CellOptimizeSummaryDO>();
				
				// For a new cell the map is empty, so every line item becomes a new child.
				Map<String,CellOptimizeSummaryDO> cellIdToExistingCellOptSumMap = new HashMap<String,CellOptimizeSummaryDO>();
				for (CellOptimizeSummaryDO cellOptSumDO : existingABTestCellList)
				{
					cellIdToExistingCellOptSumMap.put(cellOptSumDO.getCellId(), cellOptSumDO);
				}
				
				//then handle the A/B test line items, reusing existing child cell summaries where present
				List<TestSplitNodeLineItemDO> lineItems = tsnd.getLineItemList();
				for (TestSplitNodeLineItemDO tsnli : lineItems)
				{	
					StringBuilder sb = new StringBuilder("***** mergeCells AB test enabled cell - cellName=").append(cellOptDO.getCellName()).append(", cellCode=").append(cellOptDO.getCellCode()).append(", cellId=").append(cellOptDO.getCellId());
					
					CellOptimizeSummaryDO abCellOptSumm = cellIdToExistingCellOptSumMap.get(tsnli.getCellID());
					
					if(abCellOptSumm == null)
					{
						sb.append(", added new AB test child cell ");
						abCellOptSumm = new CellOptimizeSummaryDO();
					}
					else
					{
						sb.append(", updated AB test child cell ");
					}
										
					// Every child's initial count is the parent audience's total. The optimized
					// count and table come from the line item only once the communication has
					// optimized data.
					if (!commDO.hasOptimizedData())
					{
						abCellOptSumm.setInitialCount(new Long(audDO.getTotalCount()));
						abCellOptSumm.setOptimizedCount(-1L); //means the cell is not run
						abCellOptSumm.setMemberTable(null);					
					}
					else
					{
						abCellOptSumm.setInitialCount(new Long(audDO.getTotalCount()));
						abCellOptSumm.setOptimizedCount(tsnli.getActualCount());
						abCellOptSumm.setMemberTable(tsnli.getMemberTableDO());
						
					}
										
					abCellOptSumm.setCellId(tsnli.getCellID());
					abCellOptSumm.setCellCode(tsnli.getCellCode());
					abCellOptSumm.setCellName(tsnli.getCellName());
					// get packaged to bring over today and retention group codes
					String packageCode = tsnli.getAbOptimizationOutputAudience()==null ? null : tsnli.getAbOptimizationOutputAudience().getPackageCode();
					// The package code comes from the line item's output audience, or null when it
					// has none.
					abCellOptSumm.setPackageCode(packageCode);
					
					sb.append("[name=").append(abCellOptSumm.getCellName()).append(", code=").append(abCellOptSumm.getCellCode()).append(", ID=").append(abCellOptSumm.getCellId()).append(", initialCount=").append(abCellOptSumm.getInitialCount()).append(", optimizedCount=").append(abCellOptSumm.getOptimizedCount()).append(", table=").append(abCellOptSumm.getMemberTable()==null?"":abCellOptSumm.getMemberTable().getTableName()).append("]");					
					getLog(sid).debug(sb);
					
					updatedABTestCellList.add(abCellOptSumm);
				}
				//now reset the abtestcell list for the optimize summary for the cell
				cellOptDO.setAbTestCellSummaryList(updatedABTestCellList);
				
			}// END AB TEST
			else { // AB TEST disabled: Just make sure nothing is left behind from previous state - as cell may have merged in for first time...
				// A cell without an A/B test gets an empty child list, so no children from an
				// earlier state are kept.
				cellOptDO.setAbTestCellSummaryList(new ArrayList<CellOptimizeSummaryDO>());
			}
			
		}
	}
	
	/**
	 * @return true if, potentially, varInfoID points to a PI of calculated item data type.
	 * 
	 * This is just a string-check only.
	 */
	public static boolean isPotentialCalculatedItem(String varInfoID) {
		// strip any prefix up to the first '.'
		if(null != varInfoID) {
			// Example: "p.<uuid>" checks only the part after the first dot. An id without a dot is
			// checked whole, and a null id is passed on unchanged.
			int index = varInfoID.indexOf('.');
			if(index >= 0)
				varInfoID = varInfoID.substring(index+1);
		}

		return UUID.isAValidUUIDFormat(varInfoID);
	}
	
    private void updateCellSummaryInfoDO(NodeDataDO nodeDataDO, Collection<CellOptimizeSummaryDO> cellOptColl){
    	
    	// Copies the node's last-run date to every summary with the same cell id. Empty
    	// collections and nodes without an id are ignored.
    	if (cellOptColl == null || cellOptColl.size() < 1){
    		return;
    	}
    	
    	String cellId = nodeDataDO.getNodeId();    	
    	//Sanity check - NodeId was not set in the NodeDataDO
    	if (cellId == null){
    		return;    				
    	}
    	
    	Iterator<CellOptimizeSummaryDO> iter = cellOptColl.iterator();
    	while(iter.hasNext()){
    		
    		CellOptimizeSummaryDO cellSummaryDO = iter.next();
    		if (cellId.equals(cellSummaryDO.getCellId())){
    			cellSummaryDO.setLastRunOn(nodeDataDO.getLastRunOn());
    		}
    	}
    }
    /**
     * Get all communication-level 'custom details' for the specified campaigns
     * Filter by optimization-supported datatypes (mapping data type 5 to 2).
     *
     */    
    public List<FieldInfoDO> getCommunicationUdfs(SID sid, CampaignGroupDO cgDO) throws ApplicationException
    {
        // Only communications are loaded (data type 0), so every item can be cast to
        // CommunicationDO.
        getLog(sid).debug("Entered getCommunicationUdfs()for campaign group=" + cgDO.getName());
        
        // pass in 0, which means loading the communication only.
        List<BaseDO> commDefs = fastLoadCampaignData(sid, cgDO, 0);
                
        List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
    
        for (BaseDO item:commDefs)
        {
            CommunicationDO comDO = (CommunicationDO)item;
            CommunicationDefinitionDO cddo = comDO.getCommunicationDefinition();
            List<FieldInfoDO> udfs = cddo.getPromptBasedUserDefinedFields();
        
            if (udfs != null)
            {                
                for (FieldInfoDO fido:udfs)
                {
                    int dataType = fido.getDataType();
                    // Types 0, 2 and 5 are kept. Example: a type 5 field appears in the result as
                    // type 2 on a clone, while the definition's own field stays type 5.
                    if(dataType != 0 && dataType != 2 && dataType != 5)    //Supported custom detail data types
                        continue;                                        
                    //Clone the FieldInfoDO, since its data type may need to be mutated
                    //and the object may be a cached one
                    FieldInfoDO fidoClone = null;
                    try
                    {
                        fidoClone =(FieldInfoDO)fido.clone();
                    }
                    catch (CloneNotSupportedException e)
                    {
                        getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:getCommunicationUdfs()" + e.getMessage());
                        throw new ApplicationException("Unable to clone FieldInfoDO: ", e);
                    }
                    
                    if(dataType == 5)
                        fidoClone.setDataType(2); 
                    supportedUdfList.add(fidoClone);
                }
            }
        }
        
        return supportedUdfList;
    }
    
 
    
    public void pruneSelectedCustomDetailsAndTags(SID sid, CampaignGroupDO cgDO, List<OptimizationCustomDetailDO> oldDetails, List<OptimizationCustomDetailTagDO> oldTags, OptimizeSummaryDO newOptSummary, OptimizationCustomDetailData data) 
    {       
        // Old selections not found in the new data, compared by equals, are removed in place. If
        // either list of a pair is null, that pair is stored unpruned. The results are set on
        // newOptSummary.
        List<OptimizationCustomDetailDO> newDetails = data.getDetails(); 
        List<OptimizationCustomDetailTagDO> newTags = data.getTags();  
                
        //check custom details
        Iterator<OptimizationCustomDetailDO> iter;
        if (oldDetails != null && newDetails != null) 
        {
            iter = oldDetails.iterator();
            while (iter.hasNext()) 
            {
                OptimizationCustomDetailDO oldDetail = iter.next();
                if (!newDetails.contains(oldDetail)) 
                    iter.remove();
    
            }
        }
    
        //check custom tags
        Iterator<OptimizationCustomDetailTagDO> iter2;
        if (oldTags != null && newTags != null) 
        {
            iter2 = oldTags.iterator();
            while (iter2.hasNext()) 
            {
                OptimizationCustomDetailTagDO oldTag = iter2.next();
                if (!newTags.contains(oldTag)) 
                    iter2.remove();
            }
        }
    
        newOptSummary.setSelectedCustomDetailsForMO(oldDetails);
        newOptSummary.setSelectedCustomDetailTagsForMO(oldTags);
        
    }
    
    
    /**
     * Get the campaign-level and communication-level 'custom details' and tags for the campaigns of the
     * specified CampaignGroupDO. Also returns the total number of campaigns and communications.
     *
     * If allCampaignDOs is not set, the campaign data is loaded. cgDO != null is ASSUMED.
     *
     * @throws ApplicationException
     *
     */         
    public OptimizationCustomDetailData getOptimizationCustomDetailData(SID sid, List<BaseDO> allCampaignDOs, CampaignGroupDO cgDO, int custType) throws ApplicationException
    {
        // custType 0 collects details, 1 collects tags, 2 collects both. totalComms counts every
        // communication, with or without a definition.
        OptimizationCustomDetailData data = new OptimizationCustomDetailData();
        List<OptimizationCustomDetailDO> detailList = new ArrayList<OptimizationCustomDetailDO>();
        List<OptimizationCustomDetailTagDO> tagList = new ArrayList<OptimizationCustomDetailTagDO>();
        
        int totalComms = 0;
        
        // With no members, the totals are not set and both lists stay empty.
        if (cgDO.getMembers() != null)
        {
            data.setTotalCampaigns(cgDO.getMembers().size());
            
            // Data are loaded only if the caller passed none; data type 2 loads campaigns and
            // communications.
            if(allCampaignDOs == null){
	            // passing 2, which means to load campaign definition as well
	            allCampaignDOs = fastLoadCampaignData(sid, cgDO, 2);
            }
            
            if(allCampaignDOs != null){
	            for(BaseDO item : allCampaignDOs){
	                
	                if (item instanceof CampaignDO){
	                
	                    CampaignDO campDO = (CampaignDO)item;
	                    
	                    //retrieve campaign definition if specified
	                    CampaignDefinitionDO defDO = campDO.getDefinition();
	                    if (defDO != null){
	                        List<CustomDetailPageDO> custPages =  defDO.getCustomDetailPages();
	                        if (custPages != null){
	                            // for all custom detail pages, get the udf or tags and add them to the list of OptimizationCustomDetailDO or OptimizationCustomDetailTagDO objects 
	                            for(CustomDetailPageDO page : custPages){
	                                // first, add the udfs, if they're of a supported data type
	                                if(custType == 0 || custType == 2){
	                                    // Campaign details are collected page by page, and each
	                                    // detail records its page label.
	                                    addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(),null),campDO.getName(),"campaign",page.getPageLabel());
	                                }
	                                // then add the tags (which happen to also be udfs)
	                                if(custType == 1 || custType == 2){
	                                    addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(),null),"campaign");
	                                }                                    
	                            }
	                        }
	                    }
	                } // end campaign definition section
	                
	                if (item instanceof CommunicationDO){
	                    
	                    CommunicationDO comm = (CommunicationDO)item;
	                    
	                    //retrieve communication definition if specified
	                    CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();
	                    
	                    totalComms++;
	                    
	                    if (defDO != null){
	                        // now add the udfs that are of a supported data type                                    
	                        if (custType == 0 || custType == 2) 
	                            addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(),comm.getName(),"communication", null);
	                        
	                        if (custType == 1 || custType == 2)
	                            addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(),"communication");
	                    
	                    }
	                } // end communication section
	            }
            }
        }
        //ordering may be useful, as a default
        Collections.sort(detailList);                
        // The details are sorted by their natural order; the tags keep the order in which they
        // were found.
        data.setDetails(detailList);
        data.setTags(tagList);
        data.setTotalComms(totalComms);
        return data; 
    }

    private void addCustomDetail(SID sid, List<OptimizationCustomDetailDO> detailList, List<FieldInfoDO> customDetails, String owningObjectName, String sourceType, String pageName) 
    {
        // The column name is the detail's own column name, or the MOMA form of its name when none
        // is set.
        List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customDetails);
        if (supportedCustomDetails != null) 
        {                    
            for (FieldInfoDO udf : supportedCustomDetails) 
            {           
                OptimizationCustomDetailDO detailDO = new OptimizationCustomDetailDO();
                detailDO.setName(udf.getDisplayLabel());
                detailDO.setOwningObjectName(owningObjectName);
                detailDO.setSourceType(sourceType);
                detailDO.setPageName(pageName);
                String defaultColName = ((udf.getColumnName() != null) ? udf.getColumnName() : ExportHelper.mapNameToMOMAFieldName(udf.getName()));
                detailDO.setColumnName(defaultColName);
                detailDO.setDataType(udf.getDataType());
                        
                detailList.add(detailDO);
                
            }
        }
    }

  private void addCustomDetailTag(SID sid, List<OptimizationCustomDetailTagDO> tagList, List<FieldInfoDO> customTags,
      String sourceType)
  {
    // Only fields that carry a tag add an entry. Its name, column and type come from the tag.
    List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customTags);
    if (supportedCustomDetails != null)
    {
      for (FieldInfoDO udf : supportedCustomDetails)
      {
        if (udf.getTag() != null)
        {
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

  private List<FieldInfoDO> filterCustomDetails(SID sid, List<FieldInfoDO> customDetails)
  {
    // Unlike getCommunicationUdfs, this changes type 5 to type 2 on the passed objects themselves.
    List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();

    for (FieldInfoDO fido : customDetails)
    {
      int dataType = fido.getDataType();

      // Only data types 0, 2 and 5 are supported
      if (!(dataType == 0 || dataType == 2 || dataType == 5))
        continue;

      if (dataType == 5)
      {
        fido.setDataType(2);
      }

      supportedUdfList.add(fido);
    }

    return supportedUdfList;
  }

  private List<BaseDO> fastLoadCampaignData(SID sid, CampaignGroupDO cgDO, int dataType) throws ApplicationException
  {
    // Data type 0 keeps communications, 1 campaigns and 2 both. Only viewable member campaigns are
    // loaded, with one export-manager call each.
    ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

    List<BaseDO> campData = new ArrayList<BaseDO>();

    if (cgDO.getViewableMemberCampaignIDs() != null)
    {
      for (String campaignId : cgDO.getViewableMemberCampaignIDs())
      {
        List<BaseDO> campaignStuff = exportManager.fastLoadCampaignData(sid, campaignId, null);

        if (campaignStuff != null)
        {
          for (BaseDO item : campaignStuff)
          {
            if (item instanceof CampaignDO && (dataType == 1 || dataType == 2))
              campData.add(item);
            if (item instanceof CommunicationDO && (dataType == 0 || dataType == 2))
            {
              campData.add(item); 
            }
          }
        }
      }
    }

    return campData;
  }

  private Map<CampaignDO, List<CommunicationDO>> fastLoadCampaignCommData(SID sid, CampaignGroupDO cgDO)
      throws ApplicationException
  {
    // A campaign whose data holds no CampaignDO is left out. Keys are CampaignDO objects, so
    // lookups depend on their equals and hashCode.
    ExportManagerBean exportManager = WebAppContext.getExportManagerBean();

    Map<CampaignDO, List<CommunicationDO>> campCommMap = new HashMap<CampaignDO, List<CommunicationDO>>();

    if (cgDO.getViewableMemberCampaignIDs() != null)
    {
      for (String campaignId : cgDO.getViewableMemberCampaignIDs())
      {
        List<BaseDO> campaignData = exportManager.fastLoadCampaignData(sid, campaignId, null);

        if (campaignData != null)
        {
          CampaignDO campaignDO = null;
          List<CommunicationDO> commDOs = new ArrayList<CommunicationDO>();

          for (BaseDO item : campaignData)
          {
            if (item instanceof CampaignDO)
              campaignDO = (CampaignDO) item;

            if (item instanceof CommunicationDO)
            {
              CommunicationDO commDO = (CommunicationDO) item;
              commDOs.add(commDO);
            }
          }

          if (campaignDO != null)
            campCommMap.put(campaignDO, commDOs);
        }
      }
    }

    return campCommMap;
  }

  private static String formUdfSignature(String name, int dataType, String pageName)
  {
    // Example: ("Region", 2, "Page1") gives "region-char-page1", and ("Score", 0, null) gives
    // "score-num". Lowercasing makes the signature ignore case.
    String lcUdfName = name.toLowerCase();
    String udfType = dataType == 0 ? "num" : "char";

    String udfSig = pageName != null ? lcUdfName + "-" + udfType + "-" + pageName.toLowerCase() : lcUdfName + "-" + udfType;

    return udfSig;
  }

  private List<ExportDefinitionLineItemDO> getUDFLineItems(SID sid, CampaignGroupDO cgDO, List<BaseDO> campaignData, 
      int sourceType, int next, CampCommUDFData campCommUDFData) throws ApplicationException
  {
    List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();

    // Only details and tags the user selected for MO are exported.
    List<OptimizationCustomDetailDO> selectedDetails = cgDO.getOptimizationData().getSelectedCustomDetailsForMO();
    List<OptimizationCustomDetailTagDO> selectedTags = cgDO.getOptimizationData().getSelectedCustomDetailTagsForMO();

    // Maximum byte lengths are keyed by display label or tag name and shared across all campaigns
    // or communications.
    Map<String, Integer> udfMaxLengthMap = new HashMap<String, Integer>();
    // Signatures are shared, so one custom detail with the same name, type and page in several
    // campaigns yields one column.
    Set<String> usedUdfSignatures = new HashSet<String>();

    for (BaseDO item : campaignData)
    {
      // Source type 1 reads campaign custom-detail pages and source type 0 reads communication
      // custom details; other items are ignored.
      if (item instanceof CampaignDO && sourceType == 1)
      {
        CampaignDO campDO = (CampaignDO) item;

        CampaignDefinitionDO defDO = campDO.getDefinition();
        List<CustomDetailPageDO> custPages = defDO.getCustomDetailPages();

        if (custPages != null)
        {
          for (CustomDetailPageDO page : custPages)
          {
            udfLineItems
                .addAll(addCustomDetailToExport(sid, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(), null), selectedDetails,
                    selectedTags, udfMaxLengthMap, usedUdfSignatures, defDO, page, 1, campDO.getName(), next, campCommUDFData));
          }
        }
      }

      if (item instanceof CommunicationDO && sourceType == 0)
      {
        CommunicationDO comm = (CommunicationDO) item;
        CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();
        udfLineItems.addAll(addCustomDetailToExport(sid, defDO.getPromptBasedUserDefinedFields(), selectedDetails, selectedTags,
            udfMaxLengthMap, usedUdfSignatures, defDO, null, 0, comm.getNodeName(), next, campCommUDFData));
      }
    }

    // String in SAS format is the same as the SAS output format
    // So $ considered char data type, . means use default SAS format and
    // the maxlen goes in between
    StringBuilder sasFormat = new StringBuilder();
    // The buffer is reused: setLength(1) cuts it back to "$" before each length is appended.
    // Example: a longest value of 12 bytes gives "$12.", and 0 bytes gives "$1.".
    sasFormat.append("$");

    for (ExportDefinitionLineItemDO lido : udfLineItems)
    {
      FieldInfoDO detail = lido.getExportFieldKey().getFieldInfoDO();
      FieldInfoTagDO tag = lido.getExportFieldKey().getFieldInfoTagDO();

      String udfName = null;
      int dataType = 0;

      if (detail != null)
      {
        udfName = detail.getDisplayLabel();
        dataType = detail.getDataType();
      }

      if (tag != null)
      {
        udfName = tag.getName();
        dataType = tag.getDataType();
      }

      // Type 0 items and items without a recorded length keep their null format.
      if (udfName != null && dataType != 0)
      {
        Integer maxLength = udfMaxLengthMap.get(udfName);

        if (maxLength != null)
        {
          sasFormat.setLength(1);
          // The assertions catches values > 256, but check anyway for a
          // zero length string UDF
          if (maxLength.intValue() < 1)
            maxLength = new Integer(1);

          sasFormat.append(maxLength);
          sasFormat.append(".");
          lido.setFormat(sasFormat.toString());
        }
      }
    }

    return udfLineItems;
  }

  private List<ExportDefinitionLineItemDO> addCustomDetailToExport(SID sid, List<FieldInfoDO> details,
      List<OptimizationCustomDetailDO> selectedDetails, List<OptimizationCustomDetailTagDO> selectedTags,
      Map<String, Integer> udfMaxLengthMap, Set<String> usedUdfSignatures, DefinitionDO defDO, CustomDetailPageDO page, int sourceType,
      String name, int next, CampCommUDFData campCommUDFData)
      throws ApplicationException
  {
    List<ExportDefinitionLineItemDO> udfLineItems = new ArrayList<ExportDefinitionLineItemDO>();

    for (FieldInfoDO fido : details)
    {
      int dataType = fido.getDataType();

      if (!(dataType == 0 || dataType == 2 || dataType == 5))
        continue;

      String pageName = page == null ? null : page.getPageLabel();

      // Check to see if this field has been selected
      OptimizationCustomDetailDO selectedDetail = findMatchingCustomDetail(selectedDetails, fido, pageName, sourceType);

      if (selectedDetail != null)
      {
        // check to the flow already has one of these (same name and data
        // type)
        String udfSig = formUdfSignature(selectedDetail.getName(), selectedDetail.getDataType(), page == null ? null : page.getPageLabel());

        // The length check and the maximum update run for every selected occurrence, even when the
        // column already exists, so the format covers the longest value in all campaigns.
        if (fido.getDataType() == 5 || fido.getDataType() == 2)
        {
          assertUdfValueNotTooLong(sid, fido, sourceType, name);
          updateMaxLengthMap(fido.getDisplayLabel(), fido.getValue(), udfMaxLengthMap);
        }

        if (!usedUdfSignatures.contains(udfSig))
        {
          // Replace the column name on a copy
          try
          {
            // The copy carries the selected column name and goes into campCommUDFData; the line
            // item itself keys on the original field.
            FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();

            fidoClone.setColumnName(selectedDetail.getColumnName());

            if (defDO instanceof CommunicationDefinitionDO)
            {
              udfLineItems.add(addExportLineItemFromCommunicationUDF((CommunicationDefinitionDO) defDO, fido, next++,
                  null, selectedDetail.getColumnName()));
              campCommUDFData.commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
            }
            else
            {
              udfLineItems.add(addExportLineItemFromCampaignUDF((CampaignDefinitionDO) defDO, page, fido, next++, null,
                  selectedDetail.getColumnName()));
              campCommUDFData.campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
            }
          }
          catch (CloneNotSupportedException e)
          {
            // Should *never* happen
            throw new CodingException(e);
          }

          // Recording the signature makes later campaigns or communications with the same detail
          // reuse this column.
          usedUdfSignatures.add(udfSig);
        }
      }

      // Check for a tag for this field
      if (fido.getTag() != null)
      {
        // Check to see if this tag has been selected
        OptimizationCustomDetailTagDO selectedTag = findMatchingCustomDetailTag(selectedTags, fido.getTag(), sourceType);

        if (selectedTag != null)
        {
          // Tag signatures have no page, so a tag shared across pages and campaigns yields one
          // column.
          String udfTagSig = formUdfSignature(selectedTag.getName(), selectedTag.getDataType(), null);

          FieldInfoTagDO tag = fido.getTag();

          if (tag.getDataType() == 5 || tag.getDataType() == 2)
          {
            assertUdfValueNotTooLong(sid, fido, sourceType, name);
            updateMaxLengthMap(tag.getName(), fido.getValue(), udfMaxLengthMap);
          }

          if (!usedUdfSignatures.contains(udfTagSig))
          {
            // Replace the column name on a copy
            try
            {
              FieldInfoDO fidoClone = (FieldInfoDO) fido.lightCopy();
              fidoClone.setColumnName(selectedTag.getColumnName());

              if (defDO instanceof CommunicationDefinitionDO)
              {
                udfLineItems
                    .add(addExportLineItemFromCommunicationUDF(tag, next++, null, selectedTag.getColumnName()));
                campCommUDFData.commUdfsByName.put(fidoClone.getColumnName(), fidoClone);
              }
              else
              {
                udfLineItems
                    .add(addExportLineItemFromCampaignUDF(tag, next++, null, selectedTag.getColumnName()));
                campCommUDFData.campUdfsByName.put(fidoClone.getColumnName(), fidoClone);
              }
            }
            catch (CloneNotSupportedException e)
            {
              // Should *never* happen
              throw new CodingException(e);
            }
            
            usedUdfSignatures.add(udfTagSig);
          }
        }
      }
    }

    return udfLineItems;
  }

  private void updateMaxLengthMap(String name, Object value, Map<String, Integer> maxLengthMap)
  {
    // Only String values count; other values leave the map unchanged. Example: lengths 5, then 9,
    // then 7 leave 9.
    if (value instanceof String)
    {
      Integer maxLengthOfUdf = maxLengthMap.get(name);

      int nLength = computeNumberOfBytes((String) value);
      if (maxLengthOfUdf == null || nLength > maxLengthOfUdf.intValue())
      {
        maxLengthMap.put(name, nLength);
      }
    }
  }

  // Length of the string in UTF-8 bytes (not characters)
  public static int computeNumberOfBytes(String text)
  {
    // Measures UTF-8 bytes. Example: "é" is 1 character but 2 bytes. If the encoding is
    // unavailable, the character count is used instead.
    int nLength = 0;

    try
    {
      nLength = text.getBytes("utf8").length;
    }
    catch (UnsupportedEncodingException e)
    {
      nLength = text.length();
    }

    return nLength;
  }

  private void assertUdfValueNotTooLong(SID sid, FieldInfoDO fido, int sourceType, String name) throws ApplicationException
  {
    // Multi-select lists are measured by their expanded export display. Other value types give -1
    // and pass.
    Object value = fido.getValue();
    int bytesInString = -1;
    if (value instanceof String)
    {
      bytesInString = computeNumberOfBytes((String) value);
    }
    else if (value instanceof List<?>) // Multi-select List
    {
      Object listValueStr = FlowUtility.getExpandedDisplayValueWithExportDelimiter(fido, sid);
      if (listValueStr instanceof String)
      {
        bytesInString = computeNumberOfBytes((String) listValueStr);
      }
    }

    // Example: a 257-byte value throws with the field label, where it was found and "256".
    if (bytesInString > 256)
    {
      String udfName = fido.getDisplayLabel();
      String udfSourceName = "";

      if (sourceType == 1)
      {
        udfSourceName = "in campaign " + name;
      }
      else if (sourceType == 0)
      {
        udfSourceName = "in communication " + name;
      }

      String maxBytesStr = String.valueOf(256);
      throw new UserException(ErrorCode.MAMO_CUSTOM_DETAIL_VALUE_TOO_LONG, new Serializable[]
      { udfName, udfSourceName, maxBytesStr });
    }
  }

  private OptimizationCustomDetailTagDO findMatchingCustomDetailTag(List<OptimizationCustomDetailTagDO> tags,
      FieldInfoTagDO tagToFind, int sourceType)
  {
    if (tags != null)
    {
      for (OptimizationCustomDetailTagDO tag : tags)
      {
        // A match needs the same source type, the exact name and the same data type.
        if (sourceType == 0 && tag.getSourceType().equals("communication")
            && tag.getName().equals(tagToFind.getName()) && tag.getDataType() == tagToFind.getDataType())
          return tag;

        if (sourceType == 1 && tag.getSourceType().equals("campaign")
            && tag.getName().equals(tagToFind.getName()) && tag.getDataType() == tagToFind.getDataType())
          return tag;
      }
    }

    return null;
  }

  private OptimizationCustomDetailDO findMatchingCustomDetail(List<OptimizationCustomDetailDO> details, FieldInfoDO detailToFind,
      String page, int sourceType)
  {
    if (details != null)
    {
      for (OptimizationCustomDetailDO detail : details)
      {
        // Data type 5 is matched as data type 2
        int dataType = detailToFind.getDataType();
        if (dataType == 5)
          dataType = 2;

        if (detail.getName().equalsIgnoreCase(detailToFind.getDisplayLabel()) && detail.getDataType() == dataType)
        {
          // Multiple custom detail pages can have the same UDF names and
          // same data types
          if (page != null)
          {
            if (page.equalsIgnoreCase(detail.getPageName()))
              return detail;
          }
          else
          {
            if (sourceType == 0 && detail.getSourceType().equals("communication"))
              return detail;
            if (sourceType == 1 && detail.getSourceType().equals("campaign"))
              return detail;
          }
        }
      }
    }

    return null;
  }

  private void createChannelCccInfo(SID sid, String channel, OptimizeDO optimizeDO, CustomerExportData custExportData)
      throws ApplicationException
  {
    // References are compared. buildCustomerExportDO passes the same string literal, which Java
    // interns, so the dummy call matches.
    boolean isDummyData = "_SAS_Channel_Dummy_CCCDATA" == channel;

    String inboundChannel = null;
    String inboundTeam = null;

    // Get inbound channel information from the OptimizeDO
    if (!isDummyData && null != optimizeDO)
    {
      inboundChannel = optimizeDO.getInboundChannel();
      inboundTeam = optimizeDO.getInboundTeam();
    }

    List<FlowKeyValuePair> channelFlowKeyValuePairs = new ArrayList<FlowKeyValuePair>();
    channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("channel_cd")), channel));
    channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("uom_cd")), "units"));
    // Each call adds one channel row with unit "units" to the working copy, which is de-duplicated
    // later.
    custExportData.workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);

    if (isDummyData == true)
      custExportData.workingCopyOfChannelCccInfo.setEmptyCCCData(true);

    // A second row is added for the inbound channel only when the inbound channel is non-empty and
    // an inbound team is set.
    if (null != inboundChannel && !inboundChannel.equals("") && null != inboundTeam)
    {
      channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("channel_cd")), inboundChannel));
      channelFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("uom_cd")), "units"));
      custExportData.workingCopyOfChannelCccInfo.addExportData(channelFlowKeyValuePairs);
    }
  }
    
    /**
     * Adds the budget and offer count constraints of a treatment.
     */
    private void createConstraintsCccInfoFromTreatment(SID sid,CommOptimizeSummaryDO commOptSumDO,CellOptimizeSummaryDO cellOptSumDO,TreatmentOptimizeSummaryDO treatOptSumDO,boolean isPriorityOptimization,ConstraintsExportData constraintsExportData) throws ApplicationException
    {
        // Example filter: campaign_cd='C1' and communication_cd='M1' and cell_cd='K1' and
        // treatment_cd='T1'. Negative limits mean unset, and minimum rows are skipped for priority
        // optimization.
        String constraintID = treatOptSumDO.getTreatmentCode();

        String safeCampCode = MAUtil.makeCharValueValidSQL(commOptSumDO.getCampCode());
        String safeCommCode = MAUtil.makeCharValueValidSQL(commOptSumDO.getCommunicationCode());
        String safeCellCode = MAUtil.makeCharValueValidSQL(cellOptSumDO.getCellCode());
        String safeTreatmentCode = MAUtil.makeCharValueValidSQL(treatOptSumDO.getTreatmentCode());

        StringBuilder sb = new StringBuilder("campaign_cd='"); sb.append(safeCampCode);
        sb.append("' and communication_cd='");sb.append(safeCommCode);
        sb.append("' and cell_cd='");sb.append(safeCellCode);
        sb.append("' and treatment_cd='");sb.append(safeTreatmentCode);
        sb.append("'");

        String treatmentFilter = sb.toString();
        
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        // maximum budget
        Double constraint_rhs = new Double(treatOptSumDO.getMaxBudget());
        // Example: a maxBudget of 1000 gives one row BUDGET / comm_unit_cost / SUM / LE / 1000; a
        // maxBudget of -1 gives none.
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(treatOptSumDO.getMinBudget());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(treatOptSumDO.getMaxNumOffers());
        if (constraint_rhs >= 0)
        {
            // Offer count constraints have no numeric measure and use the NUM_OFFERS computation.
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(treatOptSumDO.getMinNumOffers());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraintID,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,treatmentFilter);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
    }

    /**
     * Adds the budget and offer count constraints of a communication.
     */
    private void createConstraintsCccInfoFromCommunication(SID sid,CommOptimizeSummaryDO ccido,boolean isPriorityOptimization, ConstraintsExportData constraintsExportData) throws ApplicationException
    {
        // Rows are keyed by communication code, and the filter names both campaign and
        // communication codes.
        String constraint_id = ccido.getCommunicationCode();
        
        String safeId = MAUtil.makeCharValueValidSQL(ccido.getCampCode());
        String safeId2 = MAUtil.makeCharValueValidSQL(ccido.getCommunicationCode());
        
        String communication_filter_txt = "campaign_cd='"+safeId+"' and communication_cd='"+safeId2+"'";
        
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        // maximum budget
        Double constraint_rhs = new Double(ccido.getMaxBudget());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(ccido.getMinBudget());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(ccido.getMaxNumOffers());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(ccido.getMinNumOffers());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
    }

    /**
     * Adds the budget and offer count constraints of a campaign.
     */
    private void createConstraintsCccInfoFromCampaign(SID sid,CampaignOptimizeSummaryDO cosdo,boolean isPriorityOptimization, ConstraintsExportData constraintsExportData) throws ApplicationException
    {
        // Rows are keyed by campaign code, and the filter names only the campaign code.
        String constraint_id = cosdo.getCampaignCode();
        
        String safeId = MAUtil.makeCharValueValidSQL(cosdo.getCampaignCode());
        
        String communication_filter_txt = "campaign_cd='"+safeId+"'";
        
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        // maximum budget
        Double constraint_rhs = new Double(cosdo.getMaxBudget());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(cosdo.getMinBudget());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(cosdo.getMaxNumOffers());
        if (constraint_rhs >= 0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(cosdo.getMinNumOffers());
        if ((constraint_rhs >= 0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
    }

    /**
     * Adds the budget, offer count and channel usage constraints of a campaign group.
     */
    private void createConstraintsCccInfoFromCampaignGroup(SID sid,CampaignGroupDO cgdo,ConstraintsExportData constraintsExportData,List<ChannelDefinitionDO> allChannels) throws ApplicationException
    {
        String constraint_id = cgdo.getCode();
        // The group rows use a blank filter, so they apply to every communication.
        String communication_filter_txt = " ";
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs = null;
        
        boolean isPriorityOptimization = cgdo.isPriorityOptimization();
        
        // maximum budget
        Double constraint_rhs = new Double(cgdo.getMaxBudget());
        if (constraint_rhs >= 0.0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum budget
        constraint_rhs = new Double(cgdo.getMinBudget());
        if ((constraint_rhs >= 0.0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"BUDGET","comm_unit_cost","SUM","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // maximum number of offers
        constraint_rhs = new Double(cgdo.getMaxNumOffers());
        if (constraint_rhs >= 0.0)
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","LE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        // minimum number of offers
        constraint_rhs = new Double(cgdo.getMinNumOffers());
        if ((constraint_rhs >= 0.0) && (isPriorityOptimization == false))
        {
            constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CELLSIZE","","NUM_OFFERS","GE",constraint_rhs,communication_filter_txt);
            constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
        }
        
        List<ChannelConstraintsDO> usedChannelConstraintsList = cgdo.getUsedChannelConstraintsList();
        String agentColumnName=null;
        
        // The agent column name is used only when the agent table is included and a non-blank
        // agent id column is selected.
        if ((null!=cgdo.getOptimizationData()) && cgdo.getOptimizationData().getIncludeAgentTable())
        {
            if ((null!=cgdo.getOptimizationData().getSelectedAgentIDColumn()) && (MAUtil.isStringAllBlank(cgdo.getOptimizationData().getSelectedAgentIDColumn().getName())==false))
            {
                String columnName = cgdo.getOptimizationData().getSelectedAgentIDColumn().getName();
                
                agentColumnName= (MAUtil.isStringAllBlank(columnName))? "UNKNOWN_COLUMN":columnName;
            }
        }
        
        // channel usage constraints
        for (ChannelConstraintsDO channelConstraints : usedChannelConstraintsList)
        {
            String channelName=null;
            
            // prepare a label that is used for "channel_cd" in the filter
            if (("_AG".equals(channelConstraints.getChannelCode())) && (null!=agentColumnName))
            {
                channelName = agentColumnName;
            }
            else
            {
                // find channel definition that match channel code from ChannelConstraintsDO object
                ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels,channelConstraints.getChannelCode());
                if (cdDO!=null)
                {
                    channelName = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(cdDO);
                }
            }
            
            // A constraint whose channel has no definition and is not the agent channel is
            // skipped.
            if (channelName==null)
            {
                // unknown channel, just skip this entry
                continue;
            }
            
            // the channel name needs to be SQL safe because it is placed in the filter text
            String safeName = MAUtil.makeCharValueValidSQL(channelName);
            // Example: channel label Email gives channel_cd='Email'. The filter variable is
            // overwritten for each channel.
            communication_filter_txt = ("channel_cd='"+safeName+"'");
            
            // Channel constraints are measured on unit_usage, with LE for the maximum and GE for
            // the minimum.
            constraint_rhs = new Double(channelConstraints.getMaxUsage());
            if (constraint_rhs >= 0.0)
            {
                constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CHANNEL","unit_usage","SUM","LE",constraint_rhs,communication_filter_txt);
                constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
            }
        
            // minimum channel usage
            constraint_rhs = new Double(channelConstraints.getMinUsage());
            if ((constraint_rhs >= 0.0) && (isPriorityOptimization == false))
            {
                constraintsFlowKeyValuePairs = addOneConstraint(sid,constraint_id,"CHANNEL","unit_usage","SUM","GE",constraint_rhs,communication_filter_txt);
                constraintsExportData.exportConstraintsCccInfo.addExportData(constraintsFlowKeyValuePairs);
            }
        }
    }

    /**
     * Add a single constraint entry to a list.
     */
    private List<FlowKeyValuePair> addOneConstraint(SID sid,String constraint_id,String constraint_type_cd,String numeric_measure,
                                                    String constraint_computation_cd,String constraint_operator,
                                                    Double constraint_rhs,String communication_filter_txt)
    {
        // Builds one row as seven key/value pairs keyed by the constraints column names.
        List<FlowKeyValuePair> constraintsFlowKeyValuePairs= new ArrayList<FlowKeyValuePair>();
        
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_id")),constraint_id));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_type_cd")),constraint_type_cd));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_computation_cd")),constraint_computation_cd));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("numeric_measure")),numeric_measure));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_operator")),constraint_operator));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("constraint_rhs")),constraint_rhs));
        constraintsFlowKeyValuePairs.add(new FlowKeyValuePair(new ExportFieldKeyDO(new FieldInfoDO("communication_filter_txt")),communication_filter_txt));
        
        return constraintsFlowKeyValuePairs;
    }
    
    /**
     * Create a calculated item as per the input, add it to an export flow and return a VarRefDO object. 
     * @param uuidStr - a UUID string for the newly created item to use
     * @param flowID - flow ID to associate the new item with
     * @param srcRef - source variable reference
     * @param subjectId - subject of the source variable
     * @param customerExportData - an object to save information about calculated items
     * @return a VarRefDO object
     */
    private VarRefDO createCalculatedItem(String uuidStr,String flowID,VarRefDO srcRef,String subjectId,CustomerExportData customerExportData)
    {
        // The new item's expression is the source variable's id and its name is the source name,
        // with type 6 and the single subject fixed. Example: two calls for campaign X append two
        // items under key X.
        List<String> subjects = new ArrayList<String>(0);
        
        subjects.add(subjectId);
        
        CalculatedItemDO dummyDO = new CalculatedItemDO();
        dummyDO.setId(uuidStr);
        dummyDO.setExpression(srcRef.getVarInfoId());
        dummyDO.setName(srcRef.getVarName());
        dummyDO.setCalculatedItemType(6);
        dummyDO.setValidSubjects(subjects);
        
        List<CalculatedItemDO> itemList = customerExportData.calcItemsPerFlowID.get(flowID);
        if (null==itemList)
        {
            itemList=new ArrayList<CalculatedItemDO>();
            customerExportData.calcItemsPerFlowID.put(flowID, itemList);
        }
        itemList.add(dummyDO);
        
        VarRefDO varRef = new VarRefDO();
        varRef.setVarName(srcRef.getVarName());
        // The returned reference keeps the source name but points at the new item's id.
        varRef.setVarInfoId(dummyDO.getId());
        
        return varRef;
    }
    
    private void updateChannelCodes(List<ChannelDefinitionDO> allChannels,List<CommunicationConciseInfoDO> cciDOList) throws ApplicationException
    {
        // Only objects not yet updated are migrated, and null entries are skipped.
        if ((null==cciDOList) || cciDOList.isEmpty())
        {
            return;
        }
        
        ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(allChannels);
        
        for (CommunicationConciseInfoDO cciDO : cciDOList)
        {
            if ((cciDO!=null) && (cciDO.isChannelCodesUpdated()==false))
            {
                ccnh.migrateChannelCodes(cciDO);
            }
        }
        
        return;
    }
    
    /**
     * Keeps an export's line items by column name and builds ccc rows one at a time: startCccElt
     * opens a row, setCccColumnValue adds a value, and endCccElt hands the row to the ccc data.
     * startCccElt must come before the values of each row.
     */
    class ExportDataForMomaTable
    {
        private ExportDO _exportDO;
        
        private ExportCccInfo _cccInfo;
        
        private Map<String,ExportDefinitionLineItemDO> _exportDefLineItemMap=new HashMap<String,ExportDefinitionLineItemDO>();
        
        private List<FlowKeyValuePair> _keyValBuffer;
        
        public ExportDataForMomaTable(SID sid,ExportDO exportDO)
        {
            _cccInfo = new ExportCccInfo(sid);
            _exportDO=exportDO;
        }
        
        public void addLineItemDO(ExportDefinitionLineItemDO lineItemDO) throws ApplicationException
        {
            // Line items are keyed by their field name, and each one is also appended to the
            // export's list of line items.
            String columnName = lineItemDO.getExportFieldKey().getFieldInfoDO().getName();
            
            _exportDefLineItemMap.put(columnName, lineItemDO);
            
            List<ExportDefinitionLineItemDO> combinedLineItems = _exportDO.getLineItems();
            if (combinedLineItems==null)
            {
                combinedLineItems=new ArrayList<ExportDefinitionLineItemDO>();
            }
            
            combinedLineItems.add(lineItemDO);
            
            _exportDO.setLineItems(combinedLineItems);
        }
        
        public void startCccElt()
        {
            // A new buffer per row keeps the pairs of earlier rows, which were handed to the ccc
            // data, unchanged.
            _keyValBuffer= new ArrayList<FlowKeyValuePair>(10);
        }
        
        public void endCccElt() throws ApplicationException
        {
            _cccInfo.addExportData(_keyValBuffer);
        }
        
        public void setCccColumnValue(String columnName,String columnValue) throws CloneNotSupportedException
        {
            setCccColumnValue(columnName, (Object)columnValue);
        }
        
        public void setCccColumnValue(String columnName,int intColumnValue) throws CloneNotSupportedException
        {
            setCccColumnValue(columnName,Integer.valueOf(intColumnValue));
        }
        
        private void setCccColumnValue(String columnName,Object columnValue) throws CloneNotSupportedException
        {
            // The column must have been registered through addLineItemDO. Its key is cloned, so
            // every row holds its own key object.
            ExportDefinitionLineItemDO expLido = _exportDefLineItemMap.get(columnName);
            
            FlowKeyValuePair keyValPair = new FlowKeyValuePair(expLido.getExportFieldKey().clone(),columnValue);
            
            _keyValBuffer.add(keyValPair);
        }
        
        public ExportCccInfo getCccInfo() { return _cccInfo; }
        
        public ExportDO getExportDO() { return _exportDO; }
    }
    
    /**
     * @return -1 backward move; 0 equal move; 1 forward move from oldMethod to newMethod.
     */
    public static int methodMovingDirection(String oldMethod,String newMethod)
    {
        // Example: without → with gives 1, with → without gives -1, and with → another method
        // gives 1. Any other old method moving to a different method gives -1.
        if (oldMethod.equals(newMethod))
        {
            return 0;
        }
        
        if ("priority_optimization_without_scenario".equals(oldMethod))
        {
            // Always advance regardless of its new method
            return 1;
        }
        
        if ("priority_optimization_with_scenario".equals(oldMethod))
        {
            // The result depend on its new method
            if("priority_optimization_without_scenario".equals(newMethod))
            {
                // backward
                return -1;
            }
            else
            {
                // forward
                return 1;
            }
        }
        
        // any other old method moves backward
        return -1;
    }
    
    public static String getCommCellID(String commID,String cellID)
    {
        // Example: ("C1", "K7") gives "C1-K7". It is the key of cellOptDoMap and of the A/B test
        // map.
        return commID + "-" + cellID;
    }}
