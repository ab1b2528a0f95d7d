/*
 * Event recording a project rename, holding the renamed Project and its previous name, and
 * reported as RENAME_PROJECT_EVENT.
 */
package com.ralnoro.analytics.mo.model.events.project;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;
import com.ralnoro.analytics.mo.model.project.Project;

public class RenameProjectEvent extends UserSpecificEvent{

	private static final long serialVersionUID = 1L;
	private Project project;
	
	/**
	 * Starts as an empty string rather than null, so the getter returns "" when no old name was
	 * set; the setter stores whatever it is given, null included.
	 */
	private String oldProjectName = "";
	
	public RenameProjectEvent() {
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getOldProjectName() {
		return oldProjectName;
	}

	public void setOldProjectName(String oldProjectName) {
		this.oldProjectName = oldProjectName;
	}

	public MOEventType getEventType() {
		return MOEventType.RENAME_PROJECT_EVENT;
	}
}
