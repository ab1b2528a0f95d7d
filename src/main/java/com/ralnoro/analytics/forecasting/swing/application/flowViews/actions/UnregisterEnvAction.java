/*
 * Unregisters one selected environment after the user confirms and the adapter reports it is not
 * in use. The click handler reads the environment name, finds the window around the parent
 * component and keeps it in parentWin, then asks for confirmation. It then either unregisters
 * under a wait cursor on that window or shows an in-use error. Authorization and session failures
 * are logged at debug level and offered first to PluginErrorHandler, and a generic error dialog
 * appears only when it does not handle them.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class handles unregistering an environment.
 */
public class UnregisterEnvAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(UnregisterEnvAction.class);
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	
	/**
	 * Creates the action.
	 */
	public UnregisterEnvAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	/** This method unregisters the selected environment.
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Handle single-element list
		if (selectedList.size() == 1){
			// The cast assumes the selection holds EnvironmentDescription entries.
			String envName = ((EnvironmentDescription) selectedList.get(0)).getName();
			// The name goes in an array because MessageFormat.format fills the bundle text's
			// placeholders from it.
			String args[] = {envName};
			
		    Component cm = uiProp.getParentComponent();
		    Window win = SwingUtilities.getWindowAncestor(cm);
		    // Kept in parentWin so the cursor calls below and in the catch blocks all act on the
		    // same window.
		    parentWin = win;

			int result = GenericOptionPane.showConfirmDialog(null, MessageFormat.format(rb.getString("UnregisterEnvAction.confirm.message.txt"),args),
					rb.getString("UnregisterEnvAction.confirm.title.txt"), 
					GenericOptionPane.YES_NO_OPTION,
					GenericOptionPane.WARNING_MESSAGE);

			// Any answer other than Yes ends the click before the adapter is asked anything.
			if (result != GenericOptionPane.YES_OPTION) return;
	
			
			try {
				if (! adapter.checkIfEnvInUse(envName) ){
					// If not in use
					parentWin.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
	
					adapter.unregisterEnvironment(envName);
					
					// Reached only when unregistering returns normally; if it throws, the catch
					// blocks restore the default cursor instead.
					parentWin.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

				} else {
					// Show already-in-use dialog
					String message = rb.getString("Action.error.environmentLocked.message.txt");
					GenericOptionPane.showMessageDialog(win, 
							MessageFormat.format(message, args),
							rb.getString("Action.error.title.txt"), 
							JOptionPane.ERROR_MESSAGE);
				}

			} catch (ForecastingAuthorizationException e1) {
				logger.debug("Exception encountered",e1);
				
				// The wait cursor may still be showing if the exception came from
				// unregisterEnvironment.
				parentWin.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

				if (! PluginErrorHandler.handleException(e1)){
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e1);	
				}
			} catch (ForecastingSessionException e1) {
				logger.debug("Exception encountered",e1);

				parentWin.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				
				if (! PluginErrorHandler.handleException(e1)){
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e1);	
				}
			}
			
		} else if (selectedList.size() > 1){
		
		}
		
	}

}
