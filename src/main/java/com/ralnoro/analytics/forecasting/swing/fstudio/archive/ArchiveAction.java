/*
 * Enables or disables a Swing action that archives a project, driven by domain events, and opens
 * the archive dialog when the action is triggered. A session event with ID 11 and tag 0 resolves
 * the session holder and sets the capability flag from the user's allowed actions. Only after that
 * flag is true do project events with ID 0 pick the target project and enable the action.
 * Triggering it wraps a new ArchiveComponent, built from the stored project and session holders,
 * in a ModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class ArchiveAction extends AbstractAction implements ReceiverAction {

	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder  sessionHolder;

	private ModalViewAction modalAction;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");
	/**
	 * True only when the current user has both USE_LEGACY_FEATURES and MANAGE_PROJECTS. It stays
	 * false until a matching session event arrives, and while false every project event is
	 * ignored.
	 */
	private boolean isCapable;

	public ArchiveAction() {
		// Starts disabled; only a project event that arrives after capability is established can
		// enable it.
		setEnabled(false);
	}

	/**
	 * Returns the Event Classes that this <code>ReceiverAction</code> listens
	 * to.
	 * 
	 * @return constant Event classes that this <code>ReceiverAction</code>
	 *         listens to.
	 */
	public Class[] getReceivableEvents() {
		Class[] events = { ProjectEvent.class, SessionEvent.class };
		return events;
	}

	public void processEvent(DomainEvent event) {

		if (isCapable && event.getID() == 0) {
			
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);
			
			handler.processEvent(event);

			projectHolder = handler.getRecentlyHandledProject();
			
			// If the handler reports no recently handled project, there is nothing to archive, so
			// the action is disabled; any project enables it.
			if (projectHolder == null) {
				setEnabled(false);
			}
			else {
				
				setEnabled(true);
			}
		} else if (event.getID() == 11
				&& event.getTag() == 0) {

			ForecastingSession session = (ForecastingSession) event
					.getDomainObject();
			try {

				sessionHolder = DomainHolderMap.getSessionHolder(session);

				if (sessionHolder != null) {
					UserContext userContext = sessionHolder
							.getUserDescription();
					// Both flags must be true: for example, legacy features granted but project
					// management denied gives false. A true result does not enable the action
					// here; a later project event does.
					isCapable = userContext.actions
							.get(UserAction.USE_LEGACY_FEATURES)
							.booleanValue()
							&& userContext.actions
									.get(UserAction.MANAGE_PROJECTS)
									.booleanValue();
					if (!isCapable) {
						setEnabled(false);
					}
				}

			} catch (ForecastingException ex) {
				if (!ApplicationErrorHandler.handleException(ex)) {
					GenericOptionPane
							.showErrorDialog(
									rb
											.getString("ArchiveAction.archiveView.errorDetail.txt"),
									rb
											.getString("ArchiveAction.archiveView.errortitle.txt"),
									ex);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent arg0) {

		// A new component is built on each trigger, so each dialog uses the holders stored at that
		// moment.
		modalAction = new ModalViewAction(new ArchiveComponent(projectHolder,
				sessionHolder));
		modalAction.actionPerformed(arg0);

	}

}
