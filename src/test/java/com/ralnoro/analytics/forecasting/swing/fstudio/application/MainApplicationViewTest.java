/*
 * Checks that launch properties choose the scenarios tab for a user who may do everything except
 * analyse time series. The properties are set as system properties around the view's construction
 * and are cleared afterwards.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;

import java.awt.GraphicsEnvironment;
import java.util.Locale;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class MainApplicationViewTest {

    @Test
    void scenariosLaunchViewWithoutTheSeriesAnalyzerSelectsTheScenariosTab() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        UserContext user = new UserContext("alice", "alice", Locale.getDefault());
        for (UserAction a : UserAction.values()) user.actions.put(a, Boolean.TRUE);
        // Every action is granted, and then the time-series analysis right alone is taken away.
        user.actions.put(UserAction.ANALYZE_TIME_SERIES, Boolean.FALSE);
        // These properties are read from the JVM's system properties, so they are set before the
        // view is built.
        System.setProperty("forecasting.launch.environment", "Default");
        System.setProperty("forecasting.launch.RHSView", "VIEW_SCENARIOS");
        try {
            MainApplicationView view = new MainApplicationView(user);
            // The view component is fetched first; the launch-property selection comes after it in
            // this order.
            view.getViewComponent();
            view.selectRHSViewWithLaunchProperties();
            assertEquals("RHSView=VIEW_SCENARIOS", view.getSelectedRHSView());
        } finally {
            // Clearing the properties in finally keeps them from reaching later tests in the same
            // JVM.
            System.clearProperty("forecasting.launch.environment");
            System.clearProperty("forecasting.launch.RHSView");
        }
    }
}
