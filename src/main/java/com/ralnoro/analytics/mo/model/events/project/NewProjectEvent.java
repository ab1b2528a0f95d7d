/*
 * User-specific event that carries a project and always reports the new-project event type.
 */
package com.ralnoro.analytics.mo.model.events.project;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;
import com.ralnoro.analytics.mo.model.project.Project;

public class NewProjectEvent extends UserSpecificEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setProject is called; the no-argument constructor sets nothing.
	 */
	private Project project;

	public NewProjectEvent() {
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public MOEventType getEventType() {
		return MOEventType.NEW_PROJECT_EVENT;
	}
}
