package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassification;

/**
 * Specifies a cross-classification of variables.
 */
public interface CrossClassification extends RiskObject,
RiskDimCrossClassification
{
    /**
     * The tag comes from ObjectType.OBJ_CROSS; the type also carries the
     * RiskDimCrossClassification contract.
     */
    public static final String OBJECT_TYPE = ObjectType.OBJ_CROSS.getSlistTag();

} // end public interface CrossClassification
