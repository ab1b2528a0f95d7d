/*
 * Builds a wizard page where the user sets an optimization horizon in days and chooses whether to
 * create communication time periods with a granularity and optional contact history days. Each
 * checkbox enables or disables the controls that depend on it. Every checkbox change, combo
 * selection or text edit goes through pageUpdated, which recomputes completeness from the current
 * widget state. saveDataToModel then copies that state into the owning wizard's model, turning the
 * day fields into an Integer or null. The widget fields are only set once createControl has run,
 * so the getters and saveDataToModel depend on it having run first.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.ui.model.Session;
import org.apache.commons.validator.routines.IntegerValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.analytics.mo.util.ValidateNumberTextFieldFocusListener;

import java.text.ParseException;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Prompt user to create communication and optimization groups and select time period granularity for communication group
 *
 */

public class SelectTimePeriodGranularityPage extends WizardPage implements ISaveDataToModelWizardPage {
	
	public static final String PAGE_TITLE = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TITLE_txt; 
	public static final String PAGE_DESCRIPTION = Messages.SelectOptimizationGroupTimePeriodGranularityPage_DESCRIPTION_txt;
	public static final String CREATE_COMMUNICATION_TIME_PERIODS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_CREATE_TIME_PERIODS_CHECKBOX_txt;
	public static final String TIME_PERIOD_GRANULARITY = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_txt;
	public static final String DAYS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_DAYS_txt;
	public static final String WEEKS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_WEEKS_txt;
	public static final String MONTHS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_MONTHS_txt;
	
	/**
	 * The order here fixes the combo indices, and saveDataToModel stores the selected index in the
	 * model, so index 0 is DAYS, 1 is WEEKS and 2 is MONTHS.
	 */
	private static final String[] TIME_PERIOD_GRANULARITY_ITEMS = {DAYS, WEEKS, MONTHS};
	
	/**
	 * These widget fields stay null until createControl builds them.
	 */
	private Button specifyOptimizationHorizonButton;
	private Text optimizationHorizonInDaysText;
	
	private Button createCommunicationTimePeriodButton;
	private Combo timePeriodGranularityCombo;
	private Button includeContactHistoryButton;
	private Text contactHistoryInDaysText;
	
