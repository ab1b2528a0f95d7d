package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarMeasLevelType.
 */
public enum RiskDimVarMeasLevelType {
    INTERVAL,
    RATIO,
    UNDEFINED;

    // ---- members used by the risk client: the level of a variable that sets none
    public static RiskDimVarMeasLevelType getDefault() { return UNDEFINED; }
}
