package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.contactpolicies.ContactPoliciesComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for ScenarioWizard - max/min contact policies / max contact policies wizard page.
 */
public class CreateContactPoliciesPage extends WizardPage implements ISaveDataToModelWizardPage {

	private static final String CREATE_MAX_MIN_CONTACT_POLICIES = Messages.CreateContactPoliciesPage_CREATE_MAX_MIN_CONTACT_POLICIES_txt;
	private static final String CREATE_MAX_CONTACT_POLICIES = Messages.CreateContactPoliciesPage_CREATE_MAX_CONTACT_POLICIES_txt;
	private static final String MAX_MIN_CONTACT_POLICIES_STEP_6_OF_9 = Messages.CreateContactPoliciesPage_MAX_MIN_CONTACT_POLICIES_STEP_6_OF_9_txt;
	private static final String MAX_CONTACT_POLICIES_STEP_6_OF_9 = Messages.CreateContactPoliciesPage_MAX_CONTACT_POLICIES_STEP_6_OF_9_txt;

	private ContactPoliciesComposite contactPoliciesComposite;

	/**
	 * Constructor.
	 * 
	 * @param priorityOptimization
	 *            true uses wording of 'max contact policies', false uses wording relating to 'max/min contact policies'
	 */
	public CreateContactPoliciesPage(boolean priorityOptimization) {
		super("CreateContactPoliciesPage");
		// The header is set before any control exists, so the page shows the right wording on
		// first display. setPriorityOptimizationMode can change it later.
		updateTitleDescription(priorityOptimization);
	}

	/**
	 * Update the title and description to match whether or not priority optimization is selected
	 * 
	 * @param priorityOptimization
	 *            true to use wording of 'max contact policies', false to use wording relating to 'max/min contact policies'
	 */
	private void updateTitleDescription(boolean priorityOptimization) {
		// true selects the maximum-only wording and false selects the max/min wording. Title and
		// description always change together.
		if (priorityOptimization) {
			setTitle(MAX_CONTACT_POLICIES_STEP_6_OF_9);
			setDescription(CREATE_MAX_CONTACT_POLICIES);
		}
		else {
			setTitle(MAX_MIN_CONTACT_POLICIES_STEP_6_OF_9);
			setDescription(CREATE_MAX_MIN_CONTACT_POLICIES);
		}
	}

	@Override
	public void createControl(Composite parent) {
		// Create the composite
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		boolean isReadOnly = false; // editable composite
		// The composite is built from the scenario the wizard model holds when the control is
		// created; refreshPrepopulatedContactPolicies passes it in again later.
		contactPoliciesComposite = new ContactPoliciesComposite(parent, wizard.getModel().getScenario(), isReadOnly);
		// Set the widget as the control for the wizard page
		setControl(contactPoliciesComposite);
	}

	/**
	 * Update the title and description and switch the composite to or from priority optimization mode.
	 * 
	 * @param priorityOptimization
	 *            true for priority optimization
	 */
	public void setPriorityOptimizationMode(boolean priorityOptimization) {
		// The header text is updated before the composite. The header update works even before
		// createControl, but the next call needs the composite and throws NullPointerException if
		// it does not exist yet.
		updateTitleDescription(priorityOptimization);
		contactPoliciesComposite.setPriorityOptimizationMode(priorityOptimization);
	}

	/**
	 * Apply the scenario's 'max min contact policies data' settings to the composite.
	 */
	public void refreshPrepopulatedContactPolicies() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		Scenario scenario = wizard.getModel().getScenario();
		// The scenario is fetched from the wizard model on each call rather than kept in a field.
		contactPoliciesComposite.setScenario(scenario);
	}

	/**
	 * Saves the composite data to the model. Implementation of ISaveDataToModelWizardPage.
	 */
	@Override
	public void saveDataToModel() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		boolean applyContactPolicies = contactPoliciesComposite.isApplyContactPolicies();
		// Only the apply flag is written to the model here.
		wizard.getModel().getScenario().getContactPoliciesModel().setSelected(applyContactPolicies);
	}

	@Override
	public void performHelp() {
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE"));
		hsa.displayHelp();
	}
}
