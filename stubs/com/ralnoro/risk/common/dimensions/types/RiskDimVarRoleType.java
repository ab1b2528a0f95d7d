package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimVarRoleType.
 */
public enum RiskDimVarRoleType {
    FX_SPOT;
}
