/*
 * Swing action that asks the user to confirm unregistering the current project, then asks the
 * adapter whether that project is locked. It calls the adapter's unregister for the screen's
 * environment and project only if the project is not locked. ScreenProperties supplies the title,
 * icon, names and the parent component that shows a wait cursor during the call. If the lock check
 * or the unregister throws, the error is logged at debug level, the cursor is reset and an error
 * dialog is shown.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class UnregisterProjectAction extends GeneralDialogAction {

	private static Logger logger = Logger
			.getLogger(UnregisterProjectAction.class);

	private PluginAdapter adapter;
	private ScreenProperties properties;
	/**
	 * Set on each actionPerformed from the event source's window and read by checkIfProjectInUse
	 * as the owner of its message dialog; it is null before the first action.
	 */
	Window parentWin = null;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");


	public UnregisterProjectAction(PluginAdapter adapter,
			ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a Component, or this cast throws a ClassCastException.
		Window win = SwingUtilities
				.getWindowAncestor((Component) e.getSource());
		parentWin = win;
		String[] args = { properties.getCurrentProjectName() };
		int result = GenericOptionPane
				.showConfirmDialog(
						parentWin,
						MessageFormat
								.format(rb
										.getString("UnregisterProjectAction.confirm.message.txt"),
										args),
						rb.getString("UnregisterProjectAction.confirm.title.txt"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Any answer other than Yes, including closing the dialog, leaves the project untouched.
		if (result == JOptionPane.YES_OPTION) {
			Container parent = (Container) properties.getParentComponent();
			try {
				// When the project is locked, the check has already shown its own message, so
				// nothing else happens: no unregister and no cursor change.
				if (!checkIfProjectInUse(properties.getCurrentProjectName())) {
					parent.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					adapter.unregister(properties.getEnvironmentName(),
							properties.getCurrentProjectName());
					// This reset covers only the normal path; each catch below resets the cursor
					// itself.
					parent.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} catch (ForecastingAuthorizationException e1) {
				logger.debug("Exception encountered", e1);
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// PluginErrorHandler returns true when it has dealt with the exception, and only a
				// false result falls back to the generic error dialog.
				if (!PluginErrorHandler.handleException(e1)) {
					GenericOptionPane
							.showErrorDialog(
									e1.getLocalizedMessage(),
									rb.getString("Action.error.title.txt"), e1);
				}
			} catch (ForecastingSessionException e1) {
				logger.debug("Exception encountered", e1);
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (!PluginErrorHandler.handleException(e1)) {
					GenericOptionPane
							.showErrorDialog(
									e1.getLocalizedMessage(),
									rb.getString("Action.error.title.txt"), e1);
				}
			} catch (SMCPluginException exp) {
				logger.debug("Exception encountered", exp);
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// For plugin errors the dialog gets the message and the underlying cause, not the
				// wrapper exception.
				GenericOptionPane.showErrorDialog(exp.getMessage(),
						rb.getString("Action.error.title.txt"), exp.getCause());
			}
		}
	}
	
	/**
	 * Checks if the project is in use (locked). 
	 * 
	 * @param projectName
	 * @return true, if the project is in use. false otherwise. 
	 * @throws SMCPluginException 
	 */
	private boolean checkIfProjectInUse(String projectName) throws SMCPluginException {
		boolean result = false;
		// Passing true asks for data refreshed from the server, so a lock set since the last load
		// is seen; a null description counts as not in use.
		ProjectDescription description = adapter.getProjectDescription(properties.getEnvironmentName(), projectName, true);
		if (description != null && description.isLocked()) {
			result = true;
			String[] args = { projectName };
			GenericOptionPane.showMessageDialog(parentWin, 
					MessageFormat.format(rb.getString("UnregisterProjectAction.projectInUse.txt"), args), 
					rb.getString("Action.error.title.txt"), 
					JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}
}
