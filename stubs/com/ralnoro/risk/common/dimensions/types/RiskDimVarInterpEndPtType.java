package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarInterpEndPtType.
 */
public enum RiskDimVarInterpEndPtType {
    CURVATURE,
    NATURAL,
    NONE,
    NOTAKNOT,
    SLOPE;
}
