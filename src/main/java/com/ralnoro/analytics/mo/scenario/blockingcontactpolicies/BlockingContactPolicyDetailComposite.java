package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicyTargetType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.ui.labels.ContactPolicyTargetNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The detail area for editing the details of a contact policy
 */
public class BlockingContactPolicyDetailComposite extends Composite implements IPropertyChangeObservable {
	public static final String BLOCKING_LENGTH = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_BLOCKING_LENGTH_LABEL_txt;
	public static final String END_PERIOD = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_END_PERIOD_LABEL_txt;
	public static final String START_PERIOD = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_START_PERIOD_LABEL_txt;
	public static final String CONTACT_POLICY_IS_TIME_BASED = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_CHECKBOX_txt;
	public static final String TIME_BASED_POLICY = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_POLICY_LABEL_txt;
	public static final String NAME = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_NAME_LABEL_txt;
	public static final String TARGET = Messages.BlockingContactPolicyDetailComposite_BLOCKING_CONTACT_POLICY_DETAIL_COMP_TARGET_LABEL_txt;
	public static final String EARLIEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_EARLIEST_TIME_PERIOD_NAME_txt;
	public static final String LATEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_LATEST_TIME_PERIOD_NAME_txt;

	private Scenario scenario;
	private BlockingContactPolicy contactPolicy;
	private ScenarioElementOperationType scenarioElementOperation;
	private String[] startTimePeriodNames = null;
	private String[] endTimePeriodNames = null;

	// Widgets
	private Text nameText;
	private Combo targetCombo;
	private Button timeBasedPolicyCheckbox;
	private Combo startPeriodCombo;
	private Combo endPeriodCombo;
	private Text blockingLengthText;

	private IPropertyChangeObserver observer;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param scenario
	 * @param contactPolicy
	 * @param scenarioElementOperation
	 */
	public BlockingContactPolicyDetailComposite(Composite parent, Scenario scenario, BlockingContactPolicy contactPolicy,
			ScenarioElementOperationType scenarioElementOperation) {
		super(parent, SWT.NONE);
		this.scenario = scenario;
		this.contactPolicy = contactPolicy;
		this.scenarioElementOperation = scenarioElementOperation;

		// The name arrays must exist before layoutComponents, because the start and end combos
		// take their items from them when they are created.
		ArrayList timePeriodNames = createTimePeriodNames();
		startTimePeriodNames = createStartTimePeriodNames(timePeriodNames);
		endTimePeriodNames = createEndTimePeriodNames(timePeriodNames);

		// Widgets are filled before any listener is added, so setting the initial text and
		// selections sends no change notification.
		layoutComponents();
		createListeners();
	}

	/**
	 * Registers the listeners that notify the property change observer of any changes in the UI.
	 */
	private void createListeners() {
		// One selection listener and one modify listener instance are shared across several
		// widgets. Each of them only forwards to propertyChanged.
		TimeBasedPolicyCheckboxListener computationTypeButtonListener = new TimeBasedPolicyCheckboxListener();
		WidgetSelectionListener widgetSelectionListener = new WidgetSelectionListener();
		TextModifyListener textModifyListener = new TextModifyListener();

		nameText.addModifyListener(textModifyListener);
		// This is the same three-part test that createMainArea uses to create targetCombo. Without
		// it targetCombo is null and adding a listener would throw.
		if ((Session.getInstance().getConfiguration().isAnalyticalOptimization()) && (scenario.isAnalyticalOptimization())
				&& (scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected())) {
			targetCombo.addSelectionListener(widgetSelectionListener);
		}
		timeBasedPolicyCheckbox.addSelectionListener(computationTypeButtonListener);
		startPeriodCombo.addSelectionListener(widgetSelectionListener);
		endPeriodCombo.addSelectionListener(widgetSelectionListener);
		blockingLengthText.addModifyListener(textModifyListener);
		blockingLengthText.addFocusListener(new BlockingLengthFocusListener());
	}

	/**
	 * Create the list of names of the scenario's time periods.
	 * 
	 * @return time period names list
	 */
	private ArrayList createTimePeriodNames() {
		ArrayList timePeriodNames = new ArrayList();

		ArrayList timePeriods = scenario.getTimePeriodsModel().getTimePeriods();
		for (int i = 0; i < timePeriods.size(); i++) {
			TimePeriod timePeriod = (TimePeriod) timePeriods.get(i);
			timePeriodNames.add(timePeriod.getName());
		}

		return timePeriodNames;
	}

