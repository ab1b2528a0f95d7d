/*
 * Shifts a curve's values by a per-risk-factor amount and reports its type as "CUSTOM". Both shift
 * methods pair the superclass's values with its risk factor list by position, and look up each
 * factor's shift through getShiftValue(v). The absolute shift adds that amount to the value. The
 * relative shift treats it as a percentage of the value. NaN values pass through unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

public class CustomCurveShift extends CurveShift {

    /**
     * Constructor for CustomCurveShift.
     */
    public CustomCurveShift() {
        super();
    }

    /**
     * Constructor for CustomCurveShift.
     * 
     * @param shift CurveShift
     */
    public CustomCurveShift(CurveShift shift) {
        super(shift);
    }

    @Override
    public String getType() {
        return "CUSTOM";
    }

    @Override
    protected double[] applyAbsoluteShift() {
        double[] values = getValues();
        double[] shiftedValues = new double[values.length];
        List riskFactors = getRiskFactors();
        // The risk factor list must hold at least as many entries as there are values, because
        // entry i is cast to RiskFactorVariable and used for value i.
        for (int i = 0; i < values.length; i++) {
            double value = values[i];
            RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
            double shift = getShiftValue(v);
            // A missing (NaN) point stays missing rather than gaining a shift.
            if (Double.isNaN(value)) {
                shiftedValues[i] = value;
            } else {
                shiftedValues[i] = value + shift;
            }
        }
        return shiftedValues;
    }

    @Override
    protected double[] applyRelativeShift() {
        double[] values = getValues();
        double[] shiftedValues = new double[values.length];
        List riskFactors = getRiskFactors();
        for (int i = 0; i < values.length; i++) {
            double value = values[i];
            RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
            double shift = getShiftValue(v);
            if (Double.isNaN(value)) {
                shiftedValues[i] = value;
            } else if (shift != 0) {
                // The shift is a percentage, so a shift of 5 turns a value of 2.0 into 2.0 * 1.05
                // = 2.1.
                double adjustedShiftSize = shift / 100;
                shiftedValues[i] = value * (1 + adjustedShiftSize);
            } else {
                shiftedValues[i] = value;
            }

        }
        return shiftedValues;
    }

}
