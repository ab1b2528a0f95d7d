package com.ralnoro.risk.common.dimensions.objs;

import com.ralnoro.risk.common.dimensions.types.RiskDimMethodProgramType;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimPortfolioObjectType object as the
 * risk client reads and fills it.
 */
public interface RiskDimPortfolioObjectType extends RiskDimObject, RiskDimMapKeys {
    String getBaseTypeName();
    boolean setBaseTypeName(String baseType);
    boolean setMethodNames(RiskDimMethodProgramType methodType, String[] methodNames);
    boolean setMethodName(RiskDimMethodProgramType methodType, String methodName);
    boolean addMethodName(RiskDimMethodProgramType methodType, String methodNames);
    boolean addMethodNames(RiskDimMethodProgramType methodType, String[] methodNames);
    boolean removeMethodName(RiskDimMethodProgramType methodType, String methodName);
    String[] getMethodNames(RiskDimMethodProgramType methodType);
    void setVariableNames(String[] names);
    String[] getVariableNames();
    String[] getImpliedSystemVariableNames();
    String[] getInheritedVariableNames();
}
