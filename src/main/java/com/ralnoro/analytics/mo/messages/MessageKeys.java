package com.ralnoro.analytics.mo.messages;

/**
 * Each constant is the literal key of an entry in the bundle with base name
 * com.ralnoro.analytics.mo.messages.messages, which Messages reads. The value must match the
 * properties entry exactly, including case and suffix, or the lookup fails. That failure does not
 * show at compile time: Messages.getValue logs it and returns an empty string. Two spellings
 * coexist: upper-case keys ending in _txt or _fmt_txt, and dotted lower-case moma.* keys. Both are
 * plain strings to ResourceBundle.
 * CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED_MESSAGE_KEY and
 * CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED hold the same value, so they resolve to
 * one entry. Changing either value separates them.
 */
public class MessageKeys {

    /** Key for messages.properties for Login Error : Invalid SETINIT */
    public static final  String LOGIN_INVALID_SETINIT = "LOGIN_INVALID_SETINIT_txt";
    
    /** Key for messages.properties for Login Error : User not a member of the MO user group */
    public static final  String LOGIN_INVALID_USER_NOT_MEMBER_OF_MO_USER_GROUP = "LOGIN_INVALID_USER_NOT_MEMBER_OF_MO_USER_GROUP_fmt_txt";
    
    /** Key for messages.properties for Login Error : User not authorized to use MO */
    public static final  String LOGIN_INVALID_USER_NOT_AUTHORIZED_TO_USE_MO = "LOGIN_INVALID_USER_NOT_AUTHORIZED_TO_USE_MO_txt";
    
    /** Key for messages.properties for Login Error : Could not retrieve the server version */
    public static final  String ERROR_COULD_NOT_RETRIEVE_SERVER_VERSION = "ERROR_COULD_NOT_RETRIEVE_SERVER_VERSION_txt";
    
    /** Key for messages.properties for Generic Error message */
    public static final  String GENERIC_ERROR_MESSAGE_fmt_txt = "GENERIC_ERROR_MESSAGE_fmt_txt";
    
    /** Key for messages.properties : the NAME is already in use **/
    public static final  String NAME_ALREADY_EXISTS_KEY = "NAME_ALREADY_EXISTS_txt";
    
    /** Key for messages.properties : the NAME is already in use in a different business context **/
    public static final  String NAME_ALREADY_EXISTS_IN_DIFFERENT_BUSINESS_CONTEXT_KEY = "NAME_ALREADY_EXISTS_IN_DIFFERENT_BUSINESS_CONTEXT_txt";
    
    /**
     * The keys prefixed with PromotedSolutionEmailNotificationLabels_ are each read once by a
     * static field of that class. A key added to this group is never looked up unless a matching
     * field is added there too. Editing a value only takes effect for that class after it is
     * initialized again.
     */
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_SCENARIO_NAME_KEY = "PromotedSolutionEmailNotificationLabels_SCENARIO_NAME_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROJECT_NAME_KEY = "PromotedSolutionEmailNotificationLabels_PROJECT_NAME_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROMOTED_SOLUTION_TABLE_NAME_KEY = "PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_TABLE_NAME_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROMOTED_SOLUTION_LIBRARY_NAME_KEY = "PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_LIBRARY_NAME_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_INPUT_DATA_LIBRARY_NAME_KEY = "PromotedSolutionEmailNotificationLabels_INPUT_DATA_LIBRARY_NAME_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_SOLUTION_PROMOTED_BY_KEY = "PromotedSolutionEmailNotificationLabels_SOLUTION_PROMOTED_BY_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_SOLUTION_CREATED_KEY = "PromotedSolutionEmailNotificationLabels_SOLUTION_CREATED_LABEL_txt";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_PROMOTED_SOLUTION_NOTIFICATION_HEADER_KEY = "PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_NOTIFICATION_HEADER_txt";
    /**
     * The subject is fetched without parameters, so it cannot hold a MessageFormat placeholder
     * that gets filled.
     */
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_EMAIL_SUBJECT_KEY = "PromotedSolutionEmailNotificationLabels_EMAIL_SUBJECT_txt";
    /**
     * These three keys hold styling values rather than display text. They feed FONT_TYPE,
     * FONT_SIZE and FONT_COLOR in PromotedSolutionEmailNotificationLabels. Because they live in
     * the bundle, each locale's properties file can give them different values.
     */
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_HTML_FONT_TYPE_KEY = "PromotedSolutionEmailNotificationLabels_HTML_FONT_TYPE_txt_lcl";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_HTML_FONT_SIZE_KEY = "PromotedSolutionEmailNotificationLabels_HTML_FONT_SIZE_txt_lcl";
    public static final  String PROMOTED_SOLUTION_EMAIL_NOTIFICATION_HTML_FONT_COLOR_KEY = "PromotedSolutionEmailNotificationLabels_HTML_FONT_COLOR_txt_lcl";
    
