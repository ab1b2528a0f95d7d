package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.suppressionrules.SuppressionRulesComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for suppression rules. saveDataToModel copies only the apply-before-optimization
 * choice into the scenario's SuppressionRulesModel.
 */
public class SuppressionRulesPage extends WizardPage implements ISaveDataToModelWizardPage {

    private static final String CREATE_SUPPRESSION_RULES         				= Messages.SuppressionRulesPage_CREATE_SUPPRESSION_RULES_txt;

    private static final String SUPPRESSION_RULES_STEP_3_OF_9           = Messages.SuppressionRulesPage_SUPPRESSION_RULES_STEP_3_OF_9_txt;

    // Our composite instance.
    private SuppressionRulesComposite composite;

    public SuppressionRulesPage() {

        // The page name differs from the class name, so lookups by page name must use this string.
        super("CreateSuppressionRulesPage"); //$NON-NLS-1$

        // Set the title and description for this page.
        setTitle(SUPPRESSION_RULES_STEP_3_OF_9);
        setDescription(CREATE_SUPPRESSION_RULES);
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent) {

        // Get the model from the wizard.
        ScenarioWizard wizard = (ScenarioWizard) this.getWizard();

        // Does this composite have input with read only access?
        boolean isReadOnly = false;
        // false makes the composite editable within the wizard.
        composite = new SuppressionRulesComposite(parent, wizard.getModel().getScenario(), isReadOnly);
        setControl(composite);

    }

    /**
     * Forces a refresh of the suppression rules control using the current scenario.
     */
    public void refreshSuppressionRules() {

        // Get the model from the wizard.
        ScenarioWizard wizard = (ScenarioWizard) this.getWizard();
        Scenario scenario = wizard.getModel().getScenario();
        // Requires createControl to have run. The wizard's current scenario is handed to the
        // existing composite.
        this.composite.setScenario(scenario);

    }

    @Override
    public void saveDataToModel() {
        // Get the model from the wizard.
        ScenarioWizard wizard = (ScenarioWizard) this.getWizard();
        // composite exists only after createControl, so saving before that point fails.
        boolean applySuppressionRules = composite.isApplySuppressionRulesBeforeOptimization();
        wizard.getModel().getScenario().getSuppressionRulesModel().setSelected(applySuppressionRules);
    }

    /**
     * Display page-level help.
     */
    public void performHelp() {

        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE")); //$NON-NLS-1$
        hsa.displayHelp();
    }

}
