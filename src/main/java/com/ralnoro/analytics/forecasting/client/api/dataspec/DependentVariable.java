package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * 
 * Object of this (sub)interface of the data specification interface represents dependent variables defined inside this specification
 * 
 */
public interface DependentVariable extends DataVariable {
	
	/**
	 * 
	 * Adds new adjustment variable to variable
	 * 
	 * @param newAdjustmentVariable another adjustment variable
	 * 
	 */
	public void addAdjustmentVariable(AdjustmentVariable newAdjustmentVariable) throws DataVariableException;

	/**
	 *  
	 * Removes adjustment variable with specified name
	 * 
	 * @param adjustmentVariableName name of adjustment variable to be deleted
	 * 
	 * @throws DataVariableException in case the adjustment variable could not be removed
	 * 
	 */
	public void removeAdjustmentVariable(String adjustmentVariableName) throws DataVariableException;


	/**
	 * 
	 * Gets adjustment variable names
	 * 
	 * @return adjustment variable names
	 * 
	 */
	public String[] getAdjustmentVariableNames();	

	/**
	 * 	 
	 * Gets adjustment variable with given name
	 * 
	 * @param adjustmentVariableName name of adjustment variable to get
	 * 
	 * @return adjustment variable with given name
	 * 
	 * @throws DataVariableException in case the adjustment variable could not be provided
	 */
	public AdjustmentVariable getAdjustmentVariable(String adjustmentVariableName) throws DataVariableException;


	/**
	 * Start and end dates are plain doubles. The setters declare no exception, and nothing here
	 * requires the start to come before the end.
	 */
	public double getStartDate();

	public void setStartDate(double startDate);

	public double getEndDate();

	public void setEndDate(double endDate);
	
}
