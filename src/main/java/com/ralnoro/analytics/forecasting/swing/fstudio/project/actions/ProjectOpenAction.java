/*
 * Builds an OpenProject for the given name, wraps it as a receiver action, and pairs that with a
 * new project event notifier.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.DefaultProjectEventNotifier;

public class ProjectOpenAction extends DefaultNotifierAction {


	public ProjectOpenAction(String projectName) {
		super (new DefaultReceiverAction(new OpenProject(projectName)), new DefaultProjectEventNotifier());
	}
}
