package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.measures.MeasuresComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for ScenarioWizard - Measures wizard page.
 */
public class CreateMeasuresPage extends WizardPage implements ISaveDataToModelWizardPage {

	private static final String CREATE_NEW_MEASURES_AND_ASSIGN_ROLES_TO_CURRENT_MEASURES = Messages.CreateMeasuresPage_CREATE_NEW_MEASURES_AND_ASSIGN_ROLES_TO_CURRENT_MEASURES_txt;
	private static final String MEASURES_STEP_2_OF_9 = Messages.CreateMeasuresPage_MEASURES_STEP_2_OF_9_txt;

	private MeasuresComposite measuresComposite;
	/**
	 * -1 means no measures have been loaded. Any other value is the input data id that the loaded
	 * measures belong to.
	 */
	private int inputDataIdForLoadedMeasures = -1;

	/**
	 * Constructor.
	 */
	public CreateMeasuresPage() {
		super("CreateMeasuresPage");
		setTitle(MEASURES_STEP_2_OF_9);
		setDescription(CREATE_NEW_MEASURES_AND_ASSIGN_ROLES_TO_CURRENT_MEASURES);
	}

	/**
	 * The composite starts without a scenario; refreshMeasures supplies it.
	 */
	@Override
	public void createControl(Composite parent) {
		// Create the composite
		measuresComposite = new MeasuresComposite(parent);
		// Set the widget as the control for the wizard page
		setControl(measuresComposite);
	}

	/**
	 * Reload the measures for the scenario.
	 */
	public void refreshMeasures() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		Scenario scenario = wizard.getModel().getScenario();

		measuresComposite.setScenario(scenario);

		// The id is recorded only after setScenario returns. If loading throws, the previous state
		// is still reported.
		inputDataIdForLoadedMeasures = scenario.getInputDataId();
	}

	/**
	 * Return whether or not the measures are loaded, and the loaded measures relate to the current 'input data for analysis' selected.
	 * 
	 * @return is the measures loaded (refreshed) for the most recently set 'input data for analysis'
	 */
	public boolean isMeasuresLoadedForCurrentInputData() {
		// This is true only after a refresh, and only while the scenario's input data id still
		// equals the one recorded then. Selecting other input data makes it false until
		// refreshMeasures runs again. A scenario whose input data id is -1 always reads as not
		// loaded.
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		Scenario scenario = wizard.getModel().getScenario();
		// Check measures have been loaded, and that loaded measures relate to the current 'input data for analysis' that has been selected
		boolean loaded = (inputDataIdForLoadedMeasures != -1) && (inputDataIdForLoadedMeasures == scenario.getInputDataId());
		return loaded;
	}

	/**
	 * Saves the composite data to the model. Implementation of ISaveDataToModelWizardPage.
	 */
	@Override
	public void saveDataToModel() {
		// Nothing to do
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE"));
		hsa.displayHelp();
	}
}
