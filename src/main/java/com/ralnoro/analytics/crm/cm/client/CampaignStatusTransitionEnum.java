package com.ralnoro.analytics.crm.cm.client;

/**
 * The status changes that go through the approval process, each with the action that the version
 * history records for it. A change between other statuses is a manual action.
 */
public enum CampaignStatusTransitionEnum {
    /** A design status (or a decided approval) asks for approval. */
    REQUEST_APPROVAL(CampaignStatusActionEnum.REQUEST_APPROVAL, null, CampaignStatusEnum.APPROVAL_REQUESTED),
    APPROVE(CampaignStatusActionEnum.APPROVE, CampaignStatusEnum.APPROVAL_REQUESTED, CampaignStatusEnum.APPROVED),
    DENY_APPROVAL(CampaignStatusActionEnum.DENY_APPROVAL, CampaignStatusEnum.APPROVAL_REQUESTED, CampaignStatusEnum.APPROVAL_DENIED),
    /** An approval status goes back to development. */
    RETURN_TO_DEVELOPMENT(CampaignStatusActionEnum.RETURN_TO_DEVELOPMENT, null, CampaignStatusEnum.DEVELOPMENT);

    private final CampaignStatusActionEnum _action;
    private final CampaignStatusEnum _from;
    private final CampaignStatusEnum _to;

    private CampaignStatusTransitionEnum(CampaignStatusActionEnum action, CampaignStatusEnum from, CampaignStatusEnum to) {
        _action = action;
        _from = from;
        _to = to;
    }

    public CampaignStatusActionEnum getAction() {
        return _action;
    }

    /** The status that the transition leads to. */
    public CampaignStatusEnum getTo() {
        return _to;
    }

    /** Whether the transition leads from one status to the other. */
    public boolean leads(CampaignStatusEnum from, CampaignStatusEnum to) {
        if (from == null || to == null || from == to) {
            return false;
        }
        switch (this) {
            case REQUEST_APPROVAL:
                return to == _to && (from.getPhase() <= 1 || from == CampaignStatusEnum.APPROVAL_DENIED
                        || from == CampaignStatusEnum.APPROVED);
            case RETURN_TO_DEVELOPMENT:
                return from.isApprovalPhrase() && to == _to;
            default:
                return from == _from && to == _to;
        }
    }
}
