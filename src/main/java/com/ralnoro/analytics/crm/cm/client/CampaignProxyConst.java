package com.ralnoro.analytics.crm.cm.client;

/**
 * Contains constants of Campaign Management.
 */
public class CampaignProxyConst
{
    // Campaign notification event types.
    /** Notification on execution event. */
    public static final String NOTIFICATION_TYPE_EXECUTION = "Execution";
    /** Notification on approval event. */
    public static final String NOTIFICATION_TYPE_APPROVAL = "Approval";
    /** Notification on optimization event. */
    public static final String NOTIFICATION_TYPE_OPTIMIZATION = "Optimization";
    /** Notification on starting node execution in flowchart. */
    public static final String NOTIFICATION_TYPE_STARTNODE = "StartNode";

    // Optimization summary status 
    /** Optimization status - not ready. */
    public static final String OPTIMIZE_NOT_READY = "optimizeNotReady";
    /** Optimization status - ready. */
    public static final String OPTIMIZE_READY = "optimizeReady";
    /** Optimization status - pending. */
    public static final String OPTIMIZE_PENDING = "optimizePending";
    /** Optimization status - failed. */
    public static final String OPTIMIZE_FAILED = "optimizeFailed";
    /** Optimization status - completed successfully. */
    public static final String OPTIMIZE_COMPLETE = "optimizeComplete";

    /** Optimization status - warnings during on-the-fly validation. */
    public static final String OPTIMIZE_NOW_VALIDATION_WARNINGS = "optimizeNowValidationWarnings";

    /** Optimization status - errors during on-the-fly validation. */
    public static final String OPTIMIZE_NOW_VALIDATION_ERRORS = "optimizeNowValidationErrors";

    /** Optimization status - successful on-the-fly validation. */
    public static final String OPTIMIZE_NOW_VALIDATION_SUCCESSFUL = "optimizeNowValidated";

    /** Optimization status - 'no campaigns selected' error during on-the-fly validation. */
    public static final String OPTIMIZE_NOW_VALIDATION_NOCAMPAIGNS = "optimizeNowNoCampaigns";

    /** Optimization category - priority-based with scenario */
    public static final String PRIORITY_OPTIMIZATION_WITH_SCENARIO = "priority_optimization_with_scenario";

    /** Optimization category - priority-based without scenario */
    public static final String PRIORITY_OPTIMIZATION_WITHOUT_SCENARIO = "priority_optimization_without_scenario";

    /** Optimization category - analytical */
    public static final String ANALYTICAL_OPTIMIZATION = "analytical_optimization";

    /** Optimization group generation status - valid. */
    public static final String GEN_STATUS_VALID = "generationStatusValid";

    /** Optimization group generation status - refresh failed. */
    public static final String GEN_STATUS_REFRESH_FAILED = "generationStatusRefreshFailed";

    /** Optimization group generation status - invalid. */
    public static final String GEN_STATUS_INVALID = "generationStatusInvalid";

    /** Optimization scenario - optimization completed. */
    public static final String SCENARIO_STATUS_OPTIMIZED = "optimized";

    /** Optimization scenario - optimization not yet started. */
    public static final String SCENARIO_STATUS_UNOPTIMIZED = "unoptimized";

    /** Optimization scenario - optimization failed. */
    public static final String SCENARIO_STATUS_FAILED = "failed";

    /** Optimization scenario - optimization completed without valid solution. */
    public static final String SCENARIO_STATUS_INFEASIBLE = "infeasible";

    /** Optimization scenario - optimization request canceled. */
    public static final String SCENARIO_STATUS_CANCELED = "canceled";

    /** Optimization scenario - submitted. */
    public static final String SCENARIO_STATUS_SUBMITTED = "submitted";
    
    /** Optimization scenario - promoted. */
    public static final String SCENARIO_STATUS_PROMOTED = "promoted";

    /** Optimization group generation type is manual */
    public static final String GEN_TYPE_MANUAL = "manualGeneration";

    /** Optimization group generation type is scheduled */
    public static final String GEN_TYPE_SCHEDULED = "scheduledGeneration";

    /** Prompt type - text */
    public static final String PROMPT_TYPE_TEXT = "text";

    /** Prompt type - numeric */
    public static final String PROMPT_TYPE_NUMERIC = "numeric";

    /** Prompt type - date */
    public static final String PROMPT_TYPE_DATE = "date";

    /** Prompt type - boolean */
    public static final String PROMPT_TYPE_BOOLEAN = "boolean";

    /** Prompt type - link */
    public static final String PROMPT_TYPE_LINK = "link";

