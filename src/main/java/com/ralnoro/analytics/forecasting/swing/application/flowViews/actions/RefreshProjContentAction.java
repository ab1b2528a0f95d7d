/*
 * Refreshes the contents of the single selected project within the adapter's current environment,
 * with a wait cursor on the enclosing window while the adapter call runs and the default cursor
 * afterwards. The selection must hold exactly one ProjectDescription; otherwise nothing happens.
 * Session and admin-client failures are both logged at debug level, reset the cursor and show an
 * error dialog. The only difference is that the session failure shows its localized message.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RefreshProjContentAction extends GeneralDialogAction {
    private static Logger logger = Logger.getLogger(RefreshProjContentAction.class);
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    /**
     * Window from the last invocation; it is reassigned each time before use.
     */
    Window parentWin = null;

    public RefreshProjContentAction(PluginAdapter adapter, ScreenProperties uiProp) {
        super(uiProp.getTitleString(), uiProp.getScreenIcon());
        this.uiProp = uiProp;
        this.adapter = adapter;
    }

    public void actionPerformed(ActionEvent e) {
        if (this.selectedList.size() == 1) {
            String projName = ((ProjectDescription)this.selectedList.get(0)).getName();
            Component cm = this.uiProp.getParentComponent();
            Window win = SwingUtilities.getWindowAncestor(cm);
            this.parentWin = win;

            try {
            	
                this.parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The environment name is read from the adapter at call time, so the project is
                // refreshed against whatever environment the adapter currently holds, not one
                // stored in this action.
                this.adapter.refreshProjectContents(projName, this.adapter.getCurrentEnvironmentName());
                this.parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (ForecastingSessionException fse) {
                logger.debug("Exception encountered", fse);
                // This reset is needed because the reset after the adapter call is skipped when
                // the adapter throws.
                this.parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                GenericOptionPane.showErrorDialog(fse.getLocalizedMessage(), rb.getString("Screen.error.title.txt"), fse);
            } catch (AdminClientException e1) {
                logger.debug("Exception encountered", e1);
                this.parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Screen.error.title.txt"), e1);
            }

        }
    }
}
