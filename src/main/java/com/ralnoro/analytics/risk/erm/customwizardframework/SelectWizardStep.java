package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.util.List;

/**
 * Step in a wizard's execution showing the custom wizards that are available
 */
public class SelectWizardStep extends CustomWizardStepAdapter {
    CustomWizardModel model;

    /**
     * Construct a step selecting custom wizards to execute
     * 
     * @param model custom wizard model object
     */
    public SelectWizardStep(CustomWizardModel model) {
        this.model = model;
    }

    /**
     * Get the list of wizard "entry points"
     * 
     * @return stored process , one for each custom wizard
     */
    public List<StoredProcessInterface> getSTPs() throws Exception {
        // Delegates to the model, giving one entry stored process per custom wizard.
        return model.getWizards();
    }

    /**
     * Releases nothing; this step does not own the model.
     */
    public void destroy() {
    }

}
