package com.ralnoro.analytics.mo;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings to support i8n.
 */
public class Messages extends NLS {

	// LoadPreferredScenarioAssignmentHistoryRunnable
	public static String LoadPreferredScenarioAssignmentHistoryRunnable_OPERATION_CANCELLED_txt;
	/**
	 * Each field here gets its text by reflection when NLS loads the bundle into this class. The
	 * field name is the lookup key, so it must match the properties entry letter for letter. A
	 * field that is final or not public is skipped and keeps its declared value.
	 */
	public static String LoadPreferredScenarioAssignmentHistoryRunnable_MESSAGE_txt;
	
	/**
	 * InputDataTemplateNamePage
	 */
	public static String InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_TITLE_txt;
	/**
	 * Renaming a field without renaming its key in the properties file leaves the field holding
	 * NLS's missing-message text instead of the label. The two must change together.
	 */
	public static String InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_NAME_LABEL_txt;
	
	/**
	 * InputDataTemplateTableViewer
	 */
	public static String InputDataTemplateTableViewer_INPUT_DATA_TEMP_TBL_VIEWER_VIEW_txt;
	
	/**
	 * InputDataTemplateTableViewerConstants
	 */
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_NAME_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_DESCRIPTION_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CREATED_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_SELECTED_CUST_COLS_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CUST_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CUST_ID_COL_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_HOUSEHOLD_ID_COL_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_AGENT_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_AGENT_ID_COL_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONTROL_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CHANNEL_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_COMM_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CAMPAIGN_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_TIME_PERIOD_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONTACT_HISTORY_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_COMMUNICATION_HISTORY_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONTACT_POLICY_TABLE_txt;
	public static String InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONSTRAINT_TABLE_txt;
	
	/**
	 * InputDataTemplateView
	 */
	public static String InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_PROGRESS_MESSAGE_txt;
	public static String InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_OPERATION_CANCELLED_txt;
	public static String InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_ERROR_txt;
	/**
	 * Where a value carries {0}-style placeholders, the caller fills them in. For example,
	 * NLS.bind with "Deleted {0}" and "Q1" gives "Deleted Q1". The number of placeholders in the
	 * bundle entry must agree with the arguments passed.
	 */
	public static String InputDataTemplateView_INPUT_DATA_TEMPLATE_VIEW_ERROR_MESSAGE_fmt_txt;
	
	/**
	 * InputDataTemplateViewEventHandler
	 */
	public static String InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_CREATE_NEW_INPUT_DATA_TEMP_MESSAGE_fmt_txt;
	/**
	 * These fields are plain static Strings, so assigning one at runtime changes the text for
	 * every caller in the program, not just one view.
	 */
	public static String InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_RENAMED_INPUT_DATA_TEMP_MESSAGE_fmt_txt;
	public static String InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_DELETED_INPUT_DATA_TEMP_MESSAGE_fmt_txt;
	

	/**
	 * InputDataTemplateWizard
	 */
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_TITLE_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_PROGRESS_MESSAGE_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_OPERATION_CANCELLED_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_ERROR_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_ERROR_MESSAGE_fmt_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_CONF_DIALOG_TITLE_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_CONF_DIALOG_MESSAGE_txt;
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_STP_FAILED_ERROR_MESSAGE_fmt_txt;
	
	/**
	 * InputDataTemplateWizardDialog
	 */
	public static String InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
	public static String InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_NAME_AND_DESC_CANNOT_CONTAIN_FOLLOWING_CHARS_ERROR_MESSAGE_fmt_txt;
	public static String InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_NAME_CANNOT_CONTAIN_FOLLOWING_CHARS_ERROR_MESSAGE_fmt_txt;
	public static String InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_DESC_CANNOT_CONTAIN_FOLLOWING_CHARS_ERROR_MESSAGE_fmt_txt;
	
	/**
	 * InputDataValidationMessagesDialog
	 */
	public static String InputDataValidationMessagesDialog_INPUT_DATA_VALIDATION_MSGS_DIALOG_LABEL_txt;
	public static String InputDataValidationMessagesDialog_INPUT_DATA_VALIDATION_MSGS_DIALOG_TITLE_txt;
	
