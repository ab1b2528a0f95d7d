package com.ralnoro.risk.common.dimensions.objs;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the keys under which a risk
 * object's values stand in its map form.
 */
public interface RiskDimMapKeys {
}
