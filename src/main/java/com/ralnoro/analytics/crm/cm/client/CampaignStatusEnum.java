package com.ralnoro.analytics.crm.cm.client;

/**
 * The statuses of a campaign. A status id is "phase_number": phase 1 holds the design statuses
 * (configuration and scheduling of a version), phase 2 the approval statuses and phase 3 the
 * execution statuses; "0_0" stands before any phase. Selection (MA) campaigns run through 3_1 to
 * 3_4, decision (RDM) campaigns are marked for deployment (3_5).
 */
public enum CampaignStatusEnum {
    NO_STATUS("0_0", true, true),
    PLANNED("1_1", true, true),
    INITIATION_COMPLETED("1_2", true, true),
    DEVELOPMENT("1_3", true, true),
    TESTING("1_4", true, true),
    APPROVAL_REQUESTED("2_1", true, true),
    APPROVAL_DENIED("2_2", true, true),
    APPROVED("2_3", true, true),
    READY_FOR_EXECUTION("3_1", true, false),
    SCHEDULED("3_2", true, false),
    EXECUTING("3_3", true, false),
    EXECUTED("3_4", true, false),
    MARKED_FOR_DEPLOYMENT("3_5", false, true);

    private final String _statusId;
    private final boolean _maStatus;
    private final boolean _rdmStatus;

    private CampaignStatusEnum(String statusId, boolean maStatus, boolean rdmStatus) {
        _statusId = statusId;
        _maStatus = maStatus;
        _rdmStatus = rdmStatus;
    }

    public String getStatusId() {
        return _statusId;
    }

    /** The phase of the status: the number before the underscore of its id. */
    public int getPhase() {
        return Integer.parseInt(_statusId.substring(0, _statusId.indexOf('_')));
    }

    /** Whether selection (MA) campaigns use the status. */
    public boolean isMAStatus() {
        return _maStatus;
    }

    /** Whether decision (RDM) campaigns use the status. */
    public boolean isRDMStatus() {
        return _rdmStatus;
    }

    /** Whether the status belongs to the design phase (configuration and scheduling). */
    public boolean isDesignPhrase() {
        return getPhase() == 1;
    }

    public boolean isApprovalPhrase() {
        return getPhase() == 2;
    }

    public boolean isExecutionPhrase() {
        return getPhase() == 3;
    }

    /** Whether a status of the initiation of a campaign (left out where a definition excludes them). */
    public boolean isInitiatingStatus() {
        return this == PLANNED || this == INITIATION_COMPLETED;
    }

    public String getDisplayString() {
        return CampaignStateMachine.getStatusDisplayString(_statusId);
    }

    public StatusVO toVO() {
        StatusVO vo = new StatusVO();
        vo.id = _statusId;
        vo.label = getDisplayString();
        return vo;
    }

    /** The status of an id, or null for an id that is none of them. */
    public static CampaignStatusEnum fromStatusId(String statusId) {
        for (CampaignStatusEnum status : values()) {
            if (status._statusId.equals(statusId)) {
                return status;
            }
        }
        return null;
    }
}
