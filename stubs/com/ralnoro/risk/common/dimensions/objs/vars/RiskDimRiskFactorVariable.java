package com.ralnoro.risk.common.dimensions.objs.vars;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarMeasLevelType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;
import java.util.List;

/**
 * Stand-in for the platform's risk dimensions API (outside code): the RiskDimRiskFactorVariable object as the
 * risk client reads and fills it.
 */
public interface RiskDimRiskFactorVariable extends RiskDimRiskFactorVarBase {
    RiskDimVarObjectType getVaribleType();
    double getMaturityValue();
    void setMaturityValue(double maturity);
    String getMaturityUnit();
    void setMaturityUnit(String maturityUnit);
    RiskDimVarDimension getMaturityDimension();
    String getVolatility();
    void setVolatility(String volatility);
    double getTimeScale();
    void setTimeScale(double timeScale);
    String getLagTimeGrid();
    void setLagTimeGrid(String lagTimeGrid);
    String[] getTimeGrids();
    void removeTimeGrid(String name);
    void addTimeGrid(String name);
    void addTimeGridDimension(String name, String dimName);
    void removeTimeGridsDimension(String timeGridName);
    String getTimeGridDimension(String timeGridName);
    RiskDimVarMeasLevelType getMeasurementLevel();
    void setMeasurementLevel(RiskDimVarMeasLevelType measurementLevel);
    List<String> getRiskFactorVariables();
    void setRiskFactorVariables(List<String> variables);
    List<String> getRiskFactorCurves();
    void setRiskFactorCurves(List<String> curves);
    boolean isSpotFX();
    RiskDimVarDimension[] getDimensions();
    RiskDimVarDimension getDimension(String name);
    void removeDimension(String name);
    void addDimension(RiskDimVarDimension dim);
    boolean omitFromOutputSupported();
}
