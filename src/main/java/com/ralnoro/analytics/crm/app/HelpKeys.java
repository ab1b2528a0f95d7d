/*
 * Collects the string keys handed to dialogs as their help topic; LoginDialog, for example, passes
 * TOPIC_LOGIN_DIALOG to initDialog. Every field of an interface is implicitly public, static and
 * final, and each one here is set from a string literal. The compiler therefore copies the value
 * into each class that reads it, and a changed value reaches those classes only once they are
 * recompiled. The HS_ keys form a separate set of short words, while every TOPIC_ value starts
 * with maug_.
 */
package com.ralnoro.analytics.crm.app;

public interface HelpKeys
{
  /**
   * HS_ values carry no prefix; the value of HS_MAUG, maug, is the same word that begins every
   * TOPIC_ value below.
   */
  String HS_CILOGIN = "cilogin";
  String HS_CIAPP = "ciapp";
  String HS_MAAPP = "maapp";
  String HS_MAUG = "maug";
  String HS_RDMAPP = "rdmapp";
  String HS_RDMUG = "rdmug";
  
  String TOPIC_DEFAULT = "maug_main_window";
  /**
   * Holds the same string as TOPIC_DEFAULT, so the login dialog gets the default topic; giving it
   * its own value changes what LoginDialog passes to initDialog while TOPIC_DEFAULT keeps
   * maug_main_window.
   */
  String TOPIC_LOGIN_DIALOG = "maug_main_window";
  String TOPIC_CAMP_BRIEF = "maug_campaign_brief";
  String TOPIC_CHOOSE_CAMP_TYPE = "maug_choose_camp_type";
  String TOPIC_COMM_PROP = "maug_comm_prop";    
  String TOPIC_DIAGRAM_PROP = "maug_diagram_prop";
  String TOPIC_SELECT_DATA_ITEM = "maug_select_data_item";
  /**
   * The value does not follow the constant name: TOPIC_LOGIC_PROP maps to maug_and_prop, so find a
   * topic by its constant rather than by a string built from the name.
   */
  String TOPIC_LOGIC_PROP = "maug_and_prop";
  String TOPIC_CELL_PROP = "maug_cell_prop";
  String TOPIC_CLUSTER_PROP = "maug_cluster_prop";
  String TOPIC_CODE_PROP = "maug_code_prop";
  String TOPIC_CUST_CODE_PROP = "maug_cust_code_prop";
  String TOPIC_EXPORT_PROP = "maug_export_prop";
  String TOPIC_LIMIT_PROP = "maug_limit_prop";
  String TOPIC_LINK_PROP = "maug_link_prop";
  String TOPIC_REPORT_LINK_PROP = "maug_report_link_prop";
  String TOPIC_RESPONSE_PROP = "maug_response_prop";
  String TOPIC_SELECT_PROP = "maug_select_prop";
  String TOPIC_SORT_PROP = "maug_sort_prop";
  String TOPIC_SPLIT_PROP = "maug_split_prop";
  String TOPIC_SPLIT_DATA_ITEM = "maug_split_data_item";
  String TOPIC_STATCALC = "maug_stat_calculator";
  String TOPIC_MAP_PROP = "maug_map_prop";
  String TOPIC_REPORT_PROP = "maug_report_prop";

  /**
   * The suffix matters: maug_select_cell is a different key from maug_cell_prop above, and
   * TOPIC_SELECT_EXPORT_DEF differs from TOPIC_EXTRACT_LIST below only in its ending, def against
   * campdef.
   */
  String TOPIC_SELECT_CELL = "maug_select_cell";
  String TOPIC_SELECT_EXPORT_DEF = "maug_select_export_def";
  
  String TOPIC_EXTRACT_LIST           = "maug_select_export_campdef";
  String TOPIC_PROCESS_LIST           = "maug_processes";  
  String TOPIC_CAMPAIGN_LIST          = "maug_campaigns";
  String TOPIC_DIAGRAM_LIST           = "maug_diagrams";
  String TOPIC_REPORT_LIST            = "maug_reports";
  String TOPIC_COMM_LIST              = "maug_communications";

