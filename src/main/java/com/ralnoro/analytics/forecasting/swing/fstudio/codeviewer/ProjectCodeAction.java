package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * The menu action that opens the project code viewer; it follows the session and project events
 * through the ShowProjectCodeAction it wraps.
 */
public class ProjectCodeAction extends DefaultReceiverAction {

	public ProjectCodeAction() {
		super(new ShowProjectCodeAction());
	}
}
