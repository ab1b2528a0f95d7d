/*
 * Removes the sample reports from one environment after the user confirms in a dialog that also
 * carries a checkbox. actionPerformed builds its own JOptionPane with two localized buttons and a
 * GenericOptionPaneUI holding the checkbox, and waits for the modal dialog to close. It then reads
 * the chosen button and the checkbox state. On confirmation it asks the adapter whether the
 * environment is in use: if not, it removes the samples under a wait cursor; if so, it shows a
 * locked-environment error. Adapter exceptions restore the default cursor and are reported.
 */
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
 * Action class for function that removes sample reports from an
 * environment. This function uses the adapter method
 * removeSampleReports().
 * 
 * 
 *
 */
public class RemoveSamplesAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(RemoveSamplesAction.class);
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	private PluginAdapter adapter;
  /**
   * Captured once from the screen properties in the constructor, so every run of this action
   * targets that same environment name.
   */
  private String envName;
  private ScreenProperties properties;

	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param uiProp
	 */
	public RemoveSamplesAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.adapter = adapter;
    this.properties = uiProp;
    this.envName = uiProp.getEnvironmentName();
	}

	/**
	 * Runs the action and asks the adapter to remove the sample reports.
	 * 
	 *
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
    // show dialog with checkbox and message
    // If confirmed call adapter.removeSampleReports
    Object[] args = { this.envName };
    // These exact objects become the buttons; the pane later reports the chosen one by reference,
    // which the identity test below depends on.
    Object[] options = new Object[] {
        rb.getString("DeploySamplesAction.ok.txt"),
        rb.getString("DeploySamplesAction.cancel.txt") };

    JOptionPane optionPane = new JOptionPane();
    optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
    optionPane.setOptions(options);
    JDialog dialog = optionPane.createDialog(null,
        rb.getString("RemoveSamplesAction.confirm.title.txt"));
    // createDialog returns a modal dialog, so setVisible(true) below blocks until the user presses
    // a button or closes the window.
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    JCheckBox checkBox = new JCheckBox(
        rb.getString("RemoveSamplesAction.overwrite.txt"));
    Object message = MessageFormat.format(
        rb.getString("RemoveSamplesAction.confirm.message.txt"), args);
    optionPane.setMessage(message);
    // The checkbox is handed to the custom UI, and its state is read after the dialog closes; pack
    // follows so the dialog is sized to its final content.
    optionPane.setUI(new GenericOptionPaneUI(checkBox));

    dialog.pack();
    dialog.setVisible(true);
    dialog.dispose();

    Object selectedValue = null;
    boolean isSelected = false;
    // Holds the button object that was pressed; closing the window leaves a value that is not
    // options[0], which is treated like cancel.
    selectedValue = optionPane.getValue();

    isSelected = checkBox.isSelected();

    // Reference comparison works because getValue returns the same object passed to setOptions;
    // only the first (OK) button proceeds.
    if (selectedValue == options[0]) {
      final Container parent = (Container) this.properties
          .getParentComponent();
      try {
        // The in-use check runs before the cursor changes, so a locked environment gets only the
        // error message, formatted with the environment name as {0}.
        if (!adapter.checkIfEnvInUse(envName)) {
          parent.setCursor(Cursor
              .getPredefinedCursor(Cursor.WAIT_CURSOR));
          // The checkbox state is passed through unchanged; when it is unticked the call still
          // runs with false.
          this.adapter.removeSampleReports(envName, isSelected);
          parent.setCursor(Cursor
              .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
          String errorMsg = rb
              .getString("DeploySamplesAction.error.envLocked.message.txt");
          GenericOptionPane.showMessageDialog(properties
              .getParentComponent(), MessageFormat
              .format(errorMsg, args), rb
              .getString("Action.error.title.txt"),
              JOptionPane.ERROR_MESSAGE);
        }
      } catch (ForecastingAuthorizationException e1) {
        logger.debug("Exception encountered", e1);
        parent.setCursor(Cursor
            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Known errors are handled by PluginErrorHandler; the generic error dialog appears only
        // when handleException returns false.
        if (!PluginErrorHandler.handleException(e1)) {
          GenericOptionPane.showErrorDialog(
              rb.getString("Action.error.message.txt"), rb
                  .getString("Action.error.title.txt"), e1);
        }
      } catch (ForecastingSessionException e1) {
        logger.debug("Exception encountered", e1);
        parent.setCursor(Cursor
            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (!PluginErrorHandler.handleException(e1)) {
          GenericOptionPane.showErrorDialog(
              rb.getString("Action.error.message.txt"), rb
                  .getString("Action.error.title.txt"), e1);
        }
      } catch (SMCPluginException exp) {
        // Plugin exceptions skip PluginErrorHandler and show their own message together with their
        // cause.
        logger.debug("Exception encountered", exp);
        parent.setCursor(Cursor
            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        GenericOptionPane.showErrorDialog(exp.getMessage(), rb
            .getString("Action.error.title.txt"), exp.getCause());
      }
    }

	}



}
