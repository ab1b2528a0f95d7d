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

    /** The unit's tag in the time grid's data: its name. */
    public String tag() {
        return name();
    }

    /** The unit of that tag (any case), or null. */
    public static RiskDimTimeGridUnitType fromFlexTag(String tag) {
        return fromStr(tag);
    }

    /** The unit of that name (any case), or null. */
    public static RiskDimTimeGridUnitType fromStr(String s) {
        if (s == null) return null;
        for (RiskDimTimeGridUnitType unit : values())
            if (unit.name().equalsIgnoreCase(s.trim())) return unit;
        return null;
    }

    public static RiskDimTimeGridUnitType[] getAvailableUnits() {
        return values();
    }
}
