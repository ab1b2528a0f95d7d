package com.ralnoro.risk.common.dimensions.objs.vars;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarComputationType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarPostProcessingType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarRollUpType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimVarOutInstSupport object as the
 * risk client reads and fills it.
 */
public interface RiskDimVarOutInstSupport extends RiskDimVariable {
    void setComputationType(RiskDimVarComputationType comptype);
    RiskDimVarComputationType getComputationType();
    void setRollUpType(RiskDimVarRollUpType rollup);
    RiskDimVarRollUpType getRollUpType();
    void setNoFXAdjustment(boolean b);
    void setNoHoldingAdjustment(boolean b);
    void setNoShortPosAdjustment(boolean b);
    boolean getNoFXAdjustment();
    boolean getNoHoldingAdjustment();
    boolean getNoShortPosAdjustment();
    void setPostProcessingType(RiskDimVarPostProcessingType varpost);
    RiskDimVarPostProcessingType getPostProcessingType();
    boolean supportsOutputBehavior();
}
