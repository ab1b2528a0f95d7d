/*
 * Deploys sample reports into one selected environment after a warning dialog in which the user
 * confirms and may tick an overwrite checkbox. actionPerformed reads the single environment from
 * the inherited selectedList, builds a JOptionPane-backed dialog by hand so GenericOptionPaneUI
 * can show the checkbox, and waits until that dialog closes. On OK it asks the adapter whether the
 * environment is in use. If not, a wait cursor is shown on the enclosing window while
 * deploySampleReports runs; otherwise a locked message is shown. Adapter failures are logged and
 * reported, and the catch blocks put the default cursor back.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPaneUI;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Action to deploy the report tree contents.
 * The implementation opens a confirmation dialog and then executes
 * the deploy directly.
 */
public class DeployReportsAction extends GeneralDialogAction {
	private static Logger logger = Logger.getLogger(DeployReportsAction.class);
	private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	public DeployReportsAction(PluginAdapter adapter, ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.uiProp = uiProp;
	    this.adapter = adapter;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Exactly one environment is required; a null list, an empty one or a multi-selection ends
		// the action quietly.
		if (selectedList == null || selectedList.size() != 1) {
			// no one to act on.
			return;
		}

		// The selected item is taken to be an EnvironmentDescription; its name is both the
		// MessageFormat argument for the prompts and the key passed to the adapter.
		String envName = ((EnvironmentDescription) selectedList.get(0)).getName();
		String[] args = { envName };

		// The button labels are kept in locals so that the same String instances can later be
		// compared by reference with the pane's value.
		String OK_OPTION = rb.getString("DeployReportsAction.ok.txt");
		String CANCEL_OPTION = rb.getString("DeployReportsAction.cancel.txt");
		String[] options = new String[]{OK_OPTION, CANCEL_OPTION};

		// Build the dialog by hand so we can have checkboxes...
		JOptionPane optionPane = new JOptionPane();
	    optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		optionPane.setOptions(options);
		JDialog dialog = optionPane.createDialog(
				null,
				rb.getString("DeployReportsAction.confirm.title.txt"));
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);


		JCheckBox checkBox = new JCheckBox(rb.getString("DeployReportsAction.overwrite.txt"));
		Object message = MessageFormat.format(rb.getString("DeployReportsAction.confirm.message.txt"), args);
		optionPane.setMessage(message);
		// The custom UI is installed after the message is set and before pack, so the checkbox is
		// part of the layout the dialog is sized to.
		optionPane.setUI(new GenericOptionPaneUI(checkBox));
		dialog.pack();
		// A dialog from createDialog is modal, so setVisible blocks here until the user picks a
		// button or closes the window.
		dialog.setVisible(true);
		dialog.dispose();

		Object selectedValue = null;
		boolean isSelected = false;
		// getValue yields the chosen option object; closing the window instead leaves null or
		// JOptionPane's uninitialized marker, neither of which matches OK.
		selectedValue  = optionPane.getValue();
		// The checkbox state is read after the dialog has closed and becomes the overwrite flag
		// for the deploy.
		isSelected = checkBox.isSelected();

		// Reference comparison works because the pane returns the very String placed in options;
		// any other value, including Cancel, ends the action here.
		if (selectedValue != OK_OPTION) {
			// did not confirm continue
			return;
		}

		final Component comp = (Component) e.getSource();
		Container parent = comp.getParent();
		// The cursor target is the window holding the control that fired the event; when that
		// source is not inside a window, the window around the screen's parent component is used
		// instead.
		parent = SwingUtilities.getWindowAncestor((Component) e.getSource());
		if (parent == null)
			parent = SwingUtilities.getWindowAncestor(uiProp.getParentComponent());
		try {
			// An environment reported as in use is not deployed to; instead the user gets the
			// locked message with the environment name filled in.
			if (!adapter.checkIfEnvInUse(envName)) {
				// The wait cursor covers the synchronous deploy call and is reset as soon as it
				// returns.
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				adapter.deploySampleReports(envName, isSelected);
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
				String errorMsg = rb.getString("DeployReportsAction.error.envLocked.message.txt");
				GenericOptionPane.showMessageDialog(parent, MessageFormat.format(errorMsg, args),
						rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
			}
		} catch (ForecastingAuthorizationException authEx) {
			logger.debug("Exception encountered", authEx);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// PluginErrorHandler gets the first chance at authorization and session errors; the
			// generic error dialog appears only when it returns false.
			if (!PluginErrorHandler.handleException(authEx))
				GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
						rb.getString("Action.error.title.txt"), authEx);
		} catch (ForecastingSessionException sessionEx) {
			logger.debug("Exception encountered", sessionEx);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (!PluginErrorHandler.handleException(sessionEx))
				GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
						rb.getString("Action.error.title.txt"), sessionEx);
		} catch (AdminClientException clientEx) {
			logger.debug("Exception encountered", clientEx);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Client-side errors carry their own text, so that message is shown rather than the
			// generic one.
			GenericOptionPane.showErrorDialog(clientEx.getMessage(), rb.getString("Action.error.title.txt"), clientEx);
		}
	}

}