	/**
	 * InputDataValidationMessagesTableViewerConstants
	 */
	public static String InputDataValidationMessagesTableViewerConstants_INPUT_DATA_VALIDATION_MSGS_TBL_VIEWER_CONSTS_TIMESTAMP_txt;
	public static String InputDataValidationMessagesTableViewerConstants_INPUT_DATA_VALIDATION_MSGS_TBL_VIEWER_CONSTS_MSGS_txt;
	
	/**
	 * InputDataValidationRefreshMessagesResourceBundle
	 */
	public static String InputDataValidationRefreshMessagesResourceBundle_MISSING_MESSAGE_WITH_KEY_fmt_txt;
	public static String InputDataValidationRefreshMessagesResourceBundle_MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt;
	
	/**
	 * InputDataView
	 */
	public static String InputDataView_INPUT_DATA_VIEW_LOADING_INPUT_DATA_MESSAGE_txt;
	public static String InputDataView_INPUT_DATA_VIEW_ERROR_txt;
	public static String InputDataView_INPUT_DATA_VIEW_ERROR_MESSAGE_fmt_txt;
	public static String InputDataView_LOADING_INPUT_DATA_txt;
	/**
	 * OPERATION_CANCELED here and OPERATION_CANCELLED in other groups are separate keys. Each must
	 * keep the exact spelling used in its properties entry.
	 */
	public static String InputDataView_OPERATION_CANCELED_txt;
	
	/**
	 * InputDataViewEventHandler
	 */
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_CREATED_NEW_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_RENAMED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_DELETED_INTPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_REFRESHING_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_REFRESHED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_PROCESSED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_VALIDATED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_SUBMITTED_CREATE_DATA_RQST_TO_MA_MESSAGE_fmt_txt;
	
	/**
	 * InputDataWizard
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_TITLE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_CONF_DIALOG_TITLE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_CONF_DIALOG_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_ERROR_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_ERROR_fmt_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_STP_FAILED_ERROR_fmt_txt;
	/**
	 * The digits inside these names are part of the key text, not an index. Changing them means
	 * changing the bundle key as well.
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_NAME_NOT_UNIQUE_GOTO_1_ERROR_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_TEMPLATE_NOT_UNIQUE_GOTO_6_ERROR_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_COL_HDR_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_VALIDATION_MSGS_COLUMN_HDR_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_CREATED_WITH_WARNINGS_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_CREATION_FAILED_ERROR_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_VALIDATION_MSGS_TITLE_txt;
	
	/**
	 * InputDataWizardDialog
	 */
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_GRANULARITY_REQD_ERROR_MESSAGE_txt;
	/**
	 * The _2_ variants are keys of their own, apart from the lines further down without the digit.
	 * Each needs its own properties entry.
	 */
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_2_ERROR_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_AND_ID_COL_REQD_ERROR_MESSAGE_txt;
	public static String InputDataWizardDialog_ERROR_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_CONTACT_HISTORY_REQUIRED_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_COMMUNICATION_HISTORY_REQUIRED_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_REQD_2_ERROR_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_REQD_ERROR_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_ERROR_MESSAGE_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_INVALID_CHARS_IN_NAME_AND_DESC_ERROR_fmt_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_INVALID_CHARS_IN_NAME_ERROR_fmt_txt;
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_INVALID_CHARS_IN_DESC_ERROR_fmt_txt;
	
	/**
	 * InputDataWizardConfirmationPage
	 */
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TITLE_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_PAGE_DESCRIPTION_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_YES_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NO_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TEMPLATE_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_USE_TEMPLATE_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ATTRS_txt;
	/**
	 * The _1 field is a separate key from the one above it. Dropping or merging either leaves the
	 * other unaffected but breaks the lookup for the one removed.
	 */
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ATTRS_1_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_SAS_LIB_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_SAS_LIB_1_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TBL_AND_COL_NAMES_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NAME_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_DESCRIPTION_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_TABLE_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CUST_ID_COL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_HOUSEHOLD_ID_COL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CAMPAIGN_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_AGENT_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_AGENT_ID_COL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CNTRL_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CHANNEL_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_COMM_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_TIME_PERIOD_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_HISTORY_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_COMMUNICATION_HISTORY_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CREATE_TEMP_YES_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CREATE_TEMP_NO_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_POLICY_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONSTRAINTS_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_NO_CUST_ATTRS_SELECTED_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_INPUT_DATA_txt;
	
