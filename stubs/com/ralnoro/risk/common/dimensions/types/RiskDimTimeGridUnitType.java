package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimTimeGridUnitType.
 */
public enum RiskDimTimeGridUnitType {
    DAY,
    HOUR,
    MONTH,
    WEEK,
    YEAR;
}
