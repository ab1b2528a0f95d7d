/*
 * Searches the reports tree of one environment after the user confirms. actionPerformed shows an
 * OK/Cancel warning, then asks the adapter whether the environment is in use. If it is free,
 * PluginAdapter.searchReportsTree runs for it; if it is in use, a locked-environment error naming
 * the environment is shown instead. Authorization and session exceptions go first to
 * PluginErrorHandler, and plugin exceptions show their own message and cause.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action class for function that searches the reports tree.
 * 
 * 
 *
 */
public class SearchReportsTreeAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(SearchReportsTreeAction.class);
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	private PluginAdapter adapter;
  private ScreenProperties properties;
  /**
   * Read from the properties once in the constructor; later confirmations, checks and searches all
   * use this captured name.
   */
  private String envName;

	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param uiProp
	 */
	public SearchReportsTreeAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.adapter = adapter;
    this.properties = uiProp;
    this.envName = uiProp.getEnvironmentName();
	}

	/**
	 * Runs the action and asks the adapter to search the reports tree.
	 * 
	 *
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
    // ask for confirmation, then search unless the environment is in use

    int n = GenericOptionPane.showConfirmDialog(null, 
        rb.getString("SearchReportsTreeAction.confirm.message.txt"), 
        rb.getString("SearchReportsTreeAction.confirm.title.txt"), 
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    
    // Any answer other than OK ends the action without contacting the adapter.
    if (n == JOptionPane.OK_OPTION) {

      try {
        // The in-use check precedes the search, so a locked environment is never searched by this
        // action.
        if (!adapter.checkIfEnvInUse(this.envName)) {
          this.adapter.searchReportsTree(this.envName);
        } else {
          String errorMsg = rb
              .getString("DeploySamplesAction.error.envLocked.message.txt");
          // The environment name becomes {0} of the locked message, which is the same key the
          // samples actions use.
          Object[] args = { this.envName };
          GenericOptionPane.showMessageDialog(this.properties
              .getParentComponent(), MessageFormat
              .format(errorMsg, args), rb
              .getString("Action.error.title.txt"),
              JOptionPane.ERROR_MESSAGE);
        }
      } catch (ForecastingAuthorizationException e1) {
        logger.debug("Exception encountered", e1);
        // The generic error dialog is shown only when PluginErrorHandler.handleException reports
        // it did not handle the exception by returning false.
        if (!PluginErrorHandler.handleException(e1)) {
          GenericOptionPane.showErrorDialog(
              rb.getString("Action.error.message.txt"), rb
                  .getString("Action.error.title.txt"), e1);
        }
      } catch (ForecastingSessionException e1) {
        logger.debug("Exception encountered", e1);
        if (!PluginErrorHandler.handleException(e1)) {
          GenericOptionPane.showErrorDialog(
              rb.getString("Action.error.message.txt"), rb
                  .getString("Action.error.title.txt"), e1);
        }
      } catch (SMCPluginException exp) {
        // Plugin exceptions are not passed to PluginErrorHandler; the dialog shows the exception's
        // own message and its cause.
        logger.debug("Exception encountered", exp);
        GenericOptionPane.showErrorDialog(exp.getMessage(), rb
            .getString("Action.error.title.txt"), exp.getCause());
      }
    }
	}
}
