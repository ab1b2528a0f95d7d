package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimValuationRecType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimQuadraticApproximation object as the
 * risk client reads and fills it.
 */
public interface RiskDimQuadraticApproximation {
    String[] getVariableNames();
    double getBaseValue();
    double getRFValue(String name);
    double getDelta(String name);
    double getGamma(String name1, String name2);
    RiskDimValuationRecType getValuationRecord();
}
