package com.ralnoro.risk.common.dimensions.objs;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskFailureCodes.
 */
public enum RiskFailureCodes {
    RD_FILTERS_GET_SIMPLE_DB,
    RD_INDEX_TABLE_GET_ID_SIMPLE_DB,
    RD_NAMES_GET_SIMPLE_DB;
}
