package com.ralnoro.risk.common.dimensions.objs;

import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimPortfolioStatistics object as the
 * risk client reads and fills it.
 */
public interface RiskDimPortfolioStatistics extends RiskDimObject, RiskDimMapKeys {
    RiskDimStatisticRequest[] getStatisticRequests();
    boolean addStatisticRequest(RiskDimStatisticRequest request);
    boolean removeStatisticRequest(RiskDimStatisticRequest request);
    void fromMap(Map<String, Object> map);
    Map<String, Object> toMap();
}
