/*
 * Builds CrossServerDialog with null screen properties and checks that its view is a container
 * with at least one child component.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The plug-in's cross-server path dialog can be built without screen properties. */
class CrossServerDialogTest {

    @Test
    void dialogIsBuiltWithoutScreenProperties() {
        // Swing windows cannot be built without a display, so the test is skipped on headless
        // runs.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        CrossServerDialog dialog = new CrossServerDialog(null);
        Container view = (Container) dialog.getViewComponent();
        assertNotNull(view);
        assertTrue(view.getComponentCount() > 0);
    }
}
