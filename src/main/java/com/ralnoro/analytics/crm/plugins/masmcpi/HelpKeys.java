/*
 * Holds the string identifiers that dialogs hand to the help system: HELP_PRODUCT names the help
 * set and each TOPIC_ constant names one page within it, grouped by screen area. A dialog sets
 * both, as LoginDialog does with setHelpProduct(HELP_PRODUCT) and then setHelpTopic(TOPIC_LOGIN),
 * and its help button then uses that page. The class has only public static final String fields
 * and no methods.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

/**
 * contains constants that represent every help topic used throughout the
 * application
 */
public final class HelpKeys {

    // The help product id for this application
    public final static String HELP_PRODUCT = "masmcpi";


    /*
     * general
     */
    public final static String TOPIC_LOGIN = "smc_login";
    
    

    /*
     * Campaign
     */
    public final static String TOPIC_CAMPAIGN_BRIEF = "smc_campbrief";
    /**
     * The string value, not the constant name, is what reaches setHelpTopic, so renaming a
     * constant changes no page but editing a value does; since these are compile-time constants,
     * classes that read them keep the old value until they are recompiled.
     */
    public final static String TOPIC_CAMPAIGN_DEFINITION = "smc_campdef";
    public final static String TOPIC_CAMPAIGN_SCHEDULE = "smc_sched_config";
    public final static String TOPIC_COMMUNICATION_DEFINITION = "smc_commdef";
    public final static String TOPIC_REPLY_DEFINITION = "smc_replydef";
    public final static String TOPIC_DIAGRAM_TOOLS = "smc_edit_tools";

    /*
     * metadata
     */
    public final static String TOPIC_STANDARD_TOOL = "smc_standard_tool";
    /**
     * Values do not always mirror the constant name, for example TOPIC_DIRECT_RESPONSES holds
     * smc_editresponse and TOPIC_METADATA_GENERATE holds smc_im_meta, so always refer to a topic
     * through its constant and never rebuild the string from the name.
     */
    public final static String TOPIC_SELECT_TOOL_STOREDPROCESS = "smc_select_storedprocess";
    public final static String TOPIC_SELECT_TOOL_ICON = "smc_select_tool_icon";
    public final static String TOPIC_SELECT_TOOL_ACTIVITY = "smc_select_tool_activity";
    public final static String TOPIC_DIRECT_RESPONSES = "smc_editresponse";
    public final static String TOPIC_REPLY = "smc_editreply";
    public final static String TOPIC_EXPORT_DEFINITION = "smc_expdef";
    public final static String TOPIC_METADATA_GENERATE = "smc_im_meta";
    public final static String TOPIC_EDIT_LIST = "smc_edit_list";
    public final static String TOPIC_SELECT_EXPORT = "smc_select_export_def";
    public final static String TOPIC_SORT_ORDER = "smc_sortorder";

    /**
     * Similar names do not share values: TOPIC_SEED_TEMPLATE, TOPIC_SEED_EDIT and
     * TOPIC_SELECT_SEEDS_LIST are three separate topics, as are TOPIC_EDIT_LIST here and
     * TOPIC_EDIT_LIST_VALUES further down.
     */
    public final static String TOPIC_SEED_TEMPLATE = "smc_seed_template";
    public final static String TOPIC_SEED_EDIT = "smc_edit_seeds";
    public final static String TOPIC_DATA_ITEM = "smc_data_item";
    public final static String TOPIC_BUSINESS_CONTEXT = "smc_busedit";
    public final static String TOPIC_INFOMAP_RESULTS = "smc_results";
    public final static String TOPIC_EDIT_LINK = "smc_edit_link";
    public final static String TOPIC_IMPORT_VALUES = "smc_import_values";
    public final static String TOPIC_CUSTOM_DETAIL_GROUPS = "smc_custom_detail_groups";
    public final static String TOPIC_CUSTOM_DETAIL_GROUP_CONTENTS = "smc_custom_detailgroupctnts";
    public final static String TOPIC_SELECT_CUSTOM_DETAIL_TAG = "smc_select_custom_detailtag";
    public final static String TOPIC_QUOTE_DIALOG = "smc_quoting";
    public final static String TOPIC_BROWSE_LIBRARIES = "smc_browse";
    public final static String TOPIC_INVALID_DATA_ITEMS = "smc_invaliditems";
    public final static String TOPIC_SELECT_SEEDS_LIST = "smc_select_seeds_list";
    public final static String TOPIC_CONFIGURE_APPROVAL = "smc_approval";
    
