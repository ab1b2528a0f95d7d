/*
 * Wraps an EnvironmentPropScreen for one named environment in a non-resizable dialog application
 * with a localized title. The constructor builds the screen, getView hands it to the framework,
 * and default button events are passed straight to it.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * View to edit an environment property.
 *
 */
public class EnvironmentPropApplication extends PluginSwingDialogApplication
{
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
    private AbstractPluginScreen view;

    public EnvironmentPropApplication(PluginAdapter adapter, ScreenProperties uiProp, String envName)
            throws AdminClientException
    {
        setTitle(rb.getString("EnvironmentPropScreen.title.txt"));
        setResizeable(false);
        view = new EnvironmentPropScreen(adapter, uiProp, envName);
    }

    public View getView()
    {
        return view;
    }

    public void doDefaultButtonAction(ActionEvent ae)
    {
        // Uses the screen's one-argument doDefaultButtonAction, leaving all button handling to the
        // screen.
        view.doDefaultButtonAction(ae);
    }

    /**
     * Left empty because all setup is done in the constructor.
     */
    protected void init()
    {
        // Do nothing
    }
}
