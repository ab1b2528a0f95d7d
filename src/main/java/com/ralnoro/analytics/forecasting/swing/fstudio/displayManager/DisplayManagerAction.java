/*
 * Opens the display manager component modally for the current project, and switches itself on and
 * off from domain events. Two pieces of state gate it: isCapable, set from session events by the
 * user's debugging-features permission, and projectHolder, set from project events. Project events
 * are ignored until a capable session has been seen, so a session event must arrive first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class DisplayManagerAction extends AbstractAction implements ReceiverAction {

	private ForecastingProjectHolder projectHolder;
	private static Class[] receivableEvents = {SessionEvent.class, ProjectEvent.class};
    /**
     * Starts false, so project events have no effect before a login event sets it.
     */
    private boolean isCapable;
	
	public DisplayManagerAction() {
		super();
	    // disable on startup
	    setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// The busy flag is cleared in finally even if building or showing the component
			// throws. With no project holder, nothing opens.
			BusyStateIndicator.setBusy(true);
			if (projectHolder != null) {
				DisplayManagerComponent displayManagerComponent = new DisplayManagerComponent(projectHolder);
				new ModalViewAction(displayManagerComponent).actionPerformed(e);
			}
		} finally {
			BusyStateIndicator.setBusy(false);
		}
	}

	public Class[] getReceivableEvents() {
		return receivableEvents;
	}

	public void processEvent(DomainEvent event) {
	    // Tags 0 and 5 take the event's project and enable the action. Tag 1 disables it but
	    // leaves projectHolder in place. Other tags change nothing.
	    if (isCapable && event.getID() == 0) {
			switch (event.getTag()) {
			  case 0:
			  case 5:
				try {
					ForecastingProject project = (ForecastingProject) event.getDomainObject();
					// If the holder lookup throws, the previous holder and enabled state are kept.
					projectHolder = DomainHolderMap.getProjectHolder(project);
					setEnabled(true);
				} catch (ForecastingException e) {
					// no dialog : this can work yet, not be desirable
					e.printStackTrace();
				}
				break;

			  case 1:
			    setEnabled(false);
			    break;
			}
	    } else if (event.getID() == 11 && event.getTag() == 0) {
	      // If login has logged in an user, get new session.
	      ForecastingSession session = (ForecastingSession)event.getDomainObject();
	      if (session != null) {
	        Object o = session.getUserDescription().actions.get(UserAction.USE_DEBUGGING_FEATURES);
	        // The entry must be a Boolean. A missing entry gives null, and calling booleanValue on
	        // it throws NullPointerException.
	        isCapable = ((Boolean) o).booleanValue();
	        // A capable login does not enable the action by itself; it waits for a project event.
	        if (!isCapable) {
	          setEnabled( false );
	        }
	      } else {
	    	// get rid of this if user changes and is not capable
	        setEnabled( false );
	      }
	    }
	}

}
