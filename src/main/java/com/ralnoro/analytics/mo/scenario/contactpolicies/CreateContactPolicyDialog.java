/*
 * Lets a user create, edit or copy a contact policy of a scenario, in a dialog with a detail area
 * on top and two tabbed filter editors (communication and customer) below. The constructor picks
 * the policy object to work on. createDialogArea builds the detail composite and the filter tabs
 * and registers the dialog as their property-change observer, so propertyChanged marks the policy
 * dirty and, when editing, enables OK. On OK, validate gathers every error into one list; any
 * errors are shown together and the dialog stays open, otherwise okPressed copies the widget
 * values onto the policy, strips grouping separators from numeric filter rule values and closes.
 * The caller then reads the result through getContactPolicy.
 */
package com.ralnoro.analytics.mo.scenario.contactpolicies;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.MeasureFilterRuleUtil;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.filters.FilterComposite;
import com.ralnoro.analytics.mo.scenario.filters.FilterCompositeHeaderType;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.FilterRuleValidationMessages;
import com.ralnoro.analytics.mo.util.FilterValidator;
import org.apache.commons.validator.routines.IntegerValidator;
import com.ralnoro.analytics.mo.util.Margins;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Acts as the observer of its own child composites: each change they report reaches
 * propertyChanged, which is what turns on the OK button in edit mode.
 */
public class CreateContactPolicyDialog extends Dialog implements IPropertyChangeObserver {

	/**
	 * Messages for communication filter rules; they are handed to FilterValidator through
	 * getCommunicationFilterRuleValidationMessages, so a failed rule is reported with the
	 * communication wording.
	 */
	public static final String COMMUNICATION_RULE_MISSING_ATTRIBUTE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_ATTR_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_MISSING_START_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_MISSING_START_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_START_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_MISSING_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_CONTAINS_INVALID_START_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_CONTAINS_INVALID_START_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_START_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_CONTAINS_INVALID_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_MISSING_SELECTED_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_MISSING_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_MISSING_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String COMMUNICATION_RULE_CONTAINS_INVALID_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_COMMUNICATION_RULE_INVALID_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	/**
	 * Customer counterparts of the communication rule messages, handed to FilterValidator through
	 * getCustomerFilterRuleValidationMessages.
	 */
	public static final String CUSTOMER_RULE_MISSING_ATTRIBUTE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_ATTR_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_MISSING_START_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_MISSING_START_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_START_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_MISSING_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_START_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_END_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_MISSING_SELECTED_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_MISSING_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_MISSING_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String CUSTOMER_RULE_CONTAINS_INVALID_VALUE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CUSTOMER_RULE_INVALID_VALUE_ERROR_fmt_txt;//$NON-NLS-1$
	/**
	 * Title of the information dialog that displayErrors opens.
	 */
	public static final String ERROR = com.ralnoro.analytics.mo.Messages.GenericMessage_ERROR_TITLE_txt;

	/* Rolling Length error messages */
	public static final String THE_ROLLING_LENGTH_CANNOT_BE_LESS_THAN_ONE_OR_EXCEED_THE_NUMBER_TIME_PERIODS_BETWEEN_THE_START_AND_END_PERIOD = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_ERROR_txt;//$NON-NLS-1$
	/**
	 * Added by validate when a time-based policy has ordered start and end periods but a rolling
	 * length of zero or below.
	 */
	public static final String THE_ROLLING_LENGTH_CANNOT_BE_LESS_THAN_ONE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_CANNOT_BE_LESS_THAN_ONE_ERROR_txt;//$NON-NLS-1$
	public static final String THE_END_PERIOD_CANNOT_START_BEFORE_THE_START_PERIOD = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_END_PERIOD_BEFORE_START_ERROR_txt;//$NON-NLS-1$
	public static final String ROLLING_LENGTH_IS_NOT_VALID_NUMBER = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_INVALID_NUMBER_ERROR_txt;//$NON-NLS-1$
	public static final String ROLLING_LENGTH_IS_REQUIRED_FOR_A_TIME_BASED_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_ROLLING_LENGTH_REQD_ERROR_txt;//$NON-NLS-1$
	public static final String END_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_END_PERIOD_REQD_ERROR_txt;//$NON-NLS-1$
	public static final String START_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_START_PERIOD_REQD_ERROR_txt;//$NON-NLS-1$
	public static final String LIMIT_IS_NOT_VALID_NUMBER = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_LIMIT_INVALID_NUMBER_ERROR_txt;//$NON-NLS-1$
	/**
	 * MessageFormat pattern; validate fills its single argument with the list of blocked
	 * characters.
	 */
	public static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;//$NON-NLS-1$
	public static final String LIMIT_IS_REQUIRED = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_LIMIT_REQD_ERROR_txt;//$NON-NLS-1$
	public static final String NAME_IS_REQUIRED = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_NAME_REQD_ERROR_txt;//$NON-NLS-1$

