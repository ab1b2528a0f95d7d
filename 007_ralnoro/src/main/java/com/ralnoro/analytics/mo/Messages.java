package com.ralnoro.analytics.mo;

import org.eclipse.osgi.util.NLS;

/**
 * Holds display strings as static fields for the Eclipse NLS message mechanism. NLS fills each
 * field by reflection, matching the field name exactly to a key in the message bundle. Renaming a
 * field without renaming its key leaves that field without its text. Fields stay public, static
 * and non-final because NLS assigns them at run time, and it skips a field that is final or not
 * public static. When the bundle is loaded, a field with no matching key gets a missing-message
 * placeholder rather than null, so checking a field for null does not detect a missing
 * translation. Declaration order has no effect on loading; the grouping only follows the screen
 * each string belongs to.
 */
public class Messages extends NLS 
{

    /**
     * Message String for Constraints Table viewer
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_NO_txt;

    /**
     * NO and YES are cell text, and their values differ per locale. Any code that compares a
     * displayed cell value against yes or no must read these same fields rather than a literal
     * word.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_YES_txt;

    /**
     * The sensitivity-analysis strings are separate keys from the column header below, so changing
     * the header wording leaves these messages unchanged.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_SENSITIVITY_ANALYSIS_NOT_APPLIED_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_MESSAGE_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_COMM_FILTER_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_COMPUTATION_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_CONSTRAINT_SCOPE_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_CUSTOMER_FILTER_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_INCLUDE_IN_SENSITIVITY_ANALYSIS_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_LIMIT_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_NAME_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_OPERATOR_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_PREPOPULATED_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_TYPE_txt;

    /**
     * Message String for Contact Policy Type Names
     */
    public static String ContactPolicyTypeNames_CUSTOMER_LABEL_txt;

    public static String ContactPolicyTypeNames_HOUSEHOLD_LABEL_txt;

    /**
     * Message String for Constraint Type Names
     */
    public static String ConstraintTypeNames_BUDGET_LABEL_txt;

    public static String ConstraintTypeNames_CELLSIZE_LABEL_txt;

    public static String ConstraintTypeNames_CHANNEL_LABEL_txt;

    public static String ConstraintTypeNames_MISCELLANEOUS_LABEL_txt;

    public static String ConstraintTypeNames_ROI_LABEL_txt;

    public static String ConstraintTypeNames_REPORT_ONLY_LABEL_txt;

    /**
     * Message String for Contact Policies Composite
     */
    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_CONTACT_POLICY_LABEL_txt;          

    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_CREATE_POLICY_TOOLTIP_txt;

    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_DELETE_POLICY_TOOLTIP_txt;

    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_COPY_POLICY_TOOLTIP_txt;

    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_USE_CONTACT_POLICY_CHECKBOX_txt;

 	/**
 	 * These five mirror the MAX_ fields above but use separate keys. Text changed for one set does
 	 * not change the other, so a wording change meant for both must be made twice.
 	 */
 	public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONTACT_POLICY_LABEL_txt;          

 	public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CREATE_POLICY_TOOLTIP_txt;

 	public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_DELETE_POLICY_TOOLTIP_txt;

 	public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_COPY_POLICY_TOOLTIP_txt;

 	public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_USE_CONTACT_POLICY_CHECKBOX_txt;    
    
    public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_TITLE_txt;

    /**
     * A value holding numbered slots such as {0} is filled by NLS.bind, which replaces each slot
     * with the argument at that index. For example, "Delete {0}?" bound with "P1" gives "Delete
     * P1?". A translation may move slots around but must keep the same numbers, or an argument
     * goes unused.
     */
    public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_MESSAGE_fmt_txt;

    public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_MESSAGE_1_txt;

    /**
     * Message String for Contact Policy Detail Composite
     */
    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_NAME_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_TOOLTIP_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TARGET_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_ROLLING_LENGTH_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_START_PERIOD_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_END_PERIOD_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_LIMIT_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_OPERATOR_LABEL_txt;

    /**
     * Message String for Contact Policy Table Viewer
     */
    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_NO_txt;

    /**
     * These are separate keys from the constraints table YES and NO above, so the two tables can
     * be translated independently. Code that compares cell text for this table must read these
     * fields, not the constraints ones.
     */
    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_YES_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_PREPOPULATED_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_COMM_FILTER_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_CUST_FILTER_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_LIMIT_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_NAME_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_OPERATOR_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_ROLLING_LENGTH_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_START_PERIOD_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_END_PERIOD_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_TARGET_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_TIMEBASED_txt;

    /**
     * Message String for Copy Scenario Messages Dialog
     */
    public static String CopyScenarioMessagesDialog_COPY_SCENARIO_MESSAGES_DIALOG_TITLE_txt;

    public static String CopyScenarioMessagesDialog_COPY_SCENARIO_MESSAGES_DIALOG_LABEL_txt;

    /**
     * Message String for Copy Scenario Messages Table Viewer Constants
     */
    public static String CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_MESSAGE_txt;

    public static String CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_REASON_txt;

    /**
     * Message String for Copy Scenario Runnable
     */
    public static String CopyScenarioRunnable_COPY_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;

    public static String CopyScenarioRunnable_COPY_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;

    /**
     * Message String for Copy Action
     */
    public static String CopyAction_COPY_ACTION_COPY_ERROR_DIALOG_TITLE_txt;

