package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarRollUpType.
 */
public enum RiskDimVarRollUpType {
    EXP_WEIGHTED,
    MTM_WEIGHTED,
    SIMPLE,
    VALUE_WEIGHTED;
}
