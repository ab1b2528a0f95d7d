package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarExtrapolateType.
 */
public enum RiskDimVarExtrapolateType {
    CONSTANT,
    MISSING,
    NONE;
}
