/*
 * Read-only view of a fitted model. It gives names for its catalog, interval and companion data
 * sets, and JDBC ResultSet accessors for its data, residuals, parameters, covariances,
 * correlations and distribution, each of which may throw SQLException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface FittedModel extends Model
{
	public static final String OBJECT_TYPE = ObjectType.OBJ_MODFIT.getSlistTag();
	public String getCatalogName();
	public String getFullName();
	public String getIntervalName();
	public ResultSet getDataSet() throws SQLException;
	
	public String getResidualDataSetName();
	public ResultSet getResidualDataSet() throws SQLException;
	
	public String getParametersDataSetName();
	public ResultSet getParametersDataSet() throws SQLException;
	
	public ResultSet getParameterCovarianceDataSet() throws SQLException;
	
	public String getEquationCovarianceDataSetName();
	public ResultSet getEquationCovarianceDataSet() throws SQLException;
	
	public String getEquationCorrelationDataSetName();
	public ResultSet getEquationCorrelationDataSet() throws SQLException;
	
	public String getParameterCorrelationDataSetName();
	public ResultSet getParameterCorrelationDataSet() throws SQLException;
	
	public String getDistributionDataSetName();
	/**
	 * Unlike the other accessors, this one takes a bin count, trim and percentile, so callers
	 * choose these on each call.
	 */
	public ResultSet getDistributionDataSet(int bins, int trim, int pctl) throws SQLException;

}
