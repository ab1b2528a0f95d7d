package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarDataType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimPortfolioInstrVarValueData object as the
 * risk client reads and fills it.
 */
public interface RiskDimPortfolioInstrVarValueData {
    String getName();
    String getDescription();
    String getFormat();
    Object getValue();
    RiskDimVariable getVariable();
    RiskDimVarDataType getDataType();
    int compareTo(Object other);
}
