package com.ralnoro.risk.common.dimensions.objs;

import java.util.Map;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimCrossClassification object as the
 * risk client reads and fills it.
 */
public interface RiskDimCrossClassification extends RiskDimObject, RiskDimMapKeys {
    RiskDimCrossClassSpecification[] getSpecifications();
    void setSpecifications(RiskDimCrossClassSpecification[] specifications);
    boolean addSpecification(RiskDimCrossClassSpecification specification);
    boolean removeSpecification(RiskDimCrossClassSpecification specification);
    Map<String, Object> toMap();
    void fromMap(Map<String, Object> map);
    RiskDimCrossClassSpecification createEmptySpecification();
}
