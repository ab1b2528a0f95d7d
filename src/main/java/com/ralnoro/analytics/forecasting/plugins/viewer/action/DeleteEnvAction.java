/*
 * Deletes the environment named in the screen properties once the user confirms, and refuses when
 * that environment is in use. actionPerformed asks for confirmation and then asks the adapter
 * whether the environment is in use. Only after both checks does it call deleteEnvironment under a
 * wait cursor. Authorization and session failures are logged and first given to the shared error
 * handler, and a generic error dialog appears only when that handler returns false.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action to delete an environment after confirmation.
 * 
 */
public class DeleteEnvAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(DeleteEnvAction.class);
	 
	private PluginAdapter adapter;
	private ScreenProperties properties;
	
	//reading property file
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");
	
	/**
	 * Constructor
	 * 
	 * @param adapter					Plugin Adapter
	 * @param properties				Action Properties
	 */
	public DeleteEnvAction(PluginAdapter adapter, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
	}
	
	
	/**
	 * This method is called when the user initiates an action. 
	 */
	public void actionPerformed(ActionEvent e) {
		// The node name is both the environment to delete and the single argument for the
		// confirmation and locked messages.
		String args[]={properties.getNodeName()};
		
		// Ask the user to confirm the deletion
		int result = GenericOptionPane.showConfirmDialog(null,
				MessageFormat.format(rb.getString("DeleteEnvAction.confirm.message.txt"), args),
                rb.getString("DeleteEnvAction.confirm.title.txt"), 
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.WARNING_MESSAGE);
        
        // Any answer other than yes, including closing the dialog, ends the action without
        // contacting the adapter.
        if (result == JOptionPane.YES_OPTION) {
        	Container parent = (Container) properties.getParentComponent();
        	try {
            	// The in-use check runs before the wait cursor is set, so a locked environment
            	// shows its error with no cursor change.
            	if (!adapter.checkIfEnvInUse(properties.getNodeName())) {
                	parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                	adapter.deleteEnvironment(properties.getNodeName());
                	parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else {
                	String message = rb.getString("Action.error.environmentLocked.message.txt");
                	// Reports the locked environment by name and returns without deleting it.
                	GenericOptionPane.showMessageDialog(
                			properties.getParentComponent(),
                			MessageFormat.format(message, args),
                			rb.getString("Action.error.title.txt"), 
                			JOptionPane.ERROR_MESSAGE);
                	return;
                }
            } catch ( ForecastingAuthorizationException e1 ) {
            	logger.debug("Exception encountered", e1 );
            	parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            	// When handleException returns false, the generic message is shown with the
            	// exception attached.
            	if ( !PluginErrorHandler.handleException(e1) ) {
            		GenericOptionPane.showErrorDialog(
            				rb.getString("Action.error.message.txt"),
            				rb.getString("Action.error.title.txt"),
            				e1);
            	}
            	return;
            } catch ( ForecastingSessionException e1 ) {
            	logger.debug("Exception encountered", e1 );
            	parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            	if ( !PluginErrorHandler.handleException(e1) ) {
            		GenericOptionPane.showErrorDialog(
            				rb.getString("Action.error.message.txt"),
            				rb.getString("Action.error.title.txt"),
            				e1);
            	}
            	return;
            } finally {
            	// This runs on every exit, including the returns above and any unchecked
            	// exception, so the parent never keeps the wait cursor.
            	parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
	}
}