    /**
     * The key starts with mixed-case "Refresh_", unlike its neighbours. ResourceBundle lookups are
     * case-sensitive, so the properties entry must keep exactly this spelling.
     */
    public static final String REFRESH_IN_PROGRESS_CANNOT_PERFORM_TASK_KEY = "Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt";
    
    /**
     * The constant name omits the "_DIALOG_MESSAGE" part that the key contains. A search of the
     * properties files by constant name will not find the entry.
     */
    public static final String GENERIC_MESSAGE_SAS_CODE_FAILED = "GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt";
    public static final String GENERIC_MESSAGE_MARKETING_AUTOMATION_ERROR_OCCURRED = "GENERIC_MESSAGE_MARKETING_AUTOMATION_ERROR_OCCURRED_fmt_txt";
    
    /** Details regarding a preferred scenario that cannot be renamed due to associated campaign group being locked */
    public static final String PREFERRED_SCENARIO_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE = "PREFERRED_SCENARIO_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE_fmt_txt";
    
    /** Details regarding a preferred project that cannot be renamed due to associated campaign group being locked */
    public static final String PREFERRED_PROJECT_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE = "PREFERRED_PROJECT_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE_fmt_txt";
    
    /** Details regarding a preferred scenario that cannot be renamed due to no edit permission on campaign group */
    public static final String PREFERRED_SCENARIO_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_ERROR_MESSAGE = "PREFERRED_SCENARIO_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_ERROR_MESSAGE_fmt_txt";
    
    /** Details regarding a preferred project that cannot be renamed due to no edit permission on campaign group */
    public static final String PREFERRED_PROJECT_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_ERROR_MESSAGE = "PREFERRED_PROJECT_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_ERROR_MESSAGE_fmt_txt";
    
    /** Details regarding assign preferred scenario failure due to campaign group being locked */
    public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_LOCKED = "CANNOT_ASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_LOCKED_fmt_txt";
    
    /** Details regarding assign preferred scenario failure due to no permission on campaign group */
    public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_CAMPAIGN_GROUP_PERMISSION = "CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_CAMPAIGN_GROUP_PERMISSION_txt";
    
    /** Details regarding unassign preferred scenario failure due to campaign group being locked */
    public static final String CANNOT_UNASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_LOCKED = "CANNOT_UNASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_LOCKED_fmt_txt";
    
    /** Details regarding unassign preferred scenario failure due to no permission on campaign group */
    public static final String CANNOT_UNASSIGN_PREFERRED_SCENARIO_NO_CAMPAIGN_GROUP_PERMISSION = "CANNOT_UNASSIGN_PREFERRED_SCENARIO_NO_CAMPAIGN_GROUP_PERMISSION_txt";
    
    /** Details regarding an assign preferred scenario failure due to campaign group being deleted */
    public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_DELETED = "CANNOT_ASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_DELETED_txt";
    
