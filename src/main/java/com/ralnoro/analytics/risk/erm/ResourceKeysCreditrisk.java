package com.ralnoro.analytics.risk.erm;

/**
 * This class defines the property names used to load message strings.
 * 
 * The labels and messages in the user interface (in applets, JSPs, servlets,
 * etc) should all be retrieved from the messages properties file.
 */
public class ResourceKeysCreditrisk
{
// --------------------------------------------------------------------------
// Application Title
// --------------------------------------------------------------------------
public static final String Application_Title = "applicationTitle.txt";
// --------------------------------------------------------------------------
public static final String Application_Title_DecisionSupport = "applicationTitle_decisionSupport.txt";
/**
 * Every field in this class is a static final String set from a literal, so Java treats it as a
 * compile-time constant and copies the value into each class that refers to it. A changed key
 * string only reaches callers that are recompiled. The compiler cannot tell whether a key exists
 * in the messages properties file, so a mistyped key goes unnoticed until the text is looked up.
 */
public static final String Application_Title_InstrumentTypeMaintenance = "applicationTitle_instrumentTypeMaint.txt";
public static final String Application_Title_LanguageCodeMaintenance = "applicationTitle_languageCodeMaint.txt";
public static final String Application_Title_InstallationFinishing = "applicationTitle_installationFinishing.txt";
public static final String Application_Title_RiskDimMisc = "applicationTitle_riskDimMisc.txt";
public static final String Application_Title_NewDoc = "applicationTitle_newDoc.txt";
public static final String Application_Title_Scenarios = "applicationTitle_scenarios.txt";
/**
 * This follows the applicationTitle_ prefix shared by the other title keys. The part after the
 * underscore is taken verbatim from the key.
 */
public static final String Application_Title_HelloUserRemoteApp = "applicationTitle_helloUserRemoteApp.txt";
// --------------------------------------------------------------------------
// Menubar: Menu and Menuitem properties
// --------------------------------------------------------------------------
public static final String Banner_MENU_BACK_TO_PORTAL = "Banner_Menu_BackToPortal.txt";
/**
 * The key is mixed case. A Java properties key must match case exactly, so
 * "Banner_Menu_ToolHelp.txt" and a lower-case spelling would be different entries.
 */
public static final String Banner_MENU_TOOL_HELP = "Banner_Menu_ToolHelp.txt";
// "Currency"
public static final String MENUBAR_MODEL_CURRENCY_LABEL = "Menubar_Model_CurrencyLabel.txt";	
// undefined model currency value - displayed in Menubar's Model menu
public static final String MENUBAR_MODEL_CURRENCY_VAL_UNINIT = "Menubar_Model_CurrencyValUnint.txt";	
// "Calculation Config"
public static final String MENUBAR_MODEL_CONFIG_LABEL = "Menubar_Model_ConfigLabel.txt";	
// Basel configuration value displayed in Menubar's Model menu
public static final String MENUBAR_MODEL_CONFIG_VAL_BASEL = "Menubar_Model_ConfigValBasel.txt";	
//  experimental features label
public static final String EXPERIMENTAL_LABEL = "experimental.txt";	
// Tools Menu->Add-Ons
public static final String MENU_LABEL_ADD_ONS = "Add_Ons.txt";
// Report Menu->Ad Hoc Reporting
public static final String MENU_LABEL_ADHOC_REPORTING = "Adhoc_Reporting.txt";
// Solutions Menu-> Analysis
public static final String MENU_LABEL_ANALYSIS = "Analysis.txt";
// Tools Menu->Analysis Results
public static final String MENU_LABEL_ANALYSIS_RESULTS = "Analysis_Results.txt";
// Analysis Menu -> Status 
public static final String MENU_LABEL_ANALYSIS_STATUS = "Analysis_Status.txt";
// Solutions Menu-> Basel Approaches
public static final String MENU_LABEL_BASEL_APPROACHES = "Basel_Approaches.txt";
// Solutions Menu-> Basel Options
public static final String MENU_LABEL_BASEL_OPTIONS = "Basel_Options.txt";
// Scenarios Menu -> Check Master Status
public static final String MENU_LABEL_CHECK_MASTER_STATUS = "Check_Master_Status.txt";
// "Check My Status"
public static final String MENU_LABEL_CHECK_MY_STATUS = "Check_My_Status.txt";
// Tools Menu->Configuration Data
public static final String MENU_LABEL_CONFIG_DATA = "Config_Data.txt";
// Solutions Menu-> Configuration
public static final String MENU_LABEL_CONFIGURATION = "Configuration.txt";
// Tools Menu-> Dashboard
public static final String MENU_LABEL_DASHBOARD = "Dashboard.txt";
// Display Options menu item of Tools Menu
public static final String MENU_LABEL_DISPLAY_OPTIONS = "Display_Options.txt";
// Solutions Menu-> User Preferences 
public static final String MENU_LABEL_USER_PREFERENCES = "User_Preferences.txt";
// "Edit User Preferences"
public static final String MENU_LABEL_EDIT_USER_PREFERENCES = "Edit_User_Preferences.txt";
// "Haircuts"
public static final String MENU_LABEL_HAIRCUTS = "Haircuts.txt";
// Help Menu
public static final String MENU_LABEL_HELP = "Help.txt";
// "About"
public static final String MENU_LABEL_HELP_ABOUT = "Help_About.txt";
// help menuitem of Help Menu
public static final String MENU_LABEL_HELP_CONTENTS = "Help_Contents.txt";
// help context-sensitive menuitem
public static final String MENU_LABEL_HELP_TOPIC = "Help_Topic.txt";
// Solutions Menu-> History
public static final String MENU_LABEL_HISTORY = "History.txt";
// Tools Menu-> Inputs
public static final String MENU_LABEL_INPUTS = "Inputs.txt";
// Tools Menu-> Market Data aka Curp
public static final String MENU_LABEL_MARKET_DATA = "Market_Data.txt";
// Tools Menu-> History
public static final String MENU_LABEL_MARKET_HISTORY = "Market_History.txt";
// "Master User Data"
public static final String MENU_LABEL_MASTER_USER_DATA = "Master_User_Data.txt";
// Solutions Menu-> Model Viewer
public static final String MENU_LABEL_MODEL_VIEWER = "Model_Viewer.txt";
// Solutions Menu-> Portfolio
public static final String MENU_LABEL_PORTFOLIOS = "Portfolios.txt";
// Tools Menu->Profile
public static final String MENU_LABEL_PROFILE = "Profile.txt";
// Report Menu->Report Launchpad 
public static final String MENU_LABEL_REPORT_LAUNCHPAD = "Report_Launchpad.txt";
// Report Menu->Report Tree Navigator 
public static final String MENU_LABEL_REPORT_TREE_NAV = "Report_Tree_Navigator.txt";
// Report Menu
public static final String MENU_LABEL_REPORTS = "Reports.txt";
// Solutions Menu-> Results
public static final String MENU_LABEL_RESULTS = "Results.txt";
// Tools Menu->Result Maps
public static final String MENU_LABEL_RESULTS_MAPS = "Results_Maps.txt";
// Solutions Menu-> Risk Dimensions (aka Issues)
public static final String MENU_LABEL_RISK_DIMENSIONS = "risk.dimensions.txt";
// Tools Menu-> Risk Factors
public static final String MENU_LABEL_RISK_FACTORS = "Risk_Factors.txt";
// Tools Menu-> Weights (aka Risk Weights)
public static final String MENU_LABEL_RISK_WEIGHTS = "Risk_Weights.txt";
// Analysis Menu -> Run Master User Risk Calculations
public static final String MENU_LABEL_RUN_MASTER_RISK_CALCS = "Run_Master_Risk_Calculations.txt";
// Tools Menu -> Run My Risk Calculations
public static final String MENU_LABEL_RUN_MY_RISK_CALCS = "Run_My_Risk_Calculations.txt";
// Analysis Menu -> Part B Analysis
public static final String MENU_LABEL_RUN_RISK_CALCS = "Run_Risk_Calculations.txt";
// Scenarios Menu -> Scenario Run Status
public static final String MENU_LABEL_SCENARIO_RUN_STATUS = "Scenario_Run_Status.txt";
// Solutions Menu-> Scenarios
public static final String MENU_LABEL_SCENARIOS = "Scenarios.txt";
// Solutions Menu -> Stress Test
public static final String MENU_LABEL_STRESS_TEST = "Stress_Test.txt";
// Solutions Menu -> Switch User
public static final String MENU_LABEL_SWITCH_USER = "Switch_User.txt";
// Tools Menu
public static final String MENU_LABEL_TOOLS = "Tools.txt";
// --------------------------------------------------------------------------
// Common Dialog Labels
// --------------------------------------------------------------------------
// Cancel button default label
public static final String COMMON_CANCEL = "common.cancel.txt";
// Change button default label
public static final String COMMON_CHANGE = "common.change.txt";
// Close button default label
public static final String COMMON_CLOSE = "common.close.txt";
// for labels prepended to SAS user/lib/path names
public static final String COMMON_DIRECTORY = "common.directory.txt";
// Edit button default label
public static final String COMMON_EDIT = "common.edit.txt";
// color to use when displaying informational messages in html context
public static final String COMMON_HTML_INFO_COLOR = "common.html.info.color.lcl";
// label (displayed with user name) in master display mode
public static final String COMMON_MASTER_DISPLAY = "common.master.txt";
// OK button default label
public static final String COMMON_OK = "common.ok.txt";
// "Restore Initial Values"
public static final String COMMON_RESTORE_VALUES =  "common.restoreValues.txt";
//  "Risk Calculations" (title used for both risk calc execution check status dialog and log viewer dialog
public static final String COMMON_RISK_CALC_STATUS =  "common.risk.calc.status.txt";
// Save button default label
public static final String COMMON_SAVE = "common.save.txt";
// Status (used for status field labels)
public static final String COMMON_STATUS = "common.status.txt";
// Application Message dialog default error box title
public static final String COMMON_TITLE_ERR = "common.title.err.txt";
// Application Message dialog default informational box title
public static final String COMMON_TITLE_INFO = "common.title.info.txt";
// Application Message dialog default server message box title
public static final String COMMON_TITLE_SERVER_INFO = "common.title.server.info.txt";
// Application Message dialog default warning box title
public static final String COMMON_TITLE_WARN = "common.title.warn.txt";
// label (displayed with user name) in user display mode
public static final String COMMON_USER_DISPLAY = "common.user.txt";
// --------------------------------------------------------------------------
// Assemble and Refine Wizard common interactive controls
// --------------------------------------------------------------------------
public static final String COMMON_GROUP = "common.group.txt";
/**
 * This is one of the group and role labels for the Assemble and Refine Wizard. COMMON_GROUP above
 * heads the set.
 */
public static final String COMMON_ROLE = "common.role.txt";
/**
 * This is the role value label for an analyst, shown alongside COMMON_ROLE.
 */
public static final String COMMON_ANALYST = "common.analyst.txt";
/**
 * This is the role value label for an admin, shown alongside COMMON_ROLE.
 */
public static final String COMMON_ADMIN = "common.admin.txt";
/**
 * This key is the same string as COMMON_USER_DISPLAY above, so both constants look up one
 * properties entry and always show the same text. Editing that entry changes both labels. Giving
 * either constant its own key is what separates them, and the new key then needs its own entry in
 * the messages file.
 */
public static final String COMMON_USER = "common.user.txt";
// --------------------------------------------------------------------------
// Expected Return Wizard 
// --------------------------------------------------------------------------
// Error message: user must select one row from a set of rows
public static final String  ERW_ERROR_SELECT_ROW = "erw.error.select.row.txt";
/**
 * This is an error text for the Expected Return Wizard, like ERW_ERROR_SELECT_ROW above. The key
 * uses the dotted erw.error prefix.
 */
public static final String  ERW_ERROR_MISSING_DATA =  "erw.error.missing.data.txt";
/**
 * This is an error text for the Expected Return Wizard, shown when there are no start dates.
 */
public static final String  ERW_ERROR_NO_START_DATES =  "erw.error.no.start.dates.txt";
/**
 * The name says NO_PROJECTS, but the key reads no.project.data.found. The key string is what the
 * properties file must carry.
 */
public static final String  ERW_ERROR_NO_PROJECTS = "erw.error.no.project.data.found.txt";
/**
 * This is an error text for the Expected Return Wizard, under the same erw.error key prefix as the
 * errors above.
 */
public static final String  ERW_ERROR_SELECT_DATA   = "erw.error.select.data.txt";
/**
 * This is the first of the Expected Return Wizard prompt labels. Unlike the error keys above,
 * these keys start with "jsp.erw".
 */
public static final String  JSP_ERW_PROJECT_PROMPT_LABEL = "jsp.erw.project.prompt.label.txt";
public static final String  JSP_ERW_BASE_DATE_PROMPT_LABEL = "jsp.erw.base.date.prompt.label.txt";
public static final String  JSP_ERW_VALUATION_DATE_PROMPT_LABEL = "jsp.erw.valuation.date.prompt.label.txt";
public static final String  JSP_ERW_VALUATION_TIME_PROMPT_LABEL = "jsp.erw.valuation.time.prompt.label.txt";
/**
 * This is the last of the jsp.erw prompt label keys in this block.
 */
public static final String  JSP_ERW_FACT_TABLE_PROMPT_LABEL =  "jsp.erw.fact.table.prompt.label.txt";
// --------------------------------------------------------------------------
// Liquidity Risk Wizard 
// --------------------------------------------------------------------------
public static final String  JSP_LR_BASE_DATE_PROMPT_LABEL = "jsp.lr.base.date.prompt.label.txt";
/**
 * This is the time prompt that pairs with JSP_LR_BASE_DATE_PROMPT_LABEL above. Both keys share the
 * jsp.lr prefix.
 */
public static final String  JSP_LR_BASE_TIME_PROMPT_LABEL = "jsp.lr.base.time.prompt.label.txt";
// --------------------------------------------------------------------------
// Batch SAS Submit Assistant
// --------------------------------------------------------------------------
// Checkbox label: calculate mark to market values
public static final String  JSP_BATCH_SAS_SUBMIT_CALC_PGM_MTM_FILE = "jsp_batch_sas_submit_calc_pgm_mtm_file.lcl";
// Checkbox label: calculate mark to market values
public static final String  JSP_BATCH_SAS_SUBMIT_CALC_PGM_MTM_NAME = "jsp_batch_sas_submit_calc_pgm_mtm_name.txt";
//  Checkbox label: calculate regulatory capital
public static final String  JSP_BATCH_SAS_SUBMIT_CALC_PGM_REG_FILE = "jsp_batch_sas_submit_calc_pgm_reg_file.lcl";
// Checkbox label: calculate regulatory capital
public static final String  JSP_BATCH_SAS_SUBMIT_CALC_PGM_REG_NAME = "jsp_batch_sas_submit_calc_pgm_reg_name.txt";
// Checkbox label: calculate stress scenarios
public static final String  JSP_BATCH_SAS_SUBMIT_CALC_PGM_STRESS_FILE = "jsp_batch_sas_submit_calc_pgm_stress_file.lcl";
// Checkbox label: calculate stress scenarios
public static final String  JSP_BATCH_SAS_SUBMIT_CALC_PGM_STRESS_NAME = "jsp_batch_sas_submit_calc_pgm_stress_name.txt";
// Invalid option was specified; select at least one calculation checkbox option
public static final String  JSP_BATCH_SAS_SUBMIT_MSG_SELECT_CALC = "jsp_batch_sas_submit_msg_select_calc.fmt";
// Invalid option was specified; select one of the write results checkbox options
public static final String  JSP_BATCH_SAS_SUBMIT_MSG_SELECT_WRITE_OPTION = "jsp_batch_sas_submit_msg_select_write_option.fmt";
// Note regarding calculations running order
public static final String  JSP_BATCH_SAS_SUBMIT_NOTE_CALC_ORDER = "jsp_batch_sas_submit_note_calc_order.txt";
//  Page Title
public static final String  JSP_BATCH_SAS_SUBMIT_TITLE = "jsp_batch_sas_submit_title.txt";
// Write results to default datamart checkbox option
public static final String  JSP_BATCH_SAS_SUBMIT_WRITE_RESULTS_NO = "jsp_batch_sas_submit_write_results_no.txt";
// Write results to default datamart checkbox option
public static final String  JSP_BATCH_SAS_SUBMIT_WRITE_RESULTS_YES = "jsp_batch_sas_submit_write_results_yes.txt";
// View Display Log radiobutton option
public static final String  JSP_BATCH_SAS_VIEW_DISPLAY_LOG = "jsp_batch_sas_view_display_log.txt";
// View Results page checkbox option
public static final String  JSP_BATCH_SAS_VIEW_DISPLAY_ERR = "jsp_batch_sas_view_display_err.txt";
// View Results page checkbox option
public static final String  JSP_BATCH_SAS_VIEW_DISPLAY_WARN = "jsp_batch_sas_view_display_warn.txt";
// View Results page checkbox option
public static final String  JSP_BATCH_SAS_VIEW_HIDE_LOG_DATA = "jsp_batch_sas_view_hide_log_data.txt";
// Viewer message: errors were encountered in the last calculation run
public static final String  JSP_BATCH_SAS_VIEW_ERRORS_IN_LAST_CALC = "jsp_batch_sas_view_errors_in_last_calc.txt";
// Viewer message: no errors were encountered the last calculation run
public static final String  JSP_BATCH_SAS_VIEW_ERRORS_NONE = "jsp_batch_sas_view_errors_none.txt";
// Section heading in SAS Log display: the summary of ERROR messages from the log
public static final String  JSP_BATCH_SAS_VIEW_HEADING_ERRORS = "jsp_batch_sas_view_heading_errors.txt";
// Section heading/Checkbox option in SAS Log display: Informational log text
public static final String  JSP_BATCH_SAS_VIEW_HEADING_LOG = "jsp_batch_sas_view_heading_log.txt";
// Section heading/Checkbox option in SAS Log display: Informational log text
public static final String  JSP_BATCH_SAS_VIEW_HEADING_LOG_INFO = "jsp_batch_sas_view_heading_log_info.txt";
// Section heading in SAS Log display: the summary of WARNING messages from the log
public static final String  JSP_BATCH_SAS_VIEW_HEADING_WARNINGS = "jsp_batch_sas_view_heading_warnings.txt";
// Viewer message: the log file on the server has been accessed and has content
// Formatted with one parm: the user name refers to the portfolio context holding the results
public static final String  JSP_BATCH_SAS_VIEW_MSG_LOG_FILE_FOR_LAST_RUN = "jsp_batch_sas_view_msg_log_file_for_last_run.fmt";
// Viewer message: the date/timestamp for the last known execution of calculation programs
// Formatted with one parm: the date of the report
public static final String  JSP_BATCH_SAS_VIEW_MSG_LOG_FILE_LAST_DATE = "jsp_batch_sas_view_msg_log_file_last_date.fmt";
// Viewer message: the log file on the server could not be found for the current session
public static final String  JSP_BATCH_SAS_VIEW_MSG_LOG_FILE_NOT_EXIST = "jsp_batch_sas_view_msg_log_file_not_exist.fmt";
//  Viewer message: Risk calculations may be running
public static final String  JSP_BATCH_SAS_VIEW_MSG_PROGRAMS_RUNNING = "jsp_batch_sas_view_msg_programs_running.fmt";
 // Section heading for display status section: Refresh
public static final String  JSP_BATCH_SAS_VIEW_REFRESH = "jsp_batch_sas_view_refresh.txt";
 // Viewer message: computed result datasets were not found
public static final String  JSP_BATCH_SAS_VIEW_RESULTS_NONE = "jsp_batch_sas_view_results_none.txt";
 // Viewer message: warnings were encountered in the last calculation run
public static final String  JSP_BATCH_SAS_VIEW_WARNINGS_IN_LAST_CALC = "jsp_batch_sas_view_warnings_in_last_calc.txt";
 //  Viewer message: no warnings were encountered the last calculation run
public static final String  JSP_BATCH_SAS_VIEW_WARNINGS_NONE = "jsp_batch_sas_view_warnings_none.txt";
// --------------------------------------------------------------------------
// Main Application Content Frame for all users in both modes
// --------------------------------------------------------------------------
// Informational text message displayed at top of content frame
public static final String  JSP_BODY_USER_MODE_MSG = "jsp_body_user_mode_msg.txt";
// --------------------------------------------------------------------------
// Display Options page 
// --------------------------------------------------------------------------
// prompt for number of rows to display
public static final String  JSP_DISP_OPT_NUM_ROWS = "jsp_display_options_num_rows_to_display.txt";	
// prompt for number of columns to display
public static final String  JSP_DISP_OPT_NUM_COLS = "jsp_display_options_num_cols_to_display.txt";					
// option to show row numbers
public static final String  JSP_DISP_OPT_SHOW_ROW_NUMS = "jsp_display_options_show_row_numbers.txt";							
// option to save options as default
public static final String  JSP_DISP_OPT_SAVE_AS_DEFAULT = "jsp_display_options_save_as_default.txt";
// page heading
public static final String  JSP_DISP_OPT_PAGE_TITLE = "jsp_display_options_page_title.txt";
// section heading
public static final String  JSP_DISP_OPT_DATASET_SECTION_TITLE = "jsp_display_options_dataset_section_title.txt";
//---------------------------------------------------------------------------
// Login-Related Messages
//---------------------------------------------------------------------------
public static final String  JSP_LOGIN_CLOSE_THIS_MESSAGE = "jsp_login_close_this_message.txt";
/**
 * This key uses underscores, like JSP_LOGIN_CLOSE_THIS_MESSAGE above, not the dotted style used
 * elsewhere in this class.
 */
public static final String  JSP_LOGIN_TITLE_ERROR = "jsp_login_title_error.txt";
// ---------------------------------------------------------------------------
// Calculation Status Page
// ---------------------------------------------------------------------------
// message informing user to check the log for more info in case of error
public static final String  JSP_STATUS_CONTENT_MSG_CHECK_LOG = "jsp_status_content_check_log.fmt";	
// message expressing currently executing calculation
public static final String  JSP_STATUS_CONTENT_MSG_CURR_CALC = "jsp_status_content_curr_calc.fmt";
// user's previous calculations
public static final String  JSP_STATUS_CONTENT_MSG_LAST_CALC = "jsp_status_content_last_calc.fmt";		
// informational message that current count of calculation processes is zero
public static final String  JSP_STATUS_CONTENT_NO_CALC_RUNNING = "jsp_status_content_no_calc_running.txt";
// informational message that at least one calculation program is running
public static final String  JSP_STATUS_CONTENT_PREV_CALC_RUNNING = "jsp_status_content_prev_calc_running.txt";
//  "Last Results Update" status field label in navbar
public static final String  JSP_STORED_PROC_STAT_REFRESH = "jsp_stored_proc_stat_refresh.txt";
// button label for opening log view dialog 
public static final String  JSP_STORED_PROC_STAT_DISPLAY_LOG = "jsp_stored_proc_stat_display_log.txt";
// button label to clear cached results in session and return to home page 
public static final String  JSP_STORED_PROC_STAT_CLEAR_RESULTS = "jsp_stored_proc_stat_clear_results.txt";
// button label to redirect to ad hoc reporting 
public static final String  JSP_STORED_PROC_STAT_ADHOC = "jsp_stored_proc_stat_adhoc_rep.txt";
//  Title in main frame: Results and Status 
public static final String  JSP_STORED_PROC_STAT_TITLE = "jsp_stored_proc_stat_title.txt";
/**
 * This key uses underscores while most keys around it use dots. The separator is part of the key,
 * so it must be copied exactly. JSP_BACK_TO_CRM further down is a different key with its own
 * entry.
 */
public final static String JSP_BACK_TO_CREDIT_RISK_MANAGEMENT = "jsp_back_to_credit_risk_management.txt";
public final static String SELECT_APP_TO_VIEW_REPORT = "jsp_select_app_to_view_report.txt";
public final static String JSP_400ERROR_HEADING = "jsp.400error.heading.txt";
public final static String JSP_400ERROR_MESSAGE = "jsp.400error.message.txt";
public final static String JSP_400ERROR_CAUSE = "jsp.400error.cause.txt";
public final static String JSP_400ERROR_RELOGIN = "jsp.400error.relogin.txt";
public final static String JSP_LISTBOX_TIP = "jsp.listbox.tip.txt";
public final static String JSP_START_DATE = "jsp.start.date.txt";
/**
 * This constant is declared here, but its key sits under "common." with the dialog labels above.
 */
public final static String COMMON_SUBMIT = "common.submit.txt";
public final static String JSP_BIP_SANDBOX_INSTRUCTION1 = "jsp.bip.sandbox.instruction1.txt";
public final static String JSP_SELECT_A_REPORT = "jsp.select.a.report.txt";
public final static String JSP_SELECT_DATA_FILE = "jsp.select.data.file.txt";
/**
 * The key sits under "common." like the other common button labels, even though it is declared in
 * this block.
 */
public final static String COMMON_UPLOAD = "common.upload.txt";
public final static String JSP_FILE_UPLOADED_WAS = "jsp.file.uploaded.was.txt";
public final static String JSP_SELECT_CALCULATION = "jsp.select.calculation.txt";
public final static String JSP_MARK_TO_MARKET = "jsp.mark.to.market.txt";
public final static String JSP_REGULATORY_COMPLIANCE = "jsp.regulatory.compliance.txt";
/**
 * This key is plural. JSP_STRESS_TEST ("jsp.stress.test.txt") is a separate singular key with its
 * own entry.
 */
public final static String JSP_STRESS_TESTS = "jsp.stress.tests.txt";
public final static String JSP_WRITE_RESULTS_TO_DATAMART = "jsp.write.results.to.datamart.txt";
public final static String JSP_WRITE_RESULTS = "jsp.write.results.txt";
public final static String JSP_WRITE_RESULTS_NOT = "jsp.write.results.not.txt";
public final static String JSP_CALC_EXECUTED_AS_LISTED = "jsp.calc.executed.as.listed.txt";
public final static String JSP_RISK_CONCENTRATIONS = "jsp.risk.concentrations.txt";
public final static String JSP_REGULATORY_CAPITAL_REQUIREMENT_ASSET = "jsp.regulatory.capital.requirement.asset.txt";
public final static String JSP_REGULATORY_CAPITAL_REQUIREMENT_PRODUCT = "jsp.regulatory.capital.requirement.product.txt";
public final static String JSP_EXPOSURE_ASSET = "jsp.exposure.asset.txt";
public final static String JSP_EXPOSURE_PRODUCT = "jsp.exposure.product.txt";
public final static String JSP_RISK_WEIGHTED_ASSETS = "jsp.risk.weighted.assets.txt";
public final static String JSP_RISK_WEIGHTED_ASSET_CLASS = "jsp.risk.weighted.asset.class.txt";
public final static String JSP_RISK_WEIGHTED_PRODUCT = "jsp.risk.weighted.product.txt";
/**
 * This is separate from COMMON_CUSTOM_REPORT ("common.custom.report.txt") below. Only the "jsp."
 * prefix tells the two keys apart.
 */
public final static String JSP_COMMON_CUSTOM_REPORT = "jsp.common.custom.report.txt";
public final static String JSP_STANDARDIZED_BASEL = "jsp.standardized.basel.txt";
public final static String JSP_INTERNAL_RATINGS = "jsp.internal.ratings.txt";
public final static String JSP_COUNTERPARTIES_MAX_EAD = "jsp.counterparties.max.ead.txt";
public final static String JSP_WIZ_USEROPTS_FINISH = "jsp.wiz.useropts.finish.txt";
public final static String JSP_WIZ_USEROPTS_DATAMART = "jsp.wiz.useropts.datamart.txt";
public final static String JSP_WIZ_USEROPTS_SETTINGS = "jsp.wiz.useropts.settings.txt";
public final static String JSP_WIZ_USEROPTS_SECTION_TITLE_ENTITYUSERMODE_OPTS = "jsp.wiz.useropts.section.title.entityusermode.opts.txt";
public final static String JSP_WIZ_USEROPTS_SECTION_TITLE_ENTITY_OPTS = "jsp.wiz.useropts.section.title.entity.opts.txt";
public final static String JSP_WIZ_USEROPTS_SECTION_TITLE_CONFIG_OPTS = "jsp.wiz.useropts.section.title.config.opts.txt";
public final static String JSP_WIZ_USEROPTS_SECTION_TITLE_DISPLAY_OPTS = "jsp.wiz.useropts.section.title.display.opts.txt";
public final static String JSP_WIZ_USEROPTS_SECTION_TITLE_PROJECT_INFO = "jsp.wiz.useropts.section.title.project.info.txt";
public final static String JSP_USER_ENV_DOESNOT_EXIST = "jsp.user.env.doesnot.exist.txt";
public final static String JSP_GROUP_ENV_DOESNOT_EXIST = "jsp.group.env.doesnot.exist.txt";
/**
 * The key has ".fmt" in the middle but ends in ".txt". The whole string is the key, so an entry
 * named only "...dne.fmt" would not match it.
 */
public final static String JSP_GROUP_ENV_FOR_ENTITY_DNE ="jsp.group.env.for.entity.dne.fmt.txt";
/**
 * This is separate from JSP_DISP_OPT_SAVE_AS_DEFAULT, whose key uses underscores and a
 * jsp_display_options prefix. Changing one label does not change the other.
 */
public final static String JSP_SAVE_AS_DEFAULT = "jsp.save.as.default.txt";
public final static String JSP_WIZ_USEROPTS_LASTRUN_LABEL = "jsp.wiz.useropts.lastrun.txt";
public final static String JSP_WIZ_USEROPTS_LASTUPDATE_LABEL = "jsp.wiz.useropts.lastupdate.txt";
public final static String COMMON_IFRAME_NO_SUPPORT = "common.iframe.no.support.txt";
public final static String JSP_CREDIT_QUALITY = "jsp.credit.quality.txt";
/**
 * The key keeps the constant's own spelling, "probablity". The lookup matches characters exactly,
 * so the key and its properties entry must carry the same spelling. Correcting only one of them
 * breaks the match.
 */
public final static String JSP_AVERAGE_PROBABLITY_ASSET = "jsp.average.probablity.asset.txt";
/**
 * The same spelling rule applies as for the asset key above. Change both keys and both entries
 * together or none.
 */
public final static String JSP_AVERAGE_PROBABLITY_PRODUCT = "jsp.average.probablity.product.txt";
public final static String JSP_AVERAGE_LGD_ASSET = "jsp.average.lgd.asset.txt";
public final static String JSP_AVERAGE_LGD_PRODUCT = "jsp.average.lgd.product.txt";
public final static String JSP_PAST_DUE_90D_AMOUNT_ASSET = "jsp.past.due.90d.amount.asset.txt";
public final static String JSP_PAST_DUE_90D_AMOUNT_PRODUCT = "jsp.past.due.90d.amount.product.txt";
/**
 * This differs from JSP_COMMON_CUSTOM_REPORT only by the missing "jsp." prefix. Both keys need
 * entries if both are used.
 */
public final static String COMMON_CUSTOM_REPORT = "common.custom.report.txt";
public final static String JSP_REGULATORY_CAPITAL = "jsp.regulatory.capital.txt";
/**
 * This is singular. JSP_EXPOSURES ("jsp.exposures.txt") is a different key.
 */
public final static String JSP_EXPOSURE = "jsp.exposure.txt";
public final static String JSP_EXECUTE_STORED_PROCESS_TITLE = "jsp.execute.stored.process.title.txt";
public final static String JSP_EXECUTE_SCENARIOS_BACKGROUND = "jsp.execute.scenarios.background.txt";
public final static String JSP_NOTIFY_EXECUTION_COMPLETE = "jsp.notify.execution.complete.txt";
public final static String JSP_MAXIMUM_EXECUTION_TIME = "jsp.maximum.execution.time.txt";
public final static String JSP_NO_STORED_PROCESSES = "jsp.no.stored.processes.txt";
/**
 * This is a different key from NAME_VALUE ("NameValue.fmt") further down. The two constants do not
 * share an entry.
 */
public final static String JSP_NAME_VALUE = "jsp.name.value.fmt.txt";
/**
 * This is plural and separate from JSP_EXPOSURE above.
 */
public final static String JSP_EXPOSURES = "jsp.exposures.txt";
public final static String JSP_EAD_ASSET = "jsp.ead.asset.txt";
public final static String JSP_EAD_PRODUCT = "jsp.ead.product.txt";
/**
 * This key is "firmwide", with no dot. JSP_FIRM_WIDE_EXPOSURE_DEF_HISTORY below uses "firm.wide",
 * so the two are separate entries. Picking the wrong constant shows the other entry's text.
 */
public final static String JSP_FIRMWIDE_EXPOSURE_DEF_HISTORY = "jsp.firmwide.exposure.def.history.txt";
public final static String JSP_PORTFOLIO_VALUE = "jsp.portfolio.value.txt";
public final static String JSP_PORTFOLIO_VALUE_ASSET = "jsp.portfolio.value.asset.txt";
public final static String JSP_PORTFOLIO_VALUE_PRODUCT = "jsp.portfolio.value.product.txt";
/**
 * This is distinct from JSP_FIRMWIDE_EXPOSURE_DEF_HISTORY above because of the extra dot in
 * "firm.wide". Each key needs its own properties entry.
 */
public final static String JSP_FIRM_WIDE_EXPOSURE_DEF_HISTORY = "jsp.firm.wide.exposure.def.history.txt";
/**
 * This key uses the "firmwide" spelling with no dot, like JSP_FIRMWIDE_EXPOSURE_DEF_HISTORY, and
 * unlike JSP_FIRM_WIDE_EXPOSURE_DEF_HISTORY.
 */
public final static String JSP_FIRMWIDE_PORTFOLIO_HISTORY = "jsp.firmwide.portfolio.history.txt";
/**
 * application copyright statement for About dialog box for all jsp/dialogs
 */
public final static String HELP_ABOUT_COPYRIGHT_CLAUSE = "help.about.copyright.clause.txt";
/**
 * title message for jsp pages
 */
public final static String JSP_INDEX_TITLE = "jsp.index.title.txt";
/**
 * Message will be displayed if a datamart data doesn't exist
 */
public final static String JSP_DATAMART_EMPTY = "jsp.datamart.empty.fmt";
/**
 * Message will be displayed if a datamart data is old and needs to be updated
 */
public final static String JSP_DATAMART_PLEASEUPDATE = "jsp.datamart.pleaseupdate.fmt";
/**
 * formatted message will be displayed if a Reportmart data doesn't exist
 */
public final static String JSP_REPORTMART_EMPTY = "jsp.reportmart.empty.fmt";
/**
 * formatted message will be displayed if a Reportmart data is old and needs to be updated Expects one argument,
 * the datamart name
 */
public final static String JSP_REPORTMART_PLEASEUPDATE = "jsp.reportmart.pleaseupdate.fmt";
/**
 * formatted message will be displayed if the RESULTS data doesn't exist
 */
public final static String JSP_RESULTS_EMPTY = "jsp.results.empty.fmt";
/**
 * formatted message will be displayed if the RESULTS data is old and needs to be updated Expects one argument, the
 * datamart name
 */
public final static String JSP_RESULTS_PLEASEUPDATE = "jsp.results.pleaseupdate.fmt";
/**
 * Message to use in the ECM navigation tree for the Processing DataMart
 */
public final static String JSP_DATAMART_PROC = "jsp.datamart.proc.txt";
/**
 * Message to use in the ECM navigation tree for the ECM Results
 */
public final static String JSP_RESULTS_PROC = "jsp.results.proc.txt";
/**
 * Message to use in the ECM navigation tree for the ECM Analysis Projects
 */
public final static String JSP_ANALYSIS_PROJ = "jsp.analysis.proj.txt";
/**
 * Message to use in the ECM navigation tree for the ECM Projects
 */
public final static String JSP_RESULTS_PROJ = "jsp.results.proj.txt";
/**
 * message to user that they don't have administration priviledges (simple users should not be sent the final message
 * when in USER context)
 */
public final static String JSP_LOGON_AS_ADMIN = "jsp.logon.as.admin.txt";
/**
 * Message to logon to create/restore/remove results (when logged in simple user the logon message is different than if
 * your are in admin context)
 */
public final static String JSP_LOGON_AS_ADMIN_OR_ANALY_USERMODE = "jsp.logon.as.admin.or.analy.usermode.txt";
/**
 * First instruction - displayed above the folder(s) structure
 */
public final static String JSP_INDEX_INSTRUCTION1 = "jsp.index.instruction1.fmt";
/**
 * Second instruction - displayed beneath and indented below the folder(s) structure
 */
public final static String JSP_INDEX_INSTRUCTION2 = "jsp.index.instruction2.fmt";
/**
 * Third instruction - displayed beneath the second instruction
 */
public final static String JSP_INDEX_INSTRUCTION3 = "jsp.index.instruction3.fmt";
/**
 * This is the singular key, distinct from JSP_STRESS_TESTS above.
 */
public final static String JSP_STRESS_TEST = "jsp.stress.test.txt";
public final static String JSP_DATASET_NOT_PRESENT = "jsp.dataset.not.present.txt";
/*
 * message resource keys for the scenarioGen applet
 */
/* Title string for the scenarioGen applet */
public final static String JSP_SCENARIO_GEN_APPLET_TITLE = "jsp.scenariogen.applet.title.txt";
/* Label to remind the user to select a scenario environment */
public final static String JSP_SCENARIO_GEN_APPLET_SELECT_SCENARIO = "jsp.scenariogen.applet.select.scenario.txt";
/* Message if the user does not select a scenario environment and clicks submit */
public final static String JSP_SCENARIO_GEN_APPLET_ERROR1 = "jsp.scenariogen.applet.error1.fmt";
/* Instruction part 1 - Information about what happens if the submit button is clicked */
public final static String JSP_SCENARIO_GEN_APPLET_INSTRUCTION1 = "jsp.scenariogen.applet.instruction1.txt";
/* Instruction part 2 - Directs user to press spacebar to return to the main screen */
public final static String JSP_SCENARIO_GEN_APPLET_INSTRUCTION2 = "jsp.scenariogen.applet.instruction2.fmt";
/* Shows the scenario environment selected by the user */
public final static String JSP_SCENARIO_GEN_APPLET_SELECTED_ENV = "jsp.scenariogen.applet.selected.env.txt";
/**
 * message displayed to the user to inform him of failed logon
 */
public final static String JSP_LOGON_FAILED = "jsp.logon.failed.fmt.txt";
/**
 * This is separate from JSP_AUTHENTICATION_FAILED_HEADER ("jsp.authentication.failed.header.txt")
 * further down.
 */
public final static String JSP_AUTHENTICATION_FAILED = "jsp.authentication.failed.txt";
/**
 * The key ends in ".fmt.txt". The whole string, including both parts, has to match the properties
 * entry.
 */
public final static String JSP_SINGLE_SIGNON_UNAVAILABLE = "jsp.single.signon.unavailable.fmt.txt";
/**
 * message displayed to the user to inform him that his session has timed out.
 */
public final static String JSP_SESSION_TIMED_OUT = "jsp.session.timed.out.fmt.txt";
/**
 * Return the text string to display in front of the text input field for inputting user name
 */
public final static String JSP_USER_NAME = "jsp.user.name.txt";
/**
 * Password label
 */
public final static String JSP_PASSWORD = "jsp.password.txt";
/**
 * Login label
 */
public final static String JSP_LOGON = "jsp.logon.txt";
/**
 * Login copyright notice
 */
public final static String JSP_LOGIN_COPYRIGHT = "jsp.login.copyright.txt";
/**
 * This is separate from JSP_BACK_TO_CREDIT_RISK_MANAGEMENT above, which uses underscores and a
 * "back_to" prefix.
 */
public final static String JSP_CREDIT_RISK_MANAGEMENT = "jsp.credit.risk.management.txt";
/**
 * Message like Logged in As: &lt;user name&gt;
 */
public final static String JSP_LOGGED_IN_AS = "jsp.logged.in.as.fmt.txt";
/**
 * Publish-time title for the OLAPLinks page
 */
public final static String JSP_OLAP_LINKS_TITLE = "jsp.olap.links.title.txt";
/**
 * " Regulatory Capital Requirement / TEC ratio " Rollup Results consists of three sections: " Regulatory Capital
 * Requirement / TEC » 10% PD Increase » Foreign Exchange Rate Shock"
 *
 * Rollup Results for Regulatory Capital Requirement / TEC
 */
public final static String JSP_REGULATORY_ROLLUP_RESULTS = "jsp.regulatory.rollup.results.txt";
/**
 * " Regulatory Capital Requirement / TEC ratio " Rollup Results consists of three sections: " Regulatory Capital
 * Requirement / TEC » 10% PD Increase » Foreign Exchange Rate Shock"
 *
 * 10% PD Increase Scenario Rollup Results
 */
public final static String JSP_PD_10PCT_ROLLUP_RESULTS = "jsp.pd.10pct.rollup.results.txt";
/**
 * " Regulatory Capital Requirement / TEC ratio " Rollup Results consists of three sections: " Regulatory Capital
 * Requirement / TEC » 10% PD Increase » Foreign Exchange Rate Shock"
 *
 * Foreign Exchange Rate Shock Scenario Rollup Results
 */
public final static String JSP_FX_10PCT_ROLLUP_RESULTS = "jsp.fx.10pct.rollup.results.txt";
/**
 * Message displayed if there's any error loading data from DB
 */
public final static String JSP_NOTHING_TO_DISPLAY = "jsp.nothing.to.display.txt";
/**
 * Report Header message Generated On
 */
public final static String JSP_REPORT_GENERATED_ON = "jsp.report.generated.on.txt";
/**
 * Warning message in Report Header
 */
public final static String JSP_NO_DATE_AVAILABLE = "jsp.no.date.available.txt";
/**
 * Warning message in Report Header
 */
public final static String JSP_DATA_COVERS_MULTIPLE_DATES = "jsp.data.covers.multiple.dates.txt";
/**
 * Warning message in Report Header
 */
public final static String JSP_NO_ANALYSIS_VARIABLES_SELECTED = "jsp.no.analysis.variables.selected.txt";
/**
 * Warning message in Report Header
 */
public final static String JSP_SELECT_DISPLAY_OPTION = "jsp.select.display.option.txt";
/**
 * All Analysis Variables at top of scroll down list
 */
public final static String JSP_ALL_ANALYSIS_VARIABLES = "jsp.all.analysis.variables.txt";
public final static String JSP_PLOT_AVR_CVB_RSL = "jsp.plot.avr.cvb.rsl.txt";
/**
 * All Data at top of scroll down list
 */
public final static String JSP_ALL_DATA = "jsp.all.data.txt";
public final static String JSP_SELECT_DRILLDOWN_ROLLUP_STATE = "jsp.select.drilldown.rollup.state.txt";
public final static String JSP_SELECT_CLASSIFICATION_VARIABLE = "jsp.select.classification.variable.txt";
public final static String JSP_SELECT_ANALYSIS_VARIABLE = "jsp.select.analysis.variable.txt";
public final static String JSP_SELECT_MULTIPLE_VALUES = "jsp.select.multiple.values.txt";
/**
 * title message on Finish page during Installation
 */
public final static String JSP_APPLICATION_FINISHING_INSTALLATION = "jsp.application.finishing.installation.txt";
/**
 * Installation mode Installing message
 */
public final static String JSP_APPLICATION_INSTALL = "jsp.application.install.fmt.txt";
public final static String JSP_RISK_ENVIRONMENTS = "jsp.risk.environments.txt";
public final static String JSP_GET_PROJECTS = "jsp.get.projects.txt";
public final static String JSP_PROJECTS = "jsp.projects.txt";
public final static String JSP_GET_PROJECT_INFO = "jsp.get.project.info.txt";
public final static String JSP_RUN_PROJECT = "jsp.run.project.txt";
/**
 * The key ends in ".fmt.txt" and is matched in full.
 */
public final static String JSP_USING_RUN_DATE = "jsp.using.run.date.fmt.txt";
/**
 * The key ends in ".fmt.txt" and is matched in full, like the run date key above.
 */
public final static String JSP_USING_OUTPUT_PATH = "jsp.using.output.path.fmt.txt";
public final static String JSP_SHOW_SAS_LOG = "jsp.show.sas.log.txt";
public final static String JSP_AVAILABLE_PORTFOLIOS = "jsp.available.portfolios.txt";
public final static String JSP_PROJECT_RUNNING = "jsp.project.running.txt";
public final static String JSP_NO_RESULTS_TO_DISPLAY = "jsp.no.results.to.display.txt";
public final static String JSP_RWA_ASSET = "jsp.rwa.asset.txt";
public final static String JSP_RWA_PRODUCT = "jsp.rwa.product.txt";
public final static String JSP_RWA_HISTORY = "jsp.rwa.history.txt";
/**
 * The key ends in ".fmt.txt". Keys ending in plain ".fmt" elsewhere in this class are a different
 * form and do not match it.
 */
public final static String JSP_AN_ERROR_OCCURRED = "jsp.an.error.occurred.fmt.txt";
public final static String JSP_CURRENTLY_EXECUTING1 = "jsp.currently.executing1.txt";
public final static String JSP_NOT_STARTED_YET = "jsp.not.started.yet.txt";
public final static String JSP_CURRENTLY_EXECUTING2 = "jsp.currently.executing2.txt";
public final static String JSP_COMPLETED_SUCCESSFULLY = "jsp.completed.successfully.txt";
/**
 * The key ends in ".fmt.txt" and is matched in full.
 */
public final static String JSP_OUTPUT_LOCATION_IS = "jsp.output.location.is.fmt.txt";
/**
 * The key spells "occured" the same way as the constant. The properties entry must match it
 * character for character.
 */
public final static String JSP_ERRORS_OCCURED = "jsp.errors.occured.txt";
/**
 * The key ends in ".fmt.txt" and is matched in full.
 */
public final static String JSP_UNKNOWN_STATUS_CODE = "jsp.unknown.status.code.fmt.txt";
public final static String JSP_ERRORS_IN_LOG = "jsp.errors.in.log.txt";
public final static String JSP_NO_LOG_TO_DISPLAY = "jsp.no.log.to.display.txt";
public final static String JSP_CUSTOMER_SEGMENTS = "jsp.customer.segments.txt";
public final static String JSP_ANALYSIS_TYPE = "jsp.analysis.type.txt";
public final static String JSP_LOAN_TYPE = "jsp.loan.type.txt";
public final static String JSP_DAYS_TO_LIQUIDATE = "jsp.days.to.liquidate.txt";
public final static String JSP_CRISIS_LENGTH = "jsp.crisis.length.txt";
public final static String JSP_CRISIS_DEPTH = "jsp.crisis.depth.txt";
/**
 * This is distinct from JSP_INDEX_TITLE and the JSP_INDEX_INSTRUCTION keys, which add further
 * parts to "jsp.index".
 */
public final static String JSP_INDEX = "jsp.index.txt";
public final static String JSP_RECOVERY_LENGTH = "jsp.recovery.length.txt";
public final static String JSP_DIRECTION = "jsp.direction.txt";
public final static String JSP_TEST_DAY = "jsp.test.day.txt";
public final static String JSP_USER_PROPERTIES_TITLE = "jsp.user.properties.title.txt";
public final static String JSP_SWITCH_MASTER_USER_TITLE = "jsp.switch.master.user.title.txt";
public final static String JSP_DISPLAY_RESULT_FROM_MASTER = "jsp.display.result.from.master.txt";
public final static String JSP_DISPLAY_RESULT_FROM_USER = "jsp.display.result.from.user.txt";
/**
 * The key ends in ".fmt.txt" and is matched in full.
 */
public final static String JSP_NO_DATA = "jsp.no.data.fmt.txt";
public final static String JSP_CHANGE_MODE = "jsp.change.mode.txt";
public final static String JSP_TEST_VIILLI_ACTION_TITLE = "jsp.test.viilli.action.title.txt";
public final static String JSP_TEST1 = "jsp.test1.txt";
public final static String JSP_TEST2 = "jsp.test2.txt";
public final static String JSP_VIILLI_BIPTEST_TITLE = "jsp.viilli.biptest.title.txt";
public final static String JSP_BIP_WEBAPP_ENTRY_POINT = "jsp.bip.webapp.entry.point.txt";
public final static String JSP_REMOTE_SERVICES_TEST = "jsp.remote.services.test.txt";
public final static String JSP_STORED_PROCESS_TEST = "jsp.stored.process.test.txt";
public final static String JSP_WEB_REPORT_VIEWER_TEST = "jsp.web.report.viewer.test.txt";
public final static String JSP_WEB_OMR_GET_REPOS_TEST = "jsp.web.omr.get.repos.test.txt";
public final static String JSP_WEB_OMR_GET_STORED_PROC_TEST = "jsp.web.omr.get.stored.proc.test.txt";
public final static String JSP_WEB_OMR_GET_GROUP_MEM_TEST = "jsp.web.omr.get.group.mem.test.txt";
public final static String JSP_WEB_OMR_GET_USER_PERM_TEST = "jsp.web.omr.get.user.perm.test.txt";
public final static String JSP_WEB_OMR_GET_OBJECT_NAMED_TEST = "jsp.web.omr.get.object.named.test.txt";
public final static String JSP_WEB_OMR_GET_USER_IN_ROLE_TEST = "jsp.web.omr.get.user.in.role.test.txt";
public final static String JSP_WEB_OMR_GET_NEW_CR41_TEST = "jsp.web.omr.get.new.cr41.test.txt";
public final static String JSP_WEB_OMR_GET_IOM_FILE_SERVICE_TEST = "jsp.web.omr.get.iom.file.service.test.txt";
public final static String JSP_WEB_OMR_GET_USER_ENV_TEST = "jsp.web.omr.get.user.env.test.txt";
public final static String JSP_VIILLI_BIPTEST_RESULTS_TITLE = "jsp.viilli.biptest.results.title.txt";
public final static String JSP_VIILLI_MENU_TITLE = "jsp.viilli.menu.title.txt";
public final static String JSP_VIILLI_SPTEST_FORM_TITLE = "jsp.viilli.sptest.form.title.txt";
public final static String JSP_VIILLI_SPTEST_FORM_INSTRUCTION1 = "jsp.viilli.sptest.form.instruction1.txt";
/**
 * This is the heading for the output format choices that follow, from JSP_STANDARD_HTML through
 * JSP_MICROSOFT_WORD.
 */
public final static String JSP_SELECT_OUTPUT_FORMAT = "jsp.select.output.format.txt";
public final static String JSP_STANDARD_HTML = "jsp.standard.html.txt";
public final static String JSP_PDF = "jsp.pdf.txt";
public final static String JSP_COMPACT_HTML = "jsp.compact.html.txt";
public final static String JSP_PLAIN_HTML = "jsp.plain.html.txt";
public final static String JSP_RICH_TEXT_FORMAT = "jsp.rich.text.format.txt";
public final static String JSP_XML = "jsp.xml.txt";
public final static String JSP_MICROSOFT_EXCEL = "jsp.microsoft.excel.txt";
public final static String JSP_MICROSOFT_WORD = "jsp.microsoft.word.txt";
/**
 * This labels the style choice and is kept apart from the format list above.
 */
public final static String JSP_SELECT_ODS_STYLE = "jsp.select.ods.style.txt";
public final static String JSP_NOT_VALID_ALL_FORMATS = "jsp.not.valid.all.formats.txt";
public final static String JSP_DISPLAY_SAS_OUTPUT = "jsp.display.sas.output.txt";
public final static String JSP_VIILLI_WRVTEST_FORM_TITLE = "jsp.viilli.wrvtest.form.title.txt";
public final static String JSP_WEB_REPORT_VIEWER = "jsp.web.report.viewer.txt";
/**
 * This is a separate key from JSP_BACK_TO_CREDIT_RISK_MANAGEMENT
 * (jsp_back_to_credit_risk_management.txt). The two can hold different text.
 */
public final static String JSP_BACK_TO_CRM = "jsp.back.to.crm.txt";
public final static String JSP_SELECT_APPLICATION = "jsp.select.application.txt";
/**
 * This is not the same entry as MESSAGE ("Message.fmt") further down. The two keys differ in
 * prefix, case and ending.
 */
public final static String JSP_MESSAGE = "jsp.message.txt";
public final static String JSP_SIMULATE_VALIDATION_ERROR = "jsp.simulate.validation.error.txt";
/**
 * This opens a run of three "common." button keys: commit, delete and insert.
 */
public final static String COMMON_COMMIT = "common.commit.txt";
public final static String COMMON_DELETE = "common.delete.txt";
public final static String COMMON_INSERT = "common.insert.txt";
public final static String JSP_AVAILABLE_INSTRUMENT_TYPES = "jsp.available.instrument.types.txt";
public final static String JSP_REQUIRED = "jsp.required.txt";
/**
 * This is one of the field labels that follow JSP_AVAILABLE_INSTRUMENT_TYPES, up to
 * JSP_PROCESSED_DTTM.
 */
public final static String JSP_INSTRUMENT_TYPE_CODE = "jsp.instrument.type.code.txt";
/**
 * This is distinct from JSP_REF_LANGUAGE_CODE ("jsp.ref.language.code.txt") further down.
 */
public final static String JSP_LANGUAGE_CODE = "jsp.language.code.txt";
public final static String JSP_VALID_FROM_DATE = "jsp.valid.from.date.txt";
public final static String JSP_VALID_TO_DATE = "jsp.valid.to.date.txt";
public final static String JSP_INSTRUMENT_TYPE_DESCRIPTION = "jsp.instrument.type.description.txt";
public final static String JSP_PROCESSED_DTTM = "jsp.processed.dttm.txt";
/**
 * This is one of the field labels that follow JSP_AVAILABLE_LANGUAGES, up to
 * JSP_REF_LANGUAGE_CODE.
 */
public final static String JSP_AVAILABLE_LANGUAGES = "jsp.available.languages.txt";
public final static String JSP_LANGUAGE_DESCRIPTION = "jsp.language.description.txt";
public final static String JSP_REF_LANGUAGE_CODE = "jsp.ref.language.code.txt";
/**
 * The key ends in ".fmt.txt" and is matched in full.
 */
public final static String JSP_RELEASE_LOCKED_RESOURCES = "jsp.release.locked.resources.fmt.txt";
public final static String JSP_SPLITTER_MSG = "jsp.splitter.msg.txt";
/**
 * This opens the Expected Return Wizard step titles and instructions. Each title key has an
 * instructions key with the same stem.
 */
public final static String JSP_ERW_SELECT_PROJECT_TITLE = "jsp.erw.select.project.title.txt";
public final static String JSP_ERW_SELECT_PROJECT_INSTRUCTIONS = "jsp.erw.select.project.instructions.txt";
public final static String JSP_ERW_SELECT_ANALYSIS_TITLE = "jsp.erw.select.analysis.title.txt";
public final static String JSP_ERW_SELECT_ANALYSIS_INSTRUCTIONS = "jsp.erw.select.analysis.instructions.txt";
/**
 * The constant name says SELECT_HIER_VARS, but the key has no "select" in it. When looking for
 * this entry in the properties file, search for jsp.erw.hier.vars.title.txt, not for the constant
 * name.
 */
public final static String JSP_ERW_SELECT_HIER_VARS_TITLE = "jsp.erw.hier.vars.title.txt";
/**
 * As with the title above, the key drops "select". The entry to edit is
 * jsp.erw.hier.vars.instructions.txt.
 */
public final static String JSP_ERW_SELECT_HIER_VARS_INSTRUCTIONS = "jsp.erw.hier.vars.instructions.txt";
/**
 * The name says EDIT_OUT_VARS but the key says edit.table. The key, not the constant name, is what
 * must exist in the properties file.
 */
public final static String JSP_ERW_EDIT_OUT_VARS_TITLE = "jsp.erw.edit.table.title.txt";
/**
 * The key pairs with the title above under edit.table, not out.vars. Keep the two keys in step if
 * either is renamed.
 */
public final static String JSP_ERW_EDIT_OUT_VARS_INSTRUCTIONS = "jsp.erw.edit.table.instructions.txt";
/**
 * This opens the Liquidity Risk Wizard step titles and instructions, which use the jsp.lr prefix.
 */
public final static String JSP_LR_SELECT_DATETIME_TITLE = "jsp.lr.select.datetime.title.txt";
public final static String JSP_LR_SELECT_DATETIME_INSTRUCTIONS = "jsp.lr.select.datetime.instructions.txt";
/**
 * As in the ERW pair, the constant says SELECT_HIER_VARS but the key is
 * jsp.lr.hier.vars.title.txt.
 */
public final static String JSP_LR_SELECT_HIER_VARS_TITLE = "jsp.lr.hier.vars.title.txt";
/**
 * The key drops "select", in the same way as its title above.
 */
public final static String JSP_LR_SELECT_HIER_VARS_INSTRUCTIONS = "jsp.lr.hier.vars.instructions.txt";
/**
 * The String CONTENTS.
 */
public final static String CONTENTS = "contents.txt";
/**
 * The String ABOUT.
 */
public final static String ABOUT = "about.txt";
/**
 * The String STACKTRACE.
 */
public final static String STACKTRACE = "StackTrace.txt";
/**
 * The String NESTED_EXCEPTION.
 */
public final static String NESTED_EXCEPTION = "NestedExceptionInfo.txt";
/**
 * The String DSNAME_FORMAT_EXCEPTION.
 */
public final static String DSNAME_FORMAT_EXCEPTION = "DsNameFormatException.txt";
/**
 * * The String IGNORE_EXCEPTION.
 */
public final static String IGNORE_EXCEPTION = "ignoringException.txt";
/**
 * The String PROP_NOT_FOUND.
 */
public final static String PROP_NOT_FOUND = "propertiesNotFoundError.txt";
/**
 * The String INIT_ERROR.
 */
public final static String INIT_ERROR = "initializationExceptionError.txt";
/**
 * The String IO_ERROR.
 */
public final static String IO_ERROR = "IOExceptionError.txt";
/**
 * The String SERVICE_ERROR.
 */
public final static String SERVICE_ERROR = "serviceExceptionError.txt";
/**
 * The String LOG_OFF
 */
public final static String LOG_OFF = "LogOff.fmt";
/**
 * The String DUMP_SERVLET_BROWSER_DETAILS_HIDE.
 */
public final static String DUMP_SERVLET_BROWSER_DETAILS_HIDE = "dump.servlet.browser.details.hide.txt";
/**
 * The String DUMP_SERVLET_BROWSER_DETAILS_SHOW.
 */
public final static String DUMP_SERVLET_BROWSER_DETAILS_SHOW = "dump.servlet.browser.details.show.txt";
/**
 * The String DUMP_SERVLET_DIV_TITLE_ERROR_DETAILS.
 */
public final static String DUMP_SERVLET_DIV_TITLE_ERROR_DETAILS = "dump.servlet.div.title.error.details.txt";
/**
 * The String DUMP_SERVLET_DIV_TITLE_ERROR_INFO.
 */
public final static String DUMP_SERVLET_DIV_TITLE_ERROR_INFO = "dump.servlet.div.title.error.info.txt";
/**
 * The String DUMP_SERVLET_DIV_TITLE_SERVER_DETAILS.
 */
public final static String DUMP_SERVLET_DIV_TITLE_SERVER_DETAILS = "dump.servlet.div.title.server.details.txt";
/**
 * The String DUMP_SERVLET_ERROR_DETAILS_HIDE.
 */
public final static String DUMP_SERVLET_ERROR_DETAILS_HIDE = "dump.servlet.error.details.hide.txt";
/**
 * The String DUMP_SERVLET_ERROR_DETAILS_SHOW.
 */
public final static String DUMP_SERVLET_ERROR_DETAILS_SHOW = "dump.servlet.error.details.show.txt";
/**
 * The String DUMP_SERVLET_SERVER_DETAILS_HIDE.
 */
public final static String DUMP_SERVLET_SERVER_DETAILS_HIDE = "dump.servlet.server.details.hide.txt";
/**
 * The String DUMP_SERVLET_SERVER_DETAILS_SHOW.
 */
public final static String DUMP_SERVLET_SERVER_DETAILS_SHOW = "dump.servlet.server.details.show.txt";
/**
 * The String EXCEPTION.
 */
public final static String EXCEPTION = "Exception.fmt";
/**
 * The String MESSAGE.
 */
public final static String MESSAGE = "Message.fmt";
/**
 * The String SQL_ERROR_CODE.
 */
public final static String SQL_ERROR_CODE = "SQLErrorCode.fmt";
/**
 * The String SERVER_URL.
 */
public final static String SERVER_URL = "ServerURL.fmt";
/**
 * The String CLIENT_DETAILS.
 */
public final static String CLIENT_DETAILS = "ClientDetails.fmt";
/**
 * The String NAME_VALUE.
 */
public final static String NAME_VALUE = "NameValue.fmt";
/**
 * The String MIME_CHAR_ENCODING.
 */
public final static String MIME_CHAR_ENCODING = "MIME_Character_Encoding.fmt";
/**
 * Property name for error message when loading config setting
 */
public final static String ERROR_LOADING_CONFIG = "errors.loading.config.fmt";
/**
 * Property name for error message when value for category MACROS does not match the DB value
 */
public final static String ERROR_VALUE_MATCH = "errors.value.match.fmt";
/**
 * Property name for error message when a setinit is not valid
 */
public final static String ERROR_SETINIT_NOT_VALID = "errors.setinit.validity.fmt";
/**
 * Property name for error message when a Define statement was not found during one of the macros validation
 */
public final static String ERROR_MACROS_NOT_FOUND = "errors.macros.not.found.fmt";
/**
 * Property name for error message during query execution
 */
public final static String ERROR_QUERY_EXECUTE = "errors.query.execute.fmt";
/**
 * Property name for error message regarding a varaible didn't have a definition
 */
public final static String ERROR_VARIABLE_NOT_DEFINED = "errors.variable.definition.fmt";
/**
 * Property name for error message for 2 iterators different size
 */
public final static String ERROR_ITERATOR_SIZE = "errors.iterator.size.fmt";
/**
 * Property name for general error message for inequal value counts
 */
public final static String ERROR_VALUES_COUNT = "errors.values.count.fmt";
/**
 * Property name for obtaining the user roles
 */
public final static String ERROR_USER_ROLES = "errors.user.roles.fmt";
/**
 * Property name for obtaining the user groups
 */
public final static String ERROR_USER_GROUPS = "errors.user.groups.fmt";
/**
 * Property name for when the user is not logged in
 */
public final static String ERROR_USER_NOT_LOGGED = "errors.user.not.logged.fmt";
/**
 * Property name for when the user theme is not retrieved
 */
public final static String ERROR_USER_THEME = "errors.user.theme_default.fmt";
/**
 * Property name for error message when a process parameter is missing
 */
public final static String ERROR_PROCESS_PARAMETER = "errors.process.parameter.fmt";
/**
 * Property name for error message when the process could not be found by name
 */
public final static String ERROR_PROCESS_NAME = "errors.process.name.fmt";
/**
 * Property name for error message when a required request parameter is missing
 */
public final static String ERROR_MISSING_VALUE_PARAM = "errors.missing.value_param.fmt";
/**
 * Property name for error message when the provided name parameter is null
 */
public final static String ERROR_NAME_NULL = "errors.name.null.fmt";
/**
 * * Property name for error message when the provided variable is null
 */
public final static String ERROR_VARIABLE_NULL = "errors.var.null.fmt";
/**
 * Property name for error message when a required request parameter is missing
 */
public final static String ERROR_MISSING_REQUEST_PARAM = "errors.missing.request.parameter.fmt";
/**
 * Property name for error message when loading a user profile in SAS
 */
public final static String ERROR_LOAD_SAS_PROFILE = "errors.load.sas.profile.fmt";
/**
 * Property name for error message when loading a user profile in APR
 */
public final static String ERROR_LOAD_PORTAL_PROFILE = "errors.load.portal.profile.fmt";
/**
 * Property name for error message when there is a property file open error
 */
public final static String ERROR_CONFIG_PROPERTY = "errors.config.property.fmt";
/**
 * Property name for error message when displaying a dataset
 */
public final static String ERROR_DISPLAY_DATA = "errors.display.data.fmt";
/**
 * Property name for error message when updating dataset
 */
public final static String ERROR_DATASET_UPDATE_SQLEXCEPTION = "errors.updatedatasetsqlexception.fmt";
/**
 * Property name for error message when no access to dataset
 */
public final static String ERROR_DATASET_NO_ACCESS = "errors.datasetnoaccess.fmt";
/**
 * Property name for error message for illegal mode request parameter value
 */
public final static String ERROR_ILLEGAL_MODE_PARAM = "errors.illegalmodeparam.fmt";
/**
 * Property name for error message when no user id is available
 */
public final static String ERROR_NO_USERID = "errors.nouserid.fmt";
/**
 * The key packs "noauth" into one word, like errors.nouserid.fmt above. It must be written exactly
 * that way in the properties file.
 */
public final static String ERROR_NO_AUTH = "errors.noauth.fmt";
/**
 * The constant uses the ERR_ prefix where its neighbours use ERROR_, but the key still sits under
 * "errors." and ends in ".fmt" like them.
 */
public final static String ERR_USER_PREFS ="errors.user.prefs.fmt";
/**
 * Property name for warning message when the user belongs to multiple groups
 */
public final static String WARN_USER_MULTIGROUP =  "warn.user.multigroup.fmt";
/**
 * This pairs with WARN_USER_MULTIGROUP above. Both keys live under "warn.user." and end in ".fmt".
 */
public final static String WARN_USER_MULTIROLE =  "warn.user.multirole.fmt";
/**
 * This key ends in ".txt", while the two warn.user keys above end in ".fmt".
 */
public final static String WARN_USER_SELECTGROUP =  "warn.user.selectgroup.txt";
/**
 * Property name for message when user's authentication failed
 */
public final static String JSP_AUTHENTICATION_FAILED_HEADER = "jsp.authentication.failed.header.txt";
/**
 * The constant is prefixed JSP_, but the key sits under "errors." and ends in ".txt". The other
 * errors.* keys in this class end in ".fmt".
 */
public final static String JSP_ERROR_GRANT_USER_ROLES = "errors.grant.user.roles.txt";
// ---------------------------------------------------------------------------
// User Properties page
// ---------------------------------------------------------------------------
/** The date format value that is common to all states. This is dependent on Locale: e.g. mm/dd/yyyy or dd-MMM-yyyy */
public final static String STA_DATE_FORMAT = "sta.date.format.txt";
// ---------------------------------------------------------------------------
//  --dataset data--
// ---------------------------------------------------------------------------
/**
 * Start of a list of parameters
 */
public final static String DS_START_PARAMETER_LIST = "ds.start.parameter.list.txt";
/**
 * End of a list of parameters
 */
public final static String DS_END_PARAMETER_LIST = "ds.end.parameter.list.txt";
/**
 * Start of a list of request attributes
 */
public final static String DS_START_REQUEST_ATTRIBUTE_LIST = "ds.start.request.attribute.list.txt";
/**
 * End of a list of request attributes
 */
public final static String DS_END_REQUEST_ATTRIBUTE_LIST = "ds.end.request.attribute.list.txt";
/**
 * Start of a list of session attributes
 */
public final static String DS_START_SESSION_ATTRIBUTE_LIST = "ds.start.session.attrinute.list.txt";
/**
 * End of a list of session attributes
 */
public final static String DS_END_SESSION_ATTRIBUTE_LIST = "ds.end.session.attrinute.list.txt";
/**
 * Start of a list of headers
 */
public final static String DS_START_HEADER_LIST = "ds.start.header.list.txt";
/**
 * End of a list of headers
 */
public final static String DS_END_HEADER_LIST = "ds.end.header.list.txt";
/**
 * Start of a list of cookies
 */
public final static String DS_START_COOKIE_LIST = "ds.start.cookie.list.txt";
/** End of a list of cookies */
public final static String DS_END_COOKIE_LIST = "ds.end.cookie.list.txt";
/**
 * Used to indicate that there is more than 1 value
 */
public final static String DS_HAS_MULTIPLE_VALUES = "ds.has.multiple.values.txt";
/**
 * Displays the name of the value
 */
public final static String DS_END_VALUES_FOR = "ds.end.values.for.txt";
// ---------------------------------------------------------------------------
}
