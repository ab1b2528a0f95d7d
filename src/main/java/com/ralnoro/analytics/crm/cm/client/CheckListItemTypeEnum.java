package com.ralnoro.analytics.crm.cm.client;

/**
 * The types of the checklist items of a campaign or campaign group (the item type of a
 * CheckListItemDO), each with the page that shows it and the step type of that page. A user
 * defined item has no fixed page: it is a custom step.
 */
public enum CheckListItemTypeEnum {
    user(null, "custom"),
    brief(CampaignProxyConst.BRIEF_PAGE_ID, "page"),
    properties(CampaignProxyConst.PROPERTIES_PAGE_ID, "page"),
    budget(CampaignProxyConst.BUDGET_PAGE_ID, "page"),
    diagram(CampaignProxyConst.DIAGRAM_PAGE_ID, "page"),
    sched(CampaignProxyConst.SCHEDULE_PAGE_ID, "page"),
    execute(CampaignProxyConst.EXECUTION_PAGE_ID, "page"),
    approv(CampaignProxyConst.APPROVAL_PAGE_ID, "page"),
    report(CampaignProxyConst.REPORT_PAGE_ID, "page"),
    optimize(CampaignProxyConst.OPTIMIZATION_SETTINGS_PAGE_ID, "page"),
    standardReply(CampaignProxyConst.STANDARD_REPLY_PAGE_ID, "page"),
    test(CampaignProxyConst.BATCH_TEST_PAGE_ID, "page"),
    members(CampaignProxyConst.MEMBERS_PAGE_ID, "page");

    private final String _pageId;
    private final String _stepType;

    private CheckListItemTypeEnum(String pageId, String stepType) {
        _pageId = pageId;
        _stepType = stepType;
    }

    public String getPageId() {
        return _pageId;
    }

    public String getStepType() {
        return _stepType;
    }

    /** The type named itemType; with ignoreCase the name may differ in case. */
    public static CheckListItemTypeEnum valueOf(String itemType, boolean ignoreCase) {
        if (ignoreCase && itemType != null) {
            for (CheckListItemTypeEnum type : values()) {
                if (type.name().equalsIgnoreCase(itemType)) {
                    return type;
                }
            }
        }
        return valueOf(itemType);
    }
}
