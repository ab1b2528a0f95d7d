package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimInheritanceType.
 */
public enum RiskDimInheritanceType {
    INHERIT,
    NEW,
    OVERWRITE,
    UNKNOWN;
}
