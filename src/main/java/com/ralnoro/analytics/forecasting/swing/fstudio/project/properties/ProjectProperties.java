/*
 * An action that opens the project properties dialog modally, using session and project holders
 * gathered from domain events. processEvent stores a session holder from a matching session event
 * and the most recently handled project from project events. actionPerformed builds a
 * ProjectPropertiesApplication from whatever holders have arrived and runs it through
 * ModalViewAction. getReceivableEvents names the session and project event classes this receiver
 * accepts.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ProjectProperties extends AbstractAction implements ReceiverAction {

	ForecastingProjectHolder _projectHolder = null;
	ForecastingSessionHolder _sessionHolder = null;
	

	public ProjectProperties() { 
		super();
		// Only the no-argument constructor starts disabled; the named constructors keep
		// AbstractAction's default enabled state.
		setEnabled(false);
	}
	public ProjectProperties(String name) {
		super(name);
	}

	public ProjectProperties(String name, Icon icon) {
		super(name, icon);
	}
	/**
	 * The holders are passed as received and may still be null if no events arrived. A session
	 * exception is printed and shown to the user in a message dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			ProjectPropertiesApplication app = new ProjectPropertiesApplication(_sessionHolder,_projectHolder);
			ModalViewAction action = new ModalViewAction(app);
			action.actionPerformed(e);
		} catch (ForecastingSessionException e1) {
			e1.printStackTrace();
			// The dialog title reuses the properties dialog title key from the same bundle that
			// ProjectPropertiesApplication uses.
			JOptionPane.showMessageDialog(null, e1.getMessage(), java.util.ResourceBundle.getBundle(
					"com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.resources")
					.getString("ProjectPreferencesDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
		}
	}
	public void processEvent(DomainEvent event) {
		// An event with this ID and tag updates the session holder. A failed lookup clears the
		// holder.
		if(event.getID() == 11 && 
				event.getTag() == 0){
			ForecastingSession session  = (ForecastingSession)event.getDomainObject();
			try {
				_sessionHolder = DomainHolderMap.getSessionHolder(session);
			} catch (ForecastingException ex) {
				_sessionHolder = null;
				ex.printStackTrace();
			}
		}else if(event.getID() == 0){
	    	// Project events are delegated to a new DefaultProjectEventHandler bound to this
	    	// action. The stored holder is replaced by whatever that handler reports as its most
	    	// recently handled project.
	    	DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
	    	handler.processEvent(event);
	    	_projectHolder = handler.getRecentlyHandledProject();
		}
	}
	public Class[] getReceivableEvents() {
		// These classes tell the notification framework which events to route to processEvent.
		return new Class[] {SessionEvent.class, ProjectEvent.class};
	}
}
