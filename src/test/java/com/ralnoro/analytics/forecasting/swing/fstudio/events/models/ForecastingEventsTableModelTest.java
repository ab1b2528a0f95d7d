/*
 * Checks that ForecastingEventsTableModel treats the first array of its data list as the column
 * names. A list holding only that array is therefore expected to give zero rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ForecastingEventsTableModelTest {

    @Test
    void anEventWithOnlyColumnNamesHasNoRows() throws Exception {
        ArrayList data = new ArrayList();
        data.add(new String[] { "DATE", "SALES", "PROMO" });

        ForecastingEventsTableModel model = new ForecastingEventsTableModel(data, null);

        assertEquals(0, model.getRowCount());
    }
}
