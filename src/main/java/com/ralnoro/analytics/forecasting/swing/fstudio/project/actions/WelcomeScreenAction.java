/*
 * Pairs the given action with a new DefaultProjectEventNotifier through DefaultNotifierAction, so
 * each instance gets its own notifier.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.DefaultProjectEventNotifier;

import javax.swing.Action;

public class WelcomeScreenAction extends DefaultNotifierAction {

	public WelcomeScreenAction(Action action){
		super(action, new DefaultProjectEventNotifier());
	}
}
