package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Describes a dependent variable. 
 */
public interface DependentVariable extends DataVariable {
    
    /** 
     * Adds an AdjustmentVariable.
     * 
     * @param addVar AdjustmentVariable
     * @throws DataVariableException
     */
	public void addAdjustmentVariable(AdjustmentVariable addVar) throws DataVariableException;
    	
    /** 
     * Removes AdjustmentVariable form the DependentVariable.
     * 
     * @param name - AdjustmentVariable name.
     * @throws DataVariableException
     */
	public void removeAdjustmentVariable(String name) throws DataVariableException;
	
	/**
	 * Returns the names of all additional variables associated with the dependent variable.
	 * Empty array indicates no adjusting variables are associated to the dependent variable.
	 * 
	 * @return - Adjustment variable names array.
	 */
	public String [] getAdjustmentVariableNames();	

	/**
	 * Given the name of an adjustment variable, returns the object associated
	 * with it.
	 * 
	 * @param name -
	 *            AdjustmentVariable name.
	 * @return AdjustmentVariable object.
	 * @throws DataVariableException
	 */
	public AdjustmentVariable getAdjustmentVariable(String name) throws DataVariableException;
	
	
	
	/**
	 * Gets the start date for the variable. The default start date is computed
	 * when there are cycles defined (START_OF_CYCLES). The USE_CASE_START_DATE
	 * value causes the dependent variable start date and input data end date to
	 * be used. The undefined value (.U) causes the DataSpecification startDate
	 * to be used.
	 * 
	 * @return the start date.
	 */
	public double getStartDate();
	
	/**
	 * Sets the start date for the variable. A value of START_OF_CYCLES causes
	 * the date of the earliest cycle for this dependent variable to be used.
     * A value of GENERATE_VARIABLES causes a dependent variable's start date to 
     * match the global start date.
     * 
	 * @param startDate The startDateToUse to set.
	 */
	public void setStartDate(double startDate);
	

	/**
	 *  Defines the last relevant observation from the dependent variable for forecasting or model selection.
	 *  The end date should only be used for down selection of observations and not allocation or aggregation of observations into bins. 
	 *
	 *	@return The endDateToUse to set.
	 */
	
	public double getEndDate();
	
	/**
	 * Defines the last relevant observation from the dependent variable for forecasting or model selection.
	 * The end date should only be used for down selection of observations and not allocation or aggregation of observations into bins. 
	 * 
	 * @param endDate The endDateToUse to set.
	 */
	public void setEndDate (double endDate);
}
