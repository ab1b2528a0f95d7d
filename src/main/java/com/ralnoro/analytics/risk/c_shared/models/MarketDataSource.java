/*
 * Declares a market data source: a DataSource whose type can be read and set as a string or as a
 * MarketDataSourceType. It adds queries for its risk factor curves and variables, a numeric
 * tolerance with a PSD-verified flag, and an interval name. Only the constants carry values here;
 * validateType is the one member declared to throw RiskException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public interface MarketDataSource
extends DataSource
{
    /* ****************** Constants **************************/
    public static final Double TOLERANCE_MAX = Double.MAX_VALUE;
    /**
     * TOLERANCE_MIN and TOLERANCE_RECOMMEND_MIN hold the same value, 1e-16. The recommended upper
     * bound is 1e-4, while the hard maximum is Double.MAX_VALUE.
     */
    public static final Double TOLERANCE_MIN = new Double(0.0000000000000001d);

    public static final Double TOLERANCE_RECOMMEND_MIN = new Double(0.0000000000000001d);
    public static final Double TOLERANCE_RECOMMEND_MAX = new Double(0.0001d);

    public static final String OBJECT_TYPE = ObjectType.OBJ_MKT_DS.getSlistTag();
    
    /* ************** Attribute Management *******************/
    public String getType();
    public MarketDataSourceType getTypeEnum();

    public void setType(String s_type);
    public void setTypeEnum(MarketDataSourceType e_type);

    public void validateType() throws RiskException;
    
    /* ************** Relationship Management ****************/
    public boolean isPricing();
    public boolean isVolatilities();
    public boolean hasRiskFactorCurves();
    
    public List getRiskFactorCurveNames();
    public List getRiskFactorCurves();
    public List getVariableNames();
    public List getVariables();
    public List getVariables(String a_cvIRSet);
    public Variable getVariable(String a_cvVariableName);
    
    /* ************** Object Management **********************/
    public void setTolerance(Double d_tolerance);
    public Double getTolerance();
    public boolean isPSDVerified();
    public void setPSDVerified( boolean b_psd_verified );
    
    /**
     * Gets the interval of this MarketDataSource.
     * @return the interval name
     */
    public String getInterval();
    public void setInterval(String intervalName);
}
