package com.ralnoro.risk.common.dimensions.objs.vars;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimProjectVariable object as the
 * risk client reads and fills it.
 */
public interface RiskDimProjectVariable extends RiskDimVariable {
    RiskDimVarObjectType getVaribleType();
}
