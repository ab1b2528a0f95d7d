package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarComputationType.
 */
public enum RiskDimVarComputationType {
    EXPOSURE,
    PROFIT_LOSS_BOUNDED_ABOVE,
    PROFIT_LOSS_BOUNDED_BELOW,
    PROFIT_LOSS_UNBOUNDED,
    VALUE_BOUNDED_ABOVE,
    VALUE_BOUNDED_BELOW,
    VALUE_UNBOUNDED;
}