    /** Prompt type - numericRange */
    public static final String PROMPT_TYPE_NUMERIC_RANGE = "numericRange";

    /** Prompt type - dateRange */
    public static final String PROMPT_TYPE_DATE_RANGE = "dateRange";

    /** Prompt value source type - campaign */
    public static final String PROMPT_SOURCE_TYPE_CAMPAIGN = "campaign";

    /** Prompt value source type - communication */
    public static final String PROMPT_SOURCE_TYPE_COMMUNICATION = "communication";

    /** User response type - none */
    public static final String USER_RESPONSE_TYPE_NONE = "None";

    /** User response type - converted */
    public static final String USER_RESPONSE_TYPE_CONVERTED = "Converted";

    /** User response type - responded */
    public static final String USER_RESPONSE_TYPE_RESPONDED = "Responded";

    /** Data sampling type - percent */
    public static final int SIZING_TYPE_PERCENT = 0;

    /** Data sampling type - count */
    public static final int SIZING_TYPE_COUNT = 1;

    /** Default value for data sampling size */
    public static final int SIZE_UNSET = -1;

    /** Workflow setting - Continues campaign when population size is less than minimum size */
    public static final int DO_NOT_POPULATE_WHEN_TOO_SMALL = 0;

    /** Workflow setting - Fails campaign when population size is less than minimum size */
    public static final int FAIL_CAMP_WHEN_TOO_SMALL = 1;

    /** Code type - to be specified by user */
    public static final String CODE_TYPE_MANUAL_EDITABLE = "manualEditable";

    /** Code type - automatically generated and editable */
    public static final String CODE_TYPE_AUTO_EDITABLE = "autoEditable";

    /** Code type - automatically generated and not editable */
    public static final String CODE_TYPE_AUTO_NOT_EDITABLE = "autoNotEditable";

    /** Code type - uses value configured in Campaign */
    public static final String CODE_TYPE_USE_BC = "useBCSetting";

    /** Page configuration role for editors */
    public static final String EDITOR_PAGE_CONFIG_ROLE = "editor";

    /** Page configuration role for viewers */
    public static final String VIEWER_PAGE_CONFIG_ROLE = "viewer";

    /** Page configuration role for approvers */
    public static final String APPROVER_PAGE_CONFIG_ROLE = "approver";

    /** Page ID of the campaign brief page */
    public static final String BRIEF_PAGE_ID = "campaignBriefPage";

    /** Page ID of the budget page */
    public static final String BUDGET_PAGE_ID = "budgetPage";

    /** Page ID of the flowchart page */
    public static final String DIAGRAM_PAGE_ID = "pfdPage";

    /** Page ID of the treatments page */
    public static final String TREATMENTS_PAGE_ID = "campaignTreatmentsPage";

    /** Page ID of the optimization settings page */
    public static final String OPTIMIZATION_SETTINGS_PAGE_ID = "optimizationPage";

    /** Page ID of the approval page */
    public static final String APPROVAL_PAGE_ID = "campaignApprovalsPage";

    /** Page ID of the permissions page */
    public static final String PERMISSIONS_PAGE_ID = "ciCommonPermissionsPage";

    /** Page ID of the selection summary page */
    public static final String SELECTION_SUMMARY_PAGE_ID = "selectionSummaryPage";

    /** Page ID of the properties page */
    public static final String PROPERTIES_PAGE_ID = "propertiesPage";

    /** Page ID of the checklist summary page */
    public static final String CHECKLIST_SUMMARY_PAGE_ID = "checklistSummaryPage";

    /** Page ID of the Campaign schedule page */
    public static final String SCHEDULE_PAGE_ID = "campaignSchedulePage";

    /** Page ID of the Campaign execution page */
    public static final String EXECUTION_PAGE_ID = "campaignExecutionPage";

    /** Page ID of the control group settings page */
    public static final String CONTROL_GROUP_SETTINGS_PAGE_ID = "controlGroupSettingsPage";
    
    /** Page ID of the notifications page */
    public static final String NOTIFICATIONS_PAGE_ID = "notificationsPage";

    /** ID for Attachments page. */
    public static final String ATTACHMENTS_PAGE_ID = "objectAttachmentsPage";

    /** ID for Comments page. */
    public static final String COMMENTS_PAGE_ID = "objectCommentsPage";
    
    /** ID for the Contact History page. */
    public static final String CONTACT_HISTORY_PAGE_ID = "contactHistoryPage";

    /** ID for the Standard Reply page for Campaign. */
    public static final String STANDARD_REPLY_PAGE_ID = "standardReplyPage";

