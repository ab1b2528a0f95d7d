package com.ralnoro.risk.common.dimensions.objs;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskFailureCodes.
 */
public enum RiskFailureCodes {
    RD_FILTERS_GET_SIMPLE_DB,
    RD_INDEX_TABLE_GET_ID_SIMPLE_DB,
    RD_NAMES_GET_SIMPLE_DB;

    /** The failure's number: its place in this list, from 1. */
    public int getCode() {
        return ordinal() + 1;
    }

    /** The failure's name as the client shows it. */
    public String getFlexString() {
        return name();
    }
}