    /**
     * Report font settings come from the bundle as strings, so they can vary per locale. Any
     * conversion to a number is left to the caller.
     */
    public static final String REPORT_PREFERENCES_FONT_TYPE = "ReportFonts_FONT_TYPE_txt_lcl";  
    public static final String REPORT_PREFERENCES_TITLE_FONT_SIZE = "ReportFonts_TITLE_FONT_SIZE_txt_lcl";
    public static final String REPORT_PREFERENCES_HEADER_FONT_SIZE = "ReportFonts_HEADER_FONT_SIZE_txt_lcl";
    public static final String REPORT_PREFERENCES_AXIS_FONT_SIZE = "ReportFonts_AXIS_FONT_SIZE_txt_lcl";
    public static final String REPORT_PREFERENCES_LEGEND_FONT_SIZE = "ReportFonts_LEGEND_FONT_SIZE_txt_lcl";
    /** Details in case an error occurred during the reading of a binary file from the Workspace Server */
    public static final String ERROR_READING_BINARY_FILE_FROM_WORKSPACE_SERVER = "ERROR_READING_BINARY_FILE_FROM_WORKSPACE_SERVER_fmt_txt";
    
    /** Details in case an error occurred during the writing of a binary file to the Workspace Server */
    public static final String ERROR_WRITING_BINARY_FILE_FROM_WORKSPACE_SERVER = "ERROR_WRITING_BINARY_FILE_FROM_WORKSPACE_SERVER_fmt_txt";
    
    /**
     * The key carries the _fmt_txt suffix, so its text is meant to be read through one of the
     * parameterised getValue overloads.
     */
    public static final String IMPORT_PROCESS_RETURNED_INVALID_SCENARIO_ID = "IMPORT_PROCESS_RETURNED_INVALID_SCENARIO_ID_fmt_txt";
    
    /** Key for messages.properties for input data creation error message */
    public static final String MOMA_CREATE_INPUT_DATA_ERROR_MESSAGE_KEY = "moma.input.data.create.error.txt";
    
    /** Key for messages.properties for input data refresh error message */
   public static final String MOMA_REFRESH_INPUT_DATA_ERROR_MESSAGE_KEY = "moma.input.data.refresh.error.txt";
   
   /** Key for messages.properties for input data creation error message when the selected campaign group is locked */
   public static final String MOMA_CANNOT_CREATE_INPUT_DATA_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE_KEY = "moma.input.data.create.error.campaign.group.locked.txt";
   
   /** Key for messages.properties for input data refresh error message when the selected campaign group is locked */
   public static final String MOMA_CANNOT_REFRESH_INPUT_DATA_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE_KEY = "moma.input.data.refresh.error.campaign.group.locked.txt";
   
   /** Key for messages.properties for input data creation error message when the selected campaign group is in an invalid state */
   public static final String MOMA_CANNOT_CREATE_INPUT_DATA_CAMPAIGN_GROUP_INVALID_STATE_ERROR_MESSAGE_KEY = "moma.input.data.create.error.campaign.group.invalid.state.txt";
   
   /** Key for messages.properties for input data refresh error message when the selected campaign group is in an invalid state */
   public static final String MOMA_CANNOT_REFRESH_INPUT_DATA_CAMPAIGN_GROUP_INVALID_STATE_ERROR_MESSAGE_KEY = "moma.input.data.refresh.error.campaign.group.invalid.state.txt";
   
   /** Key for messages.properties for input data creation error message when the selected campaign group contains no campaigns */
   public static final String MOMA_CANNOT_CREATE_INPUT_DATA_CAMPAIGN_GROUP_CONTAINS_NO_CAMPAIGNS_ERROR_MESSAGE_KEY = "moma.input.data.create.error.campaign.group.contains.no.campaigns.txt";
   
   /** Key for messages.properties for input data refresh error message when the selected campaign group contains no campaigns */
   public static final String MOMA_CANNOT_REFRESH_INPUT_DATA_CAMPAIGN_GROUP_CONTAINS_NO_CAMPAIGNS_ERROR_MESSAGE_KEY = "moma.input.data.refresh.error.campaign.group.contains.no.campaigns.txt";
   