  String TOPIC_CAMPAIGN_SCHEDULE      = "maug_campaign_schedule";
  String TOPIC_CELL_SIZING            = "maug_cell_sizing";
  /**
   * Here too the strings drift from the names: the schedule key is maug_name_schedule and the
   * execute key below is maug_execute_name, with name where the constant says campaign.
   */
  String TOPIC_SCHEDULE_CAMPAIGN      = "maug_name_schedule";

  String TOPIC_EXECUTE_CAMPAIGN       = "maug_execute_name";
  String TOPIC_DIAGRAM_DOCUMENTATION  = "maug_create_diag_doc";
  String TOPIC_GROUP_PROP             = "maug_group_prop";
  String TOPIC_PRIORITIZE_PROP        = "maug_prioritize_prop";
  String TOPIC_SCHEDULE_DIAGRAM       = "maug_schedule_diagram";
  String TOPIC_SEL_STORED_PROC        = "maug_sel_stored_proc";
  String TOPIC_CALC_ITEM_LIST         = "maug_calc_item_list";
  String TOPIC_CALC_DATA_ITEM         = "maug_calc_data_item";
  String TOPIC_VIEW_CALC_DATA_ITEM    = "maug_view_calc_data_item";
  String TOPIC_CALC_DATA_ITEM_USAGE   = "maug_calc_data_item_usage";

  /**
   * Sort and limit keys come in two forms, maug_sort_criteria and maug_sort_limit_criteria, next
   * to maug_sort_prop and maug_limit_prop above, four distinct strings that must not be swapped.
   */
  String TOPIC_SORT_CRITERIA          = "maug_sort_criteria";
  String TOPIC_SORT_LIMIT_CRITERIA    = "maug_sort_limit_criteria";
  String TOPIC_CUSTOM_FILTER          = "maug_custom_filter";

