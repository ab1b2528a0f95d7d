/*
 * Deletes one selected forecasting environment after the user confirms. It reads the environment
 * name from the selection and asks for confirmation. It then asks the adapter whether the
 * environment is in use, and only when it is not does it delete, with a wait cursor on the parent
 * window meanwhile. An environment in use gets an error message instead. Authorization or session
 * failures are logged and passed to the plugin error handler, and a generic error dialog appears
 * only if the handler did not deal with them.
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
 * Context menu action for deleting a forecasting environment.
 * 
 *
 */
public class DeleteEnvAction extends GeneralDialogAction {

    private static Logger logger = Logger.getLogger(DeleteEnvAction.class);
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    
    /**
     * The window holding the screen's parent component; it is set on each trigger and used for the
     * cursor changes.
     */
    Window parentWin = null;

    /**
     * Constructor for this action.
     * @param adapter The plugin adapter
     * @param uiProp The screen properties
     */
    public DeleteEnvAction(PluginAdapter adapter, ScreenProperties uiProp) {
        super(uiProp.getTitleString(), uiProp.getScreenIcon());
        this.uiProp = uiProp;
        this.adapter = adapter;
    }

    /* 
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        // Works only on exactly one selection; a selection of two or more does nothing.
        if (selectedList.size() == 1) {
            EnvironmentDescription envDesc = (EnvironmentDescription) selectedList.get(0);
            String envName = envDesc.getName();
            
			// The same argument array feeds each MessageFormat call below.
			String [] args = { envName };
			
			// Bring up a message box to confirm which is modal
			Component cm = uiProp.getParentComponent();
			Window win = SwingUtilities.getWindowAncestor(cm);
			parentWin = win;

			int result = GenericOptionPane.showConfirmDialog(null, 
							MessageFormat.format(rb.getString("DeleteEnvAction.confirm.message.txt"), args), 
							rb.getString("DeleteEnvAction.confirm.title.txt"), 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.WARNING_MESSAGE);
			// JOptionPane returns 0 (YES_OPTION) for Yes; No, or closing the dialog, gives another
			// value and cancels.
			if (result != 0)
				return;

			try {
			    // Make certain that there are no running objects in this environment.
			    if (!adapter.checkIfEnvInUse(envName)) {
			        // delete the environment since there are no running objects.
		        	parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			        adapter.deleteEnvironment(envName);
		        	// Reset here on success; each catch block resets it too, because a failure
		        	// skips this line.
		        	parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			    }
			    else {
			        // Cannot delete this environment, since there are running objects.
			    	// Return appropriate doomsday message
		           	String message = rb.getString("Action.error.environmentLocked.message.txt");
	        		// The parent window owns this message, which is formatted with the environment
	        		// name.
	        		GenericOptionPane.showMessageDialog(win, MessageFormat.format(message, args), rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
			    }
			} catch (ForecastingAuthorizationException e1) {
				logger.debug("Exception encountered", e1);
            	parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The generic dialog appears only when the handler returns false.
				if(!PluginErrorHandler.handleException(e1)){
					GenericOptionPane.showErrorDialog(
							rb.getString("Action.error.message.txt"), 
							rb.getString("Action.error.title.txt"), 
							e1);
				}
			} catch (ForecastingSessionException e1){
				// Same handling as the authorization case: log, restore the cursor, then defer to
				// the handler.
				logger.debug("Exception encountered", e1);
            	parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if(!PluginErrorHandler.handleException(e1)){
					GenericOptionPane.showErrorDialog(
							rb.getString("Action.error.message.txt"), 
							rb.getString("Action.error.title.txt"), 
							e1);
				}
			}
        }
    }
}
