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

    // ---- members used by the risk client: the kind of the variable type (the stand-in's kind type names no kinds)
    public RiskDimVarKindType getKind() { return null; }
}
