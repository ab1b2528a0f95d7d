/*
 * Removes the sample reports from the single selected environment after the user confirms in a
 * warning dialog that also carries a checkbox. The checkbox state is passed to the adapter as the
 * removal flag. Cancelling, closing the dialog, or any selection other than exactly one item
 * leaves everything unchanged. Removal runs only when the adapter reports the environment not in
 * use; otherwise an error message naming the environment is shown. Authorization and session
 * failures go first to PluginErrorHandler and fall back to a generic error dialog if it does not
 * handle them, while admin-client failures show their own message.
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

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class RemoveReportsAction extends GeneralDialogAction {
	
	private static Logger logger = Logger.getLogger(RemoveReportsAction.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	public RemoveReportsAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	public void actionPerformed(ActionEvent e) {
		
		// ensure only one item is selected.
		if (selectedList != null && selectedList.size() == 1) {
			
			String envName = ((EnvironmentDescription) selectedList.get(0)).getName();
			// One argument array serves both the confirm message and the in-use error message.
			String[] args = new String[] { envName };
			
			// Show confirm dialog
			String OK_OPTION = rb.getString("DeployReportsAction.ok.txt");
			String CANCEL_OPTION = rb.getString("DeployReportsAction.cancel.txt");
			// The option pane returns the chosen label object itself, which is why these strings
			// are later compared by identity.
			String[] options = { OK_OPTION, CANCEL_OPTION };
			JOptionPane optionPane = new JOptionPane();
			optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
			optionPane.setOptions(options);
			// With a null parent component, JOptionPane falls back to its shared root frame as the
			// owner.
			javax.swing.JDialog dialog = optionPane.createDialog(null,
					rb.getString("RemoveReportsAction.confirm.title.txt"));
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

			// Check box to overwrite reports
			javax.swing.JCheckBox checkBox = new javax.swing.JCheckBox(rb.getString("RemoveReportsAction.overwrite.txt"));

			// Dialog message 
			String message = MessageFormat.format(rb.getString("RemoveReportsAction.confirm.message.txt"), args);
			Object obj = message;
			optionPane.setMessage(obj);
			// The checkbox reaches the dialog only through this custom UI; the message set above
			// is plain text.
			optionPane.setUI(new GenericOptionPaneUI(checkBox));
			dialog.pack();
			// JOptionPane.createDialog returns a modal dialog, so setVisible blocks until the user
			// picks a button or closes the window, and the value and checkbox are read only after
			// that.
			dialog.setVisible(true);
			dialog.dispose();
			
			Object selectedValue = null;
			boolean isSelected = false;
			selectedValue = optionPane.getValue();
			isSelected = checkBox.isSelected();

			// Identity comparison works because getValue returns the same String instance that was
			// placed in the options array. Closing the window yields a non-matching value, so it
			// also counts as cancel.
			if (selectedValue != OK_OPTION) {
				return;
			}
			
			// get handle to JFrame for wait cursor utility
			Container parent = javax.swing.SwingUtilities
					.getWindowAncestor((Component) e.getSource());
			// When the event source has no window ancestor, the screen's parent component is tried
			// instead.
			if (parent == null) {
				parent = javax.swing.SwingUtilities
						.getWindowAncestor(uiProp.getParentComponent());
			}

			try {
				// Make sure environment is not in use
				if (!adapter.checkIfEnvInUse(envName)) {

					// show progress as feedback
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// remove sample reports
					adapter.removeSampleReports(envName, isSelected);

					// hide progress
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {

					// Show error message as the selected env. is in use.
					String errorMsg = rb
							.getString("DeployReportsAction.error.envLocked.message.txt");
					GenericOptionPane
							.showMessageDialog(
									parent,
									java.text.MessageFormat.format(errorMsg,
											args),
									rb.getString("Action.error.title.txt"),
									JOptionPane.ERROR_MESSAGE);
				}
			} catch (ForecastingAuthorizationException fae) {
				logger.debug("Exception encountered", fae);
				// hide progress
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// handleException returning false means the handler did not deal with the failure,
				// so a generic dialog follows.
				if (!PluginErrorHandler.handleException(fae)) {
					GenericOptionPane.showErrorDialog(
							rb.getString("Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), fae);
				}
			} catch (ForecastingSessionException fse) {
				logger.debug("Exception encountered", fse);
				// hide progress
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (!PluginErrorHandler.handleException(fse)) {
					GenericOptionPane.showErrorDialog(
							rb.getString("Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), fse);
				}
			} catch (AdminClientException e1) {
				logger.debug("Exception encountered", e1);
				// hide progress
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				GenericOptionPane.showErrorDialog(e1.getMessage(),
						rb.getString("Action.error.title.txt"), e1);
			}
		}
	}
}