    /** Page ID of the Campaign report page. */
    public static final String REPORT_PAGE_ID = "reportPage";

    /** Page ID of the usage page. */
    public static final String USAGE_PAGE_ID = "usagePage";
    
    /** ID for Status versions page. */
    public static final String STATUS_VERSIONS_PAGE_ID = "statusVersionsPage";
    
    /** ID for Batch test page. */
    public static final String BATCH_TEST_PAGE_ID = "batchTestPage";

    /** ID for Results summary page. */
    public static final String RESULTS_SUMMARY_PAGE_ID = "resultsSummaryPage";

    /** ID for Batch simulation page. */
    public static final String BATCH_SIMULATION_PAGE_ID = "batchSimulationPage";
    
    /**
     * Page ID of members page.
     */
    public static final String MEMBERS_PAGE_ID = "membersPage";
    
    /**
     * Page ID of Optimization group data page.
     */
    public static final String OPTIMIZATION_GROUP_DATA_PAGE_ID = "optimizationGroupDataPage";
    
    /**
     * Page ID of Optimization scenario page.
     */
    public static final String OPTIMIZATION_SCENARIOS_PAGE_ID = "optimizationScenariosPage";
    /**
     * Flowchart step type - Campaign Management detail page.
     */
    public static final String STEP_TYPE_PAGE = "page";

    /**
     * Flowchart step type - custom component.
     */
    public static final String STEP_TYPE_CUSTOM = "custom";
    
    /** 
     * Flowchart step type - Custom detail page.
     */
    public static final String STEP_TYPE_CUSTOM_DETAIL_PAGE = "customDetailPage";

    /**
     * Checklist item status - Neutral
     */
    public static final String ITEM_STATUS_NEUTRAL = "itemStatusNeutral";
    
    /**
     * Checklist item status - Complete.
     */
    public static final String ITEM_STATUS_COMPLETE = "itemStatusComplete";
    
    /**
     * Audit trail follow up label - Neutral
     */
    public static final String FOLLOWUP_FLAG_NEUTRAL = "followupFlagNeutral";

    /**
     * Audit trail follow up label - Blue.
     */
    public static final String FOLLOWUP_FLAG_BLUE = "followupFlagBlue";
    
    /**
     * Audit trail follow up label - Green.
     */
    public static final String FOLLOWUP_FLAG_GREEN = "followupFlagGreen";
    
    /**
     * Audit trail follow up label - Yellow.
     */
    public static final String FOLLOWUP_FLAG_YELLOW = "followupFlagYellow";
    
    /**
     * Audit trail follow up label - Red.
     */
    public static final String FOLLOWUP_FLAG_RED = "followupFlagRed";
    
    /** 
     * Status toolbar option
     */
    public static final String CHANGE_STATUS = "changeStatus";
    
    /**
     * Create version toolbar option
     */
    public static final String CREATE_VERSION = "createVersion";
    
    /**
     * Audit trail message type for update counts failure event.
     */
    public static final String MESSAGE_TYPE_UPDATE_COUNTS_FAILURE = "UpdateCountsFailed";
    
    /**
     * Audit trail message type for execution failure event.
     */
    public static final String MESSAGE_TYPE_EXECUTION_FAILURE = "ExecutionFailed";

    /**
     * Audit trail message type for manual publish success event.
     */
    public static final String MESSAGE_TYPE_MANUAL_PUBLISH_SUCCEED = "ManualPublishSucceeded";

    /**
     * Audit trail message type for manual publish failure event.
     */
    public static final String MESSAGE_TYPE_MANUAL_PUBLISH_FAILURE = "ManualPublishFailed";

    /** Send schedule - warnings during schedule validation. */
    public static final String SEND_SCHEDULE_VALID_WARNINGS = "sendScheduleValidationWarnings";

    /** Send schedule - errors during schedule validation. */
    public static final String SEND_SCHEDULE_VALID_ERRORS = "sendScheduleValidationErrors";

    /** Send schedule - successful schedule validation. */
    public static final String SEND_SCHEDULE_VALID_SUCCESSFUL = "sendScheduleValidated";
    
    /** Summary node type  - campaign. */
    public static final String SUMMARY_NODE_TYPE_CAMPAIGN = "campaign";
    
    /** Summary node type  - communication. */
    public static final String SUMMARY_NODE_TYPE_COMMUNICATION = "communication";
    
    /** Summary node type  - cell. */
    public static final String SUMMARY_NODE_TYPE_CELL = "cell";
    
    /** Summary node type  - channel. */
    public static final String SUMMARY_NODE_TYPE_CHANNEL = "channel";
}
