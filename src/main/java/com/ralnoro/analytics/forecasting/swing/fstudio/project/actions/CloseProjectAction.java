package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.DefaultProjectEventNotifier;

import java.awt.event.ActionEvent;

/**
 * CloseProjectAction closes the currently open project and notifies the
 * project event receivers.
 * 
 */
public class CloseProjectAction extends DefaultNotifierAction {

	/**
	 * Wraps a disabled CloseProject in a receiver and pairs it with a project event notifier, so
	 * later events can supply the holders.
	 */
	public CloseProjectAction() {
		super(new DefaultReceiverAction(new CloseProject()), new DefaultProjectEventNotifier());
	}

	/**
	 * Closes the given project of the given session, with the busy indicator shown.
	 */
	public CloseProjectAction(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder) {
		super(new DefaultReceiverAction(new CloseProject(sessionHolder, projectHolder)), new DefaultProjectEventNotifier());
	}
	/**
	 * Delegates unchanged to the notifier action.
	 */
	public void actionPerformed(final ActionEvent e) {
		super.actionPerformed(e);
	}
}
