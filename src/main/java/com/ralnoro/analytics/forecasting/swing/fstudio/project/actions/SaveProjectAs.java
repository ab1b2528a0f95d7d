/*
 * Opens a modal Save As dialog for the current project, enabled only when a project is open and
 * the session user may manage projects. processEvent takes sessionHolder and isCapable from
 * session events, and projectHolder and oldProjectName from project events through
 * DefaultProjectEventHandler. actionPerformed passes sessionHolder and oldProjectName to a new
 * SaveProjectAsView.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.save.SaveProjectAsView;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class SaveProjectAs extends AbstractAction implements ReceiverAction {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private String  oldProjectName;
	/**
	 * MANAGE_PROJECTS permission from the last session event; false until one arrives or if
	 * reading it fails, which keeps the action disabled.
	 */
	private boolean isCapable;
	
	public SaveProjectAs() {
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		
		// A fresh dialog application is built on each click, so its view is created once per
		// dialog with the session holder and project name current at that moment.
		SwingDialogApplication app = new SwingDialogApplication() {
			private View saveProjectAsView;

			@Override
			protected void init() {
			}

			// Always return the same view instance
			public View getView() {
				if (saveProjectAsView == null) {
					saveProjectAsView = new SaveProjectAsView(SaveProjectAs.this.sessionHolder,SaveProjectAs.this.oldProjectName);
					}
				return saveProjectAsView;
			}
		};
		
		app.setTitle(rb.getString("SaveProjectAs.title.txt"));
		// Hands the same ActionEvent to ModalViewAction, which runs the dialog application built
		// above.
		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(e);
	}

	public Class[] getReceivableEvents() {

		return new Class[] { SessionEvent.class, ProjectEvent.class};

	}

	public void processEvent(DomainEvent event) {

		if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);
			handler.processEvent(event);
			// The handler decides which project the event concerns; a null result disables the
			// action.
			projectHolder = handler.getRecentlyHandledProject();
			if (projectHolder == null) {
				setEnabled(false);
			} else if (event.getTag() != 1) {
					setEnabled(isCapable);
					oldProjectName = projectHolder.getSystemName();
			} else {
				setEnabled(false);
			}
		} else if (event.getID() == 11 && event.getTag() == 0) {
			ForecastingSession session = (ForecastingSession) event.getDomainObject();

			try {
				sessionHolder = DomainHolderMap.getSessionHolder(session);
				if (sessionHolder != null){
					try{ 
						// A ForecastingSessionException here, or a ForecastingException from the
						// lookup, leaves isCapable as it was.
						isCapable = sessionHolder.getUserDescription().actions.get(UserAction.MANAGE_PROJECTS);
					}catch(ForecastingSessionException e1){}
				}
			} catch (ForecastingException ex) {
			}

		}

	}
	
}
