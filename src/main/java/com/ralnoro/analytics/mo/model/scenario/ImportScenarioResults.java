/*
 * Carries the outcome of a scenario import back to the caller: the new scenario, any validation
 * messages, any exception, and whether an analytic-based scenario went into a priority-based
 * project. Each part starts null or false and is filled by setters.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the results of importing a scenario.
 *
 */
public class ImportScenarioResults implements Serializable {
	
	private static final long serialVersionUID = 1;

	private Scenario newScenario;
	private boolean importAnalyticBasedScenarioToPriorityBasedProject;	
	private List<ScenarioRefreshMessage> importValidationMessages;
	private Exception exception;
	
	public Scenario getNewScenario() {
		return newScenario;
	}
	public void setNewScenario(Scenario newScenario) {
		this.newScenario = newScenario;
	}
	public List<ScenarioRefreshMessage> getImportValidationMessages() {
		return importValidationMessages;
	}
	public void setImportValidationMessages(List<ScenarioRefreshMessage> importValidationMessages) {
		this.importValidationMessages = importValidationMessages;
	}
	
	public boolean containsValidationMessages(){
		// Both a null list and an empty list count as no messages, so callers need no null check
		// first.
		return (importValidationMessages != null) && !importValidationMessages.isEmpty();
	}
	
	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	public boolean containsException(){
		// Only the presence of an exception decides the result; no other field is consulted.
		return exception != null;
	}
	public boolean isImportAnalyticBasedScenarioToPriorityBasedProject() {
		return importAnalyticBasedScenarioToPriorityBasedProject;
	}
	public void setImportAnalyticBasedScenarioToPriorityBasedProject(
			boolean importAnalyticBasedScenarioToPriorityBasedProject) {
		this.importAnalyticBasedScenarioToPriorityBasedProject = importAnalyticBasedScenarioToPriorityBasedProject;
	}

}
