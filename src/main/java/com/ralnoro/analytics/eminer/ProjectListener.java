package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.events.ProjectEvent;

/**
 * Told of the changes of a project (created, opened, closed, its diagrams, data sources and
 * results added or removed).
 */
public interface ProjectListener {

	public void projectEvent(ProjectEvent event);
}
