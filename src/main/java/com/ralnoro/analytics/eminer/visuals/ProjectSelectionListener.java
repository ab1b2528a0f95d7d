package com.ralnoro.analytics.eminer.visuals;

import java.util.EventListener;

/**
 * Told when the projects selected in a projects and results selection change.
 */
public interface ProjectSelectionListener extends EventListener {

	void selectionChanged(ProjectSelectionEvent event);
}