	/**
	 * Header checkbox texts of the two filter composites; the checkbox starts checked when the
	 * policy's matching apply flag is true.
	 */
	public static final String USE_COMMUNICATION_FILTER_IN_OPTIMIZATION = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_USE_COMM_FILTER_CHECKBOX_txt;//$NON-NLS-1$
	public static final String USE_CUSTOMER_FILTER_IN_OPTIMIZATION = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_USE_CUST_FILTER_CHECKBOX_txt;//$NON-NLS-1$
	/**
	 * Tab labels of the two filter tabs.
	 */
	public static final String COMMUNICATION_FILTER = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_COMM_FILTER_txt;//$NON-NLS-1$
	public static final String CUSTOMER_FILTER = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_CUST_FILTER_txt;//$NON-NLS-1$
	/**
	 * Max/min titles, used by configureShell only when neither the session configuration nor the
	 * scenario is set to priority optimization.
	 */
	public static final String CREATE_MAX_MIN_CONTACT_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_CREATE_TITLE_txt;//$NON-NLS-1$
	public static final String EDIT_MAX_MIN_CONTACT_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_EDIT_TITLE_txt;//$NON-NLS-1$
	public static final String COPY_MAX_MIN_CONTACT_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_COPY_TITLE_txt;//$NON-NLS-1$

	/**
	 * Max-only titles, used when either the session configuration or the scenario is set to
	 * priority optimization.
	 */
	public static final String CREATE_MAX_CONTACT_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_MAX_CONTACT_POLICY_DIALOG_CREATE_TITLE_txt;
	public static final String EDIT_MAX_CONTACT_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_MAX_CONTACT_POLICY_DIALOG_EDIT_TITLE_txt;
	public static final String COPY_MAX_CONTACT_POLICY = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_MAX_CONTACT_POLICY_DIALOG_COPY_TITLE_txt;

	public static final String LIMIT_CANNOT_BE_NEGATIVE = com.ralnoro.analytics.mo.Messages.CreateContactPolicyDialog_CREATE_CONTACT_POLICY_DIALOG_LIMIT_CANNOT_BE_NEGATIVE_txt;//$NON-NLS-1$

	/**
	 * Added by validate when the name is longer than 32 bytes.
	 */
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = com.ralnoro.analytics.mo.Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;//$NON-NLS-1$

	/**
	 * Both filter composites get the same fixed size, so the two tabs line up.
	 */
	private static final int FILTER_COMPOSITE_WIDTH = 710;
	private static final int FILTER_COMPOSITE_HEIGHT = 400;


	private Scenario scenario;
	private ScenarioElementOperationType scenarioElementOperation;
	/**
	 * The policy the widgets read from and okPressed writes to. In edit mode it is the caller's
	 * own instance, so the caller's object is changed in place; in create and copy mode it is a
	 * new object.
	 */
	private ContactPolicy contactPolicy;
	private ContactPolicyDetailComposite contactPolicyComposite;
	private FilterComposite customerFilterComposite;
	/**
	 * Kept as fields because okPressed reads their apply flags after the widgets have been built.
	 */
	private FilterComposite communicationFilterComposite;

	/**
	 * The contactPolicy argument is ignored for create, used as is for edit and copied for any
	 * other operation, so it must be non-null unless the operation is create.
	 */
	public CreateContactPolicyDialog(Shell parentShell, Scenario scenario, ScenarioElementOperationType scenarioElementOperation, ContactPolicy contactPolicy) {
		super(parentShell);
		this.scenario = scenario;
		this.scenarioElementOperation = scenarioElementOperation;
		// Any operation that is neither create nor edit takes the copy branch.
		if (scenarioElementOperation.isCreate()) {
			// create a new contact policy definition
			this.contactPolicy = new ContactPolicy();
		} else if (scenarioElementOperation.isEdit()) {
			// update existing contact policy definition
			this.contactPolicy = contactPolicy;
		} else {
			// create copy of existing contact policy definition
			this.contactPolicy = (ContactPolicy)contactPolicy.copy();
			// since we created a copy, we need to reset the id
			this.contactPolicy.setId(-1);
			// The copy is marked dirty at once, so it counts as changed even when the user alters
			// nothing before OK.
			this.contactPolicy.setDirty(true);
		}
	}

