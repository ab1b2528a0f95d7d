package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarObjectType.
 */
public enum RiskDimVarObjectType {
    COUNTERPARTY,
    INSTRUMENT,
    LAGGED_RISK_FACTOR,
    MITIGATION,
    OUTPUT,
    PARAMETER,
    PROJECT,
    REFERENCE,
    RISK_FACTOR,
    RISK_FACTOR_CURVE,
    STATE,
    SYSTEM;
}