   //--------------------------------------------------- Optimization Group messages ---------------------------------------------------  
   
   /** Key for messages.properties for the message shown when the optimization group creation process is canceled */
   public static final String MOMA_CREATE_OPTIMIZATION_GROUP_PROCESS_CANCELED_MESSAGE_KEY = "moma.create.optimization.group.process.canceled.txt";
   
   /** Key for messages.properties for the message shown when the optimization group refresh process is canceled */
   public static final String MOMA_REFRESH_OPTIMIZATION_GROUP_PROCESS_CANCELED_MESSAGE_KEY = "moma.refresh.optimization.group.process.canceled.txt";
   
   /** Key for messages.properties for the message shown when the optimization group creation process is canceled because the server restarted */
   public static final String MOMA_CREATE_OPTIMIZATION_GROUP_PROCESS_CANCELED_SERVER_RESTARTED_MESSAGE_KEY = "moma.create.optimization.group.process.canceled.server.restarted.txt";
   
   /** Key for messages.properties for the message shown when the optimization group refresh process is canceled because the server restarted */
   public static final String MOMA_REFRESH_OPTIMIZATION_GROUP_PROCESS_CANCELED_SERVER_RESTARTED_MESSAGE_KEY = "moma.refresh.optimization.group.process.canceled.server.restarted.txt";
   
   /** Key for messages.properties for the message shown when the user tries to delete an optimization group which is associated with a locked campaign group */
   public static final String CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED_MESSAGE_KEY = "CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED_fmt_txt";
    
   /** Key for messages.properties for the message shown when the user tries to delete an optimization group without permission to the associated campaign */
   public static final String CANNOT_DELETE_OPTIMIZATION_GROUP_NO_PERMISSION_TO_CAMPAIGN_MESSAGE_KEY = "CANNOT_DELETE_OPTIMIZATION_GROUP_NO_PERMISSION_TO_CAMPAIGN_fmt_txt";
   
   /** Key for messages.properties for the message shown when Marketing Automation returned a null value while locking a campaign group */
   public static final String MA_RETURNED_NULL_VALUE_WHILE_LOCKING_CAMPAIGN_GROUP = "MA_RETURNED_NULL_VALUE_WHILE_LOCKING_CAMPAIGN_GROUP_txt";
    
   /** Key for messages.properties for the message shown when the user tries to delete an optimization group which is associated with a campaign group that he/she doesn't have view permission */
   public static final String CANNOT_DELETE_OPTIMIZATION_GROUP_NO_VIEW_PERMISSION_TO_CAMPAIGN_GROUP = "CANNOT_DELETE_OPTIMIZATION_GROUP_NO_VIEW_PERMISSION_TO_CAMPAIGN_GROUP_fmt_txt";
   
   /** Key for messages.properties for the message shown when the user tries to delete an optimization group which is associated with a campaign group that he/she doesn't have edit permission */
   public static final String CANNOT_DELETE_OPTIMIZATION_GROUP_NO_EDIT_PERMISSION_TO_CAMPAIGN_GROUP = "CANNOT_DELETE_OPTIMIZATION_GROUP_NO_EDIT_PERMISSION_TO_CAMPAIGN_GROUP_fmt_txt";
   
   /** Key for messages.properties for the message shown when the user tries to delete an optimization group which is associated with a campaign group that is locked */
   public static final String CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED = "CANNOT_DELETE_OPTIMIZATION_GROUP_CAMPAIGN_GROUP_LOCKED_fmt_txt";
   
   /** Key for messages.properties for the message shown when Marketing Automation returned an invalid object when checking if a campaign group is in use and the user have permissions on it */
   public static final String MA_RETURNED_INVALID_OBJECT_WHILE_CHECKING_CAMPAIGN_GROUP_IN_USE_AND_PERMISSIONS = "MA_RETURNED_INVALID_OBJECT_WHILE_CHECKING_CAMPAIGN_GROUP_IN_USE_AND_PERMISSIONS_txt";
}