	/**
	 * Chooses one of six titles from the operation and the optimization mode; for example, editing
	 * in a scenario whose isPriorityOptimization returns true gives EDIT_MAX_CONTACT_POLICY
	 * whatever the session configuration says.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if(scenarioElementOperation.isCreate()) {
			newShell.setText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization()?CREATE_MAX_MIN_CONTACT_POLICY:CREATE_MAX_CONTACT_POLICY);
		}else if(scenarioElementOperation.isEdit()) {
			newShell.setText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization()?EDIT_MAX_MIN_CONTACT_POLICY:EDIT_MAX_CONTACT_POLICY);
		}else {
			newShell.setText(!Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization()?COPY_MAX_MIN_CONTACT_POLICY:COPY_MAX_CONTACT_POLICY);
		}
	}

	/**
	 * Lays out, top to bottom, the policy detail composite, the tab folder with both filter
	 * editors and a horizontal separator, in one column with no margins or spacing.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		GridLayout layout;
		GridData gridData;
		Composite composite;

		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred size of the whole area; the filter composites ask for 710 by 400 of it.
		gridData.widthHint = 720;
		gridData.heightHint = 620;

		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		contactPolicyComposite = createContactPolicyComposite(composite);
		// Registered at once, so edits to the name, limit, periods and other detail fields mark
		// the policy dirty.
		contactPolicyComposite.addPropertyChangeObserver(this);
		createTabFolder(composite);
		createSeparator(composite);

		return composite;
	}

	/**
	 * Puts both filter editors in one tab folder inside a composite with a 10-pixel side margin;
	 * the communication tab is added first, so it is the one shown when the dialog opens.
	 */
	private void createTabFolder(Composite parent) {
		GridLayout layout;
		Composite composite;
		TabFolder tabFolder;
		// composites
		layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// the tab folder
		tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// communication filter
		TabItem communicationFilterTabItem = new TabItem(tabFolder,SWT.NONE);
		communicationFilterTabItem.setText(CreateContactPolicyDialog.COMMUNICATION_FILTER);
		communicationFilterTabItem.setImage(ApplicationResources.getInstance().getFiltersImage());
		// The composite is built from the policy's communication filter object; validate and the
		// separator cleanup later read the rules straight from that object, not from this
		// composite.
		communicationFilterComposite = createCommunicationFilterComposite(tabFolder);
		communicationFilterTabItem.setControl(communicationFilterComposite);

		// customer filter
		TabItem customerFilterTabItem = new TabItem(tabFolder,SWT.NONE);
		customerFilterTabItem.setText(CreateContactPolicyDialog.CUSTOMER_FILTER);
		customerFilterTabItem.setImage(ApplicationResources.getInstance().getFiltersImage());
		// Built from the policy's customer filter object, which validate and the separator cleanup
		// later read directly.
		customerFilterComposite = createCustomerFilterComposite(tabFolder);
		customerFilterTabItem.setControl(customerFilterComposite);

	}


	private ContactPolicyDetailComposite createContactPolicyComposite(Composite parent) {
		ContactPolicyDetailComposite composite;
		composite = new ContactPolicyDetailComposite(parent,scenario,contactPolicy,scenarioElementOperation);
		return composite;
	}

	/**
	 * Offers the filter editor the customer-level choices in this order: input data customer
	 * measures, calculated customer measures, then the scenario's existing customer filters.
	 */
	private FilterComposite createCustomerFilterComposite(Composite parent) {
		FilterComposite filterComposite;

		// customer level measures and filters
		ArrayList availableMeasures = new ArrayList();
		availableMeasures.addAll(scenario.getMeasures().getInputDataCustomerMeasures());
		availableMeasures.addAll(scenario.getMeasures().getCalculatedCustomerMeasures());
		availableMeasures.addAll(scenario.getMeasureFilters().getCustomerFilters());
		Margins margins = new Margins();
		margins.setTop(5);
		margins.setBottom(10);
		margins.setLeft(10);
		margins.setRight(10);
		filterComposite = new FilterComposite(parent, FILTER_COMPOSITE_WIDTH, FILTER_COMPOSITE_HEIGHT, margins, FilterCompositeHeaderType.CHECKBOX_HEADER,
				USE_CUSTOMER_FILTER_IN_OPTIMIZATION, contactPolicy.isApplyCustomerFilter(), availableMeasures, contactPolicy.getCustomerFilter());
		// Without this registration, filter edits would not mark the policy dirty or enable OK in
		// edit mode.
		filterComposite.addPropertyChangeObserver(this);
		return filterComposite;
	}