  String TOPIC_CONTACT_HISTORY        = "maug_contact_history";
  String TOPIC_CHANGE_STATUS          = "maug_change_status";
  String TOPIC_CHECKLIST_DETAILS      = "maug_checklist_details";
  String TOPIC_EDIT_LINK              = "maug_edit_link";
  String TOPIC_EDIT_UDF_LIST          = "maug_edit_udf_list";
  String TOPIC_SELECT_TABLE_COLUMN    = "maug_select_table_column";
  String TOPIC_IMPORT_VALUES          = "maug_import_values";  
  String TOPIC_CUSTOM_DETAILS         = "maug_custom_details";  
  String TOPIC_CUSTOM_DETAIL_GROUPS   = "maug_custom_detail_groups";
  /**
   * Some values are shortened, as maug_customdetailgrpcntnts is here, so copy a value character
   * for character instead of spelling it out from the constant name.
   */
  String TOPIC_CUSTOM_DETAIL_GROUP_CONTENTS   = "maug_customdetailgrpcntnts";
  String TOPIC_SELECT_CUSTOM_DETAIL_TAG = "maug_select_customdetailtag";
  String TOPIC_CUSTOM_DETAIL_TAG      = "maug_custom_detail_tag";
  String TOPIC_OPTIMIZE               = "maug_optimize";
  String TOPIC_BUSINESS_CONTEXT       = "maug_business_context"; 
  String TOPIC_REFINE_OUTPUT          = "maug_refine_output";
  String TOPIC_EXPORT_SORT            = "maug_export_sort";
  String TOPIC_PREFS = "maug_prefs";
  String TOPIC_CAMP_EXPORT =  "maug_camp_export";
  String TOPIC_RUN_CAMP_EXPORT =  "maug_run_camp_export";
  String TOPIC_LIST_CAMP_EXPORT =  "maug_list_camp_export";
  String TOPIC_CHOOSE_COMM_DEF = "maug_choose_comm_def";  
  String TOPIC_VIEW_AUDIT_LOG = "maug_view_audit_log";  
  String TOPIC_VIEW_DOCUMENT = "maug_view_document";    
  String TOPIC_MULTI_SELECT = "maug_multi_select";    
  String TOPIC_MULTI_FILTER = "maug_multi_filter";    
  String TOPIC_SELECT_LIST = "maug_select_list";  
  String TOPIC_SELECT_VALUES = "maug_select_values";
  String TOPIC_CAMP_APPROVALS = "maug_campaign_approvals";
  String TOPIC_EXPORT_SELECT_CAMPAIGNS = "maug_export_selectcamps";
  String TOPIC_SCHEDULE_DETAILS = "maug_schedule_details";
  String TOPIC_REPORTING_VERSION = "maug_reporting_version";
  String TOPIC_VERSION_COMMENT = "maug_version_comment";
  String TOPIC_SELECT_REPLY_DEF = "maug_select_reply_def";
  String TOPIC_SELECT_BROADCAST = "maug_select_broadcast";
  String TOPIC_REPORT_OPTIONS = "maug_report_options";
  String TOPIC_TREATMENT_LIST           = "maug_treatment_list";
  String TOPIC_TREATMENT_PROPS          = "maug_treatment_props";
  String TOPIC_COPY_TREATMENT           = "maug_copy_treatment";
  String TOPIC_SELECT_TREATMENTS        = "maug_select_treatments";
  String TOPIC_UPDATE_TREATMENTS        = "maug_update_treatments";
  String TOPIC_SELECT_CAMP_GROUP_DEF    = "maug_select_camp_group_def";
  /**
   * The value shortens both words of the name, camp for campaign and grpmember for group members.
   */
  String TOPIC_SELECT_CAMPAIGN_GROUP_MEMBERS    = "maug_select_camp_grpmember";
  String TOPIC_CAMP_GROUP_LIST        = "maug_camp_group_list";
  String TOPIC_CAMP_GROUP_BRIEF       = "maug_camp_group_brief";
  String TOPIC_CAMP_GROUP_SCHEDULE         = "maug_camp_group_schedule";
  String TOPIC_CAMP_GROUP_EXECUTE         = "maug_camp_group_execute";
  String TOPIC_CAMP_GROUP_PROPS         = "maug_camp_group_props";

  String TOPIC_TREATMENT_REMOVAL         = "maug_treatment_removal";
  String TOPIC_TREATMENT_COLUMNS         = "maug_treatment_columns";
  String TOPIC_OPTIMIZE_CAMP_GROUP         = "maug_optimize_camp_group";
  String TOPIC_SCENARIO_SUMMARY         = "maug_scenario_summary";
  String TOPIC_SELECT_USERS_AND_GROUPS    = "maug_select_usersandgroups";
  String TOPIC_GROUP_MEMBERS    = "maug_group_members";
  String TOPIC_TEXT_PROPS    = "maug_text_props";
  String TOPIC_SET_SCORES    = "maug_set_scores";
  String TOPIC_CLEAR_SCORES    = "maug_clear_scores";
  String TOPIC_MESSAGES_WINDOW    = "maug_messages_window";
  String TOPIC_MESSAGE_CONTENT    = "maug_message_content";
  String TOPIC_SELECT_FOLDER    = "maug_select_folder";
  String TOPIC_NEW_FOLDER    = "maug_new_folder";
  String TOPIC_SELECT_CATEGORY    = "maug_select_category";
  String TOPIC_NEW_CATEGORY    = "maug_new_category";
  String TOPIC_CUSTOM_DETAIL_VALUE     = "maug_custom_detail_value";
  /**
   * maug_notification_sel_names shortens select to sel, while TOPIC_NOTIFICATIONS and
   * TOPIC_NOTIFICATION_SUBJECT below spell their words out in full.
   */
  String TOPIC_NOTIFICATION_SELECT_NAMES    = "maug_notification_sel_names";
  String TOPIC_NOTIFICATIONS    = "maug_notifications";
  String TOPIC_NOTIFICATION_SUBJECT    = "maug_notification_subject";
  String TOPIC_SCHEDULE_OFFSET    = "maug_schedule_offset";
  String TOPIC_SEND_SCHEDULE     = "maug_send_schedule";
  String TOPIC_VIEW_OCCURRENCES     = "maug_view_occurrences";
  String TOPIC_FIND_NODE     = "maug_find_node";
  /**
   * Differs from TOPIC_SELECT_DATA_ITEM only by the final s in both name and value, so a
   * one-letter slip selects the other topic.
   */
  String TOPIC_SELECT_DATA_ITEMS = "maug_select_data_items";
  String TOPIC_DIAGRAM_TYPE = "maug_diagram_type";
  String TOPIC_ARBITRATION = "maug_arbitration";
  String TOPIC_ARBITRATION_VAR = "maug_arbitration_var";
  String TOPIC_SELECT_ARBITRATION_PROCESSES = "maug_arbitration_processes";
  String TOPIC_SELECT_IDENTIFIER = "maug_select_identifier";

