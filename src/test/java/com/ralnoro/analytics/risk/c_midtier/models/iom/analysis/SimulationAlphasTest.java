/*
 * Checks that setAlphas throws IllegalArgumentException for an array holding 1.5, and that the
 * alphas set before that call stay as they were.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The confidence levels of a simulation.
 */
class SimulationAlphasTest
{
    @Test
    void rejectedAlphasLeaveTheEarlierOnes() throws Exception
    {
        final ISimulation simulation = (ISimulation) IMonteCarloSimulation.newInstance(null);
        simulation.setAlphas(new double[] { 0.05, 0.01 });
        assertThrows(IllegalArgumentException.class,
                     () -> simulation.setAlphas(new double[] { 0.1, 1.5, 0.2 }));
        // A delta of 0.0 demands exact equality, so the earlier array must come back unchanged.
        assertArrayEquals(new double[] { 0.05, 0.01 }, simulation.getAlphas(), 0.0);
    }
}
