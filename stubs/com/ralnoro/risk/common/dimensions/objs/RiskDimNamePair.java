package com.ralnoro.risk.common.dimensions.objs;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimNamePair.
 */
public interface RiskDimNamePair {
}
