/*
 * Shifts a curve by one shift value held in the superclass and reports its type as "PARALLEL". The
 * copy constructor copies the source's shift value after the superclass copy. Both shift methods
 * pair values with risk factors by position and read each factor's shift through the superclass
 * getShiftValue(v). The absolute shift adds it, the relative shift applies it as a percentage, and
 * NaN values stay unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

/**
 * This class represents a parallel shift.
 */
public class ParallelCurveShift extends CurveShift {
    /**
     * Constuctor
     */
    public ParallelCurveShift() {
        super();
    }

    /**
     * Constuctor
     * 
     * @param shift CurveShift
     */
    public ParallelCurveShift(CurveShift shift) {
        super(shift);

        // The source's single shift value is copied explicitly after the superclass copy
        // constructor has run.
        double shiftValue = shift.getShiftValue();
        setShiftValue(shiftValue);
    }

    /**
     * Constuctor
     * 
     * @param curve RiskFactorCurve
     * @param riskFactors List
     */
    public ParallelCurveShift(RiskFactorCurve curve, List riskFactors) {
        super(curve, riskFactors);
    }

    public double getShiftValue() {
        return super.getShiftValue();
    }

    /**
     * Sets the shift value
     * 
     * @param shiftValue double
     */
    public void setShiftValue(double shiftValue) {
        super.setShiftValue(shiftValue);
    }

    public String getType() {
        return "PARALLEL";
    }

    protected double[] applyAbsoluteShift() {
        double[] values = getValues();
        double[] shiftedValues = new double[values.length];
        List riskFactors = getRiskFactors();
        for (int i = 0; i < values.length; i++) {
            double value = values[i];
            RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
            // The shift for each point comes from the superclass lookup for that risk factor.
            double shift = getShiftValue(v);
            if (Double.isNaN(value)) {
                shiftedValues[i] = value;
            } else {
                shiftedValues[i] = value + shift;
            }
        }
        return shiftedValues;
    }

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
                // For example, a shift of -2 turns a value of 50 into 50 * 0.98 = 49.
                double adjustedShiftSize = shift / 100;
                shiftedValues[i] = value * (1 + adjustedShiftSize);
            } else {
                shiftedValues[i] = value;
            }
        }
        return shiftedValues;
    }
}
