/*
 * Checks that an ARIMAX specification wrapping a new Arima model is found again in a HashSet after
 * being added. That needs hashCode to stay the same for an unchanged object and to agree with
 * equals.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.models.Arima;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Specifications are kept in hash-based sets and found again by equality.
 */
class ARIMAXModelSpecificationTest
{
    @Test
    void aSpecificationIsFoundAgainInAHashSet()
    {
        ARIMAXModelSpecification spec = new ARIMAXModelSpecification(new Arima());
        Set<ARIMAXModelSpecification> specs = new HashSet<ARIMAXModelSpecification>();
        specs.add(spec);

        assertTrue(specs.contains(spec));
    }
}
