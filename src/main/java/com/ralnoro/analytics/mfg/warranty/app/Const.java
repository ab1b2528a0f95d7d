package com.ralnoro.analytics.mfg.warranty.app;

import org.eclipse.swt.graphics.Point;

/**
 * Contains constants that are used throughout the application code.
 */
public interface Const
{
	/**
	 * Resolved once, when Const is first initialized, so a locale change after that does not
	 * update these strings. The same holds for every RB-based constant below.
	 */
	public static final String DEFAULT_TITLE = RB.getStringResource("Application.windowTitle.txt"); //$NON-NLS-1$

	/**
	 * Title for error dialogs, loaded the same way as the default title, at class initialization.
	 */
	public static final String DEFAULT_DIALOG_TITLE_ERROR = RB.getStringResource("Application.dialogTitle.error.txt"); //$NON-NLS-1$

	/**
	 * Button label, resolved at class initialization like the other RB-based constants.
	 */
	public static final String OK_LABEL = RB.getStringResource("Application.ok.txt"); //$NON-NLS-1$

	public static final String CANCEL_LABEL = RB.getStringResource("Application.cancel.txt"); //$NON-NLS-1$

	/**
	 * Localized "yes" text, resolved once at class initialization.
	 */
	public static final String YES = RB.getStringResource("Application.yes.txt"); //$NON-NLS-1$

	public static final String NO = RB.getStringResource("Application.no.txt"); //$NON-NLS-1$

	/**
	 * The platform line separator, for example "\r\n" on Windows and "\n" on Linux. Use it instead
	 * of a hard-coded "\n" where text must match the local platform.
	 */
	public static final String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * "Show Workspace Panel" is a preference that indicates the users choice for
	 * showing or hiding the Workspace Panel.
	 */
	public static final String PREF_SHOW_WORKSPACE_PANEL = "showWorkspacePanel"; //$NON-NLS-1$

	/**
	 * "Show Task Panel" is a preference that indicates the users choice for showing or hiding the
	 * Task Panel.
	 */
	public static final String PREF_SHOW_TASK_PANEL = "showTaskPanel"; //$NON-NLS-1$

	/**
	 * "Show Local Menu Text" is a preference that indicates the users choice for showing or hiding
	 * the local menu text.
	 */
	public static final String PREF_SHOW_LOCAL_MENU_TEXT = "showLocalMenuText"; //$NON-NLS-1$

	/**
	 * "Server" is a preference that indicates the users choice as to what server to use on login.
	 */
	public static final String PREF_SERVER = "server"; //$NON-NLS-1$

	/**
	 * "User ID" is a preference that indicates the users choice as to what user id to use on login.
	 */
	public static final String PREF_USER_ID = "userID"; //$NON-NLS-1$

	/**
	 * "Password" is a preference that indicates the users choice as to what password to use on
	 * login.
	 */
	public static final String PREF_PASSWORD = "password"; //$NON-NLS-1$

	/**
	 * "Remember Password" is a preference that indicates the users choice as to whether to store
	 * the password or not.
	 */
	public static final String PREF_REMEMBER_PASSWORD = "rememberPassword"; //$NON-NLS-1$

	/**
	 * "Cache Size Type" is a preference that indicates the users choice as to what cache size
	 * value to use on login.
	 */
	public static final String PREF_CACHE_SIZE_TYPE = "cacheSizeType"; //$NON-NLS-1$

	/**
	 * "Analysis Details Panel Table" is a preference that represents the column order and names for
	 * the table.
	 */
	public static final String PREF_ANALYSIS_DETAILS_PANEL_TABLE = "analysisDetailsPanelTable"; //$NON-NLS-1$

	/**
	 * "Edit Analysis Order Dialog Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_EDIT_ANALYSIS_ORDER_DIALOG_TABLE = "editAnalysisOrderDialogTable"; //$NON-NLS-1$

	/**
	 * "Edit Message Links Dialog Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_EDIT_MESSAGE_LINKS_DIALOG_TABLE = "editMessageLinksDialogTable"; //$NON-NLS-1$

	/**
	 * "Edit Message News Dialog Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_EDIT_MESSAGE_NEWS_DIALOG_TABLE = "editMessageNewsDialogTable"; //$NON-NLS-1$

	/**
	 * "Message Details Panel News Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_MESSAGE_DETAILS_PANEL_NEWS_TABLE = "messageDetailsPanelNewsTable"; //$NON-NLS-1$

	/**
	 * "Message Details Panel Links Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_MESSAGE_DETAILS_PANEL_LINKS_TABLE = "messageDetailsPanelLinksTable"; //$NON-NLS-1$

	/**
	 * "Report Categories Details Panel Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_REPORT_CATEGORIES_DETAILS_PANEL_TABLE = "reportCategoriesDetailsPanelTable"; //$NON-NLS-1$

	/**
	 * "Job Queue Details Panel Job Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_JOB_QUEUE_DETAILS_PANEL_JOB_TABLE = "jobQueueDetailsPanelJobTable"; //$NON-NLS-1$

	/**
	 * "EI Automated Panel Table" is a preference that represents the column order and names for
	 * the table.
	 */
	public static final String PREF_EI_AUTOMATED_PANEL_TABLE = "eiAutomatedPanelTable"; //$NON-NLS-1$

