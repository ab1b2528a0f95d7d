package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This wizard page allows the user to select options related to the completion of the scenario wizard. The options are create the scenario, create the scenario
 * and start optimization running, and create the scenario and schedule optimization to run at a later time.
 */
public class CreateScenarioOptionsPage extends WizardPage implements ISaveDataToModelWizardPage {
	private static final String SELECT_ONE_OF_THE_OPTIMIZE_OPTIONS = "";
	private static final String OPTIMIZE_OPTIONS_STEP_8_OF_9 = "";

	private Button createButton;
	private Button optimizeButton;
	private Button scheduleOptimizationButton;

	/**
	 * Constructor.
	 */
	public CreateScenarioOptionsPage() {
		super("CreateScenarioOptionsPage");
		setTitle(OPTIMIZE_OPTIONS_STEP_8_OF_9);
		setDescription(SELECT_ONE_OF_THE_OPTIMIZE_OPTIONS);
	}

	@Override
	public void createControl(Composite parent) {

		// Create the composite
		GridLayout layout = new GridLayout(1, false);
		// There is no horizontal margin here; the options composite adds its own 25-pixel left
		// indent.
		layout.marginHeight = 15;
		layout.marginWidth = 0;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Set the widget as the control for the wizard page
		setControl(composite);

		// Create the options
		createOptions(composite);
	}

	/**
	 * All three radio buttons share one parent, so SWT keeps at most one of them selected.
	 */
	private void createOptions(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.marginLeft = 25;
		rowLayout.spacing = 10;
		rowLayout.pack = true;
		composite.setLayout(rowLayout);

		createButton = new Button(composite, SWT.RADIO);
		createButton.setText("");
		// Create starts selected and the other two options start disabled. Until they are enabled,
		// CREATE is the option that gets saved.
		createButton.setSelection(true);

		optimizeButton = new Button(composite, SWT.RADIO);
		optimizeButton.setText("");
		optimizeButton.setEnabled(false);

		scheduleOptimizationButton = new Button(composite, SWT.RADIO);
		scheduleOptimizationButton.setText("");
		scheduleOptimizationButton.setEnabled(false);
	}

	/**
	 * When neither of the first two buttons is selected, this returns the schedule button's text
	 * whether or not that button is selected.
	 */
	private String getSelectedOption() {
		String option = "";
		if (createButton.getSelection()) {
			option = createButton.getText();
		}
		else if (optimizeButton.getSelection()) {
			option = optimizeButton.getText();
		}
		else {
			option = scheduleOptimizationButton.getText();
		}
		return option;
	}

	/**
	 * Saves the selected optimization option to the model. Implementation of ISaveDataToModelWizardPage.
	 */
	@Override
	public void saveDataToModel() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		// If no button is selected, the model keeps its previous option, which starts as CREATE.
		if (createButton.getSelection()) {
			wizard.getModel().setScenarioCreateOption(ScenarioCreateOption.CREATE);
		}
		else if (optimizeButton.getSelection()) {
			wizard.getModel().setScenarioCreateOption(ScenarioCreateOption.CREATE_AND_OPTIMIZE);
		}
		else if (scheduleOptimizationButton.getSelection()) {
			wizard.getModel().setScenarioCreateOption(ScenarioCreateOption.CREATE_AND_SCHEDULE_OPTIMIZATION);
		}
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE"));
		hsa.displayHelp();
	}
}