	/**
	 * Start time period names begin with the special earliest time period entry and do not include the special last time period entry.
	 * 
	 * @param timePeriodNames
	 * @return start time period names
	 */
	private String[] createStartTimePeriodNames(ArrayList timePeriodNames) {
		ArrayList startTimePeriodNames = new ArrayList();
		// Index 0 of the start list is always the earliest entry, so each scenario period sits one
		// index higher than in the model. For periods [P1, P2] the start list is [EARLIEST, P1,
		// P2].
		startTimePeriodNames.add(EARLIEST_TIME_PERIOD_NAME);
		startTimePeriodNames.addAll(timePeriodNames);
		return (String[]) startTimePeriodNames.toArray(new String[startTimePeriodNames.size()]);
	}

	/**
	 * End time period names begin with the special latest time period entry and do not include the special earliest time period entry.
	 * 
	 * @param timePeriodNames
	 * @return end time period names
	 */
	private String[] createEndTimePeriodNames(ArrayList timePeriodNames) {
		ArrayList endTimePeriodNames = new ArrayList();
		// Index 0 of the end list is always the latest entry, so the end list has the same shape
		// as the start list. For [P1, P2] it is [LATEST, P1, P2].
		endTimePeriodNames.add(LATEST_TIME_PERIOD_NAME);
		endTimePeriodNames.addAll(timePeriodNames);
		return (String[]) endTimePeriodNames.toArray(new String[endTimePeriodNames.size()]);
	}

	/**
	 * Create components within this composite
	 */
	private void layoutComponents() {

		try {

			// Set up the layout for this composite
			GridLayout layout = new GridLayout(1, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.verticalSpacing = 0;
			GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
			setLayout(layout);
			setLayoutData(gridData);

			createMainArea(this);
			createTimeBasedPolicyArea(this);

			// Populate text widgets with detail from contact policy
			nameText.setText(contactPolicy.getName());

			// If the contact policy is being copied then select the entire text.
			if (scenarioElementOperation.isCopy())
				nameText.selectAll();

			if ((Session.getInstance().getConfiguration().isAnalyticalOptimization()) && (scenario.isAnalyticalOptimization())
					&& (scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected())) {
				// The target combo is matched by label text. If the stored type's label is not
				// among the items, nothing is selected.
				setSelectedComboValue(targetCombo, ContactPolicyTargetNames.getName(contactPolicy.getTargetType()));
			}

			// All time-based widgets start disabled. They are enabled only when the scenario has
			// periods and the policy is already time-based.
			disableAllTimeBasedPolicyCombos();
			// With no scenario periods the checkbox cannot be ticked. The combos keep only their
			// special entry, and the blocking length stays empty.
			if (scenario.getTimePeriodsModel().getTimePeriods().isEmpty()) {
				// disable controls in Contact Policy area
				timeBasedPolicyCheckbox.setEnabled(false);
			} else {
				// Populate time based policy fields
				if (contactPolicy.isTimeBasedPolicy()) {
					timeBasedPolicyCheckbox.setSelection(true);
					enableAllTimeBasedPolicyCombos();
				}
				// An unmatched stored name returns -1 and leaves the combo unselected, so
				// getSelectedTimePeriod then returns null.
				int index = getIndex(contactPolicy.getStartPeriodName(), startTimePeriodNames);
				if (index != -1)
					startPeriodCombo.select(index);

				index = getIndex(contactPolicy.getEndPeriodName(), endTimePeriodNames);
				if (index != -1)
					endPeriodCombo.select(index);

				// A ParseException thrown here skips only this step, because it is the last one in
				// the try block. The blocking length is then left blank.
				blockingLengthText.setText(NumberUtil.convertStringToFormattedIntegerString(contactPolicy.getNumberBlockingPeriods()));
			}
		} catch (ParseException exception) {
			// Ignore the exception; the blocking length is then left empty.
		}
	}

	/**
	 * Select the combo value that matches the specified value.
	 * 
	 * @param combo
	 * @param matchingValue
	 */
	private void setSelectedComboValue(Combo combo, String matchingValue) {
		int index = combo.indexOf(matchingValue);
		if (index != -1)
			combo.select(index);
	}

	/**
	 * Get the index of the specified value
	 * 
	 * @param value
	 * @param values
	 * @return index
	 */
	private int getIndex(String value, String values[]) {
		int index = -1;
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Disable all time based policy widgets
	 */
	private void disableAllTimeBasedPolicyCombos() {
		startPeriodCombo.setEnabled(false);
		endPeriodCombo.setEnabled(false);
		blockingLengthText.setEnabled(false);
	}

	/**
	 * Enable all time based policy widgets
	 */
	private void enableAllTimeBasedPolicyCombos() {
		startPeriodCombo.setEnabled(true);
		endPeriodCombo.setEnabled(true);
		blockingLengthText.setEnabled(true);
	}

	/**
	 * Create the main area
	 * 
	 * @param parent
	 */
	private void createMainArea(Composite parent) {
		// Set up the layout for the contact policy area composite
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 10;
		layout.marginBottom = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(NAME);
		label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));

		nameText = new Text(composite, SWT.BORDER);
		// Policy names are limited to 32 characters at entry.
		nameText.setTextLimit(32);
		nameText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		// The Target label is shown only when both the session and the scenario use analytical
		// optimization. The combo also requires a household id column.
		if ((Session.getInstance().getConfiguration().isAnalyticalOptimization()) && (scenario.isAnalyticalOptimization())) {
			// Target combo is only displayed if the analytical engine was selected.
			label = new Label(composite, SWT.NONE);
			label.setText(TARGET);
			label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));

