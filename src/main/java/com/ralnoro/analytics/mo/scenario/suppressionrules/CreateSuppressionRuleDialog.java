/*
 * Dialog for creating, editing or copying a suppression rule for a scenario, with a name field and
 * two filter panels, one over communication measures and one over customer measures. The
 * constructor chooses the rule object to work on by operation type: a new rule, the caller's own
 * rule for an edit, or a copy whose ID is reset to -1 for anything else. The filter panels are
 * given that rule's own filter objects, and validation later reads the rules back from those same
 * objects. Name edits and panel change notices reach propertyChanged, which marks the rule dirty
 * and, when editing, enables OK, which starts disabled. Pressing OK validates the name and both
 * filters; errors are shown as a bulleted list and the dialog stays open, otherwise the trimmed
 * name is stored, grouping separators are removed from numeric rule values and the dialog closes.
 */
package com.ralnoro.analytics.mo.scenario.suppressionrules;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.scenario.common.MeasureFilterRuleUtil;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.filters.FilterComposite;
import com.ralnoro.analytics.mo.scenario.filters.FilterCompositeHeaderType;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.FilterRuleValidationMessages;
import com.ralnoro.analytics.mo.util.FilterValidator;
import com.ralnoro.analytics.mo.util.Margins;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateSuppressionRuleDialog extends Dialog implements IPropertyChangeObserver {

	//=================================================================//
	//                             MEMBERS
	//=================================================================//
	private static final String NAME = Messages.CreateSuppressionRuleDialog_NAME_txt;
	private static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;
	private static final String A_SUPPRESSION_RULE_HAS_TO_CONTAIN_AT_LEAST_ONE_CUSTOMER_OR_COMMUNICATION_FILTER = Messages.CreateSuppressionRuleDialog_A_SUPPRESSION_RULE_HAS_TO_CONTAIN_AT_LEAST_ONE_CUSTOMER_OR_COMMUNICATION_FILTER_txt;
	private static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS = Messages.CreateSuppressionRuleDialog_NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_fmt_txt;
	private static final String NAME_IS_REQUIRED = Messages.CreateSuppressionRuleDialog_NAME_IS_REQUIRED_txt;
	private static final String COMMUNICATION_FILTER = Messages.CreateSuppressionRuleDialog_COMMUNICATION_FILTER_txt;
	private static final String CUSTOMER_FILTER = Messages.CreateSuppressionRuleDialog_CUSTOMER_FILTER_txt;
	private static final String CREATE_SUPPRESSION_RULE = Messages.CreateSuppressionRuleDialog_CREATE_SUPPRESSION_RULE_txt;
	private static final String EDIT_SUPPRESSION_RULE = Messages.CreateSuppressionRuleDialog_EDIT_SUPPRESSION_RULE_txt;
	private static final String COPY_SUPPRESSION_RULE = Messages.CreateSuppressionRuleDialog_COPY_SUPPRESSION_RULE_txt;
	/**
	 * The communication and customer message texts below mirror each other one for one; the two
	 * static getters at the end bundle each set into a FilterRuleValidationMessages so the shared
	 * FilterValidator reports errors with the right filter's wording.
	 */
	private static final String COMMUNICATION_RULE_CONTAINS_INVALID_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_MISSING_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_MISSING_SELECTED_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_SELECTED_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_CONTAINS_INVALID_END_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_END_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_CONTAINS_INVALID_START_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_START_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_CONTAINS_INVALID_START_END_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_CONTAINS_AN_INVALID_START_AND_END_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_MISSING_END_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_AN_END_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_MISSING_START_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_START_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_MISSING_START_END_VALUE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_A_START_AND_END_VALUE_fmt_txt;
	private static final String COMMUNICATION_RULE_MISSING_ATTRIBUTE = Messages.CreateSuppressionRuleDialog_COMMUNICATION_RULE_IS_MISSING_AN_ATTRIBUTE_fmt_txt;
	private static final String CUSTOMER_RULE_CONTAINS_INVALID_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_MISSING_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_MISSING_SELECTED_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_SELECTED_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_END_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_START_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_CONTAINS_AN_INVALID_START_AND_END_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_MISSING_END_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_AN_END_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_MISSING_START_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_START_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_MISSING_START_END_VALUE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_A_START_AND_END_VALUE_fmt_txt;
	private static final String CUSTOMER_RULE_MISSING_ATTRIBUTE = Messages.CreateSuppressionRuleDialog_CUSTOMER_RULE_IS_MISSING_AN_ATTRIBUTE_fmt_txt;
	/**
	 * Unlike its neighbours this constant is public; validate adds it when the trimmed name is
	 * longer than 32 bytes.
	 */
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
	/**
	 * Width and height handed to each filter panel; createDialogArea makes the whole area 20
	 * pixels wider than this width.
	 */
	private static final int FILTER_COMPOSITE_WIDTH = 680;
	private static final int FILTER_COMPOSITE_HEIGHT = 200;

	/**
	 * True only when constructed for an edit; createButtonsForButtonBar then disables OK and
	 * propertyChanged enables it again on the first change.
	 */
	private boolean isEditAction;
	private Scenario scenario;
	/**
	 * The object edited and returned by getSuppressionRule: a fresh rule, the caller's own
	 * instance, or a copy, depending on the operation.
	 */
	private SuppressionRule suppressionRule;
	/**
	 * Decides the constructor branch, the shell title and whether the prefilled name is selected.
	 */
	private ScenarioElementOperationType scenarioElementOperation;

	// GUI widgets
	private Text nameText;
	/**
	 * Both panels register this dialog as their property change observer when they are created.
	 */
	private FilterComposite customerFilterComposite;
	private FilterComposite communicationFilterComposite;

	//=================================================================//
	//                       CONSTRUCTORS
	//=================================================================//
	public CreateSuppressionRuleDialog(Shell parentShell, Scenario scenario, ScenarioElementOperationType scenarioElementOperation, SuppressionRule suppressionRule) 
	{
		super(parentShell);
		this.scenario = scenario;
		this.scenarioElementOperation = scenarioElementOperation;
		
		// The create branch ignores the suppressionRule argument; the copy branch dereferences it,
		// and the edit branch keeps it as the rule to change.
		if (scenarioElementOperation.isCreate()) {
			this.suppressionRule = new SuppressionRule();
		}
		else if (scenarioElementOperation.isEdit()) {
			// Edits work on the caller's instance directly, so the name set in okPressed is seen
			// by the caller through that same object.
			this.suppressionRule = suppressionRule;
			this.isEditAction = true;
		}
		else
		{
			// Any operation that is neither create nor edit is treated as a copy.
			this.suppressionRule = (SuppressionRule) suppressionRule.copy();
			// reset ID so server creates a new ID
			this.suppressionRule.setId(-1);
			// Marked dirty at once so a copy counts as changed even if the user alters nothing in
			// the dialog.
			this.suppressionRule.setDirty(true);
		}
	}
	
	//=================================================================//
	//                       PROTECTED METHODS
	//=================================================================//
	@Override
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		
		// The title follows the same three-way choice as the constructor, with copy as the
		// fallback.
		if (scenarioElementOperation.isCreate()) {
			newShell.setText(CREATE_SUPPRESSION_RULE);
		}
		else if (scenarioElementOperation.isEdit()) {
			newShell.setText(EDIT_SUPPRESSION_RULE);
		}
		else {
			newShell.setText(COPY_SUPPRESSION_RULE);
		}	
	}
	
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;		
	
		GridData gridData = new GridData();
		// The area gets a fixed 700-pixel width hint (680 + 20) and a 500-pixel height hint
		// instead of being sized from its children.
		gridData.widthHint = FILTER_COMPOSITE_WIDTH + 20;
		gridData.heightHint = 500; // height of name composite + separator + height of filter composite + separator + height of filter composite
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// Creation order is the on-screen order in the one-column grid: name row, separator,
		// communication panel, customer panel, closing separator.
		createNameText(composite);
		createSeparator(composite);
		
		createCommunicationFilterComposite(composite);
		
		createCustomerFilterComposite(composite);
		
		createSeparator(composite);
		
		return composite;
	}
	
	private void createNameText(Composite parent)
	{
		// Two columns hold the label and the text field side by side on one row.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			
		Label label = new Label(composite, SWT.NONE);
		label.setText(NAME);
		
		GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalSpan = 1;
		
		label.setLayoutData(gridData);
				
		nameText = new Text(composite, SWT.BORDER);
		// The limit counts characters, while validate separately limits the name to 32 bytes,
		// which multi-byte characters can exceed inside this limit.
		nameText.setTextLimit(32);
		nameText.setText(suppressionRule.getName());
		
		if (scenarioElementOperation.isCopy()) {
			// For copies the prefilled name is selected, so the first keystroke replaces it.
			nameText.selectAll();
		}
		
		nameText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		
		// The listener is added after setText, so filling in the initial name does not mark the
		// rule dirty or enable OK in edit mode.
		nameText.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) {
				propertyChanged();
			}	
		});		
	}

	private void createCustomerFilterComposite(Composite parent)
	{
		// create a list of all available customer measures
		ArrayList availableMeasures = new ArrayList();
		availableMeasures.addAll(scenario.getMeasures().getInputDataCustomerMeasures());
		availableMeasures.addAll(scenario.getMeasures().getInputDataOfferMeasures());
		availableMeasures.addAll(scenario.getMeasures().getCalculatedCustomerMeasures());
		availableMeasures.addAll(scenario.getMeasures().getCalculatedOfferMeasures());
		// The customer panel offers customer and offer measures, input-data ones before calculated
		// ones, followed by the scenario's existing customer filters, in that order.
		availableMeasures.addAll(scenario.getMeasureFilters().getCustomerFilters());

		Margins margins = new Margins();
		margins.setTop(10);
		margins.setBottom(10);
		margins.setLeft(10);
		margins.setRight(10);

		// The panel receives the rule's own customer filter object, whose rules validate and
		// removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues read later.
		customerFilterComposite = new FilterComposite(parent,
													  FILTER_COMPOSITE_WIDTH,
													  FILTER_COMPOSITE_HEIGHT,
													  margins,
													  FilterCompositeHeaderType.LABEL_HEADER,
													  CUSTOMER_FILTER,
													  availableMeasures,
													  suppressionRule.getCustomerFilter());
		
		// As an IPropertyChangeObserver this dialog receives the panel's change notices through
		// propertyChanged.
		customerFilterComposite.addPropertyChangeObserver(this);
	}
	
	private void createCommunicationFilterComposite(Composite parent)
	{
		// create a list of all available communication measures
		ArrayList availableMeasures = new ArrayList();
		availableMeasures.addAll(scenario.getMeasures().getInputDataCommunicationMeasures());
		availableMeasures.addAll(scenario.getMeasures().getCalculatedCommunicationMeasures());
		// The communication panel offers input-data then calculated communication measures,
		// followed by the scenario's existing communication filters.
		availableMeasures.addAll(scenario.getMeasureFilters().getCommunicationFilters());

		Margins margins = new Margins();
		// A zero top margin here, unlike the customer panel's 10 on every side, since this panel
		// sits directly under the first separator.
		margins.setTop(0);
		margins.setBottom(10);
		margins.setLeft(10);
		margins.setRight(10);

		communicationFilterComposite = new FilterComposite(parent,
													  	   FILTER_COMPOSITE_WIDTH,
													  	   FILTER_COMPOSITE_HEIGHT,
													  	   margins,
													  	   FilterCompositeHeaderType.LABEL_HEADER,
													  	   COMMUNICATION_FILTER,
													  	   availableMeasures,
													  	   suppressionRule.getCommunicationFilter());
		
		communicationFilterComposite.addPropertyChangeObserver(this);
	}
	
	private void createSeparator(Composite parent) 
	{
		// Each separator sits in its own composite so 5-pixel top and bottom margins pad the line,
		// with no side margin so it spans the full width.
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 5;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// create ok, cancel and help buttons
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		
		// The base buttonPressed handles only OK and Cancel, so the help button opens its topic
		// through its own selection listener.
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("SUPPRESSIONDETAILS")));		
		
		if (isEditAction) {
			// Buttons exist only from this point; in edit mode OK stays disabled until
			// propertyChanged enables it, so an unchanged rule cannot be confirmed.
			getButton(OK).setEnabled(false);
		}
	}
	
	@Override
    protected void buttonPressed(int buttonId) 
    {
        // Only defers to the base handling, which routes OK to okPressed and Cancel to
        // cancelPressed.
        super.buttonPressed(buttonId);
    }
	
	@Override
	protected void okPressed() 
	{
		// An empty list means the name and both filters passed every check.
		ArrayList errors = validate();
		
		// display any errors and return
		if (errors.size() > 0)
		{
			// super.okPressed is not called on this path, so the dialog stays open and the user
			// can correct the input and press OK again.
			displayErrors(errors);
		}
		// otherwise save to the suppression rule
		else {
			// The name is stored trimmed, the same form validate checked.
			suppressionRule.setName(nameText.getText().trim());
			// Grouping separators are removed only after validation has passed, so validation sees
			// the values as they were typed.
			removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues();
			
			// Closing comes last, so the caller reads a fully updated rule from
			// getSuppressionRule.
			super.okPressed();
		}
	}
	
	//=================================================================//
	//                        PRIVATE METHODS
	//=================================================================//
	private void removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues()
	{
		try 
		{
			// Communication rules and then customer rules are gathered into one list so the
			// utility handles both filters in a single call.
			ArrayList filterRules = new ArrayList();
			filterRules.addAll(suppressionRule.getCommunicationFilter().getRules());
			filterRules.addAll(suppressionRule.getCustomerFilter().getRules());
			
			MeasureFilterRuleUtil.removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues(filterRules);
		} 
		catch (ParseException e) {
			// A parse failure is printed and otherwise ignored, so okPressed still goes on to
			// close the dialog.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return ArrayList of all validation errors or empty if no errors
	 */
	private ArrayList validate() 
	{
		ArrayList errors = new ArrayList();
		
		String name = nameText.getText().trim();
		// Length is measured in bytes of the platform default charset, not characters: 20
		// characters of 2 bytes each make 40 bytes and fail here, even though the field accepted
		// them.
		boolean isNameValidLength = name.getBytes().length <= 32;
		 
		// The name checks form one else-if chain, so at most one name error is reported: length
		// first, then emptiness, then forbidden characters.
		if (!isNameValidLength) {
			errors.add(NAME_EXCEEDS_MAX_NUMBER_BYTES);
		}
		else if (StringUtil.isEmpty(name)) {
			errors.add(NAME_IS_REQUIRED);
		}
		else if (!NameValidator.isValidName(name)) {
			// The forbidden-character list fills the message's placeholder, so the user sees
			// exactly which characters are rejected.
			errors.add(MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
		}
		
		// If all customer and communication suppression rules have no values then produce a validation error (it is invalid to have no filters)
		if (suppressionRule.getCustomerFilter().getRules().isEmpty() && suppressionRule.getCommunicationFilter().getRules().isEmpty()) {
			// Adding this error skips the per-rule checks, so it is the only filter error reported
			// when both filters are empty.
			errors.add(A_SUPPRESSION_RULE_HAS_TO_CONTAIN_AT_LEAST_ONE_CUSTOMER_OR_COMMUNICATION_FILTER);
		}		
		else {
			// 1 - validate the rules of communication filter
			ArrayList filterRules = suppressionRule.getCommunicationFilter().getRules();
			// Communication rules are checked first, so their errors follow any name error and
			// come before customer errors in the returned list.
			FilterRuleValidationMessages messages = getCommunicationFilterRuleValidationMessages();
			errors.addAll(FilterValidator.validateFilterRule(filterRules, messages));
			
			// 2 - validate the rules of customer filter
			filterRules = suppressionRule.getCustomerFilter().getRules();
			messages = getCustomerFilterRuleValidationMessages();
			// The customer filter is checked the same way, with its own message set.
			errors.addAll(FilterValidator.validateFilterRule(filterRules, messages));
		}
		
		return errors;	
	}
	
	private void displayErrors(ArrayList errors)
	{
		// All errors appear together in one information dialog titled with the generic error
		// title, as a bulleted list.
		MessageDialog.openInformation(this.getShell(), ERROR, MessageListUtil.createBulletedList(errors));
	}
	
	//=================================================================//
	//                        PUBLIC METHODS
	//=================================================================//
	public SuppressionRule getSuppressionRule()
	{
		// Returns the object the dialog worked on; for an edit that is the caller's own instance.
		return suppressionRule;
	}
	
	public void propertyChanged()
	{
		// Any change marks the rule dirty, even one that is later typed back to its original
		// value.
		suppressionRule.setDirty(true);
		
		// if an edit operation then enable ok button
		if (isEditAction) {
			// Enabling is one-way: nothing in this class disables OK again after the first change.
			getButton(OK).setEnabled(true);
		}
	}
	
	private static FilterRuleValidationMessages getCommunicationFilterRuleValidationMessages() {
		// A fresh message set is built on each call, pairing each of the eleven error kinds with
		// its communication wording; the special-character text is FilterValidator's own constant.
		FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
		messages.setMissingAttributeMessage(COMMUNICATION_RULE_MISSING_ATTRIBUTE);
		messages.setMissingValueMessage(COMMUNICATION_RULE_MISSING_VALUE);
		messages.setMissingSelectedValueMessage(COMMUNICATION_RULE_MISSING_SELECTED_VALUE);
		messages.setMissingStartValueMessage(COMMUNICATION_RULE_MISSING_START_VALUE);
		messages.setMissingEndValueMessage(COMMUNICATION_RULE_MISSING_END_VALUE);
		messages.setMissingStartEndValueMessage(COMMUNICATION_RULE_MISSING_START_END_VALUE);
		messages.setContainsInvalidValueMessage(COMMUNICATION_RULE_CONTAINS_INVALID_VALUE);
		messages.setContainsInvalidStartValueMessage(COMMUNICATION_RULE_CONTAINS_INVALID_START_VALUE);
		messages.setContainsInvalidEndValueMessage(COMMUNICATION_RULE_CONTAINS_INVALID_END_VALUE);
		messages.setContainsInvalidStartAndEndValueMessage(COMMUNICATION_RULE_CONTAINS_INVALID_START_END_VALUE);
		messages.setContainsSpecialCharactersMessage(FilterValidator.COMMUNICATION_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);
		return messages;
	}
	
	private static FilterRuleValidationMessages getCustomerFilterRuleValidationMessages() {
		// The same eleven message kinds as the communication set, filled with the customer texts
		// and FilterValidator's customer special-character constant.
		FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
		messages.setMissingAttributeMessage(CUSTOMER_RULE_MISSING_ATTRIBUTE);
		messages.setMissingValueMessage(CUSTOMER_RULE_MISSING_VALUE);
		messages.setMissingSelectedValueMessage(CUSTOMER_RULE_MISSING_SELECTED_VALUE);
		messages.setMissingStartValueMessage(CUSTOMER_RULE_MISSING_START_VALUE);
		messages.setMissingEndValueMessage(CUSTOMER_RULE_MISSING_END_VALUE);
		messages.setMissingStartEndValueMessage(CUSTOMER_RULE_MISSING_START_END_VALUE);
		messages.setContainsInvalidValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_VALUE);
		messages.setContainsInvalidStartValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE);
		messages.setContainsInvalidEndValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE);
		messages.setContainsInvalidStartAndEndValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE);
		messages.setContainsSpecialCharactersMessage(FilterValidator.CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);
		return messages;
	}
}
