package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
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

/**
 * The action that pops up the repository model manager<br>
 *
 */
public class ModelRepositoryAction extends AbstractAction 
    implements ReceiverAction
{

    /**
     * Both the dialog and its view action are rebuilt on every actionPerformed, so these fields
     * hold only the most recent ones.
     */
    private ModalViewAction modalViewAction;
    private ForecastingProject project = null;
    private ModelRepositoryComponent repoComponentWindow;
    /**
     * The holders start null and can be null again after events. They are passed to
     * ModelRepositoryComponent as they are.
     */
    private ForecastingProjectHolder projectHolder = null;
    private ForecastingSessionHolder sessionHolder = null;
    
	// resource bundle
	private static ResourceBundle rb =
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    public ModelRepositoryAction() {
        super();
        // Starts disabled. The project constructor leaves AbstractAction's default enabled state.
        setEnabled(false);
    }

    public ModelRepositoryAction(ForecastingProject project) throws ForecastingException {
        super();
        // If the holder lookup fails, the ForecastingException goes to the caller.
        projectHolder = DomainHolderMap.getProjectHolder(project);
    
    }


    /**
     * Gets an array of domain event types which this action is prepared to receive.
     *
     * @return An array of domain event types.
     */
	public Class[] getReceivableEvents() {
		return new Class[] {
				ProjectEvent.class,
				SessionEvent.class
		};
	}

    /**
     * Processes incoming domain events.
     *
     * @param event  The domain event to process.
     */
    public void processEvent(DomainEvent event) {
    	
    	// Process project events
		if (event.getID() == 0) {
            // A new handler is made for each event, and the project holder it last handled
            // replaces the cached one.
            DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(this);
            evtHandler.processEvent(event);
            projectHolder = evtHandler.getRecentlyHandledProject();
		// Process session events
        } else if (event.getID() == 11) {
            // Tag 0 caches the session holder of the event's session. If the lookup fails, the
            // stack trace is printed and the session holder is cleared.
            if (event.getTag() == 0) {
                ForecastingSession session = (ForecastingSession) event.getDomainObject();
                try {
                    sessionHolder = DomainHolderMap.getSessionHolder(session);
                } catch (ForecastingException e) {
                    e.printStackTrace();
                    sessionHolder = null;
                }
            } else {
                // Any other session event clears the session holder
                sessionHolder = null;
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
    	String msg = rb.getString("ModelRepositoryAction.busyindicator.msg.txt");
    	// The busy indicator covers only building the component and is cleared before the modal
    	// view is shown, so it is not on while the view is open.
    	BusyStateIndicator.setBusy(true, msg, msg);
        String title = rb.getString("ModelRepositoryAction.title.txt");
        // The holders are read when the action fires. A holder replaced by a later event does not
        // reach a component that is already built.
        repoComponentWindow = new ModelRepositoryComponent(projectHolder, sessionHolder);
        repoComponentWindow.setTitle(title);
        modalViewAction = new ModalViewAction(repoComponentWindow);
    	BusyStateIndicator.setBusy(false);
        modalViewAction.actionPerformed(e);
    }
}
