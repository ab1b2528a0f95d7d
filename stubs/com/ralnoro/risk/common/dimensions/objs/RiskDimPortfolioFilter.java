package com.ralnoro.risk.common.dimensions.objs;

import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimPortfolioFilter object as the
 * risk client reads and fills it.
 */
public interface RiskDimPortfolioFilter extends RiskDimObject, RiskDimMapKeys {
    String[] getFilterLines();
    void setFilterLines(String[] lines);
    Map<String, Object> toMap();
    void fromMap(Map<String, Object> map);
}
