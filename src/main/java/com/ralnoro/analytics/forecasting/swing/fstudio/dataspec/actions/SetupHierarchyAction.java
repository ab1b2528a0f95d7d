/*
 * Swing action that opens the hierarchy settings as a modal view. It starts disabled and follows
 * project events to turn itself on or off. It stores the session holder supplied by session
 * events. When triggered, it wraps a new SetupHierarchyApplication, titled from this package's
 * bundle, in a ModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.SetupHierarchyApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/** 
 *  
 * Action class for the "Setup Hierarchy ..."
 *  
 */

public class SetupHierarchyAction extends AbstractAction implements
		ReceiverAction {

	/**
	 * Null until a session event with tag 0 arrives, or after a failed lookup. It is passed
	 * unchanged into every SetupHierarchyApplication this action creates.
	 */
	private ForecastingSessionHolder sessionHolder;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions.resources"); //$NON-NLS-1$

	/** Constructor */
	public SetupHierarchyAction() {
		//  initially disabled 
		setEnabled(false);
	}

	// ReceiverAction methods 
	public Class[] getReceivableEvents() {
		Class[] receivableEvents = { ProjectEvent.class, SessionEvent.class };
		return receivableEvents;
	}

	public void processEvent(DomainEvent event) {
		// event id 0: project event; tags 1 and 7 disable the action
		if (event.getID() == 0) {
			// A non-null project enables the action unless the tag is 1 or 7. For example, tag 7
			// disables it even with a project present. A null project always disables it.
			ForecastingProject project = (ForecastingProject) event
					.getDomainObject();
			if (project != null)
				setEnabled(event.getTag() != 1 && event.getTag() != 7);
			else
				setEnabled(false);
		// event id 11: session event; tag 0 supplies the session
		} else if (event.getID() == 11) {
			// Session events with any other tag leave the stored holder unchanged.
			if (event.getTag() == 0) {
				ForecastingSession session = (ForecastingSession) event
						.getDomainObject();
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
				}
				catch (ForecastingException e) {
					// A failed lookup clears the holder rather than keeping the one from an
					// earlier session.
					sessionHolder = null;
				}
			}
		}
	}

	//
	// ActionListener method 
	// 

	public void actionPerformed(ActionEvent e) {
		// Each invocation creates a fresh application and modal action, so no dialog state carries
		// over between openings.
		ModalViewAction viewAction = new ModalViewAction(
				new SetupHierarchyApplication(
						rb
								.getString("SetupHierarchyAction.hierarchySettings.txt"), sessionHolder)); //$NON-NLS-1$
		viewAction.actionPerformed(e);
	}
}
