/*
 * A Swing action that opens the forecast summary dialog and keeps its enabled state in step with
 * the current project. The constructor subscribes to session and project events and starts the
 * action disabled. processEvent updates the session and project holders and enables or disables
 * the action from the event tag. When the action is performed, it disposes any open summary,
 * builds a new ForecastSummaryApplication from the current holders and queues a ModalViewAction to
 * show it on the event dispatch thread.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleViewGroup;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class ForecastSummaryAction extends AbstractAction implements
		ReceiverAction {
	private ForecastingProjectHolder projectHolder;

	private ForecastingSessionHolder sessionHolder;

	private ToggleViewGroup heirToggleViewGroup;

	private ForecastSummaryApplication app;

	private java.awt.Component sourceObject;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.resources");

	private boolean usePreviousBusyMessage = false;

	public ForecastSummaryAction() {
		// Registration uses the classes from getReceivableEvents, so processEvent receives
		// SessionEvent and ProjectEvent notifications from construction on.
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
		// Default this action to disabled; the
		// subscription process will enable it
		// if viable.
		this.setEnabled(false);

	}

	public ForecastSummaryAction(ForecastingSessionHolder session,
			ForecastingProjectHolder project) {
		// Registration in the no-argument constructor runs first, and only then are the given
		// holders stored.
		this();
		this.sessionHolder = session;
		this.projectHolder = project;
	}

	public void setActionSourceObject(Component o) {
		sourceObject = o;
	}

	public void actionPerformed(ActionEvent e) {
		showSummary(e);
	}

	private void showSummary(ActionEvent ae) {
		// Dispose of any previous summary dialog before creating a new
		// ForecastSummaryApplication object.
		BusyStateIndicator.setBusy(true, rb
				.getString("ForecastSummaryAction.busyindicator.msg.txt"), rb
				.getString("ForecastSummaryAction.title.txt"));
		// Keeps at most one summary dialog: the previous application's dialog is closed before it
		// is replaced.
		if (app != null) {
			app.disposeDialog();
			app = null;
		}

		app = new ForecastSummaryApplication(sessionHolder, projectHolder);
		// The modal view runs later on the event dispatch thread, after this method has returned
		// and after setBusy(false), so the busy state covers only disposal and construction.
		SwingUtilities.invokeLater(new RunForecastSummary(app, ae));
		BusyStateIndicator.setBusy(false);
	}

	/**
	 * Captures the application and event at scheduling time, so the deferred run shows the
	 * application built by that call even if the field has been replaced since.
	 */
	private class RunForecastSummary implements Runnable {
		private ActionEvent e;

		private ForecastSummaryApplication app;

		public RunForecastSummary(ForecastSummaryApplication app, ActionEvent e) {
			this.app = app;
			this.e = e;
		}

		public void run() {
			ModalViewAction action = new ModalViewAction(app);
			action.actionPerformed(e);
		}
	}

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class, ProjectEvent.class };
	}

	public void processEvent(DomainEvent event) {
		int eventId = event.getID();

		// For ID 11 the domain object is treated as a ForecastingSession. A null session leaves
		// the holder unchanged, and a failed lookup clears it.
		if (eventId == 11) {
			ForecastingSession session = (ForecastingSession) event
					.getDomainObject();
			if (session != null) {
				// Get the session holder
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException e) {
					sessionHolder = null;
				}
			}
		} else if (eventId == 0) {
			// The handler is given this action, and the project it reports becomes the project
			// holder, which may be null.
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();

			// Tag 4 closes any open summary dialog before the enabled state is worked out.
			if ((event.getTag() == 4)
					&& (app != null)) {

				// dispose of forecast summary dialog
				app.disposeDialog();
				app = null;
			}

			// The enabled state is worked out as follows: no project means disabled, and a project
			// with tag 1 also means disabled. Any other tag enables the action, for example tag 4
			// with a project still present.
			if (projectHolder == null) {
				this.setEnabled(false);
			} else {
				if (event.getTag() != 1) {
					this.setEnabled(true);
					if (event.getTag() == 5) {
						if (sourceObject != null) {
							usePreviousBusyMessage = true;
						}
					}
				} else {
					this.setEnabled(false);
				}
			}
		}
	}

	public void setHierToggleViewGroup(ToggleViewGroup toggleViewGroup) {
		this.heirToggleViewGroup = toggleViewGroup;
	}

}
