package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * The project forecast dialog can be opened before the user's rights are known.
 */
class NewForecastDialogTest
{
    @Test
    void aProjectDialogWithoutSessionHolderIsBuilt()
    {
        assertNotNull(new NewForecastDialog(null, null, "Forecast").getViewComponent());
    }
}
