/*
 * A wizard page where the user chooses whether to set an optimization horizon in days, whether to
 * create communication time periods at a day, week or month granularity, and whether to include
 * some days of contact history. createControl builds two grid composites and then initialize
 * copies the wizard's MOMAInputDataParameters into the widgets, replacing the defaults set while
 * building. Checkbox listeners enable or disable their dependent controls, and every widget
 * listener calls pageUpdated to recompute completeness. saveDataToModel writes the widget state
 * back into the same model object that initialize read from.
 */
package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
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

public class SelectTimePeriodGranularityPage extends WizardPage implements ISaveDataToModelWizardPage
{
	public static final String PAGE_TITLE = Messages.SelectRefreshOptimizationGroupTimePeriodGranularityPage_TITLE_txt;

	public static final String PAGE_DESCRIPTION = Messages.SelectRefreshOptimizationGroupTimePeriodGranularityPage_DESCRIPTION_txt;

	public static final String CREATE_COMMUNICATION_TIME_PERIODS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_CREATE_TIME_PERIODS_CHECKBOX_txt;

	public static final String TIME_PERIOD_GRANULARITY = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_txt;

	public static final String DAYS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_DAYS_txt;

	public static final String WEEKS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_WEEKS_txt;

	public static final String MONTHS = Messages.SelectOptimizationGroupTimePeriodGranularityPage_TIME_PERIOD_GRANULARITY_MONTHS_txt;

	/**
	 * The array order fixes the combo indexes (0 days, 1 weeks, 2 months); the model keeps both
	 * index and text, and initialize restores the selection by index alone.
	 */
	private static final String[] TIME_PERIOD_GRANULARITY_ITEMS = { DAYS, WEEKS, MONTHS };

	/**
	 * These widget fields are assigned only in createControl, and every accessor and listener
	 * dereferences them, so none may be called before the control exists.
	 */
	private Button specifyOptimizationHorizonButton;

	private Text optimizationHorizonInDaysText;

	private Button createCommunicationTimePeriodButton;

	private Combo timePeriodGranularityCombo;

	private Button includeContactHistoryButton;

	private Text contactHistoryInDaysText;

