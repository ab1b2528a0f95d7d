/*
 * Searches the reports tree of the single selected environment after the user confirms an
 * OK/Cancel warning dialog. The adapter is first asked whether the environment is in use. Only
 * when it is not does the search run; otherwise an error message naming the environment is shown
 * over the enclosing window. Authorization and session failures are passed to PluginErrorHandler
 * and get a generic error dialog only when it does not handle them, while admin-client failures
 * show their own message. Unlike the removal action, no wait cursor is shown during the search.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class SearchReportsAction extends GeneralDialogAction {

    private static Logger logger = Logger.getLogger(SearchReportsAction.class);
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
    private PluginAdapter adapter;
    private ScreenProperties uiProp;

    public SearchReportsAction(PluginAdapter adapter, ScreenProperties uiProp) {
        super(uiProp.getTitleString(), uiProp.getScreenIcon());
        this.uiProp = uiProp;
        this.adapter = adapter;
    }

    public void actionPerformed(ActionEvent e) {

        // Make sure that only one item is selected.
        if (this.selectedList != null && this.selectedList.size() == 1) {

            String envName = ((EnvironmentDescription) this.selectedList.get(0)).getName();

            // get handle to JFrame as parent of the error message dialog
            Container parentJC = javax.swing.SwingUtilities.getWindowAncestor((Component) e.getSource());

            // When the source has no window ancestor, the screen's parent component is tried
            // instead, and the result may still be null.
            if (parentJC == null) {
                parentJC = javax.swing.SwingUtilities.getWindowAncestor(this.uiProp.getParentComponent());
            }

            String message = rb.getString("SearchReportsAction.confirm.message.txt");
            String title = rb.getString("SearchReportsAction.confirm.title.txt");

            // The confirm dialog gets a null parent, unlike the in-use message, which uses
            // parentJC.
            int answer = GenericOptionPane.showConfirmDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            // Any answer other than OK, including closing the dialog, ends the action with no
            // adapter call.
            if (answer == JOptionPane.OK_OPTION) {
                try {
                    // Make sure environment is not in use
                    if (!adapter.checkIfEnvInUse(envName)) {

                        adapter.searchReportsTree(envName);

                    } else {

                        // Show error message as the selected env. is in use.
                        String errorMsg = rb.getString("DeployReportsAction.error.envLocked.message.txt");
                        // The environment name fills the message's {0} placeholder, as in the
                        // removal action.
                        String[] args = new String[] { envName };
                        GenericOptionPane.showMessageDialog(parentJC, java.text.MessageFormat.format(errorMsg, args),
                                rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                    }

                } catch (ForecastingAuthorizationException fae) {

                    logger.debug("Exception encountered", fae);

                    // handleException returning true means the failure was already dealt with, so
                    // no dialog is added here.
                    if (!PluginErrorHandler.handleException(fae)) {
                        GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
                                rb.getString("Action.error.title.txt"), fae);
                    }

                } catch (ForecastingSessionException fse) {

                    logger.debug("Exception encountered", fse);
                    if (!PluginErrorHandler.handleException(fse)) {
                        GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
                                rb.getString("Action.error.title.txt"), fse);
                    }

                } catch (AdminClientException e1) {

                    logger.debug("Exception encountered", e1);
                    // The admin-client failure bypasses PluginErrorHandler and shows its own
                    // message directly.
                    GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Action.error.title.txt"), e1);
                }
            }
        }
    }
}
