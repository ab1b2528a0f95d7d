package com.ralnoro.analytics.eminer.visuals;

import java.util.EventObject;

/**
 * The projects selected in a projects and results selection changed; the source holds them.
 */
@SuppressWarnings("serial")
public class ProjectSelectionEvent extends EventObject {

	public ProjectSelectionEvent(Object source) {
		super(source);
	}
}
