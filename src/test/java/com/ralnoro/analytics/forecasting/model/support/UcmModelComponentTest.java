/*
 * Checks that copying the variance of a UcmLevel that never had one set leaves the copy without a
 * specified variance, so its SAS text holds no NaN.
 */
package com.ralnoro.analytics.forecasting.model.support;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * A UCM component writes its part of the model statement.
 */
class UcmModelComponentTest
{
    @Test
    void anUnsetVarianceCopiedFromAnotherComponentIsNotWritten() throws Exception
    {
        UcmLevel unset = new UcmLevel();
        UcmLevel copy = new UcmLevel();
        copy.setVariance(unset.getVariance());

        assertFalse(copy.isVarianceSpecified());
        assertFalse(copy.toSas().contains("NaN"));
    }
}