	/**
	 * "EI Analytic Details Panel Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_EI_ANALYTIC_DETAILS_PANEL_TABLE = "eiAnalyticsDetailsPanelTable"; //$NON-NLS-1$

	/**
	 * "Disk Usage View User Table" is a preference that represents the column order and names for
	 * the table.
	 */
	public static final String PREF_DISK_USAGE_VIEW_USER_TABLE = "diskUsageViewUserTable"; //$NON-NLS-1$

	/**
	 * "Disk Usage View Data Sets Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_DISK_USAGE_VIEW_DATA_SETS_TABLE = "diskUsageViewDataSetsTable"; //$NON-NLS-1$

	/**
	 * "Disk Usage Details Dialog Report Usage Table" is a preference that represents the column
	 * order and names for the table.
	 */
	public static final String PREF_DISK_USAGE_DETAILS_DIALOG_REPORT_USAGE_TABLE = "diskUsageDetailsDialogReportUsageTable"; //$NON-NLS-1$

	/**
	 * "Disk Usage Details Dialog Project Usage Table" is a preference that represents the column
	 * order and names for the table.
	 */
	public static final String PREF_DISK_USAGE_DETAILS_DIALOG_PROJECT_USAGE_TABLE = "diskUsageDetailsDialogProjectUsageTable"; //$NON-NLS-1$

	/**
	 * "Disk Usage Details Dialog EI Analysis Usage Table" is a preference that represents the
	 * column order and names for the table.
	 */
	public static final String PREF_DISK_USAGE_DETAILS_DIALOG_EIANALYSIS_USAGE_TABLE = "diskUsageDetailsDialogEIAnalysisUsageTable"; //$NON-NLS-1$

	/**
	 * "Last Project" is a preference that indicates the last used project.
	 */
	public static final String PREF_PROJECT_LAST_PROJECT = "lastProject"; //$NON-NLS-1$

	/**
	 * "Select Project Table" is a preference that represents the column order and names for the
	 * table.
	 */
	public static final String PREF_PROJECT_SELECT_PROJECT_TABLE = "selectProjectTable"; //$NON-NLS-1$

	/**
	 * "Manage Projects Table" is a preference that represents the column order and names for the
	 * table.
	 */
	public static final String PREF_PROJECT_MANAGE_PROJECTS_TABLE = "manageProjectsTable"; //$NON-NLS-1$

	/**
	 * "Save Data Node As Product Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_PROJECT_SAVE_DATA_NODE_AS_PRODUCT_TABLE = "saveDataNodeAsProductTable"; //$NON-NLS-1$

	/**
	 * "Save Data Node As Claim Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_PROJECT_SAVE_DATA_NODE_AS_CLAIM_TABLE = "saveDataNodeAsClaimTable"; //$NON-NLS-1$

	/**
	 * "Save Data Node As Simple Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_PROJECT_SAVE_DATA_NODE_AS_SIMPLE_TABLE = "saveDataNodeAsSimpleTable"; //$NON-NLS-1$

	/**
	 * "Save Data Node As Subsetting Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_PROJECT_SAVE_DATA_NODE_AS_SUBSETTING_TABLE = "saveDataNodeAsSubsettingTable"; //$NON-NLS-1$

	/**
	 * "Replace Data Node Product Claim Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_PROJECT_REPLACE_DATA_NODE_PRODUCT_CLAIM_TABLE = "replaceDataNodeProductClaimTable"; //$NON-NLS-1$

	/**
	 * "Select Report Category Table" is a preference that represents the column order and names for
	 * the table.
	 */
	public static final String PREF_REPORT_SELECT_REPORT_CATEGORY_TABLE = "selectReportCategoryTable"; //$NON-NLS-1$

	/**
	 * "Report List View Table" is a preference that represents the column order and names for the
	 * table.
	 */
	public static final String PREF_REPORT_LIST_VIEW_TABLE = "reportListViewTable"; //$NON-NLS-1$

	/**
	 * "Filter Simple Filter Product Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_FILTER_SIMPLE_FILTER_PRODUCT_TABLE = "simpleFilterProductTable"; //$NON-NLS-1$

	/**
	 * "Filter Simple Filter Claim Table" is a preference that represents the column order and names
	 * for the table.
	 */
	public static final String PREF_FILTER_SIMPLE_FILTER_CLAIM_TABLE = "simpleFilterClaimTable"; //$NON-NLS-1$