    // type editors
    public final static String TOPIC_SELECT_IDENTIFIER = "smc_select_identifier";
    /**
     * Select and edit variants of the same item, such as TOPIC_SELECT_EVENT and TOPIC_EDIT_EVENT
     * or TOPIC_SELECT_PROCESS and TOPIC_EDIT_PROCESS, carry different values, so a chooser and its
     * editor open different pages.
     */
    public final static String TOPIC_EDIT_IDENTIFIER = "smc_edit_identifier";
    public final static String TOPIC_EDIT_EVENT = "smc_edit_event";
    public final static String TOPIC_SELECT_EVENT = "smc_select_event";
    public final static String TOPIC_SELECT_PROCESS = "smc_select_process";
    public final static String TOPIC_SELECT_MODEL = "smc_select_model";
    public final static String TOPIC_EDIT_PROCESS = "smc_edit_process";
    public final static String TOPIC_EDIT_DATAPROCESS = "smc_edit_dataprocess";
    public final static String TOPIC_SELECT_LEVEL = "smc_select_level";
    public final static String TOPIC_SELECT_FOLDER = "smc_select_folder";
    public final static String TOPIC_NEW_FOLDER = "smc_new_folder";
    public final static String TOPIC_SELECT_TABLE = "smc_select_table";
    public final static String TOPIC_EDIT_GLOBAL_VAR = "smc_edit_global_var";
    public final static String TOPIC_EDIT_LIST_VALUES = "smc_edit_list_values";
    public final static String TOPIC_EDIT_CDG = "smc_edit_cdg";
    public final static String TOPIC_EDIT_CAMPG = "smc_edit_campg";
    public final static String TOPIC_SELECT_CUSTOMDETAILGROUP = "smc_select_cdg";
    public final static String TOPIC_CAMPAIGN_GROUP_BRIEF = "smc_campaign_group_brief";
    public final static String TOPIC_CHECKLISTITEM_DETAILS = "smc_edit_checklistitem";
    public final static String TOPIC_CHOOSE_BUSINESS_CONTEXTS = "smc_choose_business_context";
    public final static String TOPIC_CHOOSE_RESPONSES = "smc_choose_responses";

    // Administration
    public final static String TOPIC_ENVIRONMENT_SETTINGS = "smc_env_settings";
    public final static String TOPIC_OPTIMIZATION = "smc_optimization";
    /**
     * The eight TOPIC_BC_ constants all follow the smc_bc_<name>_tab pattern, while the other
     * values share nothing beyond the smc_ prefix, so a new tab topic can follow that pattern but
     * other topics have no naming rule to follow.
     */
    public final static String TOPIC_BC_RESOURCES_TAB = "smc_bc_resources_tab";
    public final static String TOPIC_BC_USERS_TAB = "smc_bc_users_tab";
    public final static String TOPIC_BC_INFOMAP_TAB = "smc_bc_infomap_tab";
    public final static String TOPIC_BC_CODES_TAB = "smc_bc_codes_tab";
    public final static String TOPIC_BC_OPTIONS_TAB = "smc_bc_options_tab";
    public final static String TOPIC_BC_POWERSIZE_TAB = "smc_bc_powersize_tab";
    public final static String TOPIC_BC_TREATMENTS_TAB = "smc_bc_treatments_tab";
    public final static String TOPIC_BC_NOTIF_TAB = "smc_bc_notif_tab";
    public final static String TOPIC_SDM = "smc_sdm_settings";
    public final static String TOPIC_BROADCAST = "smc_broadcast";

    // general use
    public final static String TOPIC_SELECT_STEP = "smc_selectstep";

    // notifications
    public final static String TOPIC_SELECT_USERS = "smc_selectusers";
    public final static String TOPIC_GROUP_MEMBERS = "smc_groupmembers";
    public final static String TOPIC_EDIT_TAG = "smc_edittag";
    
    // web services
    public final static String TOPIC_SELECT_WEBSERVICE = "smc_select_webservice";
    public final static String TOPIC_WEBSERVICE = "smc_webservice";
    
    /**
     * Every topic value in this class is distinct and starts with smc_, so each constant leads to
     * its own page; compare any new value against the whole list to keep that true.
     */
    public final static String TOPIC_NOTIFICATION_SELECT_NAMES = "smc_notification_sel_names";
 

}
