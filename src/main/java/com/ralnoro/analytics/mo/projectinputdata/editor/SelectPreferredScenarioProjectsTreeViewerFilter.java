package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SelectPreferredScenarioProjectsTreeViewerFilter extends ViewerFilter {

	/**
	 * Don't return Scenario elements that represent the `preferred scenario
	 * assignment`, or the imported scenario. The `preferred scenario
	 * assignment` is displayed in the Input Data editor.
	 * 
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Any element that is not a Scenario, such as a project row, always passes.
		boolean passesFilter = true;
		if (element instanceof Scenario) {
			Scenario scenario = (Scenario) element;

			// The preferred check comes first, so a preferred scenario is hidden before its status
			// is read.
			if (scenario.isPreferredScenario()) {
				passesFilter = false;
			}
			else if (scenario.getStatus().isImported()) {
				passesFilter = false;
			}
		}
		return passesFilter;
	}
}
