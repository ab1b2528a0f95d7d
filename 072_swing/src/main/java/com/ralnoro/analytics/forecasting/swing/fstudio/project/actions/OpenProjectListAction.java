/*
 * Swing action that shows the project list for a session in a modal view. The session holder is
 * either passed to the constructor or set later by processEvent from a session event with id 11
 * and tag 0; while it is null, actionPerformed only turns on the wait cursor. When a holder is
 * present, the environment names are fetched first, so a session failure produces an error dialog
 * instead of the list. The screen type and parent frame are handed unchanged to the
 * ProjectListComponent.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.ProjectListComponent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class OpenProjectListAction extends AbstractAction implements ReceiverAction {
    /**
     * ResourceBundle for action info
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");

    /**
     * Both project and session events are registered, though processEvent acts only on id 11.
     */
    private Class[] receivableEvents = {ProjectEvent.class, SessionEvent.class};
	private ForecastingSessionHolder sessionHolder;
	private int screenType;
	private Frame parent;

	public OpenProjectListAction(int screenType) {
		this(screenType, null);
	}

	public OpenProjectListAction(int screenType, Frame parent) {
		this(null, screenType, parent);
	}
	
	/**
	 * Both shorter constructors delegate here with a null holder, which leaves the action waiting
	 * for a session event before it can show anything.
	 */
	public OpenProjectListAction(ForecastingSessionHolder sessionHolder, int screenType, Frame parent) {
		super();
		this.sessionHolder = sessionHolder;
		this.screenType = screenType;
		this.parent = parent;
		this.setEnabled(true);		
	}
	
	public void actionPerformed(ActionEvent ae) {
        BusyStateIndicator.setCursorBusy(true);

        if (sessionHolder != null) {
            try {
                if (showWorkSpaceSelector(ae, parent)) {
                	ProjectListComponent projectListComponent = new ProjectListComponent(sessionHolder, screenType, parent);

                    // turn off the wait cursor
                    BusyStateIndicator.setCursorBusy(false);
                    // The cursor is cleared before the view is shown rather than only in the
                    // finally block, so the view does not open under the wait cursor.
                    new ModalViewAction(projectListComponent).actionPerformed(ae);
                }
            } catch (ForecastingSessionException e) {
                // There was a problem retrieving workspaces, so warn the
                // user
                if (!ApplicationErrorHandler.handleException(e)) {
                    // The error dialog appears only when the application-wide handler reports that
                    // it did not handle the exception; the finally block still clears the cursor.
                    GenericOptionPane.showErrorDialog(rb
                        .getString("ProjectActions.errorDialog.openProjectMessage.txt"), rb
                        .getString("ProjectActions.errorDialog.title.txt"), e);
                }
            } finally {
                // take off wait cursor
                BusyStateIndicator.setCursorBusy(false);
            }
        }
    }

	/**
	 * Returns true whenever the environment name lookup succeeds; a ForecastingSessionException
	 * from it propagates to actionPerformed, which then skips the list.
	 */
	@SuppressWarnings("unused")
	private boolean showWorkSpaceSelector (ActionEvent ae, Frame parent) throws ForecastingSessionException {
        {
        	// fetching the environment names surfaces session errors before the list opens
        	String[] environmentWorkspaces = sessionHolder.getEnvironmentNames();

            return true;
        }
    }

    @Override
	public Class[] getReceivableEvents() {
		return receivableEvents;
	}

	@Override
	public void processEvent(DomainEvent event) {
		// Only session events with id 11 and tag 0 replace the holder; on a lookup failure the
		// exception is printed and the previous holder is kept.
		if (event.getID() != 0 && event.getID() == 11) {
			if (event.getTag() == 0) {
				ForecastingSession session = (ForecastingSession) event
						.getDomainObject();
				try {
					this.sessionHolder = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
