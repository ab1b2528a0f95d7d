package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * The menu action that opens the hierarchy filters screen; it follows the project and selection
 * events through the FilterAction it wraps.
 */
public class ProjectFilterAction extends DefaultReceiverAction {

	public ProjectFilterAction() {
		super(new FilterAction());
	}
}
