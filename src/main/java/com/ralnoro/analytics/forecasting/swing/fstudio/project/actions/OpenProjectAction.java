/*
 * Wraps any given action in a notifier action that pairs it with a new project event notifier.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.DefaultProjectEventNotifier;

import javax.swing.Action;

public class OpenProjectAction extends DefaultNotifierAction {
	public OpenProjectAction(Action action) {
		super(action, new DefaultProjectEventNotifier());
	}
}
