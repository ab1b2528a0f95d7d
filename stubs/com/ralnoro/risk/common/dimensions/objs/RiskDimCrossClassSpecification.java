package com.ralnoro.risk.common.dimensions.objs;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimCrossClassSpecification object as the
 * risk client reads and fills it.
 */
public interface RiskDimCrossClassSpecification {
    boolean addVariableName(String variableName);
    boolean removeVariableName(String variableName);
    void setVariableNames(String []vars);
    String[] getVariableNames();
    RiskDimCrossClassCrossing getCrossing(String variableName);
    boolean addCrossing(RiskDimCrossClassCrossing c);
    boolean removeCrossing(RiskDimCrossClassCrossing c);
    RiskDimCrossClassCrossing[] getCrossings();
    void setCrossings(RiskDimCrossClassCrossing[] crossings);
}
