package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimStatisticType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimStatisticRequest object as the
 * risk client reads and fills it.
 */
public interface RiskDimStatisticRequest {
    RiskDimStatisticType getStatistic();
    void setStatistic(RiskDimStatisticType statistic);
    String getVariableName();
    void setVariableName(String variableName);
    String getVariableLabel();
    void setVariableLabel(String variableLabel);
    String getResultName();
    void setResultName(String resultName);
}
