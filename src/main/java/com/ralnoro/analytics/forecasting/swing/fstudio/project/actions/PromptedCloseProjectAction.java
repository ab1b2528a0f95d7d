/*
 * Asks whether to close the session's current project and closes it when the user answers yes. A
 * flag records whether the caller may go on to open another project. When no project is open, no
 * dialog appears and the flag becomes true. Callers run actionPerformed and then read
 * shouldProjectBeOpened.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Prompts the user for confirmation to close the current project. If confirmed, the project is closed.
 * No prompt is shown if there is no current project.
 */
public class PromptedCloseProjectAction extends AbstractAction {

	private ForecastingSessionHolder sessionHolder;
	
	/**
	 * False until actionPerformed runs, then true after a yes answer, when no project is open, or
	 * after a ForecastingException while checking.
	 */
	private boolean openProject;

    private static ResourceBundle rb;
    static {
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
    }

	
	
	public PromptedCloseProjectAction(ForecastingSessionHolder sessionHolder) {
		super();
		this.sessionHolder = sessionHolder;		
	}
	
	public boolean shouldProjectBeOpened() {
		return openProject;
	}
	
	public void actionPerformed(ActionEvent ae) {
		
		try {
			int option = getConfirmationForOpeningProject(ae);
			
			// 0: yes
			if (option == 0) {
				closeExistingProject(ae);
				openProject = true;
			} else {
				openProject = false;
			}
		} catch (ForecastingException e) {
			// An error while checking still lets the caller proceed.
			openProject = true;
		}
		
	}

	private int getConfirmationForOpeningProject(ActionEvent ae) throws ForecastingException {
		// 0: yes, 1: no
		int option = 0;
		// Returns 0 with no dialog when no project is open, and actionPerformed treats that as
		// yes.
		ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
		
		// Only ask when a project is currently open
		if (projectHolder != null) {
			option = 1;
			
			String title = rb.getString("PromptedCloseProjectAction.confirmation.title.txt");
			String message = rb.getString("PromptedCloseProjectAction.confirmation.message.txt");
			
			// The event source must be a Component, or this cast throws ClassCastException.
			Component component = (Component)ae.getSource();
			Window parent = SwingUtil.getWindowAncestor(component);
			// Any result other than 0, such as closing the dialog, counts as no.
			option = GenericOptionPane.showOptionDialog( parent,message,title,JOptionPane.YES_NO_OPTION,GenericOptionPane.INITIAL_FOCUS_YES_OPTION);
			
		}
		
		return option;
	}

	/**
	 * Close errors are swallowed here, so actionPerformed still sets openProject to true after a
	 * failed close.
	 */
	private void closeExistingProject(ActionEvent ae) {
		
		try {
			ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
			if (projectHolder != null) { 
			    CloseProjectAction closeAction = new CloseProjectAction(sessionHolder, projectHolder);
			    closeAction.actionPerformed(ae); 
                try{
                    // Pauses the calling thread for 300 ms after the close; an interrupt ends the
                    // pause early and is ignored.
                    Thread.sleep(300);
                }catch (InterruptedException e) {}
	        }
		} catch (ForecastingException e) {
		}
	}

}
