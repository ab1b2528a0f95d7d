/*
 * Deletes the selected environment library after a confirmation that depends on how the library
 * was defined. Only libraries from automatic or configured environment sources get a prompt. Any
 * other source leaves the result at 1 and returns without deleting. On Yes, the library is deleted
 * from the adapter's current environment under a wait cursor. A failure whose root cause is a lock
 * exception shows an in-use message; any other failure shows a generic error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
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

public class DeleteLibraryAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(DeleteLibraryAction.class);
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	/**
	 * The window holding the screen's parent component; it is set on each trigger and used for the
	 * cursor and the in-use dialog.
	 */
	Window parentWin = null;
	
	private static ResourceBundle rb =
	  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

	public DeleteLibraryAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.adapter = adapter;
		this.uiProp = uiProp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Uses only the first selected item, whatever the size of the selection.
		LibraryDescription libDesc = (LibraryDescription) selectedList.get(0);
		String libName = libDesc.name;
		
		String [] args = { libName };
		
		// Bring up a message box to confirm which is modal
		Component cm = uiProp.getParentComponent();
		Window win = SwingUtilities.getWindowAncestor(cm);
		parentWin = win;

		// Present a suitable dialog to the user based on the library defintion source.
        int result = 1; // other sources are not deleted

		// Example: a library with any other source keeps result 1, so the check below returns
		// before deleting, and no prompt is shown.
		if (libDesc.source == LibraryDescription.DefinitionSource.ENVIRONMENT_AUTOMATIC) {
			// Both source cases use the same title and yes/no warning dialog and differ only in
			// the message key.
			result = GenericOptionPane.showConfirmDialog(null, 
					MessageFormat.format(rb.getString("DeleteLibraryAction.envAutomatic.confirm.message.fmt.txt"), args), 
					rb.getString("DeleteLibraryAction.confirm.title.txt"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.WARNING_MESSAGE);
		} else if (libDesc.source == LibraryDescription.DefinitionSource.ENVIRONMENT_CONFIGURED) {
			result = GenericOptionPane.showConfirmDialog(null, 
					MessageFormat.format(rb.getString("DeleteLibraryAction.envConfigured.confirm.message.fmt.txt"), args), 
					rb.getString("DeleteLibraryAction.confirm.title.txt"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.WARNING_MESSAGE);
		}

		// Proceed with the delete action.
		if (result != 0)
			return;
		else {
			try {
				// The finally block restores the default cursor whether the delete succeeds or
				// fails.
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The environment is always the adapter's current one, not one taken from the
				// selection.
				adapter.deleteEnvironmentLibrary(libName, adapter.getCurrentEnvironmentName());
			} catch (ForecastingSessionException e1) {

				// The lock test looks at the root cause, so a lock exception wrapped inside a
				// session exception still gets the in-use message.
				Throwable t = PluginErrorHandler.getRootCause(e1);
				logger.debug("Exception encountered", e1);
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				if(t instanceof ForecastingLockException) {
					// Notify the user of the lock exception as a modal dialog.
					GenericOptionPane.showMessageDialog(
							parentWin,
							rb.getString("DeleteLibraryAction.libraryInUse.message.txt"),
							rb.getString("Action.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);	
				} else {
					
					GenericOptionPane.showErrorDialog(
						rb.getString("Action.error.message.txt"), 
						rb.getString("Action.error.title.txt"), 
						e1);
					
				}
			} catch (AdminClientException e1) {

				logger.debug("Exception encountered", e1);
				// Same root-cause test as above; here the path without a lock shows the
				// exception's own message and passes its cause, not the exception itself, to the
				// dialog.
				Throwable t = PluginErrorHandler.getRootCause(e1);
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if(t instanceof ForecastingLockException) {
					// Notify the user of the lock exception as a modal dialog.
					GenericOptionPane.showMessageDialog(
							parentWin,
							rb.getString("DeleteLibraryAction.libraryInUse.message.txt"),
							rb.getString("Action.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);	
				} else {
					
					GenericOptionPane.showErrorDialog(
						e1.getMessage(),
						rb.getString("Action.error.title.txt"), 
						e1.getCause());
				}
			} finally {
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}	
	}
}
