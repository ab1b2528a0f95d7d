/*
 * Checks that InterventionPlotModel takes its time ID column from the event model it is given. It
 * is expected to read the column again when setEventModel replaces the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class InterventionPlotModelTest {

    /**
     * The first row names the columns, with the given time ID column first; one more row follows.
     */
    private static ForecastingEventsTableModel eventModel(String timeId) throws Exception {
        ArrayList data = new ArrayList();
        data.add(new String[] { timeId, "SALES", "PROMO" });
        data.add(new String[] { "Date", "Sales", "Promo" });
        return new ForecastingEventsTableModel(data, null);
    }

    @Test
    void theTimeIdColumnFollowsANewEventModel() throws Exception {
        InterventionPlotModel plot = new InterventionPlotModel(eventModel("DATE"), null, "PROMO", null);

        plot.setEventModel(eventModel("MONTH"));

        // The column from the replacing model is expected, not the DATE of the first one.
        assertEquals("MONTH", plot.getTimeIDColumn());
    }
}