    /**
     * The project and scenario variants of the refresh-in-progress title and message are separate
     * keys, so each wording is translated on its own.
     */
    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_TITLE_txt;

    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_MESSAGE_fmt_txt;

    public static String CopyAction_COPY_ACTION_PROJECT_COPY_ERROR_MESSAGE_fmt_txt;

    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_TITLE_txt;

    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_MESSAGE_fmt_txt;

    public static String CopyAction_COPY_ACTION_SCENARIO_COPY_ERROR_MESSAGE_fmt_txt;

    public static String CopyAction_COPY_ACTION_TITLE_txt;

    /**
     * Message String for Create Batch Program Action
     */   
    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_TITLE_txt; 

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_OBJECTIVE_MEASURE_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_INFO_MISSING_ERROR_fmt_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_MODIFIED_ERROR_MESSAGE_fmt_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_SCENARIO_MODIFIED_MSG_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_MESSAGE_fmt_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_DIALOG_MSG_txt;

    public static String CreateBatchProgramAction_REFRESH_IN_PROGRESS_TITLE_txt;

    public static String CreateBatchProgramAction_REFRESH_IN_PROGRESS_MESSAGE_fmt_txt;

    /**
     * Message String for Copy Project Dialog
     */
    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_TITLE_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_ERROR_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_ERROR_MESSAGE_fmt_txt;

    /**
     * Name and description validation each have their own message, plus a combined one for when
     * both fail. Code that chooses among them decides which single message is shown.
     */
    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_ALREADY_EXISTS_ERROR_MSG_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_INVALID_CHARS_ERROR_MSG_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_DESC_INVALID_CHARS_ERROR_MSG_fmt_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_AND_DESC_INVALID_CHARS_ERROR_MSG_fmt_txt;

    /**
     * Message String for Copy Task
     */
    public static String CopyTask_CANNOT_COPY_PROJECT_REFRESH_IN_PROGRESS_fmt_txt;

    public static String CopyTask_CHECKING_THAT_NAME_IS_UNIQUE_MESSAGE_txt;

    public static String CopyTask_COPYING_PROJECT_MESSAGE_txt;

    public static String CopyTask_THE_LONG_RUNNING_OPERATION_WAS_CANCELLED_MESSAGE_txt;

    /**
     * Message String for Create Batch Program Runnable
     */
    public static String CreateBatchProgramRunnable_CREATE_BATCH_PROGRAM_RUNNABLE_PROGRESS_MESSAGE_txt;

    public static String CreateBatchProgramRunnable_CREATE_BATCH_PROGRAM_RUNNABLE_OPERATION_CANCELLED_txt;

    /**
     * Message String for Create Blocking Contact Policies Page
     */
    public static String CreateBlockingContactPoliciesPage_BLOCKING_CONTACT_POLICIES_STEP_7_OF_9_txt;

    public static String CreateBlockingContactPoliciesPage_CREATE_BLOCKING_CONTACT_POLICIES_txt;

    /**
     * Message String for Create Blocking Contact Policy Dialog
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_CREATE_BLOCKING_CONTACT_POLICY_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_EDIT_BLOCKING_CONTACT_POLICY_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_COPY_BLOCKING_CONTACT_POLICY_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_NAME_REQD_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_COMM_FILTER_txt;

    /**
     * The BOTH, A and B variants are separate keys. The dialog picks one according to which
     * filters are missing, so adding a filter means adding a matching key and field.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_MISSING_COMM_FILTER_BOTH_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_MISSING_COMM_FILTER_A_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_MISSING_COMM_FILTER_B_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_USE_COMM_FILTER_OPT_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_CUST_FILTER_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_USE_CUST_FILTER_OPT_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_FILTER_A_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_FILTER_B_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_ERROR_txt;

    /**
     * The negative-length, non-number and required messages are distinct keys, so each failure
     * case of the length field can show its own text.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_CANNOT_BE_LESS_THAN_ZERO_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_NUMBER_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_REQD_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_START_PERIOD_REQD_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_END_PERIOD_REQD_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_END_PERIOD_BEFORE_START_ERROR_txt;

    /**
     * The customer-rule messages parallel the communication-rule A and B sets below key for key. A
     * wording change meant for every rule kind has to be repeated in each set.
     */
    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_START_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_ATTR_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_END_VALUE_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_START_VALUE_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_VALUES_ERROR_fmt_txt;

    /**
     * The rule A and rule B sets use identical suffixes and differ only in the A or B part of the
     * name. Editing one set's text leaves the other's unchanged.
     */
    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_START_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_ATTR_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_END_VALUE_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_START_VALUE_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_START_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_ATTR_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_END_VALUE_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_START_VALUE_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_VALUES_ERROR_fmt_txt;
    
    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    /**
     * Message String for Create Constraint Dialog
     */
    public static String CreateConstraintDialog_COMMUNICATION_RULE_INVALID_VALUE_ERROR_fmt_txt;

    /**
     * These constraint-dialog rule messages are separate keys from the blocking-policy ones above,
     * even where the suffixes match, so the two dialogs can word the same failure differently.
     */
    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_END_VALUE_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_START_VALUE_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_ATTR_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_INVALID_START_VALUE_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_VALUE_ERROR_fmt_txt;
}