	/**
	 * "Filter Combined Filter Table" is a preference that represents the column order and names for
	 * the table.
	 */
	public static final String PREF_FILTER_COMBINED_FILTER_TABLE = "combinedFilterFilterTable"; //$NON-NLS-1$

	/**
	 * "Filter References Table" is a preference that represents the column order and names for the
	 * table.
	 */
	public static final String PREF_FILTER_FILTER_REFERNCES_TABLE = "filterReferencesTable"; //$NON-NLS-1$

	/**
	 * "Filter List View Table" is a preference that represents the column order and names for the
	 * table.
	 */
	public static final String PREF_FILTER_LIST_VIEW_TABLE = "filterListViewTable"; //$NON-NLS-1$

	/**
	 * "Data Selection Import Table" is a preference that represents the column order and names for
	 * the table.
	 */
	public static final String PREF_FILTER_DATA_SELECTION_IMPORT_TABLE = "dataSelectionImportTable"; //$NON-NLS-1$

	/**
	 * "EI Workspace Alert Subscription Table" is a preference that represents the column order and
	 * names for the table.
	 */
	public static final String PREF_EI_WORKSPACE_ALERT_SUBSCRIPTION_TABLE = "eiWorkspaceAlertSubscriptionTable"; //$NON-NLS-1$

	/**
	 * "EI Workspace Set Alert Subscription Table" is a preference that represents the column order
	 * and names for the table.
	 */
	public static final String PREF_EI_WORKSPACE_SET_ALERT_SUBSCRIPTION_TABLE = "eiWorkspaceSetAlertSubscriptionTable"; //$NON-NLS-1$

	/**
	 * "EI Workspace Edit Alert Subscription Table" is a preference that represents the column order
	 * and names for the table.
	 */
	public static final String PREF_EI_WORKSPACE_EDIT_ALERT_SUBSCRIPTION_TABLE = "eiWorkspaceEditAlertSubscriptionTable"; //$NON-NLS-1$

	/**
	 * "EI Workspace Set Alert Subscription User Table" is a preference that represents the column
	 * order and names for the table.
	 */
	public static final String PREF_EI_WORKSPACE_SET_ALERT_SUBSCRIPTION_USER_TABLE = "eiWorkspaceSetAlertSubscriptionUserTable"; //$NON-NLS-1$

	/**
	 * "EI Workspace Edit Alert Subscription User Table" is a preference that represents the column
	 * order and names for the table.
	 */
	public static final String PREF_EI_WORKSPACE_EDIT_ALERT_SUBSCRIPTION_USER_TABLE = "eiWorkspaceEditAlertSubscriptionUserTable"; //$NON-NLS-1$

	/**
	 * "Admin workspace last task" is a preference that indicates the last task used in the Admin
	 * workspace.
	 */
	public static final String PREF_ADMIN_LAST_TASK = "adminWorkspaceLastTask"; //$NON-NLS-1$

	/**
	 * Context identifier.
	 */
	public static final String CONTEXT_ID = "com.ralnoro.analytics.mfg.warranty.context"; //$NON-NLS-1$

	/**
	 * Invalid mnemonic value.
	 */
	public static final int INVALID_MNEMONIC_VALUE = -1;

	/**
	 * Property key, not a value. Keys share the "wrtyanl." prefix, like the key read by
	 * IS_DEV_DEBUG. Renaming a key breaks any launch that passes the old name.
	 */
	public static final String VM_ARG_WRTYANL_DRILLDOWN_LAUNCH = "wrtyanl.drilldown.launch"; //$NON-NLS-1$

	/**
	 * Key for the user ID passed at launch; the value is supplied from outside the code.
	 */
	public static final String VM_ARG_WRTYANL_USER_ID = "wrtyanl.userid"; //$NON-NLS-1$

	/**
	 * Key for the selected public reports ID passed at launch. The ".id" suffix matches the EI
	 * selection keys below.
	 */
	public static final String VM_ARG_WRTYANL_SELECTED_PUBLIC_REPORTS_ID = "wrtyanl.selected.publicReports.id"; //$NON-NLS-1$

	/**
	 * selected EI category id
	 */
	public static final String VM_ARG_WRTYANL_SELECTED_EI_CATEGORY_ID = "wrtyanl.selected.ei.category.id"; //$NON-NLS-1$

	/**
	 * selected EI alert id
	 */
	public static final String VM_ARG_WRTYANL_SELECTED_EI_ALERT_ID = "wrtyanl.selected.ei.alert.id"; //$NON-NLS-1$

	/**
	 * selected EI rungroup name
	 */
	public static final String VM_ARG_WRTYANL_SELECTED_EI_RUNGROUP_ID = "wrtyanl.selected.ei.runGroup.id"; //$NON-NLS-1$

