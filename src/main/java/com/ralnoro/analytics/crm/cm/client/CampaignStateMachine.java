package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The campaign status machine: the statuses of a campaign (see {@link CampaignStatusEnum}), the
 * statuses that a campaign may move to, the approval transitions between them, their display
 * labels, and the entries that status changes add to a campaign's version history.
 */
public final class CampaignStateMachine {

    private static final CampaignStateMachine INSTANCE = new CampaignStateMachine();

    /** Key prefix of the statuses' labels in CmResources (followed by the status id and ".txt"). */
    private static final String STATUS_LABEL_PREFIX = "CampaignStatus.displayLabel.";
    /** Key prefix of the actions' labels in CmResources (followed by the action id and ".txt"). */
    private static final String ACTION_LABEL_PREFIX = "CampaignAction.displayLabel.";

    private CampaignStateMachine() {
    }

    public static CampaignStateMachine getInstance() {
        return INSTANCE;
    }

    /** The status of an id, or null for an unknown id. */
    public static CampaignStatusEnum getStatusEnum(String statusId) {
        return CampaignStatusEnum.fromStatusId(statusId);
    }

    /** The action of an id, or null for an unknown id. */
    public static CampaignStatusActionEnum getActionEnum(String actionId) {
        return CampaignStatusActionEnum.fromActionId(actionId);
    }

    /** The label of a status in the current user's locale (the id itself when it has no label). */
    public static String getStatusDisplayString(String statusId) {
        return getLabel(currentLocale(), STATUS_LABEL_PREFIX, statusId);
    }

    public static String getStatusDisplayStringWithDefaultLocale(String statusId) {
        return getLabel(Locale.getDefault(), STATUS_LABEL_PREFIX, statusId);
    }

    /** The label of an action in the current user's locale (the id itself when it has no label). */
    public static String getActionDisplayString(String actionId) {
        return getLabel(currentLocale(), ACTION_LABEL_PREFIX, actionId);
    }

    public static String getActionDisplayStringWithDefaultLocale(String actionId) {
        return getLabel(Locale.getDefault(), ACTION_LABEL_PREFIX, actionId);
    }

    /**
     * Where a campaign in the given status stands in its approval: "requested", "denied" or
     * "approved" for the approval statuses, null for the others.
     */
    public static String getApprovalState(String statusId) {
        CampaignStatusEnum status = getStatusEnum(statusId);
        if (status == CampaignStatusEnum.APPROVAL_REQUESTED) {
            return "requested";
        }
        if (status == CampaignStatusEnum.APPROVAL_DENIED) {
            return "denied";
        }
        if (status == CampaignStatusEnum.APPROVED) {
            return "approved";
        }
        return null;
    }

    /** The statuses of a phase (1 design, 2 approval, 3 execution), in order. */
    public static Collection<CampaignStatusEnum> getStatuses(int phase) {
        List<CampaignStatusEnum> statuses = new ArrayList<CampaignStatusEnum>();
        for (CampaignStatusEnum status : CampaignStatusEnum.values()) {
            if (status.getPhase() == phase) {
                statuses.add(status);
            }
        }
        return statuses;
    }

    /**
     * The statuses that a user may give a campaign in the given status, the current one not among
     * them, or null for an unknown status. Every design status can be chosen from any status.
     * Approval campaigns go through the approval statuses: approval is requested from a design
     * status or a decided approval, and granted or denied only once requested. A selection
     * campaign is made ready for execution from a design status (approval campaigns once
     * approved); its other execution statuses, and a decision campaign's deployment, are set by
     * the scheduler, the executions and the deployment.
     */
    public static Collection<CampaignStatusEnum> getNextPossibleStatuses(String currentStatusId,
            boolean approvalCampaign, String campaignType) {
        CampaignStatusEnum current = getStatusEnum(currentStatusId);
        if (current == null) {
            return null;
        }
        boolean selectionCampaign = !isDecisionCampaignType(campaignType);
        List<CampaignStatusEnum> statuses = new ArrayList<CampaignStatusEnum>();
        for (CampaignStatusEnum status : CampaignStatusEnum.values()) {
            if (status == current) {
                continue;
            }
            boolean possible;
            if (status.isDesignPhrase()) {
                possible = true;
            } else if (status.isApprovalPhrase()) {
                possible = approvalCampaign && !getTransitions(current, status).isEmpty();
            } else if (status == CampaignStatusEnum.READY_FOR_EXECUTION) {
                possible = selectionCampaign && (approvalCampaign ? current == CampaignStatusEnum.APPROVED
                        : current.getPhase() <= 1);
            } else {
                possible = false;
            }
            if (possible) {
                statuses.add(status);
            }
        }
        return statuses;
    }

    /** The approval transitions that lead from one status to the other (empty when none does). */
    public static List<CampaignStatusTransitionEnum> getTransitions(CampaignStatusEnum from, CampaignStatusEnum to) {
        List<CampaignStatusTransitionEnum> transitions = new ArrayList<CampaignStatusTransitionEnum>();
        for (CampaignStatusTransitionEnum transition : CampaignStatusTransitionEnum.values()) {
            if (transition.leads(from, to)) {
                transitions.add(transition);
            }
        }
        return transitions;
    }

    public static List<CampaignStatusTransitionEnum> getTransitions(String fromStatusId, String toStatusId) {
        return getTransitions(getStatusEnum(fromStatusId), getStatusEnum(toStatusId));
    }

