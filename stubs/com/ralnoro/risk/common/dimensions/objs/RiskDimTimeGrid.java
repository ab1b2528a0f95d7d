package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;
import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimTimeGrid object as the
 * risk client reads and fills it.
 */
public interface RiskDimTimeGrid extends RiskDimObject, RiskDimMapKeys {
    RiskDimTimeGridValues[] getValues();
    void setValues(RiskDimTimeGridValues[] values);
    void addValue(RiskDimTimeGridValues value);
    void addValue(RiskDimTimeGridUnitType unit, double num);
    void removeValue(RiskDimTimeGridValues value);
    RiskDimTimeGridValues createValue(RiskDimTimeGridUnitType unit, double num);
    Map<String, Object> toMap();
    void fromMap(Map<String, Object> map);
    RiskDimTimeGridValues createTimeGridValue(RiskDimTimeGridUnitType unit, double num);
}
