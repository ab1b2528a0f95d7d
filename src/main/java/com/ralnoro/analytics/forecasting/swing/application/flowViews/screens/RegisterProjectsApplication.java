/*
 * A fixed-size dialog application for registering projects in batch for a named environment. The
 * constructor sets the title and builds a BatchCommonScreen, which getView then returns; init and
 * the default button action do nothing here.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class RegisterProjectsApplication extends PluginSwingDialogApplication {

    private AbstractPluginScreen view;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

    public RegisterProjectsApplication(PluginAdapter adapter, ScreenProperties uiProp, String envName)
            throws AdminClientException {
        setTitle(rb.getString("Batch.register.txt"));
        setResizeable(false);
        // The screen is created in the constructor, so getView never returns null. The 6 and the
        // null are passed to BatchCommonScreen unchanged, along with the environment name.
        view = new BatchCommonScreen(adapter, uiProp, 6, null, envName);
    }

    @Override
    public View getView () {
        return view;
    }

    @Override
    protected void init () {
    }

    /**
     * An empty override, so this application does nothing itself when the default button is
     * pressed.
     */
    @Override
    public void doDefaultButtonAction (ActionEvent ae) {
    }

}
