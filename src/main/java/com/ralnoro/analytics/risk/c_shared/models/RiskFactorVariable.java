/*
 * Describes a single risk factor variable: maturity, volatility, time scale, time grids and their
 * dimensions, a measurement level, and nested lists of factor variables and curves.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

public interface RiskFactorVariable extends RiskFactorVarBase
{
    double  getMaturityValue();
    void    setMaturityValue(double value);

    /**
     * The maturity value (a double) and its unit (a String) are set on their own.
     */
    String  getMaturityUnit();
    void    setMaturityUnit(String value);

    String  getVolatility();
    void    setVolatility(String value);

    double  getTimeScale();
    void    setTimeScale(double value);

    String getLagTimeGrid();
    void setLagTimeGrid(String value);

    /**
     * Time grids are changed one name at a time; the getter returns an array.
     */
    String[] getTimeGrids();
    void addTimeGrid(String name);
    void removeTimeGrid(String name);

    /**
     * Time grid dimensions are looked up by a String key, with a name kept for each key.
     */
    String getTimeGridDimension(String value);
    void addTimeGridDimension(String value, String name);
    /**
     * Removes by key only.
     */
    void removeTimeGridsDimension(String value);

    /**
     * Dimensions are looked up and removed by name; added as VarDimension objects.
     */
    VarDimension[] getDimensions();
    VarDimension getDimension(String value);
    void addDimension(VarDimension varDim);
    void removeDimension(String name);

    /**
     * The measurement level has both a String form and an enum form, each with its own setter.
     */
    String  getMeasurementLevel();
    void    setMeasurementLevel(String value);
    
    VariableMeasLevelType getMeasurementLevelEnum();
    void setMeasurementLevelEnum(VariableMeasLevelType value);

	/**
	 * Raw List types, so element types are not checked by the compiler.
	 */
	List getRiskFactorVariables();
	void setRiskFactorVariables(List riskFactorVariables);

	List getRiskFactorCurves();
	void setRiskFactorCurves(List riskFactorCurves);
	
	/**
	 * Read-only here; no setter is declared.
	 */
	boolean isSpotFX();
}