	public SelectTimePeriodGranularityPage() {
		super("SelectTimePeriodGranularityPage"); //$NON-NLS-1$		
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);
	}

	@Override
	public void createControl(Composite parent) {
		
		// A single column stacks the horizon group above the options group, with 30 pixels between
		// them.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 30;
		layout.horizontalSpacing = 5;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Registers the outer composite as this page's control, so the wizard shows it.
		setControl(composite);
		
		createHorizonComposite(composite);
		createOptionsComposite(composite);
	}
	
	/**
	 * Composite containing widgets related to the optimization horizon
	 * 
	 * @param parent
	 */
	private void createHorizonComposite(Composite parent) {
		
		// create composite with three columns:
		// - decorator label
		// - component label
		// - component control
		GridLayout layout = new GridLayout(3, false);
		layout.marginLeft = 15;
		layout.verticalSpacing = 12;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// "Specify Optimization Horizon" checkbox
		specifyOptimizationHorizonButton = new Button(composite, SWT.CHECK);
		// The checkbox starts selected and the text field starts enabled, so at first
		// isPageComplete needs a non-empty horizon.
		specifyOptimizationHorizonButton.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_SPECIFY_OPTIMIZATION_HORIZON_txt);
		specifyOptimizationHorizonButton.setSelection(true); // selected by default
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 3; // span all columns
		specifyOptimizationHorizonButton.setLayoutData(gridData);
		specifyOptimizationHorizonButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Disabling the field keeps its text, and saveDataToModel still saves the days
				// value even when this box is cleared.
				if (specifyOptimizationHorizonButton.getSelection()) {
					optimizationHorizonInDaysText.setEnabled(true);
				} else {
					optimizationHorizonInDaysText.setEnabled(false);
				}
				// Completeness depends on this checkbox, because the horizon days are only
				// required while it is selected.
				pageUpdated();
			}
		});
		
		// The spacer fills the first of the three columns, so the label and text field go in
		// columns two and three and appear indented under the checkbox.
		createSpacerLabel(composite);
		
		// "Optimization Horizon in Days" label
		Label label = new Label(composite, SWT.NULL);
		label.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_SPECIFY_OPTIMIZATION_HORIZON_IN_DAYS_txt);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		// "Optimization Horizon in Days" text field
		optimizationHorizonInDaysText = new Text(composite, SWT.BORDER);
		// The text is set before the modify listener is added on the next lines, so filling in the
		// default does not call pageUpdated.
		optimizationHorizonInDaysText.setText(String.valueOf(Session.getInstance().getConfiguration().getDefaultOptimizationHorizonDays()));
		optimizationHorizonInDaysText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		optimizationHorizonInDaysText.addModifyListener(new TextFieldModifyListener());
		boolean integerOnly = true;
		optimizationHorizonInDaysText.addFocusListener(new ValidateNumberTextFieldFocusListener(integerOnly));
	}
	
	/**
	 * Composite containing widgets that allow user to select various options when creating optimization groups.
	 * 
	 * @param parent
	 */
	private void createOptionsComposite(Composite parent) {
		
		// create composite with four columns
		GridLayout layout = new GridLayout(4, false);
		layout.marginLeft = 15;
		layout.verticalSpacing = 12;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		// "Create communication time periods" checkbox
		createCommunicationTimePeriodButton = new Button(composite, SWT.CHECK);
		createCommunicationTimePeriodButton.setText(CREATE_COMMUNICATION_TIME_PERIODS);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 4; // span all columns
		createCommunicationTimePeriodButton.setLayoutData(gridData);
		createCommunicationTimePeriodButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// On re-enable, the days field is enabled only if the contact history box is still
				// selected, so its earlier state is kept.
				if (createCommunicationTimePeriodButton.getSelection()) {
					timePeriodGranularityCombo.setEnabled(true);
					includeContactHistoryButton.setEnabled(true);
					if (includeContactHistoryButton.getSelection()) {
						contactHistoryInDaysText.setEnabled(true);
					} 
				} else {
					// Disabling leaves the combo selection and the contact history checkbox state
					// as they are. isPageComplete still reads that checkbox, so a selected but
					// disabled box with empty days keeps the page incomplete.
					timePeriodGranularityCombo.setEnabled(false);
					includeContactHistoryButton.setEnabled(false);
					contactHistoryInDaysText.setEnabled(false);
				}
				pageUpdated();
			}
		});
		
		// The four-column grid fills as follows: the checkbox row spans 4; then spacer, a label
		// spanning 2, and the combo; then spacer and a checkbox spanning 3; then two spacers, a
		// label and a text field.
		createSpacerLabel(composite);
		
		// "Time period granularity" label
		Label label = new Label(composite, SWT.NULL);
		label.setText(TIME_PERIOD_GRANULARITY);
		gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = 2; // span two columns
		label.setLayoutData(gridData);
		
		// "Time period granularity" combo box showing possible values
		timePeriodGranularityCombo = new Combo(composite, SWT.READ_ONLY);
		// READ_ONLY limits the user to these items. No item is selected at first, so the selection
		// index is -1 until the user picks one.
		timePeriodGranularityCombo.setItems(TIME_PERIOD_GRANULARITY_ITEMS);
		// Starts disabled to match the unselected checkbox above.
		timePeriodGranularityCombo.setEnabled(false);
		timePeriodGranularityCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		timePeriodGranularityCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageUpdated();
			}
		});
		
		createSpacerLabel(composite);
		
		// "Include contact history with communication time periods" checkbox
		includeContactHistoryButton = new Button(composite, SWT.CHECK);
		includeContactHistoryButton.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_INCLUDE_CONTACT_HISTORY_txt);
		// Starts disabled because it is only enabled once time periods are to be created.
		includeContactHistoryButton.setEnabled(false);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 3; // span remaining columns
		includeContactHistoryButton.setLayoutData(gridData);
		includeContactHistoryButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				if (includeContactHistoryButton.getSelection()) {
					contactHistoryInDaysText.setEnabled(true);
				} else {
					contactHistoryInDaysText.setEnabled(false);
				}

				pageUpdated();
			}
		});

		// Two spacers push the days label one column further right than the contact history
		// checkbox.
		createSpacerLabel(composite);
		createSpacerLabel(composite);
		
		// "Number of days of contact history" label
		label = new Label(composite, SWT.NULL);
		label.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_INCLUDE_CONTACT_HISTORY_IN_DAYS_txt);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		
		// "Number of days of contact history" text field
		contactHistoryInDaysText = new Text(composite, SWT.BORDER);
		contactHistoryInDaysText.setEnabled(false);
		// As with the horizon field, the default text is set before the modify listener is
		// attached.
		contactHistoryInDaysText.setText(String.valueOf(Session.getInstance().getConfiguration().getDefaultContactHistoryDays()));
		contactHistoryInDaysText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		contactHistoryInDaysText.addModifyListener(new TextFieldModifyListener());
		boolean integerOnly = true;
		contactHistoryInDaysText.addFocusListener(new ValidateNumberTextFieldFocusListener(integerOnly));
	}
	
	private void createSpacerLabel(Composite parent) {
		// in order to left-justify following label and control a spacer is required
		Label label = new Label(parent, SWT.NULL);
		// The four spaces give the spacer a width, and that width is the indent.
		label.setText("    "); //$NON-NLS-1$
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
	}
	
	@Override
	public void saveDataToModel() {
		
		// The cast requires this page to belong to an OptimizationGroupWizard; in any other wizard
		// it throws ClassCastException.
		OptimizationGroupWizard wizard = (OptimizationGroupWizard) getWizard();
		
		// save optimization horizon
		wizard.getModel().setSpecifyOptimizationHorizon(specifyOptimizationHorizonButton.getSelection());
		
		// Stays null when the field is empty or NumberUtil.isValidNumber rejects the text. For
		// example, "30" becomes 30 and "" stays null.
		Integer optimizationHorizonInDays = null;
		if (!StringUtil.isEmpty(getOptimizationHorizonInDays())) {
			try {
				if (NumberUtil.isValidNumber(getOptimizationHorizonInDays())) {
					optimizationHorizonInDays = NumberUtil.convertStringToInteger(getOptimizationHorizonInDays());
				}
			} catch (ParseException e) {
				// ignore because we already validated
			}
		}
		// Saved whatever the state of the horizon checkbox.
		wizard.getModel().setNumberDaysInOptimizationHorizon(optimizationHorizonInDays);
		
		// save communication time period properties
		wizard.getModel().setCreateCommunicationTimePeriods(isCreateCommunicationTimePeriods());
		
		// Granularity index and text are written only when time periods are being created;
		// otherwise the model keeps whatever values it already had.
		if (isCreateCommunicationTimePeriods()) {
			// combo box selection
			wizard.getModel().setTimePeriodGranularityIndex(getSelectedTimePeriodGranularityIndex());
			wizard.getModel().setTimePeriodGranularity(getSelectedTimePeriodGranularity());
		}
		
		// The include flag is saved even while the checkbox is disabled because time periods are
		// off.
		wizard.getModel().setIncludeContactHistory(includeContactHistoryButton.getSelection());
		
		Integer contactHistoryInDays = null;
		if (!StringUtil.isEmpty(getContactHistoryInDays())) {
			try {
				if (NumberUtil.isValidNumber(getContactHistoryInDays())) {
					contactHistoryInDays = NumberUtil.convertStringToInteger(getContactHistoryInDays());
				}
			} catch (ParseException e) {
				// ignore because we already validated
			}
		}
		// Converted the same way as the horizon days: null when empty or rejected.
		wizard.getModel().setNumberDaysOfContactHistory(contactHistoryInDays);
	}
	
	@Override
	public boolean isPageComplete() {
		// Only checks that required fields are non-empty, not that they are valid numbers. With
		// the horizon box checked, "abc" still counts as complete, while an empty field does not.
		// With time periods on and no combo choice, the page is incomplete.
		boolean complete = true;
		
		// optimization horizon days are required when the horizon is specified
		if (!specifyOptimizationHorizonButton.getSelection() || !StringUtil.isEmpty(getOptimizationHorizonInDays())) {
			// a granularity is required when time periods are created
			if (!isCreateCommunicationTimePeriods() || isComboItemSelected(timePeriodGranularityCombo)) {
				// contact history days are required when contact history is included
				if (!includeContactHistoryButton.getSelection() || !StringUtil.isEmpty(getContactHistoryInDays())) {
					complete = true;
				} else {
					complete = false;
				}
			} else {
				complete = false;
			}
		} else { 
			complete = false;
		}
		return complete;
	}
	
	public boolean isSpecifyOptimizationHorizon() {
		return specifyOptimizationHorizonButton.getSelection();
	}
	
	/**
	 * Trimmed, so an entry of only spaces counts as empty everywhere this getter is used.
	 */
	public String getOptimizationHorizonInDays() {
		return optimizationHorizonInDaysText.getText().trim();
	}
	
	public boolean isOptimizationHorizonInDaysValidNumber() {
		// Empty text counts as valid before conversion; otherwise it must pass IntegerValidator.
		// Then the value must be positive: "12" gives true, while "0" and "-5" pass the validator
		// but fail the check below.
		boolean valid = StringUtil.isEmpty(getOptimizationHorizonInDays()) ? true : IntegerValidator.getInstance().isValid(getOptimizationHorizonInDays());
		if (valid) {
			try {
				// must also greater than zero
				valid = NumberUtil.convertStringToInteger(getOptimizationHorizonInDays()).intValue() > 0; 
			} catch (ParseException e) {
				// unparsable (e.g. empty) input keeps the previous result
			};
		}
		return valid;
	}

	public boolean isCreateCommunicationTimePeriods() {
		return createCommunicationTimePeriodButton.getSelection();
	}
	
	public boolean isTimePeriodGranularitySelected() {
		return isComboItemSelected(timePeriodGranularityCombo);
	}
	
	public String getSelectedTimePeriodGranularity() {
		// Returns an empty string rather than null when nothing is selected.
		String value = ""; //$NON-NLS-1$
		if (isComboItemSelected(timePeriodGranularityCombo)) {
			int selectedIndex = timePeriodGranularityCombo.getSelectionIndex();
			value = timePeriodGranularityCombo.getItem(selectedIndex);
		}
		return value;
	}
	public int getSelectedTimePeriodGranularityIndex() {
		// SWT returns -1 when no item is selected, and that value reaches the model only when time
		// periods are on.
		return timePeriodGranularityCombo.getSelectionIndex();
	}
	
	public boolean isIncludeContactHistory() {
		return includeContactHistoryButton.getSelection();
	}

	public String getContactHistoryInDays() {
		return contactHistoryInDaysText.getText().trim();
	}
	
	public boolean isContactHistoryInDaysValidNumber() {
		// Same rules as the horizon check; here the try wraps the if, which behaves the same way.
		boolean valid = StringUtil.isEmpty(getContactHistoryInDays()) ? true : IntegerValidator.getInstance().isValid(getContactHistoryInDays());
		
		try {
			if (valid) {
				// must also greater than zero
				valid = NumberUtil.convertStringToInteger(getContactHistoryInDays()).intValue() > 0; 
			}
		} catch (ParseException e) {
			// unparsable (e.g. empty) input keeps the previous result
		};
		
		return valid;
	}
	
	private boolean isComboItemSelected(Combo combo) {
		int selectionIndex = combo.getSelectionIndex();
		// The -1 test runs first, so getItem is never called with an invalid index.
		boolean selected = selectionIndex != -1 && !StringUtil.isEmpty(combo.getItem(selectionIndex));
		return selected;
	}
		
	private void pageUpdated() {
		// setPageComplete lets the wizard update its navigation buttons. Clearing the error
		// message removes any earlier message once the user changes something.
		setPageComplete(isPageComplete());
		setErrorMessage(null);
	}
	
	@Override
	public void performHelp() {
		// Opens the help entry for optimization group creation, which this page shares under that
		// key.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("CREATE_OPTIMIZATION_GROUP")); //$NON-NLS-1$
		hsa.displayHelp();
	}
	
	/**
	 * A non-static inner class, so it can call this page's pageUpdated; both day text fields share
	 * it.
	 */
	class TextFieldModifyListener implements ModifyListener {
		@Override
		public void modifyText(ModifyEvent event) {
			pageUpdated();
		}
	}
	
}
