/*
 * Describes a risk factor curve: the names of its component variables plus its interpolation and
 * extrapolation settings. The lower and upper end points of the interpolation each have a type
 * enum and an int value, set separately.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

public interface RiskFactorCurve extends RiskFactorVarBase
{
	/**
	 * Components are stored as names (Strings), not as variable objects.
	 */
	List<String> getCurveComponents();
	void setCurveComponents(List<String> components);

    VariableInterpolateType getInterpolationType();
    void setInterpolationType(VariableInterpolateType type);

    /**
     * The end point type and the value below form a pair; this interface does not tie one to the
     * other.
     */
    VariableInterpEndPtType getInterpLowerEndPtType();
    void setInterpLowerEndPtType(VariableInterpEndPtType type);

    /**
     * An int, so the end point value cannot hold fractions.
     */
    int getInterpLowerEndPtValue();
    void setInterpLowerEndPtValue(int value);

    /**
     * Uses the same enum and int layout as the lower end point.
     */
    VariableInterpEndPtType getInterpUpperEndPtType();
    void setInterpUpperEndPtType(VariableInterpEndPtType type);

    int getInterpUpperEndPtValue();
    void setInterpUpperEndPtValue(int value);

    /**
     * Uses its own enum, separate from the interpolation type.
     */
    VariableExtrapolateType getExtrapolateType();
    void setExtrapolateType(VariableExtrapolateType type);
}
