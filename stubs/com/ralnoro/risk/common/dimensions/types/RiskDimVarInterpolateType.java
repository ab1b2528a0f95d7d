package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarInterpolateType.
 */
public enum RiskDimVarInterpolateType {
    CUBIC,
    FWDRATE,
    LINEAR,
    LOGLINEAR,
    NONE,
    SPLINE,
    STEP;
}
