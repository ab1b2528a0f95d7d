package com.ralnoro.analytics.crm.cm.client;

/**
 * The actions that a campaign's version history records, by their ids.
 */
public enum CampaignStatusActionEnum {
    CREATE_CAMPAIGN("create_campaign", false),
    CREATE_VERSION("create_version", false),
    MANUAL_CHANGE_STATUS("manual_change_status", false),
    PUBLISH("publish", false),
    MIGRATION("migration", false),
    REQUEST_APPROVAL("request_approval", false),
    APPROVE("approve", false),
    DENY_APPROVAL("deny_approval", false),
    RETURN_TO_DEVELOPMENT("return_to_development", false),
    SEND_TO_SCHEDULER("send_to_scheduler", false),
    PULLED_FROM_SCHEDULER("pulled_from_scheduler", false),
    MARK_FOR_DEPLOYMENT("mark_for_deployment", false),
    UNMARK_FOR_DEPLOYMENT("unmark_for_deployment", false),
    EXECUTE_OCCURRENCE("execute_occurrence", false),
    EXECUTE_NOW("execute_now", true),
    FIRST_OCCURRENCE_EXECUTED("first_occurrence_executed", true),
    SINGLE_SCHEDULED_OCCURRENCE_EXECUTED("single_scheduled_occurrence_executed", true),
    LAST_OCCURRENCE_EXECUTED("last_occurrence_executed", true);

    private final String _actionId;
    private final boolean _occurrenceExecuted;

    private CampaignStatusActionEnum(String actionId, boolean occurrenceExecuted) {
        _actionId = actionId;
        _occurrenceExecuted = occurrenceExecuted;
    }

    public String getActionId() {
        return _actionId;
    }

    /** Whether the action records an executed occurrence of the campaign. */
    public boolean isOccurrenceExecuted() {
        return _occurrenceExecuted;
    }

    /** The action of an id, or null for an id that is none of them. */
    public static CampaignStatusActionEnum fromActionId(String actionId) {
        for (CampaignStatusActionEnum action : values()) {
            if (action._actionId.equals(actionId)) {
                return action;
            }
        }
        return null;
    }
}