	public SelectTimePeriodGranularityPage()
    {
		// The string is the page name that JFace uses to identify this page within its wizard.
		super("SelectTimePeriodGranularityPage"); //$NON-NLS-1$
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);
	}

	/**
	 * Creates the basic UI control
	 */
	public void createControl(Composite parent)
    {
		GridLayout layout;

		// Layout data
		layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		// *** Create the UI control
		final Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// JFace needs setControl so the wizard can show and size this page.
		setControl(composite);

		createHorizonComposite(composite);

		createOptionsComposite(composite);

		// initialize must run after both composites exist because it writes to every widget field;
		// running it earlier would hit null fields.
		initialize();
	}

	/**
	 * Initialize the wizard controls
	 */
	private void initialize()
    {
		// Both initialize and saveDataToModel cast the owning wizard to
		// RefreshOptimizationGroupWizard to reach the shared model object.
		RefreshOptimizationGroupWizard wizard = (RefreshOptimizationGroupWizard) getWizard();
		MOMAInputDataParameters parameters = wizard.getModel();

		specifyOptimizationHorizonButton.setSelection(parameters.isSpecifyOptimizationHorizon());
		// A null day count becomes empty text, which isPageComplete treats as incomplete while the
		// horizon checkbox is checked.
		optimizationHorizonInDaysText.setText(parameters.getNumberDaysInOptimizationHorizon() != null ? NumberUtil.convertIntegerToString(parameters.getNumberDaysInOptimizationHorizon()) : ""); //$NON-NLS-1$
		optimizationHorizonInDaysText.setEnabled(parameters.isSpecifyOptimizationHorizon());

		createCommunicationTimePeriodButton.setSelection(parameters.isCreateCommunicationTimePeriods());
		// SWT ignores out-of-range indexes in select, so a stored index of -1 leaves the combo
		// with no selection and the page incomplete if time periods are on.
		timePeriodGranularityCombo.select(parameters.getTimePeriodGranularityIndex());

		includeContactHistoryButton.setSelection(parameters.isIncludeContactHistory());
		contactHistoryInDaysText.setText(parameters.getNumberDaysOfContactHistory() != null ? NumberUtil.convertIntegerToString(parameters.getNumberDaysOfContactHistory()) : ""); //$NON-NLS-1$

		// The combo and the history checkbox follow the create-time-periods flag, as the listener
		// in createOptionsComposite does after a click.
		timePeriodGranularityCombo.setEnabled(parameters.isCreateCommunicationTimePeriods());
		includeContactHistoryButton.setEnabled(parameters.isCreateCommunicationTimePeriods());
		contactHistoryInDaysText.setEnabled(parameters.isIncludeContactHistory());
	}

	/**
	 * Creates the Optimization Horizon composite
	 * 
	 * @param parent
	 */
	private void createHorizonComposite(Composite parent)
    {
		// Three columns: the checkbox spans all of them, and the next row holds a spacer, the
		// label and the day field.
		GridLayout layout = new GridLayout(3, false);
		layout.marginLeft = 15;
		layout.verticalSpacing = 12;
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);

		final Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData(data);

		specifyOptimizationHorizonButton = new Button(composite, SWT.CHECK);
		specifyOptimizationHorizonButton.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_SPECIFY_OPTIMIZATION_HORIZON_txt);
		// This checked default and the default text below are overwritten by initialize once the
		// model is read.
		specifyOptimizationHorizonButton.setSelection(true);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 3;
		specifyOptimizationHorizonButton.setLayoutData(data);
		specifyOptimizationHorizonButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (specifyOptimizationHorizonButton.getSelection())
				{
					optimizationHorizonInDaysText.setEnabled(true);
				}
				else
				{
					optimizationHorizonInDaysText.setEnabled(false);
				}

				pageUpdated();
			}
		});

		// The spacer fills the first column so the label and field sit indented under the
		// checkbox.
		createSpacerLabel(composite);

		final Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_SPECIFY_OPTIMIZATION_HORIZON_IN_DAYS_txt);
		label.setLayoutData(new GridData(GridData.BEGINNING, SWT.CENTER, false, false));
		optimizationHorizonInDaysText = new Text(composite, SWT.BORDER);
		optimizationHorizonInDaysText.setText(String.valueOf(Session.getInstance().getConfiguration().getDefaultOptimizationHorizonDays()));
		optimizationHorizonInDaysText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The modify listener re-evaluates completeness on every keystroke, while the focus
		// listener is built with integerOnly set to true.
		optimizationHorizonInDaysText.addModifyListener(new TextFieldModifyListener());
		boolean integerOnly = true;
		optimizationHorizonInDaysText.addFocusListener(new ValidateNumberTextFieldFocusListener(integerOnly));

	}

	/**
	 * Creates the options composite
	 * 
	 * @param parent
	 */
	private void createOptionsComposite(Composite parent)
    {

		GridLayout layout;
		GridData data;

		// Layout data
		layout = new GridLayout(4, false);
		layout.marginLeft = 15;
		layout.verticalSpacing = 12;
		data = new GridData(SWT.FILL, SWT.FILL, true, false);

		final Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData(data);

		// *** Create UI Controls
		createCommunicationTimePeriodButton = new Button(composite, SWT.CHECK);
		createCommunicationTimePeriodButton.setText(CREATE_COMMUNICATION_TIME_PERIODS);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 4;
		createCommunicationTimePeriodButton.setLayoutData(data);
		createCommunicationTimePeriodButton.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{
				// Enabling restores the history day field only when the history checkbox is
				// already checked; disabling turns all three dependents off but leaves their
				// selections and text as they are.
				if (createCommunicationTimePeriodButton.getSelection())
				{
					timePeriodGranularityCombo.setEnabled(true);
					includeContactHistoryButton.setEnabled(true);

					if (includeContactHistoryButton.getSelection())
					{
						contactHistoryInDaysText.setEnabled(true);
					}

				}
				else
				{
					timePeriodGranularityCombo.setEnabled(false);
					includeContactHistoryButton.setEnabled(false);

					contactHistoryInDaysText.setEnabled(false);

				}

				pageUpdated();
			}
		});

		createSpacerLabel(composite);

		Label label = new Label(composite, SWT.NONE);
		label.setText(TIME_PERIOD_GRANULARITY);
		data = new GridData(GridData.BEGINNING, SWT.CENTER, false, false);
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		timePeriodGranularityCombo = new Combo(composite, SWT.READ_ONLY);
		timePeriodGranularityCombo.setItems(TIME_PERIOD_GRANULARITY_ITEMS);
		// The combo and the two history controls start disabled; initialize then sets their real
		// enabled state from the model.
		timePeriodGranularityCombo.setEnabled(false);
		timePeriodGranularityCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		timePeriodGranularityCombo.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{
				pageUpdated();
			}

		});
		createSpacerLabel(composite);

		includeContactHistoryButton = new Button(composite, SWT.CHECK);
		includeContactHistoryButton.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_INCLUDE_CONTACT_HISTORY_txt);
		includeContactHistoryButton.setEnabled(false);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 3;
		includeContactHistoryButton.setLayoutData(data);
		includeContactHistoryButton.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{
				if (includeContactHistoryButton.getSelection())
				{
					contactHistoryInDaysText.setEnabled(true);
				}
				else
				{
					contactHistoryInDaysText.setEnabled(false);
				}

				pageUpdated();
			}
		});

		createSpacerLabel(composite);
		createSpacerLabel(composite);

		label = new Label(composite, SWT.NONE);
		label.setText(Messages.SelectOptimizationGroupTimePeriodGranularityPage_INCLUDE_CONTACT_HISTORY_IN_DAYS_txt);
		label.setLayoutData(new GridData(GridData.BEGINNING, SWT.CENTER, false, false));
		contactHistoryInDaysText = new Text(composite, SWT.BORDER);
		contactHistoryInDaysText.setEnabled(false);
		contactHistoryInDaysText.setText(String.valueOf(Session.getInstance().getConfiguration().getDefaultContactHistoryDays()));
		contactHistoryInDaysText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		contactHistoryInDaysText.addModifyListener(new TextFieldModifyListener());
		boolean integerOnly = true;
		contactHistoryInDaysText.addFocusListener(new ValidateNumberTextFieldFocusListener(integerOnly));
	}

	/**
	 * Creates a spacer label
	 * 
	 * @param parent
	 */
	private void createSpacerLabel(Composite parent)
    {
		Label label = new Label(parent, SWT.NONE);
		// Four spaces give each spacer label a fixed width, and that width is the indentation.
		label.setText("    "); //$NON-NLS-1$
		label.setLayoutData(new GridData(GridData.BEGINNING, SWT.CENTER, false, false));
	}

	/**
	 * @see com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage#saveDataToModel()
	 */
	public void saveDataToModel()
    {
		RefreshOptimizationGroupWizard wizard = (RefreshOptimizationGroupWizard) getWizard();

		wizard.getModel().setSpecifyOptimizationHorizon(specifyOptimizationHorizonButton.getSelection());

		Integer optimizationHorizonInDays = null;
		// The day count stays null when the text is empty, when NumberUtil.isValidNumber rejects
		// it, or when conversion throws ParseException, which is swallowed here.
		if (!StringUtil.isEmpty(getOptimizationHorizonInDays()))
		{
			try
			{
				if (NumberUtil.isValidNumber(getOptimizationHorizonInDays()))
				{
					optimizationHorizonInDays = NumberUtil.convertStringToInteger(getOptimizationHorizonInDays());
				}
			}
			catch (ParseException e)
			{
				// Do nothing
			}
		}
		// The horizon day count is saved even when the horizon checkbox is unchecked, so the typed
		// value survives a later re-check.
		wizard.getModel().setNumberDaysInOptimizationHorizon(optimizationHorizonInDays);

		wizard.getModel().setCreateCommunicationTimePeriods(isCreateCommunicationTimePeriods());

		// Granularity index and text are written only while time periods are on; otherwise the
		// model keeps whatever values it held before.
		if (isCreateCommunicationTimePeriods())
		{
			wizard.getModel().setTimePeriodGranularityIndex(getSelectedTimePeriodGranularityIndex());
			wizard.getModel().setTimePeriodGranularity(getSelectedTimePeriodGranularity());
		}

		// The history flag is saved from the checkbox even when that checkbox is disabled because
		// time periods are off.
		wizard.getModel().setIncludeContactHistory(includeContactHistoryButton.getSelection());

		Integer contactHistoryInDays = null;
		if (!StringUtil.isEmpty(getContactHistoryInDays()))
		{
			try
			{
				if (NumberUtil.isValidNumber(getContactHistoryInDays()))
				{
					contactHistoryInDays = NumberUtil.convertStringToInteger(getContactHistoryInDays());
				}
			}
			catch (ParseException e)
			{
				// Do nothing
			}
		}
		wizard.getModel().setNumberDaysOfContactHistory(contactHistoryInDays);

	}

	/**
	 * Determines whether page is complete
	 */
	@Override
    public boolean isPageComplete()
    {
		boolean complete = true;
		// Since && binds tighter than ||, the page is incomplete if any holds: horizon checked
		// with blank days, time periods on with no combo item, or history checked with blank days.
		// Only blankness is tested here, so text like "abc" still counts as complete.
		if (specifyOptimizationHorizonButton.getSelection() && StringUtil.isEmpty(getOptimizationHorizonInDays()) || isCreateCommunicationTimePeriods() && !isComboItemSelected(timePeriodGranularityCombo) || includeContactHistoryButton.getSelection() && StringUtil.isEmpty(getContactHistoryInDays()))
		{
			complete = false;
		}
		return complete;

	}

	public boolean isSpecifyOptimizationHorizon()
    {
		return specifyOptimizationHorizonButton.getSelection();
	}

	public String getOptimizationHorizonInDays()
    {
		// Trimming makes a field of only spaces count as empty in every emptiness check.
		return optimizationHorizonInDaysText.getText().trim();
	}

	public boolean isOptimizationHorizonInDaysValidNumber()
    {
		// Empty text counts as valid; otherwise IntegerValidator must accept it and the converted
		// value must exceed zero. For example, "0" passes the validator but converts to 0, so
		// valid becomes false. If conversion throws ParseException, valid keeps its earlier value.
		boolean valid = (StringUtil.isEmpty(getOptimizationHorizonInDays())) ? true : IntegerValidator.getInstance().isValid(getOptimizationHorizonInDays());
		try
		{
			if (valid)
			{
				valid = NumberUtil.convertStringToInteger(getOptimizationHorizonInDays()) > 0;
			}
		}
		catch (ParseException e)
		{
			// Do nothing
		}
		return valid;
	}

	public boolean isCreateCommunicationTimePeriods()
    {
		return createCommunicationTimePeriodButton.getSelection();
	}

	public boolean isTimePeriodGranularitySelected()
    {
		return isComboItemSelected(timePeriodGranularityCombo);
	}

	public String getSelectedTimePeriodGranularity()
    {
		// With no selected item the result is the empty string, never null.
		String value = ""; //$NON-NLS-1$
		if (isComboItemSelected(timePeriodGranularityCombo))
		{
			int selectedIndex = timePeriodGranularityCombo.getSelectionIndex();
			value = timePeriodGranularityCombo.getItem(selectedIndex);
		}
		return value;
	}

	public int getSelectedTimePeriodGranularityIndex()
    {
		// SWT returns -1 when nothing is selected, and saveDataToModel stores this index only
		// while time periods are on.
		return timePeriodGranularityCombo.getSelectionIndex();
	}

	public boolean isIncludeContactHistory()
    {
		return includeContactHistoryButton.getSelection();
	}

	public String getContactHistoryInDays()
    {
		return contactHistoryInDaysText.getText().trim();
	}

	public boolean isContactHistoryInDaysValidNumber()
    {
		// Same rule as the horizon check: empty is valid; "-3" passes IntegerValidator but fails
		// the greater-than-zero test.
		boolean valid = (StringUtil.isEmpty(getContactHistoryInDays())) ? true : IntegerValidator.getInstance().isValid(getContactHistoryInDays());
		try
		{
			if (valid)
			{
				valid = NumberUtil.convertStringToInteger(getContactHistoryInDays()) > 0;
			}
		}
		catch (ParseException e)
		{
			// Do nothing
		}
		return valid;
	}

	/**
	 * Convenience method that determines whether the specified combo has a selected item.
	 * 
	 * @param combo
	 *            the combo to check for a valid selected item.
	 * @return true if the combo has a valid selected item; otherwise, false.
	 */
	private boolean isComboItemSelected(Combo combo)
	{
		int selectionIndex = combo.getSelectionIndex();
		// An index of -1 means no selection; an item whose text is empty also counts as not
		// selected.
		boolean selected = selectionIndex != -1 && !StringUtil.isEmpty(combo.getItem(selectionIndex));
		return selected;
	}

	/**
	 * Responds when the page is updated
	 */
	private void pageUpdated()
	{
		// The error message is cleared on every change, so any message set elsewhere lasts only
		// until the next edit or click.
		setPageComplete(isPageComplete());
		setErrorMessage(null);
	}

	@Override
	public void performHelp()
	{
		// The help key names the refresh wizard as a whole, so this page shows the same help as
		// its wizard.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("REFRESH_OPTIMIZATION_GROUP_WIZARD")); //$NON-NLS-1$
		hsa.displayHelp();		
	}
	
	/**
	 * ModifyListener for all text controls
	 */
	class TextFieldModifyListener implements ModifyListener
	{
		/**
		 * Responds when a modification is made to any of the text fields controls
		 */
		public void modifyText(ModifyEvent event)
		{
			pageUpdated();
		}
	}
}
