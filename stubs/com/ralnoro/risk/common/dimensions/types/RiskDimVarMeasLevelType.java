package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarMeasLevelType.
 */
public enum RiskDimVarMeasLevelType {
    INTERVAL,
    RATIO,
    UNDEFINED;
}
