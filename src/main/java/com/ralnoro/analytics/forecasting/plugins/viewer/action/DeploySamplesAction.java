package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPaneUI;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * The deploy samples action class, invoked when the toolbar deploy samples
 * button is pressed. It pops up a confirmation dialog with check box. If user
 * confirms the operation (by pressing ok), it calls plugin adapter function to
 * deploy sample reports.
 * 
 */
public class DeploySamplesAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(DeploySamplesAction.class);

	private static ResourceBundle rb = ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle"); //$NON-NLS-1$

	private PluginAdapter adapter;
	private String envName;
	private ScreenProperties properties;

	/**
	 * Construct a deploy samples action. Gets the environment name to deploy
	 * samples to, and saves the plugin adapter.
	 * 
	 * @param adapter
	 *            the plugin adapter
	 * @param prop
	 *            ui properties of the tab screen
	 */
	public DeploySamplesAction(PluginAdapter adapter, ScreenProperties prop) {
		super(prop.getTitleString(), prop.getScreenIcon());
		this.adapter = adapter;
		this.properties = prop;
		// Read once here, so the action keeps targeting this environment even if the screen
		// properties later change.
		this.envName = properties.getEnvironmentName();
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent ae) {

		String[] args = new String[] { this.envName };
		// The options array holds these exact String objects; the check after the dialog closes
		// compares by reference against them.
		final String OK_OPTION = rb
				.getString("DeploySamplesAction.ok.txt");
		final String CANCEL_OPTION = rb.getString(
				"DeploySamplesAction.cancel.txt"); //$NON-NLS-1$
		String[] options = { OK_OPTION, CANCEL_OPTION };

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		optionPane.setOptions(options);

		JDialog dialog = optionPane.createDialog(null, rb
				.getString("DeploySamplesAction.confirm.title.txt")); //$NON-NLS-1$
		// Closing the window instead of pressing a button leaves no option selected, so nothing is
		// deployed.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JCheckBox checkBox = new JCheckBox(
				rb.getString("DeploySamplesAction.overwrite.txt")); //$NON-NLS-1$
		// The pattern's {0} is replaced by the environment name; for example, "{0}" with
		// environment "Env1" gives "Env1".
		String message = MessageFormat.format(
				rb.getString("DeploySamplesAction.confirm.message.txt"),
				args); //$NON-NLS-1$
		Object obj = message;
		optionPane.setMessage(obj);
		// The check box goes to the custom UI, and its state is read only after the dialog closes.
		optionPane.setUI(new GenericOptionPaneUI(checkBox));
		// Pack after the message and UI are set, so the dialog is sized to its final contents.
		dialog.pack();
		// The dialog from createDialog is modal, so this blocks until the user closes it.
		dialog.setVisible(true);
		dialog.dispose();

		Object selectedValue = null;
		boolean isSelected = false;
		selectedValue = optionPane.getValue();
		isSelected = checkBox.isSelected();

		// Reference equality works because JOptionPane returns the chosen options element itself.
		if (selectedValue == OK_OPTION) {

			// Set the cursor to wait before the deploy script executes.
			Container parent = (Container) properties.getParentComponent();

			try {
				// A locked environment gets an error message and no deploy.
				if (!adapter.checkIfEnvInUse(envName)) {
					// The wait cursor is set only after the lock check. Each catch below restores
					// the default cursor, because the reset after the deploy is skipped when it
					// throws.
					parent.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The check box state is passed as the deploy call's boolean argument.
					adapter.deploySampleReports(envName, isSelected);
					parent.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					String errorMsg = rb.getString(
							"DeploySamplesAction.error.envLocked.message.txt");
					GenericOptionPane.showMessageDialog(
							properties.getParentComponent(),
							MessageFormat.format(errorMsg, args),
							rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
				} // end if - else
			} catch (ForecastingAuthorizationException fae) {
				logger.debug("Exception encountered", fae);
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The shared handler gets the first chance. The generic error dialog appears only
				// when it returns false.
				if (!PluginErrorHandler.handleException(fae)) {
					GenericOptionPane.showErrorDialog(rb.getString(
							"Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), fae); //$NON-NLS-2$
				}
			} catch (ForecastingSessionException fse) {
				logger.debug("Exception encountered", fse);
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (!PluginErrorHandler.handleException(fse)) {
					GenericOptionPane.showErrorDialog(rb.getString(
							"Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), fse); //$NON-NLS-2$
				}
			} catch (SMCPluginException exp) {
				logger.debug("Exception encountered", exp);
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Plugin errors show their own message and cause instead of the generic text.
				GenericOptionPane.showErrorDialog(exp.getMessage(),
						rb.getString("Action.error.title.txt"),
						exp.getCause()); //$NON-NLS-2$
			}
		} // end if
	} // end actionPerformed()

}
