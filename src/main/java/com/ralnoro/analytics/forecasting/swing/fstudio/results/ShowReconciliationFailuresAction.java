/*
 * Reruns the forecasting project's current-stage task and then opens a separate window listing
 * statistical override reconciliation failures and conflicts. actionPerformed shows a busy
 * indicator, runs the task and fires a project event with id 9. If the stage afterwards is below
 * 8, it collects the failures and conflicts into fields that an anonymous SwingRichApplication
 * reads when it builds its ReconciliationFailuresView. processEvent keeps the project and session
 * holders current from incoming domain events and enables the action only for a qualifying
 * project, so the project must be set before the action runs.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Action to re run the reconciliation of the hierarchy and open the reconciliation failures view
 */
public class ShowReconciliationFailuresAction extends AbstractAction implements
		ReceiverAction {
	/**
	 * Shared by all instances; it supplies the busy-indicator texts, the window title and the
	 * error-dialog texts.
	 */
	protected static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

	private ForecastingProjectHolder project;
	private ForecastingSessionHolder session;
	/**
	 * Written by actionPerformed and read later by the anonymous application's getView; null means
	 * nothing of that kind is shown.
	 */
	private OverrideConflicts conflicts = null;
	private SortedSet failures = null;

	/**
	 * Starts disabled; only processEvent turns the action on.
	 */
	public ShowReconciliationFailuresAction() {
		super();
		this.setEnabled(false);
	}

	public ShowReconciliationFailuresAction(ForecastingProjectHolder project,
			ForecastingSessionHolder session) {
		this();
		this.project = project;
		this.session = session;
	}

	/**
	 * Tells the notification framework which event classes to deliver to processEvent.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class,
				SessionEvent.class };
	}

	public void actionPerformed(ActionEvent ae) {
		try {
          rb.getString("ShowReconciliationFailuresAction.ReconcilingHierarchy.txt");

          // The indicator is switched off after the event is fired on success, and again in the
          // catch block, so it does not stay on when the run fails.
          BusyStateIndicator.setBusy(true, 
              rb.getString("ShowOverrideConflictsAction.busyStateIndicator.msg1.txt"), 
              rb.getString("ShowOverrideConflictsAction.busyStateIndicator.title1.txt"));	
			project.run(project.getTaskToRunAtCurrentStage(false));
			// Created and fired only after the run, so receivers see the project as it is after
			// reconciliation.
			ProjectEvent reconciledEvent = project
					.createDomainEvent(9);
			reconciledEvent.fire();
	          BusyStateIndicator.setBusy(false);

			// Read after the run, because running the task can change the stage.
			int currentStage = project.getStage();

			// See if there are any reconciliation failures or conflicts to
			// show, if so, get them
			if (currentStage < 8) {
				OverrideStatus status = project.getStatisticalOverrideStatus();

				if (status.isFailureDisplayEnabled()
						&& status.isFailurePresent()) {
					failures = project
							.getStatisticalOverrideReconciliationFailures();
				} else {
					failures = null;
				}

				if (status.isConflictDisplayEnabled()
						&& status.isConflictPresent()) {
					conflicts = project.getStatisticalOverrideConflicts();
				} else {
					conflicts = null;
				}

				// A minimal application window whose menu bar, status bar and toolbars are all
				// null, so it shows only the view.
				SwingRichApplication showReconciliationFailures = new SwingRichApplication(
						2) {
					private View view;
					private ClassLoader cl;

					protected void init() {
						// Kept for loading the window icon in getView.
						this.cl = getClass().getClassLoader();
					}

					public View getView() {
						// Builds the view once, on first request, from the conflicts and failures
						// fields as they are at that moment.
						if (this.view == null) {
							JFrame owner = null;

							if (getApplicationWindow() instanceof JFrame) {
								owner = (JFrame) getApplicationWindow();
							}

							this.view = new ReconciliationFailuresView(conflicts,
									failures, session, project);
							owner.setIconImage(new ImageIcon(this.cl.getResource("images/Forcaststdo16.gif")).getImage());
							owner.setLocation(400,300);
						}
						return this.view;
					}

					protected JMenuBar getMenuBar() {
						return null;
					}

					protected JComponent getStatusBar() {
						return null;
					}

					protected JToolBar[] getToolBars() {
						return null;
					}

					// Closing the window needs no cleanup here.
					public void close() {
					}
				};
				showReconciliationFailures.setTitle(rb.getString("ShowReconciliationFailuresAction.ReconciliationFailuresTitle.txt"));
				showReconciliationFailures.show();
			}
		} catch (ForecastingProjectException ex) {
			BusyStateIndicator.setBusy(false);
			{
				// The error dialog appears only when the shared handler returns false, meaning it
				// did not deal with the exception itself.
				if (!ApplicationErrorHandler.handleException(ex))

				{
					GenericOptionPane
							.showErrorDialog(
									rb
											.getString("Results.errorDialog.message.txt"),
									rb
											.getString("Results.errorDialog.title.txt"),
									ex);
				}
			}
		}

	}

	public void processEvent(DomainEvent event) {
		// Id 0 events: the default handler picks the project. The action is enabled only when the
		// tag is not 1, a hierarchy is present, reconciliation state is true and the stage is
		// exactly 7. For example, stage 6 disables it.
		if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);
			handler.processEvent(event);
			this.project = handler.getRecentlyHandledProject();
			if (this.project == null) {
				this.setEnabled(false);
			} else {
				// A ForecastingException raised during these checks leaves the enabled state as it
				// was.
				try {
					if (event.getTag() == 1
							|| !this.project.getDataSpecificationHolder()
									.isHierarchyPresent()
							|| this.project.getReconciliationState() == false) {
						this.setEnabled(false);
					} else {
						if (this.project.getStage() == 7) {
							this.setEnabled(true);
						} else {
							this.setEnabled(false);
						}
					}
				} catch (ForecastingException ex) {
				}
			}
		} else if (event.getID() == 11) {
			// Tag 0 carries the session; its holder replaces the current one, and a lookup failure
			// keeps the previous holder and reports the error.
			if (event.getTag() == 0) {
				ForecastingSession session = (ForecastingSession) event
						.getDomainObject();
				try {
					this.session = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException ex) {
					if (!ApplicationErrorHandler.handleException(ex)) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("Results.errorDialog.message.txt"),
										rb
												.getString("Results.errorDialog.title.txt"),
										ex);
					}
				}
			}

		}

	}

}
