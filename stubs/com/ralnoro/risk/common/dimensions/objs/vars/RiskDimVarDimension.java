package com.ralnoro.risk.common.dimensions.objs.vars;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimVarDimension object as the
 * risk client reads and fills it.
 */
public interface RiskDimVarDimension {
    String getVariableName();
    String getName();
    void setName(String name);
    String getUnit();
    void setUnit(String s);
    String getUnitDescription();
    void setUnitDescription(String s);
    Object getValue();
    void setValue(Object o);
}
