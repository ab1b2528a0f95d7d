package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Generic action for exiting the solution
 * 
 * The exit action performs a logout of the Forecasting session, and then exits the solution.
 * 
 */
public class ApplicationExitAction extends AbstractAction {
	private Window parentWindow = null;
	private ForecastingSession fsSession = null;

	private static ResourceBundle rb =
	  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	
	/**
	 * Create ApplicationExitAction
	 * @param session (ForecastingSession) session to logout
	 * @param parent (Window) parent window to exit
	 */
	public ApplicationExitAction(ForecastingSession session, Window parent) {
		parentWindow = parent;
		fsSession = session;
	}

	/**
	 * Closes the session, disposes the parent window and exits
	 * 
	 * @param e Event associated with the action
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Logout of Forecasting session and exit solution

		if(fsSession != null) {
			// With no session the action does nothing: the window stays open and the process keeps
			// running.
			try {
				// The session is closed before the window is disposed. If the close fails, the
				// window is still disposed, but the exit status is -1 instead of 0.
				fsSession.close();
				fsSession = null;
				if(parentWindow != null) {
					parentWindow.dispose();
				}
				System.exit(0);
			} catch (ForecastingSessionException ex) {
				GenericOptionPane.showErrorDialog(
						ex.getMessage(),
						rb.getString("Action.error.title.txt"),
						ex);
				if(parentWindow != null) {
					parentWindow.dispose();
				}
				
				System.exit(-1);
			}
		}
	}
}
