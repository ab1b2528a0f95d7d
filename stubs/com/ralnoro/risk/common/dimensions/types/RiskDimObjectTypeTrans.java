package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): translates between the object
 * types and their slist tags; the tag is the type's name after its RISKD_ prefix.
 */
public final class RiskDimObjectTypeTrans {

    private static final String PREFIX = "RISKD_";

    private RiskDimObjectTypeTrans() {
    }

    public static String getSlistValue(RiskDimObjectType type) {
        return type == null ? null : type.name().substring(PREFIX.length());
    }

    /** The type of the slist tag, or null when no type has that tag. */
    public static RiskDimObjectType getObjectTypeFromSlist(String slist) {
        if (slist == null) return null;
        for (RiskDimObjectType type : RiskDimObjectType.values())
            if (getSlistValue(type).equalsIgnoreCase(slist.trim())) return type;
        return null;
    }

    /** The type of the risk procedure's object number: the types numbered in their order, from 0; null for others. */
    public static RiskDimObjectType getObjectTypeFromProcRiskObjectNum(int num) {
        RiskDimObjectType[] types = RiskDimObjectType.values();
        return num >= 0 && num < types.length ? types[num] : null;
    }
}
