package com.ralnoro.risk.common.dimensions.objs;

import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimPortfolioInputList object as the
 * risk client reads and fills it.
 */
public interface RiskDimPortfolioInputList extends RiskDimObject, RiskDimMapKeys {
    String[] getDataSourceNames();
    void setDataSourceNames(String[] dataSourceNames);
    Map<String, Object> toMap();
    void fromMap(Map<String, Object> map);
}
