/*
 * Opens the model repository window as a modal view for the current project and session. Context
 * is tracked from domain events. A project event with ID 0 replaces the project holder through
 * DefaultProjectEventHandler. A session event with ID 11 sets the session holder and user context
 * on tag 0, and clears the session holder on any other tag. actionPerformed builds a new
 * ModelRepositoryComponent from whichever holders were last recorded, shows a busy indicator while
 * building it, and hands it to a ModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelRepositoryComponent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class ModelRepositoryAction extends AbstractAction implements ReceiverAction {

	/**
	 * Recreated on every action around the new repository window.
	 */
	private ModalViewAction modalViewAction;
    private ForecastingProject project = null;
	/**
	 * Replaced on every action; the previous window is not reused.
	 */
	private ModelRepositoryComponent repoComponentWindow;
    private ForecastingProjectHolder projectHolder = null;
    private ForecastingSessionHolder sessionHolder = null;
    /**
     * User context from the most recent successful session start, passed to each new repository
     * window; other session tags do not clear it.
     */
    private UserContext userContext;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	/**
	 * Resolves the project's holder up front. Unlike the no-argument constructor it does not
	 * disable the action, and a failed lookup propagates to the caller.
	 */
	public ModelRepositoryAction (ForecastingProject project) throws ForecastingException {
		projectHolder = DomainHolderMap.getProjectHolder(project);
	}
    /**
     * Starts disabled; the project and session holders arrive later through processEvent.
     */
    public ModelRepositoryAction () {
    	setEnabled(false);
    }
/*
 * (non-Javadoc)
 * 
 * @see
 * com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents
 * ()
 */
    public Class[] getReceivableEvents() {
        // Subscribes to project changes and session status changes, which are the only events
        // processEvent acts on.
        return new Class[] {
            ProjectEvent.class, SessionEvent.class
        };
    }

/*
 * (non-Javadoc)
 * 
 * @see
 * com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#processEvent
 * (com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
 */
    public void processEvent(DomainEvent event) {
    	
        // 0: project context changed, 11: session status changed
        if (event.getID() == 0) {
            // A new handler is made per event, and the project it last handled replaces the
            // current holder.
            DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(this);

            evtHandler.processEvent(event);
            projectHolder = evtHandler.getRecentlyHandledProject() ;
        }
        else if (event.getID() == 11) {
        	// tag 0: session started
        	if (event.getTag() == 0) {
        		// The domain object of a session-start event is the session itself.
        		ForecastingSession session = (ForecastingSession) event.getDomainObject();
        		try {
    				// On failure the stack trace is printed, the session holder is cleared and the
    				// previous user context is kept.
    				sessionHolder = DomainHolderMap.getSessionHolder(session);
    				userContext =  sessionHolder.getUserDescription();
    			} catch (ForecastingException e) {
    				e.printStackTrace();
    				sessionHolder = null;
    			}    
        	} else 
        		sessionHolder = null;
        }
    }

    public void actionPerformed(ActionEvent e) {
    	
		// The same bundle message is passed as both texts of the busy indicator.
		String msg = rb.getString("ModelRepositoryAction.busyindicator.msg.txt");			
		BusyStateIndicator.setBusy(true, msg, msg);
		String title = rb.getString("ModelRepositoryAction.title.txt");
    	// Built fresh from the current holders; either may still be null if no matching event has
    	// arrived.
    	repoComponentWindow =  new ModelRepositoryComponent(projectHolder,sessionHolder);
        repoComponentWindow.setTitle(title);
        repoComponentWindow.updateView(userContext);
    	modalViewAction = new ModalViewAction(repoComponentWindow);
		// The busy indicator is cleared after the window is built and populated, but before the
		// modal view action runs.
		BusyStateIndicator.setBusy(false);
		modalViewAction.actionPerformed(e);
    }

}
