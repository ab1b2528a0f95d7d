/*
 * Checks that a source-destination panel built with a null argument reports an empty string as its
 * destination environment name.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SourceDestinationPanelTest {

    @Test
    void singleModeWithoutProjectInfoShowsAnEmptyDestination() {
        SourceDestinationPanel panel = new SourceDestinationPanel(null);
        assertEquals("", panel.getDestinationEnvName());
    }
}
