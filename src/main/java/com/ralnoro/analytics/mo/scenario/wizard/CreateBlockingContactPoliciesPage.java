package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.blockingcontactpolicies.BlockingContactPoliciesComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for ScenarioWizard - Blocking Contact Policies wizard page.
 */
public class CreateBlockingContactPoliciesPage extends WizardPage implements ISaveDataToModelWizardPage {

	private static final String CREATE_BLOCKING_CONTACT_POLICIES = Messages.CreateBlockingContactPoliciesPage_CREATE_BLOCKING_CONTACT_POLICIES_txt;
	private static final String BLOCKING_CONTACT_POLICIES_STEP_7_OF_9 = Messages.CreateBlockingContactPoliciesPage_BLOCKING_CONTACT_POLICIES_STEP_7_OF_9_txt;

	private BlockingContactPoliciesComposite blockingContactPoliciesComposite;

	/**
	 * Constructor.
	 */
	public CreateBlockingContactPoliciesPage() {
		super("CreateBlockingContactPoliciesPage");
		setTitle(BLOCKING_CONTACT_POLICIES_STEP_7_OF_9);
		setDescription(CREATE_BLOCKING_CONTACT_POLICIES);
	}

	@Override
	public void createControl(Composite parent) {
		// Create the composite
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		boolean isReadOnly = false; // editable composite
		// The composite is built from the scenario the wizard model holds when the control is
		// created; refreshPrepopulatedBlockingContactPolicies passes it in again later.
		blockingContactPoliciesComposite = new BlockingContactPoliciesComposite(parent, wizard.getModel().getScenario(), isReadOnly);
		// Set the widget as the control for the wizard page
		setControl(blockingContactPoliciesComposite);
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
		blockingContactPoliciesComposite.setPriorityOptimizationMode(priorityOptimization);
	}

	/**
	 * Apply the scenario's 'blocking contact policies data' settings to the composite.
	 */
	public void refreshPrepopulatedBlockingContactPolicies() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		Scenario scenario = wizard.getModel().getScenario();
		// The scenario is fetched from the wizard model on each call rather than kept in a field.
		blockingContactPoliciesComposite.setScenario(scenario);
	}

	/**
	 * Saves the composite data to the model. Implementation of ISaveDataToModelWizardPage.
	 */
	@Override
	public void saveDataToModel() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		// Only the apply flag is written to the model here.
		boolean applyBlockingContactPolicies = blockingContactPoliciesComposite.isApplyContactPolicies();
		wizard.getModel().getScenario().getBlockingContactPoliciesModel().setSelected(applyBlockingContactPolicies);
	}

	@Override
	public void performHelp() {
		// This page uses the same SCENARIOCREATE help topic as the other scenario wizard pages.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE"));
		hsa.displayHelp();
	}
}
