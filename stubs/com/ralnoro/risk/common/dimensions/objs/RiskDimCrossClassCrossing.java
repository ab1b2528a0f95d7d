package com.ralnoro.risk.common.dimensions.objs;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimCrossClassCrossing object as the
 * risk client reads and fills it.
 */
public interface RiskDimCrossClassCrossing {
    String[] getVariableNames();
    void setVariableNames(String[] varNames);
    boolean addVariableName(String variableName);
    boolean removeVariableName(String variableName);
    boolean containsVariable(String variableName);
}
