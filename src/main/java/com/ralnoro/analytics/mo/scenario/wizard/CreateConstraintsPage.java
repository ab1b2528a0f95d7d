package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.constraints.ConstraintsComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for ScenarioWizard - Constraints.
 */
public class CreateConstraintsPage extends WizardPage implements ISaveDataToModelWizardPage {

	private static final String CREATE_CONSTRAINTS = Messages.CreateConstraintsPage_CREATE_CONSTRAINTS_txt;
	private static final String CONSTRAINTS_STEP_5_OF_9 = Messages.CreateConstraintsPage_CONSTRAINTS_STEP_5_OF_9_txt;

	private ConstraintsComposite constraintsComposite;

	/**
	 * Constructor.
	 */
	public CreateConstraintsPage() {
		super("CreateConstraintsPage");
		setTitle(CONSTRAINTS_STEP_5_OF_9);
		setDescription(CREATE_CONSTRAINTS);
	}

	@Override
	public void createControl(Composite parent) {
		// Create the composite
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		boolean isReadOnly = false; // editable composite
		// The composite is built from the scenario the wizard model holds when the control is
		// created; refreshPrepopulatedConstraints passes it in again later.
		constraintsComposite = new ConstraintsComposite(parent, wizard.getModel().getScenario(), isReadOnly);
		// Set the widget as the control for the wizard page
		setControl(constraintsComposite);
	}

	/**
	 * Switch the composite to or from priority optimization mode.
	 * 
	 * @param priorityOptimization
	 *            true for priority optimization
	 */
	public void setPriorityOptimizationMode(boolean priorityOptimization) {
		// createControl must have run first; before that the composite field is null and this call
		// throws NullPointerException.
		constraintsComposite.setPriorityOptimizationMode(priorityOptimization);
	}

	/**
	 * Apply the scenario's 'constraints data' settings to the composite.
	 * 
	 * @param inputDataContainsHouseholds
	 *            whether the input data contains households
	 */
	public void refreshPrepopulatedConstraints(boolean inputDataContainsHouseholds) {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		Scenario scenario = wizard.getModel().getScenario();
		// The household flag comes from the caller, not from the scenario, and is handed to the
		// composite together with it.
		constraintsComposite.setScenario(inputDataContainsHouseholds, scenario);
	}

	/**
	 * Saves the composite data to the model. Implementation of ISaveDataToModelWizardPage.
	 */
	@Override
	public void saveDataToModel() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		boolean applyConstraints = constraintsComposite.isApplyConstraints();
		// Only the apply flag is written to the model here.
		wizard.getModel().getScenario().getConstraintsModel().setSelected(applyConstraints);
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE"));
		hsa.displayHelp();
	}
}