			if (scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected()) {
				targetCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
				targetCombo.setItems(ContactPolicyTargetNames.LABELS_ARRAY);
				targetCombo.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			} else {
				// If the Household Id field is not specified, then always use Customer Id as the target. Display a label with
				// the Customer target instead of a combo.
				label = new Label(composite, SWT.NONE);
				label.setText(ContactPolicyTargetNames.CUSTOMER_LABEL);
				label.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			}
		}
	}

	/**
	 * Create the time based policy area
	 * 
	 * @param parent
	 */
	private void createTimeBasedPolicyArea(Composite parent) {
		// Set up the layout for the time based policy area composite
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 5;
		layout.marginWidth = 10;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		createTimeBasedPolicyGroup(composite);
	}

	/**
	 * Create the Time Based Policy Group
	 * 
	 * @param parent
	 */
	private void createTimeBasedPolicyGroup(Composite parent) {
		// Set up the layout for the Time Based Policy composite
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5;

		Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
		group.setText(TIME_BASED_POLICY);
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		timeBasedPolicyCheckbox = new Button(group, SWT.CHECK);
		timeBasedPolicyCheckbox.setText(CONTACT_POLICY_IS_TIME_BASED);
		GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalSpan = 2;
		timeBasedPolicyCheckbox.setLayoutData(gridData);

		// Indents the period and length labels under the checkbox, which spans both columns.
		final int INDENT_WIDTH = 15;

		Label label = new Label(group, SWT.NONE);
		label.setText(START_PERIOD);
		gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalIndent = INDENT_WIDTH;
		label.setLayoutData(gridData);

		startPeriodCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		startPeriodCombo.setItems(startTimePeriodNames);
		startPeriodCombo.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		label = new Label(group, SWT.NONE);
		label.setText(END_PERIOD);
		gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalIndent = INDENT_WIDTH;
		label.setLayoutData(gridData);

		endPeriodCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		endPeriodCombo.setItems(endTimePeriodNames);
		endPeriodCombo.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		label = new Label(group, SWT.NONE);
		label.setText(BLOCKING_LENGTH);
		gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalIndent = INDENT_WIDTH;
		label.setLayoutData(gridData);

		blockingLengthText = new Text(group, SWT.BORDER);
		blockingLengthText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
	}

	/**
	 * Get contact policy name
	 * 
	 * @return name
	 */
	public String getContactPolicyName() {
		// Surrounding whitespace is not part of the returned name.
		return nameText.getText().trim();
	}

	/**
	 * Get the selected TARGET
	 * 
	 * @return target
	 */
	public ContactPolicyTargetType getTarget() {
		ContactPolicyTargetType target = ContactPolicyTargetType.CUSTOMER;

		if ((Session.getInstance().getConfiguration().isAnalyticalOptimization()) && (scenario.isAnalyticalOptimization())
				&& (scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected())) {
			// The same three-part test as in createMainArea ensures targetCombo exists here.
			// Otherwise CUSTOMER is returned, as the fixed label shows.
			int selectedIndex = targetCombo.getSelectionIndex();
			if (selectedIndex != -1) {
				String targetName = targetCombo.getItem(selectedIndex);
				target = ContactPolicyTargetNames.getType(targetName);
			}
		}
		return target;
	}

	/**
	 * Get the time based policy flag
	 * 
	 * @return boolean
	 */
	public boolean isTimeBasedPolicy() {
		return timeBasedPolicyCheckbox.getSelection();
	}

	/**
	 * Return the selected start time period
	 * 
	 * @return startPeriod
	 */
	public TimePeriod getStartPeriod() {
		return getSelectedTimePeriod(startPeriodCombo);
	}

	/**
	 * Return the selected end time period
	 * 
	 * @return endPeriod
	 */
	public TimePeriod getEndPeriod() {
		return getSelectedTimePeriod(endPeriodCombo);
	}

	/**
	 * Find and return the selected time period
	 * 
	 * @param combo
	 *            The combo displaying the time periods and containing the selected time period
	 * @return timePeriod
	 */
	private TimePeriod getSelectedTimePeriod(Combo combo) {
		// Returns null when the combo has no selection.
		TimePeriod timePeriod = null;
		int selectedIndex = combo.getSelectionIndex();
		if (selectedIndex != -1) {
			String timePeriodName = combo.getItem(selectedIndex);
			// The two special entries are not in the scenario's period model. A fresh TimePeriod
			// with id 0 is built on every call instead.
			if (EARLIEST_TIME_PERIOD_NAME.equals(timePeriodName)) {
				// if first start time period was selected then return an earliest start time period instance
				timePeriod = new TimePeriod();
				timePeriod.setId(0);
				timePeriod.setInputDataId(scenario.getInputDataId());
				timePeriod.setName(EARLIEST_TIME_PERIOD_NAME);
				timePeriod.setEarliestTimePeriod(true);
				// The earliest entry always gets order 1.
				timePeriod.setOrder(1);
			} else if (LATEST_TIME_PERIOD_NAME.equals(timePeriodName)) {
				// if last time period was selected then return a last end period instance
				timePeriod = new TimePeriod();
				timePeriod.setId(0);
				timePeriod.setInputDataId(scenario.getInputDataId());
				timePeriod.setName(LATEST_TIME_PERIOD_NAME);
				timePeriod.setLastTimePeriod(true);
				// The latest entry's order equals the number of scenario periods. With 4 periods
				// its order is 4.
				int numberTimePeriods = scenario.getTimePeriodsModel().getTimePeriods().size();
				timePeriod.setOrder(numberTimePeriods);
			} else {
				// Every other entry comes from the scenario's model by name, because combo items
				// hold only names.
				timePeriod = scenario.getTimePeriodsModel().getTimePeriodWithName(timePeriodName);
			}
		}
		return timePeriod;
	}

	/**
	 * Get the blocking length
	 * 
	 * @return blockingLength
	 */
	public String getBlockingLength() {
		// Returned as trimmed text, not parsed. Callers must validate it themselves, since invalid
		// input is only coloured red.
		return blockingLengthText.getText().trim();
	}

	/**
	 * Listener for the TimeBasedPolicy checkbox
	 */
	class TimeBasedPolicyCheckboxListener extends SelectionAdapter {

		/** {@inheritDoc} */
		@Override
		public void widgetSelected(SelectionEvent e) {
			if (timeBasedPolicyCheckbox.getSelection())
				enableAllTimeBasedPolicyCombos();
			else
				disableAllTimeBasedPolicyCombos();
			// The observer is notified after the enabled state is updated, so it sees the widgets
			// in their new state.
			propertyChanged();
		}
	}

	/**
	 * Generic listener that notifies the observer whenever a widget selection changes
	 */
	class WidgetSelectionListener extends SelectionAdapter {

		/** {@inheritDoc} */
		@Override
		public void widgetSelected(SelectionEvent e) {
			propertyChanged();
		}
	}

	/**
	 * Text modify listener
	 */
	class TextModifyListener implements ModifyListener {

		/** {@inheritDoc} */
		public void modifyText(ModifyEvent e) {
			propertyChanged();
		}
	}

	/**
	 * Focus listener for blocking length text
	 */
	class BlockingLengthFocusListener implements FocusListener {

		/** {@inheritDoc} */
		public void focusLost(FocusEvent event) {
			String value = blockingLengthText.getText().trim();
			// A valid number is rewritten in its formatted form. This setText fires the modify
			// listener, so the observer is notified again.
			if (NumberUtil.isValidNumber(value)) {
				// Reformat the value, or ignore error if the conversion failed
				try {
					String formattedValue = NumberUtil.convertStringToFormattedIntegerString(value);
					blockingLengthText.setText(formattedValue);
				} catch (ParseException e) {
					// Do nothing. Ignore the error.
				}
			} else {
				// Set the text color to red for invalid text
				blockingLengthText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
			}
		}

		/** {@inheritDoc} */
		public void focusGained(FocusEvent event) {
			// Reset the text color to black while editing
			blockingLengthText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
		// Only one observer is held, and a later call replaces the earlier one.
		this.observer = observer;
	}

	/**
	 * Notify the observer that the property has changed
	 */
	private void propertyChanged() {
		// Changes made before an observer is registered are dropped.
		if (observer != null)
			observer.propertyChanged();
	}
}
