/*
 * Declares display strings and image resource names as static fields that Eclipse NLS fills from
 * the messages bundle. The static block passes BUNDLE_NAME and this class to
 * NLS.initializeMessages. That call reads the properties files for the current locale and writes
 * each value into the public static field whose name equals its key. From then on, code reads the
 * text as an ordinary field, and values with numbered slots are formatted through NLS.bind where
 * they are used. There are no methods; the only shared state is these fields, loaded once per
 * class loader when the class is first initialized.
 */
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
     * Dotted base name of the bundle. NLS turns the dots into slashes and appends .properties, so
     * the base file is com/ralnoro/analytics/mo/messages.properties, found through the class
     * loader of Messages. For a locale such as fr_CA it also looks for messages_fr_CA.properties
     * and messages_fr.properties. A key missing from the more specific file falls back to the less
     * specific one and finally to the base file. Moving or renaming the properties file means
     * changing this constant to match. The NON-NLS marker only tells Eclipse's externalization
     * checks that this literal is not display text.
     */
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.mo.messages"; //$NON-NLS-1$

    static {
        // Runs once, during class initialization, which the first read of any field below
        // triggers. The JVM serializes class initialization, so a thread that reads a field while
        // another thread is still loading waits until the whole bundle has been assigned. Every
        // field is loaded in this one call, so the cost of reading the files and reflecting over
        // all the fields falls on that first access, not on later reads.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }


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

    /**
     * Message that goes with the _TITLE_txt field of the same name, which is declared in the last
     * block of the class. The distance between them changes nothing for NLS, which matches each by
     * its own name. Both keys still need entries, or one half of the dialog shows the
     * missing-message text.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_MESSAGE_txt;

    /**
     * Header text for one column of the constraints table, read as a plain string. Nothing here
     * fixes the column's width or position, so a translation much longer than the base text
     * changes only the words shown.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_COMM_FILTER_txt;

    /**
     * Header of the computation column. The names of the computation kinds themselves are the
     * ConstraintComputationNames fields further down, under separate keys. A header and the values
     * listed under it are therefore translated on their own.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_COMPUTATION_txt;

    /**
     * Header of the scope column. The scope words are the ConstraintScopeNames fields near the end
     * of the class; their keys are unrelated to this one, so renaming the header leaves them as
     * they are.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_CONSTRAINT_SCOPE_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_CUSTOMER_FILTER_txt;

    /**
     * Header for the column that the two sensitivity-analysis messages above speak of. NLS links
     * no keys together, so keeping the header and those messages in agreement is done by hand in
     * each locale file.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_INCLUDE_IN_SENSITIVITY_ANALYSIS_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_LIMIT_txt;

    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_NAME_txt;

    /**
     * Header of the operator column. The AT_LEAST and AT_MOST words are the
     * ConstraintLimitOperatorNames fields, kept apart from this header in the bundle.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_OPERATOR_txt;

    /**
     * The contact policy and blocking contact policy tables each declare a PREPOPULATED header of
     * their own. The three headers read alike only if each bundle entry says so.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_PREPOPULATED_txt;

    /**
     * Header of the type column, separate from the type names listed below under
     * ConstraintTypeNames.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_COLNAME_TYPE_txt;

    /**
     * Message String for Contact Policy Type Names
     */
    public static String ContactPolicyTypeNames_CUSTOMER_LABEL_txt;

    /**
     * ConstraintScopeNames has its own CUSTOMER and HOUSEHOLD keys lower in the class. The same
     * word used for a policy target and for a constraint scope is therefore translated twice and
     * can end up different.
     */
    public static String ContactPolicyTypeNames_HOUSEHOLD_LABEL_txt;

    /**
     * Message String for Constraint Type Names
     */
    public static String ConstraintTypeNames_BUDGET_LABEL_txt;

    /**
     * One label per constraint type, each an independent key. Because the words change with
     * locale, code that maps a chosen label back to a type has to compare with these fields as
     * loaded, not with fixed words in one language.
     */
    public static String ConstraintTypeNames_CELLSIZE_LABEL_txt;

    public static String ConstraintTypeNames_CHANNEL_LABEL_txt;

    public static String ConstraintTypeNames_MISCELLANEOUS_LABEL_txt;

    public static String ConstraintTypeNames_ROI_LABEL_txt;

    /**
     * REPORT_ONLY is declared last among the type labels, but declaration order gives it no rank.
     * Any ordering shown to the user comes from the code that lists the labels.
     */
    public static String ConstraintTypeNames_REPORT_ONLY_LABEL_txt;

    /**
     * Message String for Contact Policies Composite
     */
    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_CONTACT_POLICY_LABEL_txt;          

    /**
     * A properties entry may be present with an empty value. NLS then assigns the empty string,
     * not the missing-message text, so an empty tooltip entry shows nothing and raises no warning.
     */
    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_CREATE_POLICY_TOOLTIP_txt;

    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_DELETE_POLICY_TOOLTIP_txt;

    /**
     * The create, delete and copy tooltips have counterparts in the five CONTACT_POLICIES_COMP
     * fields below and in the blocking policy composite near the end. Each of these has its own
     * key.
     */
    public static String ContactPoliciesComposite_MAX_CONTACT_POLICIES_COMP_COPY_POLICY_TOOLTIP_txt;

    /**
     * Checkbox text. SWT treats an ampersand in button text as a mnemonic marker, so a translated
     * label that needs a literal ampersand must write it as && in the properties value.
     */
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
    
    /**
     * Title of the confirmation dialog, declared next to the two message keys that follow it. The
     * title is read raw and has no slots to bind.
     */
    public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_TITLE_txt;

    /**
     * A value holding numbered slots such as {0} is filled by NLS.bind, which replaces each slot
     * with the argument at that index. For example, "Delete {0}?" bound with "P1" gives "Delete
     * P1?". A translation may move slots around but must keep the same numbers, or an argument
     * goes unused.
     */
    public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_MESSAGE_fmt_txt;

    /**
     * A separate key from the _fmt message above. Its name has no slot marker, so the text is
     * shown as written. A {0} typed into this entry would appear literally unless the reader
     * passes it through NLS.bind.
     */
    public static String ContactPoliciesComposite_CONTACT_POLICIES_COMP_CONF_DIALOG_MESSAGE_1_txt;

    /**
     * Message String for Contact Policy Detail Composite
     */
    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_NAME_LABEL_txt;

    /**
     * A label and its tooltip on the next line are separate keys. A long tooltip can span several
     * lines in the properties file by ending each line with a backslash. Properties joins those
     * lines into one string and drops the leading spaces of each continuation line.
     */
    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_TOOLTIP_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TARGET_LABEL_txt;

    /**
     * Labels for the rolling length and the start and end periods of a policy. Properties strips
     * leading whitespace from a value but keeps trailing whitespace. A space after a final colon
     * therefore survives only if it is written before the line ends.
     */
    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_ROLLING_LENGTH_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_START_PERIOD_LABEL_txt;

    public static String ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_END_PERIOD_LABEL_txt;

    /**
     * Limit and operator labels of the detail form. The same suffixes in the contact policy table
     * below and in the constraint detail composite near the end are distinct keys.
     */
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

    /**
     * Header of the prepopulated column of this table, one of three tables that each have such a
     * header under a different key.
     */
    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_PREPOPULATED_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_COMM_FILTER_txt;

    /**
     * Spelled CUST_FILTER here and CUSTOMER_FILTER in the constraints table. Each spelling is its
     * own key, and a properties entry under the other spelling would never reach this field.
     */
    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_CUST_FILTER_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_LIMIT_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_NAME_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_OPERATOR_txt;

    /**
     * The ROLLING_LENGTH, START_PERIOD and END_PERIOD headers match the labels of the detail
     * composite above only if both sets of entries say the same thing; no key is shared between
     * them.
     */
    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_ROLLING_LENGTH_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_START_PERIOD_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_END_PERIOD_txt;

    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_TARGET_txt;

    /**
     * TIMEBASED here and TIME_BASED in the detail composite are two keys. Each must appear in the
     * bundle exactly as its field is spelled.
     */
    public static String ContactPolicyTableViewer_CONTACT_POLICY_TBL_VIEWER_COLNAME_TIMEBASED_txt;

    /**
     * Message String for Copy Scenario Messages Dialog
     */
    public static String CopyScenarioMessagesDialog_COPY_SCENARIO_MESSAGES_DIALOG_TITLE_txt;

    /**
     * Title and label of the copy-scenario messages dialog. Both are read raw and neither is
     * bound.
     */
    public static String CopyScenarioMessagesDialog_COPY_SCENARIO_MESSAGES_DIALOG_LABEL_txt;

    /**
     * Message String for Copy Scenario Messages Table Viewer Constants
     */
    public static String CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_MESSAGE_txt;

    /**
     * MESSAGE and REASON headers. ScenarioRefreshTableViewerConstants near the end declares
     * headers with the same suffixes under separate keys.
     */
    public static String CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_REASON_txt;

    /**
     * Message String for Copy Scenario Runnable
     */
    public static String CopyScenarioRunnable_COPY_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;

    /**
     * Progress and cancellation text for one copy operation, both plain. Several other runnables
     * declare their own OPERATION_CANCELLED field. One shared wording across them would need one
     * shared key, which these are not.
     */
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

    /**
     * A slotted message for the refresh-in-progress case. For example, a value "Cannot copy {0}
     * now" bound with the project name "P1" gives "Cannot copy P1 now". If the value instead names
     * {1} while only one argument is passed, NLS.bind writes "<missing argument>" in its place
     * rather than throwing.
     */
    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_MESSAGE_fmt_txt;

    /**
     * NLS.bind treats a single quote as the start of a quoted run. For example, "Don't copy {0}'s
     * data" bound with "P1" gives "Dont copy {0}s data", because everything between the two quotes
     * is copied as is and the slot is never filled. Writing each apostrophe twice, as in Don''t
     * and {0}''s, gives "Don't copy P1's data". Translations into languages that use apostrophes
     * often need this doubling.
     */
    public static String CopyAction_COPY_ACTION_PROJECT_COPY_ERROR_MESSAGE_fmt_txt;

    /**
     * Title for the scenario case, a separate key from the project title above even where the
     * wording is the same.
     */
    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_TITLE_txt;

    /**
     * Scenario counterpart of the project message above. A translation may place {0} anywhere in
     * the sentence. NLS.bind looks slots up by number, not by position, so word order can change
     * freely between locales.
     */
    public static String CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_MESSAGE_fmt_txt;

    /**
     * Copy error message for scenarios. A slot can be used more than once: "{0} failed; {0} was
     * not copied" bound with "S1" fills both places with "S1".
     */
    public static String CopyAction_COPY_ACTION_SCENARIO_COPY_ERROR_MESSAGE_fmt_txt;

    /**
     * Action title, read raw. A title is not bound, so a brace in its text shows as written.
     */
    public static String CopyAction_COPY_ACTION_TITLE_txt;

    /**
     * Message String for Create Batch Program Action
     */   
    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_TITLE_txt; 

    /**
     * OBJECTIVE_MEASURE text for the batch program action. The schedule and optimize actions
     * further down have OBJECTIVE_MEASURE keys of their own.
     */
    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_OBJECTIVE_MEASURE_txt;

    /**
     * Slotted message. Slot numbers start at 0 and count the arguments passed to NLS.bind in
     * order: with two arguments, {0} takes the first and {1} the second. NLS.bind has
     * one-argument, two-argument and array forms, and all number slots the same way.
     */
    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_INFO_MISSING_ERROR_fmt_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_MODIFIED_ERROR_MESSAGE_fmt_txt;

    /**
     * Plain text beside the slotted MODIFIED_ERROR_MESSAGE above. The two keys are independent and
     * each needs its own entry.
     */
    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_SCENARIO_MODIFIED_MSG_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_txt;

    /**
     * ERROR_txt is a short heading and ERROR_MESSAGE_fmt_txt the slotted body. DIALOG_MSG after it
     * is a third, unslotted key.
     */
    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_MESSAGE_fmt_txt;

    public static String CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_DIALOG_MSG_txt;

    /**
     * Refresh-in-progress title and message for this action, independent of the CopyAction pair
     * with similar names above.
     */
    public static String CreateBatchProgramAction_REFRESH_IN_PROGRESS_TITLE_txt;

    public static String CreateBatchProgramAction_REFRESH_IN_PROGRESS_MESSAGE_fmt_txt;

    /**
     * Message String for Copy Project Dialog
     */
    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_TITLE_txt;

    /**
     * Error heading and slotted error body for the copy project dialog.
     */
    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_ERROR_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_ERROR_MESSAGE_fmt_txt;

    /**
     * Name and description validation each have their own message, plus a combined one for when
     * both fail. Code that chooses among them decides which single message is shown.
     */
    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_ALREADY_EXISTS_ERROR_MSG_txt;

    /**
     * The name-only invalid-characters message is unslotted, while the description and combined
     * variants after it carry the _fmt marker. A translator who adds a {0} to this one gets a
     * literal brace unless the caller starts binding it.
     */
    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_INVALID_CHARS_ERROR_MSG_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_DESC_INVALID_CHARS_ERROR_MSG_fmt_txt;

    public static String CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_AND_DESC_INVALID_CHARS_ERROR_MSG_fmt_txt;

    /**
     * Message String for Copy Task
     */
    public static String CopyTask_CANNOT_COPY_PROJECT_REFRESH_IN_PROGRESS_fmt_txt;

    /**
     * Progress text for the uniqueness check. RenameTask and ValidateNameUniqueRunnable near the
     * end declare keys for the same kind of check under their own names.
     */
    public static String CopyTask_CHECKING_THAT_NAME_IS_UNIQUE_MESSAGE_txt;

    public static String CopyTask_COPYING_PROJECT_MESSAGE_txt;

    /**
     * Cancellation text worded as THE_LONG_RUNNING_OPERATION.
     * GenericMessage_LONG_RUNNING_OPERATION_CANCELED_txt near the end is a different key, and this
     * field never reads from it.
     */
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

    /**
     * The step numbers in STEP_7_OF_9 belong to the key name. Nothing in this class counts wizard
     * pages, so adding or reordering pages leaves each step key, and any number written inside its
     * value, unchanged.
     */
    public static String CreateBlockingContactPoliciesPage_CREATE_BLOCKING_CONTACT_POLICIES_txt;

    /**
     * Message String for Create Blocking Contact Policy Dialog
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_CREATE_BLOCKING_CONTACT_POLICY_txt;

    /**
     * Create, edit and copy titles for one dialog: three keys, one per mode. Each needs an entry
     * in every locale file, or the base-file value stands in through fallback.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_EDIT_BLOCKING_CONTACT_POLICY_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_COPY_BLOCKING_CONTACT_POLICY_txt;

    /**
     * ERROR_txt serves as a short heading here. Many fields in this class share that suffix, but
     * the full prefixed name keeps this one distinct.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_NAME_REQD_ERROR_txt;

    /**
     * The invalid-characters message is slotted, so the characters can be passed in rather than
     * written into each translation. For example, "Name cannot contain: {0}" bound with "%&" gives
     * "Name cannot contain: %&". NLS.bind inserts the argument unchanged, without escaping it.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

    /**
     * The COMM_FILTER and CUST_FILTER labels and their USE_..._OPT checkbox texts are four
     * separate keys.
     */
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

    /**
     * Labels for filter A and filter B. The letters are part of the key names; swapping the two
     * values in one locale file swaps the labels only in that locale.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_FILTER_A_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_FILTER_B_txt;

    /**
     * General length error, separate from the three specific length errors that follow it.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_ERROR_txt;

    /**
     * The negative-length, non-number and required messages are distinct keys, so each failure
     * case of the length field can show its own text.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_CANNOT_BE_LESS_THAN_ZERO_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_NUMBER_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_REQD_ERROR_txt;

    /**
     * Start and end period required messages, with END_PERIOD_BEFORE_START after them.
     * CreateContactPolicyDialog near the end declares the same three under its own prefix.
     */
    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_START_PERIOD_REQD_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_END_PERIOD_REQD_ERROR_txt;

    public static String CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_END_PERIOD_BEFORE_START_ERROR_txt;

    /**
     * The customer-rule messages parallel the communication-rule A and B sets below key for key. A
     * wording change meant for every rule kind has to be repeated in each set.
     */
    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_VALUES_ERROR_fmt_txt;

    /**
     * Rule messages are slotted so the rule can be named in the text. For example, "Rule {0} is
     * missing start and end values" bound with "3" gives "Rule 3 is missing start and end values".
     * NLS.bind inserts each argument's string form.
     */
    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_END_VALUES_ERROR_fmt_txt;

    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_START_VALUES_ERROR_fmt_txt;

    /**
     * MISSING_ATTR is separate from the MISSING_VALUES family. A message that covers both cases at
     * once would need a new key and a new field.
     */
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

    /**
     * Selected-values message for rule A. The rule B counterpart is the last field of that set.
     */
    public static String CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    /**
     * This customer-rule key sits among the rule A fields, but position does not group it. It
     * belongs to the customer-rule set by its name alone.
     */
    public static String CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    /**
     * Special-character message for rule A. FilterValidator near the end declares communication
     * and customer versions of the same check under its own prefix.
     */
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

    /**
     * MISSING_END_VALUE here ends in the singular VALUE, while the blocking dialog uses VALUES.
     * The keys differ by that letter, and each must be written exactly.
     */
    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_END_VALUE_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_START_VALUE_ERROR_fmt_txt;

    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_ATTR_ERROR_fmt_txt;

    /**
     * INVALID_START_VALUE for communication rules. The END and START_AND_END variants of this
     * dialog are declared in the last block of the class, which changes nothing about how they
     * load.
     */
    public static String CreateConstraintDialog_COMMUNICATION_RULE_INVALID_START_VALUE_ERROR_fmt_txt;

    /**
     * Last of this dialog's rule messages here. The CUSTOMER_RULE variants for the constraint
     * dialog are declared in the final block.
     */
    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_VALUE_ERROR_fmt_txt;


	/**
	 * The field name is the bundle key, matched exactly and case-sensitively. Renaming a field
	 * without renaming its key leaves the field without a value, and NLS puts its "missing
	 * message" text there instead. A key with no matching field is reported as unused and never
	 * loaded.
	 */
	public static String ImportScenarioValidationMessagesDialog_PROMPT_TO_CONTINUE_MESSAGE_txt;

	// ImageDescriptor names
	public static String ImageDescriptorResources_SCHEDULE_REFRESH_INPUT_DATA_IMAGE_NAME_image;
	/**
	 * NLS sets these fields by reflection and only fills public static non-final ones. Declaring
	 * any of them final, private or non-static means it is never loaded. The same goes for the
	 * text fields.
	 */
	public static String ImageDescriptorResources_TABLE_IMAGE_NAME_image;
	/**
	 * Image names for the tree and validate actions, held as strings. This class holds only the
	 * name; turning it into an image is left to the code that reads the field.
	 */
	public static String ImageDescriptorResources_TREE_IMAGE_NAME_image;
	public static String ImageDescriptorResources_VALIDATE_INPUT_DATA_IMAGE_NAME_image;
	/**
	 * The part of the name before the first underscore belongs to the key and nothing more. NLS
	 * does not treat it as a namespace, so this field sits under the header above and is still
	 * looked up by its full name.
	 */
	public static String ImageResources_INPUT_DATA_TEMPLATE_IMAGE_32_NAME_image;
	/**
	 * A _32 or _48 in a name is part of the key. The value in the bundle alone decides which
	 * resource is named, so a sized variant and the plain one can point at the same file or at
	 * different files.
	 */
	public static String ImageResources_INPUT_DATA_TEMPLATE_IMAGE_NAME_image;
	public static String ImageResources_NEW_INPUT_DATA_IMAGE_NAME_image;
	public static String ImageResources_NEW_INPUT_DATA_TEMPLATE_IMAGE_NAME_image;
	public static String ImageResources_INPUT_DATA_IMAGE_32_NAME_image;
	/**
	 * Declaration order does not matter, because lookup is by name alone. The grouping here only
	 * helps reading, and fields can be moved freely within the class.
	 */
	public static String ImportDialog_IMPORT_FAILED_ERROR_MESSAGE_txt;
	/**
	 * The validation messages label and its table header are separate keys, so the header text can
	 * differ from the label.
	 */
	public static String ImportDialog_IMPORT_VALIDATION_MESSAGES_txt;
	public static String ImportDialog_IMPORT_VALIDATION_MESSAGES_TABLE_HEADER_txt;
	/**
	 * The field only holds the raw bundle text. Any {0}-style placeholders in it stay literal
	 * until the string is passed through NLS.bind with arguments. Reading the field directly shows
	 * the braces as written.
	 */
	public static String ImportDialog_IMPORT_DIALOG_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
	/**
	 * Slotted error body of the import dialog; its plain heading is ERROR_txt on the next line.
	 */
	public static String ImportDialog_IMPORT_DIALOG_ERROR_MESSAGE_fmt_txt;
	public static String ImportDialog_IMPORT_DIALOG_ERROR_txt;
	public static String ImportDialog_IMPORT_COLUMN_HEADER_MESSAGE_txt;
	public static String ImportDialog_IMPORT_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;
	/**
	 * Combined name-and-description invalid-characters message. If the value has two slots, as in
	 * "Name {0} or description {1} invalid", both arguments must be passed; passing one leaves
	 * "<missing argument>" where {1} stood.
	 */
	public static String ImportDialog_IMPORT_DIALOG_NAME_AND_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
	public static String ImportDialog_IMPORT_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;
	public static String ImportDialog_IMPORT_DIALOG_NEW_SCENARIO_DESC_LABEL_txt;
	public static String ImportDialog_IMPORT_DIALOG_NEW_SCENARIO_NAME_LABEL_txt;
	public static String ImportDialog_IMPORT_DIALOG_SELECT_PROJECT_TO_ASSOCIATE_WITH_NEW_SCENARIO_DESC_LABEL_txt;
	/**
	 * The SOL_FILENAME error and label are separate keys, each matched exactly as written.
	 */
	public static String ImportDialog_IMPORT_DIALOG_SOL_FILENAME_INVALID_ERROR_txt;
	public static String ImportDialog_IMPORT_DIALOG_SOL_FILENAME_ON_SERVER_LABEL_txt;
	public static String ImportDialog_IMPORT_DIALOG_TITLE_txt;
	/**
	 * ImportScenarioDialog fields follow the ImportDialog ones but form a separate prefix. The two
	 * dialogs may show similar messages, yet none of their keys are shared.
	 */
	public static String ImportScenarioDialog_CANNOT_IMPORT_SCENARIO_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt;
	public static String ImportScenarioDialog_DESCRIPTION_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt;
	public static String ImportScenarioDialog_NAME_ALREADY_EXISTS_txt;
	public static String ImportScenarioDialog_NAME_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt;
	/**
	 * Name-length error. The limit is checked elsewhere; this field only supplies the words. If
	 * the value names the limit as a number, that number lives separately in each locale file.
	 */
	public static String ImportScenarioDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_ERROR_txt;
	public static String ImportScenarioDialog_NAME_REQUIRED_txt;
	public static String ImportScenarioDialog_SELECT_PROJECT_txt;
	public static String ImportScenarioAction_ACTION_TOOLTIP_txt;
	/**
	 * INVALID_TYPE and MISSING_FILES messages are slotted, so a file name or list can be passed
	 * in. NLS.bind inserts the argument's string form as it is, without quoting it.
	 */
	public static String ImportScenarioAction_EXPORT_FILE_IS_INVALID_TYPE_fmt_txt;
	public static String ImportScenarioAction_EXPORT_FILE_MISSING_FILES_fmt_txt;
	public static String ImportScenarioAction_LOAD_EXPORT_FILE_DIALOG_TITLE_txt;
	public static String ImportScenarioAction_UNABLE_TO_READ_EXPORT_FILE_fmt_txt;
	public static String ImportScenarioAction_VALIDATING_EXPORT_FILE_TYPE_txt;
	public static String ImportScenarioValidationMessagesDialog_MESSAGE_txt;
	public static String ImportScenarioValidationMessagesDialog_HEADER_MESSAGE_txt;
	public static String ImportScenarioValidationMessagesDialog_TITLE_txt;
	public static String ImportScenarioAction_ACTION_TITLE_txt;
	public static String ImportScenarioDialog_CANNOT_IMPORT_ANALYTIC_SCENARIO_TO_PRIORITY_BASED_PROJECT_MESSAGE_txt;
	public static String ImportScenarioDialog_EXPORT_FILENAME_txt;
	/**
	 * Indicator text for a file name that cannot be fully displayed. The field gives only the
	 * marker text; where it is placed is up to the code that reads it.
	 */
	public static String ImportScenarioDialog_EXPORT_FILENAME_CANNOT_BE_FULLY_DISPLAYED_INDICATOR_txt;
	public static String ImportScenarioDialog_INVALID_NAME_txt;
	public static String ImportScenarioDialog_PROJECT_SELECTION_REQUIRED_txt;
	public static String ImportScenarioDialog_SCENARIO_DESCRIPTION_txt;
	public static String ImportScenarioDialog_SCENARIO_NAME_txt;
	public static String ImportScenarioDialog_TITLE_txt;
	public static String ImportScenarioRunnable_IMPORT_PROGRESS_MESSAGE_txt;
	public static String ImportSolutionRunnable_IMPORT_SOLUTION_RUNNABLE_OPERATION_CANCELLED_txt;
	public static String ImportSolutionRunnable_IMPORT_SOLUTION_RUNNABLE_PROGRESS_MESSAGE_txt;
	public static String ImportAction_IMPORT_ACTION_TITLE_txt;
	
	/**
	 * Every field in this class is static and shared by all callers. Assigning to one at run time
	 * changes the text seen everywhere in the process until the class is loaded again.
	 */
	public static String InputDataLibraryValidation_SASLIBRARY_ALREADY_USED_txt;
	/**
	 * Library validation messages. CANNOT_REFRESH_TITLE and NOT_VALID_TITLE are headings, and the
	 * _fmt fields below are slotted bodies.
	 */
	public static String InputDataLibraryValidation_SASLIBRARY_CANNOT_REFRESH_TITLE_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_MISSING_CAMPAIGN_TABLE_fmt_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_MISSING_COMMUNICATION_TABLE_fmt_txt;
	/**
	 * A separator between table names, kept as a bundle value so a locale can choose its own list
	 * punctuation. Properties drops the leading spaces of a value, so a separator that must begin
	 * with a space has to write it as a backslash followed by a space.
	 */
	public static String InputDataLibraryValidation_SASLIBRARY_MISSING_TABLE_NAMES_SEPARATOR_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_NOT_VALID_TITLE_txt;
	/**
	 * NOT_VALID and NOT_VALID_CANNOT_REFRESH are two slotted variants of one case; the code that
	 * shows the message chooses between them.
	 */
	public static String InputDataLibraryValidation_SASLIBRARY_NOT_VALID_fmt_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_NOT_VALID_CANNOT_REFRESH_fmt_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_MISSING_CONTROL_TABLE_fmt_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_DATABASE_NOT_ACCESSIBLE_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_DOES_NOT_EXIST_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_LIBREF_NOT_ASSIGNED_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_PATHNAME_NOT_ASSOCIATED_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_PHYSICAL_PATH_DOES_NOT_EXIST_txt;
	public static String InputDataLibraryValidation_SASLIBRARY_PHYSICAL_PATH_NOT_ACCESSIBLE_txt;
	/**
	 * A slotted page title, unlike the plain description and labels that follow it.
	 */
	public static String InputDataNamePage_INPUT_DATA_NAME_PAGE_TITLE_fmt_txt;
	public static String InputDataNamePage_INPUT_DATA_NAME_PAGE_DESCRIPTION_txt;
	public static String InputDataNamePage_INPUT_DATA_NAME_PAGE_NAME_LABEL_txt;
	public static String InputDataNamePage_INPUT_DATA_NAME_PAGE_DESC_LABEL_txt;
	/**
	 * Table selection messages, one slotted key per input table. The tree node names further down
	 * are separate keys, so a table's name in a message and in the tree can differ.
	 */
	public static String InputDataTablesView_AGENT_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_CAMPAIGN_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_COLUMN_NAME_txt;
	public static String InputDataTablesView_CHANNEL_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_COMMUNICATION_HISTORY_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_COMMUNICATION_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_CONSTRAINTS_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_CONTACT_HISTORY_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_CONTACT_POLICY_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_CONTROL_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_CUSTOMER_COLUMN_SELECTION_txt;
	public static String InputDataTablesView_CUSTOMER_TABLE_SELECTION_fmt_txt;
	public static String InputDataTablesView_TIME_PERIOD_TABLE_SELECTION_fmt_txt;
	/**
	 * Property names shown in the input data properties table. The table's own column headers are
	 * the PROPERTY_COLUMN_NAME and VALUE_COLUMN_NAME keys beside them.
	 */
	public static String InputDataTablesView_INPUT_DATA_PROPERTIES_SPECIFIED_OPTIMIZATION_HORIZON_DAYS_txt;
	public static String InputDataTablesView_INPUT_DATA_PROPERTIES_TABLE_PROPERTY_COLUMN_NAME_txt;
	public static String InputDataTablesView_INPUT_DATA_PROPERTIES_TABLE_VALUE_COLUMN_NAME_txt;
	public static String InputDataTablesView_INPUT_DATA_PROPERTIES_INCLUDES_CONTACT_HISTORY_txt;
	public static String InputDataTablesView_INPUT_DATA_PROPERTIES_INCLUDES_CONTACT_HISTORY_DAYS_txt;
	public static String InputDataTablesView_INPUT_DATA_PROPERTIES_SPECIFIED_OPTIMIZATION_HORIZON_txt;
	/**
	 * Progress text for loading the view. Its cancellation text is OPERATION_CANCELLED further
	 * down.
	 */
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_PROGRESS_MESSAGE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_AGENT_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CAMPAIGN_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CHANNEL_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_COMM_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_COMMUNICATION_HISTORY_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONSTRAINT_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTACT_HISTORY_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTACT_POLICY_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CONTROL_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_CUST_TABLE_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_PREFERRED_SCENARIO_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_PROPERTIES_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_SELECTED_CUST_COLS_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_TABLES_txt;
	public static String InputDataTablesView_INPUT_DATA_TABLES_VIEW_TREE_NODENAME_TIME_PERIOD_TABLE_txt;
	public static String InputDataTablesView_OPERATION_CANCELLED_txt;
	/**
	 * Slotted message for a library that no longer exists. RefreshOptimizationGroupAction near the
	 * end has a key with the same suffix, loaded separately.
	 */
	public static String InputDataTablesView_LIBRARY_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
	public static String InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_DESCRIPTION_LABEL_txt;
	public static String InputDataTemplateNamePage_INPUT_DATA_TEMPLATE_PAGE_DESCRIPTION_txt;
	/**
	 * Status labels for input data. Code that compares a status shown in a cell against a word
	 * must use these fields, since the words change per locale.
	 */
	public static String InputDataStatusNames_CAMPAIGN_GROUP_DELETED_LABEL_txt;
	public static String InputDataStatusNames_INVALID_LABEL_txt;
	public static String InputDataStatusNames_REFRESH_FAILED_LABEL_txt;
	public static String InputDataStatusNames_REFRESHING_LABEL_txt;
	public static String InputDataStatusNames_SCHEDULED_LABEL_txt;
	public static String InputDataStatusNames_SUBMITTED_LABEL_txt;
	public static String InputDataStatusNames_VALID_LABEL_txt;
	/**
	 * BUTTON_1 and BUTTON_2 are two keys. The digits tell the buttons apart and say nothing about
	 * their order on screen.
	 */
	public static String InputDataLocationPage_INPUT_DATA_LOCATION_PAGE_BUTTON_1_TEXT_txt;
	public static String InputDataLocationPage_INPUT_DATA_LOCATION_PAGE_BUTTON_2_TEXT_txt;
	public static String InputDataLocationPage_INPUT_DATA_LOCATION_PAGE_TITLE_fmt_txt;
	public static String InputDataLocationPage_INPUT_DATA_LOCATION_PAGE_DESCRIPTION_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_CAMPAIGN_GROUP_DELETED_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_CREATED_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_DESCRIPTION_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_LIB_NAME_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_NAME_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_REFRESHED_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_SCHEDULED_LIGHTS_OUT_REFRESH_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_STATUS_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_USED_BY_PROJECTS_txt;
	public static String InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_VALIDATION_MSGS_txt;
	/**
	 * Error texts for the input data table: a slotted body, a plain heading, and then the NO, VIEW
	 * and YES cell words.
	 */
	public static String InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_ERROR_MESSAGE_fmt_txt;
	public static String InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_ERROR_txt;
	public static String InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_NO_txt;
	public static String InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_VIEW_txt;
	public static String InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_YES_txt;
	/**
	 * Confirmation page fields. DESCRIPTION_LABEL and NAME_LABEL are slotted; the header, labels
	 * and title are not.
	 */
	public static String InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_DESCRIPTION_LABEL_fmt_txt;
	public static String InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_HEADER_DESCRIPTION_txt;
	public static String InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_INPUT_DATA_LABEL_txt;
	public static String InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_NAME_LABEL_fmt_txt;
	public static String InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_TEMPLATE_LABEL_txt;
	public static String InputDataTemplateConfirmationPage_INPUT_DATA_TEMP_CONF_PAGE_TITLE_txt;
	/**
	 * These image fields also get their values from the bundle, not from this class. Pointing one
	 * at a different resource name means changing the property value, with no code change here.
	 * Adding a new image needs both a field here and a key in the bundle.
	 */
	public static String ImageResources_ADD_ENTRY_IMAGE_NAME_image;
	/**
	 * Image names for the general image table. The value in the bundle is the name used to find
	 * the resource, so a locale file normally leaves these keys out and inherits the base value
	 * through NLS's per-key fallback.
	 */
	public static String ImageResources_ADD_MEASURE_TO_EXPRESSION_IMAGE_NAME_image;
	public static String ImageResources_ARROW_DOWN_IMAGE_NAME_image;
	public static String ImageResources_ARROW_LEFT_REMOVE_ALL_IMAGE_NAME_image;
	public static String ImageResources_ARROW_LEFT_REMOVE_IMAGE_NAME_image;
	public static String ImageResources_ARROW_RIGHT_ADD_ALL_IMAGE_NAME_image;
	public static String ImageResources_ARROW_RIGHT_ADD_IMAGE_NAME_image;
	public static String ImageResources_ARROW_UP_IMAGE_NAME_image;
	/**
	 * Banner image name. Pointing at a different banner means changing this property value; the
	 * field name stays the same.
	 */
	public static String ImageResources_BANNER_IMAGE_NAME_image;
	public static String ImageResources_BLOCKING_CONTACT_POLICIES_IMAGE_NAME_image;
	public static String ImageResources_BUSINESS_CONTEXT_IMAGE_NAME_image;
	public static String ImageResources_CALENDAR_IMAGE_NAME_image;
	public static String ImageResources_CANCELED_IMAGE_NAME_image;
	/**
	 * The checked and unchecked checkbox images are two keys, so the pair can point at any two
	 * resources.
	 */
	public static String ImageResources_CHECKBOX_CHECKED_IMAGE_NAME_image;
	public static String ImageResources_CHECKBOX_UNCHECKED_IMAGE_NAME_image;
	public static String ImageResources_COLUMNS_IMAGE_NAME_image;
	public static String ImageResources_CONNECTION_PROFILE_IMAGE_NAME_image;
	public static String ImageResources_CONSTRAINTS_IMAGE_NAME_image;
	public static String ImageResources_CONTACT_POLICIES_IMAGE_NAME_image;
	public static String ImageResources_COPY_ENTRY_IMAGE_NAME_image;
	public static String ImageResources_DELETE_ENTRY_IMAGE_NAME_image;
	public static String ImageResources_ERROR_MESSAGES_IMAGE_24_NAME_image;
	public static String ImageResources_EVENT_IMAGE_NAME_image;
	public static String ImageResources_EXCEL_IMAGE_NAME_image;
	public static String ImageResources_FAILED_IMAGE_NAME_image;
	public static String ImageResources_FILTERS_IMAGE_NAME_image;
	public static String ImageResources_GRAPH_IMAGE_48_NAME_image;
	public static String ImageResources_GRAPH_IMAGE_NAME_image;
	public static String ImageResources_INPUT_DATA_IMAGE_NAME_image;
	public static String ImageResources_LINE_GRAPH_IMAGE_48_NAME_image;
	public static String ImageResources_LINE_GRAPH_IMAGE_NAME_image;
	public static String ImageResources_MEASURES_CALCULATED_IMAGE_NAME_image;
	public static String ImageResources_MEASURES_IMAGE_NAME_image;
	public static String ImageResources_MEASURES_INDICATOR_IMAGE_NAME_image;
	public static String ImageResources_NEW_OVERLAY_STAR_IMAGE_NAME_image;
	public static String ImageResources_NEW_PROJECT_IMAGE_NAME_image;
	public static String ImageResources_NEW_SCENARIO_IMAGE_NAME_image;
	public static String ImageResources_OBJECTIVE_IMAGE_NAME_image;
	public static String ImageResources_OPTIMIZATION_GROUP_IMAGE_NAME_image;
	public static String ImageResources_OPTIMIZATION_GROUP_INACTIVE_IMAGE_NAME_image;
	public static String ImageResources_OPTIMIZATION_GROUP_IMAGE_32_NAME_image;
	public static String ImageResources_OPTIMIZATION_JOBS_IMAGE_32_NAME_image;
	public static String ImageResources_OPTIMIZATION_JOBS_IMAGE_NAME_image;
	public static String ImageResources_OPTIMIZED_IMAGE_NAME_image;
	public static String ImageResources_PDF_IMAGE_NAME_image;
	public static String ImageResources_PREFERRED_SCENARIO_IMAGE_NAME_image;
	public static String ImageResources_PREFERRED_SCENARIO_STATUS_IMAGE_NAME_image;
	public static String ImageResources_PREVIEW_IMAGE_NAME_image;
	public static String ImageResources_PROJECTS_IMAGE_32_NAME_image;
	public static String ImageResources_PROJECTS_IMAGE_NAME_image;
	public static String ImageResources_PROMOTED_IMAGE_NAME_image;
	public static String ImageResources_REPORTS_IMAGE_NAME_image;
	public static String ImageResources_REQUIRED_IMAGE_NAME_image;
	public static String ImageResources_SAS_LOGO_NAME_image;
	public static String ImageResources_SAS_LOGO2_NAME_image;
	public static String ImageResources_SCENARIO_IMAGE_NAME_image;
	public static String ImageResources_SCHEDULED_IMAGE_NAME_image;
	public static String ImageResources_SCHEDULED_OPTIMIZATION_JOBS_IMAGE_NAME_image;
	public static String ImageResources_SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_NAME_image;
	public static String ImageResources_SCHEDULED_REFRESH_JOBS_IMAGE_32_NAME_image;
	public static String ImageResources_SCHEDULED_REFRESH_JOBS_IMAGE_NAME_image;
	public static String ImageResources_SUBMITTED_IMAGE_NAME_image;
	public static String ImageResources_SUMMARY_IMAGE_NAME_image;
	public static String ImageResources_TABLE_IMAGE_48_NAME_image;
	public static String ImageResources_TABLE_IMAGE_NAME_image;
	public static String ImageResources_UNOPTIMIZED_IMAGE_NAME_image;
	public static String ImageResources_USER_IMAGE_NAME_image;
	public static String ImageResources_VALID_IMAGE_NAME_image;
	public static String ImageResources_WARNING_MESSAGES_IMAGE_24_NAME_image;
	public static String ImageResources_WELCOME_BACKGROUND_IMAGE_NAME_image;
	/**
	 * Last of the image names. The welcome image and its background are separate keys.
	 */
	public static String ImageResources_WELCOME_IMAGE_NAME_image;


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
	/**
	 * Column headers for the template table, one key per column. Their order in the class says
	 * nothing about column order in the table.
	 */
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
	/**
	 * Cancellation and error headings of the template view; the slotted error body is the next
	 * field.
	 */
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
	/**
	 * Each event notice is slotted. If a caller passes two arguments, such as an old and a new
	 * name, a translation that omits {1} silently drops the second.
	 */
	public static String InputDataTemplateViewEventHandler_INPUT_DATA_TEMP_VIEW_EVT_HNDLR_DELETED_INPUT_DATA_TEMP_MESSAGE_fmt_txt;
	

	/**
	 * InputDataTemplateWizard
	 */
	public static String InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_TITLE_txt;
	/**
	 * Wizard progress, cancel, error and confirmation texts. Only the ERROR_MESSAGE and STP_FAILED
	 * fields are slotted.
	 */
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
	/**
	 * Name-and-description, name-only and description-only messages for one check. Which one
	 * appears is decided by the code that validates the fields.
	 */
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
	/**
	 * TIMESTAMP and MSGS column headers of the validation messages table.
	 */
	public static String InputDataValidationMessagesTableViewerConstants_INPUT_DATA_VALIDATION_MSGS_TBL_VIEWER_CONSTS_MSGS_txt;
	
	/**
	 * InputDataValidationRefreshMessagesResourceBundle
	 */
	public static String InputDataValidationRefreshMessagesResourceBundle_MISSING_MESSAGE_WITH_KEY_fmt_txt;
	/**
	 * Two slotted messages under one prefix. If either key is absent from the bundle, calling
	 * NLS.bind on the field still works: the field holds the missing-message text, which has no
	 * slots and binds to itself.
	 */
	public static String InputDataValidationRefreshMessagesResourceBundle_MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt;
	
	/**
	 * InputDataView
	 */
	public static String InputDataView_INPUT_DATA_VIEW_LOADING_INPUT_DATA_MESSAGE_txt;
	/**
	 * Loading, error and cancellation texts for the input data view. LOADING_INPUT_DATA_MESSAGE
	 * and LOADING_INPUT_DATA are two keys with different names, each with its own entry.
	 */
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
	/**
	 * Event notices, each slotted. NLS.bind turns a null argument into the word null, so a missing
	 * name shows as that word rather than causing a failure.
	 */
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_RENAMED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_DELETED_INTPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_REFRESHING_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_REFRESHED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_PROCESSED_INPUT_DATA_MESSAGE_fmt_txt;
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_VALIDATED_INPUT_DATA_MESSAGE_fmt_txt;
	/**
	 * Submitted-request notice, slotted. The words shown come from the bundle value alone; the key
	 * name only locates it.
	 */
	public static String InputDataViewEventHandler_INPUT_DATA_VIEW_EVNT_HNDLR_SUBMITTED_CREATE_DATA_RQST_TO_MA_MESSAGE_fmt_txt;
	
	/**
	 * InputDataWizard
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_TITLE_txt;
	/**
	 * Wizard title and confirmation texts. ERROR_txt and ERROR_fmt_txt below differ only in their
	 * suffix and are two separate keys.
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_CONF_DIALOG_TITLE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_CONF_DIALOG_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_ERROR_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_ERROR_fmt_txt;
	/**
	 * STP_FAILED is slotted like the template wizard's message with the same suffix, but loads
	 * from its own key.
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_STP_FAILED_ERROR_fmt_txt;
	/**
	 * The digits inside these names are part of the key text, not an index. Changing them means
	 * changing the bundle key as well.
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_NAME_NOT_UNIQUE_GOTO_1_ERROR_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_TEMPLATE_NOT_UNIQUE_GOTO_6_ERROR_txt;
	/**
	 * Column header text; the validation messages header after it is a separate key.
	 */
	public static String InputDataWizard_INPUT_DATA_WIZ_COL_HDR_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_VALIDATION_MSGS_COLUMN_HDR_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_CREATED_WITH_WARNINGS_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_CREATION_FAILED_ERROR_MESSAGE_txt;
	public static String InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_VALIDATION_MSGS_TITLE_txt;
	
	/**
	 * InputDataWizardDialog
	 */
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;
	/**
	 * Granularity required message. Required-field messages here are one key per field, so a new
	 * required field needs a new key and field.
	 */
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_GRANULARITY_REQD_ERROR_MESSAGE_txt;
	/**
	 * The _2_ variants are keys of their own, apart from the lines further down without the digit.
	 * Each needs its own properties entry.
	 */
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_2_ERROR_MESSAGE_txt;
	/**
	 * Combined agent table and ID column message, separate from the single-field variants below.
	 */
	public static String InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_AND_ID_COL_REQD_ERROR_MESSAGE_txt;
	/**
	 * ERROR_txt of this dialog has no INPUT_DATA_WIZ_DIALOG infix, unlike its neighbours. The key
	 * is exactly InputDataWizardDialog_ERROR_txt.
	 */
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
	/**
	 * Confirmation page description, followed by YES and NO words that are separate keys from
	 * every other YES and NO pair in the class.
	 */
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
	/**
	 * Slotted lines of the confirmation summary, one per item. For example, "Name: {0}" bound with
	 * "Q1" gives "Name: Q1"; a translator may reorder words around {0} but must keep the slot.
	 */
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
	/**
	 * CREATE_TEMP YES and NO words, separate from the page's general YES and NO above.
	 */
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CREATE_TEMP_YES_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CREATE_TEMP_NO_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONTACT_POLICY_TBL_fmt_txt;
	public static String InputDataWizardConfirmationPage_CONFIRMATION_PAGE_CONSTRAINTS_TBL_fmt_txt;
	/**
	 * Text for when no customer attributes are selected; the CUST_ATTRS keys above are separate.
	 */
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
	/**
	 * Header of the legal notices dialog. Its title and content are the fields beside it, each
	 * with its own key.
	 */
	public static String LegalLicenseDialog_LEGAL_NOTICES_HEADER_txt;
	/**
	 * Long text such as this still comes from a single properties value. Line breaks inside it
	 * must be written with the properties-file escapes or continuation lines.
	 */
	public static String LegalLicenseDialog_LEGAL_NOTICES_CONTENT_txt;
	
	// LoadProjectInputDataRunnable
	public static String LoadProjectInputDataRunnable_LOAD_PROJECT_INPUT_DATA_RUNNABLE_PROGRESS_MESSAGE_txt;
	/**
	 * Progress and cancellation texts for loading project input data.
	 */
	public static String LoadProjectInputDataRunnable_LOAD_PROJECT_INPUT_DATA_RUNNABLE_OPERATION_CANCELLED_txt;

	// LoginDialog
	public static String LoginDialog_PASSWORD_LABEL_txt;
	/**
	 * Login dialog labels. The password label is only display text; no credential passes through
	 * this class.
	 */
	public static String LoginDialog_CONNECTION_PROFILE_LABEL_txt;
	public static String LoginDialog_CONNECTION_PROFILES_TOOLTIP_txt;
	public static String LoginDialog_USER_ID_LABEL_txt;
	public static String LoginDialog_LOG_ON_BUTTON_LABEL_txt;
	public static String LoginDialog_DIALOG_TITLE_txt;
	public static String LoginDialog_ERROR_DIALOG_TITLE_txt;
	/**
	 * A plain message; the ERROR_WHEN messages that follow are the slotted ones.
	 */
	public static String LoginDialog_CANNOT_LOGIN_TO_MA_txt;
	/**
	 * The _fmt_txt suffix is only part of the key. Nothing in this class checks that the entry
	 * really contains placeholders or that callers bind it.
	 */
	public static String LoginDialog_ERROR_WHEN_AUTHENTICATING_CREDENTIALS_MESSAGE_fmt_txt;
	public static String LoginDialog_ERROR_WHEN_RETRIEVING_SERVER_DEFINITIONS_MESSAGE_fmt_txt;
	public static String LoginDialog_ERROR_WHEN_UPDATING_CONNECTION_PROFILES_MESSAGE_fmt_txt;
	public static String LoginDialog_ERROR_LOADING_CONNECTION_PROFILES_MESSAGE_fmt_txt;
	/**
	 * Server-unavailable text, plain, distinct from the slotted retrieval error above.
	 */
	public static String LoginDialog_SERVER_NOT_AVAILABLE_MESSAGE_txt;
	/**
	 * One required message per field: profile, user ID and password.
	 */
	public static String LoginDialog_CONNECTION_PROFILE_IS_REQUIRED_ERROR_MESSAGE_txt;
	public static String LoginDialog_USER_ID_IS_REQUIRED_ERROR_MESSAGE_txt;
	public static String LoginDialog_PASSWORD_IS_REQUIRED_ERROR_MESSAGE_txt;
	public static String LoginDialog_LOGIN_CREDENTIALS_INVALID_MESSAGE_txt;
	
	// MeasureFiltersComposite
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_MEASURE_FILTER_CANNOT_BE_DELETED_ERROR_txt;
	/**
	 * Filter button titles and tooltips, one pair per action and filter kind. Each title and
	 * tooltip is its own key, so the two can differ.
	 */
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
	/**
	 * Slotted confirmation message; its title is the CONF_DIALOG_TITLE field just before it.
	 */
	public static String MeasureFiltersComposite_MEASURE_FILTERS_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
	
	// MeasureFilterTableViewer
	public static String MeasureFilterTableViewer_MEASURE_FILTER_TBL_VIEWER_COLNAME_NAME_txt;
	/**
	 * Adding a new string means adding both a public static String field here and a key of the
	 * same name in the bundle. Adding only one of them leaves that lookup unfilled.
	 */
	public static String MeasureFilterTableViewer_MEASURE_FILTER_TBL_VIEWER_COLNAME_VALUE_txt;

	/**
	 * NLS assigns each of these fields by reflection from the bundle entry whose key is exactly
	 * the field name. That is why they are public, static and not final: a final or non-public
	 * field would not be assigned.
	 */
	public static String ScenarioSummaryStyledText_PROJECT_NAME_fmt_txt;
	/**
	 * Summary line fields, each slotted. For example, "Project: {0}" bound with "Q1" gives
	 * "Project: Q1".
	 */
	public static String ScenarioSummaryStyledText_PROJECT_DESCRIPTION_fmt_txt;
	public static String ScenarioSummaryStyledText_ROLE_fmt_txt;
	public static String ScenarioSummaryStyledText_OWNER_fmt_txt;
	public static String ScenarioSummaryStyledText_SCENARIO_NAME_fmt_txt;
	public static String ScenarioSummaryStyledText_SCENARIO_DESCRIPTION_fmt_txt;
	/**
	 * If a field has no matching key in the bundle, NLS fills it with a "missing message"
	 * placeholder and logs a warning, so the screen shows that text rather than failing. Bundle
	 * keys that have no field here are also reported. Renaming a field therefore means renaming
	 * its key in every locale's file at the same time.
	 */
	public static String ScenarioSummaryStyledText_SUMMARY_REPORT_NAME_VALUE_fmt_txt;
	/**
	 * The time-based and not-time-based lines are two plain keys; the summary code picks one.
	 */
	public static String ScenarioSummaryStyledText_POLICY_IS_TIME_BASED_txt;
	public static String ScenarioSummaryStyledText_POLICY_IS_NOT_TIME_BASED_txt;
	/**
	 * The ROLLING_LENGTH, START_PERIOD and END_PERIOD summary lines are slotted.
	 */
	public static String ScenarioSummaryStyledText_ROLLING_LENGTH_fmt_txt;
	public static String ScenarioSummaryStyledText_START_PERIOD_fmt_txt;
	public static String ScenarioSummaryStyledText_END_PERIOD_fmt_txt;
	public static String ScenarioSummaryStyledText_SCENARIO_txt;
	public static String ScenarioSummaryStyledText_COMMUNICATION_FILTERS_txt;
	public static String ScenarioSummaryStyledText_CALCULATED_MEASURES_txt;
	public static String ScenarioSummaryStyledText_INPUT_DATA_MEASURES_txt;
	public static String ScenarioSummaryStyledText_OBJECTIVE_SUMMARY_REPORT_txt;
	public static String ScenarioSummaryStyledText_MAX_CONTACT_POLICIES_txt;
	/**
	 * Headings for each kind of contact policy section. The matching THERE_ARE_NO texts further
	 * down are separate keys.
	 */
	public static String ScenarioSummaryStyledText_MAX_MIN_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_PRE_POPULATED_MAX_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_PRE_POPULATED_BLOCKING_CONTACT_POLICIES_txt;
	/**
	 * Field names are matched case-sensitively and in full, suffixes included. For example,
	 * dropping the trailing _txt from a name breaks its lookup just as a misspelling would.
	 */
	public static String ScenarioSummaryStyledText_CONTACT_POLICY_TARGET_fmt_txt;
	public static String ScenarioSummaryStyledText_OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY_txt;
	public static String ScenarioSummaryStyledText_CONTACT_POLICY_TARGET_HOUSEHOLDS_txt;
	public static String ScenarioSummaryStyledText_CONTACT_POLICY_TARGET_INDIVIDUAL_CUSTOMERS_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINTS_txt;
	public static String ScenarioSummaryStyledText_PRE_POPULATED_CONSTRAINTS_txt;
	public static String ScenarioSummaryStyledText_SUPPRESSION_RULES_txt;
	/**
	 * The communication filter A and B lines plus a general one are three slotted keys; the letter
	 * is part of each key.
	 */
	public static String ScenarioSummaryStyledText_COMMUNICATION_FILTER_A_fmt_txt;
	public static String ScenarioSummaryStyledText_COMMUNICATION_FILTER_B_fmt_txt;
	public static String ScenarioSummaryStyledText_COMMUNICATION_FILTER_fmt_txt;
	public static String ScenarioSummaryStyledText_CUSTOMER_FILTER_fmt_txt;
	public static String ScenarioSummaryStyledText_NAME_fmt_txt;
	public static String ScenarioSummaryStyledText_TYPE_fmt_txt;
	public static String ScenarioSummaryStyledText_VALUE_fmt_txt;
	public static String ScenarioSummaryStyledText_MEASURES_txt;
	public static String ScenarioSummaryStyledText_OBJECTIVE_txt;
	public static String ScenarioSummaryStyledText_OBJECTIVE_MEASURE_fmt_txt;
	public static String ScenarioSummaryStyledText_ROI_FORMULA_fmt_txt;
	public static String ScenarioSummaryStyledText_CUSTOMER_FILTERS_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINT_OPERATOR_fmt_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINT_LIMIT_fmt_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINT_COMPUTATION_fmt_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINT_SCOPE_fmt_txt;
	/**
	 * YES and NO texts for sensitivity analysis. Each option in this summary has its own YES and
	 * NO pair.
	 */
	public static String ScenarioSummaryStyledText_DO_SENSITIVITY_ANALYSIS_NO_txt;
	public static String ScenarioSummaryStyledText_DO_SENSITIVITY_ANALYSIS_YES_txt;
	public static String ScenarioSummaryStyledText_SENSITIVITY_RATIO_fmt_txt;
	public static String ScenarioSummaryStyledText_SAMPLE_SEED_fmt_txt;
	public static String ScenarioSummaryStyledText_CREATE_BASIC_SOLUTION_DATA_SET_YES_txt;
	public static String ScenarioSummaryStyledText_CREATE_BASIC_SOLUTION_DATA_SET_NO_txt;
	public static String ScenarioSummaryStyledText_USE_SAMPLING_YES_txt;
	public static String ScenarioSummaryStyledText_USE_SAMPLING_NO_txt;
	public static String ScenarioSummaryStyledText_SAMPLE_RATIO_fmt_txt;
	public static String ScenarioSummaryStyledText_CREATE_QUICK_SOLUTION_YES_txt;
	public static String ScenarioSummaryStyledText_CREATE_QUICK_SOLUTION_NO_txt;
	/**
	 * Empty-section texts, one plain key per section. A new summary section needs a new
	 * THERE_ARE_NO key and field.
	 */
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_FILTERS_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_CONSTRAINTS_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_MEASURES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_COMMUNICATION_FILTERS_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_CUSTOMER_FILTERS_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_MAX_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_MAX_MIN_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_MAX_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_BLOCKING_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_BLOCKING_CONTACT_POLICIES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_SUPPRESSION_RULES_txt;
	public static String ScenarioSummaryStyledText_THERE_ARE_NO_PRE_POPULATED_CONSTRAINTS_txt;
	public static String ScenarioSummaryStyledText_ROI_FORMULA_DEFINED_NO_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_YES_txt;
	public static String ScenarioSummaryStyledText_CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_NO_txt;
	/**
	 * The prefix before the first underscore is part of the key like the rest of the name. Moving
	 * a string to a different prefix group is a rename of both the field and the key.
	 */
	public static String ScenarioWizard_CONFIRMATION_txt;
	/**
	 * Wizard confirmation and cancel texts.
	 */
	public static String ScenarioWizard_DO_YOU_WANT_TO_CANCEL_THIS_TASK_txt;
	public static String ScenarioWizard_CREATE_SCENARIO_WIZARD_txt;
	public static String ScenarioWizard_CREATING_SCENARIO_txt;
	/**
	 * Two slotted error bodies, STORED_PROCESS_FAILED and ERROR_OCCURRED, with ERROR_txt as their
	 * plain heading.
	 */
	public static String ScenarioWizard_STORED_PROCESS_FAILED_fmt_txt;
	public static String ScenarioWizard_ERROR_OCCURRED_fmt_txt;
	public static String ScenarioWizard_ERROR_txt;
	public static String ScenarioWizard_OPERATION_WAS_CANCELLED_txt;
	/**
	 * Three refresh-related messages with different names, each a key of its own.
	 */
	public static String ScenarioWizard_CANNOT_CREATE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_WIZARD_STARTED_MESSAGE_txt;
	public static String ScenarioWizard_CANNOT_CREATE_SCENARIO_REFRESH_IN_PROGRESS_MESSAGE_txt;
	public static String ScenarioWizard_CANNOT_CREATE_SCENARIO_BECAUSE_INPUT_DATA_REFRESH_txt;
	/**
	 * ScenarioWizardDialog has its own name checks, separate from the ImportScenarioDialog ones
	 * with the same suffixes.
	 */
	public static String ScenarioWizardDialog_INVALID_NAME_txt;
	public static String ScenarioWizardDialog_NAME_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt;
	public static String ScenarioWizardDialog_DESCRIPTION_CONTAINS_INVALID_SAS_CHARACTERS_fmt_txt;
	public static String ScenarioWizardDialog_NAME_ALREADY_EXISTS_txt;
	public static String ScenarioWizardDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_ERROR_txt;
	/**
	 * Because the values are static, one assignment is seen by every user of this class in the
	 * same class loader. Code that overwrites a field at run time changes that text everywhere it
	 * is shown.
	 */
	public static String ScheduledJobsTableViewer_ERROR_txt;
	/**
	 * Slotted message for a job that no longer exists. ScheduledRefreshJobsTableViewer declares
	 * one with the same suffix.
	 */
	public static String ScheduledJobsTableViewer_JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
	public static String ScheduledJobsTableViewer_REFRESH_INPUT_DATA_YES_txt;
	public static String ScheduledJobsTableViewer_REFRESH_INPUT_DATA_NO_txt;
	public static String ScheduledJobsTableViewer_PROMOTE_SOLUTION_YES_txt;
	public static String ScheduledJobsTableViewer_PROMOTE_SOLUTION_NO_txt;
	public static String ScheduledJobsTableViewer_RESCHEDULE_OPTIMIZATION_txt;
	/**
	 * Slotted error body. CommonMessages and GenericMessage near the end have keys with the same
	 * suffix, which this field does not read.
	 */
	public static String ScheduledJobsTableViewer_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
	public static String ScheduledJobsView_ERROR_OCCURRED_fmt_txt;
	public static String ScheduledJobsView_ERROR_txt;
	public static String ScheduledJobsViewConstants_INPUT_DATA_NAME_txt;
	public static String ScheduledJobsViewConstants_OWNER_txt;
	public static String ScheduledJobsViewConstants_PROJECT_NAME_txt;
	public static String ScheduledJobsViewConstants_PROMOTE_SOLUTION_txt;
	public static String ScheduledJobsViewConstants_REFRESH_INPUT_DATA_txt;
	public static String ScheduledJobsViewConstants_SCENARIO_NAME_txt;
	public static String ScheduledJobsViewConstants_SCHEDULE_txt;
	/**
	 * Filter labels for all jobs and my jobs. PreferenceValues near the end has its own ALL and MY
	 * labels.
	 */
	public static String ScheduledJobsViewFilter_ALL_JOBS_LABEL_txt;
	public static String ScheduledJobsViewFilter_MY_JOBS_LABEL_txt;
	public static String ScheduledRefreshJobsTableViewer_JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
	public static String ScheduledRefreshJobsTableViewer_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_ERROR_MESSAGE_fmt_txt;
	public static String ScheduledRefreshJobsTableViewer_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_ERROR_txt;
	public static String ScheduledRefreshJobsTableViewer_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_TITLE_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_INPUT_DATA_DESC_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_IN_SCHEDULED_OPTIMIZATION_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_OWNER_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_PROJECT_NAME_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_SCENARIO_NAME_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_INPUT_DATA_NAME_txt;
	public static String ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_SCHEDULE_txt;
	public static String ScheduleInputDataRefreshRunnable_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
	public static String ScheduleInputDataRefreshRunnable_SCHEDULING_INPUT_DATA_REFRESH_MESSAGE_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_CANNOT_OPTIMIZE_DIALOG_TITLE_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_CANNOT_PROMOTE_BECAUSE_NO_CAMPAIGN_GROUP_PERMISSION_txt;
	/**
	 * ERROR_MESSAGE_1 and ERROR_MESSAGE_2 are slotted and distinct; the digit is part of each key.
	 */
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_ERROR_MESSAGE_1_fmt_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_ERROR_MESSAGE_2_fmt_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_ERROR_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_NO_TIME_EVNT_FOUND_DIALOG_MSG_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_OBJECTIVE_MEASURE_MESSAGE_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_REFRESH_FAILED_MESSAGE_fmt_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_REFRESH_FAILED_TITLE_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCENARIO_CANNOT_BE_OPTIMIZED_ERROR_MESSAGE_2_fmt_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCENARIO_MODIFIED_DIALOG_MESSAGE_fmt_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCENARIO_MODIFIED_DIALOG_TITLE_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCHEDULE_OPT_DIALOG_TITLE_txt;
	public static String ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_TITLE_txt;
	public static String ScheduleOptimizationRunnable_SCHEDULE_OPTIMIZATION_RUNNABLE_OPERATION_CANCELLED_txt;
	public static String ScheduleOptimizationRunnable_SCHEDULE_OPTIMIZATION_RUNNABLE_PROGRESS_MESSAGE_txt;
	/**
	 * The confirm title here is slotted. RefreshInputDataAction near the end has a title with the
	 * same suffix under its own key.
	 */
	public static String ScheduleRefreshInputDataAction_CONFIRM_REFRESH_TITLE_fmt_txt;
	public static String ScheduleRefreshInputDataAction_SCHEDULE_REFRESH_INPUT_DATA_ACTION_NO_TIME_EVENT_OBJ_FOUND_ERROR_MESSAGE_txt;
	public static String ScheduleRefreshInputDataAction_SCHEDULE_REFRESH_INPUT_DATA_ACTION_SCHEDULER_DIALOG_TITLE_txt;
	public static String ScheduleRefreshInputDataAction_SCHEDULE_REFRESH_INPUT_DATA_ACTION_TITLE_txt;
	/**
	 * These Scheduler_Job_* names mix upper and lower case, unlike most fields here. The bundle
	 * keys must keep exactly this casing for the lookup to succeed.
	 */
	public static String Scheduler_NAMED_JAVA_BATCH_SERVER_NOT_FOUND_fmt_txt;
	/**
	 * Two slotted not-found messages, followed by plain job scheduling messages.
	 */
	public static String Scheduler_NAMED_JOB_SCHEDULER_SERVER_NOT_FOUND_fmt_txt;
	public static String Scheduler_DEPLOYED_JOB_ASSOCIATED_WITH_BATCH_JOB_DOES_NOT_EXIST_txt;
	public static String Scheduler_Job_Already_Created_txt;
	public static String Scheduler_Job_Missing_BatchServerComponent_txt;
	public static String Scheduler_Job_Invalid_State_txt;
	public static String Scheduler_Job_Missing_Credentials_txt;
	public static String Scheduler_Job_Scheduler_Login_Failed_txt;
	public static String Scheduler_Job_Scheduler_Connection_Failed_txt;
	public static String Scheduler_Job_Cannot_DeployJob_txt;
	public static String Scheduler_Job_Missing_SchedulerServerComponent_txt;
	public static String Scheduler_Job_Cannot_Make_Job_txt;
	public static String Scheduler_Job_No_ExistingJob_txt;
	public static String Scheduler_Job_Schedule_Failed_txt;
	public static String Scheduler_Job_Cannot_DeployFlow_txt;
	public static String Scheduler_Job_Cannot_Add_TimeEvent_txt;
	public static String Scheduler_Job_Missing_Transformation_txt;
	public static String Scheduler_Job_Flow_Does_Not_Exist_txt;
	public static String Scheduler_Job_Scheduled_txt;
	public static String Scheduler_Job_Not_Scheduled_txt;
	public static String Scheduler_Job_Missing_Name_txt;
	public static String Scheduler_Job_Already_Exists_txt;
	public static String Scheduler_Job_Flow_Already_Exists_txt;
	public static String Scheduler_Job_Missing_SchedulerInfo_txt;
	public static String Scheduler_Job_Cannot_Remove_Job_From_Flow_txt;
	public static String Scheduler_Job_Cannot_Delete_Job_txt;
	public static String Scheduler_Job_Cannot_Delete_Flow_txt;
	public static String Scheduler_Job_Not_Authenticated_txt;
	public static String Scheduler_Job_Schedule_Remove_Failed_txt;
	public static String Scheduler_Job_Missing_TimeEvent_txt;
	public static String Scheduler_Job_Incompatible_SchedulerServerComponent_txt;
	/**
	 * The order of the fields has no effect on loading. Each one is matched by name alone, so new
	 * entries can go anywhere in the class.
	 */
	public static String SelectBusinessContextDialog_MESSAGE_txt;
	/**
	 * Message and title of the business context dialog.
	 */
	public static String SelectBusinessContextDialog_TITLE_txt;
	public static String SelectCampaignGroupPage_TITLE_txt;
	public static String SelectCampaignGroupPage_DESCRIPTION_txt;
	public static String SelectCampaignGroupPage_OPTIMIZATION_GROUP_NAME_txt;
	public static String SelectCampaignGroupPage_TABLE_HEADER_txt;
	public static String SelectCampaignGroupTableViewer_NAME_COLUMN_txt;
	public static String SelectCampaignGroupTableViewer_FOLDER_COLUMN_txt;
	public static String SelectCampaignGroupTableViewer_DESCRIPTION_COLUMN_txt;
	public static String SelectCampaignGroupTableViewer_SUBJECT_COLUMN_txt;
	public static String SelectCampaignGroupTableViewer_OWNER_COLUMN_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_ADD_ALL_CUST_ATTRS_BUTTON_TEXT_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_ADD_CUST_ATTR_BUTTON_TEXT_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_AVAILABLE_LABEL_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_DESCRIPTION_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_REMOVE_ALL_OPT_CUST_ATTRS_BUTTON_TEXT_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_REMOVE_OPT_CUST_ATTR_BUTTON_TEXT_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_REQD_CUST_ATTRS_LABEL_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_SELECTED_LABEL_txt;
	public static String SelectCustomerAttributesPage_SELECT_CUSTOMER_ATTRS_PAGE_TITLE_fmt_txt;
	public static String SelectCustomerAttributeTableViewer_NAME_txt;
	public static String SelectedCustomerColumnsDialog_SELECTED_CUST_COLS_DIALOG_DB_COL_COLUMN_NAME_txt;
	public static String SelectedCustomerColumnsDialog_SELECTED_CUST_COLS_DIALOG_TITLE_txt;
	/**
	 * Select-all and unselect-all button labels, the values label and the title, each its own key.
	 */
	public static String SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_SELECT_ALL_BUTTON_txt;
	public static String SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_TITLE_txt;
	public static String SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_UNSELECT_ALL_BUTTON_txt;
	public static String SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_VALUES_LABEL_txt;
	public static String SelectInputDataPage_INPUT_DATA_txt;
	public static String SelectInputDataPage_SELECT_INPUT_DATA_PAGE_DESCRIPTION_txt;
	public static String SelectInputDataPage_SELECT_INPUT_DATA_PAGE_LABEL_txt;
	public static String SelectInputDataPage_SELECT_INPUT_DATA_PAGE_TITLE_txt;
	/**
	 * Column headers of the input data selection table. They match the template headers only if
	 * their entries say the same.
	 */
	public static String SelectInputDataTableViewer_CAMPAIGN_GROUP_DELETED_txt;
	public static String SelectInputDataTableViewer_CREATED_txt;
	public static String SelectInputDataTableViewer_DESCRIPTION_txt;
	public static String SelectInputDataTableViewer_NAME_txt;
	public static String SelectInputDataTableViewer_REFRESHED_txt;
	public static String SelectInputDataTableViewer_STATUS_txt;
	/**
	 * If a bundle file lists the same key twice, the later entry is the one that ends up in the
	 * field. This follows java.util.Properties loading order.
	 */
	public static String SelectLibraryPage_SELECT_LIB_PAGE_DESCRIPTION_txt;

    // Keys the client reads that the holder above did not declare; NLS fills them the same way.
    public static String ALL_FILE_TYPES_FILTER_NAME_fmt_txt;
    public static String AboutDialog_COPYRIGHT_txt;
    public static String AboutDialog_HEADER_txt;
    public static String AboutDialog_LEGAL_NOTICES_txt;
    public static String AboutDialog_TITLE_txt;
    public static String AboutDialog_VERSION_COULD_NOT_RETRIEVE_txt;
    /**
     * Slotted version line. NLS.bind inserts the version as its string form; a value with no {0}
     * comes back unchanged, and the version is dropped.
     */
    public static String AboutDialog_VERSION_SERVER_fmt_txt;
    public static String AboutDialog_VERSION_fmt_txt;
    /**
     * Slotted message and plain title of the refresh alert dialog.
     */
    public static String AlertRefreshMessageDialog_DIALOG_MESSAGE_fmt_txt;
    public static String AlertRefreshMessageDialog_DIALOG_TITLE_txt;
    /**
     * Menu labels. SWT menu item text treats & as a mnemonic marker, so a value such as &File
     * underlines F. Each locale picks its own mnemonic letter in its own file.
     */
    public static String ApplicationActionBarAdvisor_ABOUT_MENU_ITEM_txt;
    public static String ApplicationActionBarAdvisor_DATA_MANAGER_SUB_MENU_txt;
    public static String ApplicationActionBarAdvisor_FILE_MENU_txt;
    public static String ApplicationActionBarAdvisor_HELP_MENU_txt;
    public static String ApplicationActionBarAdvisor_SCENARIO_ANALYSIS_SUB_MENU_txt;
    public static String ApplicationActionBarAdvisor_VIEW_MENU_txt;
    /**
     * Banner texts, one plain key per view.
     */
    public static String ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_INPUT_DATA_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_INPUT_DATA_TEMPLATE_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_OPTIMIZATION_GROUP_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_REFRESH_SCHEDULE_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_SCENARIO_ANALYSIS_OPTIMIZATION_JOBS_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_SCENARIO_ANALYSIS_PROJECTS_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_SCENARIO_ANALYSIS_SCHEDULED_JOBS_BANNER_TEXT_txt;
    public static String ApplicationWorkbenchWindowAdvisor_WELCOME_TO_SAS_MARKETING_OPTIMIZATION_5_1_txt;
    /**
     * Close confirmation message and title.
     */
    public static String Application_CONFIRM_CLOSE_APPLICATION_DIALOG_MESSAGE_txt;
    public static String Application_CONFIRM_CLOSE_APPLICATION_DIALOG_TITLE_txt;
    public static String AssignPreferredScenarioAction_ACTION_TEXT_txt;
    /**
     * Slotted cannot-assign message, beside plain cannot-assign and error texts.
     */
    public static String AssignPreferredScenarioAction_CANNOT_ASSIGN_CAMPAIGN_GROUP_DELETED_fmt_txt;
    public static String AssignPreferredScenarioAction_CANNOT_ASSIGN_SCENARIO_NOT_AUTHORIZED_txt;
    public static String AssignPreferredScenarioAction_CANNOT_ASSIGN_TITLE_txt;
    public static String AssignPreferredScenarioAction_ERROR_OCCURRED_fmt_txt;
    public static String AssignPreferredScenarioAction_ERROR_txt;
    public static String AssignPreferredScenarioDialog_APPLY_ASSIGNMENT_BUTTON_txt;
    public static String AssignPreferredScenarioDialog_ASSIGN_TITLE_txt;
    public static String AssignPreferredScenarioDialog_DESCRIPTION_txt;
    public static String AssignPreferredScenarioDialog_ERROR_txt;
    /**
     * INVALID_DESCRIPTION is slotted. SelectPreferredScenarioDialog near the end has a key with
     * the same suffix.
     */
    public static String AssignPreferredScenarioDialog_INVALID_DESCRIPTION_fmt_txt;
    public static String AssignPreferredScenarioDialog_OWNER_txt;
    public static String AssignPreferredScenarioDialog_PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER_txt;
    public static String AssignPreferredScenarioDialog_PROJECT_txt;
    public static String AssignPreferredScenarioDialog_SCENARIO_txt;
    public static String AssignPreferredScenarioDialog_UNASSIGN_TITLE_txt;
    public static String AssignPreferredScenarioRunnable_MESSAGE_txt;
    public static String BannerComposite_BANNER_INITIAL_TITLE_txt;
    /**
     * Labels for communication filters A and B in the blocking filters composite.
     */
    public static String BlockingCommunicationFiltersComposite_BLOCKING_COMM_FILTERS_COMP_COMM_FILTER_A_txt;
    public static String BlockingCommunicationFiltersComposite_BLOCKING_COMM_FILTERS_COMP_COMM_FILTER_B_txt;
    /**
     * Blocking contact policy composite texts. CONF_DIALOG_MESSAGE_1 and CONF_DIALOG_MESSAGE_fmt
     * are separate keys, as in the contact policies composite.
     */
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CHECKBOX_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CONF_DIALOG_MESSAGE_1_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CONF_DIALOG_TITLE_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_COPY_CONTACT_POLICY_TOOLTIP_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_CREATE_CONTACT_POLICY_TOOLTIP_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_DELETE_CONTACT_POLICY_TOOLTIP_txt;
    public static String BlockingContactPoliciesComposite_BLOCKING_CONTACT_POL_COMP_TITLE_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_BLOCKING_LENGTH_LABEL_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_CHECKBOX_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_END_PERIOD_LABEL_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_NAME_LABEL_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_START_PERIOD_LABEL_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_TARGET_LABEL_txt;
    public static String BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_POLICY_LABEL_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_BLOCKING_LENGTH_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_COMM_FILTER_A_txt;
    /**
     * This name ends in COMM_FILTER_b_txt with a lowercase b. Key matching is case-sensitive, so
     * the bundle key must use the lowercase b too.
     */
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_COMM_FILTER_b_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_CUSTOMER_FILTER_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_END_PERIOD_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_NAME_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_PREPOPULATED_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_START_PERIOD_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_TARGET_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_CONST_COLNAME_TIMEBASED_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_NO_txt;
    public static String BlockingContactPolicyTableViewer_BLOCKING_CONTACT_POLICY_TBL_VIEWER_YES_txt;
    /**
     * Words for AND and OR. They are display text only; nothing in this class ties them to the
     * operators they name.
     */
    public static String BooleanOperatorNames_AND_AS_STRING_txt;
    public static String BooleanOperatorNames_OR_AS_STRING_txt;
    /**
     * These two keys have no class prefix, and NLS needs none. They are looked up by their full
     * names like any other field.
     */
    public static String CONTACT_POLICY_EARLIEST_TIME_PERIOD_NAME_txt;
    public static String CONTACT_POLICY_LATEST_TIME_PERIOD_NAME_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_CONF_DIALOG_TITLE_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_ERROR_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_OPERATION_CANCELLED_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_PROGRESS_MESSAGE_txt;
    public static String CancelOptimizationAction_CANCEL_OPTIMIZATION_ACTION_TITLE_txt;
    /**
     * Slotted text for a cancel that cannot go ahead, with its plain title on the next line.
     */
    public static String CancelOptimizationAction_CANNOT_CANCEL_OPTIMIZATION_OPTIMIZE_NOW_JOB_fmt_txt;
    public static String CancelOptimizationAction_CANNOT_CANCEL_OPTIMIZATION_TITLE_txt;
    public static String CancelOptimizationAction_CHECK_IF_SCENARIO_INCLUDED_IN_OPTIMIZE_NOW_txt;
    public static String CancelOptimizationGroupActionRunnable_CREATE_MESSAGE_txt;
    public static String CancelOptimizationGroupActionRunnable_REFRESH_MESSAGE_txt;
    public static String CancelOptimizationGroupAction_ACTION_TITLE_TEXT_txt;
    /**
     * Two slotted confirm messages, one for cancelling a create and one for a refresh.
     */
    public static String CancelOptimizationGroupAction_CANCEL_CREATE_CONFIRM_DIALOG_MESSAGE_fmt_txt;
    public static String CancelOptimizationGroupAction_CANCEL_REFRESH_CONFIRM_DIALOG_MESSAGE_fmt_txt;
    public static String CancelOptimizationGroupAction_CANNOT_CANCEL_CREATE_PROCESS_fmt_txt;
    public static String CancelOptimizationGroupAction_CANNOT_CANCEL_REFRESH_PROCESS_fmt_txt;
    public static String CancelOptimizationGroupAction_CANNOT_CANCEL_TITLE_txt;
    public static String CancelOptimizationGroupAction_CONFIRM_DIALOG_TITLE_txt;
    public static String CancelScheduledJobAction_CANCELING_SCHEDULED_JOB_txt;
    public static String CancelScheduledJobAction_CANCEL_SCHEDULED_JOB_txt;
    public static String CancelScheduledJobAction_CONFIRM_CANCEL_txt;
    public static String CancelScheduledJobAction_DO_YOU_WANT_TO_CANCEL_THE_SCHEDULED_OPTIMIZATION_FOR_SCENARIO_fmt_txt;
    public static String CancelScheduledJobAction_ERROR_OCCURRED_fmt_txt;
    public static String CancelScheduledJobAction_ERROR_txt;
    public static String CancelScheduledJobAction_OPERATION_WAS_CANCELLED_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_CONF_DIALOG_TITLE_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_ERROR_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_OPERATION_CANCELLED_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_PROGRESS_MESSAGE_txt;
    public static String CancelScheduledRefreshJobAction_CANCEL_SCHEDULED_REFRESH_JOB_ACTION_TITLE_txt;
    public static String CheckCampaignGroupAndMembersEditPermissionRunnable_MESSAGE_txt;
    public static String CollapseTreeAction_COLLAPSE_TREE_ACTION_LABEL_txt;
    /**
     * CommonMessages YES and NO. Several groups in this class declare their own YES and NO; these
     * are one more pair, not a default that the others fall back to.
     */
    public static String CommonMessages_NO_txt;
    /**
     * Slotted error text. Other prefixes also declare THE_FOLLOWING_ERROR_OCCURRED; each is a
     * separate key, and editing this one changes none of them.
     */
    public static String CommonMessages_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
    public static String CommonMessages_YES_txt;
    public static String ComparisonReportHelper_COMPARISON_REPORT_CANNOT_DISPLAY_REPORT_2_txt;
    public static String ComparisonReportHelper_COMPARISON_REPORT_CANNOT_DISPLAY_REPORT_3_txt;
    public static String ComparisonReportHelper_COMPARISON_REPORT_HELPER_ERROR_MESSAGE_fmt_txt;
    public static String ComparisonReportHelper_COMPARISON_REPORT_HELPER_ERROR_txt;
    public static String ConfirmScheduleOptimizationDialog_CONFIRM_SCHEDULE_DIALOG_ERROR_txt;
    public static String ConfirmScheduleOptimizationDialog_CONFIRM_SCHEDULE_DIALOG_TITLE_txt;
    public static String ConfirmScheduleOptimizationDialog_DESC_CONTAINS_INVALID_CHARS_fmt_txt;
    public static String ConfirmScheduleOptimizationDialog_ERROR_MESSAGE_fmt_txt;
    public static String ConfirmScheduleOptimizationDialog_NAME_CONTAINS_INVALID_CHARS_txt;
    public static String ConfirmScheduleOptimizationDialog_PROMOTED_SOLUTION_DESCRIPTION_txt;
    public static String ConfirmScheduleOptimizationDialog_PROMOTED_SOLUTION_NAME_txt;
    public static String ConfirmScheduleOptimizationDialog_PROMOTE_SOLUTION_AUTOMATICALLY_DISABLED_txt;
    public static String ConfirmScheduleOptimizationDialog_PROMOTE_SOLUTION_AUTOMATICALLY_txt;
    public static String ConfirmScheduleOptimizationDialog_REFRESH_INPUT_DATA_txt;
    /**
     * A button label. An & in its value becomes a mnemonic in SWT button text.
     */
    public static String ConfirmScheduleOptimizationDialog_SCHEDULE_BUTTON_LABEL_1_txt;
    public static String ConfirmationPage_POPULATE_SUMMARY_DESCRIPTION_txt;
    public static String ConfirmationPage_POPULATE_SUMMARY_TITLE_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_CREATE_CONN_PROFILE_DIALOG_MESSAGE_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DEFAULT_PROFILE_LABEL_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_CONN_PROFILE_DIALOG_MESSAGE_txt;
    /**
     * Three delete confirmation messages for connection profiles: MESSAGE_1, MESSAGE_fmt and a
     * plain MESSAGE.
     */
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_DIALOG_CONF_MESSAGE_1_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_DIALOG_CONF_MESSAGE_fmt_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_DELETE_DIALOG_CONF_MESSAGE_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_ERROR_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_LABEL_txt;
    /**
     * LAST_USED and NONE are combo item texts. Code that finds a selection by comparing combo text
     * must compare with these fields, since the words vary by locale.
     */
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_LAST_USED_COMBO_ITEM_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_NONE_COMBO_ITEM_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_SERVER_DEFNS_LOAD_ERROR_MESSAGE_fmt_txt;
    public static String ConnectionProfilesDialog_CONN_PROFILE_DIALOG_SERVER_DEFNS_SAVE_ERROR_MESSAGE_fmt_txt;
    public static String ConnectionProfilesTableViewer_CONN_PROFILE_TBL_VIEWER_HOST_txt;
    public static String ConnectionProfilesTableViewer_CONN_PROFILE_TBL_VIEWER_NAME_txt;
    /**
     * Names of the computation kinds. The detail composite's button labels below are separate keys
     * for the same kinds.
     */
    public static String ConstraintComputationNames_AVERAGE_LABEL_txt;
    public static String ConstraintComputationNames_NUMBER_OF_OFFERS_LABEL_txt;
    public static String ConstraintComputationNames_RATIO_LABEL_txt;
    public static String ConstraintComputationNames_SUM_LABEL_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_AVERAGE_BUTTON_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_COMPUTATION_BUTTON_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_LEVEL_CONSTRAINT_SCOPE_LABEL_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_LIMIT_LABEL_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_NAME_LABEL_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_NUM_OF_OFFERS_BUTTON_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_OPERATOR_LABEL_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_RATIO_BUTTON_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_SUM_BUTTON_txt;
    public static String ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_TYPE_LABEL_txt;
    /**
     * AT_LEAST and AT_MOST operator labels.
     */
    public static String ConstraintLimitOperatorNames_AT_LEAST_LABEL_txt;
    public static String ConstraintLimitOperatorNames_AT_MOST_LABEL_txt;
    public static String ConstraintScopeNames_AGGREGATE_LABEL_txt;
    public static String ConstraintScopeNames_CUSTOMER_LABEL_txt;
    public static String ConstraintScopeNames_HOUSEHOLD_LABEL_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_CONF_DIALOG_MESSAGE_1_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_CONF_DIALOG_TITLE_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_CONSTRAINTS_LABEL_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_COPY_CONSTRAINT_TOOLTIP_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_CREATE_CONSTRAINT_TOOLTIP_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_DELETE_CONSTRAINT_TOOLTIP_txt;
    public static String ConstraintsComposite_CONSTRAINTS_COMP_USE_CONSTRAINTS_CHECKBOX_txt;
    /**
     * Title that pairs with the sensitivity-analysis setting message declared near the top of the
     * class.
     */
    public static String ConstraintsTableViewer_CONSTRAINTS_TBL_VIEWER_CANNOT_CHANGE_INCLUDE_IN_SENSITIVITY_ANALYSIS_SETTING_TITLE_txt;
    public static String CreateConstraintDialog_COMMUNICATION_RULE_INVALID_END_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_COMMUNICATION_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_COMMUNICATION_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COMM_FILTER_txt;
    /**
     * Two nearly identical keys, MEASURES and MEASURE, both slotted. Each needs its own bundle
     * entry.
     */
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURES_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COPY_CONSTRAINT_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_CREATE_CONSTRAINT_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_CUSTOMER_FILTER_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_DENO_AND_NUMERATOR_MEASURE_REQD_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_DENO_MEASURE_REQD_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_EDIT_CONSTRAINT_txt;
    /**
     * Limit error for average and ratio constraints, plain text.
     */
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_LIMIT_CANNOT_BE_ZERO_FOR_AVERAGE_AND_RATIO_CONSTRAINTS_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_LIMIT_INVALID_NUM_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_LIMIT_REQD_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_MEASURE_REQD_WITH_AVG_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_MEASURE_REQD_WITH_SUM_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_NAME_REQD_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_NUMERATOR_MEASURE_REQD_ERROR_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_USE_COMM_FILTER_CHECKBOX_txt;
    public static String CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_USE_CUSTOMER_FILTER_CHECKBOX_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_INVALID_END_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_INVALID_START_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_INVALID_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_MISSING_ATTR_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintDialog_CUSTOMER_RULE_MISSING_VALUE_ERROR_fmt_txt;
    public static String CreateConstraintSummaryTableReportAction_CREATE_CONSTRAINT_SUMM_TBL_RPT_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String CreateConstraintSummaryTableReportAction_CREATE_CONSTRAINT_SUMM_TBL_RPT_ACTION_ERROR_txt;
    public static String CreateConstraintSummaryTableReportAction_CREATE_CONSTRAINT_SUMM_TBL_RPT_ACTION_TITLE_txt;
    /**
     * Page step text; the step numbers are fixed in the key name.
     */
    public static String CreateConstraintsPage_CONSTRAINTS_STEP_5_OF_9_txt;
    public static String CreateConstraintsPage_CREATE_CONSTRAINTS_txt;
    public static String CreateContactPoliciesPage_CREATE_MAX_CONTACT_POLICIES_txt;
    public static String CreateContactPoliciesPage_CREATE_MAX_MIN_CONTACT_POLICIES_txt;
    public static String CreateContactPoliciesPage_MAX_CONTACT_POLICIES_STEP_6_OF_9_txt;
    public static String CreateContactPoliciesPage_MAX_MIN_CONTACT_POLICIES_STEP_6_OF_9_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_START_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_ATTR_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_COMM_FILTER_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_COPY_TITLE_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_CREATE_TITLE_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_CUST_FILTER_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_EDIT_TITLE_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_END_PERIOD_BEFORE_START_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_END_PERIOD_REQD_ERROR_txt;
    /**
     * The bounds named in these keys, negative and less than one, are checked elsewhere. These
     * fields only carry the words.
     */
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_LIMIT_CANNOT_BE_NEGATIVE_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_LIMIT_INVALID_NUMBER_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_LIMIT_REQD_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_NAME_REQD_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_CANNOT_BE_LESS_THAN_ONE_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_INVALID_NUMBER_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_REQD_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_START_PERIOD_REQD_ERROR_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_USE_COMM_FILTER_CHECKBOX_txt;
    public static String CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_USE_CUST_FILTER_CHECKBOX_txt;
    /**
     * MAX contact policy titles, separate from the general create, copy and edit titles above.
     */
    public static String CreateContactPolicyDialog_CREATE_MAX_CONTACT_POLICY_DIALOG_COPY_TITLE_txt;
    public static String CreateContactPolicyDialog_CREATE_MAX_CONTACT_POLICY_DIALOG_CREATE_TITLE_txt;
    public static String CreateContactPolicyDialog_CREATE_MAX_CONTACT_POLICY_DIALOG_EDIT_TITLE_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_START_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_ATTR_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
    public static String CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_VALUE_ERROR_fmt_txt;
    public static String CreateInputDataAction_CREATE_INPUT_DATA_ERROR_DESCRIPTION_txt;
    public static String CreateInputDataAction_CREATE_INPUT_DATA_ERROR_TITLE_txt;
    public static String CreateInputDataAction_CREATE_INPUT_DATA_txt;
    public static String CreateInputDataRunnable_CHECKING_INPUT_DATA_TEMPLATE_UNIQUE_MESSAGE_txt;
    public static String CreateInputDataRunnable_CHECKING_INPUT_DATA_UNIQUE_MESSAGE_txt;
    public static String CreateInputDataRunnable_CREATING_AND_VALIDATING_INPUT_DATA_MESSAGE_txt;
    public static String CreateInputDataRunnable_CREATING_INPUT_DATA_TEMPLATE_MESSAGE_txt;
    public static String CreateInputDataRunnable_OPERATION_CANCELLED_MESSAGE_txt;
    public static String CreateInputDataTemplateAction_CANNOT_CREATE_INPUT_DATA_TEMPLATE_ERROR_MESSAGE_txt;
    public static String CreateInputDataTemplateAction_CANNOT_CREATE_INPUT_DATA_TEMPLATE_ERROR_TITLE_txt;
    public static String CreateInputDataTemplateAction_CREATE_INPUT_DATA_TEMPLATE_ACTION_TITLE_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_ADD_FILTER_TO_EXPR_TOOLTIP_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_ADD_MEASURE_TO_EXPR_TOOLTIP_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_ADD_TO_EXPR_BUTTON_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_COMMUNICATION_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_COPY_TITLE_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_CREATE_TITLE_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_CUSTOMER_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_EDIT_TITLE_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_EXPR_LABEL_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_EXPR_REQD_ERROR_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_FILTERS_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_MEASURES_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_MSG_DIALOG_MESSAGE_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_MSG_DIALOG_TITLE_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_HAS_INVALID_CHARS_ERROR_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_IS_NOT_VALID_SAS_VARIABLE_NAME_ERROR_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_LABEL_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_NOT_UNIQUE_ERROR_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_REQD_ERROR_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_ROLE_LABEL_txt;
    public static String CreateMeasureDialog_CREATE_MEASURE_DIALOG_VALIDATE_EXPR_BUTTON_txt;
    /**
     * Expression validation messages for cycles, syntax errors and undefined entries, each plain.
     */
    public static String CreateMeasureDialog_EXPRESSION_CONTAINS_CYCLE_txt;
    public static String CreateMeasureDialog_EXPRESSION_CONTAINS_SYNTAX_ERRORS_txt;
    public static String CreateMeasureDialog_EXPRESSION_CONTAINS_UNDEFINED_ENTRIES_txt;
    /**
     * Slotted message about measure type changes.
     */
    public static String CreateMeasureDialog_NEW_EXPRESSION_CREATES_INVALID_MEASURE_TYPE_CHANGES_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_ADD_BUTTON_TITLE_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_DELETE_BUTTON_TITLE_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_DOWN_BUTTON_TITLE_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_DOWN_BUTTON_TOOLTIP_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_FILTER_EXPR_LABEL_txt;
    /**
     * Rule-count error. FilterComposite near the end declares its own one-rule error under another
     * key.
     */
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_MUST_HAVE_ONE_FILTER_RULE_ERROR_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAMELABEL_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAME_HAS_INVALID_CHARS_ERROR_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAME_NOT_UNIQUE_ERROR_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAME_REQD_ERROR_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_PREVIEW_BUTTON_TITLE_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_PREVIEW_BUTTON_TOOLTIP_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_END_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_START_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_ATTR_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_VALUE_ERROR_fmt_txt;
    /**
     * Slotted message for a start value greater than its end value. A translation can write the
     * slots in either order, such as "End {1} is before start {0}", since NLS.bind matches by
     * number.
     */
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_START_VALUE_GREATER_THAN_END_VALUE_ERROR_fmt_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_UP_BUTTON_TITLE_txt;
    public static String CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_UP_BUTTON_TOOLTIP_txt;
    public static String CreateMeasuresPage_CREATE_NEW_MEASURES_AND_ASSIGN_ROLES_TO_CURRENT_MEASURES_txt;
    public static String CreateMeasuresPage_MEASURES_STEP_2_OF_9_txt;
    public static String CreateObjectiveSummaryTableReportAction_CREATE_OBJECTIVE_SUMM_TBL_RPT_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String CreateObjectiveSummaryTableReportAction_CREATE_OBJECTIVE_SUMM_TBL_RPT_ACTION_ERROR_txt;
    public static String CreateObjectiveSummaryTableReportAction_CREATE_OBJECTIVE_SUMM_TBL_RPT_ACTION_TITLE_txt;
    public static String CreateOfferSummaryGraphReportAction_CREATE_OFFER_SUMM_GRAPH_RPT_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String CreateOfferSummaryGraphReportAction_CREATE_OFFER_SUMM_GRAPH_RPT_ACTION_ERROR_txt;
    public static String CreateOfferSummaryGraphReportAction_CREATE_OFFER_SUMM_GRAPH_RPT_ACTION_TITLE_txt;
    public static String CreateOfferSummaryTableReportAction_CREATE_OFFER_SUMM_TBL_RPT_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String CreateOfferSummaryTableReportAction_CREATE_OFFER_SUMM_TBL_RPT_ACTION_ERROR_txt;
    public static String CreateOfferSummaryTableReportAction_CREATE_OFFER_SUMM_TBL_RPT_ACTION_TITLE_txt;
    public static String CreateOptimizationGroupAction_NO_CAMPAIGN_GROUPS_DEFINED_MESSAGE_txt;
    public static String CreateOptimizationGroupAction_NO_CAMPAIGN_GROUPS_DEFINED_TITLE_txt;
    public static String CreateOptimizationGroupAction_TITLE_txt;
    public static String CreateOptimizationGroupRunnable_MESSAGE_txt;
    public static String CreateOptimizationGroupRunnable_OPERATION_CANCELED_txt;
    public static String CreateProjectAction_CREATE_PROJECT_ACTION_ERROR_MESSAGE_txt;
    public static String CreateProjectAction_RETRIEVING_INPUT_DATA_txt;
    public static String CreateProjectAction_TITLE_txt;
    public static String CreateProjectAction_TOOLTIP_txt;
    public static String CreateProjectDialog_CANNOT_CREATE_PROJECT_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt;
    public static String CreateProjectDialog_CREATING_PROJECT_PROGRESS_MESSAGE_txt;
    public static String CreateProjectDialog_DESCRIPTION_txt;
    public static String CreateProjectDialog_DESC_CONTAINS_INVALID_CHARS_fmt_txt;
    public static String CreateProjectDialog_INPUT_DATA_SELECTION_REQUIRED_txt;
    public static String CreateProjectDialog_NAME_ALREADY_EXISTS_IN_DIFFERENT_BUSINESS_CONTEXT_txt;
    public static String CreateProjectDialog_NAME_ALREADY_EXISTS_txt;
    public static String CreateProjectDialog_NAME_CONTAINS_INVALID_CHARS_txt;
    public static String CreateProjectDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_txt;
    public static String CreateProjectDialog_NAME_REQUIRED_txt;
    public static String CreateProjectDialog_NAME_txt;
    public static String CreateProjectDialog_SELECT_INPUT_DATA_txt;
    public static String CreateProjectDialog_TITLE_txt;
    public static String CreateReportViewRunnable_CREATE_REPORT_VIEW_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String CreateScenarioAction_CREATE_SCENARIO_ACTION_DIALOG_MESSAGE_txt;
    public static String CreateScenarioAction_CREATE_SCENARIO_ACTION_DIALOG_TITLE_txt;
    public static String CreateScenarioAction_CREATE_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE_txt;
    public static String CreateScenarioAction_CREATE_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_TITLE_txt;
    public static String CreateScenarioAction_CREATE_SCENARIO_ACTION_TITLE_txt;
    public static String CreateScenarioRunnable_CREATE_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String CreateScenarioRunnable_CREATE_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;
    /**
     * Plain suppression rule requirement message.
     */
    public static String CreateSuppressionRuleDialog_A_SUPPRESSION_RULE_HAS_TO_CONTAIN_AT_LEAST_ONE_CUSTOMER_OR_COMMUNICATION_FILTER_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_FILTER_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_START_AND_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_START_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_AN_ATTRIBUTE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_AN_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_SELECTED_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_START_AND_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_START_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_COPY_SUPPRESSION_RULE_txt;
    public static String CreateSuppressionRuleDialog_CREATE_SUPPRESSION_RULE_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_FILTER_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_START_AND_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_START_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_AN_ATTRIBUTE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_AN_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_SELECTED_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_START_AND_END_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_START_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_VALUE_fmt_txt;
    public static String CreateSuppressionRuleDialog_EDIT_SUPPRESSION_RULE_txt;
    /**
     * Slotted message listing the characters a name cannot contain.
     */
    public static String CreateSuppressionRuleDialog_NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_fmt_txt;
    public static String CreateSuppressionRuleDialog_NAME_IS_REQUIRED_txt;
    public static String CreateSuppressionRuleDialog_NAME_txt;
    /**
     * Keys ending in _tip and _window_title use lowercase suffixes, unlike most fields. The bundle
     * keys must use the same case.
     */
    public static String DateIcon_tip;
    public static String DateIcon_window_title;
    public static String DateRange_DATE_PICKER_DIALOG_TITLE_txt;
    public static String DeleteAction_CANNOT_DELETE_DIALOG_TITLE_txt;
    public static String DeleteAction_CANNOT_DELETE_ENTRIES_DIALOG_MESSAGE_fmt_txt;
    public static String DeleteAction_CANNOT_DELETE_PROJECT_DIALOG_MESSAGE_txt;
    public static String DeleteAction_CANNOT_DELETE_SCENARIO_DIALOG_MESSAGE_txt;
    /**
     * DELETE_ACTION_CONF_DIALOG_MESSAGE and the project and scenario variants below are three
     * slotted keys.
     */
    public static String DeleteAction_DELETE_ACTION_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String DeleteAction_DELETE_ACTION_CONF_DIALOG_TITLE_txt;
    public static String DeleteAction_DELETE_ACTION_DELETE_SELECTED_ENTRIES_txt;
    public static String DeleteAction_DELETE_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String DeleteAction_DELETE_ACTION_ERROR_txt;
    public static String DeleteAction_DELETE_ACTION_OPERATION_CANCELLED_txt;
    public static String DeleteAction_DELETE_ACTION_PROGRESS_MESSAGE_txt;
    public static String DeleteAction_DELETE_ACTION_TITLE_txt;
    public static String DeleteAction_DELETE_PROJECT_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String DeleteAction_DELETE_SCENARIO_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String DeleteInputDataAction_ACTION_TITLE_txt;
    public static String DeleteInputDataAction_CONFIRM_DELETE_MESSAGE_txt;
    public static String DeleteInputDataAction_DELETE_SELECTED_ENTRIES_MESSAGE_txt;
    public static String DeleteInputDataAction_DELETING_MESSAGE_txt;
    public static String DeleteInputDataAction_ERROR_OCCURRED_fmt_txt;
    public static String DeleteInputDataAction_ERROR_txt;
    public static String DeleteInputDataAction_OPERATION_CANCELLED_txt;
    public static String DeleteInputDataAction_PROMPT_TO_DELETE_MESSAGE_fmt_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_DELETE_CONF_MESSAGE_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_DELETE_CONF_TITLE_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_DELETE_DIALOG_MESSAGE_fmt_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_ERROR_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_OPERATION_CANCELLED_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_PROGRESS_MESSAGE_txt;
    public static String DeleteInputDataTemplateAction_DELETE_INPUT_DATA_TEMPLATE_ACTION_TITLE_txt;
    public static String DeleteOptimizationGroupAction_ACTION_TITLE_txt;
    public static String DeleteOptimizationGroupAction_CONFIRM_DELETE_MESSAGE_txt;
    public static String DeleteOptimizationGroupAction_DELETE_SELECTED_ENTRIES_MESSAGE_txt;
    public static String DeleteOptimizationGroupAction_DELETING_MESSAGE_txt;
    public static String DeleteOptimizationGroupAction_ERROR_OCCURRED_fmt_txt;
    public static String DeleteOptimizationGroupAction_ERROR_txt;
    public static String DeleteOptimizationGroupAction_OPERATION_CANCELLED_txt;
    public static String DeleteOptimizationGroupAction_PROMPT_TO_DELETE_MESSAGE_fmt_txt;
    public static String DisplayMeasureFiltersDialog_DISPLAY_MEASURE_FILTERS_DIALOG_TITLE_txt;
    public static String DisplayPdfDocumentRunnable_DISPLAY_PDF_DOCUMENT_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String DisplayPdfDocumentRunnable_DISPLAY_PDF_DOCUMENT_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String DisplayTableAction_DISPLAY_TABLE_ACTION_TITLE_txt;
    public static String DisplayTreeAction_DISPLAY_TREE_ACTION_TITLE_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_ADD_TITLE_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_EDIT_TITLE_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_ERROR_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_HOST_LABEL_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_HOST_REQD_ERROR_MESSAGE_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_NAME_ALREADY_EXISTS_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_NAME_LABEL_txt;
    public static String EditConnectionProfileDialog_EDIT_CONN_PROFILE_DIALOG_NAME_REQD_ERROR_MESSAGE_txt;
    /**
     * Slotted notice for a new campaign group.
     */
    public static String EventHandler_NEW_CAMPAIGN_GROUP_fmt_txt;
    public static String ExpandTreeAction_EXPAND_TREE_ACTION_TITLE_txt;
    public static String ExportScenarioAction_ACTION_TITLE_txt;
    public static String ExportScenarioAction_ACTION_TOOLTIP_txt;
    public static String ExportScenarioAction_CANNOT_EXPORT_SCENARIO_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt;
    public static String ExportScenarioAction_SAVE_EXPORT_FILE_DIALOG_TITLE_txt;
    public static String ExportScenarioAction_SCENARIO_CONTAINS_CHANGES_fmt_txt;
    public static String ExportScenarioAction_SCENARIO_EXPORT_FILE_FILTER_NAME_fmt_txt;
    public static String ExportScenarioAction_UNABLE_TO_CREATE_EXPORT_FILE_fmt_txt;
    public static String ExportScenarioRunnable_CREATE_EXPORT_FILE_PROGRESS_MESSAGE_txt;
    /**
     * Slotted label for the between operator. If the value has two slots, such as "between {0} and
     * {1}", both bounds must be passed or "<missing argument>" appears.
     */
    public static String FilterAttributeExpressionFormatter_BETWEEN_OPERATOR_LABEL_fmt_txt;
    public static String FilterComposite_FILTER_COMP_ADD_RULE_TOOLTIP_txt;
    public static String FilterComposite_FILTER_COMP_DELETE_RULE_TOOLTIP_txt;
    public static String FilterComposite_FILTER_COMP_MOVE_RULE_DOWN_TOOLTIP_txt;
    public static String FilterComposite_FILTER_COMP_MOVE_RULE_UP_TOOLTIP_txt;
    public static String FilterComposite_FILTER_COMP_ONE_FILTER_RULE_ERROR_txt;
    public static String FilterComposite_FILTER_COMP_PREVIEW_FILTER_TOOLTIP_txt;
    /**
     * Slotted error for a rule whose end comes before its start.
     */
    public static String FilterComposite_FILTER_COMP_RULE_END_BEFORE_START_ERROR_fmt_txt;
    public static String FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_ATTRIBUTE_txt;
    public static String FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_CONDITION_txt;
    public static String FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_END_VALUE_txt;
    public static String FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_OPERATOR_txt;
    public static String FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_VALUES_txt;
    public static String FilterRulesTableViewer_FILTER_RULES_TBL_VIEWER_SELECT_VALUES_ITEM_txt;
    public static String FilterValidator_COMMUNICATION_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;
    public static String FilterValidator_CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;
    public static String FiltersPreferencesPage_DEFAULT_OPTIMIZATION_JOBS_VIEW_FILTER_txt;
    public static String FiltersPreferencesPage_DEFAULT_PROJECTS_VIEW_FILTER_txt;
    public static String FiltersPreferencesPage_DEFAULT_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_txt;
    public static String FontPreferencePage_FONT_PREF_PAGE_FONT_txt;
    /**
     * GenericMessage texts can be read from anywhere in the client, so a change to one of these
     * values reaches every place that reads the field.
     */
    public static String GenericMessage_AN_ERROR_HAS_OCCURRED_SEE_WORKSPACE_LOG_txt;
    public static String GenericMessage_DO_YOU_WANT_TO_CONTINUE_txt;
    /**
     * DYNAMIC_INVALID is slotted.
     */
    public static String GenericMessage_DYNAMIC_INVALID_fmt_txt;
    public static String GenericMessage_ERROR_TITLE_txt;
    public static String GenericMessage_INVALID_NUMBER_txt;
    public static String GenericMessage_LONG_RUNNING_OPERATION_CANCELED_txt;
    /**
     * Two byte-limit messages, one for measure names and one for names in general.
     */
    public static String GenericMessage_MEASURE_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
    public static String GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
    public static String GenericMessage_NAME_IS_REQUIRED_txt;
    public static String GenericMessage_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt;
    public static String GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_IN_MA_SEE_MA_LOG_fmt_txt;
    public static String GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
    public static String GenericMessage_TITLE_txt;
    /**
     * Image names for actions, held as resource names.
     */
    public static String ImageDescriptorResources_ASSIGN_PREFERRED_SCENARIO_IMAGE_NAME_image;
    public static String ImageDescriptorResources_CANCEL_OPTIMIZATION_IMAGE_NAME_image;
    public static String ImageDescriptorResources_COLLAPSE_TREE_IMAGE_NAME_image;
    public static String ImageDescriptorResources_COPY_IMAGE_NAME_image;
    public static String ImageDescriptorResources_CREATE_BATCH_PROGRAM_IMAGE_NAME_image;
    public static String ImageDescriptorResources_DELETE_IMAGE_NAME_image;
    public static String ImageDescriptorResources_EXPAND_TREE_IMAGE_NAME_image;
    public static String ImageDescriptorResources_EXPORT_SCENARIO_IMAGE_NAME_image;
    public static String ImageDescriptorResources_IMPORT_SCENARIO_IMAGE_NAME_image;
    public static String ImageDescriptorResources_IMPORT_SOLUTION_IMAGE_NAME_image;
    public static String ImageDescriptorResources_OPEN_INPUT_DATA_VIEW_IMAGE_NAME_image;
    public static String ImageDescriptorResources_OPEN_SCENARIO_EDITOR_IMAGE_NAME_image;
    public static String ImageDescriptorResources_OPTIMIZE_IMAGE_NAME_image;
    public static String ImageDescriptorResources_PROMOTE_SCENARIO_IMAGE_NAME_image;
    public static String ImageDescriptorResources_PROPERTIES_IMAGE_NAME_image;
    public static String ImageDescriptorResources_PUBLISH_SCENARIO_IMAGE_NAME_image;
    public static String ImageDescriptorResources_PUBLISH_SOLUTION_IMAGE_NAME_image;
    public static String ImageDescriptorResources_REFRESH_INPUT_DATA_IMAGE_NAME_image;
    public static String ImageDescriptorResources_REFRESH_OPTIMIZATION_GROUP_IMAGE_NAME_image;
    public static String ImageDescriptorResources_REFRESH_PROJECTS_VIEW_IMAGE_NAME_image;
    public static String ImageDescriptorResources_RENAME_IMAGE_NAME_image;
    public static String ImageDescriptorResources_SCHEDULE_OPTIMIZATION_IMAGE_NAME_image;
    public static String ImageDescriptorResources_UNASSIGN_PREFERRED_SCENARIO_IMAGE_NAME_image;
    /**
     * GENERIC_ICON_1 to GENERIC_ICON_5 are five keys. The digits select nothing by themselves;
     * each value names its own resource.
     */
    public static String ImageResources_GENERIC_ICON_1_NAME_image;
    public static String ImageResources_GENERIC_ICON_2_NAME_image;
    public static String ImageResources_GENERIC_ICON_3_NAME_image;
    public static String ImageResources_GENERIC_ICON_4_NAME_image;
    public static String ImageResources_GENERIC_ICON_5_NAME_image;
    /**
     * Filter type labels for communication and customer.
     */
    public static String MeasureFilterTypeNames_COMMUNICATION_LABEL_txt;
    public static String MeasureFilterTypeNames_CUSTOMER_LABEL_txt;
    /**
     * Measure role labels, one key per role.
     */
    public static String MeasureRoleNames_COST_LABEL_txt;
    public static String MeasureRoleNames_MISC_LABEL_txt;
    public static String MeasureRoleNames_PROFIT_LABEL_txt;
    public static String MeasureRoleNames_PROPENSITY_LABEL_txt;
    public static String MeasureRoleNames_REVENUE_LABEL_txt;
    public static String MeasureTypeNames_COMMUNICATION_LABEL_txt;
    public static String MeasureTypeNames_CUSTOMER_LABEL_txt;
    public static String MeasureTypeNames_OFFER_LABEL_txt;
    public static String MeasuresComposite_MEASURES_COMP_CALCULATED_MEASURES_LABEL_txt;
    public static String MeasuresComposite_MEASURES_COMP_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String MeasuresComposite_MEASURES_COMP_CONF_DIALOG_TITLE_txt;
    public static String MeasuresComposite_MEASURES_COMP_COPY_MEASURE_TOOLTIP_txt;
    public static String MeasuresComposite_MEASURES_COMP_CREATE_MEASURE_TOOLTIP_txt;
    public static String MeasuresComposite_MEASURES_COMP_DELETE_MEASURE_TOOLTIP_txt;
    public static String MeasuresComposite_MEASURES_COMP_DISPLAY_FILTERS_TOOLTIP_txt;
    public static String MeasuresComposite_MEASURES_COMP_ERROR_txt;
    public static String MeasuresComposite_MEASURES_COMP_INPUT_DATA_MEASURES_LABEL_txt;
    public static String MeasuresComposite_MEASURES_COMP_MEASURE_FILTER_CANNOT_BE_DELETE_ERROR_txt;
    public static String MeasuresComposite_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_OBJECTIVE_txt;
    public static String MeasuresComposite_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_AS_SECONDARY_OBJECTIVE_txt;
    public static String MeasuresComposite_MEASURE_CANNOT_BE_DELETED_BECAUSE_USED_IN_ROI_FORMULA_txt;
    public static String NameDescriptionComposite_DESCRIPTION_LABEL_txt;
    public static String NameDescriptionComposite_NAME_LABEL_txt;
    /**
     * Label for the number-of-decimal-places preference.
     */
    public static String NumbersPreferencePage_NUMBERS_PREF_PAGE_NUMBER_OF_DECIMAL_PLACES_MESSAGE_txt;
    public static String ObjectiveOperatorNames_MAX_LABEL_txt;
    public static String ObjectiveOperatorNames_MIN_LABEL_txt;
    public static String OpenInputDataAction_OPEN_INPUT_DATA_ACTION_TEXT_txt;
    public static String OpenInputDataAction_OPEN_INPUT_DATA_ACTION_TITLE_txt;
    public static String OpenInputDataAction_OPEN_OPTIMIZATION_GROUP_ACTION_TEXT_txt;
    public static String OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE_txt;
    public static String OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_TITLE_txt;
    public static String OpenScenarioAction_OPEN_SCENARIO_ACTION_TITLE_txt;
    public static String OptimizationGroupTableViewerConstants_PREFERRED_SCENARIO_txt;
    public static String OptimizationGroupTableViewerConstants_SUBJECT_txt;
    public static String OptimizationGroupTableViewer_ERROR_MESSAGE_fmt_txt;
    public static String OptimizationGroupTableViewer_ERROR_txt;
    public static String OptimizationGroupTableViewer_NO_txt;
    public static String OptimizationGroupTableViewer_VIEW_txt;
    public static String OptimizationGroupTableViewer_YES_txt;
    public static String OptimizationGroupViewEventHandler_CANCELED_CREATE_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_CANCELED_REFRESH_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_DELETED_CAMPAIGN_GROUP_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_DELETED_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_PROCESSED_CREATE_INPUT_DATA_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_PROCESSED_REFRESH_INPUT_DATA_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_SUBMITTED_CREATE_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
    public static String OptimizationGroupViewEventHandler_SUBMITTED_REFRESH_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
    public static String OptimizationGroupView_ERROR_MESSAGE_fmt_txt;
    public static String OptimizationGroupView_ERROR_txt;
    public static String OptimizationGroupView_LOADING_OPTIMIZATION_GROUPS_txt;
    public static String OptimizationGroupView_OPERATION_CANCELED_txt;
    public static String OptimizationGroupWizardConfirmationPage_AGENT_ID_COLUMN_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_AGENT_TABLE_HEADER_txt;
    public static String OptimizationGroupWizardConfirmationPage_AGENT_TABLE_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_DESCRIPTION_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_FOLDER_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_HEADER_txt;
    public static String OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_NAME_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_OWNER_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CAMPAIGN_GROUP_SUBJECT_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_COMMUNICATION_TIME_PERIODS_HEADER_txt;
    public static String OptimizationGroupWizardConfirmationPage_COMMUNICATION_TIME_PERIOD_GRANULARITY_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CREATE_AGENT_TABLE_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CREATE_COMMUNICATION_TIME_PERIODS_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_CUSTOMER_ATTRIBUTES_HEADER_txt;
    public static String OptimizationGroupWizardConfirmationPage_DESCRIPTION_txt;
    public static String OptimizationGroupWizardConfirmationPage_INCLUDE_CONTACT_HISTORY_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_NO_CUSTOMER_ATTRIBUTES_SELECTED_txt;
    public static String OptimizationGroupWizardConfirmationPage_NO_OPTION_txt;
    public static String OptimizationGroupWizardConfirmationPage_NUMBER_DAYS_CONTACT_HISTORY_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_NUMBER_DAYS_OPTIMIZATION_HORIZON_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_SPECIFY_HORIZON_fmt_txt;
    public static String OptimizationGroupWizardConfirmationPage_TITLE_txt;
    public static String OptimizationGroupWizardConfirmationPage_YES_OPTION_txt;
    public static String OptimizationGroupWizardDialog_NAME_ALREADY_EXISTS_ERROR_txt;
    public static String OptimizationGroupWizardDialog_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
    /**
     * Naming rule message in plain text. The rule itself is enforced elsewhere, so the words and
     * the check are kept in agreement by hand.
     */
    public static String OptimizationGroupWizardDialog_NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER_txt;
    public static String OptimizationGroupWizardDialog_NAME_CONTAINS_INVALID_CHARACTERS_fmt_txt;
    public static String OptimizationGroupWizard_ERROR_OCCURRED_fmt_txt;
    public static String OptimizationGroupWizard_ERROR_TITLE_txt;
    public static String OptimizationGroupWizard_TITLE_txt;
    public static String OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_ERROR_MESSAGE_fmt_txt;
    public static String OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_ERROR_txt;
    /**
     * Slotted title of the log file viewer.
     */
    public static String OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_LOG_FILE_VIEWER_TITLE_fmt_txt;
    public static String OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_OPTIMIZATION_DID_NOT_RUN_INVALID_INPUT_DATA_txt;
    public static String OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_VIEW_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_ELAPSED_TIME_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_FINISHED_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_OWNER_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_PROJECT_NAME_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_SASLOG_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_SCENARIO_NAME_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_SCENARIO_STATUS_txt;
    public static String OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_STARTED_txt;
    /**
     * Event notices ending in _1_fmt; the 1 is part of each key.
     */
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_DELETED_SCENARIO_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_CANCELLED_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_EXECED_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_FAILED_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_OPT_FINISHED_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_RENAMED_SCENARIO_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_SCENARIO_INFEASIBLE_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_STATUS_CHANGED_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewEventHandler_OPTIMIZATION_JOBS_VIEW_EVT_HNDLR_SUBMITTED_SCENARIO_MESSAGE_1_fmt_txt;
    public static String OptimizationJobsViewFilter_ALL_OPTIMIZATION_JOBS_LABEL_txt;
    public static String OptimizationJobsViewFilter_MY_OPTIMIZATION_JOBS_LABEL_txt;
    public static String OptimizationJobsView_OPTIMIZATIN_JOBS_VIEW_ERROR_MESSAGE_fmt_txt;
    public static String OptimizationJobsView_OPTIMIZATIN_JOBS_VIEW_ERROR_txt;
    public static String OptimizationParametersDialog_ADVANCED_OPTIMIZATION_PARAMETERS_TAB_TITLE_txt;
    /**
     * Two messages about sensitivity analysis and the secondary objective, each its own key.
     */
    public static String OptimizationParametersDialog_CANNOT_SELECT_PERFORM_SENSITIVITY_ANALYSIS_WHEN_USE_SECONDARY_OBJECTIVE_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_CANNOT_SELECT_USE_SECONDARY_OBJECTIVE_WHEN_PERFORM_SENSITIVITY_ANALYSIS_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_ERROR_txt;
    public static String OptimizationParametersDialog_INVALID_SELECTION_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMETERS_TAB_TITLE_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_AGENTS_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_APPLY_AGENT_CONSTRAINTS_CHECKBOX_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_COMPUTE_ROI_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_CONTACT_HISTORY_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_DO_SENSITIVITY_ANLS_CEHCKBOX_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_GEN_BASIC_DATASET_txt;
    /**
     * Checkbox text in slotted and plain forms, under two separate keys.
     */
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_INCLUDE_CONTACT_HISTORY_CHECKBOX_fmt_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_INCLUDE_CONTACT_HISTORY_CHECKBOX_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_PERFORM_RANGE_ANALYSIS_CHECKBOX_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_PRIMARY_OBJECTIVE_LABEL_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_RANGE_LABEL_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_ROI_SECTION_HEADER_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_INVALID_NUMBER_ERROR_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_LABEL_txt;
    /**
     * The bounds 1 and 100 appear in the key name. The numbers shown come from the bundle text, so
     * a changed limit means editing the value in every locale file.
     */
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_NOT_BETWEEN_1_100_ERROR_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_REQD_ERROR_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_SEED_INVALID_NUMBER_ERROR_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_SEED_LABEL_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_SEED_REQD_ERROR_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLING_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SECONDARY_OBJECTIVE_LABEL_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SECONDARY_OBJECTIVE_SECTION_HEADER_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SENSITIVITY_ANLS_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SENSITIVITY_RANGE_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SOLUTION_DETAIL_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SOLVE_PROB_ON_SAMPLE_CHECKBOX_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_TITLE_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_TOLERANCE_LABEL_txt;
    public static String OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_USE_SECONDARY_OBJECTIVE_CHECKBOX_txt;
    /**
     * Slotted range message.
     */
    public static String OptimizationParametersDialog_RANGE_HAS_TO_BE_BETWEEN_1_AND_100_fmt_txt;
    public static String OptimizationParametersDialog_RANGE_IS_NOT_VALID_NUMBER_txt;
    public static String OptimizationParametersDialog_RANGE_IS_REQUIRED_WHEN_PERFORM_RANGE_ANALYSIS_CHECKBOX_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_ROI_DENOMINATOR_ATTRIBUTE_IS_REQUIRED_WHEN_A_ROI_NUMERATOR_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_ROI_FORMULA_REQUIRED_WHEN_COMPUTE_ROI_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_ROI_NUMERATOR_ATTRIBUTE_IS_REQUIRED_WHEN_A_ROI_DENOMINATOR_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_SECONDARY_OBJECTIVE_ATTRIBUTE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED_txt;
    public static String OptimizationParametersDialog_SENSITIVITY_RATIO_NOT_VALID_NUMBER_txt;
    public static String OptimizationParametersDialog_SENSITIVITY_RATIO_REQUIRED_WHEN_OPTION_SELECTED_txt;
    public static String OptimizationParametersDialog_TOLERANCE_IS_NOT_VALID_NUMBER_txt;
    public static String OptimizationParametersDialog_TOLERANCE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED_txt;
    /**
     * Slotted tolerance range message.
     */
    public static String OptimizationParametersDialog_TOLERANCE_NOT_IN_VALID_RANGE_fmt_txt;
    public static String OptimizationParametersDialog_VALID_SENSITIVITY_RATIO_RANGE_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_DIALOG_TITLE_MESSAGE_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_ERROR_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_LABEL_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_OBJECTIVE_MEASURE_MESSAGE_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_SCENARIO_CANNOT_BE_OPTIMIZED_ERROR_fmt_txt;
    public static String OptimizeAction_OPTIMIZE_ACTION_SCENARIO_MODIFIED_MESSAGE_fmt_txt;
    public static String OptimizeAction_REFRESH_FAILED_MESSAGE_fmt_txt;
    public static String OptimizeAction_REFRESH_IN_PROGRESS_MESSAGE_fmt_txt;
    public static String OptimizeNow_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
    /**
     * Slotted optimize-now message, with its plain title on the line above.
     */
    public static String OptimizeNow_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt;
    public static String OptimizeScenarioRunnable_OPTIMIZE_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String OptimizeScenarioRunnable_OPTIMIZE_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String PdfReportAttachment_EMAIL_NOTIFICATION_TITLE_txt;
    public static String PdfReportAttachment_REPORT_CREATED_BY_HEADER_fmt_txt;
    public static String PdfReportAttachment_REPORT_CREATED_HEADER_fmt_txt;
    public static String PdfReportAttachment_REPORT_TITLE_txt;
    /**
     * Fields ending in _txt_lcl hold values, such as font settings, that a locale may need to
     * change. They are plain strings; any parsing into a number or font happens in the code that
     * reads them.
     */
    public static String PdfReportWriter_FONT_ENCODING_txt_lcl;
    public static String PdfReportWriter_FONT_TYPE_txt_lcl;
    public static String PerspectivePreferencePage_PRESPECTIVE_PREF_PAGE_TITLE_txt;
    /**
     * Filter labels for preference values. These fields supply only the label text for each
     * choice.
     */
    public static String PreferenceValues_ALL_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt;
    public static String PreferenceValues_ALL_PROJECTS_VIEW_FILTER_LABEL_txt;
    public static String PreferenceValues_ALL_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt;
    public static String PreferenceValues_MY_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt;
    public static String PreferenceValues_MY_PROJECTS_VIEW_FILTER_LABEL_txt;
    public static String PreferenceValues_MY_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt;
    public static String PreferenceValues_PROJECTS_TREE_VIEW_COLLAPSED_LAYOUT_LABEL_txt;
    public static String PreferenceValues_PROJECTS_TREE_VIEW_EXPANDED_LAYOUT_LABEL_txt;
    public static String PreferenceValues_PROJECTS_VIEW_TABLE_LAYOUT_LABEL_txt;
    public static String PreferenceValues_PROJECTS_VIEW_TREE_LAYOUT_LABEL_txt;
    /**
     * Slotted failure message for assigning a preferred scenario.
     */
    public static String PreferredScenarioComposite_ASSIGN_SCENARIO_STORED_PROCESS_FAILED_fmt_txt;
    public static String PreferredScenarioComposite_ASSIGN_SCENARIO_txt;
    public static String PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED_txt;
    public static String PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS_UNASSIGNED_txt;
    public static String PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS_txt;
    public static String PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_TITLE_txt;
    public static String PreferredScenarioComposite_CANNOT_UNASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED_txt;
    public static String PreferredScenarioComposite_CANNOT_UNASSIGN_PREFERRED_SCENARIO_TITLE_txt;
    public static String PreferredScenarioComposite_ERROR_OCCURRED_fmt_txt;
    public static String PreferredScenarioComposite_ERROR_txt;
    public static String PreferredScenarioComposite_OWNER_txt;
    public static String PreferredScenarioComposite_PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER_txt;
    public static String PreferredScenarioComposite_PROJECT_txt;
    public static String PreferredScenarioComposite_SCENARIO_txt;
    public static String PreferredScenarioComposite_UNASSIGN_SCENARIO_txt;
    public static String PreferredScenarioHistoryTableViewerConstants_ASSIGNED_TIMESTAMP_COLUMN_txt;
    public static String PreferredScenarioHistoryTableViewerConstants_DESCRIPTION_COLUMN_txt;
    public static String PreferredScenarioHistoryTableViewerConstants_OWNER_COLUMN_txt;
    public static String PreferredScenarioHistoryTableViewerConstants_PROJECT_NAME_COLUMN_txt;
    public static String PreferredScenarioHistoryTableViewerConstants_SCENARIO_NAME_COLUMN_txt;
    public static String PreviewFilterDialog_PREVIEW_FILTER_DIALOG_FILTER_EXPR_LABEL_txt;
    public static String PreviewFilterDialog_PREVIEW_FILTER_DIALOG_OPTION_txt;
    public static String PreviewFilterDialog_PREVIEW_FILTER_DIALOG_TITLE_txt;
    /**
     * Slotted customer table line. NLS.bind inserts a number argument in its plain string form
     * with no locale grouping, so 12345 appears as 12345.
     */
    public static String ProjectInputDataEditor_PROJECT_INPUT_EDITOR_CUST_TBL_INFO_WITH_NUM_CUSTOMERS_fmt_txt;
    public static String ProjectScenarioRenameDialog_PROJECT_CANNOT_BE_RENAMED_WHEN_SCENARIO_SUBMITTED_txt;
    public static String ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
    public static String ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_ERROR_txt;
    public static String ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;
    public static String ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_NAME_AND_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
    public static String ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;
    public static String ProjectScenarioRenameDialog_SCENARIO_CANNOT_BE_RENAMED_WHEN_SUBMITTED_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CANCELLED_SCHEDULED_OPT_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CANCELLED_SCHEDULED_REFRESH_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CHANGED_SCHEDULED_OPT_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CREATED_NEW_PROJ_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CREATED_NEW_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_DELETED_PROJ_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_DELETED_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_CANCELLED_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_FAILEDMESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_FINISHED_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_PREFERRED_SCENARIO_ASSIGNED_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_PREFERRED_SCENARIO_UNASSIGNED_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_PROMOTED_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_REFRESHED_INPUT_DATA_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_RENAMED_PROJ_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_RENAMED_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SAVED_CHANGES_FOR_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCENARIO_INFEASIBLE_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_INPUT_DATA_REFRESH_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_OPT_EXECED_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_OPT_FOR_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SUBMITTED_REFRESH_INPUT_DATA_MESSAGE_fmt_txt;
    public static String ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SUBMITTED_SCENARIO_MESSAGE_fmt_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_CREATED_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OBJECTIVE_VALUE_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OBJECTIVE_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OWNER_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_DESC_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_INPUT_DATA_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_REFRESH_MESSAGES_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_DESC_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_STATUS_txt;
    public static String ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_UPDATED_txt;
    public static String ProjectsTableViewer_PROJECTS_TABLE_VIEWER_ERROR_MESSAGE_fmt_txt;
    public static String ProjectsTableViewer_PROJECTS_TABLE_VIEWER_ERROR_txt;
    public static String ProjectsTableViewer_PROJECTS_TABLE_VIEWER_VIEW_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_CREATED_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OBJECTIVE_VALUE_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OBJECTIVE_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OWNER_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_DESC_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_INPUT_DATA_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_REFRESH_MESSAGES_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_SCENARIO_DESC_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_STATUS_txt;
    public static String ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_UPDATED_txt;
    public static String ProjectsTreeViewer_PROJECTS_TREE_VIEWER_ERROR_MESSAGE_fmt_txt;
    public static String ProjectsTreeViewer_PROJECTS_TREE_VIEWER_ERROR_txt;
    public static String ProjectsTreeViewer_PROJECTS_TREE_VIEWER_VIEW_txt;
    public static String ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_PROMOTED_SOL_DESC_txt;
    public static String ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_PROMOTED_SOL_NAME_txt;
    public static String ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_SAMPLE_txt;
    public static String ProjectsViewConstants_PROJECT_VIEW_CONSTS_PRIORITIZATION_txt;
    public static String ProjectsViewConstants_PROJECT_VIEW_CONSTS_SAMPLE_NO_txt;
    public static String ProjectsViewConstants_PROJECT_VIEW_CONSTS_SAMPLE_YES_fmt_txt;
    public static String ProjectsViewFilter_PROJECTS_VIEW_FILTER_ALL_PROJECTS_LABEL_txt;
    public static String ProjectsViewFilter_PROJECTS_VIEW_FILTER_MY_PROJECTS_LABEL_txt;
    public static String ProjectsView_ERROR_OCCURRED_WHILE_SAVING_ROJECTS_VIEW_PREFERENCE_SETTINGS_fmt_txt;
    /**
     * Slotted tooltip for the input data name and status.
     */
    public static String ProjectsView_INPUT_DATA_NAME_INPUT_DATA_STATUS_TOOLTIP_fmt_txt;
    public static String ProjectsView_PROJECTS_VIEW_ERROR_MESSAGE_fmt_txt;
    public static String ProjectsView_PROJECTS_VIEW_ERROR_txt;
    public static String PromoteAction_CANNOT_PROMOTE_CAMPAIGN_GROUP_DELETED_fmt_txt;
    public static String PromoteAction_CANNOT_PROMOTE_PREFERRED_SCENARIO_fmt_txt;
    public static String PromoteAction_CANNOT_PROMOTE_SCENARIO_fmt_txt;
    public static String PromoteAction_CANNOT_PROMOTE_TITLE_txt;
    public static String PromoteAction_PROMOTE_ACTION_DIALOG_MESSAGE_fmt_txt;
    public static String PromoteAction_PROMOTE_ACTION_DIALOG_TITLE_txt;
    public static String PromoteAction_PROMOTE_ACTION_TITLE_txt;
    public static String PromoteAction_REFRESH_FAILED_MESSAGE_fmt_txt;
    public static String PromoteAction_REFRESH_FAILED_TITLE_txt;
    /**
     * Promote dialog messages; most of them are slotted.
     */
    public static String PromoteDialog_MARKETING_AUTOMATION_ERROR_OCCURED_fmt_txt;
    public static String PromoteDialog_MARKETING_AUTOMATION_SUCCESSFULLY_RECEIVED_THE_PROMOTE_EVENT_txt;
    public static String PromoteDialog_NOTIFICATION_NOT_SENT_ERROR_OCCURED_fmt_txt;
    public static String PromoteDialog_NOTIFICATION_NOT_SENT_NO_EMAIL_ADDRESSES_fmt_txt;
    public static String PromoteDialog_NOTIFICATION_SENT_TO_USER_GROUP_IN_BUSINESS_CONTEXT_fmt_txt;
    public static String PromoteDialog_NOTIFICATION_SENT_TO_USER_GROUP_fmt_txt;
    public static String PromoteDialog_PROMOTE_DIALOG_DESC_CONTAINS_INVALID_CHARS_fmt_txt;
    public static String PromoteDialog_PROMOTE_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static String PromoteDialog_PROMOTE_DIALOG_ERROR_txt;
    public static String PromoteDialog_PROMOTE_DIALOG_NAME_CONTAINS_INVALID_CHARS_txt;
    public static String PromoteDialog_PROMOTE_DIALOG_TITLE_txt;
    public static String PromoteDialog_PROMOTE_FAILED_CAMPAIGN_GROUP_LOCKED_fmt_txt;
    public static String PromoteDialog_PROMOTE_FAILED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_fmt_txt;
    public static String PromoteDialog_PROMOTE_FAILED_ERROR_OCCURED_fmt_txt;
    public static String PromoteDialog_SOLUTION_PROMOTED_TO_TABLE_fmt_txt;
    public static String PromoteDialog_SUCCESS_txt;
    public static String PromoteDialog_WARNING_txt;
    public static String PromoteScenarioRunnable_PROMOTE_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String PromoteScenarioRunnable_PROMOTING_SOLUTION_DATA_AND_NOTIFYING_MARKETING_AUTOMATION_txt;
    public static String PromoteScenarioRunnable_PROMOTING_SOLUTION_DATA_SET_txt;
    public static String PromoteScenarioRunnable_SENDING_PROMOTED_SOLUTION_EMAIL_NOTIFICATION_txt;
    /**
     * Email label defaults ending in _txt_lcl, held as plain strings.
     */
    public static String PromotedSolutionEmailNotificationLabels_DEFAULT_FONT_COLOR_txt_lcl;
    public static String PromotedSolutionEmailNotificationLabels_DEFAULT_FONT_SIZE_txt_lcl;
    public static String PromotedSolutionEmailNotificationLabels_DEFAULT_FONT_TYPE_txt_lcl;
    public static String PromotedSolutionEmailNotificationLabels_EMAIL_SUBJECT_txt;
    public static String PromotedSolutionEmailNotificationLabels_INPUT_DATA_LIBRARY_NAME_LABEL_txt;
    public static String PromotedSolutionEmailNotificationLabels_PROJECT_NAME_LABEL_txt;
    public static String PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_LIBRARY_NAME_LABEL_txt;
    public static String PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_NOTIFICATION_HEADER_txt;
    public static String PromotedSolutionEmailNotificationLabels_PROMOTED_SOLUTION_TABLE_NAME_LABEL_txt;
    public static String PromotedSolutionEmailNotificationLabels_SCENARIO_NAME_LABEL_txt;
    public static String PromotedSolutionEmailNotificationLabels_SOLUTION_CREATED_LABEL_txt;
    public static String PromotedSolutionEmailNotificationLabels_SOLUTION_PROMOTED_BY_LABEL_txt;
    public static String PublishDialog_PUBLISH_DIALOG_ADD_RPT_TOOLTIP_txt;
    public static String PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_MESSAGE_fmt_txt;
    public static String PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_MESSAGE_txt;
    public static String PublishDialog_PUBLISH_DIALOG_CONF_DIALOG_TITLE_txt;
    public static String PublishDialog_PUBLISH_DIALOG_DELETE_RPT_TOOLTIP_txt;
    /**
     * Attachment file name taken from the bundle. This class does no checking, so any character in
     * the value passes through as written.
     */
    public static String PublishDialog_PUBLISH_DIALOG_EMAIL_ATTACHMENT_FILENAME_txt;
    public static String PublishDialog_PUBLISH_DIALOG_EMAIL_MSG_LABEL_txt;
    public static String PublishDialog_PUBLISH_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static String PublishDialog_PUBLISH_DIALOG_ERROR_txt;
    /**
     * Slotted publish dialog label.
     */
    public static String PublishDialog_PUBLISH_DIALOG_LABEL_fmt_txt;
    public static String PublishDialog_PUBLISH_DIALOG_MOVE_RPT_DOWN_TOOLTIP_txt;
    public static String PublishDialog_PUBLISH_DIALOG_MOVE_RPT_UP_TOOLTIP_txt;
    public static String PublishDialog_PUBLISH_DIALOG_PREVIEW_PDF_RPT_TOOLTIP_txt;
    public static String PublishDialog_PUBLISH_DIALOG_REPORTS_IN_PDF_DOC_LABEL_txt;
    public static String PublishDialog_PUBLISH_DIALOG_SUBJECT_LABEL_txt;
    public static String PublishDialog_PUBLISH_DIALOG_TEXT_IN_PDF_DOC_LABEL_txt;
    public static String PublishDialog_PUBLISH_DIALOG_TITLE_txt;
    public static String PublishReportsAction_PUBLISH_REPORTS_ACTION_TITLE_txt;
    public static String PublishReportsAction_PUBLISH_REPORTS_CANNOT_PUBLISH_REPORTS_fmt_txt;
    public static String PublishReportsRunnable_PUBLISH_REPORTS_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String PublishReportsRunnable_PUBLISH_REPORTS_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String PublishSolutionAction_PUBLISH_SOL_ACTION_DIALOG_MESSAGE_fmt_txt;
    public static String PublishSolutionAction_PUBLISH_SOL_ACTION_DIALOG_TITLE_txt;
    public static String PublishSolutionAction_PUBLISH_SOL_ACTION_TITLE_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_CREATE_OLAP_CUBE_CHECKBOX_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_ERROR_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_LABEL_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_LIBRARY_NAME_ALREADY_EXISTS_fmt_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_LIB_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_LIB_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_LABEL_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_NAME_ALREADY_EXISTS_fmt_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_OLAP_CUBE_NAME_REQD_ERROR_txt;
    public static String PublishSolutionDialog_PUBLISH_SOL_DIALOG_WARNING_txt;
    public static String PublishSolutionRunnable_PUBLISH_SOLUTION_RUNNABLE_OPERATION_CANCELLED_txt;
    /**
     * Progress messages _1 and _2 are separate keys.
     */
    public static String PublishSolutionRunnable_PUBLISH_SOLUTION_RUNNABLE_PROGRESS_MESSAGE_1_txt;
    public static String PublishSolutionRunnable_PUBLISH_SOLUTION_RUNNABLE_PROGRESS_MESSAGE_2_txt;
    public static String PublishWizardConfirmationPage_DESCRIPTION_txt;
    public static String PublishWizardConfirmationPage_ERROR_txt;
    public static String PublishWizardConfirmationPage_PUBLISH_FAILED_txt;
    public static String PublishWizardConfirmationPage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
    public static String PublishWizardConfirmationPage_TITLE_fmt_txt;
    public static String PublishWizardDialog_PUBLISH_WIZ_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static String PublishWizardDialog_PUBLISH_WIZ_DIALOG_ERROR_txt;
    public static String PublishWizardDialog_PUBLISH_WIZ_DIALOG_MESSAGE_DIALOG_MSG_txt;
    public static String PublishWizardDialog_PUBLISH_WIZ_DIALOG_NO_BINDING_CONSTRAINSTS_ERROR_txt;
    public static String PublishWizard_PUBLISH_WIZARD_CONF_DIALOG_MESSAGE_txt;
    public static String PublishWizard_PUBLISH_WIZARD_CONF_DIALOG_TITLE_txt;
    public static String PublishWizard_PUBLISH_WIZARD_TITLE_txt;
    public static String PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_COMM_FILTER_txt;
    public static String PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_CONSTRAINT_FILTER_txt;
    public static String PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_MEASURE_FILTER_txt;
    public static String PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_NAME_txt;
    public static String PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_SCENARIO_NAME_txt;
    public static String ReScheduleInputDataRefreshRunnable_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
    public static String ReScheduleInputDataRefreshRunnable_RESCHEDULING_INPUT_DATA_REFRESH_MESSAGE_txt;
    public static String ReScheduleOptimizationAction_SCHEDULE_CANNOT_BE_MODIFIED_WHILE_SUBMITTED_txt;
    public static String ReScheduleOptimizationRunnable_RESCHEDULING_INPUT_DATA_REFRESH_txt;
    public static String ReScheduleOptimizationRunnable_THE_RUNNING_OPERATION_WAS_CANCELLED_txt;
    public static String RefreshInputDataAction_CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_MESSAGE_txt;
    public static String RefreshInputDataAction_CANNOT_REFRESH_TASKS_IN_PROGRESS_DIALOG_TITLE_txt;
    public static String RefreshInputDataAction_CANNOT_REFRESH_USER_TASKS_IN_PROGRESS_DIALOG_MESSAGE_fmt_txt;
    public static String RefreshInputDataAction_CONFIRM_REFRESH_MESSAGE_txt;
    public static String RefreshInputDataAction_CONFIRM_REFRESH_OPTIMIZATION_GROUP_MESSAGE_txt;
    public static String RefreshInputDataAction_CONFIRM_REFRESH_OPTIMIZATION_GROUP_TITLE_fmt_txt;
    public static String RefreshInputDataAction_CONFIRM_REFRESH_TITLE_fmt_txt;
    public static String RefreshInputDataAction_REFRESH_INPUT_DATA_ACTION_TEXT_txt;
    public static String RefreshInputDataAction_RETRIEVE_SCENARIOS_AFFECTED_BY_REFRESH_txt;
    public static String RefreshInputDataRunnable_REFRESHING_INPUT_DATA_MESSAGE_txt;
    public static String RefreshInputDataRunnable_REFRESHING_OPTIMIZATION_GROUP_INPUT_DATA_MESSAGE_txt;
    public static String RefreshInputDataWizardDialog_AGENT_ID_COLUMN_REQD_ERROR_MESSAGE_txt;
    public static String RefreshInputDataWizardDialog_AGENT_TABLE_REQD_ERROR_MESSAGE_txt;
    public static String RefreshInputDataWizardDialog_COMMUNICATION_HISTORY_REQUIRED_MESSAGE_txt;
    public static String RefreshInputDataWizardDialog_CONTACT_HISTORY_REQUIRED_MESSAGE_txt;
    public static String RefreshInputDataWizard_CANCEL_TASK_DIALOG_MESSAGE_txt;
    public static String RefreshInputDataWizard_CANCEL_TASK_TITLE_txt;
    public static String RefreshInputDataWizard_COLUMN_HEADER_txt;
    public static String RefreshInputDataWizard_ERROR_DIALOG_MESSAGE_fmt_txt;
    public static String RefreshInputDataWizard_ERROR_DIALOG_TITLE_txt;
    public static String RefreshInputDataWizard_INPUT_DATA_CANNOT_BE_REFRESHED_txt;
    public static String RefreshInputDataWizard_INPUT_DATA_SUCCESSFULLY_REFRESHED_txt;
    public static String RefreshInputDataWizard_REFRESH_INPUT_DATA_TITLE_txt;
    public static String RefreshInputDataWizard_REFRESH_OPTIMIZATION_GROUP_INPUT_DATA_TITLE_txt;
    public static String RefreshInputDataWizard_REFRESH_STORED_PROCESS_FAILED_txt;
    public static String RefreshInputDataWizard_TABLE_HEADER_HEADER_txt;
    public static String RefreshInputDataWizard_VALIDATION_MESSAGE_TITLE_txt;
    public static String RefreshOptimizationGroupAction_ACTION_TITLE_TEXT_txt;
    public static String RefreshOptimizationGroupAction_CANNOT_REFRESH_NO_EDIT_CAMPAIGN_GROUP_EDIT_PERMISSION_fmt_txt;
    public static String RefreshOptimizationGroupAction_LIBRARY_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
    public static String RefreshOptimizationGroupAction_MISSING_CAMPAIGN_GROUP_SUBJECT_txt;
    public static String RefreshOptimizationGroupRunnable_MESSAGE_txt;
    public static String RefreshOptimizationGroupRunnable_OPERATION_CANCELED_txt;
    public static String RefreshOptimizationGroupWizardConfirmationPage_DESCRIPTION_txt;
    public static String RefreshOptimizationGroupWizardConfirmationPage_TITLE_txt;
    public static String RefreshOptimizationGroupWizard_ERROR_OCCURRED_fmt_txt;
    public static String RefreshOptimizationGroupWizard_ERROR_TITLE_txt;
    public static String RefreshOptimizationGroupWizard_TITLE_txt;
    public static String RefreshProjectsViewAction_REFRESH_LABEL_txt;
    public static String RefreshScheduleView_REFRESH_SCHEDULE_VIEW_ERROR_MESSAGE_fmt_txt;
    public static String RefreshScheduleView_REFRESH_SCHEDULE_VIEW_ERROR_txt;
    /**
     * Refresh_ is a mixed-case prefix, and the keys must match it exactly.
     */
    public static String Refresh_IN_PROGRESS_CANNOT_CREATE_REPORT_TITLE_txt;
    public static String Refresh_IN_PROGRESS_CANNOT_CREATE_REPORT_fmt_txt;
    public static String Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
    public static String Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt;
    public static String Refresh_IN_PROGRESS_CHECKING_txt;
    public static String Refresh_OptimizeNow_IN_PROGRESS_CHECKING_txt;
    /**
     * Relational operator words, each its own key and display text only.
     */
    public static String RelationalOperatorNames_BETWEEN_AS_STRING_txt;
    public static String RelationalOperatorNames_EQUAL_AS_STRING_txt;
    public static String RelationalOperatorNames_GREATER_THAN_AS_STRING_txt;
    public static String RelationalOperatorNames_GREATER_THAN_OR_EQUAL_AS_STRING_txt;
    public static String RelationalOperatorNames_IN_AS_STRING_txt;
    public static String RelationalOperatorNames_LESS_THAN_AS_STRING_txt;
    public static String RelationalOperatorNames_LESS_THAN_OR_EQUAL_AS_STRING_txt;
    public static String RelationalOperatorNames_NOT_EQUAL_AS_STRING_txt;
    public static String RelationalOperatorNames_NOT_IN_AS_STRING_txt;
    public static String RenameAction_RENAME_ACTION_RENAME_PROJECT_TITLE_txt;
    public static String RenameAction_RENAME_ACTION_RENAME_SCENARIO_TITLE_txt;
    public static String RenameAction_RENAME_ACTION_TITLE_txt;
    public static String RenameDialog_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_FOLLOWING_CHARACTERS_ERROR_MESSAGE_fmt_txt;
    public static String RenameDialog_ERROR_txt;
    public static String RenameDialog_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
    public static String RenameDialog_NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_FOLLOWING_CHARACTERS_ERROR_MESSAGE_fmt_txt;
    public static String RenameDialog_NAME_CANNOT_CONTAIN_ANY_OF_FOLLOWING_CHARACTERS_ERROR_MESSAGE_fmt_txt;
    public static String RenameDialog_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
    public static String RenameInputDataAction_CANNOT_RENAME_INPUT_DATA_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt;
    public static String RenameInputDataAction_CANNOT_RENAME_INPUT_DATA_BECAUSE_OF_REFRESH_TITLE_txt;
    public static String RenameInputDataAction_RENAME_INPUT_DATA_ACTION_DIALOG_TITLE_txt;
    public static String RenameInputDataAction_RENAME_INPUT_DATA_ACTION_TEXT_txt;
    public static String RenameInputDataTemplateAction_RENAME_INPUT_DATA_TEMP_ACTION_DIALOG_TITLE_txt;
    public static String RenameInputDataTemplateAction_RENAME_INPUT_DATA_TEMP_ACTION_TITLE_txt;
    public static String RenameTask_CHECKING_THAT_NAME_IS_UNIQUE_MESSAGE_txt;
    public static String RenameTask_THE_LONG_RUNNING_OPERATION_WAS_CANCELLED_MESSAGE_txt;
    public static String RenameTask_UPDATING_NAME_AND_DESCRPTION_MESSAGE_txt;
    public static String ReportComposite_REPORT_COMPOSITE_COMM_FILTER_LABEL_txt;
    public static String ReportComposite_REPORT_COMPOSITE_CONSTRAINT_FILTER_LABEL_txt;
    public static String ReportComposite_REPORT_COMPOSITE_MEASURE_FILTER_LABEL_txt;
    public static String ReportComposite_REPORT_COMPOSITE_VIEW_BUTTON_LABEL_txt;
    public static String ReportFilterTypeNames_COMMUNICATION_LABEL_txt;
    public static String ReportFilterTypeNames_CONSTRAINT_LABEL_txt;
    public static String ReportFilterTypeNames_MEASURE_LABEL_txt;
    /**
     * Report font sizes and font type held as _txt_lcl strings.
     */
    public static String ReportFonts_AXIS_FONT_SIZE_txt_lcl;
    public static String ReportFonts_FONT_TYPE_txt_lcl;
    public static String ReportFonts_HEADER_FONT_SIZE_txt_lcl;
    public static String ReportFonts_LEGEND_FONT_SIZE_txt_lcl;
    public static String ReportFonts_TITLE_FONT_SIZE_txt_lcl;
    public static String ReportMeasureFilterTypeNames_OBJECTIVE_LABEL_txt;
    public static String ReportMeasureFilterTypeNames_OFFERS_LABEL_txt;
    public static String ReportMeasureFilterTypeNames_ROI_LABEL_txt;
    public static String ReportMeasureFilterTypeNames_SECONDARY_OBJECTIVE_LABEL_txt;
    /**
     * Report names, one key per report kind.
     */
    public static String ReportNames_AGENT_CAPACITY_LABEL_txt;
    public static String ReportNames_CONSTRAINT_SUMMARY_LABEL_txt;
    public static String ReportNames_OBJECTIVE_SUMMARY_LABEL_txt;
    public static String ReportNames_OFFER_SUMMARY_LABEL_txt;
    public static String ReportNames_RANGE_ANALYSIS_LABEL_txt;
    public static String ReportNames_SENSITIVITY_ANALYSIS_LABEL_txt;
    public static String RetrieveAgentLibraryRunnable_MESSAGE_txt;
    public static String RetrieveBusinessContextsRunnable_RETRIEVE_BUSINESS_CONTEXTS_MESSAGE_txt;
    public static String RetrieveCampaignGroupsRunnable_MESSAGE_txt;
    public static String RetrieveComparisonReportRunnable_RETRIEVE_COMPARISON_RPT_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveCurrentBusinessContextRunnable_MESSAGE_txt;
    public static String RetrieveCustomerAttributesRunnable_RETRIEVING_CUSTOMER_ATTRS_MESSAGE_txt;
    public static String RetrieveCustomerAttributesRunnable_RETRIEVING_CUSTOMER_ATTRS_WITH_CONSTRAINT_FILTERS_MESSAGE_txt;
    public static String RetrieveInputDataMeasuresRunnable_RETRIEVE_INPUT_DATA_MEASURES_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveInputDataRunnable_RETRIEVING_INPUT_DATA_MESSAGE_txt;
    public static String RetrieveLibrariesRunnable_RETRIEVING_LIBS_ALL_txt;
    public static String RetrieveLibrariesRunnable_RETRIEVING_LIBS_WITH_REQD_TABLES_AND_COLUMNS_MESSAGE_txt;
    public static String RetrieveMOMAInputDataParametersRunnable_MESSAGE_txt;
    public static String RetrieveMatchingInputDataTablesRunnable_EXAMINING_LIB_FOR_REQD_TABLES_AND_COLUMNS_MESSAGE_txt;
    public static String RetrieveMatchingTemplatesRunnable_RETRIEVING_TEMPLATES_MATCHING_SELECTED_LIB_MESSAGE_txt;
    public static String RetrieveOptimizationGroupCustomerAttributesRunnable_MESSAGE_txt;
    public static String RetrieveOptimizationJobsRunnable_RETRIEVING_OPT_JOBS_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveOptimizationLogFileContentRunnable_RETRIEVE_OPT_LOGFILE_CONTENT_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrievePrepopulatedConstraintsRunnable_RETRIEVE_PREPOPULATED_CONSTRAINTS_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrievePrepopulatedContactPoliciesRunnable_RETRIEVE_PREPOPULATED_CONTACT_POLICIES_RUNNABLE_PROGRESS_MESSAGE_1_txt;
    public static String RetrievePrepopulatedContactPoliciesRunnable_RETRIEVE_PREPOPULATED_CONTACT_POLICIES_RUNNABLE_PROGRESS_MESSAGE_2_txt;
    public static String RetrievePrepopulatedContactPoliciesRunnable_RETRIEVE_PREPOPULATED_MAX_CONTACT_POLICIES_RUNNABLE_PROGRESS_MESSAGE_1_txt;
    public static String RetrieveProjectsRunnable_RETRIEVE_PROJECTS_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveRefreshMessagesRunnable_RETRIEVE_REFRESH_MSGS_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String RetrieveRefreshMessagesRunnable_RETRIEVE_REFRESH_MSGS_RUNNABLE_PROGRESS_MESSAGE_txt;
    /**
     * MESSAGE4 has no underscore before its digit, unlike _1, _2 and _3 beside it. The bundle key
     * must use that same form.
     */
    public static String RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE4_txt;
    public static String RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE_1_txt;
    public static String RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE_2_txt;
    public static String RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE_3_txt;
    public static String RetrieveReportTypesRunnable_RETRIEVE_REPORT_TYPES_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveReportXmlDocumentRunnable_RETRIEVE_REPORT_XML_DOCUMENT_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveScenarioPartsRunnable_RETRIEVE_SCENARIO_PARTS_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveScenariosInProgressRunnable_CHECK_SCENARIOS_IN_PROGRESS_MESSAGE_txt;
    public static String RetrieveScheduleRunnable_RETRIEVE_SCHEDULE_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveScheduledJobsRunnable_RETRIEVING_SCHEDULED_OPTIMIZATION_JOBS_txt;
    public static String RetrieveScheduledRefreshJobsRunnable_RETRIEVE_SCHEDULED_REFRESH_JOBS_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String RetrieveValidationMessagesRunnable_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
    public static String RetrieveValidationMessagesRunnable_RETRIEVING_INPUT_DATA_VALIDATION_MSGS_MESSAGE_txt;
    public static String SaveScenarioRunnable_SAVE_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String ScenarioConfirmationPage_NEW_SCENARIO_fmt_txt;
    public static String ScenarioConfirmationPage_SUMMARY_OF_SELECTIONS_txt;
    public static String ScenarioConfirmationPage_THE_FOLLOWING_SHOW_A_SUMMARY_OF_YOUR_SELECTIONS_txt;
    public static String ScenarioEditor_CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_MESSAGE_txt;
    public static String ScenarioEditor_CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_TITLE_txt;
    public static String ScenarioEditor_CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE_txt;
    public static String ScenarioEditor_CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE_txt;
    public static String ScenarioEditor_SCENARIO_EDITOR_SAVE_DIALOG_MESSAGE_fmt_txt;
    public static String ScenarioEditor_SCENARIO_EDITOR_SAVE_DIALOG_TITLE_txt;
    public static String ScenarioEditor_SCENARIO_EDITOR_SAVE_MESSAGE_txt;
    public static String ScenarioEditor_SCENARIO_EDITOR_SAVE_TITLE_txt;
    /**
     * Editor titles for preferred and ordinary scenarios, both slotted.
     */
    public static String ScenarioEditor_SCENARIO_EDITOR_TITLE_PREFERRED_SCENARIO_fmt_txt;
    public static String ScenarioEditor_SCENARIO_EDITOR_TITLE_fmt_txt;
    public static String ScenarioMessageFilter_ALL_MESSAGES_txt;
    public static String ScenarioMessageFilter_FILTER_txt;
    public static String ScenarioMessageFilter_IMPORT_MESSAGES_txt;
    public static String ScenarioMessageFilter_REFRESH_MESSAGES_txt;
    public static String ScenarioNamePage_DESCRIPTION_txt;
    public static String ScenarioNamePage_ENTER_NAME_AND_DESCRIPTION_OF_NEW_SCENARIO_txt;
    public static String ScenarioNamePage_NAME_txt;
    /**
     * Step text; the numbers are fixed in the key name.
     */
    public static String ScenarioNamePage_SCENARIO_NAME_AND_DESCRIPTION_STEP_1_OF_9_txt;
    public static String ScenarioNamePage_SELECT_PROJECT_txt;
    public static String ScenarioObjectiveComposite_MISSING_OBJECTIVE_MEASURE_txt;
    public static String ScenarioObjectiveComposite_MISSING_SECONDARY_OBJECTIVE_MEASURE_txt;
    public static String ScenarioObjectiveComposite_OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY_txt;
    public static String ScenarioObjectiveComposite_ROI_DENOMINATOR_REQUIRED_WHEN_NUMERATOR_SELECTED_txt;
    public static String ScenarioObjectiveComposite_ROI_NUMERATOR_REQUIRED_WHEN_DENOMINATOR_SELECTED_txt;
    public static String ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_ADV_OPTIONS_txt;
    public static String ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_OBJECTIVE_LABEL_txt;
    public static String ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_OPT_PARAMS_BUTTON_txt;
    public static String ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_ROI_FORMULA_LABEL_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_AGENT_CAPACITY_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_BLOCKING_CONTACT_POLICIES_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_CONSTRAINTS_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_CONSTRAINT_SUMMARY_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_MAXCONTACT_POLICIES_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_MAXMINCONTACT_POLICIES_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_MEASURES_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_OBJECTIVE_SUMMARY_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_OBJECTIVE_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_OFFER_SUMMARY_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_RANGE_ANALYSIS_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_REPORTS_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_SENSITIVITY_txt;
    public static String ScenarioPartsTreeViewer_SCENARIO_PARTS_TREE_VIEWER_NODE_NAME_SUPPRESSION_RULES_txt;
    public static String ScenarioPartsTreeViewer_SUMMARY_txt;
    public static String ScenarioRefreshMessagesDialog_SCENARIO_REFRESH_MSGS_DIALOG_MESSAGES_LABEL_txt;
    public static String ScenarioRefreshMessagesDialog_SCENARIO_REFRESH_MSGS_DIALOG_TITLE_txt;
    public static String ScenarioRefreshTableViewerConstants_SCENARIO_REFRESH_TBL_VIEWER_CONST_COLNAME_MESSAGE_txt;
    public static String ScenarioRefreshTableViewerConstants_SCENARIO_REFRESH_TBL_VIEWER_CONST_COLNAME_REASON_txt;
    public static String ScenarioRefreshTableViewerConstants_SCENARIO_REFRESH_TBL_VIEWER_CONST_COLNAME_REFRESHED_txt;
    public static String ScenarioRunnableTasks_SCENARIO_RUNNABLE_TASKS_ERROR_MESSAGE_fmt_txt;
    public static String ScenarioRunnableTasks_SCENARIO_RUNNABLE_TASKS_ERROR_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_DESC_CONTAINS_INVALID_CHARS_ERROR_MESSAGE_fmt_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_ERROR_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_AND_DESC_CONTAINS_INVALID_CHARS_ERROR_MESSAGE_fmt_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_MESSAGE_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_TITLE_1_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_TITLE_2_txt;
    public static String ScenarioSaveAsDialog_SCENARIO_SAVEAS_SELECT_PROJECT_LABEL_txt;
    /**
     * Scenario status names. Code that shows a status should read these fields, since fixed words
     * fail to match in other locales.
     */
    public static String ScenarioStatusNames_CANCELED_txt;
    public static String ScenarioStatusNames_FAILED_txt;
    public static String ScenarioStatusNames_IMPORTED_txt;
    public static String ScenarioStatusNames_INFEASIBLE_txt;
    public static String ScenarioStatusNames_OPTIMIZED_txt;
    public static String ScenarioStatusNames_PROMOTED_txt;
    public static String ScenarioStatusNames_SCHEDULED_txt;
    public static String ScenarioStatusNames_SUBMITTED_txt;
    public static String ScenarioStatusNames_UNOPTIMIZED_txt;
    public static String ScenarioSummaryStyledText_ADVANCED_OPTIMIZATION_PARAMETERS_OPTIONS_txt;
    public static String ScenarioSummaryStyledText_ALL_BLOCKING_CONTACT_POLICIES_txt;
    public static String ScenarioSummaryStyledText_ALL_CONSTRAINTS_txt;
    public static String ScenarioSummaryStyledText_ALL_MAX_CONTACT_POLICIES_txt;
    public static String ScenarioSummaryStyledText_ALL_MAX_MIN_CONTACT_POLICIES_txt;
    public static String ScenarioSummaryStyledText_APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_NO_txt;
    public static String ScenarioSummaryStyledText_APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_YES_txt;
    public static String ScenarioSummaryStyledText_APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_NO_txt;
    /**
     * APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES exists in slotted and plain forms under two
     * separate keys.
     */
    public static String ScenarioSummaryStyledText_APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_fmt_txt;
    public static String ScenarioSummaryStyledText_APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_txt;
    public static String ScenarioSummaryStyledText_BLOCKING_CONTACT_POLICIES_txt;
    public static String ScenarioSummaryStyledText_BLOCKING_LENGTH_fmt_txt;
    public static String ScenarioSummaryStyledText_OPTIMIZATION_PARAMETERS_OPTIONS_txt;
    public static String ScenarioSummaryStyledText_PERFORM_RANGE_ANALYSIS_NO_txt;
    public static String ScenarioSummaryStyledText_PERFORM_RANGE_ANALYSIS_YES_txt;
    public static String ScenarioSummaryStyledText_RANGE_fmt_txt;
    public static String ScenarioSummaryStyledText_SECONDARY_OBJECTIVE_MEASURE_fmt_txt;
    public static String ScenarioSummaryStyledText_SECONDARY_OBJECTIVE_OPERATOR_fmt_txt;
    public static String ScenarioSummaryStyledText_TOLERANCE_fmt_txt;
    public static String ScenarioSummaryStyledText_USE_SECONDARY_OBJECTIVE_NO_txt;
    public static String ScenarioSummaryStyledText_USE_SECONDARY_OBJECTIVE_YES_txt;
    /**
     * Task names for the scenarios-in-progress table, one key per task kind.
     */
    public static String ScenariosInProgressTableViewer_PROJECT_COPY_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_PROJECT_CREATE_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_COPY_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_CREATE_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_OPTIMIZATION_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_OPTIMIZE_NOW_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_PROMOTE_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_REPORT_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_SCENARIO_SAVE_IN_PROGRESS_txt;
    public static String ScenariosInProgressTableViewer_TASK_COLUMN_HEADER_txt;
    public static String SelectLibraryPage_SELECT_LIB_PAGE_DISPLAY_VALID_LIBRARIES_txt;
    public static String SelectLibraryPage_SELECT_LIB_PAGE_FILTER_LABEL_txt;
    public static String SelectLibraryPage_SELECT_LIB_PAGE_TABLE_HEADER_txt;
    /**
     * Slotted page title.
     */
    public static String SelectLibraryPage_SELECT_LIB_PAGE_TITLE_fmt_txt;
    public static String SelectLibraryTableViewer_SELECT_LIB_TBL_VIEWER_COLNAME_DESCRIPTION_txt;
    public static String SelectLibraryTableViewer_SELECT_LIB_TBL_VIEWER_COLNAME_NAME_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_AGENT_ID_COL_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_AGENT_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CAMPAIGN_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CHANNEL_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_COMMUNICATION_HISTORY_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_COMM_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CONSTRAINTS_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CONTACT_HISTORY_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CONTACT_POLICY_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CONTROL_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CUSTOMER_ID_COL_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_CUSTOMER_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_DESCRIPTION_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_HOUSEHOLD_ID_COL_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_TIME_PERIOD_TABLE_LABEL_txt;
    public static String SelectMetadataPage_SELECT_METADATA_PAGE_TITLE_fmt_txt;
    public static String SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_ASSIGN_MANUALLY_BUTTON_txt;
    public static String SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_ASSIGN_USING_TEMPLATE_BUTTON_txt;
    /**
     * Button text for the template case when no templates exist, separate from the ordinary
     * template button.
     */
    public static String SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_ASSIGN_USING_TEMPLATE_NO_TEMPLATES_BUTTON_txt;
    public static String SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_DESCRIPTION_txt;
    public static String SelectMetadataTypePage_SELECT_METADATA_TYPE_PAGE_TITLE_fmt_txt;
    /**
     * Objective page step text and title.
     */
    public static String SelectObjectivePage_OBJECTIVE_STEP_4_OF_9_txt;
    public static String SelectObjectivePage_SELECT_OBJECTIVE_txt;
    public static String SelectOptimizationGroupAgentInformationPage_AGENT_ID_COLUMN_txt;
    public static String SelectOptimizationGroupAgentInformationPage_AGENT_TABLE_txt;
    public static String SelectOptimizationGroupAgentInformationPage_CREATE_AGENT_TABLE_BUTTON_txt;
    public static String SelectOptimizationGroupAgentInformationPage_DESCRIPTION_txt;
    public static String SelectOptimizationGroupAgentInformationPage_TITLE_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_ADD_ALL_ATTRIBUTES_BUTTON_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_ADD_ATTRIBUTE_BUTTON_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_AVAILABLE_ATTRIBUTES_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_DESCRIPTION_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_REMOVE_ALL_OPTIONAL_ATTRIBUTES_BUTTON_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_REMOVE_OPTIONAL_ATTRIBUTES_BUTTON_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_SELECTED_ATTRIBUTES_txt;
    public static String SelectOptimizationGroupCustomerAttributesPage_TITLE_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_CONTACT_HISTORY_DAYS_INVALID_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_CONTACT_HISTORY_DAYS_REQUIRED_WHEN_OPTION_SELECTED_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_CREATE_TIME_PERIODS_CHECKBOX_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_DESCRIPTION_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_HORIZON_DAYS_INVALID_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_HORIZON_DAYS_REQUIRED_WHEN_OPTION_SELECTED_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_INCLUDE_CONTACT_HISTORY_IN_DAYS_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_INCLUDE_CONTACT_HISTORY_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_SPECIFY_OPTIMIZATION_HORIZON_IN_DAYS_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_SPECIFY_OPTIMIZATION_HORIZON_txt;
    /**
     * DAYS, MONTHS and WEEKS granularity words. A selection matched by its text must be compared
     * with these fields.
     */
    public static String SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_DAYS_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_MONTHS_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_WEEKS_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_txt;
    public static String SelectOptimizationGroupTimePeriodGranularityPage_TITLE_txt;
    public static String SelectPreferredScenarioDialog_APPLY_ASSIGNMENT_BUTTON_txt;
    public static String SelectPreferredScenarioDialog_DESCRIPTION_txt;
    public static String SelectPreferredScenarioDialog_ERROR_txt;
    public static String SelectPreferredScenarioDialog_INVALID_DESCRIPTION_fmt_txt;
    public static String SelectPreferredScenarioDialog_SCENARIOS_TREE_VIEWER_HEADER_txt;
    public static String SelectPreferredScenarioDialog_TITLE_txt;
    public static String SelectProjectTableViewer_DESCRIPTION_txt;
    public static String SelectProjectTableViewer_NAME_txt;
    public static String SelectRefreshCustomerAttributesPage_ADD_ALL_CUSTOMER_ATTRIBUTES_txt;
    public static String SelectRefreshCustomerAttributesPage_ADD_CUSTOMER_ATTRIBUTE_txt;
    public static String SelectRefreshCustomerAttributesPage_AVAILABLE_LABEL_txt;
    public static String SelectRefreshCustomerAttributesPage_INDICATE_REQD_CUSTOMER_ATTRIBUTES_txt;
    public static String SelectRefreshCustomerAttributesPage_REMOVE_ALL_OPTIONAL_CUSTOMER_ATTRIBUTES_txt;
    public static String SelectRefreshCustomerAttributesPage_REMOVE_OPTIONAL_CUSTOMER_ATTRIBUTE_txt;
    public static String SelectRefreshCustomerAttributesPage_SELECTED_LABEL_txt;
    public static String SelectRefreshCustomerAttributesPage_SELECT_CUSTOMER_ATTRIBUTES_DESCRIPTION_txt;
    public static String SelectRefreshCustomerAttributesPage_SELECT_CUSTOMER_ATTRIBUTES_TITLE_txt;
    public static String SelectRefreshMetadataPage_AGENT_ID_COLUMN_LABEL_txt;
    public static String SelectRefreshMetadataPage_AGENT_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CAMPAIGN_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CHANNEL_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_COMMUNICATION_HISTORY_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_COMMUNICATION_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CONSTRAINTS_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CONTACT_HISTORY_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CONTACT_POLICY_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CONTROL_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_CUSTOMER_ID_COLUMN_LABEL_txt;
    public static String SelectRefreshMetadataPage_CUSTOMER_TABLE_LABEL_txt;
    public static String SelectRefreshMetadataPage_HOUSEHOLD_ID_COLUMN_LABEL_txt;
    public static String SelectRefreshMetadataPage_SELECT_METADATA_TITLE_txt;
    public static String SelectRefreshMetadataPage_SELECT_TABLE_AND_COLUMN_NAMES_DESCRIPTION_txt;
    public static String SelectRefreshMetadataPage_TIME_PERIOD_TABLE_LABEL_txt;
    public static String SelectRefreshOptimizationGroupAgentInformationPage_DESCRIPTION_txt;
    public static String SelectRefreshOptimizationGroupAgentInformationPage_TITLE_txt;
    public static String SelectRefreshOptimizationGroupCustomerAttributesPage_DESCRIPTION_txt;
    public static String SelectRefreshOptimizationGroupCustomerAttributesPage_TITLE_txt;
    public static String SelectRefreshOptimizationGroupTimePeriodGranularityPage_DESCRIPTION_txt;
    public static String SelectRefreshOptimizationGroupTimePeriodGranularityPage_TITLE_txt;
    public static String SelectReportFilterPage_SELECT_REPORT_FILTER_PAGE_DESCRIPTION_txt;
    public static String SelectReportFilterPage_SELECT_REPORT_FILTER_PAGE_TITLE_txt;
    /**
     * Report labels of the select report page, separate from the ReportNames keys above.
     */
    public static String SelectReportPage_AGENT_CAPACITY_txt;
    public static String SelectReportPage_CONSTRAINT_SUMMARY_txt;
    public static String SelectReportPage_OBJECTIVE_SUMMARY_txt;
    public static String SelectReportPage_OFFER_SUMMARY_CHART_txt;
    public static String SelectReportPage_OFFER_SUMMARY_TABLE_txt;
    public static String SelectReportPage_RANGE_ANALYSIS_txt;
    public static String SelectReportPage_SELECT_REPORT_PAGE_DESCRIPTION_txt;
    public static String SelectReportPage_SELECT_REPORT_PAGE_GRAPH_LABEL_txt;
    public static String SelectReportPage_SELECT_REPORT_PAGE_REPORT_LABEL_txt;
    public static String SelectReportPage_SELECT_REPORT_PAGE_TABLE_LABEL_txt;
    public static String SelectReportPage_SELECT_REPORT_PAGE_TITLE_txt;
    public static String SelectReportPage_SENSITIVITY_txt;
    public static String SelectScenariosPage_SELECT_SCENARIOS_PAGE_DESCRIPTION_txt;
    public static String SelectScenariosPage_SELECT_SCENARIOS_PAGE_SCENARIOS_LABEL_txt;
    public static String SelectScenariosPage_SELECT_SCENARIOS_PAGE_TITLE_txt;
    public static String SelectTemplatePage_SELECT_TEMPLATE_PAGE_DESCRIPTION_txt;
    public static String SelectTemplatePage_SELECT_TEMPLATE_PAGE_LABEL_txt;
    public static String SelectTemplatePage_SELECT_TEMPLATE_PAGE_TITLE_fmt_txt;
    public static String SelectTemplateTableViewer_DESCRIPTION_txt;
    public static String SelectTemplateTableViewer_NAME_txt;
    public static String SendPreferredScenarioUpdateNotificationRunnable_MESSAGE_txt;
    public static String SendUnassignedPreferredScenarioNotificationRunnable_MESSAGE_txt;
    /**
     * Label text and name of the sharing preferences page.
     */
    public static String SharingPreferencesPage_LABEL_TEXT_txt;
    public static String SharingPreferencesPage_NAME_txt;
    public static String SuppressionRulesComposite_APPLY_SUPPRESSION_RULES_BEFORE_OPTIMIZATION_txt;
    public static String SuppressionRulesComposite_CONFIRM_DELETE_txt;
    public static String SuppressionRulesComposite_COPY_SUPPRESSION_RULE_txt;
    public static String SuppressionRulesComposite_CREATE_SUPPRESSION_RULE_txt;
    public static String SuppressionRulesComposite_DELETE_SUPPRESSION_RULE_txt;
    public static String SuppressionRulesComposite_DO_YOU_WANT_TO_DELETE_RULE_fmt_txt;
    public static String SuppressionRulesComposite_DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES_txt;
    public static String SuppressionRulesComposite_SUPPRESSION_RULES_txt;
    public static String SuppressionRulesPage_CREATE_SUPPRESSION_RULES_txt;
    public static String SuppressionRulesPage_SUPPRESSION_RULES_STEP_3_OF_9_txt;
    public static String SwitchBusinessContextAction_LABEL_txt;
    public static String SwitchBusinessContextAction_TOOLTIP_txt;
    public static String SwitchBusinessContextRunnable_MESSAGE_txt;
    public static String TemplateNamePage_TEMPLATE_NAME_PAGE_CREATE_TEMPLATE_CHECKBOX_LABEL_txt;
    public static String TemplateNamePage_TEMPLATE_NAME_PAGE_DESCRIPTION_txt;
    public static String TemplateNamePage_TEMPLATE_NAME_PAGE_DESC_LABEL_txt;
    public static String TemplateNamePage_TEMPLATE_NAME_PAGE_NAME_LABEL_txt;
    public static String TemplateNamePage_TEMPLATE_NAME_PAGE_TITLE_fmt_txt;
    /**
     * Filter label of the toolbar combo.
     */
    public static String ToolbarComboControlContribution_FILTER_txt;
    public static String UnAssignPreferredScenarioAction_ACTION_TEXT_txt;
    public static String UnAssignPreferredScenarioAction_CANNOT_UNASSIGN_SCENARIO_NOT_AUTHORIZED_txt;
    public static String UnAssignPreferredScenarioAction_CANNOT_UNASSIGN_TITLE_txt;
    public static String UnAssignPreferredScenarioRunnable_MESSAGE_txt;
    public static String ValidateCalculatedMeasureRunnable_VALIDATE_CALCULATED_MEASURE_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String ValidateCalculatedMeasureRunnable_VALIDATE_CALCULATED_MEASURE_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String ValidateDeleteMeasureRunnable_VALIDATE_DELETE_MEASURE_RUNNABLE_OPERATION_CANCELLED_txt;
    public static String ValidateDeleteMeasureRunnable_VALIDATE_DELETE_MEASURE_RUNNABLE_PROGRESS_MESSAGE_txt;
    public static String ValidateInputDataAction_CAMPAIGN_TABLE_IS_MISSING_txt;
    public static String ValidateInputDataAction_COMMUNICATION_TABLE_IS_MISSING_txt;
    public static String ValidateInputDataAction_CONTROL_TABLE_IS_MISSING_txt;
    public static String ValidateInputDataAction_CUSTOMER_ID_COLUMN_IS_MISSING_txt;
    public static String ValidateInputDataAction_CUSTOMER_TABLE_IS_MISSING_txt;
    public static String ValidateInputDataAction_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_ACTION_TITLE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_DIALOG_MESSAGE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_DIALOG_TITLE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_ERROR_MESSAGE_fmt_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_ERROR_txt;
    /**
     * HEADER_1, HEADER_2, REASON_1 and REASON_2 are four keys; the digits are part of the key
     * text.
     */
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_HEADER_1_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_HEADER_2_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_MESSAGE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_REASON_1_MESSAGE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_REASON_2_MESSAGE_txt;
    public static String ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_STP_FAILED_ERROR_MESSAGE_fmt_txt;
    public static String ValidateInputDataLibraryRunnable_MESSAGE_txt;
    /**
     * Uniqueness progress text, separate from the CopyTask and RenameTask keys worded alike.
     */
    public static String ValidateNameUniqueRunnable_CHECKING_THAT_NAME_IS_UNIQUE_txt;
    public static String ViewInputDataAction_VIEW_INPUT_DATA_ACTION_txt;
    public static String ViewInputDataAction_VIEW_INPUT_DATA_TOOLTIP_txt;
    public static String ViewInputDataTemplateAction_VIEW_INPUT_DATA_TEMPLATE_ACTION_txt;
    public static String ViewInputDataTemplateAction_VIEW_INPUT_DATA_TEMPLATE_TOOLTIP_txt;
    public static String ViewOptimizationGroupsAction_ACTION_TITLE_txt;
    public static String ViewOptimizationGroupsAction_TOOLTIP_txt;
    public static String ViewOptimizationJobsAction_VIEW_OPTIMIZATION_JOBS_ACTION_txt;
    public static String ViewOptimizationJobsAction_VIEW_OPTIMIZATION_JOBS_TOOLTIP_txt;
    public static String ViewProjectsAction_VIEW_PROJECTS_ACTION_txt;
    public static String ViewProjectsAction_VIEW_PROJECTS_TOOLTIP_txt;
    public static String ViewScheduledOptimizationJobsAction_VIEW_SCHEDULED_OPTIMIZATION_JOBS_ACTION_txt;
    public static String ViewScheduledOptimizationJobsAction_VIEW_SCHEDULED_OPTIMIZATION_JOBS_TOOLTIP_txt;
    public static String ViewScheduledRefreshJobsAction_VIEW_SCHEDULED_REFRESH_JOBS_ACTION_txt;
    public static String ViewScheduledRefreshJobsAction_VIEW_SCHEDULED_REFRESH_JOBS_TOOLTIP_txt;
    /**
     * Welcome action label.
     */
    public static String ViewWelcomeAction_VIEW_WELCOME_ACTION_txt;
    public static String WelcomeView_CREATE_INPUT_DATA_TEMPLATE_txt;
    public static String WelcomeView_CREATE_INPUT_DATA_txt;
    public static String WelcomeView_CREATE_OPTIMIZATION_GROUP_txt;
    public static String WelcomeView_CREATE_PROJECT_txt;
    public static String WelcomeView_CREATE_SCENARIO_txt;
    public static String WelcomeView_DATA_MANAGER_DESCRIPTION_txt;
    public static String WelcomeView_DATA_MANAGER_txt;
    public static String WelcomeView_SCENARIO_ANALYSIS_DESCRIPTION_txt;
    public static String WelcomeView_SCENARIO_ANALYSIS_txt;
    public static String WelcomeView_TO_CONTINUE_SELECT_FROM_ONE_OF_THE_FOLLOWING_OPTIONS_txt;
    public static String WelcomeView_VIEW_INPUT_DATA_TEMPLATES_txt;
    public static String WelcomeView_VIEW_INPUT_DATA_txt;
    public static String WelcomeView_VIEW_OPTIMIZATION_GROUPS_txt;
    public static String WelcomeView_VIEW_OPTIMIZATION_JOBS_txt;
    public static String WelcomeView_VIEW_PROJECTS_txt;
    public static String WelcomeView_VIEW_SCHEDULED_OPTIMIZATION_JOBS_txt;
    /**
     * Last field of the class. A new key added to the bundle needs a field of the same name
     * somewhere in the class before NLS loads it.
     */
    public static String WelcomeView_VIEW_SCHEDULED_REFRESH_JOBS_txt;
}
