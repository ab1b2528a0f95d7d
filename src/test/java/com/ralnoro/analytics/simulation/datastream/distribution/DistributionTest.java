package com.ralnoro.analytics.simulation.datastream.distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class DistributionTest {

    @Test
    void discreteEmpiricalInvertsItsCumulativeTableAndSamplesOnlyItsValues() {
        RandomStream rng = RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(0));
        DiscreteEmpirical d = new DiscreteEmpirical(rng, new double[] {4, 5, 6}, new double[] {0.1, 0.3, 0.6});
        assertEquals(5.0, d.getInverse(0.36));
        assertEquals(4.0, d.getInverse(0.0));
        assertEquals(6.0, d.getInverse(1.0));
        assertEquals(0.4, d.getCumulativeProbability(5.0), 1e-12);
        int sixes = 0;
        for (int i = 0; i < 2000; i++) {
            double v = d.sample();
            assertTrue(v == 4 || v == 5 || v == 6);
            if (v == 6) {
                sixes++;
            }
        }
        assertEquals(0.6, sixes / 2000.0, 0.05);
    }

    @Test
    void discreteEmpiricalCumulativeProbabilityStepsBetweenItsValues() {
        RandomStream rng = RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(0));
        DiscreteEmpirical d = new DiscreteEmpirical(rng, new double[] {4, 5, 6}, new double[] {0.1, 0.3, 0.6});
        assertEquals(0.0, d.getCumulativeProbability(3.5));
        assertEquals(0.1, d.getCumulativeProbability(4.0), 1e-12);
        assertEquals(0.4, d.getCumulativeProbability(5.7), 1e-12);
        assertEquals(1.0, d.getCumulativeProbability(14.0));
    }

    @Test
    void exponentialSamplesHaveTheGivenMean() {
        Exponential e = new Exponential(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(7)), 2.0);
        double sum = 0;
        for (int i = 0; i < 20000; i++) {
            double v = e.sample();
            assertTrue(v >= 0);
            sum += v;
        }
        assertEquals(2.0, sum / 20000, 0.1);
    }

    @Test
    void poissonSamplesHaveALargeMean() {
        Poisson d = new Poisson(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(3)), 1000.0);
        double sum = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            double total = 0;
            for (int i = 0; i < 200; i++) {
                total += d.sample();
            }
            return total;
        });
        assertEquals(1000.0, sum / 200, 10.0);
    }

    @Test
    void binomialProbabilitiesStayFiniteForManyTrials() {
        Binomial d = new Binomial(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(4)), 200, 0.5);
        assertEquals(0.0563, d.getProbability(100), 1e-4);
        assertEquals(0.5282, d.getCumulativeProbability(100), 1e-4);
    }

    @Test
    void studentsTInverseGivesSignedQuantiles() {
        StudentsT d = new StudentsT(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(5)), 5);
        assertEquals(1.4759, d.getInverse(0.9), 1e-3);
        assertEquals(-1.4759, d.getInverse(0.1), 1e-3);
    }

    @Test
    void aNumericParameterWithoutConstraintsAcceptsAnyValue() {
        assertEquals(Double.valueOf(0.5), DataStreamUtilities.validateParameterValue(JohnsonSL.class, "gamma", Double.valueOf(0.5)));
    }

    @Test
    void johnsonSLWithNegativeLambdaGivesTheUpperNormalTail() {
        JohnsonSL d = new JohnsonSL(RandomStreamBuilderFactory.getBuilder().createStream(Long.valueOf(6)), 0.0, 1.0, 0.0, -1.0);
        assertEquals(0.1587, d.getCumulativeProbability(-Math.E), 1e-4);
    }
}
