package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.scenario.objective.ScenarioObjectiveComposite;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for choosing the objective. It writes nothing on save; the composite is handed the
 * scenario's OptimizationParameters directly.
 */
public class SelectObjectivePage extends WizardPage implements ISaveDataToModelWizardPage, IPropertyChangeObserver {

    private static final String SELECT_OBJECTIVE    = Messages.SelectObjectivePage_SELECT_OBJECTIVE_txt;

    private static final String OBJECTIVE_STEP_4_OF_9 = Messages.SelectObjectivePage_OBJECTIVE_STEP_4_OF_9_txt;

    private ScenarioObjectiveComposite scenarioObjectiveComposite;

    public SelectObjectivePage() {

        super("SelectObjectivePage"); //$NON-NLS-1$

        // Set the title and description for this page.
        setTitle(OBJECTIVE_STEP_4_OF_9);
        setDescription(SELECT_OBJECTIVE);
        setPageComplete(false);

    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent) {

        // Get the model from the wizard.
        ScenarioWizard wizard = (ScenarioWizard) this.getWizard();
        // getWizard must return a ScenarioWizard whose model already holds a scenario by the time
        // the control is created.
        OptimizationParameters optimizationParameters = wizard.getModel().getScenario().getOptimizationParameters();
        boolean priorityOptimization = wizard.isPriorityOptimization();

        // Indicate required fields.
        boolean indicateRequiredFields = true;

        // Create the composite.
        scenarioObjectiveComposite = new ScenarioObjectiveComposite(parent, indicateRequiredFields, optimizationParameters, priorityOptimization);
        setControl(scenarioObjectiveComposite);

        // Add ourselves to the list of property observers.
        scenarioObjectiveComposite.addPropertyChangeObserver(this);

    }

    /**
     * Set the priority optimization mode to true or false.
     * 
     * @param priorityOptimization
     */
    public void setPriorityOptimizationMode(boolean priorityOptimization) {

        // Only valid after createControl, because the composite field is null until then.
        scenarioObjectiveComposite.setPriorityOptimizationMode(priorityOptimization);
    }

    /**
     * Since isPageComplete always returns true, this always marks the page complete and lets the
     * wizard update its buttons.
     */
    @Override
    public void propertyChanged() {

        // Update the page completion state.
        this.setPageComplete(isPageComplete());

    }

    @Override
    public boolean isPageComplete() {

        // We assume that the page is complete so we can always save data and always go back.
        return true;

    }

    /**
     * Requires createControl to have run. The current objective is read before
     * updateInputDataInformation swaps in the new name lists and is set again afterward. Objective
     * names and ROI names come from different lists: the ROI list is all numeric measures.
     */
    public void refreshObjectiveAndRoiAttributeNames() {

        // Get the model from the wizard.
        ScenarioWizard scenarioWizard = (ScenarioWizard) this.getWizard();

        // Get the objective attribute names from the scenario.
        List objectiveAttributeNames = scenarioWizard.getModel().getScenario().getMeasures().getObjectiveAttributeNames();
        List roiAttributeNames = scenarioWizard.getModel().getScenario().getMeasures().getAllNumericMeasureNames();

        InputDataTableColumnMetadataNames inputDataMetadataNames = scenarioWizard.getModel().getScenario().getInputDataMetadataNames();
        boolean inputDataContainsAgents = inputDataMetadataNames.isAgentsTableSelected();

        // Get the current objective attribute.
        String objectiveAttribute = scenarioObjectiveComposite.getObjectiveAttribute();

        /*
         * Refresh the objective attribute and roi names on the composite.
         */
        scenarioObjectiveComposite.updateInputDataInformation(objectiveAttributeNames, roiAttributeNames, inputDataContainsAgents);

        // Restore the objective attribute selection.
        scenarioObjectiveComposite.setObjectiveAttribute(objectiveAttribute);

    }

    @Override
    public void saveDataToModel() {} // Not saving data to model now

    /**
     * Display page-level help.
     */
    public void performHelp() {

        // Uses the same help key as SuppressionRulesPage.
        HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("SCENARIOCREATE")); //$NON-NLS-1$
        hsa.displayHelp();
    }

}
