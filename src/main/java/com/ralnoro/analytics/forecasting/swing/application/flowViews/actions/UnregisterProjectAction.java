/*
 * Unregisters projects from the adapter's current environment and treats one project and several
 * projects differently. For a single selection it asks the user to confirm and checks whether the
 * project is locked. It then wraps the unregister call in a CodeExecutor and hands that to
 * BusyStateIndicator, and errors inside that call are reported from within the executor. For
 * several selected projects it opens BatchCommonApplication over the whole list and passes the
 * event on to the inherited dialog handling.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.BatchCommonApplication;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is the 'launch' action for unregistering
 * projects in the environment.
 */
public class UnregisterProjectAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(UnregisterProjectAction.class);
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	/**
	 * Creates the action.
	 */
	public UnregisterProjectAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	/** This method unregisters the selected projects.
	 */
	public void actionPerformed(ActionEvent e) {

		// Single-Project selected
		if (selectedList.size() == 1){

			// The cast assumes the selection holds ProjectDescription entries; only a selection of
			// exactly one takes this path.
			String projName = ((ProjectDescription)selectedList.get(0)).getName();
			String args[] = {projName};
			
		    Component cm = uiProp.getParentComponent();
		    Window win = SwingUtilities.getWindowAncestor(cm);
		    // Stored in parentWin because checkIfProjectInUse uses it as the owner of its in-use
		    // message.
		    parentWin = win;

			int result = GenericOptionPane.showConfirmDialog(parentWin, MessageFormat.format(rb.getString("UnregisterProjectAction.confirm.message.txt"),args),
					rb.getString("UnregisterProjectAction.confirm.title.txt"), 
					GenericOptionPane.YES_NO_OPTION,
					GenericOptionPane.WARNING_MESSAGE);
			
			// Declining ends the click before any lookup or lock check.
			if (result != GenericOptionPane.YES_OPTION) return;

			try {
				// When the project is locked the check shows its own message, so this branch just
				// skips unregistering. Exceptions from reading the environment name or the project
				// description land in the outer catch blocks.
				if (! checkIfProjectInUse(projName, adapter.getCurrentEnvironmentName()) ){
					// If not in use
					
					/*
					 * Run unregister through the busy indicator,
					 * which shows progress while it executes.
					 */
					CodeExecutor process = new CodeExecutor() {
						public void run() {
							try {
								// The current environment name is read again when the executor
								// runs, not reused from the lock check.
								adapter.unregister(adapter.getCurrentEnvironmentName(), projName); 	
							} catch (ForecastingAuthorizationException e) {
								logger.debug("Exception encountered",e);
								if (! PluginErrorHandler.handleException(e)){
									// Errors here are handled inside run, so they never reach the
									// outer catch blocks of actionPerformed.
									GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb.getString("Action.error.title.txt"), e);
								}
							} catch (ForecastingSessionException e) {
								logger.debug("Exception encountered",e);
								if (! PluginErrorHandler.handleException(e)){
									GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb.getString("Action.error.title.txt"), e);
								}
							} catch (AdminClientException e) {
								logger.debug("Exception encountered",e);
								GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Action.error.title.txt"), e);
							}
						}
					};
					
					// The executor is handed to the busy indicator rather than called directly,
					// with the two bundle strings as its message and title.
					BusyStateIndicator.setBusy(true, rb.getString("UnregisterProjectAction.busyIndicator.message.txt"), rb.getString("UnregisterProjectAction.busyIndicator.title.txt"), process);
				}
			} catch (ForecastingSessionException e1) {
				logger.debug("Exception encountered",e1);
				if (! PluginErrorHandler.handleException(e1)){
					GenericOptionPane.showErrorDialog(e1.getLocalizedMessage(), rb.getString("Action.error.title.txt"), e1);
				}
			} catch (AdminClientException e1) {
				logger.debug("Exception encountered",e1);
				GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Action.error.title.txt"), e1);
			}
			
		} else if (selectedList.size() > 1){
			
		    /*
		     * Create & show the batch common screen to
		     * handle unregistering multiple projects.
		     */
		    List<ProjectDescription> list = (List<ProjectDescription>) selectedList;
			
			try {
				// The unchecked cast above trusts that every entry is a ProjectDescription, and
				// the fixed integer argument is passed to BatchCommonApplication unchanged.
				setScreen(new BatchCommonApplication(adapter, uiProp, 7, list));
				super.actionPerformed(e);
			} catch (AdminClientException e1) {
				GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Action.error.title.txt"), e1);			
			}
			
		}
	}

	/**
	 * Check to see if the selected project is locked.
	 * If in use return true else return false.
	 * @param projectName - project name to check.
	 * @param envName - environment containing the project.
	 * @return - returns a boolean indicating if the selected project is in use.
	 * @throws AdminClientException 
	 */
	private boolean checkIfProjectInUse(String projectName, String envName) throws AdminClientException{

		// A null description counts as not in use, so unregistering goes ahead; only a locked
		// description blocks it.
		ProjectDescription description =  adapter.getProjectDescription(envName, projectName, true);
		if (description != null && description.isLocked()){
			String args[] = {projectName};
			// The user is told here, so callers only need the boolean result.
			GenericOptionPane.showMessageDialog(parentWin, 
					MessageFormat.format(rb.getString("UnregisterProjectAction.projectInUse.txt"),
							args),
							rb.getString("Action.error.title.txt"), 
							JOptionPane.ERROR_MESSAGE);
			return true;
		} else
			return false;
	}
}