    /**
     * Appends to a version history the entry of an approval transition (in the current version)
     * and returns it.
     */
    public static VersionEntryDO appendHistoryEntry(String userName, VersionHistoryDO versionHistory,
            CampaignStatusTransitionEnum transition) {
        return appendEntry(userName, versionHistory, false, null, transition.getTo().getStatusId(),
                transition.getAction().getActionId(), null);
    }

    /**
     * Appends to a version history the entry of a status that a user chose, in a new version or in
     * the current one, and returns it.
     */
    public static VersionEntryDO appendManualAction(String userName, VersionHistoryDO versionHistory,
            String newStatusId, boolean newVersion, String comments) {
        String actionId = newVersion ? CampaignStatusActionEnum.CREATE_VERSION.getActionId()
                : CampaignStatusActionEnum.MANUAL_CHANGE_STATUS.getActionId();
        return appendEntry(userName, versionHistory, newVersion, null, newStatusId, actionId, comments);
    }

    /** Appends to a version history the entry of a publication (the status stays) and returns it. */
    public static VersionEntryDO appendPublishEntry(String userName, VersionHistoryDO versionHistory) {
        VersionEntryDO current = versionHistory.getCurrentVersionEntryDO();
        String statusId = current == null ? null : current.getStatusId();
        return appendEntry(userName, versionHistory, false, null, statusId,
                CampaignStatusActionEnum.PUBLISH.getActionId(), null);
    }

    /**
     * Appends to a version history the entry that moves a migrated campaign from its old status to
     * its new one and returns it.
     */
    public static VersionEntryDO appendMigrationEntry(String userName, VersionHistoryDO versionHistory,
            String fromStatusId, String toStatusId) {
        return appendEntry(userName, versionHistory, false, fromStatusId, toStatusId,
                CampaignStatusActionEnum.MIGRATION.getActionId(), null);
    }

    /**
     * The statuses that campaigns of a definition can take: those of its campaign type, the
     * initiating statuses only where the definition includes them, the approval statuses only for
     * approval campaigns.
     */
    public static List<StatusDO> getAllCampStatuses(CampaignDefinitionDO definition) {
        boolean decision = isDecisionCampaignType(definition.getCampaignType());
        List<StatusDO> statuses = new ArrayList<StatusDO>();
        for (CampaignStatusEnum status : CampaignStatusEnum.values()) {
            if (status == CampaignStatusEnum.NO_STATUS
                    || !(decision ? status.isRDMStatus() : status.isMAStatus())
                    || (status.isInitiatingStatus() && !definition.isIncludeInitiatingStatus())
                    || (status.isApprovalPhrase() && !definition.isApprovalCampaign())) {
                continue;
            }
            statuses.add(toStatusDO(status));
        }
        return statuses;
    }

    /** All the statuses of selection (MA) campaigns, or of decision (RDM) campaigns, or of both. */
    public static List<StatusDO> getAllCampStatuses(boolean maStatuses, boolean rdmStatuses) {
        List<StatusDO> statuses = new ArrayList<StatusDO>();
        for (CampaignStatusEnum status : CampaignStatusEnum.values()) {
            if (status != CampaignStatusEnum.NO_STATUS
                    && ((maStatuses && status.isMAStatus()) || (rdmStatuses && status.isRDMStatus()))) {
                statuses.add(toStatusDO(status));
            }
        }
        return statuses;
    }

    private static StatusDO toStatusDO(CampaignStatusEnum status) {
        StatusDO statusDO = new StatusDO(status.getStatusId());
        statusDO.setName(status.getDisplayString());
        statusDO.setType(StatusDO.TYPE_CAMPAIGN);
        statusDO.setValid(true);
        return statusDO;
    }

    private static boolean isDecisionCampaignType(String campaignType) {
        return "decisionCampaign".equals(campaignType) || "decisionTreatmentCampaign".equals(campaignType);
    }

    /**
     * Appends an entry to a version history: in a new version or the current one, from the given
     * status (null: the current entry's status) to the new one.
     */
    private static VersionEntryDO appendEntry(String userName, VersionHistoryDO versionHistory, boolean newVersion,
            String fromStatusId, String toStatusId, String actionId, String comment) {
        VersionEntryDO current = versionHistory.getCurrentVersionEntryDO();
        int versionIndex;
        if (newVersion || current == null) {
            versionIndex = versionHistory.getMaxVersionIndex() + 1;
        } else {
            versionIndex = current.getVersionIndex();
        }
        VersionEntryDO entry = new VersionEntryDO(versionIndex, userName, comment);
        entry.setCreatedBy(userName);
        entry.setDateCreated(new java.util.Date());
        entry.setPrevStatusId(fromStatusId != null ? fromStatusId : (current == null ? null : current.getStatusId()));
        entry.setStatusId(toStatusId);
        entry.setActionId(actionId);
        if (versionHistory.getVersionEntries() == null) {
            versionHistory.setVersionEntries(new ArrayList<VersionEntryDO>());
        }
        versionHistory.getVersionEntries().add(entry);
        return entry;
    }

    private static Locale currentLocale() {
        Locale locale = LocaleHolder.getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }

    private static String getLabel(Locale locale, String prefix, String id) {
        if (id == null) {
            return "";
        }
        ResourceHelper helper = new ResourceHelper(CmResources.BUNDLE_NAME, locale);
        String key = prefix + id + ".txt";
        return helper.keyExists(key) ? helper.getResource(key) : id;
    }
}
