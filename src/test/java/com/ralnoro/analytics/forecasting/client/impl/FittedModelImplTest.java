/*
 * Checks that isDifferent reports a difference in both directions when one model has estimates
 * AR1_1 and AR1_2 and the other has AR1_1 twice. ParameterEstimateImplTest also uses the estimate
 * helper, which fills every field alike except the name and value.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class FittedModelImplTest {

  static ParameterEstimateImpl estimate(String name, double value) {
    ParameterEstimateImpl pe = new ParameterEstimateImpl();
    pe.setVariableType("DEPENDENT");
    pe.setTransformation("NONE");
    pe.setComponent("AR");
    pe.setParameterName(name);
    pe.setLabel(name);
    pe.setScore("Y");
    pe.setValueOfPE(value);
    pe.setModelVariableName("Y");
    pe.setDataSetVariableName("SALES");
    return pe;
  }

  @Test
  void modelWithAnEstimateTheOtherLacksIsDifferent() throws Exception {
    FittedModelImpl thisModel = new FittedModelImpl();
    thisModel.addParameterEstimate(estimate("AR1_1", 0.5));
    thisModel.addParameterEstimate(estimate("AR1_2", 0.25));
    FittedModelImpl otherModel = new FittedModelImpl();
    otherModel.addParameterEstimate(estimate("AR1_1", 0.5));
    // Both models now hold two estimates, so the difference must be found by comparing the
    // estimates themselves.
    otherModel.addParameterEstimate(estimate("AR1_1", 0.5));

    assertTrue(thisModel.isDifferent(otherModel));
    assertTrue(otherModel.isDifferent(thisModel));
  }
}
