package com.ralnoro.risk.common.dimensions.objs.vars;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarExtrapolateType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarInterpEndPtType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarInterpolateType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;
import java.util.List;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimRiskFactorCurve object as the
 * risk client reads and fills it.
 */
public interface RiskDimRiskFactorCurve extends RiskDimRiskFactorVarBase {
    RiskDimVarObjectType getVaribleType();
    boolean formatSupported();
    List<String> getCurveComponents();
    void setCurveComponents(List<String> curveComponents);
    RiskDimVarInterpolateType getInterpolationType();
    void setInterpolationType(RiskDimVarInterpolateType value);
    RiskDimVarInterpEndPtType getInterpLowerEndPtType();
    void setInterpLowerEndPtType(RiskDimVarInterpEndPtType value);
    int getInterpLowerEndPtValue();
    void setInterpLowerEndPtValue(int value);
    RiskDimVarInterpEndPtType getInterpUpperEndPtType();
    void setInterpUpperEndPtType(RiskDimVarInterpEndPtType value);
    int getInterpUpperEndPtValue();
    void setInterpUpperEndPtValue(int value);
    RiskDimVarExtrapolateType getExtrapolateType();
    void setExtrapolateType(RiskDimVarExtrapolateType value);
}
