package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimStatisticType.
 */
public enum RiskDimStatisticType {
    MAX,
    MEAN,
    MIN,
    NUMBER_NON_MISSING,
    STANDARD_DEVIATION,
    SUM,
    VALUE_WEIGHTED_MEAN,
    WEIGHTED,
    WEIGHTED_STANDARD_DEVIATION;
}
