/*
 * Builds two parameter estimates that differ only in their score, one set and one null, and checks
 * how comparison and the difference test treat them.
 */
package com.ralnoro.analytics.forecasting.rmi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Parameter estimates of a fitted model are compared field by field.
 */
class ParameterEstimateRmiTest
{
    /**
     * Every field except the score is fixed, so any ordering or difference the test sees comes
     * from the score alone.
     */
    private static ParameterEstimateRmi estimate(String score)
    {
        ParameterEstimateRmi pe = new ParameterEstimateRmi();
        pe.setVariableType("DEPENDENT");
        pe.setTransformation("NONE");
        pe.setComponent("AR");
        pe.setParameterName("AR1_1");
        pe.setLabel("AR1_1");
        pe.setScore(score);
        pe.setValueOfPE(0.5);
        pe.setModelVariableName("Y");
        pe.setDataSetVariableName("SALES");
        return pe;
    }

    @Test
    void anEstimateWithoutScoreOrdersBeforeOneWithScore()
    {
        ParameterEstimateRmi scored = estimate("Y");
        ParameterEstimateRmi unscored = estimate(null);

        // A positive result places the scored estimate after the unscored one in ascending order.
        assertTrue(scored.compareTo(unscored) > 0);
        assertTrue(scored.isDifferent(unscored));
    }
}
