package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimValuationRecType.
 */
public enum RiskDimValuationRecType {
    CASHFLOWS,
    QUADRATIC;
}