	/**
	 * Same build as the customer editor, but offers communication-level measures and the
	 * scenario's communication filters.
	 */
	private FilterComposite createCommunicationFilterComposite(Composite parent) {
		FilterComposite filterComposite;

		// communication level measures and filters
		ArrayList availableMeasures = new ArrayList();
		availableMeasures.addAll(scenario.getMeasures().getInputDataCommunicationMeasures());
		availableMeasures.addAll(scenario.getMeasures().getCalculatedCommunicationMeasures());
		availableMeasures.addAll(scenario.getMeasureFilters().getCommunicationFilters());
		Margins margins = new Margins();
		margins.setTop(5);
		margins.setBottom(10);
		margins.setLeft(10);
		margins.setRight(10);
		filterComposite = new FilterComposite(parent, FILTER_COMPOSITE_WIDTH, FILTER_COMPOSITE_HEIGHT, margins, FilterCompositeHeaderType.CHECKBOX_HEADER,
				USE_COMMUNICATION_FILTER_IN_OPTIMIZATION, contactPolicy.isApplyCommunicationFilter(), availableMeasures, contactPolicy.getCommunicationFilter());
		// Routes filter edits to propertyChanged like the customer editor does.
		filterComposite.addPropertyChangeObserver(this);
		return filterComposite;
	}

