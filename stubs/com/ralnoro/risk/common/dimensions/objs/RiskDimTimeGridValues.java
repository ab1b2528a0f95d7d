package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimTimeGridValues object as the
 * risk client reads and fills it.
 */
public interface RiskDimTimeGridValues {
    double getNumber();
    RiskDimTimeGridUnitType getUnit();
    void setNumber(double number);
    void setUnit(RiskDimTimeGridUnitType unit);
}
