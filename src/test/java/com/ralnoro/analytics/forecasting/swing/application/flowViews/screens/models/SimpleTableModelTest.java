/*
 * Builds a simple table model for environment "Sales" over an adapter whose current environment is
 * "Current", and checks that a refresh still lists the unregistered project of Sales, not that of
 * the current environment.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

class SimpleTableModelTest {

    /** An adapter whose current environment is "Current"; each environment has one unregistered project named after it. */
    private static PluginAdapter adapter() {
        return (PluginAdapter) Proxy.newProxyInstance(PluginAdapter.class.getClassLoader(),
                new Class<?>[] {PluginAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getCurrentEnvironmentName": return "Current";
                    // Each project name is the environment argument followed by "Project", so each
                    // row shows which environment was queried.
                    case "getUnregisteredProjects": return new String[] {args[0] + "Project"};
                    case "getProjectDescriptions": return new ProjectDescription[0];
                    default: return null;
                    }
                });
    }

    @Test
    void refreshKeepsListingTheEnvironmentTheModelWasBuiltFor() throws Exception {
        SimpleTableModel model = new SimpleTableModel(adapter(), 6, null, null, "Sales");
        assertEquals("SalesProject", model.getValueAt(0, 1));

        // If the refresh fell back to the current environment, "CurrentProject" would appear below
        // instead.
        model.refreshProjectList();

        assertEquals(1, model.getRowCount());
        assertEquals("SalesProject", model.getValueAt(0, 1));
    }
}
