/*
 * Event carrying a raw list of deleted projects, reported as DELETE_PROJECT_EVENT; the list starts
 * null and is stored and returned by reference, so the caller's later changes show through the
 * getter.
 */
package com.ralnoro.analytics.mo.model.events.project;

import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;

import java.util.List;

public class DeleteProjectEvent extends UserSpecificEvent{
	
	private static final long serialVersionUID = 1L;
	private List deletedProjects;
	
	public DeleteProjectEvent() {
	}

	public List getDeletedProjects() {
		return deletedProjects;
	}

	public void setDeletedProjects(List deletedProjects) {
		this.deletedProjects = deletedProjects;
	}

	@Override
	public MOEventType getEventType() {
		return MOEventType.DELETE_PROJECT_EVENT;
	}
}
