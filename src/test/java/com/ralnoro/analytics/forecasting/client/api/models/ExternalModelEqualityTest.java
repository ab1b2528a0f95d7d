package com.ralnoro.analytics.forecasting.client.api.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * External models that were not given a sigma are compared as the other settings say.
 */
class ExternalModelEqualityTest
{
    @Test
    void twoModelsWithTheSameDefaultsAreEqual()
    {
        ExternalModel a = new ExternalModel();

        assertEquals(a, a);
        assertEquals(new ExternalModel(), a);
    }
}