	/**
	 * Draws a full-width horizontal line with 5 pixels above and below, between the tabs and the
	 * button bar.
	 */
	private void createSeparator(Composite parent) {
		Composite composite;
		GridLayout gridLayout;
		Label separator;

		gridLayout = new GridLayout(1, true);
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 5;
		gridLayout.marginWidth = 0;

		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	/**
	 * Adds OK (the default button), Cancel and Help; Help gets a listener that opens the
	 * MINMAXOFFERSDETAILS help entry.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		super.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		super.createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("MINMAXOFFERSDETAILS"))); //$NON-NLS-1$
		// When editing, OK starts disabled and is only enabled by propertyChanged, so an unchanged
		// policy cannot be confirmed.
		if(scenarioElementOperation.isEdit()) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	/**
	 * Delegates to JFace, which sends OK to okPressed and Cancel to cancelPressed; Help is handled
	 * by the listener added in createButtonsForButtonBar.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
	}

	/**
	 * Nothing is written to the policy until validate returns no errors, so a rejected OK leaves
	 * the policy's scalar fields as they were.
	 */
	@Override
	protected void okPressed() {
		ArrayList errors;
		try {
			errors = validate();
			// The dialog stays open because super.okPressed is not reached; the user can correct
			// the fields and press OK again.
			if (errors.size() > 0) {
				displayErrors(errors);
			} else {
				String numberRollingPeriods = "";
				// Empty rolling length is stored as "", while any other value is stored as the
				// parsed Integer's toString(). Unlike validate(), this call does not trim the text
				// first. It runs before anything is written to the policy, because validate() does
				// not check it for a policy that is not time-based.
				if(!StringUtil.isEmpty(contactPolicyComposite.getRollingLength())){
					Integer value = NumberUtil.convertStringToInteger(contactPolicyComposite.getRollingLength());
					numberRollingPeriods = value.toString();
				}

				// set required fields
				contactPolicy.setName(contactPolicyComposite.getContactPolicyName());
				contactPolicy.setOperator(contactPolicyComposite.getOperator());
				// validate has already required a non-empty, non-negative integer limit, so this
				// conversion receives checked text.
				Integer limit = NumberUtil.convertStringToInteger(contactPolicyComposite.getLimit());
				contactPolicy.setLimit(limit);
				contactPolicy.setTargetType(contactPolicyComposite.getTarget());
				contactPolicy.setTimeBasedPolicy(contactPolicyComposite.isTimeBasedPolicy());
				// Periods are copied whether or not the policy is time-based; they were only
				// checked by validate when it is.
				contactPolicy.setStartPeriod(contactPolicyComposite.getStartPeriod());
				contactPolicy.setEndPeriod(contactPolicyComposite.getEndPeriod());
				contactPolicy.setNumberRollingPeriods(numberRollingPeriods);

				// set communication and customer filters
				contactPolicy.setApplyCustomerFilter(customerFilterComposite.isApplyFilter());
				contactPolicy.setApplyCommunicationFilter(communicationFilterComposite.isApplyFilter());
				// Runs after validate, which checked the rule values as entered, and before the
				// dialog closes, so the stored numeric values carry no grouping separators.
				removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues();

				// Sets the return code to OK and closes the dialog.
				super.okPressed();
			}
		} catch (ParseException e) {
			// Any ParseException from the block above is reported as an invalid rolling length and
			// the dialog stays open.
			errors = new ArrayList();
			errors.add(ROLLING_LENGTH_IS_NOT_VALID_NUMBER);
			displayErrors(errors);
		}
	}

	/**
	 * Collects the rules of both filters into one list, communication rules first, and hands them
	 * to MeasureFilterRuleUtil in a single call.
	 */
	private void removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues() {
		ArrayList filterRules;
		try {
			filterRules = new ArrayList();
			filterRules.addAll(contactPolicy.getCommunicationFilter().getRules());
			filterRules.addAll(contactPolicy.getCustomerFilter().getRules());
			MeasureFilterRuleUtil.removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues(filterRules);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Checks name, limit, time-based settings, communication rules and customer rules in that
	 * order and collects every error instead of stopping at the first; an empty list means the
	 * input is valid.
	 */
	private ArrayList validate() {
		FilterRuleValidationMessages messages;
		ArrayList errors;

		ArrayList filterRules;
		errors = new ArrayList();

		String name = contactPolicyComposite.getContactPolicyName();
		String limit = contactPolicyComposite.getLimit();

		// The byte count uses the platform default charset; under UTF-8, a 17-character name of
		// two-byte characters gives 34 bytes and fails, while 32 ASCII characters pass.
		boolean isNameValidLength = name.getBytes().length <= 32;
		// At most one name error is added: the length check comes first, so an empty name passes
		// it and is then reported as required.
		if(!isNameValidLength){
			errors.add(NAME_EXCEEDS_MAX_NUMBER_BYTES);
		}else if (StringUtil.isEmpty(name)) {
			errors.add(NAME_IS_REQUIRED);
		}
		else if (!NameValidator.isValidName(name)) {
			// This text only fills the message; which characters are rejected is decided by
			// NameValidator.isValidName.
			String blockListString =  "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"; //$NON-NLS-1$
			errors.add(MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[]{blockListString}));
		}

		// Zero is accepted; for example "-3" gives LIMIT_CANNOT_BE_NEGATIVE and "abc" gives
		// LIMIT_IS_NOT_VALID_NUMBER.
		if (StringUtil.isEmpty(limit))
			errors.add(LIMIT_IS_REQUIRED);
		else if (IntegerValidator.getInstance().isValid(limit)) {
			int limitValue = IntegerValidator.getInstance().validate(limit);
			if (limitValue < 0)
				errors.add(LIMIT_CANNOT_BE_NEGATIVE);
		}
		else
			errors.add(LIMIT_IS_NOT_VALID_NUMBER);

		// Period and rolling length checks run only for a time-based policy; otherwise those
		// fields are not checked here.
		if (contactPolicyComposite.isTimeBasedPolicy()) {
			// must have a valid period defined
			TimePeriod startPeriod = contactPolicyComposite.getStartPeriod();
			TimePeriod endPeriod = contactPolicyComposite.getEndPeriod();

			if (startPeriod == null)
				errors.add(START_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY);
			if (endPeriod == null)
				errors.add(END_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY);

			// must have a valid rolling length defined
			String rollingLengthString = contactPolicyComposite.getRollingLength().trim();
			boolean rollingLengthValidNumber = false;
			int rollingLength = 0;
			if (StringUtil.isEmpty(rollingLengthString)) {
				errors.add(ROLLING_LENGTH_IS_REQUIRED_FOR_A_TIME_BASED_POLICY);
			} else if (IntegerValidator.getInstance().isValid(rollingLengthString)) {
				rollingLength = IntegerValidator.getInstance().validate(rollingLengthString);
				rollingLengthValidNumber = true;
			} else {
				errors.add(ROLLING_LENGTH_IS_NOT_VALID_NUMBER);
			}

			// cannot have end period before start period
			if (startPeriod != null && endPeriod != null && endPeriod.getOrder() < startPeriod.getOrder()) {
				errors.add(THE_END_PERIOD_CANNOT_START_BEFORE_THE_START_PERIOD);
			}

			// Rolling length cannot be less than 1
			if (startPeriod != null && endPeriod != null && endPeriod.getOrder() >= startPeriod.getOrder() && rollingLengthValidNumber) {
				if (rollingLength <= 0 ) {
					errors.add(THE_ROLLING_LENGTH_CANNOT_BE_LESS_THAN_ONE);
				}
			}
		}

		// communication filters must be valid
		filterRules = contactPolicy.getCommunicationFilter().getRules();
		messages = getCommunicationFilterRuleValidationMessages();
		errors.addAll(FilterValidator.validateFilterRule(filterRules,messages));

		// customer filters must be valid
		filterRules = contactPolicy.getCustomerFilter().getRules();
		messages = getCustomerFilterRuleValidationMessages();
		errors.addAll(FilterValidator.validateFilterRule(filterRules,messages));

		return errors;
	}

	/**
	 * Shows all collected errors at once as a bulleted list in an information dialog titled ERROR.
	 */
	private void displayErrors(ArrayList errors) {
		MessageDialog.openInformation(this.getShell(),ERROR, MessageListUtil.createBulletedList(errors));
	}

	/**
	 * Read by the caller after the dialog closes; in edit mode it is the same instance that was
	 * passed to the constructor.
	 */
	public ContactPolicy getContactPolicy() {
		return contactPolicy;
	}

	/**
	 * Called by the detail and filter composites on every change; besides enabling OK in edit
	 * mode, it marks the policy dirty even if the dialog is later cancelled.
	 */
	public void propertyChanged() {
		contactPolicy.setDirty(true);
		if(scenarioElementOperation.isEdit()) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}

	/**
	 * Builds a new message set on each call, mapping each kind of rule problem to its
	 * communication wording.
	 */
	private static FilterRuleValidationMessages getCommunicationFilterRuleValidationMessages() {
		FilterRuleValidationMessages messages = new FilterRuleValidationMessages();

		messages.setMissingAttributeMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_MISSING_ATTRIBUTE);
		messages.setMissingValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_MISSING_VALUE);
		messages.setMissingSelectedValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_MISSING_SELECTED_VALUE);
		messages.setMissingStartValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_MISSING_START_VALUE);
		messages.setMissingEndValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_MISSING_END_VALUE);
		messages.setMissingStartEndValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_MISSING_START_END_VALUE);
		messages.setContainsInvalidValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_CONTAINS_INVALID_VALUE);
		messages.setContainsInvalidStartValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_CONTAINS_INVALID_START_VALUE);
		messages.setContainsInvalidEndValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_CONTAINS_INVALID_END_VALUE);
		messages.setContainsInvalidStartAndEndValueMessage(CreateContactPolicyDialog.COMMUNICATION_RULE_CONTAINS_INVALID_START_END_VALUE);
		// The special-character message comes from FilterValidator instead of this class.
		messages.setContainsSpecialCharactersMessage(FilterValidator.COMMUNICATION_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);

		return messages;
	}

	/**
	 * Customer counterpart of getCommunicationFilterRuleValidationMessages, with the same mapping
	 * of problems to messages.
	 */
	private static FilterRuleValidationMessages getCustomerFilterRuleValidationMessages() {
		FilterRuleValidationMessages messages = new FilterRuleValidationMessages();

		messages.setMissingAttributeMessage(CreateContactPolicyDialog.CUSTOMER_RULE_MISSING_ATTRIBUTE);
		messages.setMissingValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_MISSING_VALUE);
		messages.setMissingSelectedValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_MISSING_SELECTED_VALUE);
		messages.setMissingStartValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_MISSING_START_VALUE);
		messages.setMissingEndValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_MISSING_END_VALUE);
		messages.setMissingStartEndValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_MISSING_START_END_VALUE);
		messages.setContainsInvalidValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_CONTAINS_INVALID_VALUE);
		messages.setContainsInvalidStartValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE);
		messages.setContainsInvalidEndValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE);
		messages.setContainsInvalidStartAndEndValueMessage(CreateContactPolicyDialog.CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE);
		messages.setContainsSpecialCharactersMessage(FilterValidator.CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);
		return messages;
	}


}