	/**
	 * small predefined value for session cache sizes.
	 */
	public static final String VM_ARG_CACHE_SIZE_SMALL = "wrtyanl.cache.size.small"; //$NON-NLS-1$

	/**
	 * medium predefined value for session cache sizes.
	 */
	public static final String VM_ARG_CACHE_SIZE_MEDIUM = "wrtyanl.cache.size.medium"; //$NON-NLS-1$

	/**
	 * large predefined value for session cache sizes.
	 */
	public static final String VM_ARG_CACHE_SIZE_LARGE = "wrtyanl.cache.size.large"; //$NON-NLS-1$

	/**
	 * name field length (in chars)
	 */
	public static final int NAME_FIELD_LENGTH = 132;

	/**
	 * description field length (in chars)
	 */
	public static final int DESC_FIELD_LENGTH = 400;

	/**
	 * notes field length (in chars)
	 */
	public static final int NOTE_FIELD_LENGTH = 512;

	/**
	 * input field stored values length.
	 */
	public static final int INPUT_FIELD_STORED_VALUES_LENGTH = 32000;

	/**
	 * input field stored values separator.
	 */
	public static final String INPUT_FIELD_STORED_VALUES_SEPARATOR = ","; //$NON-NLS-1$

	/**
	 * input field stored values prefix length.
	 */
	public static final int INPUT_FIELD_STORED_VALUES_PREFIX_LENGTH = 500;

	/**
	 * Edit Analysis Defaults show once preference.
	 */
	public static final String EDIT_ANALYSIS_DEFAULTS_SHOW_ONCE = "editAnalyisDefaultsShowOnce"; //$NON-NLS-1$

	/**
	 * Edit data selection defaults show once preference
	 */
	public static final String EDIT_DATA_SELECTION_DEFAULTS_SHOW_ONCE = "editDataSelectionDefaultsShowOnce"; //$NON-NLS-1$

	/**
	 * Edit Analysis node panel defaults show once preference.
	 */
	public static final String EDIT_ANALYSIS_NODE_SHOW_ONCE = "editAnalyisNodeShowOnce"; //$NON-NLS-1$

	/**
	 * Edit Data node defaults show once preference.
	 */
	public static final String EDIT_DATA_NODE_SHOW_ONCE = "editDataNodeShowOnce"; //$NON-NLS-1$

	/**
	 * Export to spreadsheet show once preference.
	 */
	public static final String EXPORT_TO_SPREADSHEET_SHOW_ONCE = "exportPagedTableShowOnce"; //$NON-NLS-1$

	/**
	 * Export to PDF show once preference.
	 */
	public static final String EXPORT_TO_PDF_SHOW_ONCE = "exportPDFShowOnce"; //$NON-NLS-1$

	/**
	 * Run EI Automated actions show once preference.
	 */
	public static final String RUN_EI_AUTOMATED_SHOW_ONCE = "runEIAutomatedShowOnce"; //$NON-NLS-1$

	/**
	 * Confirm delete filter subset show once preference.
	 */
	public static final String CONFIRM_DELETE_FILTER_SUBSET_SHOW_ONCE = "confirmDeleteFilterSubsetShowOnce"; //$NON-NLS-1$

	/**
	 * Confirm analyze separately show once preference.
	 */
	public static final String CONFIRM_ANALYZE_SEPARATELY_SHOW_ONCE = "confirmAnalyzeSeparatelyShowOnce"; //$NON-NLS-1$

	/**
	 * Confirm deleting template show once preference.
	 */
	public static final String CONFIRM_DELETE_TEMPLATE_SHOW_ONCE = "confirmDeleteTemplateShowOnce"; //$NON-NLS-1$

	/**
	 * Confirm saving unchanged copied note show once preference.
	 */
	public static final String CONFIRM_SAVE_UNCHANGED_COPIED_NOTE_SHOW_ONCE = "confirmSaveUnchangedCopiedNoteShowOnce"; //$NON-NLS-1$

	/**
	 * default button size.
	 */
	public static final Point DEFAULT_BUTTON_SIZE = new Point(76, 23);

	/**
	 * default detached window style bits (shell trim with border).
	 */
	public static final int DETACHED_WINDOW_FLAGS = 3312;

	/**
	 * default detached window size.
	 */
	public static final Point DEFAULT_WINDOW_SIZE = new Point(600, 400);

	/**
	 * start development debugging.
	 */
	public static final boolean IS_DEV_DEBUG = Boolean.getBoolean("wrtyanl.devDebug"); //$NON-NLS-1$

	/**
	 * empty string.
	 */
	public static final String EMPTY_STRING = ""; //$NON-NLS-1$
	/**
	 * Default scrolled composite vertical scrollbar increment.
	 */
	public static final int DEFAULT_VERTICAL_SCROLLBAR_INCREMENT = 10;
}
