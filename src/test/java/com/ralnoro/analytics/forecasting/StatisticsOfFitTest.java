package com.ralnoro.analytics.forecasting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Statistics of fit compare equal by value, also when statistics are missing, and ME values of
 * the same magnitude rank alike in either order.
 */
class StatisticsOfFitTest
{
    @Test
    void fitsWithMissingStatisticsEqualThemselvesAndEachOther()
    {
        StatisticsOfFit fit = new StatisticsOfFit();
        StatisticsOfFit other = new StatisticsOfFit();
        assertTrue(fit.equals(fit));
        assertTrue(fit.equals(other));
        assertEquals(fit.hashCode(), other.hashCode());
        Set fits = new HashSet();
        fits.add(fit);
        assertTrue(fits.contains(other));
        assertFalse(fit.equals("MAPE"));
    }

    @Test
    void meOfTheSameMagnitudeRanksAlikeInEitherOrder()
    {
        assertEquals(0, StatisticsOfFit.compare("ME", -2.0, 2.0));
        assertEquals(0, StatisticsOfFit.compare("ME", 2.0, -2.0));
        assertEquals(-1, StatisticsOfFit.compare("ME", 1.0, -2.0));
    }
}
