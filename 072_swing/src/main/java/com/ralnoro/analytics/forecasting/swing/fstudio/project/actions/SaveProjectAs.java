/*
 * Opens a modal dialog for saving the current project under a new name, and enables or disables
 * itself from domain events it receives. processEvent stores the session holder from session
 * events, and from project events stores the handled project and its system name. actionPerformed
 * builds a dialog application whose view is created lazily from those stored values. The view gets
 * whatever holder and name were stored last, which are null until matching events have arrived.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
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

public class SaveProjectAs extends AbstractAction implements ReceiverAction{

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
	
	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	/**
	 * System name of the last project that enabled this action; handed to the dialog view as it is
	 * created.
	 */
	private String oldProjectName;
	
	public SaveProjectAs(){
		// Starts disabled; only a project event that yields a project with a tag other than 1
		// enables it.
		setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		SwingDialogApplication app = new SwingDialogApplication(){

			private View saveProjectAsView;
			
			protected void init(){}
			
			@Override
			public View getView() {
				// Built once per dialog application, so repeated getView calls return the same
				// view.
				if(saveProjectAsView == null)
					saveProjectAsView = new SaveProjectAsView(sessionHolder, oldProjectName);
				return saveProjectAsView;
			}		
		};
		app.setTitle(rb.getString("SaveProjectAs.title.txt"));
		
		// ModalViewAction shows the dialog application and receives the triggering event
		// unchanged.
		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(e);
	}

	/**
	 * The framework delivers only these two event classes to processEvent.
	 */
	public Class[] getReceivableEvents() {
		return new Class[]{SessionEvent.class, ProjectEvent.class};
	}


	public void processEvent(DomainEvent event) {
		// project event
		if(event.getID() == 0){
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			// The handler reports the project it last handled; null means no project, so the
			// action is disabled.
			projectHolder = handler.getRecentlyHandledProject();
			if(projectHolder == null)
				setEnabled(false);
			else if(event.getTag() != 1){
				setEnabled(true);
				oldProjectName = projectHolder.getSystemName();
			}
			else
				setEnabled(false);	
		}
		// session event
		else if(event.getID() == 11 
							&& event.getTag() == 0){
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			try {
				// If the lookup throws, the previously stored session holder is kept.
				sessionHolder = DomainHolderMap.getSessionHolder(session);
			} catch (ForecastingException e) {			
			}
		}
	}
}
