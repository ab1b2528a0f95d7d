package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimCashFlowBucketType.
 */
public enum RiskDimCashFlowBucketType {
    ABSOLUTE,
    DATE,
    RELATIVE;
}
