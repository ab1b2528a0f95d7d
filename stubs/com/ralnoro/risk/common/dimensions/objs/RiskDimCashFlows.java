package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimValuationRecType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimCashFlows object as the
 * risk client reads and fills it.
 */
public interface RiskDimCashFlows {
    RiskDimValuationRecType getValuationRecord();
    int getMaximum();
    double getBaseValue();
    RiskDimCashFlow[] getCashFlows();
    void addCashFlow(RiskDimCashFlow cashFlow);
}
