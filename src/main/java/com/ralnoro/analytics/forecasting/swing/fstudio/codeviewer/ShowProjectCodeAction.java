/*
 * Swing action that opens the project code viewer in a modal dialog. processEvent keeps the most
 * recent session and project holders from domain events. actionPerformed passes those holders to a
 * new ProjectCodeViewerApplication on each invocation, so the dialog always shows whatever project
 * was seen last.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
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

/**
 *
 * This class launches the project code view in a modal dialog, created only when the action is performed.
 *
 * It registers as receiver of SessionEvent and ProjectEvent and keeps the session and project
 * holders needed to instantiate the view.
 *
 */

class ShowProjectCodeAction extends AbstractAction implements ReceiverAction {
	
	ForecastingSessionHolder _sessionHolder = null;
	ForecastingProjectHolder _projectHolder = null;
	
	public ShowProjectCodeAction() {
		super();
		// Every constructor leaves the action disabled; nothing in this class enables it.
		setEnabled(false);
	}
	
	public ShowProjectCodeAction(String name){
		super(name);
		setEnabled(false);
	}
	
	public ShowProjectCodeAction(String name, Icon icon){
		super(name, icon);
		setEnabled(false);
	}
	
	public void actionPerformed(ActionEvent e) {    
		// A new application and a new modal wrapper are made each time, so every opening starts
		// with fresh view state. If no events have arrived yet, both holders are null: the title
		// then has no project name and no code is loaded.
		ProjectCodeViewerApplication app = new ProjectCodeViewerApplication(_sessionHolder, _projectHolder);
		
		ModalViewAction action = new ModalViewAction(app);
    	action.actionPerformed(e);
	}

	public void processEvent(DomainEvent event)
	{
		// A session event replaces the session holder, and a failed lookup keeps the previous one.
		// Any other event is handled only when its ID is 0; it is passed to a
		// DefaultProjectEventHandler, and the project that handler last handled becomes the
		// current project.
		if (event instanceof SessionEvent){
			ForecastingSession session = (ForecastingSession) event.getDomainObject();

			try
			{
				_sessionHolder = DomainHolderMap.getSessionHolder(session);
			} 
			catch (ForecastingException ex) {}
		
		} else if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event); 
	        
			_projectHolder = handler.getRecentlyHandledProject();
		}
	}

	public Class[] getReceivableEvents()
    {
        // The event types this action asks to receive; processEvent treats anything that is not a
        // SessionEvent as a project event.
        return new Class[] {ProjectEvent.class, SessionEvent.class};
    }
}
