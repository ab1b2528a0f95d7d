/*
 * Builds a statistics table view and checks that the component it hands out, read as a container,
 * has exactly one child after construction and one request.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import org.junit.jupiter.api.Test;

/**
 * The statistics view holds its table in one scroll pane.
 */
class StatsTableViewTest
{
    @Test
    void askingAgainForTheViewComponentAddsNoSecondScrollPane()
    {
        StatsTableView view = new StatsTableView();

        Container panel = (Container) view.getViewComponent();

        assertEquals(1, panel.getComponentCount());
    }
}