	// LayoutsPreferencesPage
	public static String LayoutsPreferencesPage_SELECT_DEFAULT_PROJECTS_VIEW_LAYOUT_txt;
	/**
	 * NLS matches fields to keys by name, not by position. Moving a field between the commented
	 * groups has no effect on the text it receives.
	 */
	public static String LayoutsPreferencesPage_SELECT_DEFAULT_TREE_LAYOUT_txt;


	// LegalLicenseDialog
	public static String LegalLicenseDialog_LEGAL_NOTICES_DIALOG_TITLE_txt;
	public static String LegalLicenseDialog_LEGAL_NOTICES_HEADER_txt;
	/**
	 * Long text such as this still comes from a single properties value. Line breaks inside it
	 * must be written with the properties-file escapes or continuation lines.
	 */
	public static String LegalLicenseDialog_LEGAL_NOTICES_CONTENT_txt;
	
	// LoadProjectInputDataRunnable
	public static String LoadProjectInputDataRunnable_LOAD_PROJECT_INPUT_DATA_RUNNABLE_PROGRESS_MESSAGE_txt;
	public static String LoadProjectInputDataRunnable_LOAD_PROJECT_INPUT_DATA_RUNNABLE_OPERATION_CANCELLED_txt;

	// LoginDialog
	public static String LoginDialog_PASSWORD_LABEL_txt;
	public static String LoginDialog_CONNECTION_PROFILE_LABEL_txt;
	public static String LoginDialog_CONNECTION_PROFILES_TOOLTIP_txt;
	public static String LoginDialog_USER_ID_LABEL_txt;
	public static String LoginDialog_LOG_ON_BUTTON_LABEL_txt;
	public static String LoginDialog_DIALOG_TITLE_txt;
	public static String LoginDialog_ERROR_DIALOG_TITLE_txt;
	public static String LoginDialog_CANNOT_LOGIN_TO_MA_txt;
	/**
	 * The _fmt_txt suffix is only part of the key. Nothing in this class checks that the entry
	 * really contains placeholders or that callers bind it.
	 */
	public static String LoginDialog_ERROR_WHEN_AUTHENTICATING_CREDENTIALS_MESSAGE_fmt_txt;
	public static String LoginDialog_ERROR_WHEN_RETRIEVING_SERVER_DEFINITIONS_MESSAGE_fmt_txt;
	public static String LoginDialog_ERROR_WHEN_UPDATING_CONNECTION_PROFILES_MESSAGE_fmt_txt;
	public static String LoginDialog_ERROR_LOADING_CONNECTION_PROFILES_MESSAGE_fmt_txt;
	public static String LoginDialog_SERVER_NOT_AVAILABLE_MESSAGE_txt;
	public static String LoginDialog_CONNECTION_PROFILE_IS_REQUIRED_ERROR_MESSAGE_txt;
	public static String LoginDialog_USER_ID_IS_REQUIRED_ERROR_MESSAGE_txt;
	public static String LoginDialog_PASSWORD_IS_REQUIRED_ERROR_MESSAGE_txt;
	public static String LoginDialog_LOGIN_CREDENTIALS_INVALID_MESSAGE_txt;
	
	// MeasureFiltersComposite
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_MEASURE_FILTER_CANNOT_BE_DELETED_ERROR_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_EDIT_CUST_FILTER_BUTTON_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_EDIT_COMM_FILTER_BUTTON_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_COMM_FILTER_BUTTON_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_CUST_FILTER_BUTTON_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_CUST_FILTER_BUTTON_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_COMM_FILTER_BUTTON_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_DELETE_CUST_FILTER_TOOLTIP_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_DELETE_COMM_FILTER_TOOLTIP_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_COMM_FILTER_TOOLTIP_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CREATE_CUST_FILTER_TOOLTIP_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_CUST_FILTER_TOOLTIP_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_COPY_COMM_FILTER_TOOLTIP_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CUST_FILTER_LABEL_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_COMM_FILTER_LABEL_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_ERROR_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CONF_DIALOG_TITLE_txt;
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
	
	// MeasureFilterTableViewer
	public static String MeasureFilterTableViewer_MEASURE_FILTER_TBL_VIEWER_COLNAME_NAME_txt;
	/**
	 * Adding a new string means adding both a public static String field here and a key of the
	 * same name in the bundle. Adding only one of them leaves that lookup unfilled.
	 */
	public static String MeasureFilterTableViewer_MEASURE_FILTER_TBL_VIEWER_COLNAME_VALUE_txt;
}
