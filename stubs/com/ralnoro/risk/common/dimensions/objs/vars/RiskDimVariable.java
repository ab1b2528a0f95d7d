package com.ralnoro.risk.common.dimensions.objs.vars;

import com.ralnoro.risk.common.dimensions.objs.RiskDimMapKeys;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarDataType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarKindType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarRoleType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimVariable object as the
 * risk client reads and fills it.
 */
public interface RiskDimVariable extends RiskDimObject, RiskDimMapKeys {
    boolean isSystemVariable();
    void setIsSystemVariable(boolean b);
    RiskDimVarKindType getVariableKind();
    RiskDimVarDataType getVariableDataType();
    void setVariableDataType(RiskDimVarDataType dt);
    RiskDimVarRoleType getVariableRoleType();
    void setVariableRoleType(RiskDimVarRoleType rt);
    String getGroup();
    void setGroup(String s);
    String getFormat();
    void setFormat(String format);
    int getLength();
    void setLength(int len);
    boolean isOmittedFromOutput();
    void setOmittedFromOutput(boolean b);
    Object[] getValues();
    void setValues(Object[] values);
}