  /**
   * The treatment campaign set keys spell treatment three ways, trtment, trnt and, at
   * TOPIC_TREATMENT_CAMP_USAGE, treat, so searching the values for one spelling misses the others.
   */
  String TOPIC_TREATMENT_CAMP_SET_LIST = "maug_trtment_camp_set_list";
  String TOPIC_TREATMENT_CAMP_SET_PROPS = "maug_trtment_camp_set_prop";
  String TOPIC_SELECT_TREATMENT_CAMP_SET_MEMBERS   = "maug_select_trnt_camp_membr";
  String TOPIC_SELECT_TREATMENT_CAMP_SET   = "maug_select_trnt_campset";
  String TOPIC_TREATMENT_CAMP_SET_VARS = "maug_trtment_camp_set_vars";
  String TOPIC_TREATMENT_CAMP_USAGE    = "maug_treat_camp_usage";
  String TOPIC_LIST_SET_USAGE    = "maug_list_set_usage";
  String TOPIC_SELECT_TEST_VARIABLES    = "maug_select_test_variables";
  String TOPIC_VALIDATE_DIAGRAM = "maug_validate_diagram";
  
  /**
   * The IB_ node constants keep ib in their values, as maug_ib_filter_node does, though the
   * variable keys further down drop it.
   */
  String TOPIC_ADD_NODES = "maug_add_nodes";
  String TOPIC_START_NODE = "maug_start_node";
  String TOPIC_BRANCH_NODE = "maug_branch_node"; 
  String TOPIC_BRANCH_DATA_ITEM = "maug_branch_data_item";
  String TOPIC_IB_FILTER_NODE = "maug_ib_filter_node";
  String TOPIC_REPLY_NODE = "maug_reply_node";
  String TOPIC_SUBDIAGRAM_NODE = "maug_subdiagram_node";
  String TOPIC_IB_PROCESS_NODE = "maug_ib_process_node";
  String TOPIC_IB_CUSTOM_NODE = "maug_ib_custom_node";
  String TOPIC_IB_SCORE_NODE = "maug_ib_score_node";
  String TOPIC_SELECT_PROCESS = "maug_select_process";
  String TOPIC_SELECT_MODEL = "maug_select_model";
  String TOPIC_STANDARD_REPLY = "maug_standard_reply";
  String TOPIC_TEST_DIAGRAM = "maug_test_diagram";
  /**
   * Drops ib from the name, leaving maug_define_var_value; TOPIC_VIEW_IBVARLIST_VALUES likewise
   * becomes maug_view_varlst_values.
   */
  String TOPIC_DEFINE_IBVAR_VALUE = "maug_define_var_value"; 
  String TOPIC_UPDATECH_NODE = "maug_updatech_node";
  String TOPIC_UPDATERH_NODE = "maug_updaterh_node";
  String TOPIC_SELECT_TIMEZONE = "maug_select_timezone";
  String TOPIC_VIEW_IBVARLIST_VALUES = "maug_view_varlst_values";
  
}
