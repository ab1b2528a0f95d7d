package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;

import java.util.List;

/**
 * ValidateImportScenarioResult represents the result of validating a scenario import.
 */
public class ValidateImportScenarioResult {
    private boolean importAnalyticBasedScenarioToPriorityBasedProject;
    private List<ScenarioRefreshMessage> importValidationMessages;

    /**
     * Checks if is import analytic based scenario to priority based project.
     *
     * @return true, if is import analytic based scenario to priority based project
     */
    public boolean isImportAnalyticBasedScenarioToPriorityBasedProject() {
        return importAnalyticBasedScenarioToPriorityBasedProject;
    }

    /**
     * Sets the import analytic based scenario to priority based project.
     *
     * @param importAnalyticBasedScenarioToPriorityBasedProject the new import analytic based scenario to priority based project
     */
    public void setImportAnalyticBasedScenarioToPriorityBasedProject(
            boolean importAnalyticBasedScenarioToPriorityBasedProject) {
        this.importAnalyticBasedScenarioToPriorityBasedProject = importAnalyticBasedScenarioToPriorityBasedProject;
    }

    /**
     * @return the importValidationMessages
     */
    public List<ScenarioRefreshMessage> getImportValidationMessages() {
        return importValidationMessages;
    }

    /**
     * @param importValidationMessages the importValidationMessages to set
     */
    public void setImportValidationMessages(List<ScenarioRefreshMessage> importValidationMessages) {
        this.importValidationMessages = importValidationMessages;
    }

    /**
     * Contains import validation messages.
     *
     * @return true, if there is at least one import validation message
     */
    public boolean containsImportValidationMessages() {
        return importValidationMessages != null && !importValidationMessages.isEmpty();
    }

    /**
     * Checks if is valid import.
     *
     * @return true, if is valid import
     */
    public boolean isValidImport() {
        return !isImportAnalyticBasedScenarioToPriorityBasedProject()
                && !containsImportValidationMessages();
    }
}
